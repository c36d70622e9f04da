/*
 * Implements CallBackCapable by printing to standard output: exceptions as stack traces, and
 * responses and completion messages prefixed with the name of the calling thread.
 */
package com.solmevo.r01f.process;

public class TestCallBackCapable
   implements CallBackCapable {
	
	public void receiveException(Throwable theException) {
		theException.printStackTrace(System.out);
	}
	
	public void receiveResponse(Object theResponse) {
		System.out.println("\t" + Thread.currentThread().getName() + ">>Respuesta Recibida:\t" + theResponse);
	}
	
	public void operationCompleted(String theMessage) {
		System.out.println("\t" + Thread.currentThread().getName() + ">>Operation Completed:\t" + theMessage + " - " + Thread.currentThread().getName());
	}
   
}

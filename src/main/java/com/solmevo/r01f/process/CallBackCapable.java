package com.solmevo.r01f.process;

/**
 * Un job que se pide su ejecución puede indicar un objeto y/o método para que sea llamado cuando el job ha terminado. En el método deberían de llegar los valores devueltos por el Job.
 * 
 * Si el Job no dispone de información del objeto y/o método llamado de vuelta:
 *     1- el Job invoca al metodo <code>receiveResponse</code> de este objeto notificando la salida
 *     2- el Job invoca al metodo <code>receiveException</code> la excepción que pudiera haberse lanzado durante la ejecución del Job  
 * 
 */
public interface CallBackCapable {
	/**
	 * Receives the value returned by the job's method when the job has a callback object but no
	 * callback method.
	 */
	public void receiveResponse(Object result);
	/**
	 * Receives any Throwable from the job other than ReflectionException, whether or not a
	 * callback method is set.
	 */
	public void receiveException(Throwable throwable);
}

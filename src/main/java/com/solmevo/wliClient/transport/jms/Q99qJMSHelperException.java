/*
 * Checked exception thrown by the JMS helpers, carrying the underlying naming or JMS error as its
 * cause.
 */
package com.solmevo.wliClient.transport.jms;

public class Q99qJMSHelperException extends Exception {

	public Q99qJMSHelperException( String sMessage) {
		super(sMessage);
	}

	public Q99qJMSHelperException( String sMessage, Throwable Cause) {
		super(sMessage, Cause);
	}	
}

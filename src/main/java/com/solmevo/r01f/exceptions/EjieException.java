/*
 * Abstract checked exception that adds nothing to R01FBaseException: each constructor forwards its
 * arguments unchanged, so subclasses get the parent's error code and formatted messages.
 */
package com.solmevo.r01f.exceptions;

@SuppressWarnings("serial")
public abstract class EjieException
  extends R01FBaseException {
		///////////////////////////////////////////////////////////////////////////////////////////////
		// PROPERTIES
		///////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////
    // CONSTRUCTORS
    ///////////////////////////////////////////////////////////////////////////////////////////////
    public EjieException()
    { super(); }
    /**
     * With only a cause, Throwable stores cause.toString() as the message, so the formatted text
     * of a wrapped R01F exception becomes this one's raw message.
     */
    public EjieException(final Exception cause) 
    { super(cause); }
    public EjieException(final long exNumber,final Exception cause)
    {
        super(exNumber,cause);
    }
    public EjieException(final String msg)
    { super(msg); }
    public EjieException(final long exNumber,final String msg)
    {
        super(exNumber,msg);
    }
    public EjieException(final String msg,final Exception cause)
    { super(msg, cause); }
    public EjieException(final long exNumber,final String msg,final Exception cause)
    {
        super(exNumber,msg, cause);
    }
}

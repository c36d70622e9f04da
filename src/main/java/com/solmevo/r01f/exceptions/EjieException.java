package com.solmevo.r01f.exceptions;

/**
 * Abstract checked exception on top of R01FBaseException, so it inherits the formatted getMessage,
 * toXML and toHtml.
 */
@SuppressWarnings("serial")
public abstract class EjieException
  extends R01FBaseException {
		///////////////////////////////////////////////////////////////////////////////////////////////
		// PROPERTIES
		///////////////////////////////////////////////////////////////////////////////////////////////
    private long _exNumber = -1;

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // CONSTRUCTORS
    ///////////////////////////////////////////////////////////////////////////////////////////////
    public EjieException()
    { super(); }
    public EjieException(final Exception cause) 
    { super(cause); }
    public EjieException(final long exNumber,final Exception cause)
    {
        super(cause);
        // The number is kept in this class's own field, which stays -1 when no number is given.
        this._exNumber = exNumber;
    }
    public EjieException(final String msg)
    { super(msg); }
    public EjieException(final long exNumber,final String msg)
    {
        super(msg);
        this._exNumber = exNumber;
    }
    public EjieException(final String msg,final Exception cause)
    { super(msg, cause); }
    public EjieException(final long exNumber,final String msg,final Exception cause)
    {
        super(msg, cause);
        this._exNumber = exNumber;
    }
}

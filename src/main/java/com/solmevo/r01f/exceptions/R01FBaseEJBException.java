/*
 * EJBException-based counterpart of R01FBaseException: it stores a numeric error code next to the
 * message and cause, and delegates getMessage, getDetailedMessage, toXML and toHtml to
 * ExceptionFormatter. Because EJBException is a RuntimeException, methods can throw it without
 * declaring it. The constructors only forward message and cause and optionally set the code.
 */
package com.solmevo.r01f.exceptions;

import javax.ejb.EJBException;

/**
 * Atributos:
 * 		- _exNumber
 * 				Número del error
 */
public abstract class R01FBaseEJBException
            extends EJBException {
		///////////////////////////////////////////////////////////////////////////////////////////////
		// PROPERTIES
		///////////////////////////////////////////////////////////////////////////////////////////////
    private static final long serialVersionUID = -6192003766227427860L;
    /**
     * Error code; -1 until a constructor taking exNumber or setErrorNumber sets it.
     */
    private long _exNumber = -1;
    
    ///////////////////////////////////////////////////////////////////////////////////////////////
    // CONSTRUCTORS
    ///////////////////////////////////////////////////////////////////////////////////////////////
    public R01FBaseEJBException()
    {
        super();
    }
    public R01FBaseEJBException( final Exception cause )
    {
        super( cause );
    }
    public R01FBaseEJBException( final long exNumber, final Exception cause )
    {
        super( cause );
        this._exNumber = exNumber;
    }
    public R01FBaseEJBException( final String msg )
    {
        super( msg );
    }
    public R01FBaseEJBException( final long exNumber, final String msg )
    {
        super( msg );
        this._exNumber = exNumber;
    }
    public R01FBaseEJBException( final String msg, final Exception cause )
    {
        super( msg, cause );
    }
    public R01FBaseEJBException( final long exNumber, final String msg, final Exception cause )
    {
        super( msg, cause );
        this._exNumber = exNumber;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // METHODS
    ///////////////////////////////////////////////////////////////////////////////////////////////
    public long getErrorNumber()
    { return _exNumber; }

    public void setErrorNumber( final long newErrorNumber )
    { this._exNumber = newErrorNumber; }

    @Override
    public String getMessage()
    {
        // Hands over the raw Throwable message; the formatter does not read it back through
        // getRawMessage because this class is not an R01FBaseException, so a null here becomes an
        // empty message.
        return ExceptionFormatter.getShortMsg( this,super.getMessage() );
    }

    public String getDetailedMessage()
    {
        // Dumps this exception's own frames only; causes appear in toXML and toHtml output.
        return ExceptionFormatter.getLongMsg( this,super.getMessage() );
    }

    public String getRawMessage()
    {
        // Returns the text without the "#code#:" prefix and stack-frame location.
        return super.getMessage();
    }

    public String toXML()
    {
        return ExceptionFormatter.getXML( this );
    }

    public String toHtml ()
    {
        return ExceptionFormatter.getHTML( this );
    }

    /**
     * Routing toString through getMessage makes the first line of printStackTrace carry the
     * "#code#: Class.method(line):" prefix.
     */
    @Override
    public String toString()
    { return getMessage(); }
}

/*
 * Checked base exception carrying a numeric error code next to the message and cause. getMessage,
 * getDetailedMessage, toXML and toHtml all go through ExceptionFormatter. That class recognises
 * this type and reads the code and the unformatted text through getErrorNumber and getRawMessage.
 * The constructors only forward to Exception and optionally set the code.
 */
package com.solmevo.r01f.exceptions;

/**
 * Atributos:
 * 		- _exNumber
 * 				Número del error
 */
public abstract class R01FBaseException
  extends Exception {
		///////////////////////////////////////////////////////////////////////////////////////////////
		// PROPERTIES
		///////////////////////////////////////////////////////////////////////////////////////////////
    private static final long serialVersionUID = -6633706887948492746L;
    /**
     * Error code; -1 means none was given to the constructor or to setErrorNumber.
     */
    private long _exNumber = -1;
    
    ///////////////////////////////////////////////////////////////////////////////////////////////
    // CONSTRUCTORS
    ///////////////////////////////////////////////////////////////////////////////////////////////
    public R01FBaseException()
    {
        super();
    }
    public R01FBaseException( final Exception cause )
    {
        super( cause );
    }
    public R01FBaseException( final long exNumber, final Exception cause )
    {
        super( cause );
        this._exNumber = exNumber;
    }
    public R01FBaseException( final String msg )
    {
        super( msg );
    }
    public R01FBaseException( final long exNumber, final String msg )
    {
        super( msg );
        this._exNumber = exNumber;
    }
    public R01FBaseException( final String msg, final Exception cause )
    {
        super( msg, cause );
    }
    public R01FBaseException( final long exNumber, final String msg, final Exception cause )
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
            // When the raw message is null, the formatter asks getRawMessage, gets null again and
            // appends the text "null".
            return ExceptionFormatter.getShortMsg( this,super.getMessage() );
    }

    public String getDetailedMessage()
    {
            return ExceptionFormatter.getLongMsg( this,super.getMessage() );
    }

    public String getRawMessage()
    {
            // The formatter depends on this returning unformatted text; calling getMessage instead
            // would recurse into ExceptionFormatter.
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
     * Routing toString through getMessage makes printStackTrace and wrapping causes show the
     * formatted short message.
     */
    @Override
    public String toString()
    { return getMessage(); }
}

/*
 * Unchecked exception base that carries a numeric error code and hands message rendering to
 * ExceptionFormatter, so one exception can be printed as a one-line summary, a multi-line dump,
 * XML or HTML. The constructors only forward message and cause to RuntimeException and optionally
 * set the code. The rendering methods pass the stored raw message, read back through
 * super.getMessage(), to the formatter.
 */
package com.solmevo.r01f.exceptions;

public abstract class BaseRunTimeException
  extends RuntimeException {
	
		///////////////////////////////////////////////////////////////////////////////////////////////
		// PROPERTIES
		///////////////////////////////////////////////////////////////////////////////////////////////
    private static final long serialVersionUID = -1989613203800369425L;
    /**
     * Error code; stays -1 when a constructor without exNumber is used and setErrorNumber is never
     * called.
     */
    private long _exNumber = -1;
    
    ///////////////////////////////////////////////////////////////////////////////////////////////
    // CONSTRUCTORS
    ///////////////////////////////////////////////////////////////////////////////////////////////
    public BaseRunTimeException()
    {
            super();
    }
    public BaseRunTimeException( Exception cause )
    {
            super( cause );
    }
    public BaseRunTimeException( long exNumber, Exception cause )
    {
            super( cause );
            this._exNumber = exNumber;
    }
    public BaseRunTimeException( String msg )
    {
            super( msg );
    }
    public BaseRunTimeException( long exNumber, String msg )
    {
            super( msg );
            this._exNumber = exNumber;
    }
    public BaseRunTimeException( String msg, Exception cause )
    {
            super( msg, cause );
    }
    public BaseRunTimeException( long exNumber, String msg, Exception cause )
    {
            super( msg, cause );
            this._exNumber = exNumber;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // METHODS
    ///////////////////////////////////////////////////////////////////////////////////////////////
    public long getErrorNumber()
    { return _exNumber; }

    public void setErrorNumber( long newErrorNumber )
    { this._exNumber = newErrorNumber; }

    @Override
    public String getMessage()
    {
            // Passes the raw Throwable message explicitly; when it is null the formatter uses an
            // empty message, because this class is not an R01FBaseException.
            return ExceptionFormatter.getShortMsg( this,super.getMessage() );
    }

    public String getDetailedMessage()
    {
            return ExceptionFormatter.getLongMsg( this,super.getMessage() );
    }

    public String getRawMessage()
    {
            // Skips the formatter, giving the text without the "#code#:" prefix.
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
     * Routing toString through getMessage makes printStackTrace and string concatenation show the
     * formatted short message instead of the class name.
     */
    @Override
    public String toString()
    { return getMessage(); }
}

/*
 * Concrete checked exception whose constructors forward each combination of error code, message
 * and cause to R01FBaseException, inheriting its formatted getMessage, detailed dump, XML and HTML
 * output.
 */
package com.solmevo.r01f.exceptions;

public class IllegalClassException
  extends R01FBaseException {
    private static final long serialVersionUID = 1L;

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // CONSTRUCTORS
    ///////////////////////////////////////////////////////////////////////////////////////////////
    public IllegalClassException()
    { super(); }
    public IllegalClassException(final Exception cause)
    { super(cause); }
    /**
     * A code given here shows as "#code#" in every formatted form; the constructors without
     * exNumber leave it at -1 until setErrorNumber is called.
     */
    public IllegalClassException(final long exNumber,final Exception cause)
    { super(exNumber,cause); }
    public IllegalClassException(final String msg)
    { super(msg); }
    public IllegalClassException(final long exNumber,final String msg)
    { super(exNumber,msg); }
    public IllegalClassException(final String msg,final Exception cause)
    { super(msg,cause); }
    public IllegalClassException(final long exNumber,final String msg,final Exception cause)
    { super(exNumber,msg,cause); }
}

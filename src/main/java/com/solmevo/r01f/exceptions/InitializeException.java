/*
 * Concrete checked exception with no behaviour of its own: every constructor passes its arguments
 * straight to R01FBaseException, which holds the error code and formats the messages.
 */
package com.solmevo.r01f.exceptions;

public class InitializeException
  extends R01FBaseException {
    private static final long serialVersionUID = 1L;

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // CONSTRUCTORS
    ///////////////////////////////////////////////////////////////////////////////////////////////
    public InitializeException()
    { super(); }
    public InitializeException(final Exception cause)
    { super(cause); }
    public InitializeException(final long exNumber,final Exception cause)
    { super(exNumber,cause); }
    /**
     * A message-only instance formats as "#-1#: Class.method(line): msg", naming the frame where
     * it was constructed, since no code is set.
     */
    public InitializeException(final String msg)
    { super(msg); }
    public InitializeException(final long exNumber,final String msg)
            { super(exNumber,msg); }
    public InitializeException(final String msg,final Exception cause)
    { super(msg,cause); }
    public InitializeException(final long exNumber,final String msg,final Exception cause)
    { super(exNumber,msg,cause); }
}

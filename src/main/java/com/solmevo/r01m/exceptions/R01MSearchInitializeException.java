/*
 * Signals that a search session could not be initialised. It keeps no state of its own and hands
 * its message, and optionally a cause, to R01FBaseException.
 */
package com.solmevo.r01m.exceptions;

import com.solmevo.r01f.exceptions.R01FBaseException;

/**
 * Error initialising a search session
 */
public class R01MSearchInitializeException
     extends R01FBaseException {

    /**
     * A fixed serial version, so instances serialised earlier stay readable while the class shape
     * is compatible.
     */
    private static final long serialVersionUID = 1L;

///////////////////////////////////////////////////////////////////////////////////////////////
// CONSTRUCTORES
///////////////////////////////////////////////////////////////////////////////////////////////
    public R01MSearchInitializeException(final String msg) {
        super(msg);
    }
    public R01MSearchInitializeException(final String msg,final Exception cause) {
        super(msg,cause);
    }
}

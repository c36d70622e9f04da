/*
 * Signals a failure while running a search against a search source. Its three constructors pass a
 * message, a cause, or both straight to R01FBaseException and add no state.
 */
package com.solmevo.r01m.exceptions;

import com.solmevo.r01f.exceptions.R01FBaseException;

/**
 * Error performing a search in a search source
 */
public class R01MSearchPerformerException
     extends R01FBaseException {

    /**
     * A fixed serial version; changing it makes instances serialised earlier fail to deserialise.
     */
    private static final long serialVersionUID = 1L;

///////////////////////////////////////////////////////////////////////////////////////////////
// CONSTRUCTORES
///////////////////////////////////////////////////////////////////////////////////////////////
    public R01MSearchPerformerException(final String msg) {
        super(msg);
    }
    public R01MSearchPerformerException(final Exception cause) {
        super(cause);
    }
    public R01MSearchPerformerException(final String msg,final Exception cause) {
        super(msg,cause);
    }
}

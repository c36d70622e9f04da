/*
 * Signals a failure while storing or loading queries and guides. Like the other search exceptions
 * it adds no fields and only forwards a message, a cause, or both, to R01FBaseException.
 */
package com.solmevo.r01m.exceptions;

import com.solmevo.r01f.exceptions.R01FBaseException;

/**
 * Error storing / loading queries and guides
 */
public class R01MSearchStorageException
     extends R01FBaseException {

    /**
     * Kept constant so serialised instances remain compatible.
     */
    private static final long serialVersionUID = 1L;

///////////////////////////////////////////////////////////////////////////////////////////////
// CONSTRUCTORES
///////////////////////////////////////////////////////////////////////////////////////////////
    public R01MSearchStorageException(final String msg) {
        super(msg);
    }
    public R01MSearchStorageException(final Exception cause) {
        super(cause);
    }
    public R01MSearchStorageException(final String msg,final Exception cause) {
        super(msg,cause);
    }
}

/*
 * Error raised while indexing or unindexing an object; its three constructors forward a message, a
 * cause, or both unchanged to the base class.
 */
package com.solmevo.r01m.exceptions;

import com.solmevo.r01f.exceptions.R01FBaseException;

/**
 * Error indexing or unindexing an object
 */
public class R01MSearchIndexerException
     extends R01FBaseException {

    private static final long serialVersionUID = 1L;

///////////////////////////////////////////////////////////////////////////////////////////////
// CONSTRUCTORES
///////////////////////////////////////////////////////////////////////////////////////////////
    public R01MSearchIndexerException(final String msg) {
        super(msg);
    }
    /**
     * Wraps a failure without adding a message of its own.
     */
    public R01MSearchIndexerException(final Exception cause) {
        super(cause);
    }
    public R01MSearchIndexerException(final String msg,final Exception cause) {
        super(msg,cause);
    }
}

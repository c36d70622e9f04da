/*
 * Signals a failure while loading a configuration; each constructor forwards the message, and
 * optionally the causing exception, unchanged to the base class.
 */
package com.solmevo.r01m.exceptions;

import com.solmevo.r01f.exceptions.R01FBaseException;

/**
 * Error loading a configuration (search engine, metadata storage, typology...)
 */
public class R01MConfigLoadException
     extends R01FBaseException {

    private static final long serialVersionUID = 1L;

///////////////////////////////////////////////////////////////////////////////////////////////
// CONSTRUCTORES
///////////////////////////////////////////////////////////////////////////////////////////////
    public R01MConfigLoadException(final String msg) {
        super(msg);
    }
    /**
     * Use this form when wrapping a lower-level failure, so its cause stays attached.
     */
    public R01MConfigLoadException(final String msg,final Exception cause) {
        super(msg,cause);
    }
}

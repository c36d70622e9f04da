/*
 * Error raised while handling the queue of objects to index; its constructors forward a message,
 * alone or with a cause, unchanged to the base class.
 */
package com.solmevo.r01m.exceptions;

import com.solmevo.r01f.exceptions.R01FBaseException;

/**
 * Error handling the queue of objects to index
 */
public class R01MSearchIndexerQueueProcessorException
     extends R01FBaseException {

    private static final long serialVersionUID = 1L;

///////////////////////////////////////////////////////////////////////////////////////////////
// CONSTRUCTORES
///////////////////////////////////////////////////////////////////////////////////////////////
    public R01MSearchIndexerQueueProcessorException(final String msg) {
        super(msg);
    }
    /**
     * Use this form when wrapping a lower-level failure, so its cause stays attached.
     */
    public R01MSearchIndexerQueueProcessorException(final String msg,final Exception cause) {
        super(msg,cause);
    }
}

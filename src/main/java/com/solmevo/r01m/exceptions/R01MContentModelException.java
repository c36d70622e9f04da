/*
 * Error type for the content model API; its two constructors forward a message, alone or with the
 * causing exception, unchanged to the base class.
 */
package com.solmevo.r01m.exceptions;

import com.solmevo.r01f.exceptions.R01FBaseException;

/**
 * Error in the content model API
 */
public class R01MContentModelException
     extends R01FBaseException {

    private static final long serialVersionUID = 1L;

///////////////////////////////////////////////////////////////////////////////////////////////
// CONSTRUCTORES
///////////////////////////////////////////////////////////////////////////////////////////////
    public R01MContentModelException(final String msg) {
        super(msg);
    }
    /**
     * Use this form when wrapping another failure, so its cause stays attached.
     */
    public R01MContentModelException(final String msg,final Exception cause) {
        super(msg,cause);
    }
}

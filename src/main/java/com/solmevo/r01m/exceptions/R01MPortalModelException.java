/*
 * Error type for the portal model API; its two constructors forward a message, alone or with the
 * causing exception, unchanged to the base class.
 */
package com.solmevo.r01m.exceptions;

import com.solmevo.r01f.exceptions.R01FBaseException;

/**
 * Error in the portal model API
 */
public class R01MPortalModelException
     extends R01FBaseException {

    private static final long serialVersionUID = 1L;

///////////////////////////////////////////////////////////////////////////////////////////////
// CONSTRUCTORES
///////////////////////////////////////////////////////////////////////////////////////////////
    public R01MPortalModelException(final String msg) {
        super(msg);
    }
    /**
     * Use this form when wrapping another failure, so its cause stays attached.
     */
    public R01MPortalModelException(final String msg,final Exception cause) {
        super(msg,cause);
    }
}

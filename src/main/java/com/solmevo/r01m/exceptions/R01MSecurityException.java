package com.solmevo.r01m.exceptions;

import com.solmevo.r01f.exceptions.R01FBaseException;

/**
 * Error checking the user rights in the content / portal APIs
 */
public class R01MSecurityException
     extends R01FBaseException {

    /**
     * The class declares no constructors, so only the default one exists: no message and no cause.
     */
    private static final long serialVersionUID = 1L;
}

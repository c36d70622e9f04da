/*
 * Exception for service-locator failures, built from a message, a wrapped cause or both. Each
 * constructor only passes its arguments on to R01FBaseException.
 */
package com.solmevo.r01f.ejb;

import com.solmevo.r01f.exceptions.R01FBaseException;

/**
 * Excepcion del localizador de servicios (homes de EJBs)
 */
public class ServiceLocatorException 
	   extends R01FBaseException {
	
	private static final long serialVersionUID = 1L;

	public ServiceLocatorException(final Exception cause) {
		super(cause);
	}
	public ServiceLocatorException(final String msg,final Exception cause) {
		super(msg,cause);
	}
    public ServiceLocatorException (final String msg) {
        super(msg);
    }
}

package com.solmevo.r01f.businessdelegate;

import com.solmevo.r01f.exceptions.R01FBaseException;

/**
 * Excepcion de configuracion de los Business Delegates
 */
public class BzdConfigException 
	   extends R01FBaseException {
	
	private static final long serialVersionUID = 1L;

    /**
     * Thrown when a Business Delegate's configuration is missing a required value or names a class
     * that cannot be loaded.
     */
    public BzdConfigException (final String msg) {
        super(msg);
    }
}

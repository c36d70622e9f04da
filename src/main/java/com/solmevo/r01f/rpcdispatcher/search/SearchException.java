package com.solmevo.r01f.rpcdispatcher.search;

import com.solmevo.r01f.exceptions.R01FBaseException;

/**
 * Clase la excepcion de las clases de busqueda
 */
public class SearchException 
	   extends R01FBaseException {
	/**
	 * Serialisation version stays fixed so that instances serialised earlier can still be read.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Each constructor only forwards to the matching R01FBaseException constructor and adds no
	 * state.
	 */
	public SearchException(final Exception cause) {
		super(cause);
	}

	public SearchException(final long exNumber,final Exception cause) {
		super(exNumber,cause);
	}

	public SearchException(final long exNumber,
						   final String exDescription,final Exception cause) {
		super(exNumber,exDescription,cause);
	}

	public SearchException(final long exNumber,final String msg) {
		super(exNumber,msg);
	}

	public SearchException(final String msg,final Exception cause) {
		super(msg,cause);
	}

	/**
	 * Constructor de la excepcion
	 */
    public SearchException() {
    	super();
    }

	/**
	 * Constructor de la excepcion
	 * @param msg
	 */
    public SearchException (String msg) {
        super(msg);
    }


}

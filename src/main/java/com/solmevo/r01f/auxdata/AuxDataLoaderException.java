/*
 * Signals failures while loading auxiliary data; its constructors pass any message, cause
 * exception and numeric code unchanged to the base exception class.
 */
package com.solmevo.r01f.auxdata;

import com.solmevo.r01f.exceptions.R01FBaseException;

/**
 * Excepcion que lanzan las clases encargadas de cargar datos auxiliares
 */
public class AuxDataLoaderException 
     extends R01FBaseException {
	 
	private static final long serialVersionUID = 1L;

	public AuxDataLoaderException() {
		super();
	}
	public AuxDataLoaderException(final Exception pEx) {
		super(pEx);
	}
	/**
	 * In every overload that takes a numeric code, the code comes first, ahead of the message or
	 * cause.
	 */
	public AuxDataLoaderException(final long exNbr,final Exception pEx) {
		super(exNbr,pEx);
	}	
	public AuxDataLoaderException(final String pErrMsg) {
		super(pErrMsg);
	}
	public AuxDataLoaderException(final long exNbr,final String pErrMsg) {
		super(exNbr,pErrMsg);
	}
	public AuxDataLoaderException(final String pErrMsg,final Exception pEx) {
		super(pErrMsg,pEx);
	}
	public AuxDataLoaderException(final long exNbr,final String pErrMsg,final Exception pEx) {
		super(exNbr,pErrMsg,pEx);
	}
	
}

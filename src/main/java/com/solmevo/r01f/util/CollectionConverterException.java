/*
 * Adds no state or behaviour of its own: each of its seven constructors passes its arguments
 * unchanged to the matching R01FBaseException constructor, covering combinations of a numeric
 * code, a message and a cause.
 */
package com.solmevo.r01f.util;

import com.solmevo.r01f.exceptions.R01FBaseException;

public class CollectionConverterException 
     extends R01FBaseException {
	/**
	 * A fixed serial version id keeps serialized instances readable as long as the class shape
	 * stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	//-----------------------------------------------------------------------------------------------
	// CONSTRUCTOR
	//-----------------------------------------------------------------------------------------------
	public CollectionConverterException() {
		super();
	}
	public CollectionConverterException(Exception cause) {
		super(cause);
	}
	public CollectionConverterException(long exNumber,Exception cause) {
		super(exNumber,cause);
	}
	public CollectionConverterException(String msg) {
		super(msg);
	}
	public CollectionConverterException(long exNumber,String msg) {
		super(exNumber,msg);
	}
	public CollectionConverterException(String msg,Exception cause) {
		super(msg,cause);
	}
	public CollectionConverterException(long exNumber,String msg,Exception cause) {
		super(exNumber,msg,cause);
	}
}

/*
 * Exception type for the reflection package that adds nothing over R01FBaseException. The argument
 * constructors pass their message and cause straight to the matching superclass constructor.
 */
package com.solmevo.r01f.reflection;

import com.solmevo.r01f.exceptions.R01FBaseException;

public class ReflectionException 
     extends R01FBaseException {
	///////////////////////////////////////////////////////////////////////////////////////////////
	//	ATTRIBUTES
	///////////////////////////////////////////////////////////////////////////////////////////////
	private static final long serialVersionUID = 5090865046196667600L;

	///////////////////////////////////////////////////////////////////////////////////////////////
	//	CONSTRUCTORES
	///////////////////////////////////////////////////////////////////////////////////////////////
	public ReflectionException() {
		
	}
	
	/**
	 * Wraps another exception as the cause, without a message of its own.
	 */
	public ReflectionException(final Exception otherEx) {
		super(otherEx);
	}
	
	public ReflectionException(final String str) {
		super(str);
	}
	
	/**
	 * Keeps both a descriptive message and the underlying exception as cause.
	 */
	public ReflectionException(final String str,
						       final Exception otherEx) {
		super(str,
			  otherEx);
	}
	
}

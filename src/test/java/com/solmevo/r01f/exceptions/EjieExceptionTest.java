/*
 * Checks that an anonymous EjieException subclass returns the error number given to either
 * constructor.
 */
package com.solmevo.r01f.exceptions;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EjieExceptionTest {

	@Test
	public void errorNumberKept() {
		assertEquals(7,new EjieException(7,"fallo") { }.getErrorNumber());
		assertEquals(8,new EjieException(8,new Exception("causa")) { }.getErrorNumber());
	}
}

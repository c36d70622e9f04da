package com.solmevo.r01f.servlet.filter.authorization;

import java.io.Serializable;

/**
 * Contexto del usuario autenticado (los providers pueden extenderlo con los datos del usuario)
 */
public class R01FUserCtx 
  implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Has no fields, so serializing a base instance carries no user data; subclasses add it.
	 */
	public R01FUserCtx() {
	}
}

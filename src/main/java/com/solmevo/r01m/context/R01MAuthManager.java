package com.solmevo.r01m.context;

/**
 * Creacion de contextos de usuario
 */
public class R01MAuthManager {
	/**
	 * Usuario con el que trabajan los procesos del sistema (indexadores...)
	 */
	public static final String MASTER_SYSTEM_USER = "r01mMasterSystemUser";
	
	/**
	 * @return el contexto del usuario de sistema
	 */
	public static R01MUserContext createMasterSystemUserContext() {
		// Returns a new context on each call; all of them share the same fixed user code.
		return new R01MUserContext(MASTER_SYSTEM_USER);
	}
}

package com.solmevo.r01k.ejb.entity.baseindexableobject;

import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Obtiene los homes del EJB CMP R01KBaseIndexableObjectCMP por JNDI en el entorno del componente que lo usa (java:comp/env: ejb-local-ref / ejb-ref)
 */
public class R01KBaseIndexableObjectCMPUtil {
	private static R01KBaseIndexableObjectCMPLocalHome _cachedLocalHome = null;

	public static R01KBaseIndexableObjectCMPLocalHome getLocalHome() throws NamingException {
		// Looked up once, in the environment of whichever component calls first, and reused by
		// later callers. Without a lock, concurrent first calls may each do their own lookup.
		if (_cachedLocalHome == null) _cachedLocalHome = (R01KBaseIndexableObjectCMPLocalHome)new InitialContext().lookup(R01KBaseIndexableObjectCMPLocalHome.COMP_NAME);
		return _cachedLocalHome;
	}
}

package com.solmevo.r01k.ejb.entity.storedquery;

import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Obtiene los homes del EJB CMP R01KStoredQueryCMP por JNDI en el entorno del componente que lo usa (java:comp/env: ejb-local-ref / ejb-ref)
 */
public class R01KStoredQueryCMPUtil {
	private static R01KStoredQueryCMPLocalHome _cachedLocalHome = null;

	public static R01KStoredQueryCMPLocalHome getLocalHome() throws NamingException {
		// The home is cached after the first successful lookup. A NamingException leaves the cache
		// empty, so the next call looks it up again.
		if (_cachedLocalHome == null) _cachedLocalHome = (R01KStoredQueryCMPLocalHome)new InitialContext().lookup(R01KStoredQueryCMPLocalHome.COMP_NAME);
		return _cachedLocalHome;
	}
}

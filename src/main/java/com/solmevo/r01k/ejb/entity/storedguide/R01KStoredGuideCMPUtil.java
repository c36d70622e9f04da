package com.solmevo.r01k.ejb.entity.storedguide;

import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Obtiene los homes del EJB CMP R01KStoredGuideCMP por JNDI en el entorno del componente que lo usa (java:comp/env: ejb-local-ref / ejb-ref)
 */
public class R01KStoredGuideCMPUtil {
	private static R01KStoredGuideCMPLocalHome _cachedLocalHome = null;

	public static R01KStoredGuideCMPLocalHome getLocalHome() throws NamingException {
		// The home is cached after the first successful lookup. A NamingException leaves the cache
		// empty, so the next call looks it up again.
		if (_cachedLocalHome == null) _cachedLocalHome = (R01KStoredGuideCMPLocalHome)new InitialContext().lookup(R01KStoredGuideCMPLocalHome.COMP_NAME);
		return _cachedLocalHome;
	}
}

package com.solmevo.r01k.ejb.entity.indexabledatafile;

import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Obtiene los homes del EJB CMP R01KIndexableDataFileCMP por JNDI en el entorno del componente que lo usa (java:comp/env: ejb-local-ref / ejb-ref)
 */
public class R01KIndexableDataFileCMPUtil {
	private static R01KIndexableDataFileCMPLocalHome _cachedLocalHome = null;

	public static R01KIndexableDataFileCMPLocalHome getLocalHome() throws NamingException {
		// Cached after the first successful lookup, through the first caller's java:comp/env; a
		// failed lookup throws and is retried next call.
		if (_cachedLocalHome == null) _cachedLocalHome = (R01KIndexableDataFileCMPLocalHome)new InitialContext().lookup(R01KIndexableDataFileCMPLocalHome.COMP_NAME);
		return _cachedLocalHome;
	}
}

package com.solmevo.r01k.ejb.entity.indexablestructurecatalog;

import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Obtiene los homes del EJB CMP R01KIndexableStructureCatalogCMP por JNDI en el entorno del componente que lo usa (java:comp/env: ejb-local-ref / ejb-ref)
 */
public class R01KIndexableStructureCatalogCMPUtil {
	private static R01KIndexableStructureCatalogCMPLocalHome _cachedLocalHome = null;

	public static R01KIndexableStructureCatalogCMPLocalHome getLocalHome() throws NamingException {
		// Cached after the first successful lookup, through the first caller's java:comp/env; a
		// failed lookup throws and is retried next call.
		if (_cachedLocalHome == null) _cachedLocalHome = (R01KIndexableStructureCatalogCMPLocalHome)new InitialContext().lookup(R01KIndexableStructureCatalogCMPLocalHome.COMP_NAME);
		return _cachedLocalHome;
	}
}

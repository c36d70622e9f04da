package com.solmevo.r01k.ejb.entity.indexabledocument;

import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Obtiene los homes del EJB CMP R01KIndexableDocumentCMP por JNDI en el entorno del componente que lo usa (java:comp/env: ejb-local-ref / ejb-ref)
 */
public class R01KIndexableDocumentCMPUtil {
	private static R01KIndexableDocumentCMPLocalHome _cachedLocalHome = null;

	public static R01KIndexableDocumentCMPLocalHome getLocalHome() throws NamingException {
		// Cached after the first successful lookup, through the first caller's java:comp/env; a
		// failed lookup throws and is retried next call.
		if (_cachedLocalHome == null) _cachedLocalHome = (R01KIndexableDocumentCMPLocalHome)new InitialContext().lookup(R01KIndexableDocumentCMPLocalHome.COMP_NAME);
		return _cachedLocalHome;
	}
}

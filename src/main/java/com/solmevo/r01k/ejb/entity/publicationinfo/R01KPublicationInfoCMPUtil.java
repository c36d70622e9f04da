package com.solmevo.r01k.ejb.entity.publicationinfo;

import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Obtiene los homes del EJB CMP R01KPublicationInfoCMP por JNDI en el entorno del componente que lo usa (java:comp/env: ejb-local-ref / ejb-ref)
 */
public class R01KPublicationInfoCMPUtil {
	private static R01KPublicationInfoCMPLocalHome _cachedLocalHome = null;

	public static R01KPublicationInfoCMPLocalHome getLocalHome() throws NamingException {
		// Cached after the first successful lookup via the first caller's java:comp/env; a failed
		// lookup throws and is retried.
		if (_cachedLocalHome == null) _cachedLocalHome = (R01KPublicationInfoCMPLocalHome)new InitialContext().lookup(R01KPublicationInfoCMPLocalHome.COMP_NAME);
		return _cachedLocalHome;
	}
}

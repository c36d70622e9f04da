package com.solmevo.r01k.ejb.entity.indexablecontent;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Obtiene los homes del EJB CMP R01KIndexableContentCMP por JNDI en el entorno del componente que lo usa (java:comp/env: ejb-local-ref / ejb-ref)
 */
public class R01KIndexableContentCMPUtil {
	/**
	 * Local and remote homes are cached separately, each on its first call, without locking.
	 */
	private static R01KIndexableContentCMPLocalHome _cachedLocalHome = null;
	private static R01KIndexableContentCMPHome _cachedRemoteHome = null;

	public static R01KIndexableContentCMPLocalHome getLocalHome() throws NamingException {
		// Found in the environment of the first calling component and reused after that.
		if (_cachedLocalHome == null) _cachedLocalHome = (R01KIndexableContentCMPLocalHome)new InitialContext().lookup(R01KIndexableContentCMPLocalHome.COMP_NAME);
		return _cachedLocalHome;
	}
	public static R01KIndexableContentCMPHome getHome() throws NamingException {
		// A plain cast can fail on RMI-IIOP stubs, so the remote lookup result goes through
		// PortableRemoteObject.narrow.
		if (_cachedRemoteHome == null) _cachedRemoteHome = (R01KIndexableContentCMPHome)PortableRemoteObject.narrow(new InitialContext().lookup(R01KIndexableContentCMPHome.COMP_NAME),R01KIndexableContentCMPHome.class);
		return _cachedRemoteHome;
	}
}

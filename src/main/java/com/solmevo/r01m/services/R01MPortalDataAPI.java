/*
 * Declares portal resource file operations keyed by an int resource type and a name;
 * R01MClientFactory.getPortalDataAPI creates the implementation from
 * contentServer/portalAPIImplClassName, passing the user context and portal oid.
 */
package com.solmevo.r01m.services;

import com.solmevo.r01m.exceptions.R01MPortalModelException;
import com.solmevo.r01m.exceptions.R01MSecurityException;
import java.io.InputStream;

/**
 * API de datos (ficheros) de los portales (sistema externo)
 */
public interface R01MPortalDataAPI {
	public void uploadPortalResource(final int resourceType,final String resourceName,final InputStream resourceIS) throws R01MPortalModelException,R01MSecurityException;
	public void consolidatePortalResourceFile(final int resourceType,final String resourceName) throws R01MPortalModelException,R01MSecurityException;
}

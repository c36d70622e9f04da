/*
 * Declares the file operations for one content, which R01MClientFactory.getContentDataAPI builds
 * by reflection from contentServer/contentAPIImplClassName, passing the user context and content
 * oid to its constructor.
 */
package com.solmevo.r01m.services;

import com.solmevo.r01m.exceptions.R01MContentModelException;
import com.solmevo.r01m.exceptions.R01MSecurityException;
import java.io.InputStream;

/**
 * API de datos (ficheros) del gestor de contenidos (sistema externo)
 */
public interface R01MContentDataAPI {
	public void uploadAttachmentFile(final String documentOid,final String fileName,final InputStream fileIS) throws R01MContentModelException,R01MSecurityException;
	public void submmitAttachmentFile(final String documentOid,final String fileName) throws R01MContentModelException,R01MSecurityException;
}

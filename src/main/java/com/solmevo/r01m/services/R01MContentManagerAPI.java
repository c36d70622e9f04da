/*
 * Declares the content-model lookups, which R01MClientFactory.getContentModelAPI creates from
 * contentServer/contentAPIImplClassName with a null oid. getContentDataAPI reads the same
 * property, so that one class must implement both interfaces or the factory's cast fails.
 */
package com.solmevo.r01m.services;

import com.solmevo.r01m.exceptions.R01MContentModelException;
import com.solmevo.r01m.exceptions.R01MSecurityException;
import com.solmevo.r01m.objects.contentmodel.R01MContent;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableContent;

/**
 * API del modelo de contenidos del gestor de contenidos (sistema externo)
 */
public interface R01MContentManagerAPI {
	public String getDocumentParentContent(final String documentOid) throws R01MContentModelException;
	public String getDataFileParentDocument(final String dataFileOid) throws R01MContentModelException;
	public R01MContent loadContent(final String contentOid) throws R01MContentModelException,R01MSecurityException;
	public R01MIndexableContent prepareContentToBeIndexed(final String contentOid) throws R01MContentModelException,R01MSecurityException;
}

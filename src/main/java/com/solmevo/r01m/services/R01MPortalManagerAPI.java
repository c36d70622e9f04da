/*
 * Declares the portal-model lookups, which R01MClientFactory.getPortalModelAPI creates from
 * contentServer/portalAPIImplClassName with the portal oid. getPortalDataAPI reads the same
 * property, so that class must implement both interfaces.
 */
package com.solmevo.r01m.services;

import com.solmevo.r01m.exceptions.R01MPortalModelException;
import com.solmevo.r01m.exceptions.R01MSecurityException;
import com.solmevo.r01m.objects.portalmodel.R01MPage;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexablePortalPage;

/**
 * API del modelo de portales (sistema externo)
 */
public interface R01MPortalManagerAPI {
	public void setPortalOid(final String portalOid);
	public String getPageParentPortalOid(final String pageOid) throws R01MPortalModelException;
	public R01MPage loadPortalPage(final String pageOid) throws R01MPortalModelException,R01MSecurityException;
	public R01MIndexablePortalPage preparePageToBeIndexed(final String pageOid) throws R01MPortalModelException,R01MSecurityException;
}

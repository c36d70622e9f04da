/*
 * Local home for catalog entries: create one from a value, look one up by its three-part key, or
 * fetch a Collection of local objects by content id through a finder query the container supplies.
 */
package com.solmevo.r01k.ejb.entity.indexablestructurecatalog;

import java.util.Collection;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;
import javax.ejb.FinderException;

/**
 * Home local del EJB CMP R01KIndexableStructureCatalogCMP
 */
public interface R01KIndexableStructureCatalogCMPLocalHome 
         extends EJBLocalHome {
	public final static String COMP_NAME = "java:comp/env/ejb/R01KIndexableStructureCatalogCMPLocal";

	public R01KIndexableStructureCatalogCMPLocal create(R01KIndexableStructureCatalogCMPValue value) throws CreateException;
	public Collection findByOidContent(String oidContent) throws FinderException;
	public R01KIndexableStructureCatalogCMPLocal findByPrimaryKey(R01KIndexableStructureCatalogCMPPK pk) throws FinderException;
}

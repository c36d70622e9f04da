/*
 * Local view that exposes only updating an entry's role from a value object.
 */
package com.solmevo.r01k.ejb.entity.indexablestructurecatalog;

import javax.ejb.EJBLocalObject;

/**
 * Interfaz local del EJB CMP R01KIndexableStructureCatalogCMP
 */
public interface R01KIndexableStructureCatalogCMPLocal 
         extends EJBLocalObject {
	public void setR01KIndexableStructureCatalogCMPValue(R01KIndexableStructureCatalogCMPValue value);
}

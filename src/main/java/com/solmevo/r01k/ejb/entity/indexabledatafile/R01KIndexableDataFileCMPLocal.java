package com.solmevo.r01k.ejb.entity.indexabledatafile;

import javax.ejb.EJBLocalObject;

/**
 * Interfaz local del EJB CMP R01KIndexableDataFileCMP
 */
public interface R01KIndexableDataFileCMPLocal 
         extends EJBLocalObject {
	/**
	 * Updates all non-key fields, oidDocument among them; oidDatafile cannot change through it.
	 */
	public void setR01KIndexableDataFileCMPValue(R01KIndexableDataFileCMPValue value);
}

package com.solmevo.r01k.ejb.entity.indexablecontent;

import javax.ejb.EJBLocalObject;

/**
 * Interfaz local del EJB CMP R01KIndexableContentCMP
 */
public interface R01KIndexableContentCMPLocal 
         extends EJBLocalObject {
	/**
	 * Updates all non-key fields; oidContent cannot change through this interface.
	 */
	public void setR01KIndexableContentCMPValue(R01KIndexableContentCMPValue value);
}

package com.solmevo.r01k.ejb.entity.baseindexableobject;

import javax.ejb.EJBLocalObject;

/**
 * Interfaz local del EJB CMP R01KBaseIndexableObjectCMP
 */
public interface R01KBaseIndexableObjectCMPLocal 
         extends EJBLocalObject {
	/**
	 * Replaces all non-key fields at once; the key cannot be changed through this interface.
	 */
	public void setR01KBaseIndexableObjectCMPValue(R01KBaseIndexableObjectCMPValue value);
}

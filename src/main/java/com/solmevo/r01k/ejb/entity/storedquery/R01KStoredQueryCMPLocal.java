package com.solmevo.r01k.ejb.entity.storedquery;

import javax.ejb.EJBLocalObject;

/**
 * Interfaz local del EJB CMP R01KStoredQueryCMP
 */
public interface R01KStoredQueryCMPLocal 
         extends EJBLocalObject {
	/**
	 * Only the XML can be changed through this interface; nothing here reads it back.
	 */
	public void setStoredQueryXml(String storedQueryXml);
}

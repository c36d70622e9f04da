/*
 * Local view letting callers read a full snapshot, read just the XML without building a snapshot,
 * or overwrite the description and XML.
 */
package com.solmevo.r01k.ejb.entity.storedguide;

import javax.ejb.EJBLocalObject;

/**
 * Interfaz local del EJB CMP R01KStoredGuideCMP
 */
public interface R01KStoredGuideCMPLocal 
         extends EJBLocalObject {
	public R01KStoredGuideCMPValue getR01KStoredGuideCMPValue();
	public String getStoredGuideXml();
	public void setR01KStoredGuideCMPValue(R01KStoredGuideCMPValue value);
}

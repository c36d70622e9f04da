package com.solmevo.r01k.ejb.entity.indexabledocument;

import javax.ejb.EJBLocalObject;

/**
 * Interfaz local del EJB CMP R01KIndexableDocumentCMP
 */
public interface R01KIndexableDocumentCMPLocal 
         extends EJBLocalObject {
	/**
	 * Only business method: replaces all non-key fields, including with nulls.
	 */
	public void setR01KIndexableDocumentCMPValue(R01KIndexableDocumentCMPValue value);
}

/*
 * Local home through which callers create an indexed document from a value object or find one by
 * key. COMP_NAME must match an ejb-local-ref of the calling component.
 */
package com.solmevo.r01k.ejb.entity.indexabledocument;


import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;
import javax.ejb.FinderException;

/**
 * Home local del EJB CMP R01KIndexableDocumentCMP
 */
public interface R01KIndexableDocumentCMPLocalHome 
         extends EJBLocalHome {
	public final static String COMP_NAME = "java:comp/env/ejb/R01KIndexableDocumentCMPLocal";

	public R01KIndexableDocumentCMPLocal create(R01KIndexableDocumentCMPValue value) throws CreateException;
	public R01KIndexableDocumentCMPLocal findByPrimaryKey(R01KIndexableDocumentCMPPK pk) throws FinderException;
}

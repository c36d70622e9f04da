/*
 * Local home for creating an indexed-object record from its value object and finding it by key
 * oid.
 */
package com.solmevo.r01k.ejb.entity.baseindexableobject;


import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;
import javax.ejb.FinderException;

/**
 * Home local del EJB CMP R01KBaseIndexableObjectCMP
 */
public interface R01KBaseIndexableObjectCMPLocalHome 
         extends EJBLocalHome {
	/**
	 * Name under the caller's java:comp/env, resolved through its ejb-local-ref.
	 */
	public final static String COMP_NAME = "java:comp/env/ejb/R01KBaseIndexableObjectCMPLocal";

	public R01KBaseIndexableObjectCMPLocal create(R01KBaseIndexableObjectCMPValue value) throws CreateException;
	public R01KBaseIndexableObjectCMPLocal findByPrimaryKey(R01KBaseIndexableObjectCMPPK pk) throws FinderException;
}

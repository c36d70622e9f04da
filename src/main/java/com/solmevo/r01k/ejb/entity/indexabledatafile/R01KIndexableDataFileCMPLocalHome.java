/*
 * Local home for creating a dataFile entity from its value object and finding it by key.
 */
package com.solmevo.r01k.ejb.entity.indexabledatafile;


import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;
import javax.ejb.FinderException;

/**
 * Home local del EJB CMP R01KIndexableDataFileCMP
 */
public interface R01KIndexableDataFileCMPLocalHome 
         extends EJBLocalHome {
	/**
	 * Resolved under the caller's java:comp/env via its ejb-local-ref.
	 */
	public final static String COMP_NAME = "java:comp/env/ejb/R01KIndexableDataFileCMPLocal";

	public R01KIndexableDataFileCMPLocal create(R01KIndexableDataFileCMPValue value) throws CreateException;
	public R01KIndexableDataFileCMPLocal findByPrimaryKey(R01KIndexableDataFileCMPPK pk) throws FinderException;
}

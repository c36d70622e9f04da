/*
 * Local home that only finds contents by key; creation is declared on the remote home instead.
 */
package com.solmevo.r01k.ejb.entity.indexablecontent;

import javax.ejb.EJBLocalHome;
import javax.ejb.FinderException;

/**
 * Home local del EJB CMP R01KIndexableContentCMP
 */
public interface R01KIndexableContentCMPLocalHome 
         extends EJBLocalHome {
	/**
	 * Looked up by R01KIndexableContentCMPUtil.getLocalHome.
	 */
	public final static String COMP_NAME = "java:comp/env/ejb/R01KIndexableContentCMPLocal";

	public R01KIndexableContentCMPLocal findByPrimaryKey(R01KIndexableContentCMPPK pk) throws FinderException;
}

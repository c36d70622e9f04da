/*
 * Local home of the stored query entity: it creates an instance from its key and xml, or finds one
 * by key, and is looked up at the JNDI name held in COMP_NAME.
 */
package com.solmevo.r01k.ejb.entity.storedquery;


import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;
import javax.ejb.FinderException;

/**
 * Home local del EJB CMP R01KStoredQueryCMP
 */
public interface R01KStoredQueryCMPLocalHome 
         extends EJBLocalHome {
	public final static String COMP_NAME = "java:comp/env/ejb/R01KStoredQueryCMPLocal";

	public R01KStoredQueryCMPLocal create(String oidStoredQuery,String storedQueryXml) throws CreateException;
	public R01KStoredQueryCMPLocal findByPrimaryKey(R01KStoredQueryCMPPK pk) throws FinderException;
}

/*
 * Local home for stored guides: create one from a value, find one by key, or list every stored
 * guide through findAll, whose query the container supplies.
 */
package com.solmevo.r01k.ejb.entity.storedguide;

import java.util.Collection;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;
import javax.ejb.FinderException;

/**
 * Home local del EJB CMP R01KStoredGuideCMP
 */
public interface R01KStoredGuideCMPLocalHome 
         extends EJBLocalHome {
	public final static String COMP_NAME = "java:comp/env/ejb/R01KStoredGuideCMPLocal";

	public R01KStoredGuideCMPLocal create(R01KStoredGuideCMPValue value) throws CreateException;
	public Collection findAll() throws FinderException;
	public R01KStoredGuideCMPLocal findByPrimaryKey(R01KStoredGuideCMPPK pk) throws FinderException;
}

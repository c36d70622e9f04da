/*
 * Local home for publication records: create one from a value, find one by its document and
 * repository key, or get a Collection of local objects for a document id through a query the
 * container supplies.
 */
package com.solmevo.r01k.ejb.entity.publicationinfo;

import java.util.Collection;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;
import javax.ejb.FinderException;

/**
 * Home local del EJB CMP R01KPublicationInfoCMP
 */
public interface R01KPublicationInfoCMPLocalHome 
         extends EJBLocalHome {
	public final static String COMP_NAME = "java:comp/env/ejb/R01KPublicationInfoCMPLocal";

	public R01KPublicationInfoCMPLocal create(R01KPublicationInfoCMPValue value) throws CreateException;
	public Collection findByOidDocument(String oidDocument) throws FinderException;
	public R01KPublicationInfoCMPLocal findByPrimaryKey(R01KPublicationInfoCMPPK pk) throws FinderException;
}

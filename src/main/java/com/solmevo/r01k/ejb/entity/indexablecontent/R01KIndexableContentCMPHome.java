/*
 * Remote home for creating a content entity from its value object and finding it by key; every
 * method also declares RemoteException as remote homes must.
 */
package com.solmevo.r01k.ejb.entity.indexablecontent;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.ejb.FinderException;

/**
 * Home remoto del EJB CMP R01KIndexableContentCMP
 */
public interface R01KIndexableContentCMPHome 
         extends EJBHome {
	public final static String COMP_NAME = "java:comp/env/ejb/R01KIndexableContentCMP";

	public R01KIndexableContentCMP create(R01KIndexableContentCMPValue value) throws CreateException,RemoteException;
	public R01KIndexableContentCMP findByPrimaryKey(R01KIndexableContentCMPPK pk) throws FinderException,RemoteException;
}

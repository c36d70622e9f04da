/*
 * Remote home through which clients create the loader bean; the two constants give its
 * component-environment and global lookup names.
 */
package com.solmevo.r01k.ejb.services.loaders;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface R01KLoaderServicesSLHome extends EJBHome {
	public static final String COMP_NAME = "java:comp/env/ejb/R01KLoaderServicesSL";
	public static final String JNDI_NAME = "ejb/R01KLoaderServicesSL";
	
	public R01KLoaderServicesSL create()
		   throws CreateException,
			   	  RemoteException;
}

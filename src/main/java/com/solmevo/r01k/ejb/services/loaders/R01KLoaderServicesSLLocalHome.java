/*
 * Local home that creates the local loader view; its constants hold the component-environment and
 * global lookup names.
 */
package com.solmevo.r01k.ejb.services.loaders;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface R01KLoaderServicesSLLocalHome extends EJBLocalHome {
	public static final String COMP_NAME = "java:comp/env/ejb/R01KLoaderServicesSLLocal";
	public static final String JNDI_NAME = "ejb/R01KLoaderServicesSLLocal";
	
	public R01KLoaderServicesSLLocal create()
			throws CreateException;
}

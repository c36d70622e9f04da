/*
 * Remote home for the search-engine service: create() returns the remote view, and the constants
 * give its java:comp/env and JNDI lookup names.
 */
package com.solmevo.r01k.ejb.services.searchengine;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface R01KSearchEngineServicesSLHome
     extends EJBHome {
    
	public final static String COMP_NAME = "java:comp/env/ejb/R01KSearchEngineServicesSL";
    public final static String JNDI_NAME = "ejb/R01KSearchEngineServicesSL";
    
    public R01KSearchEngineServicesSL create() throws CreateException, RemoteException;
}

/*
 * Local home for the search-engine service: create() returns the local view and, being local,
 * declares only CreateException. The two constants hold its lookup names.
 */
package com.solmevo.r01k.ejb.services.searchengine;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface R01KSearchEngineServicesSLLocalHome
     extends EJBLocalHome {
	
	public final static String COMP_NAME = "java:comp/env/ejb/R01KSearchEngineServicesSLLocal";
    public final static String JNDI_NAME = "ejb/R01KSearchEngineServicesSLLocal";
    
    public R01KSearchEngineServicesSLLocal create() throws CreateException;
}

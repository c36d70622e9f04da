/*
 * Local view of the loader bean for co-located callers: the same two operations as the remote
 * interface, without RemoteException.
 */
package com.solmevo.r01k.ejb.services.loaders;

import com.solmevo.r01m.config.objects.searchengine.R01MSearchEngineConfig;
import com.solmevo.r01m.exceptions.R01MConfigLoadException;

import javax.ejb.EJBLocalObject;

public interface R01KLoaderServicesSLLocal 
	     extends EJBLocalObject {
	public R01MSearchEngineConfig loadSearchEngineConfig()
					throws R01MConfigLoadException;
	public void reset();
}

/*
 * Remote view of the loader session bean: it returns the search engine configuration or resets its
 * loader, and each call can fail with RemoteException.
 */
package com.solmevo.r01k.ejb.services.loaders;

import com.solmevo.r01m.config.objects.searchengine.R01MSearchEngineConfig;
import com.solmevo.r01m.exceptions.R01MConfigLoadException;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public interface R01KLoaderServicesSL
	     extends EJBObject {
	public R01MSearchEngineConfig loadSearchEngineConfig()
					throws R01MConfigLoadException, RemoteException;
	public void reset()
			throws RemoteException;
}

/*
 * Session bean implementation of the two loader operations that the local and remote interfaces
 * declare. The container calls the lifecycle callbacks, and these only write a trace entry. Each
 * business method builds its own new R01KSearchEngineConfigLoader and delegates to it, so the bean
 * keeps no loader between calls.
 */
package com.solmevo.r01k.ejb.services.loaders;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01k.config.loaders.R01KSearchEngineConfigLoader;
import com.solmevo.r01m.config.objects.searchengine.R01MSearchEngineConfig;
import com.solmevo.r01m.exceptions.R01MConfigLoadException;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class R01KLoaderServicesSLBaseBean 
	 implements SessionBean {
	// Serial Version UID
	private static final long serialVersionUID = 3361025512383958950L;
	
	/**
	 * Session context passed in by the container through setSessionContext, which the EJB
	 * lifecycle calls before ejbCreate.
	 */
	private SessionContext context;
	
	public void setSessionContext(final SessionContext sessionContext)
					throws EJBException {
		R01FLog.to("r01k.services").finest("\tR01KLoaderServicesSL.setSessionContext()..."); 
		context = sessionContext;
	}
	public void ejbRemove() 
					throws EJBException, RemoteException {
		R01FLog.to("r01k.services").finest("\tR01KLoaderServicesSL.ejbRemove()..."); 
	}
	public void ejbActivate()
					throws EJBException, RemoteException {
		R01FLog.to("r01k.services").finest("\tR01KLoaderServicesSL.ejbActivate()..."); 
	}
	public void ejbPassivate()
					throws EJBException, RemoteException {
		R01FLog.to("r01k.services").finest("\tR01KLoaderServicesSL.ejbPassivate()..."); 
	}
	public void ejbCreate()
					throws CreateException {
		R01FLog.to("r01k.services").finest("\tR01KLoaderServicesSL.ejbCreate()..."); 
	}
	
	/**
	 * Obtiene la config del search engine
	 * @return la config del search engine
	 * @throws R01MConfigLoadException
	 */
	public R01MSearchEngineConfig loadSearchEngineConfig()
					throws R01MConfigLoadException {		
		// A fresh loader is built per call, and its result is cast, so a result of another type
		// fails with ClassCastException instead of reaching the caller.
		R01KSearchEngineConfigLoader loader = new R01KSearchEngineConfigLoader();
		R01FLog.to("r01k.services").finest("\tR01KLoaderServicesSL.loadSearchEngineConfig()..."); 				
		return (R01MSearchEngineConfig)loader.loadSearchEngineConfig();
	}
	
	/**
	 * Resetea el loader de la config del search engine
	 */
	public void reset(){
		R01FLog.to("r01k.services").finest("\tR01KLoaderServicesSL.reset()..."); 
		// Resets through a newly built loader rather than one shared with loadSearchEngineConfig,
		// because the bean holds none.
		R01KSearchEngineConfigLoader loader = new R01KSearchEngineConfigLoader();
		loader.reset();
	}
	
}

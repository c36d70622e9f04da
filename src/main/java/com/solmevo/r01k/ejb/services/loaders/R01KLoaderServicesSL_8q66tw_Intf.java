/*
 * Declares the instance-side operations on the bean: the EJB lifecycle callbacks plus
 * loadSearchEngineConfig and reset. It extends WLEnterpriseBean so the same type also carries the
 * container-state accessors that R01KLoaderServicesSL_8q66tw_Impl implements. The local home looks
 * up ejbCreate on this interface by reflection.
 */
package com.solmevo.r01k.ejb.services.loaders;

import com.solmevo.r01m.config.objects.searchengine.R01MSearchEngineConfig;
import com.solmevo.r01m.exceptions.R01MConfigLoadException;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionContext;

import weblogic.ejb20.interfaces.WLEnterpriseBean;

public interface R01KLoaderServicesSL_8q66tw_Intf extends WLEnterpriseBean {
   void ejbActivate() throws EJBException, RemoteException;

   void ejbCreate() throws CreateException;

   void ejbPassivate() throws EJBException, RemoteException;

   void ejbRemove() throws EJBException, RemoteException;

   R01MSearchEngineConfig loadSearchEngineConfig() throws R01MConfigLoadException;

   void reset();

   void setSessionContext(SessionContext ctx) throws EJBException;

   void unsetSessionContext();
}

/*
 * Declares everything the bean implementation exposes. That covers the session lifecycle callbacks
 * and the business operations: guide and query storage, search session setup, result retrieval,
 * and indexing or queueing of objects by id and type. R01KSearchEngineServicesSL_j45xky_Impl is a
 * concrete class implementing it. Any method that class does not override, such as the business
 * methods and unsetSessionContext, must therefore be inherited from
 * R01KSearchEngineServicesSLBean.
 */
package com.solmevo.r01k.ejb.services.searchengine;

import com.solmevo.r01m.context.R01MUserContext;
import com.solmevo.r01m.exceptions.R01MSearchIndexerException;
import com.solmevo.r01m.exceptions.R01MSearchIndexerQueueProcessorException;
import com.solmevo.r01m.exceptions.R01MSearchInitializeException;
import com.solmevo.r01m.exceptions.R01MSearchPerformerException;
import com.solmevo.r01m.exceptions.R01MSearchStorageException;
import com.solmevo.r01m.objects.searchengine.guide.R01MSearchGuideElement;
import com.solmevo.r01m.objects.searchengine.query.R01MQueryObject;
import com.solmevo.r01m.objects.searchengine.results.R01MSearchResultItem;
import com.solmevo.r01m.objects.searchengine.results.R01MSessionSearchInitResult;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionContext;

import weblogic.ejb20.interfaces.WLEnterpriseBean;

/**
 * Extending WLEnterpriseBean adds the container-state accessors on top of the methods listed here.
 */
public abstract interface R01KSearchEngineServicesSL_j45xky_Intf extends WLEnterpriseBean {

	public abstract void ejbActivate() throws EJBException, RemoteException;

	public abstract void ejbCreate() throws CreateException;

	public abstract void ejbPassivate() throws EJBException, RemoteException;

	public abstract void ejbRemove() throws EJBException, RemoteException;

	/**
	 * All guide and query storage operations here declare R01MSearchStorageException as their
	 * checked failure.
	 */
	public abstract void execDeleteGuide(String p_szGuideName) throws EJBException, R01MSearchStorageException;

	/**
	 * Takes the same nine parameters as execGetSearchEngineQuerySentence; this one returns result
	 * items rather than a string.
	 */
	public abstract R01MSearchResultItem[] execGetResults(String p_szSessionId, String p_szUserId, String p_szGuideContent,
			String p_szDataSources, String p_szPriorities, R01MQueryObject p_oQueryObject, int p_nMaxResultsCount, Object p_oData,
			Object p_oAuxData) throws EJBException, R01MSearchPerformerException;

	/**
	 * The only business method here that does not list EJBException. Since EJBException is
	 * unchecked, callers are affected either way.
	 */
	public abstract String execGetSearchEngineQuerySentence(String p_szSessionId, String p_szUserId, String p_szGuideContent,
			String p_szDataSources, String p_szPriorities, R01MQueryObject p_oQueryObject, int p_nMaxResultsCount, Object p_oData,
			Object p_oAuxData) throws R01MSearchPerformerException;

	/**
	 * Takes guide elements as an array rather than the guide content string used by the result
	 * methods.
	 */
	public abstract R01MSessionSearchInitResult execInitSession(String p_szSessionId, String p_szUserId, String p_szDataSources,
			String p_szPriorities, R01MQueryObject p_oQueryObject, R01MSearchGuideElement[] p_oElements, boolean p_bUseFullText)
			throws EJBException, R01MSearchInitializeException;

	/**
	 * This and execInmediateUnIndexObject share a signature and both return a Map, differing only
	 * in name.
	 */
	public abstract Map execInmediateIndexObject(R01MUserContext p_oUserContext, String p_szObjectId, int p_nObjectType)
			throws EJBException, R01MSearchIndexerException;

	public abstract Map execInmediateUnIndexObject(R01MUserContext p_oUserContext, String p_szObjectId, int p_nObjectType)
			throws EJBException, R01MSearchIndexerException;

	public abstract String execLoadGuide(String p_szGuideName) throws EJBException, R01MSearchStorageException;

	/**
	 * Returns a raw List, so element types are not fixed by this declaration.
	 */
	public abstract List execLoadGuideList() throws EJBException, R01MSearchStorageException;

	public abstract String execLoadQuery(String p_szQueryName) throws EJBException, R01MSearchStorageException;

	public abstract String execLoadXMLGuide(String p_szGuideName) throws EJBException, R01MSearchStorageException;

	/**
	 * The two String parameters have no fixed meaning in this interface.
	 */
	public abstract Map execProcessQueuedObjsToIndex(R01MUserContext p_oUserContext, String p_szFirstParam, String p_szSecondParam)
			throws EJBException, R01MSearchIndexerQueueProcessorException;

	/**
	 * The queueing methods declare R01MSearchIndexerQueueProcessorException, while the immediate
	 * ones declare R01MSearchIndexerException.
	 */
	public abstract Map execQueueObjectToIndex(R01MUserContext p_oUserContext, String p_szObjectId, int p_nObjectType)
			throws EJBException, R01MSearchIndexerQueueProcessorException;

	public abstract Map execQueueObjectToUnIndex(R01MUserContext p_oUserContext, String p_szObjectId, int p_nObjectType)
			throws EJBException, R01MSearchIndexerQueueProcessorException;

	public abstract void execSaveGuide(String p_szGuideName, String p_szGuideContent, String p_szDescription) throws EJBException,
			R01MSearchStorageException;

	public abstract void execSaveQuery(String p_szQueryName, String p_szQuery) throws EJBException, R01MSearchStorageException;

	/**
	 * The only business method declaring no checked application exception.
	 */
	public abstract boolean existsQuery(String p_szQueryName) throws EJBException;

	public abstract void setSessionContext(SessionContext sessionContext) throws EJBException;

	/**
	 * Not overridden in the implementation class, so this is the inherited version.
	 */
	public abstract void unsetSessionContext();
}

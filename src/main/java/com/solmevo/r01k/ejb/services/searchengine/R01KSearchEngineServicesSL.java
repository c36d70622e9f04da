/*
 * Declares the remote business view of the search-engine service: callers get it from the home's
 * create(), and every call can fail with RemoteException. The methods fall into three groups:
 * stored query and guide persistence, search sessions with paged results, and queueing or
 * immediate indexing of objects. The base bean has a method with the same name and parameters for
 * each one, and it forwards the arguments to a helper built for that call.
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

import javax.ejb.EJBObject;

public interface R01KSearchEngineServicesSL
     extends EJBObject {
	
	/**
	 * Declares no storage exception. In the base bean a null oid answers false at once, and
	 * storage failures are wrapped in EJBException.
	 */
	public boolean existsQuery(final String queryOid) throws RemoteException;
	
	/**
	 * Returns the stored query text for the oid. The base bean rejects a null oid with
	 * R01MSearchStorageException before storage is touched.
	 */
	public String execLoadQuery(final String queryOid) throws R01MSearchStorageException,RemoteException;
	/**
	 * The oid and the XML must both be non-null; the base bean checks both before writing.
	 */
	public void execSaveQuery(final String qryOid,
							  final String qryXML) throws R01MSearchStorageException,RemoteException;
	
	public String execLoadGuide(final String guideOid) throws R01MSearchStorageException,RemoteException;
	/**
	 * Only guideOid and guideXML are checked for null; guideDesc is passed on as given.
	 */
	public void execSaveGuide(final String guideOid,
							  final String guideDesc,
							  final String guideXML) throws R01MSearchStorageException,RemoteException;
	public void execDeleteGuide(final String guideOid) throws R01MSearchStorageException,RemoteException;
	/**
	 * Returns a raw List whose element type is set by the persistence manager.
	 */
	public List execLoadGuideList() throws R01MSearchStorageException,RemoteException;
	/**
	 * The base bean forwards the oid without a null check.
	 */
	public String execLoadXMLGuide(final String guideOid) throws R01MSearchStorageException,RemoteException;
	
	/**
	 * The engine id, context, session oid, language, query, guide elements and lazy flag all go
	 * unchanged to the orchestrator session.
	 */
	public R01MSessionSearchInitResult execInitSession(final String searchEngineId,
      final String srchContext,
      final String searchSessionOid,
      final String searchSessionLang,
      final R01MQueryObject qry,
                                                       final R01MSearchGuideElement[] guideFutureElements,
                                                       final boolean lazy) throws R01MSearchInitializeException,RemoteException;
	
	/**
	 * Fetches one page of results. pageNum and the first and last element oids of the page pass
	 * through untouched, so the orchestrator decides what they mean.
	 */
	public R01MSearchResultItem[] execGetResults(final String searchEngineId,
      final String srchContext,
      final String searchSessionOid,
      final String searchSessionLang,
			   								  final String sourceOid,
			   								  final R01MQueryObject qry,
			   								  final int pageNum,
			   								  final Object pageFirstElementOid,
			   								  final Object pageLastElementOid) throws R01MSearchPerformerException,RemoteException;
	
	/**
	 * Takes the same arguments as execGetResults but returns the String that the orchestrator's
	 * method of the same name builds, instead of result items.
	 */
	public String execGetSearchEngineQuerySentence(final String searchEngineId,
      final String context,
      final String searchSessionOid,
      final String searchSessionLang,
      final String sourceOid,
			   								   final R01MQueryObject qry,
			   								   final int pageNum,
			   								   final Object pageFirstCod,
			   								   final Object pageLastCod) throws R01MSearchPerformerException,RemoteException;
		

	/**
	 * The queue manager name and filter go straight to the indexer, and its raw Map is returned as
	 * the result.
	 */
	public Map execProcessQueuedObjsToIndex(R01MUserContext userCtx,final String objsToIndexQueueManager,String filter) throws R01MSearchIndexerQueueProcessorException,RemoteException;
	
	/**
	 * The queueing calls declare R01MSearchIndexerQueueProcessorException, and the immediate calls
	 * below declare R01MSearchIndexerException.
	 */
	public Map execQueueObjectToIndex(final R01MUserContext userCtx,
								    final String objectOid,
								    final int objectType) throws R01MSearchIndexerQueueProcessorException,RemoteException;
	
	public Map execQueueObjectToUnIndex(final R01MUserContext userCtx,
	    final String objectOid,
	    final int objectType) throws R01MSearchIndexerQueueProcessorException,RemoteException;
	
	public Map execInmediateIndexObject(final R01MUserContext userCtx,
								    final String objectOid,
								    final int objectType) throws R01MSearchIndexerException,RemoteException;
	
	public Map execInmediateUnIndexObject(final R01MUserContext userCtx,
								    final String objectOid,
								    final int objectType) throws R01MSearchIndexerException,RemoteException;
}

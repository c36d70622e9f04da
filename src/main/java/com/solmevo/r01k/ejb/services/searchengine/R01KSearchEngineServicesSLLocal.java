/*
 * Declares the local business view of the same search-engine service for callers in the same
 * container, with the same methods and arguments as the remote interface. Failures are declared as
 * EJBException instead of RemoteException, which matches what the base bean throws when it wraps
 * helper exceptions. The checked storage, search and indexing exceptions stay declared because
 * some paths still throw them directly, such as a null oid in execLoadQuery or execLoadGuide.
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

import java.util.List;
import java.util.Map;

import javax.ejb.EJBException;
import javax.ejb.EJBLocalObject;

public interface R01KSearchEngineServicesSLLocal
     extends EJBLocalObject {
	
	/**
	 * Carga una query desde la persistencia y comprueba si existe o no
	 * @param queryOid
	 * @return {@code true} si la query existe y {@code false} si la query no existe
	 * @throws EJBException
	 */
	public boolean existsQuery(final String queryOid) throws EJBException;

	/**
	 * A null oid raises R01MSearchStorageException directly, while failures inside storage arrive
	 * as EJBException.
	 */
	public String execLoadQuery(final String queryOid) throws EJBException,R01MSearchStorageException;
	/**
	 * In the base bean any problem, including a null oid or XML, arrives as EJBException.
	 */
	public void execSaveQuery(final String qryOid,
							  final String qryXML) throws EJBException,R01MSearchStorageException;
	
	public String execLoadGuide(final String guideOid) throws EJBException,R01MSearchStorageException;
	/**
	 * guideDesc may be null, but guideOid and guideXML may not.
	 */
	public void execSaveGuide(final String guideOid,
							  final String guideDesc,
							  final String guideXML) throws EJBException,R01MSearchStorageException;
	/**
	 * A null oid is reported as EJBException, because the base bean checks it inside its try.
	 */
	public void execDeleteGuide(final String guideOid) throws EJBException,R01MSearchStorageException;
	public List execLoadGuideList() throws EJBException,R01MSearchStorageException;
	/**
	 * The base bean forwards even a null oid to the persistence manager.
	 */
	public String execLoadXMLGuide(final String guideOid) throws EJBException,R01MSearchStorageException;
	
	/**
	 * Returns what the orchestrator session builds, and initialization failures arrive as
	 * EJBException.
	 */
	public R01MSessionSearchInitResult execInitSession(final String searchEngineId,
									final String srchContext,
                                    final String searchSessionOid,
                                    final String searchSessionLang,
			  								       final R01MQueryObject qry,
			  								       final R01MSearchGuideElement[] guideFutureElements,
			  								       final boolean lazy) throws EJBException,R01MSearchInitializeException;
	
	
	/**
	 * The page number and boundary oids are handed to the orchestrator unchanged.
	 */
	public R01MSearchResultItem[] execGetResults(final String searchEngineId,
									final String srchContext,
                                    final String searchSessionOid,
                                    final String searchSessionLang,
			   								  final String sourceOid,
			   								  final R01MQueryObject qry,
			   								  final int pageNum,
			   								  final Object pageFirstElementOid,
			   								  final Object pageLastElementOid) throws EJBException,R01MSearchPerformerException;
	
	/**
	 * Its throws clause leaves out EJBException, yet failures still arrive that way because that
	 * type is unchecked.
	 */
	public String execGetSearchEngineQuerySentence(final String searchEngineId,
									final String context,
                                    final String searchSessionOid,
                                    final String searchSessionLang,
			      								   final String sourceOid,
			   								       final R01MQueryObject qry,
			   								       final int pageNum,
			   								       final Object pageFirstCod,
			   								       final Object pageLastCod) throws R01MSearchPerformerException;

	/**
	 * The indexing methods return the indexer's Map unchanged and wrap its failures in
	 * EJBException.
	 */
	public Map execProcessQueuedObjsToIndex(R01MUserContext userCtx,final String objsToIndexQueueManager,String filter) throws EJBException,R01MSearchIndexerQueueProcessorException;
	
	public Map execQueueObjectToIndex(final R01MUserContext userCtx,
	    					  final String objectOid,
                              final int objectType) throws EJBException,R01MSearchIndexerQueueProcessorException;
	
	public Map execQueueObjectToUnIndex(final R01MUserContext userCtx,
				    					  final String objectOid,
		                              final int objectType) throws EJBException,R01MSearchIndexerQueueProcessorException;
	
	/**
	 * The immediate variants declare R01MSearchIndexerException, and the queued ones declare the
	 * queue processor exception.
	 */
	public Map execInmediateIndexObject(final R01MUserContext userCtx,
    					  final String objectOid,
                          final int objectType) throws EJBException,R01MSearchIndexerException;
	
	public Map execInmediateUnIndexObject(final R01MUserContext userCtx,
				    					  final String objectOid,
		                              final int objectType) throws EJBException,R01MSearchIndexerException;
}

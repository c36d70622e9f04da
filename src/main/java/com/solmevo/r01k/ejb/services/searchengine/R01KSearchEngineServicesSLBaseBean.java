/*
 * Implements the search-engine service as a session bean that keeps no business state. Each
 * business call builds a fresh helper, delegates to it with the same arguments and returns its
 * result: a persistence manager for stored queries and guides, an orchestrator session for
 * searches, or an indexer. The checked exception each helper declares is caught and rethrown
 * inside EJBException, so callers usually see a system exception rather than the declared checked
 * type. The lifecycle callbacks only write trace lines, and setSessionContext keeps the
 * container's context in a field.
 */
package com.solmevo.r01k.ejb.services.searchengine;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01k.searchorchestrator.R01KSearchOrchestratorSession;
import com.solmevo.r01k.searchorchestrator.indexer.R01KSearchOrchestratorIndexer;
import com.solmevo.r01k.searchorchestrator.persistence.R01KSearchOrchestatorPersistenceManager;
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
import com.solmevo.r01m.services.bzd.R01MSearchEngineIndexerBzd;
import com.solmevo.r01m.services.bzd.R01MSearchOrchestatorBzd;
import com.solmevo.r01m.services.bzd.R01MSearchOrchestatorPersistenceManagerBzd;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * Besides SessionBean it implements three Bzd interfaces, so the same business methods can be
 * reached through them. No business method reads or writes instance fields, so calls need no
 * particular order and any instance can serve any caller.
 */
public class R01KSearchEngineServicesSLBaseBean
     implements SessionBean,
                R01MSearchOrchestatorBzd,R01MSearchOrchestatorPersistenceManagerBzd,R01MSearchEngineIndexerBzd  {

///////////////////////////////////////////////////////////////////////////////////////////////////
//  CLASS ATTRIBUTES
///////////////////////////////////////////////////////////////////////////////////////////////////
	private static final long serialVersionUID = 7749999826405454260L;
	// Las trazas de esta clase se activan si el nivel de log de "r01k.services" no es OFF
    private static final boolean DEBUG = R01FLog.getLogLevel("r01k.services").intValue() != Level.OFF.intValue();
    
///////////////////////////////////////////////////////////////////////////////////////////////////
//  INSTANCE ATTRIBUTES
///////////////////////////////////////////////////////////////////////////////////////////////////
	// The session context
	private SessionContext context; 
	
///////////////////////////////////////////////////////////////////////////////////////////////////
// LIFECYCLE METHODS
///////////////////////////////////////////////////////////////////////////////////////////////////
        
    /* (non-Javadoc)
     * @see javax.ejb.SessionBean#setSessionContext(javax.ejb.SessionContext)
     */
    public void setSessionContext(SessionContext newContext) throws EJBException 
    {
        // Traces are written only when DEBUG is true. DEBUG is fixed once when the class loads, so
        // changing the "r01k.services" log level afterwards does not switch these traces on or
        // off.
        if (R01KSearchEngineServicesSLBaseBean.DEBUG) R01FLog.to("r01k.services").finest("\tR01KSearchEngineServicesSL.setSessionContext()...");
        // Save the context
        this.context = newContext;
    }
    
    /* (non-Javadoc)
     * @see javax.ejb.SessionBean#ejbRemove()
     */
    public void ejbRemove() throws EJBException, RemoteException 
    {
        // Nothing needs releasing on removal, because every helper is a local variable of the call
        // that made it.
        if (R01KSearchEngineServicesSLBaseBean.DEBUG) R01FLog.to("r01k.services").finest("\tR01KSearchEngineServicesSL.ejbRemove()...");
    }
    
    /* (non-Javadoc)
     * @see javax.ejb.SessionBean#ejbActivate()
     */
    public void ejbActivate() throws EJBException, RemoteException 
    {
        // Activation only traces, because the bean holds no business fields to restore.
        if (R01KSearchEngineServicesSLBaseBean.DEBUG) R01FLog.to("r01k.services").finest("\tR01KSearchEngineServicesSL.ejbActivate()...");
    }
    
    /* (non-Javadoc)
     * @see javax.ejb.SessionBean#ejbPassivate()
     */
    public void ejbPassivate() throws EJBException, RemoteException 
    {
        // Nothing needs saving before passivation, for the same reason.
        if (R01KSearchEngineServicesSLBaseBean.DEBUG) R01FLog.to("r01k.services").finest("\tR01KSearchEngineServicesSL.ejbPassivate()...");
    }
     
    
    /**
     * The ejbCreate method
     * @throws javax.ejb.CreateException
     */
    public void ejbCreate() throws CreateException 
    {
        // Creation does no setup. Each helper is built inside the business method that uses it.
        if (R01KSearchEngineServicesSLBaseBean.DEBUG) R01FLog.to("r01k.services").finest("\tR01KSearchEngineServicesSL.ejbCreate()...");
    }

///////////////////////////////////////////////////////////////////////////////////////////////////
// BUSINESS METHODS
///////////////////////////////////////////////////////////////////////////////////////////////////
	/* (non-Javadoc)
	 * @see com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL#existsQuery(java.lang.String)
	 */
	public boolean existsQuery(final String queryOid) throws EJBException {
		if (R01KSearchEngineServicesSLBaseBean.DEBUG) R01FLog.to("r01k.services").finest("\tR01KSearchEngineServicesSL.existsQuery()...");
		// A null oid answers false without creating a persistence manager or touching storage.
		if (queryOid == null) return false;
		try {
			// A new manager is created on every call; the bean keeps none between calls.
			R01KSearchOrchestatorPersistenceManager persistenceMgr = new R01KSearchOrchestatorPersistenceManager();			
			return persistenceMgr.existsQuery(queryOid);
		} catch (R01MSearchStorageException sEx) {
			// The storage exception is wrapped in unchecked EJBException, which is why the method
			// declares no checked exception of its own.
			throw new EJBException(sEx);
		}
	}
	
	public String execLoadQuery(final String queryOid) throws EJBException,R01MSearchStorageException {
		if (R01KSearchEngineServicesSLBaseBean.DEBUG) R01FLog.to("r01k.services").finest("\tR01KSearchEngineServicesSL.execLoadQuery()...");
		// This check is outside the try, so a null oid reaches the caller as the declared
		// R01MSearchStorageException and is not wrapped.
		if (queryOid == null) throw new R01MSearchStorageException("No se puede cargar una query con oid null");
		try {
			R01KSearchOrchestatorPersistenceManager persistenceMgr = new R01KSearchOrchestatorPersistenceManager();			
			return persistenceMgr.execLoadQuery(queryOid);
		} catch (R01MSearchStorageException sEx) {
			// Storage failures from the manager become EJBException, unlike the null-oid case
			// above.
			throw new EJBException(sEx);
		}
	}

	/* (non-Javadoc)
	 * @see com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL#execSaveQuery(java.lang.String, java.lang.String)
	 */
	public void execSaveQuery(final String qryOid,
							  final String qryXML) throws EJBException,R01MSearchStorageException  {
		if (R01KSearchEngineServicesSLBaseBean.DEBUG) R01FLog.to("r01k.services").finest("\tR01KSearchEngineServicesSL.execSaveQuery()...");
		try {
			// This check is inside the try, so its exception is caught by the handler below and
			// reaches the caller as EJBException. Example: qryOid "q1" with qryXML null creates
			// the storage exception, the catch takes it, and the caller gets an EJBException.
			if (qryOid == null	 || qryXML == null) throw new R01MSearchStorageException("No se puede guardar la query ya que esta o su oid son nulos");
			R01KSearchOrchestatorPersistenceManager persistenceMgr = new R01KSearchOrchestatorPersistenceManager();			
			persistenceMgr.execSaveQuery(qryOid,qryXML);
		} catch (R01MSearchStorageException sEx) {
			throw new EJBException(sEx);
		}
	}

	/* (non-Javadoc)
	 * @see com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL#execLoadGuide(java.lang.String)
	 */
	public String execLoadGuide(final String guideOid)  throws EJBException,R01MSearchStorageException {
		if (R01KSearchEngineServicesSLBaseBean.DEBUG) R01FLog.to("r01k.services").finest("\tR01KSearchEngineServicesSL.execLoadGuide()...");
		// As in execLoadQuery, a null guide oid escapes as the checked exception because it is
		// thrown outside the try.
		if (guideOid == null) throw new R01MSearchStorageException("No se puede cargar una guia con oid null");
		try {
			R01KSearchOrchestatorPersistenceManager persistenceMgr = new R01KSearchOrchestatorPersistenceManager();			
			return persistenceMgr.execLoadGuide(guideOid);
		} catch (R01MSearchStorageException sEx) {
			throw new EJBException(sEx);
		}
	}

	/* (non-Javadoc)
	 * @see com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL#execSaveGuide(java.lang.String, java.lang.String, java.lang.String)
	 */
	public void execSaveGuide(final String guideOid,
							  final String guideDesc,
							  final String guideXML) throws EJBException,R01MSearchStorageException  {
		if (R01KSearchEngineServicesSLBaseBean.DEBUG) R01FLog.to("r01k.services").finest("\tR01KSearchEngineServicesSL.execSaveGuide()...");
		try {
			// Only the oid and the XML are required, and a null guideDesc is forwarded. Because
			// the check is inside the try, a null argument ends as EJBException.
			if (guideOid == null || guideXML == null) throw new R01MSearchStorageException("No se puede guardar la guia ya que esta o su oid son nulos");
			R01KSearchOrchestatorPersistenceManager persistenceMgr = new R01KSearchOrchestatorPersistenceManager();			
			persistenceMgr.execSaveGuide(guideOid,guideDesc,guideXML);
		} catch (R01MSearchStorageException sEx) {
			throw new EJBException(sEx);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL#execDeleteGuide(java.lang.String)
	 */
	public void execDeleteGuide(String guideOid) throws EJBException,R01MSearchStorageException  {
		if (R01KSearchEngineServicesSLBaseBean.DEBUG) R01FLog.to("r01k.services").finest("\tR01KSearchEngineServicesSL.execDeleteGuide()...");
		try {
			// Thrown inside the try, so a null oid reaches the caller as an EJBException that
			// wraps this message.
			if (guideOid == null) throw new R01MSearchStorageException("No se puede borrar la guia ya que su oid es nulo");
			R01KSearchOrchestatorPersistenceManager persistenceMgr = new R01KSearchOrchestatorPersistenceManager();			
			persistenceMgr.execDeleteGuide(guideOid);
		} catch (R01MSearchStorageException sEx) {
			throw new EJBException(sEx);
		}
	}

	/* (non-Javadoc)
	 * @see com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL#execLoadGuideList()
	 */
	public List execLoadGuideList() throws EJBException,R01MSearchStorageException {
		if (R01KSearchEngineServicesSLBaseBean.DEBUG) R01FLog.to("r01k.services").finest("\tR01KSearchEngineServicesSL.execLoadGuideList()...");
		try {
			R01KSearchOrchestatorPersistenceManager persistenceMgr = new R01KSearchOrchestatorPersistenceManager();			
			// The List is returned exactly as the manager produced it; this bean does not copy or
			// reorder it.
			return persistenceMgr.execLoadGuideList();
		} catch (R01MSearchStorageException sEx) {
			throw new EJBException(sEx);
		}
	}

	/* (non-Javadoc)
	 * @see com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL#execLoadXMLGuide(java.lang.String)
	 */
	public String execLoadXMLGuide(String guideOid)  throws EJBException,R01MSearchStorageException {
		// The oid is concatenated into the trace text, which gives "...execLoadXMLGuide(null)..."
		// for a null oid. The concatenation runs only when DEBUG is true.
		if (R01KSearchEngineServicesSLBaseBean.DEBUG) R01FLog.to("r01k.services").finest("\tR01KSearchEngineServicesSL.execLoadXMLGuide("+guideOid+")...");
		try {
			R01KSearchOrchestatorPersistenceManager persistenceMgr = new R01KSearchOrchestatorPersistenceManager();			
			// No null check here, so a null oid goes to the manager, and its own execLoadXMLGuide
			// decides what happens.
			return persistenceMgr.execLoadXMLGuide(guideOid);
		} catch (R01MSearchStorageException sEx) {
			throw new EJBException(sEx);
		}
	}

	/* (non-Javadoc)
	 * @see com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL#execInitSession(java.lang.String, java.lang.String, java.lang.String, java.lang.String, com.solmevo.r01m.objects.searchengine.query.R01MQueryObject, com.solmevo.r01m.objects.searchengine.guide.R01MSearchGuideElement[], boolean)
	 */
	public R01MSessionSearchInitResult execInitSession(final String searchEngineId,
					  								   final String srchContext,
                                                       final String searchSessionOid,
                                                       final String searchSessionLang,
													   final R01MQueryObject qry,
													   final R01MSearchGuideElement[] guideFutureElements,boolean lazy) throws EJBException,R01MSearchInitializeException {
		if (R01KSearchEngineServicesSLBaseBean.DEBUG) R01FLog.to("r01k.services").finest("\tR01KSearchEngineServicesSL.execInitSession()...");
		try {
			// A fresh orchestrator session is created per call. The bean keeps nothing between
			// execInitSession and later execGetResults calls, so anything linking them is left to
			// the orchestrator and to arguments such as searchSessionOid.
			R01KSearchOrchestratorSession session = new R01KSearchOrchestratorSession();
			return session.execInitSession(searchEngineId,srchContext,searchSessionOid,searchSessionLang,qry,guideFutureElements,lazy);
		} catch (R01MSearchInitializeException sEx) {
			// Initialization failures become EJBException, so this method never hands the declared
			// R01MSearchInitializeException to its caller.
			throw new EJBException(sEx);
		}
	}

	/* (non-Javadoc)
	 * @see com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL#execGetResults(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, com.solmevo.r01m.objects.searchengine.query.R01MQueryObject, int, java.lang.Object, java.lang.Object)
	 */
	public R01MSearchResultItem[] execGetResults(final String searchEngineId,
		      									 final String srchContext,
                                                 final String searchSessionOid,
                                                 final String searchSessionLang,
			   								     final String sourceOid,
			   								     final R01MQueryObject qry,
			   								     final int pageNum,
			   								     final Object pageFirstElementOid,
			   								     final Object pageLastElementOid) throws EJBException,R01MSearchPerformerException {
		if (R01KSearchEngineServicesSLBaseBean.DEBUG) R01FLog.to("r01k.services").finest("\tR01KSearchEngineServicesSL.execGetResults()...");
		// Created before the try; only the call below is covered by the handler.
		R01KSearchOrchestratorSession session = new R01KSearchOrchestratorSession();
		try {
			// All nine arguments, including the page number and the boundary oids typed as Object,
			// are forwarded in the same order.
			return session.execGetResults(searchEngineId,srchContext,searchSessionOid,searchSessionLang,sourceOid,qry,pageNum,pageFirstElementOid,pageLastElementOid);
		} catch (R01MSearchPerformerException sEx) {
			// Search failures become EJBException, like the other wrappers.
			throw new EJBException(sEx);
		}
	}

	/* (non-Javadoc)
	 * @see com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL#execGetSearchEngineQuerySentence(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, com.solmevo.r01m.objects.searchengine.query.R01MQueryObject, int, java.lang.Object, java.lang.Object)
	 */
	public String execGetSearchEngineQuerySentence(final String searchEngineId,
				      							   final String context,
                                                   final String searchSessionOid,
                                                   final String searchSessionLang,
				      							   final String sourceOid,
			   								       final R01MQueryObject qry,
			   								       final int pageNum,
			   								       final Object pageFirstCod,
			   								       final Object pageLastCod) throws R01MSearchPerformerException {
		if (R01KSearchEngineServicesSLBaseBean.DEBUG) R01FLog.to("r01k.services").finest("\tR01KSearchEngineServicesSL.execGetSearchEngineQuerySentence()...");
		R01KSearchOrchestratorSession session = new R01KSearchOrchestratorSession();
		try {
			// Works like execGetResults but asks the session for the query sentence string for the
			// same page.
			return session.execGetSearchEngineQuerySentence(searchEngineId,context,searchSessionOid,searchSessionLang,sourceOid,qry,pageNum,pageFirstCod,pageLastCod);
		} catch (R01MSearchPerformerException sEx) {
			// Throws EJBException although the method declares only R01MSearchPerformerException.
			// Java allows this because EJBException is unchecked.
			throw new EJBException(sEx);
		}
	}

	/* (non-Javadoc)
	 * @see com.solmevo.r01m.services.bzd.R01MSearchEngineIndexerBzd#execProcessQueuedObjsToIndex(com.solmevo.r01m.context.R01MUserContext, java.lang.String, java.lang.String)
	 */
	public Map execProcessQueuedObjsToIndex(R01MUserContext userCtx,final String objsToIndexQueueManager,String filter) throws EJBException,R01MSearchIndexerQueueProcessorException {
		if (R01KSearchEngineServicesSLBaseBean.DEBUG) R01FLog.to("r01k.services").finest("\tR01KSearchEngineServicesSL.execProcessQueuedObjsToIndex()...");
		try {
			R01KSearchOrchestratorIndexer indexer = new R01KSearchOrchestratorIndexer();
			// The queue manager name and filter are forwarded untouched, and the indexer's Map is
			// returned as it is.
			return indexer.execProcessQueuedObjsToIndex(userCtx,objsToIndexQueueManager,filter);
		} catch (R01MSearchIndexerQueueProcessorException sEx) {
			throw new EJBException(sEx);
		}
	}


	/* (non-Javadoc)
	 * @see com.solmevo.r01m.services.bzd.R01MSearchEngineIndexerBzd#execQueueObjectToIndex(com.solmevo.r01m.context.R01MUserContext, java.lang.String, int)
	 */
	public Map execQueueObjectToIndex(final R01MUserContext userCtx,
			    					  final String objectOid,
	    		                      final int objectType) throws EJBException,R01MSearchIndexerQueueProcessorException {
		if (R01KSearchEngineServicesSLBaseBean.DEBUG) R01FLog.to("r01k.services").finest("\tR01KSearchEngineServicesSL.execQueueObjectToIndex()...");
		try {
			// The queueing calls use the same indexer class as the immediate calls further down;
			// only the exception type they catch differs.
			R01KSearchOrchestratorIndexer indexer = new R01KSearchOrchestratorIndexer();
			return indexer.execQueueObjectToIndex(userCtx,objectOid,objectType);
		} catch (R01MSearchIndexerQueueProcessorException sEx) {
			throw new EJBException(sEx);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.solmevo.r01m.services.bzd.R01MSearchEngineIndexerBzd#execQueueObjectToUnIndex(com.solmevo.r01m.context.R01MUserContext, java.lang.String, int)
	 */
	public Map execQueueObjectToUnIndex(final R01MUserContext userCtx,
	    					  final String objectOid,
	                          final int objectType) throws EJBException,R01MSearchIndexerQueueProcessorException {
		if (R01KSearchEngineServicesSLBaseBean.DEBUG) R01FLog.to("r01k.services").finest("\tR01KSearchEngineServicesSL.execQueueObjectToUnIndex()...");
		try {
			R01KSearchOrchestratorIndexer indexer = new R01KSearchOrchestratorIndexer();
			// Unindexing is queued through the indexer with the same user context, oid and type
			// that were passed in.
			return indexer.execQueueObjectToUnIndex(userCtx,objectOid,objectType);
		} catch (R01MSearchIndexerQueueProcessorException sEx) {
			throw new EJBException(sEx);
		}
	}

	/* (non-Javadoc)
	 * @see com.solmevo.r01m.services.bzd.R01MSearchEngineIndexerBzd#execInmediateIndexObject(com.solmevo.r01m.context.R01MUserContext, java.lang.String, int)
	 */
	public Map execInmediateIndexObject(final R01MUserContext userCtx,
			    					    final String objectOid,
	    		                        final int objectType) throws EJBException,R01MSearchIndexerException {
		if (R01KSearchEngineServicesSLBaseBean.DEBUG) R01FLog.to("r01k.services").finest("\tR01KSearchEngineServicesSL.execInmediateIndexObject()...");
		try {
			R01KSearchOrchestratorIndexer indexer = new R01KSearchOrchestratorIndexer();
			// Immediate indexing passes the same three arguments but wraps
			// R01MSearchIndexerException instead of the queue processor exception.
			return indexer.execInmediateIndexObject(userCtx,objectOid,objectType);
		} catch (R01MSearchIndexerException sEx) {
			throw new EJBException(sEx);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.solmevo.r01m.services.bzd.R01MSearchEngineIndexerBzd#execInmediateUnIndexObject(com.solmevo.r01m.context.R01MUserContext, java.lang.String, int)
	 */
	public Map execInmediateUnIndexObject(final R01MUserContext userCtx,
			    					    final String objectOid,
	    		                        final int objectType) throws EJBException,R01MSearchIndexerException {
		if (R01KSearchEngineServicesSLBaseBean.DEBUG) R01FLog.to("r01k.services").finest("\tR01KSearchEngineServicesSL.execInmediateUnIndexObject()...");
		try {
			R01KSearchOrchestratorIndexer indexer = new R01KSearchOrchestratorIndexer();
			// Same delegation pattern for immediate removal from the index.
			return indexer.execInmediateUnIndexObject(userCtx,objectOid,objectType);
		} catch (R01MSearchIndexerException sEx) {
			throw new EJBException(sEx);
		}
	}
}

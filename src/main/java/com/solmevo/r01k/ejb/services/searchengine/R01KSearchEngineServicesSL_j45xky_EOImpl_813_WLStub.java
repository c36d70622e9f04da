/*
 * Client-side proxy for the search-engine session bean: each business method and each EJBObject
 * method packs its arguments into an Object array, boxing int and boolean values, and hands them
 * to the RemoteReference taken from the StubInfo. Each call also passes a per-method descriptor
 * and the reflected Method at the same fixed index. The descriptors and the Method array are
 * static and shared by every instance, and the constructor fills them once, under the class lock,
 * before any call can use them. Results are cast back to the declared return type. Errors,
 * unchecked exceptions and each method's declared checked exceptions reach the caller unchanged,
 * while anything else is wrapped in RemoteRuntimeException.
 */
package com.solmevo.r01k.ejb.services.searchengine;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBObject;

import weblogic.ejb20.interfaces.BaseEJBObjectIntf;
import weblogic.rmi.extensions.RemoteRuntimeException;
import weblogic.rmi.extensions.server.RemoteReference;
import weblogic.rmi.extensions.server.RuntimeMethodDescriptor;
import weblogic.rmi.extensions.server.Stub;
import weblogic.rmi.internal.MethodDescriptor;
import weblogic.rmi.internal.StubInfo;
import weblogic.rmi.internal.StubInfoIntf;
import weblogic.rmi.utils.Utilities;

/**
 * Final proxy that implements the business interface together with EJBObject and the base EJB
 * object interface, so a caller holding any of those types can use it; every call is forwarded
 * through remoteRef.
 */
public final class R01KSearchEngineServicesSL_j45xky_EOImpl_813_WLStub
   extends Stub
   implements StubInfoIntf, R01KSearchEngineServicesSL, EJBObject, BaseEJBObjectIntf
{
    /**
     * The StubInfo this stub was built from; it supplies the remote reference, the interface list
     * used to build the method table, and the text returned by toString.
     */
    private final StubInfo stubinfo;
    /**
     * Read once from stubinfo in the constructor; every forwarding method calls invoke on it, so
     * it must be set before any business call.
     */
    private final RemoteReference remoteRef;

    /**
     * Reflected remote methods of the interfaces that stubinfo lists, shared by all instances.
     * Each forwarding method passes a fixed index into this array, and ensureInitialized used the
     * same index to build that method's descriptor, so the array order must line up with the
     * hard-coded positions 0 to 20.
     */
    private static Method[] methods;
    /**
     * Set only at the very end of ensureInitialized, so a failure part-way leaves it false and the
     * next constructor call retries the whole setup.
     */
    private static boolean initialized;
    /**
     * Cached Class of the business interface; it is null until the first descriptor is built, then
     * reused for the other twenty.
     */
    private static Class searchEngineServicesSLClass;
    /**
     * Loads a class by name and turns a ClassNotFoundException into a NoClassDefFoundError with
     * the same message; that error is unchecked, so ensureInitialized can call this inside an
     * expression without declaring a throws clause.
     */
    static Class classForName(String className) {
        try {
           return Class.forName(className);
        } catch (ClassNotFoundException e) {
           throw new NoClassDefFoundError (e.getMessage( ));
        }
    }


    /**
     * One descriptor per remote method, built once by ensureInitialized and paired with the Method
     * at the same index when invoke is called. The field order here differs from the assignment
     * order: execSaveQueryDescriptor takes index 14 and existsQueryDescriptor takes index 15.
     */
    private static RuntimeMethodDescriptor execDeleteGuideDescriptor ;
    private static RuntimeMethodDescriptor execGetResultsDescriptor ;
    private static RuntimeMethodDescriptor execGetSearchEngineQuerySentenceDescriptor ;
    private static RuntimeMethodDescriptor execInitSessionDescriptor ;
    private static RuntimeMethodDescriptor execInmediateIndexObjectDescriptor ;
    private static RuntimeMethodDescriptor execInmediateUnIndexObjectDescriptor ;
    private static RuntimeMethodDescriptor execLoadGuideDescriptor ;
    private static RuntimeMethodDescriptor execLoadGuideListDescriptor ;
    private static RuntimeMethodDescriptor execLoadQueryDescriptor ;
    private static RuntimeMethodDescriptor execLoadXMLGuideDescriptor ;
    private static RuntimeMethodDescriptor execProcessQueuedObjsToIndexDescriptor ;
    private static RuntimeMethodDescriptor execQueueObjectToIndexDescriptor ;
    private static RuntimeMethodDescriptor execQueueObjectToUnIndexDescriptor ;
    private static RuntimeMethodDescriptor execSaveGuideDescriptor ;
    private static RuntimeMethodDescriptor existsQueryDescriptor ;
    private static RuntimeMethodDescriptor execSaveQueryDescriptor ;
    /**
     * Descriptors for the five EJBObject methods, which occupy indexes 16 to 20 after the sixteen
     * business methods.
     */
    private static RuntimeMethodDescriptor getEJBHomeDescriptor ;
    private static RuntimeMethodDescriptor getHandleDescriptor ;
    private static RuntimeMethodDescriptor getPrimaryKeyDescriptor ;
    private static RuntimeMethodDescriptor isIdenticalDescriptor ;
    private static RuntimeMethodDescriptor removeDescriptor ;

    /**
     * Passes stubInfo to the Stub superclass, then makes sure the shared tables exist before it
     * reads the remote reference; if setup throws, the exception leaves the constructor and no
     * stub is produced.
     */
    public R01KSearchEngineServicesSL_j45xky_EOImpl_813_WLStub( StubInfo stubInfo ) {
        super( stubInfo );

        this.stubinfo = stubInfo;
        // Must finish before any method of this instance runs, because the forwarding methods read
        // the static descriptors and the methods array with no further check.
        ensureInitialized(stubinfo);
        this.remoteRef = stubinfo.getRemoteRef();
    }


    /**
     * Satisfies StubInfoIntf by returning the same object that was given to the constructor.
     */
    public StubInfo getStubInfo(){
        return stubinfo;
    }



    /**
     * Builds the static Method array and all 21 descriptors on first use. Because the method is
     * static synchronized it holds the class lock, so two stubs built at the same time cannot both
     * fill the tables. Later calls see initialized as true and return at once.
     */
    private static synchronized void ensureInitialized(StubInfo stubinfo)
    {
        if (initialized) return;

        // The array must hold at least 21 entries; otherwise an index read below throws
        // ArrayIndexOutOfBoundsException before initialized is set, and setup is retried on the
        // next construction.
        methods = Utilities.getRemoteRMIMethods(stubinfo.getInterfaces(stubinfo.getClassLoader()));

       	// Each descriptor pairs one Method with the business interface Class. The conditional
       	// expression loads that Class on this first line, and every later line finds it already
       	// cached. All 21 descriptors are built with the same flag arguments.
       	execDeleteGuideDescriptor = new MethodDescriptor(methods[0], (null != searchEngineServicesSLClass ? searchEngineServicesSLClass : (searchEngineServicesSLClass = classForName( "com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL")) ), false, true, false, false,0);
       	execGetResultsDescriptor = new MethodDescriptor(methods[1], (null != searchEngineServicesSLClass ? searchEngineServicesSLClass : (searchEngineServicesSLClass = classForName( "com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL")) ), false, true, false, false,0);
       	execGetSearchEngineQuerySentenceDescriptor = new MethodDescriptor(methods[2], (null != searchEngineServicesSLClass ? searchEngineServicesSLClass : (searchEngineServicesSLClass = classForName( "com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL")) ), false, true, false, false,0);
       	execInitSessionDescriptor = new MethodDescriptor(methods[3], (null != searchEngineServicesSLClass ? searchEngineServicesSLClass : (searchEngineServicesSLClass = classForName( "com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL")) ), false, true, false, false,0);
       	execInmediateIndexObjectDescriptor = new MethodDescriptor(methods[4], (null != searchEngineServicesSLClass ? searchEngineServicesSLClass : (searchEngineServicesSLClass = classForName( "com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL")) ), false, true, false, false,0);
       	execInmediateUnIndexObjectDescriptor = new MethodDescriptor(methods[5], (null != searchEngineServicesSLClass ? searchEngineServicesSLClass : (searchEngineServicesSLClass = classForName( "com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL")) ), false, true, false, false,0);
       	execLoadGuideDescriptor = new MethodDescriptor(methods[6], (null != searchEngineServicesSLClass ? searchEngineServicesSLClass : (searchEngineServicesSLClass = classForName( "com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL")) ), false, true, false, false,0);
       	execLoadGuideListDescriptor = new MethodDescriptor(methods[7], (null != searchEngineServicesSLClass ? searchEngineServicesSLClass : (searchEngineServicesSLClass = classForName( "com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL")) ), false, true, false, false,0);
       	execLoadQueryDescriptor = new MethodDescriptor(methods[8], (null != searchEngineServicesSLClass ? searchEngineServicesSLClass : (searchEngineServicesSLClass = classForName( "com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL")) ), false, true, false, false,0);
       	execLoadXMLGuideDescriptor = new MethodDescriptor(methods[9], (null != searchEngineServicesSLClass ? searchEngineServicesSLClass : (searchEngineServicesSLClass = classForName( "com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL")) ), false, true, false, false,0);
       	execProcessQueuedObjsToIndexDescriptor = new MethodDescriptor(methods[10], (null != searchEngineServicesSLClass ? searchEngineServicesSLClass : (searchEngineServicesSLClass = classForName( "com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL")) ), false, true, false, false,0);
       	execQueueObjectToIndexDescriptor = new MethodDescriptor(methods[11], (null != searchEngineServicesSLClass ? searchEngineServicesSLClass : (searchEngineServicesSLClass = classForName( "com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL")) ), false, true, false, false,0);
       	execQueueObjectToUnIndexDescriptor = new MethodDescriptor(methods[12], (null != searchEngineServicesSLClass ? searchEngineServicesSLClass : (searchEngineServicesSLClass = classForName( "com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL")) ), false, true, false, false,0);
       	execSaveGuideDescriptor = new MethodDescriptor(methods[13], (null != searchEngineServicesSLClass ? searchEngineServicesSLClass : (searchEngineServicesSLClass = classForName( "com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL")) ), false, true, false, false,0);
       	execSaveQueryDescriptor = new MethodDescriptor(methods[14], (null != searchEngineServicesSLClass ? searchEngineServicesSLClass : (searchEngineServicesSLClass = classForName( "com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL")) ), false, true, false, false,0);
       	existsQueryDescriptor = new MethodDescriptor(methods[15], (null != searchEngineServicesSLClass ? searchEngineServicesSLClass : (searchEngineServicesSLClass = classForName( "com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL")) ), false, true, false, false,0);
       	getEJBHomeDescriptor = new MethodDescriptor(methods[16], (null != searchEngineServicesSLClass ? searchEngineServicesSLClass : (searchEngineServicesSLClass = classForName( "com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL")) ), false, true, false, false,0);
       	getHandleDescriptor = new MethodDescriptor(methods[17], (null != searchEngineServicesSLClass ? searchEngineServicesSLClass : (searchEngineServicesSLClass = classForName( "com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL")) ), false, true, false, false,0);
       	getPrimaryKeyDescriptor = new MethodDescriptor(methods[18], (null != searchEngineServicesSLClass ? searchEngineServicesSLClass : (searchEngineServicesSLClass = classForName( "com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL")) ), false, true, false, false,0);
       	isIdenticalDescriptor = new MethodDescriptor(methods[19], (null != searchEngineServicesSLClass ? searchEngineServicesSLClass : (searchEngineServicesSLClass = classForName( "com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL")) ), false, true, false, false,0);
       	removeDescriptor = new MethodDescriptor(methods[20], (null != searchEngineServicesSLClass ? searchEngineServicesSLClass : (searchEngineServicesSLClass = classForName( "com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL")) ), false, true, false, false,0);

        // Set last, so only a fully built set of tables is ever marked ready.
        initialized = true;

    }


	/**
	 * Forwards the guide code as a one-element argument array. The remote method returns nothing,
	 * so the value invoke returns is ignored.
	 */
	public void execDeleteGuide(String guideCode) throws com.solmevo.r01m.exceptions.R01MSearchStorageException, java.rmi.RemoteException
	{

		Object _invoke_exception =null;

		try {
			Object _invoke_parms[] = new Object[1];
			_invoke_parms[0] = guideCode;

			// Index 0 matches the index used for execDeleteGuideDescriptor in ensureInitialized;
			// the descriptor and the Method must describe the same remote method.
			Object _invoke_return = remoteRef.invoke( null , execDeleteGuideDescriptor,_invoke_parms, methods[0]);
			return;
		 } catch (Error e) {
		 	throw e ;
		 } catch (RuntimeException e) {
		 	throw e;
		 } catch(com.solmevo.r01m.exceptions.R01MSearchStorageException e) {
		  	throw e;
		 } catch(java.rmi.RemoteException e) {
		 	throw e;
		 } catch (Throwable e) {
		 	throw new RemoteRuntimeException("Unexpected Exception", e);
		 }

	}

	/**
	 * Sends all nine query arguments in declaration order, slots 0 to 8, so the receiving side
	 * must read them by the same positions.
	 */
	public com.solmevo.r01m.objects.searchengine.results.R01MSearchResultItem [] execGetResults(String searchMethod, String searchGuide, String Query, String orderby, String ordertype, com.solmevo.r01m.objects.searchengine.query.R01MQueryObject queryObj, int maxResultSize, Object additionalFilters, Object contextVariables) throws com.solmevo.r01m.exceptions.R01MSearchPerformerException, java.rmi.RemoteException
	{

		Object _invoke_exception =null;

		try {
			Object _invoke_parms[] = new Object[9];
			_invoke_parms[0] = searchMethod;
			_invoke_parms[1] = searchGuide;
			_invoke_parms[2] = Query;
			_invoke_parms[3] = orderby;
			_invoke_parms[4] = ordertype;
			_invoke_parms[5] = queryObj;
			// The int is boxed because the argument array holds only objects; for example, a
			// maxResultSize of 50 travels as an Integer holding 50 in slot 6.
			_invoke_parms[6] = new Integer(maxResultSize);
			_invoke_parms[7] = additionalFilters;
			_invoke_parms[8] = contextVariables;

			// The result is cast to the array type. A null result passes through the cast and is
			// returned as null, while a value of another type raises ClassCastException, which the
			// RuntimeException clause rethrows unchanged.
			com.solmevo.r01m.objects.searchengine.results.R01MSearchResultItem[] _invoke_return_value = (com.solmevo.r01m.objects.searchengine.results.R01MSearchResultItem[] ) remoteRef.invoke( null , execGetResultsDescriptor,_invoke_parms, methods[1]);
			return _invoke_return_value ;
		 } catch (Error e) {
		 	throw e ;
		 } catch (RuntimeException e) {
		 	throw e;
		 } catch(com.solmevo.r01m.exceptions.R01MSearchPerformerException e) {
		  	throw e;
		 } catch(java.rmi.RemoteException e) {
		 	throw e;
		 } catch (Throwable e) {
		 	throw new RemoteRuntimeException("Unexpected Exception", e);
		 }

	}

	/**
	 * Takes the same nine arguments in the same order as execGetResults, but uses the descriptor
	 * and Method at index 2 and returns a String instead of result items.
	 */
	public String execGetSearchEngineQuerySentence(String searchMethod, String searchGuide, String Query, String orderby, String ordertype, com.solmevo.r01m.objects.searchengine.query.R01MQueryObject queryObj, int maxResultSize, Object additionalFilters, Object contextVariables) throws com.solmevo.r01m.exceptions.R01MSearchPerformerException, java.rmi.RemoteException
	{

		Object _invoke_exception =null;

		try {
			Object _invoke_parms[] = new Object[9];
			_invoke_parms[0] = searchMethod;
			_invoke_parms[1] = searchGuide;
			_invoke_parms[2] = Query;
			_invoke_parms[3] = orderby;
			_invoke_parms[4] = ordertype;
			_invoke_parms[5] = queryObj;
			_invoke_parms[6] = new Integer(maxResultSize);
			_invoke_parms[7] = additionalFilters;
			_invoke_parms[8] = contextVariables;

			String _invoke_return_value = (String ) remoteRef.invoke( null , execGetSearchEngineQuerySentenceDescriptor,_invoke_parms, methods[2]);
			return _invoke_return_value ;
		 } catch (Error e) {
		 	throw e ;
		 } catch (RuntimeException e) {
		 	throw e;
		 } catch(com.solmevo.r01m.exceptions.R01MSearchPerformerException e) {
		  	throw e;
		 } catch(java.rmi.RemoteException e) {
		 	throw e;
		 } catch (Throwable e) {
		 	throw new RemoteRuntimeException("Unexpected Exception", e);
		 }

	}

	/**
	 * Packs seven arguments: the elements array travels whole as the single slot 5, and the init
	 * flag goes to slot 6.
	 */
	public com.solmevo.r01m.objects.searchengine.results.R01MSessionSearchInitResult execInitSession(String idUser, String reachedApp, String lang, String idSession, com.solmevo.r01m.objects.searchengine.query.R01MQueryObject queryObj, com.solmevo.r01m.objects.searchengine.guide.R01MSearchGuideElement[] elements, boolean init) throws com.solmevo.r01m.exceptions.R01MSearchInitializeException, java.rmi.RemoteException
	{

		Object _invoke_exception =null;

		try {
			Object _invoke_parms[] = new Object[7];
			_invoke_parms[0] = idUser;
			_invoke_parms[1] = reachedApp;
			_invoke_parms[2] = lang;
			_invoke_parms[3] = idSession;
			_invoke_parms[4] = queryObj;
			_invoke_parms[5] = elements;
			// For example, an init value of true becomes a Boolean holding true; only its value
			// matters to the far side.
			_invoke_parms[6] = new Boolean(init);

			com.solmevo.r01m.objects.searchengine.results.R01MSessionSearchInitResult _invoke_return_value = (com.solmevo.r01m.objects.searchengine.results.R01MSessionSearchInitResult ) remoteRef.invoke( null , execInitSessionDescriptor,_invoke_parms, methods[3]);
			return _invoke_return_value ;
		 } catch (Error e) {
		 	throw e ;
		 } catch (RuntimeException e) {
		 	throw e;
		 } catch(com.solmevo.r01m.exceptions.R01MSearchInitializeException e) {
		  	throw e;
		 } catch(java.rmi.RemoteException e) {
		 	throw e;
		 } catch (Throwable e) {
		 	throw new RemoteRuntimeException("Unexpected Exception", e);
		 }

	}

	/**
	 * Forwards the user context, the queue id and a boxed timeout using index 4; the result comes
	 * back as a raw Map with unchecked key and value types.
	 */
	public Map execInmediateIndexObject(com.solmevo.r01m.context.R01MUserContext userContext, String queueId, int timeout) throws com.solmevo.r01m.exceptions.R01MSearchIndexerException, java.rmi.RemoteException
	{

		Object _invoke_exception =null;

		try {
			Object _invoke_parms[] = new Object[3];
			_invoke_parms[0] = userContext;
			_invoke_parms[1] = queueId;
			_invoke_parms[2] = new Integer(timeout);

			Map _invoke_return_value = (Map ) remoteRef.invoke( null , execInmediateIndexObjectDescriptor,_invoke_parms, methods[4]);
			return _invoke_return_value ;
		 } catch (Error e) {
		 	throw e ;
		 } catch (RuntimeException e) {
		 	throw e;
		 } catch(com.solmevo.r01m.exceptions.R01MSearchIndexerException e) {
		  	throw e;
		 } catch(java.rmi.RemoteException e) {
		 	throw e;
		 } catch (Throwable e) {
		 	throw new RemoteRuntimeException("Unexpected Exception", e);
		 }

	}

	/**
	 * Same argument layout as execInmediateIndexObject, but bound to index 5 and its own
	 * descriptor. Swapping the two indexes would pair this call with the other method's descriptor
	 * and Method.
	 */
	public Map execInmediateUnIndexObject(com.solmevo.r01m.context.R01MUserContext userContext, String queueId, int timeout) throws com.solmevo.r01m.exceptions.R01MSearchIndexerException, java.rmi.RemoteException
	{

		Object _invoke_exception =null;

		try {
			Object _invoke_parms[] = new Object[3];
			_invoke_parms[0] = userContext;
			_invoke_parms[1] = queueId;
			_invoke_parms[2] = new Integer(timeout);

			Map _invoke_return_value = (Map ) remoteRef.invoke( null , execInmediateUnIndexObjectDescriptor,_invoke_parms, methods[5]);
			return _invoke_return_value ;
		 } catch (Error e) {
		 	throw e ;
		 } catch (RuntimeException e) {
		 	throw e;
		 } catch(com.solmevo.r01m.exceptions.R01MSearchIndexerException e) {
		  	throw e;
		 } catch(java.rmi.RemoteException e) {
		 	throw e;
		 } catch (Throwable e) {
		 	throw new RemoteRuntimeException("Unexpected Exception", e);
		 }

	}

	/**
	 * Sends a single guide code through index 6 and returns the String result as received.
	 */
	public String execLoadGuide(String guideCode) throws com.solmevo.r01m.exceptions.R01MSearchStorageException, java.rmi.RemoteException
	{

		Object _invoke_exception =null;

		try {
			Object _invoke_parms[] = new Object[1];
			_invoke_parms[0] = guideCode;

			String _invoke_return_value = (String ) remoteRef.invoke( null , execLoadGuideDescriptor,_invoke_parms, methods[6]);
			return _invoke_return_value ;
		 } catch (Error e) {
		 	throw e ;
		 } catch (RuntimeException e) {
		 	throw e;
		 } catch(com.solmevo.r01m.exceptions.R01MSearchStorageException e) {
		  	throw e;
		 } catch(java.rmi.RemoteException e) {
		 	throw e;
		 } catch (Throwable e) {
		 	throw new RemoteRuntimeException("Unexpected Exception", e);
		 }

	}

	/**
	 * Takes no arguments, so an empty array rather than null is sent. The List result is cast
	 * without any check on its element types.
	 */
	public List execLoadGuideList() throws com.solmevo.r01m.exceptions.R01MSearchStorageException, java.rmi.RemoteException
	{

		Object _invoke_exception =null;

		try {
			Object _invoke_parms[] = new Object[0];

			List _invoke_return_value = (List ) remoteRef.invoke( null , execLoadGuideListDescriptor,_invoke_parms, methods[7]);
			return _invoke_return_value ;
		 } catch (Error e) {
		 	throw e ;
		 } catch (RuntimeException e) {
		 	throw e;
		 } catch(com.solmevo.r01m.exceptions.R01MSearchStorageException e) {
		  	throw e;
		 } catch(java.rmi.RemoteException e) {
		 	throw e;
		 } catch (Throwable e) {
		 	throw new RemoteRuntimeException("Unexpected Exception", e);
		 }

	}

	/**
	 * Fetches a stored query by its code through index 8; storage failures arrive as
	 * R01MSearchStorageException.
	 */
	public String execLoadQuery(String queryCode) throws com.solmevo.r01m.exceptions.R01MSearchStorageException, java.rmi.RemoteException
	{

		Object _invoke_exception =null;

		try {
			Object _invoke_parms[] = new Object[1];
			_invoke_parms[0] = queryCode;

			String _invoke_return_value = (String ) remoteRef.invoke( null , execLoadQueryDescriptor,_invoke_parms, methods[8]);
			return _invoke_return_value ;
		 } catch (Error e) {
		 	throw e ;
		 } catch (RuntimeException e) {
		 	throw e;
		 } catch(com.solmevo.r01m.exceptions.R01MSearchStorageException e) {
		  	throw e;
		 } catch(java.rmi.RemoteException e) {
		 	throw e;
		 } catch (Throwable e) {
		 	throw new RemoteRuntimeException("Unexpected Exception", e);
		 }

	}

	/**
	 * Shares the one-argument layout of execLoadGuide but uses index 9 and its own descriptor.
	 */
	public String execLoadXMLGuide(String guideCode) throws com.solmevo.r01m.exceptions.R01MSearchStorageException, java.rmi.RemoteException
	{

		Object _invoke_exception =null;

		try {
			Object _invoke_parms[] = new Object[1];
			_invoke_parms[0] = guideCode;

			String _invoke_return_value = (String ) remoteRef.invoke( null , execLoadXMLGuideDescriptor,_invoke_parms, methods[9]);
			return _invoke_return_value ;
		 } catch (Error e) {
		 	throw e ;
		 } catch (RuntimeException e) {
		 	throw e;
		 } catch(com.solmevo.r01m.exceptions.R01MSearchStorageException e) {
		  	throw e;
		 } catch(java.rmi.RemoteException e) {
		 	throw e;
		 } catch (Throwable e) {
		 	throw new RemoteRuntimeException("Unexpected Exception", e);
		 }

	}

	/**
	 * Sends three object arguments with no boxing through index 10. Its declared checked exception
	 * is R01MSearchIndexerQueueProcessorException, not the indexer exception used by the immediate
	 * index calls.
	 */
	public Map execProcessQueuedObjsToIndex(com.solmevo.r01m.context.R01MUserContext userContext, String searchGuide, String indexQueue) throws com.solmevo.r01m.exceptions.R01MSearchIndexerQueueProcessorException, java.rmi.RemoteException
	{

		Object _invoke_exception =null;

		try {
			Object _invoke_parms[] = new Object[3];
			_invoke_parms[0] = userContext;
			_invoke_parms[1] = searchGuide;
			_invoke_parms[2] = indexQueue;

			Map _invoke_return_value = (Map ) remoteRef.invoke( null , execProcessQueuedObjsToIndexDescriptor,_invoke_parms, methods[10]);
			return _invoke_return_value ;
		 } catch (Error e) {
		 	throw e ;
		 } catch (RuntimeException e) {
		 	throw e;
		 } catch(com.solmevo.r01m.exceptions.R01MSearchIndexerQueueProcessorException e) {
		  	throw e;
		 } catch(java.rmi.RemoteException e) {
		 	throw e;
		 } catch (Throwable e) {
		 	throw new RemoteRuntimeException("Unexpected Exception", e);
		 }

	}

	/**
	 * The forceQueue int is boxed as an Integer in slot 2 and the call goes through index 11;
	 * queue-processing failures pass through as their declared type.
	 */
	public Map execQueueObjectToIndex(com.solmevo.r01m.context.R01MUserContext userContext, String queueId, int forceQueue) throws com.solmevo.r01m.exceptions.R01MSearchIndexerQueueProcessorException, java.rmi.RemoteException
	{

		Object _invoke_exception =null;

		try {
			Object _invoke_parms[] = new Object[3];
			_invoke_parms[0] = userContext;
			_invoke_parms[1] = queueId;
			_invoke_parms[2] = new Integer(forceQueue);

			Map _invoke_return_value = (Map ) remoteRef.invoke( null , execQueueObjectToIndexDescriptor,_invoke_parms, methods[11]);
			return _invoke_return_value ;
		 } catch (Error e) {
		 	throw e ;
		 } catch (RuntimeException e) {
		 	throw e;
		 } catch(com.solmevo.r01m.exceptions.R01MSearchIndexerQueueProcessorException e) {
		  	throw e;
		 } catch(java.rmi.RemoteException e) {
		 	throw e;
		 } catch (Throwable e) {
		 	throw new RemoteRuntimeException("Unexpected Exception", e);
		 }

	}

	/**
	 * Mirrors execQueueObjectToIndex argument for argument, but uses index 12 and its own
	 * descriptor.
	 */
	public Map execQueueObjectToUnIndex(com.solmevo.r01m.context.R01MUserContext userContext, String queueId, int forceQueue) throws com.solmevo.r01m.exceptions.R01MSearchIndexerQueueProcessorException, java.rmi.RemoteException
	{

		Object _invoke_exception =null;

		try {
			Object _invoke_parms[] = new Object[3];
			_invoke_parms[0] = userContext;
			_invoke_parms[1] = queueId;
			_invoke_parms[2] = new Integer(forceQueue);

			Map _invoke_return_value = (Map ) remoteRef.invoke( null , execQueueObjectToUnIndexDescriptor,_invoke_parms, methods[12]);
			return _invoke_return_value ;
		 } catch (Error e) {
		 	throw e ;
		 } catch (RuntimeException e) {
		 	throw e;
		 } catch(com.solmevo.r01m.exceptions.R01MSearchIndexerQueueProcessorException e) {
		  	throw e;
		 } catch(java.rmi.RemoteException e) {
		 	throw e;
		 } catch (Throwable e) {
		 	throw new RemoteRuntimeException("Unexpected Exception", e);
		 }

	}

	/**
	 * Sends three strings in the order code, name, guide through index 13; like execDeleteGuide,
	 * it discards the invoke result.
	 */
	public void execSaveGuide(String guideCode, String guideName, String guide) throws com.solmevo.r01m.exceptions.R01MSearchStorageException, java.rmi.RemoteException
	{

		Object _invoke_exception =null;

		try {
			Object _invoke_parms[] = new Object[3];
			_invoke_parms[0] = guideCode;
			_invoke_parms[1] = guideName;
			_invoke_parms[2] = guide;

			Object _invoke_return = remoteRef.invoke( null , execSaveGuideDescriptor,_invoke_parms, methods[13]);
			return;
		 } catch (Error e) {
		 	throw e ;
		 } catch (RuntimeException e) {
		 	throw e;
		 } catch(com.solmevo.r01m.exceptions.R01MSearchStorageException e) {
		  	throw e;
		 } catch(java.rmi.RemoteException e) {
		 	throw e;
		 } catch (Throwable e) {
		 	throw new RemoteRuntimeException("Unexpected Exception", e);
		 }

	}

	/**
	 * Uses index 14 even though its descriptor field is declared after existsQueryDescriptor; it
	 * is the index used to build the descriptor that must agree, not the field order.
	 */
	public void execSaveQuery(String queryCode, String query) throws com.solmevo.r01m.exceptions.R01MSearchStorageException, java.rmi.RemoteException
	{

		Object _invoke_exception =null;

		try {
			Object _invoke_parms[] = new Object[2];
			_invoke_parms[0] = queryCode;
			_invoke_parms[1] = query;

			Object _invoke_return = remoteRef.invoke( null , execSaveQueryDescriptor,_invoke_parms, methods[14]);
			return;
		 } catch (Error e) {
		 	throw e ;
		 } catch (RuntimeException e) {
		 	throw e;
		 } catch(com.solmevo.r01m.exceptions.R01MSearchStorageException e) {
		  	throw e;
		 } catch(java.rmi.RemoteException e) {
		 	throw e;
		 } catch (Throwable e) {
		 	throw new RemoteRuntimeException("Unexpected Exception", e);
		 }

	}

	/**
	 * Declares only RemoteException, so any other checked exception from the far side falls to the
	 * Throwable clause and reaches the caller wrapped in RemoteRuntimeException.
	 */
	public boolean existsQuery (String queryCode) throws java.rmi.RemoteException
	{

		Object _invoke_exception =null;

		try {
			Object _invoke_parms[] = new Object[1];
			_invoke_parms[0] = queryCode;

			// The Boolean result is unboxed. A null result would throw NullPointerException, which
			// the RuntimeException clause rethrows unchanged.
			boolean _invoke_return_value = ((Boolean ) remoteRef.invoke( null , existsQueryDescriptor,_invoke_parms, methods[15])).booleanValue();
			return _invoke_return_value ;
		 } catch (Error e) {
		 	throw e ;
		 } catch (RuntimeException e) {
		 	throw e;
		 } catch(java.rmi.RemoteException e) {
		 	throw e;
		 } catch (Throwable e) {
		 	throw new RemoteRuntimeException("Unexpected Exception", e);
		 }

	}

	/**
	 * An EJBObject method forwarded exactly like the business methods, with an empty argument
	 * array and index 16.
	 */
	public javax.ejb.EJBHome getEJBHome( ) throws java.rmi.RemoteException
	{

		Object _invoke_exception =null;

		try {
			Object _invoke_parms[] = new Object[0];

			javax.ejb.EJBHome _invoke_return_value = (javax.ejb.EJBHome ) remoteRef.invoke( null , getEJBHomeDescriptor,_invoke_parms, methods[16]);
			return _invoke_return_value ;
		 } catch (Error e) {
		 	throw e ;
		 } catch (RuntimeException e) {
		 	throw e;
		 } catch(java.rmi.RemoteException e) {
		 	throw e;
		 } catch (Throwable e) {
		 	throw new RemoteRuntimeException("Unexpected Exception", e);
		 }

	}

	/**
	 * Returns the remote Handle obtained through index 17; no local copy is kept, so each call
	 * makes a remote round trip.
	 */
	public javax.ejb.Handle getHandle( ) throws java.rmi.RemoteException
	{

		Object _invoke_exception =null;

		try {
			Object _invoke_parms[] = new Object[0];

			javax.ejb.Handle _invoke_return_value = (javax.ejb.Handle ) remoteRef.invoke( null , getHandleDescriptor,_invoke_parms, methods[17]);
			return _invoke_return_value ;
		 } catch (Error e) {
		 	throw e ;
		 } catch (RuntimeException e) {
		 	throw e;
		 } catch(java.rmi.RemoteException e) {
		 	throw e;
		 } catch (Throwable e) {
		 	throw new RemoteRuntimeException("Unexpected Exception", e);
		 }

	}

	/**
	 * Index 18; the cast to Object never fails, so only invoke itself can raise an exception here.
	 */
	public Object getPrimaryKey( ) throws java.rmi.RemoteException
	{

		Object _invoke_exception =null;

		try {
			Object _invoke_parms[] = new Object[0];

			Object _invoke_return_value = (Object ) remoteRef.invoke( null , getPrimaryKeyDescriptor,_invoke_parms, methods[18]);
			return _invoke_return_value ;
		 } catch (Error e) {
		 	throw e ;
		 } catch (RuntimeException e) {
		 	throw e;
		 } catch(java.rmi.RemoteException e) {
		 	throw e;
		 } catch (Throwable e) {
		 	throw new RemoteRuntimeException("Unexpected Exception", e);
		 }

	}

	/**
	 * Sends the other EJBObject to the remote side for comparison rather than comparing locally.
	 * It uses index 19 and the same Boolean unboxing as existsQuery.
	 */
	public boolean isIdentical (EJBObject obj) throws java.rmi.RemoteException
	{

		Object _invoke_exception =null;

		try {
			Object _invoke_parms[] = new Object[1];
			_invoke_parms[0] = obj;

			boolean _invoke_return_value = ((Boolean ) remoteRef.invoke( null , isIdenticalDescriptor,_invoke_parms, methods[19])).booleanValue();
			return _invoke_return_value ;
		 } catch (Error e) {
		 	throw e ;
		 } catch (RuntimeException e) {
		 	throw e;
		 } catch(java.rmi.RemoteException e) {
		 	throw e;
		 } catch (Throwable e) {
		 	throw new RemoteRuntimeException("Unexpected Exception", e);
		 }

	}

	/**
	 * Index 20. Both declared checked exceptions, RemoteException and RemoveException, pass
	 * through unchanged; they are unrelated types, so their catch order does not change which
	 * clause applies.
	 */
	public void remove( ) throws java.rmi.RemoteException, javax.ejb.RemoveException
	{

		Object _invoke_exception =null;

		try {
			Object _invoke_parms[] = new Object[0];

			Object _invoke_return = remoteRef.invoke( null , removeDescriptor,_invoke_parms, methods[20]);
			return;
		 } catch (Error e) {
		 	throw e ;
		 } catch (RuntimeException e) {
		 	throw e;
		 } catch(java.rmi.RemoteException e) {
		 	throw e;
		 } catch(javax.ejb.RemoveException e) {
		  	throw e;
		 } catch (Throwable e) {
		 	throw new RemoteRuntimeException("Unexpected Exception", e);
		 }

	}

/**
 * Returns the text of stubinfo rather than the default class-name-and-hash form, and makes no
 * remote call.
 */
public String toString() { return stubinfo.toString(); }
}

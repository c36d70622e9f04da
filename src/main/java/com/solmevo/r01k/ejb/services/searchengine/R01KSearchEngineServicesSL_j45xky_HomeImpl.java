/*
 * Serves as the home for a stateless session bean. Callers get a bean reference from create and
 * remove beans by key or handle, and each operation is passed to the StatelessEJBHome superclass
 * with its own MethodDescriptor. Class objects for the remote interface and the EO implementation
 * are loaded by name on first use and cached in static fields. The static initializer must resolve
 * the no-argument ejbCreate method before any instance can exist.
 */
package com.solmevo.r01k.ejb.services.searchengine;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

import weblogic.ejb20.internal.MethodDescriptor;

/**
 * The bean class "home" forwards all the EJBHome methods to its superclass.
 */
public final class R01KSearchEngineServicesSL_j45xky_HomeImpl extends weblogic.ejb20.internal.StatelessEJBHome implements com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSLHome, weblogic.utils.PlatformConstants {


	public MethodDescriptor	md_eo_existsQuery_S;
	public MethodDescriptor	md_eo_execLoadXMLGuide_S;
	public MethodDescriptor	md_eo_execQueueObjectToIndex_com_solmevo_r01m_context_R01MUserContextSi;
	public MethodDescriptor	md_eo_execQueueObjectToUnIndex_com_solmevo_r01m_context_R01MUserContextSi;
	public MethodDescriptor	md_eo_execLoadQuery_S;
	public MethodDescriptor	md_eo_execInmediateUnIndexObject_com_solmevo_r01m_context_R01MUserContextSi;
	public MethodDescriptor	md_eo_execSaveQuery_SS;
	public MethodDescriptor	md_eo_execDeleteGuide_S;
	public MethodDescriptor	md_eo_execLoadGuideList;
	public MethodDescriptor	md_eo_execInitSession_SSSScom_ejie_r01m_objects_searchengine_query_R01MQueryObjectAcom_ejie_r01m_objects_searchengine_guide_R01MSearchGuideElementb;
	public MethodDescriptor	md_eo_execProcessQueuedObjsToIndex_com_solmevo_r01m_context_R01MUserContextSS;
	public MethodDescriptor	md_eo_execGetSearchEngineQuerySentence_SSSSScom_ejie_r01m_objects_searchengine_query_R01MQueryObjectiOO;
	public MethodDescriptor	md_eo_execGetResults_SSSSScom_ejie_r01m_objects_searchengine_query_R01MQueryObjectiOO;
	public MethodDescriptor	md_eo_execLoadGuide_S;
	public MethodDescriptor	md_eo_execInmediateIndexObject_com_solmevo_r01m_context_R01MUserContextSi;
	public MethodDescriptor	md_eo_execSaveGuide_SSS;
	public MethodDescriptor	md_ejbCreate;
	/**
	 * Set once in the static initializer from the remote interface class.
	 */
	private static java.lang.reflect.Method	ejbCreateMethod;
	private static java.lang.reflect.Method	postEjbCreateMethod;
	public MethodDescriptor	md_eo_remove;
	public MethodDescriptor	md_ejbRemove_javax_ejb_Handle;
	public MethodDescriptor	md_ejbRemove_O;

	/**
	 * Null until classForName first loads the class; later ternary checks reuse the cached object.
	 */
	static Class	remoteInterfaceClass;

	static Class	eoImplClass;

	static {
		// Initialize "create" methods
		try {		
			// A null parameter array makes getMethod look up the no-argument ejbCreate. A missing
			// interface class raises NoClassDefFoundError, an Error that passes this catch; a
			// missing method becomes the AssertionError below.
			ejbCreateMethod	= ( remoteInterfaceClass == null ? (remoteInterfaceClass = classForName("com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_Intf"))						: remoteInterfaceClass)
				.getMethod("ejbCreate", null); 
		} catch (Exception e) {
			// Throwing here makes the class fail to initialize, so a mismatched interface shows up
			// at load time, not on the first create.
			throw new AssertionError("Unable to find expected methods.  " +
					 "Please check your classpath for stale versions of " +
					 "your ejb classes and re-run weblogic.ejbc");
		}
	}

	/**
	 * No-arg constructor uses <tt>R01KSearchEngineServicesSL_j45xky_EOImpl</tt> as the EO implementation class.
	 */
	public R01KSearchEngineServicesSL_j45xky_HomeImpl()
	{
		// The superclass receives the EO implementation class, which is cached so later homes skip
		// Class.forName.
		super(eoImplClass == null ? (eoImplClass = classForName("com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL_j45xky_EOImpl"))								: eoImplClass);
	}

	/**
	 * Creates a new EJBObject and returns a remote reference for it.
	 * @exception javax.ejb.CreateException if an ejbCreate method is not successfully invoked.
	 * @exception RemoteException on rmi communication failures.
	 */
	public com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL
	 create()
                
              throws CreateException, java.rmi.RemoteException	{
	
		try {
		// The cast assumes the superclass returns an object implementing the remote interface; a
		// failed cast lands in the catch below.
		return (com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL) super.create(md_ejbCreate );

		} catch (Exception e) {
			// Declared checked exceptions pass through unchanged. Anything else, such as a
			// NullPointerException, becomes CreateException("Error while creating bean:
			// java.lang.NullPointerException"), which keeps only the toString text and not the
			// cause.
			if (e instanceof RemoteException ) {
				throw (RemoteException) e;
			}
			if (e instanceof CreateException ) {
				throw (CreateException) e;
			}
	
			throw new CreateException("Error while creating bean: " + e.toString());
		}
	}


	
	public void remove(Object key)
	 throws RemoteException, javax.ejb.RemoveException {
		// Removal by key is done by the superclass, selected by md_ejbRemove_O.
		super.remove( md_ejbRemove_O, key);
	}

	public void remove(javax.ejb.Handle h)	
		      throws RemoteException, javax.ejb.RemoveException {
		super.remove( md_ejbRemove_javax_ejb_Handle, h);
	}


	/**
	 * Loads a class by name, reporting a missing class as a NoClassDefFoundError.
	 */
	static Class classForName(String className) {
		// Turning the checked exception into an Error lets field initializers and the super call
		// use this without a try block.
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException cnf) {
			throw new NoClassDefFoundError(cnf.getMessage());
		}
	}
}

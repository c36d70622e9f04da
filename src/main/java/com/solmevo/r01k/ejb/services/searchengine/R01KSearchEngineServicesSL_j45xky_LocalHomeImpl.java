/*
 * Implements a local home on top of StatelessEJBLocalHome. The constructor hands it the class
 * named R01KSearchEngineServicesSL_j45xky_ELOImpl, and create and remove delegate to the
 * superclass together with public MethodDescriptor fields. Class objects are resolved lazily
 * through class$ and cached in static fields. At class load, the static block looks up ejbCreate
 * on the implementation interface.
 */
package com.solmevo.r01k.ejb.services.searchengine;

import java.lang.reflect.Method;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.RemoveException;

import weblogic.ejb20.internal.MethodDescriptor;
import weblogic.ejb20.internal.StatelessEJBLocalHome;
import weblogic.utils.PlatformConstants;

public final class R01KSearchEngineServicesSL_j45xky_LocalHomeImpl extends StatelessEJBLocalHome implements
		R01KSearchEngineServicesSLLocalHome, PlatformConstants {

	/**
	 * These descriptors start null and are passed through by create and remove exactly as stored.
	 */
	public MethodDescriptor md_eo_existsQuery_S;

	public MethodDescriptor md_eo_execLoadXMLGuide_S;

	public MethodDescriptor md_eo_execQueueObjectToIndex_com_solmevo_r01m_context_R01MUserContextSi;

	public MethodDescriptor md_eo_execQueueObjectToUnIndex_com_solmevo_r01m_context_R01MUserContextSi;

	public MethodDescriptor md_eo_execLoadQuery_S;

	public MethodDescriptor md_eo_execInmediateUnIndexObject_com_solmevo_r01m_context_R01MUserContextSi;

	public MethodDescriptor md_eo_execSaveQuery_SS;

	public MethodDescriptor md_eo_execDeleteGuide_S;

	public MethodDescriptor md_eo_execLoadGuideList;

	public MethodDescriptor md_eo_execInitSession_SSSScom_ejie_r01m_objects_searchengine_query_R01MQueryObjectAcom_ejie_r01m_objects_searchengine_guide_R01MSearchGuideElementb;

	public MethodDescriptor md_eo_execProcessQueuedObjsToIndex_com_solmevo_r01m_context_R01MUserContextSS;

	public MethodDescriptor md_eo_execGetSearchEngineQuerySentence_SSSSScom_ejie_r01m_objects_searchengine_query_R01MQueryObjectiOO;

	public MethodDescriptor md_eo_execGetResults_SSSSScom_ejie_r01m_objects_searchengine_query_R01MQueryObjectiOO;

	public MethodDescriptor md_eo_execLoadGuide_S;

	public MethodDescriptor md_eo_execInmediateIndexObject_com_solmevo_r01m_context_R01MUserContextSi;

	public MethodDescriptor md_eo_execSaveGuide_SSS;

	public MethodDescriptor md_ejbCreate;

	private static Method mth_ejbCreate;

	private static Method mth_postejbCreate;

	public MethodDescriptor md_eo_remove;

	public MethodDescriptor md_ejbRemove_O;

	/**
	 * This field and eloImplClass cache the results of class$; null means the class has not been
	 * loaded yet.
	 */
	static Class intfClass;

	static Class eloImplClass;

	static {
		try {
			// A null parameter-type argument means a method with no parameters. Any failure here
			// becomes AssertionError, which stops the class from initializing.
			mth_ejbCreate = ((intfClass == null ? (intfClass = class$(new StringBuffer()
					.append("com.solmevo.r01k.ejb.services.searchengine.")
					.append("R01KSearchEngineServicesSL_j45xky_Intf").toString()))
					: intfClass)).getMethod("ejbCreate", null);
		} catch (Exception e1) {
			throw new AssertionError(
					"Unable to find expected methods.  Please check your classpath for stale versions of your ejb classes and re-run weblogic.ejbc");
		}
	}

	public R01KSearchEngineServicesSL_j45xky_LocalHomeImpl() {
		// If the named class is absent, class$ throws NoClassDefFoundError, so construction fails
		// before the superclass runs.
		super((eloImplClass == null ? (eloImplClass = class$(new StringBuffer()
				.append("com.solmevo.r01k.ejb.services.searchengine.")
				.append("R01KSearchEngineServicesSL_j45xky_ELOImpl").toString())) : eloImplClass));
	}

	/**
	 * EJBException and CreateException are rethrown as they are. Any other exception is replaced
	 * by a CreateException carrying only its text. For example, IllegalStateException("x") becomes
	 * "Error while creating bean: java.lang.IllegalStateException: x".
	 */
	public R01KSearchEngineServicesSLLocal create() throws CreateException {
		try {
			return (R01KSearchEngineServicesSLLocal) super.create(md_ejbCreate);
		} catch (Exception _e) {
			if (_e instanceof EJBException)
				throw (EJBException) _e;
			if (_e instanceof CreateException)
				throw (CreateException) _e;
			throw new CreateException(new StringBuffer().append("Error while creating bean: ").append(_e.toString()).toString());
		}
	}

	public void remove(Object pk) throws RemoveException {
		// The primary key goes to the superclass unchanged together with md_ejbRemove_O; a
		// RemoveException from there propagates.
		super.remove(md_ejbRemove_O, pk);
	}

	/**
	 * Turns ClassNotFoundException into NoClassDefFoundError, so a missing class surfaces as an
	 * Error instead of a checked exception.
	 */
	static Class class$(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}

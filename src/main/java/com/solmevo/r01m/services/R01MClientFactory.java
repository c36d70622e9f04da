package com.solmevo.r01m.services;

import com.solmevo.r01f.reflection.ReflectionException;
import com.solmevo.r01f.reflection.ReflectionUtils;
import com.solmevo.r01f.xmlproperties.XMLProperties;
import com.solmevo.r01m.context.R01MUserContext;
import com.solmevo.r01m.utils.R01MConstants;

/**
 * Factoria de los APIs de r01m.
 * Los APIs del gestor de contenidos y de portales pertenecen a un sistema externo que no forma parte
 * de este programa: se entrega la implementacion configurada en r01m.properties.xml
 * (contentServer/contentAPIImplClassName y portalAPIImplClassName, constructor (userCtx,oid));
 * si no se ha configurado su obtencion lanza UnsupportedOperationException.
 */
public class R01MClientFactory {
///////////////////////////////////////////////////////////////////////////////////////////////
// APIS DEL BUSCADOR
///////////////////////////////////////////////////////////////////////////////////////////////
	public static R01MSearchEngineConfigAPI getSearchEngineConfigAPI() {
		// Each call returns a new instance. The typology, guide-definition and metadata-storage
		// APIs keep their loaded files in static fields, so all instances share them.
		return new R01MSearchEngineConfigAPI();
	}
	public static R01MSearchMetaDataStorageConfigAPI getSearchMetaDataStorageConfigAPI() {
		return new R01MSearchMetaDataStorageConfigAPI();
	}
	public static R01MTypologyConfigAPI getTypologyConfigAPI() {
		return new R01MTypologyConfigAPI();
	}
	public static R01MSearchEnginePersistenceAPI getSearchEnginePersistenceAPI() {
		return new R01MSearchEnginePersistenceAPI();
	}
	
///////////////////////////////////////////////////////////////////////////////////////////////
// APIS DEL GESTOR DE CONTENIDOS Y DE PORTALES (sistema externo)
///////////////////////////////////////////////////////////////////////////////////////////////
	public static R01MContentManagerAPI getContentModelAPI(final R01MUserContext userCtx) {
		// The content model API is built with a null oid, but the configured class must still have
		// the (R01MUserContext,String) constructor.
		return (R01MContentManagerAPI)_externalAPI("R01MContentManagerAPI","contentAPIImplClassName",userCtx,null);
	}
	public static R01MContentDataAPI getContentDataAPI(final R01MUserContext userCtx,final String contentOid) {
		// Both content getters read contentAPIImplClassName, so the one configured class must
		// implement both interfaces; otherwise the cast throws ClassCastException.
		return (R01MContentDataAPI)_externalAPI("R01MContentDataAPI","contentAPIImplClassName",userCtx,contentOid);
	}
	public static R01MPortalManagerAPI getPortalModelAPI(final R01MUserContext userCtx,final String portalOid) {
		// The same applies to the portal getters and portalAPIImplClassName.
		return (R01MPortalManagerAPI)_externalAPI("R01MPortalManagerAPI","portalAPIImplClassName",userCtx,portalOid);
	}
	public static R01MPortalDataAPI getPortalDataAPI(final R01MUserContext userCtx,final String portalOid) {
		return (R01MPortalDataAPI)_externalAPI("R01MPortalDataAPI","portalAPIImplClassName",userCtx,portalOid);
	}
	/**
	 * Reads contentServer/<implProperty> from the r01m properties and builds the class with
	 * (userCtx,oid). The result is never null.
	 */
	private static Object _externalAPI(final String api,final String implProperty,final R01MUserContext userCtx,final String oid) {
		String implClassName = XMLProperties.get(R01MConstants.API_APPCODE,"contentServer/" + implProperty);
		Object outAPI = null;
		try {
			if (implClassName != null) outAPI = ReflectionUtils.getObjectInstance(implClassName,
																				 new Class[] {R01MUserContext.class,String.class},new Object[] {userCtx,oid},
																				 false);
		} catch(ReflectionException refEx) {
			// A reflection failure is treated like a missing property. The cause is dropped.
			outAPI = null;
		}
		if (outAPI == null) throw new UnsupportedOperationException("El API " + api + " pertenece al gestor de contenidos / portales, un sistema externo que no esta disponible");
		return outAPI;
	}
}

package com.solmevo.r01m.services;

import com.solmevo.r01m.context.R01MUserContext;

/**
 * Factoria de los APIs de r01m.
 * Los APIs del gestor de contenidos y de portales pertenecen a un sistema externo que no forma parte
 * de este programa: mientras no se disponga de ellos su obtencion lanza UnsupportedOperationException.
 */
public class R01MClientFactory {
///////////////////////////////////////////////////////////////////////////////////////////////
// APIS DEL BUSCADOR
///////////////////////////////////////////////////////////////////////////////////////////////
	public static R01MSearchEngineConfigAPI getSearchEngineConfigAPI() {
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
		throw _notAvailable("R01MContentManagerAPI");
	}
	public static R01MContentDataAPI getContentDataAPI(final R01MUserContext userCtx,final String contentOid) {
		throw _notAvailable("R01MContentDataAPI");
	}
	public static R01MPortalManagerAPI getPortalModelAPI(final R01MUserContext userCtx,final String portalOid) {
		throw _notAvailable("R01MPortalManagerAPI");
	}
	public static R01MPortalDataAPI getPortalDataAPI(final R01MUserContext userCtx,final String portalOid) {
		throw _notAvailable("R01MPortalDataAPI");
	}
	private static UnsupportedOperationException _notAvailable(final String api) {
		return new UnsupportedOperationException("El API " + api + " pertenece al gestor de contenidos / portales, un sistema externo que no esta disponible");
	}
}

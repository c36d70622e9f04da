package com.solmevo.r01k.searchorchestrator.indexer.queueprocessors;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01k.searchorchestrator.indexer.indexers.R01KSearchEngineIndexer;
import com.solmevo.r01m.context.R01MUserContext;
import com.solmevo.r01m.exceptions.R01MContentModelException;
import com.solmevo.r01m.exceptions.R01MPortalModelException;
import com.solmevo.r01m.exceptions.R01MSearchIndexerException;
import com.solmevo.r01m.exceptions.R01MSearchIndexerQueueProcessorException;
import com.solmevo.r01m.exceptions.R01MSecurityException;
import com.solmevo.r01m.objects.contentmodel.R01MContent;
import com.solmevo.r01m.objects.misc.R01MOperationInModelObjectResult;
import com.solmevo.r01m.objects.portalmodel.R01MPage;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableContent;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexablePortalPage;
import com.solmevo.r01m.services.R01MClientFactory;
import com.solmevo.r01m.services.R01MPortalManagerAPI;
import com.solmevo.r01m.utils.R01MConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

/**
 * Clase que se encarga de recorrer la cola de objetos a indexar, indexandolos y
 * quitandolos de la propia cola
 */
public class R01KObjectsToIndexProcessor {
	// Atributos ---------------------------------------------------------------------------------------------
	static final String[] ObjectTypesDescription = {"CONTENIDO","DOCUMENTO","ARCHIVO DE DATOS","PORTAL","PORTAL_PAGE"};
	
	/**
	 * The level is read once when the class loads; changing the logger level later does not switch
	 * these debug messages on or off.
	 */
	private static boolean DEBUG = R01FLog.getLogLevel("r01k.indexerProcessor").intValue() != Level.OFF.intValue();
	
	private R01MUserContext _userCtx;
	private R01KIndexerObjectsToProcessQueueManager _objsToIndexQueueManager;
	
	// Constructor -------------------------------------------------------------------------------------------
	public R01KObjectsToIndexProcessor() {		
	}
	/**
	 * Both the user context and the queue manager are required by the processing methods; the
	 * no-argument constructor leaves them null, so queue methods would fail with
	 * NullPointerException.
	 */
	public R01KObjectsToIndexProcessor(final R01MUserContext newUserCtx,
									   final R01KIndexerObjectsToProcessQueueManager newObjsToIndexQueueManager) {
		_userCtx = newUserCtx;
		_objsToIndexQueueManager = newObjsToIndexQueueManager;
	}
	// Logic -------------------------------------------------------------------------------------------------
	/**
	 * Procesa los objetos a indexar
	 * @param filter el filtro
	 * @param indexers los indexadores mediante los cuales indexar el objeto procesado
	 * @return un array con el resultado de las operaciones de indexación
	 * @throws R01MSearchIndexerQueueProcessorException si se produce un error en la indexación
	 */
	public R01MOperationInModelObjectResult[] processObjectsToIndex(final R01KObjectsToIndexFilter filter,final R01KSearchEngineIndexer[] indexers)
	throws R01MSearchIndexerQueueProcessorException {
		if (DEBUG) R01FLog.to("r01k.indexerProcessor").info("\r\n\r\n\r\n\r\n%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%% INICIO INDEXACION %%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");
		////////////////////////////////////////////////////////////////////////////////////////
		// [0] - Se eliminan de la cola los objetos que están en cola para indexar, pero
		//		 su indexación es innecesaria porque después hay un regitro para desindexar dicho objeto
		////////////////////////////////////////////////////////////////////////////////////////
		if (DEBUG) R01FLog.to("r01k.indexerProcessor").info("\r\n\r\n%%%%% INDEXACION PASO 0: Eliminando de la cola indexaciones sobre las cuales tambien hay peticiones de desindexacion (la indexacion sobra)");
		// Purging runs before reading the queue so that objects which also have a later unindex
		// request are not indexed only to be removed again in the same cycle.
		_objsToIndexQueueManager.execPurgeInvalidRecordsFromQueue();
		////////////////////////////////////////////////////////////////////////////////////////
		// [1] - Se obtienen los oids de objetos a ser indexados
		////////////////////////////////////////////////////////////////////////////////////////
		List objsToIndex = _objsToIndexQueueManager.execGetObjectsToIndexFromQueue(filter);
		////////////////////////////////////////////////////////////////////////////////////////
		// [2] - Se indexan uno a uno
		////////////////////////////////////////////////////////////////////////////////////////
		List outResults = new ArrayList();
		if (objsToIndex != null && objsToIndex.size() > 0) {
			R01MOperationInModelObjectResult currResult = null;
			for (int i=0; i<objsToIndex.size(); i++) {
				R01KObjectToIndexVO currObjToIndexVO = (R01KObjectToIndexVO)objsToIndex.get(i);
				String currObjOid = currObjToIndexVO.getOid();
				int currObjType = currObjToIndexVO.getObjectType();		
				
				// A null result means the object type matched no case in _indexObject (only 0, 1,
				// 2 and 4 are handled); such entries are still extracted from the queue and a null
				// is added to the returned array.
				currResult = _indexObject(indexers,currObjOid,currObjType);
				
				// The queue entry is extracted whether or not indexing succeeded, so a failed
				// object is not retried by the next run; its only trace is the error row written
				// by _saveError below.
				_objsToIndexQueueManager.execExtractObjectToIndexFromQueue(currObjOid,currObjType);
				if (currResult != null) {
					if (!currResult.isOperationOK()) {
						R01FLog.to("r01k.indexerProcessor").severe("\n\n\t[[[[[[[[[[[[[[[[[[[[[[[[[ERROR INDEXADOR]] ]]]]]]]]]]]]]]]]]\r\n" + currResult.getMsg());
						_saveError(0,currObjOid,currObjType,currResult.getMsg());
					}
				}
				// ObjectTypesDescription has five entries, so this lookup throws
				// ArrayIndexOutOfBoundsException for a type outside 0..4 when DEBUG is on; with
				// DEBUG off the type is never used as an index here.
				if (DEBUG) R01FLog.to("r01k.indexerProcessor").info("\r\n\r\n%%%%% INDEXACION objeto " + currObjOid + " de tipo " + ObjectTypesDescription[currObjType] + " indexado " + (currResult != null && currResult.isOperationOK() ? "CORRECTAMENTE" : "CON ERROR!!"));
				// The returned array keeps queue order and has one slot per queue entry, including
				// null slots for unhandled types.
				outResults.add(currResult);
			}
		} else {
			if (DEBUG) R01FLog.to("r01k.indexerProcessor").info("NO hay indexaciones pendientes....");
		}
		
		if (DEBUG) R01FLog.to("r01k.indexerProcessor").info("%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%% INDEXACION FINALIZADA %%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%\r\n\r\n\r\n\r\n\r\n");
		// Salida
		return (R01MOperationInModelObjectResult[])outResults.toArray(new R01MOperationInModelObjectResult[outResults.size()]);
	}
	/**
	 * Procesa los objetos a desindexar
	 * @param filter el filtro
	 * @param indexers los indexadores mediante los cuales realizar la porición de proceso referente a la desindexación
	 * @return un array con el resultado de las operaciones de desindexación
	 * @throws R01MSearchIndexerQueueProcessorException si se produce un error en la desindexación
	 */
	public R01MOperationInModelObjectResult[] processObjectsToUnIndex(final R01KObjectsToIndexFilter filter,final R01KSearchEngineIndexer[] indexers)
	throws R01MSearchIndexerQueueProcessorException {
		if (DEBUG) R01FLog.to("r01k.indexerProcessor").info("\r\n\r\n\r\n\r\n\r\n%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%% INICIO DESINDEXACION %%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");
		////////////////////////////////////////////////////////////////////////////////////////
		// [1] - Se obtienen los oids de objetos a ser desindexados
		////////////////////////////////////////////////////////////////////////////////////////
		List objsToUnIndex = _objsToIndexQueueManager.execGetObjectsToUnIndexFromQueue(filter);
		////////////////////////////////////////////////////////////////////////////////////////
		// [2] - Se desindexan
		////////////////////////////////////////////////////////////////////////////////////////
		List outResults = new ArrayList();
		if (objsToUnIndex != null && objsToUnIndex.size() > 0) {
			R01MOperationInModelObjectResult currResult = null;
			for (int i=0; i<objsToUnIndex.size(); i++) {
				R01KObjectToIndexVO currObjToUnIndexVO = (R01KObjectToIndexVO)objsToUnIndex.get(i);

				String currObjOid = currObjToUnIndexVO.getOid();
				int currObjType = currObjToUnIndexVO.getObjectType();

				// _unIndexObject never returns null, so every entry here yields a result object,
				// even for types it does not handle.
				currResult = _unIndexObject(indexers,currObjOid,currObjType);
				
				// As with indexing, the entry leaves the unindex queue even if unindexing failed;
				// the failure is kept only through _saveError with operation type 1.
				_objsToIndexQueueManager.execExtractObjectToUnIndexFromQueue(currObjOid,currObjType);
				if (currResult != null) {
					if (!currResult.isOperationOK()) {
						R01FLog.to("r01k.indexerProcessor").severe("\n\n\t[[[[[[[[[[[[[[[[[[[[[[[[[ERROR DESINDEXADOR]] ]]]]]]]]]]]]]]]]]\r\n" + currResult.getMsg());
						_saveError(1,currObjOid,currObjType,currResult.getMsg());
					}
				}
				// Same bounded lookup as in indexing: a type outside 0..4 throws here only when
				// DEBUG is on.
				if (DEBUG) R01FLog.to("r01k.indexerProcessor").info("... objeto " + currObjOid + " de tipo " + ObjectTypesDescription[currObjType] + " desindexado " + (currResult != null && currResult.isOperationOK() ? "CORRECTAMENTE" : "CON ERROR!!"));
				
				if (DEBUG) R01FLog.to("r01k.indexerProcessor").finest("INDEXERPROCESSOREJB > " + ObjectTypesDescription[currObjType] + " de oid" + currObjOid + "!!!Desindexado!!!");
				
				outResults.add(currResult);
			}
		} else {
			if (DEBUG) R01FLog.to("r01k.indexerProcessor").info("NO hay des-indexaciones pendientes....");
		}
		if (DEBUG) R01FLog.to("r01k.indexerProcessor").info("%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%% DESINDEXACION FINALIZADA %%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%\r\n\r\n\r\n");
		// Salida
		return (R01MOperationInModelObjectResult[])outResults.toArray(new R01MOperationInModelObjectResult[outResults.size()]);
	}
	/**
	 * Indexar un objeto en concreto y a instantes, sin necesidad de pasar por la cola de objOid, objType a indexar
	 * @param objOid el oid
	 * @param objType el tipo
	 * @param indexers los indexadores a usar para realizar la indexación
	 * @return el resultado de la indexación
	 * @throws R01MSearchIndexerQueueProcessorException si se produce un error
	 */
	public R01MOperationInModelObjectResult inmediateIndexObject(final String objOid,final int objType,final R01KSearchEngineIndexer[] indexers) 
	throws R01MSearchIndexerQueueProcessorException {
		if (DEBUG) R01FLog.to("r01k.indexerProcessor").info("\r\n\r\n\r\n\r\n%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%% INICIO INDEXACION %%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");
		////////////////////////////////////////////////////////////////////////////////////////
		// Indexación del objOid, objType
		////////////////////////////////////////////////////////////////////////////////////////
		R01MOperationInModelObjectResult result = _indexObject(indexers,objOid,objType);
		////////////////////////////////////////////////////////////////////////////////////////     
		if (result != null && !result.isOperationOK()) {
			R01FLog.to("r01k.indexerProcessor").severe("\n\n\t[[[[[[[[[[[[[[[[[[[[[[[[[ERROR INDEXADOR]] ]]]]]]]]]]]]]]]]]\r\n" + result.getMsg());
		}		
		if (DEBUG) R01FLog.to("r01k.indexerProcessor").info("\r\n\r\n%%%%% INDEXACION objeto " + objOid + " de tipo " + ObjectTypesDescription[objType] + " indexado " + (result != null && result.isOperationOK() ? "CORRECTAMENTE" : "CON ERROR!!"));
		if (DEBUG) R01FLog.to("r01k.indexerProcessor").info("%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%% INDEXACION FINALIZADA %%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%\r\n\r\n\r\n\r\n\r\n");
		// Salida
		if (result != null && !result.isOperationOK()) throw new R01MSearchIndexerQueueProcessorException(result.getMsg());
		return result;
	}
	/**
	 * Desindexar un objeto en concreto y a instantes, sin necesidad de pasar por la cola de objOid, objType a desindexar
	 * @param objOid el oid
	 * @param objType el tipo
	 * @param indexers los indexadores a usar para realizar la desindexación
	 * @return el resultado de la desindexación
	 * @throws R01MSearchIndexerQueueProcessorException si se produce un error
	 */
	public R01MOperationInModelObjectResult inmediateUnIndexObject(final String objOid,final int objType,final R01KSearchEngineIndexer[] indexers) 
	throws R01MSearchIndexerQueueProcessorException {
		if (DEBUG) R01FLog.to("r01k.indexerProcessor").info("\r\n\r\n\r\n\r\n%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%% INICIO DESINDEXACION %%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");
		////////////////////////////////////////////////////////////////////////////////////////
		// Desindexación del objOid, objType
		////////////////////////////////////////////////////////////////////////////////////////
		R01MOperationInModelObjectResult result = _unIndexObject(indexers,objOid,objType);
		////////////////////////////////////////////////////////////////////////////////////////     
		if (result != null && !result.isOperationOK()) {
			R01FLog.to("r01k.indexerProcessor").severe("\n\n\t[[[[[[[[[[[[[[[[[[[[[[[[[ERROR INDEXADOR]] ]]]]]]]]]]]]]]]]]\r\n" + result.getMsg());
		}
		if (DEBUG) R01FLog.to("r01k.indexerProcessor").info("\r\n\r\n%%%%% DESINDEXACION objeto " + objOid + " de tipo " + ObjectTypesDescription[objType] + " indexado " + (result != null && result.isOperationOK() ? "CORRECTAMENTE" : "CON ERROR!!"));
		if (DEBUG) R01FLog.to("r01k.indexerProcessor").info("%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%% DESINDEXACION FINALIZADA %%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%\r\n\r\n\r\n\r\n\r\n");
		// Salida
		if (result != null && !result.isOperationOK()) throw new R01MSearchIndexerQueueProcessorException(result.getMsg());
		return result;
	}
	// Logic -------------------------------------------------------------------------------------------------
	/**
	 * Indexa un objeto
	 * @param indexers array de indexadores
	 * @param objOid el oid del objeto a indexar
	 * @param objType el tipo de objeto a indexar
	 * @return el resultado de la indexación
	 */
	private R01MOperationInModelObjectResult _indexObject(final R01KSearchEngineIndexer[] indexers,final String objOid,final int objType) {
		R01MOperationInModelObjectResult result = null;
		// Según sea un contenido, documento, archivo de datos o página de portal
		switch (objType) {			
			case 0:
			case 1:
			case 2:
				// Content, document and data file all resolve to their parent content in
				// _indexContentObject; type 3 falls through to default and yields null.
				result = _indexContentObject(indexers,objOid,objType);
				break;
			case 4:
				result = _indexPortalObject(indexers,objOid,objType);
				break;
			default:
				break;
		}
		
		// Salida
		return result;
	}
	/**
	 * Indexa un objeto
	 * @param indexers array de indexadores
	 * @param objOid el oid del objeto a indexar
	 * @param objType el tipo de objeto a indexar
	 * @return el resultado de la indexación
	 */
	private R01MOperationInModelObjectResult _indexContentObject(final R01KSearchEngineIndexer[] indexers,final String objOid,final int objType) {
		String errorMsg = null;
		String contentOid = null;
		String documentOid = null;
		String dataFileOid = null;
		R01MContent content = null;
		////////////////////////////////////////////////////////////////////////////////////////
		// Según el tipo de objeto: contenido/documento/dataFile
		// 		- ES_CONTENT: --> Se obtiene el oid del contenido
		//		- ES_DOCUMENT: --> Se obtiene el oid del contenido padre
		//		- ES_DATAFILE: --> Se obtiene el oid del documento padre y a partir de este, el oid del contenido
		////////////////////////////////////////////////////////////////////////////////////////
		if (errorMsg == null) {
			// R01MConstants.OBJECT_DESCS is a separate table from ObjectTypesDescription; both are
			// indexed by the same type code.
			if (DEBUG) R01FLog.to("r01k.indexerProcessor").info("\r\n\r\n%%%%% INDEXACION PASO 1: Obtener los oid de contenido, documento y dataFile a indexar a partir del oid del objeto a indexar (" + objOid + "-tipo " + R01MConstants.OBJECT_DESCS[objType] + ")");
			try {
				switch (objType) {
					case 0:
						contentOid = objOid;
						break;
					case 1:
						documentOid = objOid;
						// A document is indexed through its parent content; a null parent stops
						// the whole chain with an error result.
						contentOid = R01MClientFactory.getContentModelAPI(_userCtx).getDocumentParentContent(objOid);
						if (contentOid == null) errorMsg = "No se ha encontrado el oid del contenido padre del documento de oid " + objOid;
						break;
					case 2:
						dataFileOid = objOid;
						// A data file needs two lookups, data file to document and document to
						// content; either returning null sets the error message and skips the
						// later steps.
						documentOid = R01MClientFactory.getContentModelAPI(_userCtx).getDataFileParentDocument(objOid);
						if (documentOid == null) {
							errorMsg = "No se ha encontrado el oid del documento padre del dataFile de oid " + objOid;
						} else {
							contentOid = R01MClientFactory.getContentModelAPI(_userCtx).getDocumentParentContent(documentOid);
							if (contentOid == null) errorMsg = "No se ha encontrado el oid del contenido padre del documento de oid " + documentOid;
						}
						break;
					default:
						errorMsg = "Tipo de objeto desconocido. No se indexa";
						break;
				}
			} catch(R01MContentModelException cmEx) {
				cmEx.printStackTrace(System.out);
				errorMsg = "Error del API del modelo: " + cmEx.getDetailedMessage();
			} catch(Exception ex) {
				ex.printStackTrace(System.out);
				errorMsg = "Error desconocido: " + ex.getMessage();
			}
		}
		////////////////////////////////////////////////////////////////////////////////////////
		// Cargar el contenido
		////////////////////////////////////////////////////////////////////////////////////////
		if (errorMsg == null) {
			if (DEBUG) R01FLog.to("r01k.indexerProcessor").info("\r\n\r\n%%%%% INDEXACION PASO 2: Cargar el contenido");
			try {
				content = R01MClientFactory.getContentModelAPI(_userCtx).loadContent(contentOid);
			} catch(R01MContentModelException cmEx) {
				errorMsg = "Error al cargar el contenido " + contentOid + ": " + cmEx.getDetailedMessage();
				cmEx.printStackTrace(System.out);
			} catch(R01MSecurityException secEx) {
				errorMsg = "Error de seguridad al cargar el contenido " + contentOid + ": " + secEx.getDetailedMessage();
				secEx.printStackTrace(System.out);
			} catch(Exception ex) {
				// This message uses objOid, not contentOid, so for a document or data file it
				// names the original object rather than the content being loaded.
				errorMsg = "Error desconocido al cargar el contenido " + objOid + ": " + ex.getMessage();
				ex.printStackTrace(System.out);
			}
		}
		////////////////////////////////////////////////////////////////////////////////////////
		// Pasar el contenido a formato indexable e indexarlo
		////////////////////////////////////////////////////////////////////////////////////////
		if (errorMsg == null) {
			if (DEBUG) R01FLog.to("r01k.indexerProcessor").info("\r\n\r\n%%%%% INDEXACION PASO 3: Indexar el objeto indexable " + objOid + " de tipo " + ObjectTypesDescription[objType]);
			try {
				// Contents, documents and data files are all indexed through their parent content,
				// resolved and loaded above.
				for (int j=0; j<indexers.length; j++) {
					// Solo se indexan los contenidos
					switch (objType) {
						case 0:
						case 1:
						case 2:
							// The indexable form is rebuilt once per indexer, since the call sits
							// inside the loop over indexers.
							R01MIndexableContent idxCont = R01MClientFactory.getContentModelAPI(_userCtx).prepareContentToBeIndexed(contentOid);
							// All content objects go to the "contenidos" index.
							indexers[j].index("contenidos",idxCont,0);
							break;
						default:
							R01FLog.to("r01k.indexerProcessor").warning("El tipo de objeto " + objType + " NO es valido para su indexacion");
							break;
					}					
				}
			} catch(R01MSearchIndexerException siEx) {
				siEx.printStackTrace(System.out);
				errorMsg = "Error en la indexacion del objeto " + objOid + " tipo " + ObjectTypesDescription[objType] + ": " + siEx.getDetailedMessage();
			} catch(R01MSecurityException secEx) {
				secEx.printStackTrace(System.out);
				errorMsg = "Error de seguridad en la indexacion del objeto " + objOid + " tipo " + ObjectTypesDescription[objType] + ": " + secEx.getDetailedMessage();
			} catch(Exception ex) {
				ex.printStackTrace(System.out);
				errorMsg = "Error desconocido en la indexacion del objeto " + objOid + " tipo " + ObjectTypesDescription[objType] + ": " + ex.getMessage();
			} catch(Throwable th) {
				th.printStackTrace(System.out);
				errorMsg = "Error desconocido en la indexacion del objeto " + objOid + " tipo " + ObjectTypesDescription[objType] + ": " + th.getMessage();
			}
		}
		////////////////////////////////////////////////////////////////////////////////////////
		// Salida
		////////////////////////////////////////////////////////////////////////////////////////		
		if (errorMsg != null) {
			return new R01MOperationInModelObjectResult(objOid,objType,false /* no OK */,errorMsg);
		} else 
			return new R01MOperationInModelObjectResult(objOid,objType,true /* OK */,"OK");
	}
	/**
	 * Indexa la página de portal
	 * @param indexers array de indexadores
	 * @param objOid el oid del objeto a indexar
	 * @param objType el tipo de objeto a indexar
	 * @return el resultado de la indexación
	 */
	private R01MOperationInModelObjectResult _indexPortalObject(final R01KSearchEngineIndexer[] indexers,final String objOid,final int objType) {
		String errorMsg = null;
		String portalOid = null;
		String portalPageOid = null;
		R01MPage portalPage = null;
		// The portal model API is obtained without a portal and is bound to one by setPortalOid
		// once the page's parent portal is known; the page must not be loaded before that.
		R01MPortalManagerAPI modelAPI = R01MClientFactory.getPortalModelAPI(_userCtx,null);
		////////////////////////////////////////////////////////////////////////////////////////
		// Obtener el portal al que pertenece la página
		////////////////////////////////////////////////////////////////////////////////////////		 
		try {
			// Only R01MPortalModelException is caught here; any other exception from this lookup
			// escapes the method and the processing loop that called it.
			portalOid = modelAPI.getPageParentPortalOid(objOid);
			if (portalOid == null) errorMsg = "NO se ha podido obtener el portal al que pertenece la pagina " + objOid;
		} catch(R01MPortalModelException pmEx) {
			errorMsg = "Error al obtener el portal al que pertenece la pagina " + objOid + ": " + pmEx.getMessage();
			pmEx.printStackTrace(System.out);			
		}  
		if (errorMsg == null) modelAPI.setPortalOid(portalOid);
		////////////////////////////////////////////////////////////////////////////////////////
		// Cargar la página de portal
		////////////////////////////////////////////////////////////////////////////////////////
		if (errorMsg == null) {
			if (DEBUG) R01FLog.to("r01k.indexerProcessor").info("\r\n\r\n%%%%% INDEXACION PASO 2: Cargar la pagina de portal");
			try {
				portalPage = modelAPI.loadPortalPage(objOid);
			} catch(R01MPortalModelException pmEx) {
				errorMsg = "Error al cargar la pagina de portal " + objOid + ": " + pmEx.getDetailedMessage();
				pmEx.printStackTrace(System.out);
			} catch(R01MSecurityException secEx) {
				errorMsg = "Error de seguridad al cargar la pagina de portal " + objOid + ": " + secEx.getDetailedMessage();
				secEx.printStackTrace(System.out);
			} catch(Exception ex) {
				errorMsg = "Error desconocido al cargar la pagina de portal " + objOid + ": " + ex.getMessage();
				ex.printStackTrace(System.out);
			}
		}
		////////////////////////////////////////////////////////////////////////////////////////
		// Pasar la página a formato indexable e indexarla
		////////////////////////////////////////////////////////////////////////////////////////
		if (errorMsg == null) {
			if (DEBUG) R01FLog.to("r01k.indexerProcessor").info("\r\n\r\n%%%%% INDEXACION PASO 3: Indexar el objeto indexable " + objOid + " de tipo " + ObjectTypesDescription[objType]);
			try {
				for (int j=0; j<indexers.length; j++) {
					// Indexación de la página del portal
					switch (objType) {
						case 4:
							// The indexable page is looked up with the oid of the loaded page, so
							// a failed load never reaches this point because errorMsg is already
							// set.
							R01MIndexablePortalPage idxPage = modelAPI.preparePageToBeIndexed(portalPage.getOid());
							// Portal pages share the "contenidos" index with contents.
							indexers[j].index("contenidos",idxPage,0);
							break;
						default:
							R01FLog.to("r01k.indexerProcessor").warning("El tipo de objeto " + objType + " NO es valido para su indexacion");
							break;
					}					
				}
			} catch(R01MSearchIndexerException siEx) {
				siEx.printStackTrace(System.out);
				errorMsg = "Error en la indexacion del objeto " + objOid + " tipo " + ObjectTypesDescription[objType] + ": " + siEx.getDetailedMessage();
			} catch(R01MSecurityException secEx) {
				secEx.printStackTrace(System.out);
				errorMsg = "Error de seguridad en la indexacion del objeto " + objOid + " tipo " + ObjectTypesDescription[objType] + ": " + secEx.getDetailedMessage();
			} catch(Exception ex) {
				ex.printStackTrace(System.out);
				errorMsg = "Error desconocido en la indexacion del objeto " + objOid + " tipo " + ObjectTypesDescription[objType] + ": " + ex.getMessage();
			} catch(Throwable th) {
				th.printStackTrace(System.out);
				errorMsg = "Error desconocido en la indexacion del objeto " + objOid + " tipo " + ObjectTypesDescription[objType] + ": " + th.getMessage();
			}
		}
		////////////////////////////////////////////////////////////////////////////////////////
		// Salida
		////////////////////////////////////////////////////////////////////////////////////////		
		if (errorMsg != null) {
			return new R01MOperationInModelObjectResult(objOid,objType,false /* no OK */,errorMsg);
		} else 
			return new R01MOperationInModelObjectResult(objOid,objType,true /* OK */,"OK");
	}
	/**
	 * Desindexa un objeto
	 * @param indexers array de indexadores
	 * @param objOid el oid del objeto a desindexar
	 * @param objType el tipo de objeto a desindexar
	 * @return el resultado de la desindexación
	 */
	private R01MOperationInModelObjectResult _unIndexObject(final R01KSearchEngineIndexer[] indexers,
															final String objOid,final int objType) {
		// Proceso
		String errorMsg = null;
		// This lookup throws ArrayIndexOutOfBoundsException for types outside 0..4 when DEBUG is
		// on, before the try block, so the exception reaches the caller.
		if (DEBUG) R01FLog.to("r01k.indexerProcessor").info("...desindesando el objeto " + objOid + " de tipo " + ObjectTypesDescription[objType]);
		try {
			// An empty indexers array gives an OK result without touching any index.
			for (int j=0; j<indexers.length; j++) {
				switch (objType) {
					// Types 0, 1 and 4 are sent to the indexers; type 2, data files, is only
					// logged as invalid, and the result is still OK.
					case 0:
						indexers[j].unIndex("contenidos",objOid,objType);
						break;
					case 1:
						indexers[j].unIndex("contenidos",objOid,objType);
						break;
					case 4:
						// Pages are indexed as type 0 (they share the "contenidos" index), so they are unindexed as such.
						indexers[j].unIndex("contenidos",objOid,0);
						break;
					default:
						R01FLog.to("r01k.indexerProcessor").warning("El tipo de objeto " + objType + " NO es valido para su indexacion");
						break;
				}
			}
		} catch(R01MSearchIndexerException sEx) {
			sEx.printStackTrace(System.out);
			errorMsg = "Error al desindexar el objeto " + objOid + " de tipo " + ObjectTypesDescription[objType] + ": " + sEx.getDetailedMessage();			
		} catch(Exception ex) {
			ex.printStackTrace(System.out);
			errorMsg = "Error al desindexar el objeto " + objOid + " de tipo " + ObjectTypesDescription[objType] + ": " + ex.getMessage();			
		}
		// Salida      
		if (errorMsg != null) {
			return new R01MOperationInModelObjectResult(objOid,objType,false /* no OK */,errorMsg);
		} else 
			return new R01MOperationInModelObjectResult(objOid,objType,true /* OK */,"OK");
	}
	/**
	 * Guarda el tipo de error, objeto que produjo el error y mensaje mediante un registro
	 * @param operationType tipo de operación (0: indexar, 1: desindexar)
	 * @param objectOid oid del objeto que produjo el error
	 * @param objectType tipo de objeto
	 * @param msg mensaje de error
	 */
	private void _saveError(final int operationType,final String objectOid,final int objectType,final String msg) {
		// Acortar el mensaje de error si es muy grande
		String theMsg = null;
		if (msg != null) {
			theMsg = msg;
			// Messages are cut to 3998 characters before quoting; doubling each single quote can
			// make the stored text longer than that, e.g. 3998 characters with 10 quotes become
			// 4008.
			if (msg.length() > 3999) theMsg = msg.substring(0,3998);
			// Single quotes are doubled here, so the queue manager receives text already escaped
			// in SQL literal style.
			theMsg = theMsg.replaceAll("'","''");
		} else {
			// A null message is stored as an empty string, not as null.
			theMsg = "";
		}
		
		try {
			// Only 0 (index) and 1 (unindex) are logged; any other operation type is silently
			// ignored.
			if (operationType == 0) {
				_objsToIndexQueueManager.execLogIndexError(objectOid,objectType,theMsg);
			} else if (operationType == 1) {
				_objsToIndexQueueManager.execLogUnIndexError(objectOid,objectType,theMsg);
			}
		} catch(R01MSearchIndexerQueueProcessorException idxEx) {
			idxEx.printStackTrace(System.out);
			R01FLog.to("r01k.indexerProcessor").severe("INDEXERPROCESSOREJB > Error al guardar un error en la tabla de errores de indexaci\ufffdn: " + idxEx.getDetailedMessage());
		}
	}
}

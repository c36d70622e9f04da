/*
 * Carries out indexing requests by fanning one operation out to every search source configured for
 * the default search-engine context. Each public method names an operation string and delegates to
 * _executeIndexerOperation. That method reads the sources from the config API, has _loadIndexers
 * build the active indexer instances of each source by reflection, and builds a queue manager by
 * reflection. It then either enqueues the object, indexes or unindexes it at once through
 * R01KObjectsToIndexProcessor, or drains the queue through _processIndexers. Per-source results
 * are gathered in a map keyed by source oid; apart from the static DEBUG flag, no state is kept
 * between calls.
 */
package com.solmevo.r01k.searchorchestrator.indexer;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.reflection.ReflectionException;
import com.solmevo.r01f.reflection.ReflectionUtils;
import com.solmevo.r01f.xmlproperties.XMLProperties;
import com.solmevo.r01k.searchorchestrator.indexer.indexers.R01KSearchEngineIndexer;
import com.solmevo.r01k.searchorchestrator.indexer.queueprocessors.R01KIndexerObjectsToProcessQueueManager;
import com.solmevo.r01k.searchorchestrator.indexer.queueprocessors.R01KObjectsToIndexFilter;
import com.solmevo.r01k.searchorchestrator.indexer.queueprocessors.R01KObjectsToIndexProcessor;
import com.solmevo.r01m.config.objects.searchengine.R01MSearchSource;
import com.solmevo.r01m.config.objects.searchengine.R01MSearchSourceIndexer;
import com.solmevo.r01m.context.R01MUserContext;
import com.solmevo.r01m.exceptions.R01MConfigLoadException;
import com.solmevo.r01m.exceptions.R01MSearchIndexerException;
import com.solmevo.r01m.exceptions.R01MSearchIndexerQueueProcessorException;
import com.solmevo.r01m.objects.misc.R01MOperationInModelObjectResult;
import com.solmevo.r01m.services.R01MClientFactory;
import com.solmevo.r01m.services.bzd.R01MSearchEngineIndexerBzd;
import com.solmevo.r01m.utils.R01MConstants;
import com.solmevo.r01m.utils.searchengine.R01MSearchEngineUtils;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

public class R01KSearchOrchestratorIndexer 
	 implements R01MSearchEngineIndexerBzd {
	/**
	 * Read once when the class loads: any level other than OFF on the "r01k.indexerProcessor"
	 * logger turns on the extra info traces, so a later level change has no effect on this flag.
	 */
	private static boolean DEBUG = R01FLog.getLogLevel("r01k.indexerProcessor").intValue() != Level.OFF.intValue();
@Override
public Map execProcessQueuedObjsToIndex(final R01MUserContext userCtx,final String objsToIndexQueueManager,final String filter)
	    throws R01MSearchIndexerQueueProcessorException {
		// The filter string travels in the oid slot and becomes an R01KObjectsToIndexFilter for
		// each source; objectType is passed as 0 because the queue-draining branch does not read
		// it.
		return _executeIndexerOperation(userCtx,null,objsToIndexQueueManager,"processIndexers",filter,0);
}
@Override
public Map execQueueObjectToIndex(final R01MUserContext userCtx,final String objectOid,final int objectType)
	    throws R01MSearchIndexerQueueProcessorException {
		// Only queues the object in each source's queue manager; indexing itself happens when
		// execProcessQueuedObjsToIndex later drains the queue.
		return _executeIndexerOperation(userCtx,null,null,"index",objectOid,objectType);
}
@Override
public Map execQueueObjectToUnIndex(final R01MUserContext userCtx,final String objectOid,final int objectType)
	    throws R01MSearchIndexerQueueProcessorException {
		return _executeIndexerOperation(userCtx,null,null,"unindex",objectOid,objectType);
}
/**
 * Same path as the queued variants, but the object is handed straight to the processor with the
 * source's indexers; a queue-processor failure is rewrapped so callers only see
 * R01MSearchIndexerException.
 */
@Override
public Map execInmediateIndexObject(final R01MUserContext userCtx,final String objectOid,final int objectType)
	  throws R01MSearchIndexerException {
	try {
			return _executeIndexerOperation(userCtx,null,null,"inmediateIndex",objectOid,objectType);
	} catch(R01MSearchIndexerQueueProcessorException sEx) {
			throw new R01MSearchIndexerException(sEx);
	}
}
@Override
public Map execInmediateUnIndexObject(final R01MUserContext userCtx,final String objectOid,final int objectType)
	  throws R01MSearchIndexerException {
	try {
			return _executeIndexerOperation(userCtx,null,null,"inmediateUnIndex",objectOid,objectType);
	} catch(R01MSearchIndexerQueueProcessorException sEx) {
			throw new R01MSearchIndexerException(sEx);
	}
}
/**
 * Every public entry passes a null context, so the context always comes from the
 * "searchEngine/defaultSearchEngineContext" property. Returns null when no sources or no indexer
 * map exist; otherwise returns a map from source oid to a result object, or to a result array for
 * "processIndexers".
 */
private Map _executeIndexerOperation(final R01MUserContext userCtx,
						     		 final String context,final String objsToIndexQueueManager,
						     		 final String operation,final String oidOrFilter,final int objectType)
		  throws R01MSearchIndexerQueueProcessorException {
		String theContext = context;
		if (context == null) theContext = R01MSearchEngineUtils.obtainContext(XMLProperties.get(R01MConstants.API_APPCODE,"searchEngine/defaultSearchEngineContext"),null);
		if (DEBUG) {
				if (operation.equals("processIndexers")) {
					   R01FLog.to("r01k.indexerProcessor").info("R01KSearchOrchestratorIndexer > Ejecuci\uFFFDn de la indexaci\uFFFDn en el contexto " + theContext);
				} else if (operation.equals("index")) {
						  R01FLog.to("r01k.indexerProcessor").info("R01KSearchOrchestratorIndexer > Insertar en la cola el objeto " + oidOrFilter + "(" + objectType + ")");
				} else if (operation.equals("unindex")) {
						  R01FLog.to("r01k.indexerProcessor").info("R01KSearchOrchestratorIndexer > Insertar en la cola el objeto " + oidOrFilter + "(" + objectType + ")");
				} else if (operation.equals("inmediateIndex")) {
						  R01FLog.to("r01k.indexerProcessor").info("R01KSearchOrchestratorIndexer > Indexar el objeto " + oidOrFilter + "(" + objectType + ") INMEDIATAMENTE");
				} else if (operation.equals("inmediateUnIndex")) {
						  R01FLog.to("r01k.indexerProcessor").info("R01KSearchOrchestratorIndexer > DesIndexar el objeto " + oidOrFilter + "(" + objectType + ") INMEDIATAMENTE");
				}
		}
		Map searchSources = null;
		try {
			 // A config load failure is the one early error that aborts the whole call; later
			 // per-source failures are only logged.
			 searchSources = R01MClientFactory.getSearchEngineConfigAPI().getSearchEngineConfig()
							 				  .getSearchSources(theContext);
		} catch(R01MConfigLoadException cfgLoadEx) {
			throw new R01MSearchIndexerQueueProcessorException("NO se ha podido cargar la configuracion del buscador: " + cfgLoadEx.getMessage(),
						     								   cfgLoadEx);
		}
		// A null or empty source map is logged and ends in the null return at the bottom, not in
		// an empty map.
		if (searchSources != null && searchSources.size() > 0) { 
				// Not inside the per-source try, so a reflection failure while building any
				// indexer propagates out of the public method and no source is processed.
				Map sourceIndexers = _loadIndexers(searchSources);
				
				if (sourceIndexers != null) {
				     // Only sources that complete an operation get an entry, so the map can hold
				     // fewer keys than there are sources.
				     Map outResults = new HashMap(searchSources.size());
				     
					 Iterator itSourceIndexers = sourceIndexers.entrySet().iterator();
					 while(itSourceIndexers.hasNext()) {
							Map.Entry meSourceIndexers = (Map.Entry)itSourceIndexers.next();
							// A null value marks a source whose config lists no indexers at all.
							if (meSourceIndexers.getValue() != null) {
								try {
										R01KSearchEngineIndexer[] indexers = (R01KSearchEngineIndexer[])meSourceIndexers.getValue();
										// An empty array arises when a source lists indexers but
										// none of them is active; it is logged like a source
										// without indexers.
										if (indexers != null && indexers.length > 0) {
											 // The queue manager name selects a property key under
											 // indexerContents/queueManagerImplClassNames; without
											 // a name "r01kQueue" is used.
											 String theObjsToIndexQueueManager = objsToIndexQueueManager == null ? "r01kQueue" : new String(objsToIndexQueueManager);
											 String objsToIndexQueueManagerImplClassName = XMLProperties.get(R01MConstants.SEARCHENGINE_APPCODE,"indexerContents/queueManagerImplClassNames/" + theObjsToIndexQueueManager);
											 // A missing property falls back to the DAO-based
											 // queue manager class, so the call still goes ahead
											 // with a warning.
											 if (objsToIndexQueueManagerImplClassName == null) {
												 R01FLog.to("r01k.indexerProcessor").warning("R01KSearchOrchestratorIndexer > NO se ha definido la clase que implementa el manager de cola de indexaci\uFFFDn para " + theObjsToIndexQueueManager
														   									   + " en la seccion indexerContents/queueManagerImplClassNames del fichero r01k.properties.xml\r\n"
														   									   + "Se toma el valor com.solmevo.r01k.searchorchestrator.indexer.queueprocessors.R01KDAOObjectsToProcessQueueManager por defecto!!!!");
												 objsToIndexQueueManagerImplClassName = "com.solmevo.r01k.searchorchestrator.indexer.queueprocessors.R01KDAOObjectsToProcessQueueManager";
											 }
											 R01KIndexerObjectsToProcessQueueManager queueManager = null;
											 try {
												 // A fresh queue manager is built for each source on
												 // every call; an instantiation failure is caught by
												 // the per-source handler below, so only that source
												 // is skipped.
												 queueManager = (R01KIndexerObjectsToProcessQueueManager)ReflectionUtils.getObjectInstance(objsToIndexQueueManagerImplClassName);
											 } catch(ReflectionException refEx) {
												 throw new R01MSearchIndexerQueueProcessorException("NO se ha podido instanciar la clase " + objsToIndexQueueManagerImplClassName + " que maneja la cola de objetos a indexar / desindexar. Revisa el classPath!!");
											 }
	
											 // The operation string picks one branch; a string
											 // matching none of them leaves this source out of the
											 // result map without any log.
											 if (operation.equals("processIndexers")) {
												  R01KObjectsToIndexFilter objsFilter = new R01KObjectsToIndexFilter(oidOrFilter);
												  if (DEBUG) R01FLog.to("r01k.indexerProcessor").info("R01KSearchOrchestratorIndexer > Indexaci\uFFFDn del origen " + meSourceIndexers.getKey()
														   											  			   		  			   + "\r\n" + objsFilter.composeDebugInfo());
												  
												  R01MOperationInModelObjectResult[] objIndxResults = _processIndexers(userCtx,
																			  	   															   queueManager,
																			  	   															   objsFilter,indexers);

												  // For a queue drain the value is the array of index
												  // results followed by the unindex results.
												  outResults.put(meSourceIndexers.getKey(),objIndxResults);
												  
											 } else if (operation.equals("index")) {
							  							// objectType is used directly as an index into
							  							// OBJECT_DESCS to print the type name.
							  							if (DEBUG) R01FLog.to("r01k.indexerProcessor").info("R01KSearchOrchestratorIndexer > Encolado del objeto " + oidOrFilter 
							  								  												  + " de tipo " + R01MConstants.OBJECT_DESCS[objectType] + " en el origen " + meSourceIndexers.getKey());							  					    
														R01MOperationInModelObjectResult objIndxResult = queueManager.execInsertObjectToIndexInQueue(oidOrFilter, 
																																  					    objectType);
														
														outResults.put(meSourceIndexers.getKey(),objIndxResult);
											 } else if (operation.equals("unindex")) {
							  							if (DEBUG) R01FLog.to("r01k.indexerProcessor").info("R01KSearchOrchestratorIndexer > Encolado del objeto " + oidOrFilter 
							  								   														  + " de tipo " + R01MConstants.OBJECT_DESCS[objectType] + " en el origen " + meSourceIndexers.getKey());													    
														R01MOperationInModelObjectResult objIndxResult = queueManager.execInsertObjectToUnIndexInQueue(oidOrFilter,
																							  								  					   objectType);
														
														outResults.put(meSourceIndexers.getKey(),objIndxResult);							     
											 } else if (operation.equals("inmediateIndex")) {
							  							if (DEBUG) R01FLog.to("r01k.indexerProcessor").info("R01KSearchOrchestratorIndexer > Indexaci\uFFFDn inmediata del objeto " + oidOrFilter 
														   																				  + " de tipo " + R01MConstants.OBJECT_DESCS[objectType] + " en el origen " + meSourceIndexers.getKey());												  	
														// Both immediate branches build a processor per
														// source from the user context and the queue
														// manager, then pass the source's own indexers along
														// with the object oid and type.
														R01KObjectsToIndexProcessor processor = new R01KObjectsToIndexProcessor(userCtx,
																								 				  			    	 queueManager);
														R01MOperationInModelObjectResult objIndxResult = processor.inmediateIndexObject(oidOrFilter,objectType, 
																																					    	    			 indexers);
														
														outResults.put(meSourceIndexers.getKey(),objIndxResult);
											 } else if (operation.equals("inmediateUnIndex")) {
							  							if (DEBUG) R01FLog.to("r01k.indexerProcessor").info("R01KSearchOrchestratorIndexer > DesIndexaci\uFFFDn inmediata del objeto " + oidOrFilter 
														   																				  + " de tipo " + R01MConstants.OBJECT_DESCS[objectType] + " en el origen " + meSourceIndexers.getKey());													  	
														R01KObjectsToIndexProcessor processor = new R01KObjectsToIndexProcessor(userCtx,
																								 				  			   	 queueManager);
														R01MOperationInModelObjectResult objIndxResult = processor.inmediateUnIndexObject(oidOrFilter,objectType,
																																					      indexers);
														
														outResults.put(meSourceIndexers.getKey(),objIndxResult);
											 }
										} else {
											R01FLog.to("r01k.indexerProcessor").info("R01KSearchOrchestratorIndexer > NO EXISTEN INDEXADORES DEFINIDOS para el origen " + meSourceIndexers.getKey() 
													   		  										+ ". Si es necesario, revisar el fichero r01kSearchEngineConfig.xml");
										}															
		
								} catch(R01MSearchIndexerQueueProcessorException idxEx) {
										// A failure in one source is printed and logged, and the
										// loop moves on to the next source; the failed source gets
										// no key in the returned map.
										idxEx.printStackTrace(System.out);
										R01FLog.to("r01k.indexerProcessor").severe("R01KSearchOrchestratorIndexer > Error en la indexaci\uFFFDn del origen de oid " + meSourceIndexers.getKey() + ". Error:" + idxEx.getMessage());
								} catch(Throwable th) {
										th.printStackTrace(System.out);
										R01FLog.to("r01k.indexerProcessor").severe("R01KSearchOrchestratorIndexer > Error en la indexaci\uFFFDn del origen de oid " + meSourceIndexers.getKey() + ". Error:" + th.getMessage());
								}
							} else {
								R01FLog.to("r01k.indexerProcessor").info("R01KSearchOrchestratorIndexer > NO EXISTEN INDEXADORES DEFINIDOS para el origen " + meSourceIndexers.getKey() 
																		  									+ ". Si es necesario, revisar el fichero r01kSearchEngineConfig.xml");
							}
					 }
					 
					 return outResults;
				}  else {
					    R01FLog.to("r01k.indexerProcessor").info("R01KSearchOrchestratorIndexer > NO EXISTEN INDEXADORES DEFINIDOS. Revisar el fichero r01kSearchEngineConfig.xml");
				}
		} else {
			    R01FLog.to("r01k.indexerProcessor").info("R01KSearchOrchestratorIndexer > NO EXISTEN ORIGENES DEFINIDOS. Revisar el fichero r01kSearchEngineConfig.xml");
		}
		return null;
}
/**
 * Drains the queue in two passes with the same filter and indexers: first the objects queued for
 * indexing, then those queued for unindexing, and joins both result arrays.
 */
private R01MOperationInModelObjectResult[] _processIndexers(final R01MUserContext userCtx,
															final R01KIndexerObjectsToProcessQueueManager queueManager,final R01KObjectsToIndexFilter filter,
								   		   					final R01KSearchEngineIndexer[] indexers) 
														throws R01MSearchIndexerQueueProcessorException {
	// Without a queue manager nothing can be read, so an empty array is returned rather than null.
	if (queueManager == null) {
			R01FLog.to("r01k.indexerProcessor").severe("NO se ha pasado la clase que maneja la cola de objetos a indexar / desindexar!!!");
			return new R01MOperationInModelObjectResult[0];
	}
	  R01KObjectsToIndexProcessor processor = new R01KObjectsToIndexProcessor(userCtx,
			 								  		    					  queueManager);
	  
	 	    R01FLog.to("r01k.indexerProcessor").info("\r\n\r\n\r\nR01KSearchOrchestratorIndexer >>>>>>>>>>>>>> INDEXANDO LOS OBJETOS ENCOLADOS <<<<<<<<<<<<<<<<<");
	  // Indexing runs before unindexing; an object queued in both lists therefore has its unindex
	  // applied last.
	  R01MOperationInModelObjectResult[] indexResults = processor.processObjectsToIndex(filter,indexers);
	    R01FLog.to("r01k.indexerProcessor").info("R01KSearchOrchestratorIndexer >>>>>>>>>>>>>> OBJETOS ENCOLADOS INDEXADOS <<<<<<<<<<<<<<<<<\r\n\r\n\r\n");
		
	 	    R01FLog.to("r01k.indexerProcessor").info("\r\n\r\n\r\nR01KSearchOrchestratorIndexer >>>>>>>>>>>>>> DES-INDEXANDO LOS OBJETOS ENCOLADOS <<<<<<<<<<<<<<<<<");
	  R01MOperationInModelObjectResult[] unIndexResults = processor.processObjectsToUnIndex(filter,indexers);
	    R01FLog.to("r01k.indexerProcessor").info("R01KSearchOrchestratorIndexer >>>>>>>>>>>>>> OBJETOS ENCOLADOS DES-INDEXADOS <<<<<<<<<<<<<<<<<\r\n\r\n\r\n");
	
		R01MOperationInModelObjectResult[] outResults = null;
		// Null sides are dropped: with 3 index results and 2 unindex results the caller gets 5
		// entries, index results first; if both are null it gets an empty array.
		if (indexResults != null && unIndexResults != null) outResults = (R01MOperationInModelObjectResult[])_addAllArrayElementsToAnother(indexResults,unIndexResults);
		else if (indexResults != null && unIndexResults == null) outResults = indexResults;
			 else if (indexResults == null && unIndexResults != null) outResults = unIndexResults;
				  else outResults = new R01MOperationInModelObjectResult[0];
		return outResults;
}
/**
 * Builds a map from each source's oid to an array of its active indexer instances, or to null when
 * the source lists no indexers.
 */
private Map _loadIndexers(final Map searchSources) 
		   throws R01MSearchIndexerQueueProcessorException {
		Map sourceIndexers = new HashMap();
		Iterator itSearchSources = searchSources.entrySet().iterator();
		while (itSearchSources.hasNext()) {
			   	Map.Entry meSearchSources = (Map.Entry)itSearchSources.next();
			   	R01MSearchSource searchSource = (R01MSearchSource)meSearchSources.getValue();
				List indexersList = searchSource.getIndexers();
				if (indexersList != null && indexersList.size() > 0) {
						List indexers = new ArrayList();
						R01MSearchSourceIndexer currIndexer = null;
						R01KSearchEngineIndexer indexerImpl = null;
						for (int i=0; i < indexersList.size(); i++) {
							 currIndexer = (R01MSearchSourceIndexer)indexersList.get(i);
							 // Inactive indexers are skipped, so a source whose indexers are all
							 // inactive maps to an empty array rather than null.
							 if (currIndexer.isActive()) {
								try {
										// A class that cannot be instantiated stops the whole load
										// and is rethrown with the config file named in the
										// message.
										indexerImpl = ((R01KSearchEngineIndexer)ReflectionUtils.getObjectInstance(currIndexer.getImplClassName()));
								} catch(ReflectionException refExc) {
										R01FLog.to("r01k.indexerProcessor").severe("R01KSearchOrchestratorIndexer > Error en la carga de Indexadores. Error:" + refExc.getMessage());
										throw new R01MSearchIndexerQueueProcessorException("Error en la carga de Indexadores, revisa el fichero r01kSearchEngineConfig.xml . Error:" + refExc.getMessage(),
																						   refExc);
								}
								// The configured property map is copied into a Properties object
								// before the indexer gets it; with no map the indexer receives no
								// properties call.
								Map props = currIndexer.getProperties();
								if (props != null) { 
									Properties properties = new Properties();
									properties.putAll(props);
									indexerImpl.setProperties(properties);
								}
								// Without a configured native date format each indexer gets
								// "dd/MM/yyyy".
								indexerImpl.setNativeDateFormat(currIndexer.getNativeDateFormat() != null ? currIndexer.getNativeDateFormat()
																										  : "dd/MM/yyyy");
								indexers.add(indexerImpl);
							 }
						}
						// Keyed by the source's own oid, which is also the key used for that
						// source in the result map.
						sourceIndexers.put(searchSource.getOid(),
										   indexers.toArray(new R01KSearchEngineIndexer[indexers.size()]));
				} else {
						sourceIndexers.put(searchSource.getOid(),null);
				}
		}
		return sourceIndexers;
}
@SuppressWarnings("unchecked")
private static Object[] _addAllArrayElementsToAnother(Object[] array1,Object[] array2) {
			if (array1 == null) return (array2 == null ? null 
								  				  	   : (Object[])array2.clone());
			else if (array2 == null) return (array1 == null ? null 
									 					    : (Object[])array1.clone());
			// The joined array keeps the component type of the first array
			Object[] joinedArray = (Object[])Array.newInstance(array1.getClass()
																	 .getComponentType(),
					 										   array1.length + array2.length);
			// First array fills the start and second follows it: with lengths 3 and 2, array1
			// lands at positions 0 to 2 and array2 at 3 to 4.
			System.arraycopy(array1,0,joinedArray,0,array1.length);
			System.arraycopy(array2,0,joinedArray,array1.length,array2.length);
			return joinedArray;
}
}

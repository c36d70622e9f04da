package com.solmevo.r01k.searchorchestrator.searchperformers;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.util.StringUtils;
import com.solmevo.r01m.config.objects.searchengine.guide.R01MSearchGuideDefBranch;
import com.solmevo.r01m.config.objects.searchmetadatastorage.R01MSearchMetaDataStorageConfig;
import com.solmevo.r01m.exceptions.R01MConfigLoadException;
import com.solmevo.r01m.exceptions.R01MSearchPerformerException;
import com.solmevo.r01m.exceptions.R01MSearchStorageException;
import com.solmevo.r01m.objects.cataloguing.structures.R01MLabel;
import com.solmevo.r01m.objects.searchengine.guide.R01MSearchGuideElement;
import com.solmevo.r01m.objects.searchengine.query.R01MQueryObject;
import com.solmevo.r01m.searchengine.autonomy.R01MAutonomyQueryResponseWrapper;
import com.solmevo.r01m.searchengine.autonomy.R01MAutonomyUtils;
import com.solmevo.r01m.services.R01MClientFactory;
import com.solmevo.r01m.utils.cachedmanagers.R01MCachedCatalogLabelsManager;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

/**
 * Search performer que acaba con la query ya formateada para el Autonomy
 */
public class R01KAutonomySearchPerformer
     extends R01KBaseContentSearchPerformer {
	///////////////////////////////////////////////////////////////////////////////////////////
	// VARIABLES
	///////////////////////////////////////////////////////////////////////////////////////////
	// Debug vars
	private static boolean DEBUG = R01FLog.getLogLevel("r01k.searchPerformer").intValue() != Level.OFF.intValue();

	///////////////////////////////////////////////////////////////////////////////////////////
	// METHODS
	///////////////////////////////////////////////////////////////////////////////////////////
	/** 
	 * Devuelve el transformador de los datos devueltos por Autonomy a items de resultado
	 * @return
	 */
	protected R01KSearchEngineReturnedDataToResultItemTransformer getSearchEngineReturnedDataToResultItemTransformer(final R01MSearchMetaDataStorageConfig searchMetaDataStorageConfig) {
		// Every call returns a new transformer bound to the "autonomy.resultSetCol" column,
		// whatever configuration is passed in.
		return new R01KSearchEngineReturnedDataToResultItemTransformerDefImpl("autonomy.resultSetCol");
	}
	
	/**
	 * Ejecuta la query contra Autonomy y devuelve el número de entradas
	 * @param lazy
	 * @param isGuideCount si se debe hacer el count para una guía de navegación
	 * @return
	 */
	public R01KInitQueryResult executeCountQuery(final boolean lazy,
												 final boolean isGuideCount,
												 final String searchSessionOid,
												 final String searchSessionLang,
												 final String searchSourceOid,
												 final R01MQueryObject query) throws R01MSearchPerformerException {
		// se ignora el parámetro lazy
		boolean _lazy = false;
		// The lazy flag is forced to false, so metadata is requested unless the call counts a
		// guide; a guide count always asks for the count-only parameters.
		boolean returnMetaData = isGuideCount ? false : !_lazy;
		// A page number of -1 with null bounds means no result page is requested; only totals are
		// needed here.
		String queryURL = executeComposeSearchQuery(!returnMetaData,
											  		 searchSessionOid,searchSessionLang,searchSourceOid,query,
											  		-1, null,null);	// si se cuentan resultados NO se pide la página
		R01MAutonomyQueryResponseWrapper autonomyResponse = _executeAutonomyQuery(query,queryURL,returnMetaData);
		
		return new R01KInitQueryResult(autonomyResponse.getTotalHits(),autonomyResponse.getHits());
	}
		
	/**
	 * Ejecuta la query contra Autonomy y devuelve los resultados
	 * @param pageNum
	 * @param pageFirstElementCod
	 * @param pageLastElementCod
	 * @return
	 * @throws R01MSearchPerformerException
	 */
	@SuppressWarnings("rawtypes")
	public List executeQuery(final String searchSessionOid,
							 final String searchSessionLang,
							 final String searchSourceOid,
							 final R01MQueryObject query,						 
							 final int pageNum,
							 final Object pageFirstElementCod, final Object pageLastElementCod) throws R01MSearchPerformerException {
		String queryURL = executeComposeSearchQuery(false,
									  				 searchSessionOid,searchSessionLang,searchSourceOid,query,
									  				 pageNum, pageFirstElementCod,pageLastElementCod);
		R01MAutonomyQueryResponseWrapper autonomyResponse = _executeAutonomyQuery(query,queryURL,true);
		
		return autonomyResponse.getHits();
	}
	/**
	 * Compone la URL de la query de Autonomy (parámetros base, de count o de query y la propia query)
	 * @param isCountQuery
	 * @param searchSessionOid
	 * @param searchSessionLang
	 * @param searchSourceOid
	 * @param qry
	 * @param pageNum
	 * @param pageFirstCod
	 * @param pageLastCod
	 * @return
	 * @throws R01MSearchPerformerException
	 */
	public String executeComposeSearchQuery(final boolean isCountQuery,
											 final String searchSessionOid,final String searchSessionLang,final String searchSourceOid,				
											 final R01MQueryObject qry,
											 final int pageNum,
											 final Object pageFirstCod, final Object pageLastCod) throws R01MSearchPerformerException {
		long t0 = System.currentTimeMillis();					
		R01KAutonomyQueryBuilder queryBuilder = new R01KAutonomyQueryBuilder();
		queryBuilder.setProperties(this.getProperties());
		queryBuilder.setNativeDateFormat(this.getNativeDateFormat());
		
		////[1] - Obtener los ids numéricos de las búsquedas dinámicas
		try {
			// This must run before the query is composed, because it sets the numeric id of each
			// pair in the query object that the builder reads.
			_obtainNumericIds(qry);	// ojo!! >> se establece el numericId de cada par de la búsqueda
		} catch (R01MConfigLoadException cfgLoadEx) {
			throw new R01MSearchPerformerException(cfgLoadEx);
		}		
		
		String queryURL = queryBuilder.composeSearchQuery(getSearchMetaDataStorageConfig(qry,searchSourceOid),
										 isCountQuery,
										 qry,
										 pageNum,
										 pageFirstCod, pageLastCod);			
		Properties props = this.getProperties();
		// si no se asignan parámetros se cogen los de configuración
		String baseParams = props != null && props.getProperty("baseParams") != null ? props.getProperty("baseParams") : "DatabaseMatch=euskadi_db";
		String countParams = props != null && props.getProperty("countParams") != null ? props.getProperty("countParams") : "XMLMeta=false&Print=none&TotalResults=true&Predict=false&WeighFieldText=false&Start=2&MaxResults=1&Summary=Off";
		String queryParams = props != null && props.getProperty("queryParams") != null ? props.getProperty("queryParams") : "XMLMeta=true&Print=ALL&TotalResults=true&Predict=false&Highlight=SummaryTerms,Terms&StartTag=<b>&Summary=Context&Sentences=3";
		
		if (baseParams == null) baseParams = "";
		// add the count or query params
		String finalQueryURL = baseParams;
		// The count parameters and the query parameters are mutually exclusive: a count URL asks
		// for one result with Print=none, and a query URL asks for full metadata and highlighting.
		if (isCountQuery && countParams != null) finalQueryURL += "&" + countParams;
		else if(!isCountQuery && queryParams != null) finalQueryURL += "&" + queryParams;
		// add the query
		if (queryURL != null) finalQueryURL += "&" + queryURL;			
		
		long t1 = System.currentTimeMillis();
		System.out.println("->Autonomy Query build : " + (t1 - t0) + " msg");
		
		return finalQueryURL;
	}
	
	/**
	 * Hace un count sólo para los elementos de la guía de navegación
	 * @param searchSessionOid
	 * @param searchSessionLang
	 * @param searchSourceOid
	 * @param qry
	 * @param guideFutureElements
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	protected R01MSearchGuideElement[] executeComputeFutureGuideElementsCount(final String searchSessionOid,
															  			  	  final String searchSessionLang,
															  			  	  final String searchSourceOid,
															  			  	  final R01MQueryObject qry,
															  			  	  final R01MSearchGuideElement[] guideFutureElements) {
		if (DEBUG) R01FLog.to("r01k.searchPerformer").info(DEBUG ? 
															   "\r\n" +
															   "\r\n" +
															   "\r\n" +
															   "\r\n" +
															   "[R01KContentSearchPerformer]" + 
															   "(guideFutureElements.init)" + " " +
															   "queryOID=" + qry.getQueryOid() +
															   "\r\n~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~"
														   : "");
		// Check if the future elements were obtained
		boolean futureElsObtained = true;
		// Any element with a negative result count means counts are still pending; only when all
		// counts are non-negative are the cached values returned, as copies, without querying.
		for (int i = 0; i < guideFutureElements.length; i++) {
			if (guideFutureElements[i].getNumberOfResults() < 0) futureElsObtained = false;
		}
		if (futureElsObtained) {
			// make a deep clone of the guideFutureElements
			R01MSearchGuideElement[] outGuideFutureElements = new R01MSearchGuideElement[guideFutureElements.length];
			for (int i = 0; i < guideFutureElements.length; i++) outGuideFutureElements[i] = new R01MSearchGuideElement(guideFutureElements[i]);
			return outGuideFutureElements;
		}
		
		////[1] - Obtener información de la guía de navegación para obtener:
		////		 1-A.- El tipo de guía
		////		 1-B.- El nombre del RER field
		try {
			// load the guide def
			R01MSearchGuideDefBranch guideBranchDef = null;
			// The branch definition is taken from the first element, so every element passed in
			// must belong to the same branch, and the array must hold at least one element.
			guideBranchDef = R01MClientFactory.getSearchEnginePersistenceAPI().getGuideBranchDef(guideFutureElements[0].getBranchDefPath());
			if (guideBranchDef != null) {
				// Obtener el campo del RER 
				String dreFieldGuideName = "guide_";
				// For "typo" branches the field name depends on path depth: an empty path gives
				// guide_typo_cluster, one segment gives family and two give type; a deeper path
				// leaves the name as "guide_typo_".
				if (guideBranchDef.getBranchType().equals("typo")) {
					dreFieldGuideName += "typo_";
					String path = guideFutureElements[0].getElementPathInBranch();
					if (path == null || StringUtils.isEmptyString(path)) {
						dreFieldGuideName += "cluster";
					} else {
						String[] pathSplitted = path.split("/");
						if (pathSplitted.length == 1) dreFieldGuideName += "family";
						else if (pathSplitted.length == 2) dreFieldGuideName += "type";
					}
				} else if (guideBranchDef.getBranchType().equals("structure")) {
					dreFieldGuideName += "structure_";
					String[] structureStartPathSplitted = guideBranchDef.getStartingPath().split("/");
					String structureOid = structureStartPathSplitted[0];
					// For "structure" branches the level is the starting-path depth plus the
					// element-path depth minus one; for example "S1/a" with element path "b/c"
					// gives guide_structure_S1_3.
					dreFieldGuideName += structureOid + "_" 
									  + (structureStartPathSplitted.length + 
									     guideFutureElements[0].getElementPathInBranch().split("/").length - 1);
				}
				
				////[2] - Obtener la query básica y ejecutar el count de la guía sobre el campo del RER
				// build the basic query
				R01KAutonomyQueryBuilder queryBuilder = new R01KAutonomyQueryBuilder();
				queryBuilder.setProperties(this.getProperties());
				queryBuilder.setNativeDateFormat(this.getNativeDateFormat());				
				// Clears the modified flag before the basic parts are composed from this query
				// object.
				qry.setModified(false);
				StringBuffer[] querySentences = queryBuilder.composeSearchQueryBasicParts(getSearchMetaDataStorageConfig(qry,searchSourceOid),
																						  qry);
				StringBuffer basicQueryStr = new StringBuffer(querySentences[0].toString());
				
				// >> anteponer los parámetros base
				Properties props = this.getProperties();
				String baseParams = props != null && props.getProperty("baseParams") != null ? props.getProperty("baseParams") : "DatabaseMatch=euskadi_db";
				// The base parameters go first, ahead of the basic query, matching the order used
				// in executeComposeSearchQuery.
				basicQueryStr.insert(0,baseParams + "&");
				
				// >> execute the query
				Map guideElements = _executeGuideCount(qry,basicQueryStr.toString(),dreFieldGuideName);
				if (guideElements != null) {
					// Elements with no matching key returned by the count stay null in this array.
					R01MSearchGuideElement[] outGuideFutureElements = new R01MSearchGuideElement[guideFutureElements.length]; 
					Map.Entry me = null;
					for (Iterator it = guideElements.entrySet().iterator(); it.hasNext(); ) {
						me = (Map.Entry)it.next();
						// actualizar el valor del future element
						for (int i = 0; i < guideFutureElements.length; i++) {
							String elPathInBranch = guideFutureElements[i].getElementPathInBranch();
							String[] elPathInBranchSplitted = (elPathInBranch != null ? elPathInBranch : "").split("/");
							if (guideBranchDef.getBranchType().equals("typo")) {
								// Typo elements are matched by their last path segment against the
								// returned key, ignoring case.
								if (elPathInBranchSplitted[elPathInBranchSplitted.length - 1].equalsIgnoreCase((String)me.getKey())) {
									outGuideFutureElements[i] = new R01MSearchGuideElement(guideFutureElements[i]);
									
									outGuideFutureElements[i].setNumberOfResults((Integer)me.getValue());
									
									break;	// break para ir al siguiente elemento
								}
							} else if (guideBranchDef.getBranchType().equals("structure")) {
								// obtener el oid y luego el id del último path element
								String labelOid = elPathInBranchSplitted[elPathInBranchSplitted.length - 1];
								// ver si el id coincide con me.getKey()
								R01MLabel label = R01MCachedCatalogLabelsManager.getLabel(labelOid);
								if (label != null && label.getLabelId() != null 
											      && label.getLabelId().intValue() == Integer.parseInt((String)me.getKey())) {
									outGuideFutureElements[i] = new R01MSearchGuideElement(guideFutureElements[i]);
									
									outGuideFutureElements[i].setNumberOfResults((Integer)me.getValue());
									
									break;	// break para ir al siguiente elemento
								}
							}
						}
					}	// Fin del FOR de recorrer los pares obtenidos en el count de la guía
					return outGuideFutureElements;
				}				
			} else {
				R01FLog.to("r01k.searchPerformer").severe("R01KSearchPerformer.init: La guia est\ufffd mal formada ya que el elemento NO tiene la definici\ufffdn del branch al que pertenece. Se ignora la guia!!");
			}
		} catch (R01MSearchStorageException ssEx) {
			// Storage and performer failures are logged and then fall through, so the caller
			// receives unchanged copies of the input elements.
			ssEx.printStackTrace(System.out);
			R01FLog.to("r01k.searchPerformer").severe("NO se han podido calcular los elementos de la guia de navegaci\ufffdn!");
		} catch (R01MSearchPerformerException spEx) {
			spEx.printStackTrace(System.out);
		}
		if (DEBUG) R01FLog.to("r01k.searchPerformer").info(DEBUG ? 
															   "[R01KContentSearchPerformer]" + 
															   "(guideFutureElements.end)" + " " +
															   "queryOID=" + qry.getQueryOid() +
															   "\r\n~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~\r\n\r\n\r\n\r\n"
														   : "");
		// make a deep clone of the guideFutureElements
		R01MSearchGuideElement[] outGuideFutureElements = new R01MSearchGuideElement[guideFutureElements.length];
		for (int i = 0; i < guideFutureElements.length; i++) outGuideFutureElements[i] = new R01MSearchGuideElement(guideFutureElements[i]);
		return outGuideFutureElements;
	}

	///////////////////////////////////////////////////////////////////////////////////////////
	// HELPERS
	///////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Ejecuta la query contra Autonomy
	 * @param qry
	 * @param queryURL
	 * @param returnMetaData
	 * @return
	 * @throws R01MSearchPerformerException
	 */
	private R01MAutonomyQueryResponseWrapper _executeAutonomyQuery(final R01MQueryObject qry,
												   				 final String queryURL,
												   				 final boolean returnMetaData) throws R01MSearchPerformerException {
		try {
			R01MAutonomyQueryResponseWrapper autonomyResponse = R01MAutonomyUtils.executeQuery(this.getProperties(),
																					  			qry,
																					  			queryURL,returnMetaData,
																					  			0);
			return autonomyResponse;
		} catch (Exception ex) {
			ex.printStackTrace(System.out);
			throw new R01MSearchPerformerException(ex);
		}
	}
	/**
	 * Ejecuta el count de la guía de navegación contra Autonomy
	 * @param qry
	 * @param qryURL
	 * @param dreFieldGuideName
	 * @return
	 * @throws R01MSearchPerformerException
	 */
	private Map _executeGuideCount(final R01MQueryObject qry,
							    	final String qryURL,
							    	final String dreFieldGuideName) throws R01MSearchPerformerException{
		Map outGuideElements = R01MAutonomyUtils.executeGuideCount(this.getProperties(),
																		qry,
																		qryURL,	dreFieldGuideName,
																		0);
		return outGuideElements;
	}
}

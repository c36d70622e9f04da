package com.solmevo.r01k.searchorchestrator.searchperformers;

import com.solmevo.r01f.clone.CloneUtils;
import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.util.NumberUtils;
import com.solmevo.r01f.util.Pager;
import com.solmevo.r01f.util.StringUtils;
import com.solmevo.r01m.config.objects.searchengine.R01MSearchSource;
import com.solmevo.r01m.config.objects.searchengine.R01MSearchSourcePerformer;
import com.solmevo.r01m.config.objects.searchengine.guide.R01MSearchGuideDefBranch;
import com.solmevo.r01m.config.objects.searchmetadatastorage.R01MSearchMetaDataStorageConfig;
import com.solmevo.r01m.config.objects.typology.R01MBaseTypologyObject;
import com.solmevo.r01m.exceptions.R01MConfigLoadException;
import com.solmevo.r01m.exceptions.R01MSearchPerformerException;
import com.solmevo.r01m.exceptions.R01MSearchStorageException;
import com.solmevo.r01m.objects.cataloguing.structures.R01MLabel;
import com.solmevo.r01m.objects.searchengine.guide.R01MSearchGuideElement;
import com.solmevo.r01m.objects.searchengine.metadataprocessors.R01MMetaDataProcessor;
import com.solmevo.r01m.objects.searchengine.metadataprocessors.R01MMetaDataProcessorImpl;
import com.solmevo.r01m.objects.searchengine.query.R01MBaseSearchedTypoObj;
import com.solmevo.r01m.objects.searchengine.query.R01MQueryObject;
import com.solmevo.r01m.objects.searchengine.query.R01MSearchedCluster;
import com.solmevo.r01m.objects.searchengine.query.R01MSearchedContentType;
import com.solmevo.r01m.objects.searchengine.query.R01MSearchedDataRepository;
import com.solmevo.r01m.objects.searchengine.query.R01MSearchedFamily;
import com.solmevo.r01m.objects.searchengine.query.R01MSearchedPublishRepository;
import com.solmevo.r01m.objects.searchengine.query.R01MSearchedServer;
import com.solmevo.r01m.objects.searchengine.query.R01MSearchedStructureCatalog;
import com.solmevo.r01m.objects.searchengine.results.R01MSearchResultItem;
import com.solmevo.r01m.objects.searchengine.results.R01MSearchResultItemPublicationInfo;
import com.solmevo.r01m.objects.searchengine.results.R01MSearchSourceInitResult;
import com.solmevo.r01m.services.R01MClientFactory;
import com.solmevo.r01m.utils.cachedmanagers.R01MCachedCatalogLabelsManager;
import com.solmevo.r01m.utils.searchengine.R01MFullTextQueryUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

/**
 * Clase base para las implementaciones de los gestores físicos de search
 */
public abstract class R01KBaseContentSearchPerformer
  implements R01KSearchPerformer {

	/////////////////////////////////////////////////////////////////////////////////////////
    //  ATTRIBUTES
	/////////////////////////////////////////////////////////////////////////////////////////
    private static boolean DEBUG = R01FLog.getLogLevel("r01k.searchPerformer").intValue() != Level.OFF.intValue();
    
    private static R01MMetaDataProcessor _metaDataProcessor = new R01MMetaDataProcessorImpl();
    
    private String _searchPerformerId;		// el id del search performer
    private String _searchSourceOid;		// el oid del origen de búsqueda que usa este performer
    private String _nativeDateFormat;		// formato de fecha nativo
    private Properties _props;			    // propiedades de configuración

    // configuración de almacenamiento de metadatos (se cachea una vez cargada)
    private R01MSearchMetaDataStorageConfig _cachedSearchMetaDataStorageConfig = null;
    
	/////////////////////////////////////////////////////////////////////////////////////////
    //  GETERS / SETTERS
	/////////////////////////////////////////////////////////////////////////////////////////
    public String getSearchPerformerId() {
        return _searchPerformerId;
    }
    public void setSearchPerformerId(final String theSearchPerformerId) {
        this._searchPerformerId = theSearchPerformerId;
    }
    public String getSearchSourceOid() {
        return _searchSourceOid;
    }
    public void setSearchSourceOid(final String theSearchSourceOid) {
        this._searchSourceOid = theSearchSourceOid;
    }
    public void setNativeDateFormat(final String theDateFormat) {
        this._nativeDateFormat = theDateFormat;
    }
    public String getNativeDateFormat() {
        return _nativeDateFormat;
    }
    public void setProperties(final Properties props) {
    	this._props = props;
    }
    public Properties getProperties() {
    	return this._props;
    }
    public String getProperty(final String propKey) {
    	return _props != null ? _props.getProperty(propKey) : null;
    }
    public R01MSearchMetaDataStorageConfig getSearchMetaDataStorageConfig(final R01MQueryObject qry,
    																	  final String searchSourceOid) throws R01MSearchPerformerException {
    	// (primero se utiliza la config cargada en se  object state)
    	if (_cachedSearchMetaDataStorageConfig != null) return _cachedSearchMetaDataStorageConfig;    	
    	// (la config NO ha sido cargada previamente)
    	// obtener la configuración del servidor de búsqueda del origen para obtener el storage y dataStore donde se encuentra
    	//  la configuración del id del origen especificada
    	R01MSearchSource source = null;
    	try {
    		source = R01MClientFactory.getSearchEngineConfigAPI().getSearchEngineConfig()
    								  .getSearchSourceCfg(qry.getContext(),searchSourceOid);
    	} catch(R01MConfigLoadException cfgLoadEx) {
    		throw new R01MSearchPerformerException(cfgLoadEx);
    	}
    	String[] serverAndDataStore = null;
    	// With no source configured for the query's context, the query must carry exactly one
    	// server and one data repository. Zero, or more than one, of either is rejected rather
    	// than one being picked.
    	if (source == null) {
    		// Si no se ha configurado el origen para el contexto en el fichero r01kSearchEngineConfig.xml,
    		//	la query DEBE indicar el servidor y dataStore con la config de metadatos (0=server, 1=dataStore)
    		// 	de momento sólo uno
            if (qry.getServers() == null || qry.getServers().size() == 0 || qry.getServers().size() > 1
            	 || qry.getDataRepositories() == null || qry.getDataRepositories().size() == 0 || qry.getDataRepositories().size() > 1) {
            	throw new R01MSearchPerformerException("_obtainServerAndDataStore: Si no se configura el origen " + searchSourceOid + " para el contexto " + qry.getContext()
            										 + " en el fichero r01kSearchEngineConfig.xml, "
            									     + "entonces, es necesario suministrar un servidor y un dataStore (de momento s\ufffdlamente uno)");
            }
            R01MSearchedServer searchedServers = (R01MSearchedServer)qry.getServers().get(0);
            R01MSearchedDataRepository searchedDataRepositories = (R01MSearchedDataRepository)qry.getDataRepositories().get(0);
            // Slot 0 holds the server oid and slot 1 the dataStore oid. The lookup below reads
            // them in that order.
            serverAndDataStore = new String[] { searchedServers.serverOid, searchedDataRepositories.dataRepositoryOid };
    	} else {
    		// A configured source must name both the server and the dataStore of its metadata
    		// storage config. A missing location, or a missing part of it, is treated as a
    		// configuration error.
    		if (source.getSearchMetaDataStorageConfigLocation() == null
    			 || source.getSearchMetaDataStorageConfigLocation().getServerOid() == null
    			 || source.getSearchMetaDataStorageConfigLocation().getDataStoreOid() == null) {
    			throw new R01MSearchPerformerException("_obtainServerAndDataStore: ERROR en la configuracion del fichero r01kSearchEngineConfig.xml: "
    												  + "NO se ha definido el server y dataStore donde se encuentra la configuraci\ufffdn de almacenamiento de metaDatos para el origen " + searchSourceOid
    												  + " en e contexto " + qry.getContext());
    		}
    		serverAndDataStore = new String[] { source.getSearchMetaDataStorageConfigLocation().getServerOid(), source.getSearchMetaDataStorageConfigLocation().getDataStoreOid() };
    	}
    	// tomar la configuración según el server y dataStore indicado
    	R01MSearchMetaDataStorageConfig searchMetaDataStorageCfg = null;
    	try {
    		searchMetaDataStorageCfg = R01MClientFactory.getSearchMetaDataStorageConfigAPI()
    												    .getSearchMetaDataStorageConfig(serverAndDataStore[0],
    												    							    serverAndDataStore[1]);
    	} catch(R01MConfigLoadException cfgLoadEx) {
    		// The server:dataStore pair goes into the message so the failing storage location can
    		// be identified from the log alone.
    		throw new R01MSearchPerformerException(new StringBuffer()
    												.append("Error al cargar la configuraci\ufffdn de almacenamiento de metadatos para el servidor:dataStore ")
    												.append(serverAndDataStore[0]).append(":").append(serverAndDataStore[1]).append(">> ")
    												.append(cfgLoadEx.getDetailedMessage())
    											 .toString(),
    												cfgLoadEx);
    	}
    	return searchMetaDataStorageCfg;
    }
 	/////////////////////////////////////////////////////////////////////////////////////////
    //  ABSTRACT METHODS
	/////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Ejecuta la query de cuenta para obtener el n\u00famero de resultados de la query
     * (y la primera p\u00e1gina de resultados en caso de que sea posible obtenerla)
     * @param lazy Indica si la inicializaci\u00f3n es lazy
     * @param isGuideQuery Indica si la query es un query para obtener los elementos de guía de búsqueda
     * @param searchSessionOid El oid de sesión de búsqueda
     * @param searchSessionLang Search session language
     * @param searchSourceOid El oid del origen para el que se solicita la búsqueda
     * @param qry La query indicada en forma de {@link R01MQueryObject}
     * @return El n\u00famero de resultados de la query (y la primera p\u00e1gina de resultados en caso de que sea posible obtenerla)
     */
    public abstract R01KInitQueryResult executeCountQuery(final boolean lazy,
    														 final boolean isGuideQuery,
    														 final String searchSessionOid,final String searchSessionLang,final String searchSourceOid,
    														 final R01MQueryObject qry) throws R01MSearchPerformerException;
    /**
     * Ejecuta una query para obtener una p\u00e1gina de resultados
     * @param searchSessionOid El oid de sesión de búsqueda
     * @param searchSessionLang Search session language
     * @param searchSourceOid El oid del origen para el que se solicita la búsqueda
     * @param effectiveQry La query indicada en forma de {@link R01MQueryObject}
     * @param pageNum El n\u00famero de p\u00e1gina
     * @param pageFirstCod El cod del primer elemento de la p\u00e1gina
     * @param pageLastCod El cod del \u00faltimo elemento de la p\u00e1gina
     * @return Las filas encontradas en esa p\u00e1gina en forma de Map
     */
    public abstract List executeQuery(final String searchSessionOid,final String searchSessionLang,final String searchSourceOid,
    								  final R01MQueryObject effectiveQry,
    								  final int pageNum,final Object pageFirstCod,final Object pageLastCod) throws R01MSearchPerformerException;
    /**
     * Compone la sentencia nativa de búsqueda para la query indicada
     * @param isCountQuery Indica si se quiere obtener la query de cuenta o la query de devolución de resultados
     * @param searchSessionOid El oid de sesión de búsqueda
     * @param searchSessionLang Search session language
     * @param searchSourceOid El oid del origen para el que se solicita la búsqueda
     * @param qry La query indicada en forma de {@link R01MQueryObject}
     * @param pageNum El n\u00famero de p\u00e1gina
     * @param pageFirstCod El cod del primer elemento de la p\u00e1gina
     * @param pageLastCod El cod del \u00faltimo elemento de la p\u00e1gina
     * @return La sentencia de búsqueda compuesta
     * @throws R01MSearchPerformerException Si se produce algún error al componer la sentencia
     */
    public abstract String executeComposeSearchQuery(final boolean isCountQuery,
    			  									 final String searchSessionOid,final String searchSessionLang,final String searchSourceOid,
    			  									 final R01MQueryObject qry,
    			  									 final int pageNum,final Object pageFirstCod,final Object pageLastCod) throws R01MSearchPerformerException;
    /**
     * Obtiene la implementación de {@link R01KSearchEngineReturnedDataToResultItemTransformer}
     * @param searchMetaDataConfig la configuración de almacenamiento de metadatos
     * @return el adaptador que va a convertir cada registro que devuelve el metadata storage en un item
     */
    protected abstract R01KSearchEngineReturnedDataToResultItemTransformer getSearchEngineReturnedDataToResultItemTransformer(final R01MSearchMetaDataStorageConfig searchMetaDataConfig);
 	/////////////////////////////////////////////////////////////////////////////////////////
    //  IMPLEMENTACION INTERFACE SearchPerformer
	/////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Realiza el an\u00e1lisis de la query interna para devolver al programa invocante un objeto resultado que consta de los siguientes objetos:
     * <UL>
     * 	<LI>El n\u00famero de resultados total de la query
     * 	<LI>Los resultados de la primera p\u00e1gina
     * </UL>
     * En el caso de que la query haya generado m\u00e1s de una p\u00e1gina de resultados, se debe invocar el m\u00e9todo <code>search</code> para llevar a cabo un paginado
     *
     * @param searchSessionOid El oid de sesión de búsqueda
     * @param searchSessionLang El language de sesión de búsqueda
     * @param searchSourceOid El oid del origen para el que se solicita la búsqueda
     * @param query La query indicada en forma de {@link R01MQueryObject}
     * @param guideFutureElements Los elementos de la guía de búsqueda
     * @param lazy true si NO se debe obtener la primera p\u00e1gina de resultados cuando la query de cuenta no la devuelve
     * @return El resultado del análisis, en forma de {@link R01MSearchSourceInitResult}
     * 				con la primera p\u00e1gina de resultados y los elementos de la guía calculados
     *				Si la query NO genera NINGUN resultado, el resultado es nulo
     * @throws R01MSearchPerformerException
     */
    @Override
	public R01MSearchSourceInitResult init(final String searchSessionOid,final String searchSessionLang,
    									   final String searchSourceOid,
                                           final R01MQueryObject query,
                                           final R01MSearchGuideElement[] guideFutureElements,
                                           final boolean lazy)
    																   throws R01MSearchPerformerException {
    	// The log header is built only when DEBUG is on. DEBUG is computed once at class load, so
    	// changing the log level at runtime does not turn it on or off.
    	if (DEBUG) R01FLog.to("r01k.searchPerformer").info(new StringBuffer().append("\r\n\r\n\r\n\r\n")
    														  .append("[R01KBaseContentSearchPerformer](init) queryOID=")
    														  .append(query.getQueryOid()).append("\r\n")
    														  .append("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~").append("")
    													   .toString());
    	// Primero validar que se ha especificado una sentencia si es una búsqueda de texto libre
        if (query.isFullTextSearch()) {
            String fullText = query.getFullText();
            // An empty full-text criterion on a full-text search only logs a warning and returns
            // null. That null is the same result as a query with no results, so callers cannot
            // tell the two cases apart.
            if ((fullText == null || StringUtils.isEmptyString(fullText)) ) {
                R01FLog.to("r01k.searchPerformer")
                	   .warning(new StringBuffer().append("NO se ha pasado un criterio de b\ufffdsqueda para el texto libre.\r\n")
                			   					  .append("Se trata de una b\ufffdsqueda de texto libre (el objeto query tiene el atributo fullTextSearch=true).\r\n")
                			   					  .append("si se est\ufffd utilizando el jsp tag, verifica que fullTextSearch tiene el valor correcto (true si es una b\ufffdsqueda de texto libre)")
                		   				  .toString());
                return null;
            }
        }
        // cargar la configuración específica para el origen que realiza la búsqueda
        _cachedSearchMetaDataStorageConfig = getSearchMetaDataStorageConfig(query,searchSourceOid);
        // (1) Construir la query efectiva de acuerdo a la configuración del buscador (fichero r01kSearchEngineConfig.xml)
        R01MQueryObject efQry = _composeEffectiveQuery(searchSourceOid,query);
		// (2) Ejecutar la query de cuenta
		R01KInitQueryResult initQueryResult = null;
    	long countStartTime = System.currentTimeMillis();
		if (DEBUG) R01FLog.to("r01k.searchPerformer")
						  .info("--->Execute count query.....");
		// The count runs on the effective query with isGuideQuery false. Passing lazy through lets
		// the performer decide whether to fetch the first page along with the count.
		initQueryResult = executeCountQuery(lazy,
				  			   	  			false,
				  			   	  			searchSessionOid,searchSessionLang,
				  			   	  			searchSourceOid,
				  			   	  			efQry);
		long countEndTime = System.currentTimeMillis();
		// si la query no produce ningún resultado salir porque no hay nada que trabajar
		R01MSearchSourceInitResult outResult = null;
		// A zero total returns null without building a Pager or computing guide counts.
		if (initQueryResult.getTotalResultsCount() == 0) return outResult;
		// calcular los datos de paginado
		Pager pager = new Pager(Integer.parseInt(efQry.getPresentationProperty("r01PageSize")),		// Número de registros por página
						  		Integer.parseInt(efQry.getPresentationProperty("r01NavBarBlockSize"))); 	// "Ventana" de la barra de navegación
		// Añadir los ids de los resultados como los elementos de la página						 
		for (int i = 0; i < initQueryResult.getTotalResultsCount(); i++) {
			pager.addPageElement(Integer.toString(i));
		}
		// los resultados de la primera página
		R01MSearchResultItem[] firstPageItems = null;
		// The count query's rows are only used when there is at least one row. An empty list
		// behaves like null and falls through to the lazy check.
		if (initQueryResult.getFirstPageResults() != null && initQueryResult.getFirstPageResults().size() > 0) {				
			// (El objeto de estado contiene los resultados de la query: no es de tipo {@link R01MSearchResultItem}, es de tipo Map)
			// [3] Convertir los registros nativos que devuelve el search engine en objetos R01MSearchResultItem
			List outResultItems = _composeResults(efQry,initQueryResult.getFirstPageResults());
			firstPageItems = (R01MSearchResultItem[])outResultItems.toArray(new R01MSearchResultItem[outResultItems.size()]);
		} else if (!lazy) {
			// (la query de cuenta NO ha devuelto los resultados de la primera página)
			// [En este caso realizar la query para obtener la primera página]
			if (DEBUG) R01FLog.to("r01k.searchPerformer")
							  .finest("NOTA: NO se han devuelto resultados en la query de cuenta o bien se ha indicado una inicializacion NO lazy: obtener los resultados de la primera p\ufffdgina...");
			// The effective query is passed to search, which builds an effective query again from
			// it. Its clone, numeric-id lookup and full-text fixing are therefore applied a second
			// time.
			firstPageItems = search(searchSessionOid,searchSessionLang,
									searchSourceOid,
									efQry,
									1,	// primera página
						  			pager.getCurrentPageFirstElement(),pager.getCurrentPageLastElement());
		}
		long firstPageQueryTime = System.currentTimeMillis();
		if (DEBUG) R01FLog.to("r01k.searchPerformer")
						  .info(new StringBuffer().append("\r\n\r\n\r\n")
						  						  .append("[R01KBaseContentSearchPerformer](end) queryOID=")
						  						  .append(efQry.getQueryOid()).append("\r\n")
						  						  .append("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~").append("\r\n")
												  .append("\t-Count          :").append(countEndTime - countStartTime).append(" msg\r\n")
												  .append("\t-FiresPageQuery :").append(firstPageQueryTime - countEndTime).append(" msg\r\n")
												  .append("\t\t--> N\ufffdmero total de resultados: ").append(initQueryResult.getTotalResultsCount()).append("\r\n")
												  .append("\t\t-->Resultados de la primera p\ufffdgina: ").append(initQueryResult.getFirstPageResults() == null ? "0" : Integer.toString(initQueryResult.getFirstPageResults().size())).append("\r\n\r\n\r\n")
										  .toString());
		// [3] Calcular el número de resultados que generaría cada uno de los elementos exploratorios de la guía de búsqueda
		//		(si es que se ha pasado una guía)
		R01MSearchGuideElement[] futureGuideEls = guideFutureElements;
		// Guide counts are computed only when there is a first page. A lazy init whose count query
		// returned no rows therefore gets the guide elements back unchanged.
		if (firstPageItems != null && firstPageItems.length > 0
			&& guideFutureElements != null && guideFutureElements.length > 0) {
			long guideStartTime = System.currentTimeMillis();
			futureGuideEls = executeComputeFutureGuideElementsCount(searchSessionOid,searchSessionLang,
																	searchSourceOid,
																	efQry,
																	guideFutureElements);
			// (debug)
			if (DEBUG && futureGuideEls != null) {
				StringBuffer guideDebugInfo = new StringBuffer(63);
				guideDebugInfo.append("[[R01KBaseContentSearchPerformer](guideCount)]");
				for (int i=0;i<futureGuideEls.length;i++) {
					if (futureGuideEls[i] != null)	
						guideDebugInfo.append(new StringBuffer().append("\r\n\t- ")
										  							.append(futureGuideEls[i].getComputeTime() + " msg").append("\t")
										  							.append(">" + futureGuideEls[i].getNumberOfResults()).append("\t")
										  							.append(futureGuideEls[i].getPathInGuide())
						  						   			.toString());
				}
				R01FLog.to("r01k.searchPerformer")
					   .info(guideDebugInfo.toString());			 	
			}						
			long guideEndTime = System.currentTimeMillis();
			if (DEBUG) R01FLog.to("r01k.searchPerformer")
							  .info(new StringBuffer().append("[R01KBaseContentSearchPerformer](guideCount) ")
													  .append((guideEndTime - guideStartTime)).append(" msg -> queryOID=")
													  .append(efQry.getQueryOid()).append("\r\n\r\n\r\n")
										  	    .toString());							
		}
        // futureGuideEls is either the caller's array, or a new array of copies when counts were
        // computed.
        outResult = new R01MSearchSourceInitResult(searchSourceOid,pager,futureGuideEls,firstPageItems);
        return outResult;
    }
    /**
     * Calcula el número de resultados que obtendría si se ejecuta la query para cada uno de los elementos {@link R01MSearchGuideElement}
     * de la guía de búsqueda para la query del estado de búsqueda
	 * @param searchSessionOid El oid de sesión de búsqueda
	 * @param searchSessionLang El language de sesión de búsqueda
     * @param searchSourceOid El oid del origen para el que se solicita la búsqueda
     * @param query La query
     * @param guideFutureElements Los elementos de la guía de búsqueda para la cual se quiere calcular el número de resultados
     * @return Una lista con los mismos elementos que la lista <code>guideFutureElements</code> pero con el número de resultados correctamente informado
     */
    protected R01MSearchGuideElement[] executeComputeFutureGuideElementsCount(final String searchSessionOid,final String searchSessionLang,
    																		  final String searchSourceOid,
    																		  final R01MQueryObject query,
    																		  final R01MSearchGuideElement[] guideFutureElements) {
    	// The query passed in is changed in place for each element and then restored. This method
    	// is not safe to run at the same time as other users of the same query object.
    	if (DEBUG) R01FLog.to("r01k.searchPerformer")
		  				.info(new StringBuffer().append("\r\n\r\n\r\n\r\n")
		  										.append("[R01KBaseContentSearchPerformer](guideFutureElements.init) queryOID=")
		  										.append(query.getQueryOid()).append("\r\n")
		  										.append("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~").append("")
		  							  	  .toString());
    	R01MSearchGuideElement[] outGuideFutureElements = guideFutureElements;
    	// The original queryOid is kept so that it can be restored after each element temporarily
    	// rewrote it to "<oid>.<pathInGuide>".
    	String originalQueryOid = new String(query.getQueryOid());
		try {
			R01MSearchGuideDefBranch guideBranchDef = null;
			// The branch definition is looked up only from the first element, so all elements are
			// assumed to belong to the same branch. An empty array throws
			// ArrayIndexOutOfBoundsException, which is not caught here.
			guideBranchDef = R01MClientFactory.getSearchEnginePersistenceAPI().getGuideBranchDef(guideFutureElements[0].getBranchDefPath());
			if (guideBranchDef == null) R01FLog.to("r01k.searchPerformer")
											   .severe("R01KBaseContentSearchPerformer.init: La guia est\ufffd mal formada ya que el elemento NO tiene la definici\ufffdn del branch al que pertenece. Se ignora la guia!!");
			else {
				// el resultado contendrá una copia de los elementos futuros pasados al método pero con el número de resultados correctamente informado
				outGuideFutureElements = new R01MSearchGuideElement[guideFutureElements.length];
				// A negative count means the element still has to be computed. Zero or a positive
				// count is kept and only copied.
				for (int i=0; i < guideFutureElements.length; i++) {
					// si el número de resultados es NEGATIVO significa que HAY que calcular el número de resultados para el futuro elemento de la guía de búsqueda
					// si ese número es positivo significa que ya ha sido calculado previamente...
					if (guideFutureElements[i].getNumberOfResults() < 0) {
						if (DEBUG) R01FLog.to("r01k.searchPerformer")
										  .finest("NO se hab\ufffda calculado el n\ufffdmero total de resultados para el elemento futuro de la gu\ufffda " + guideFutureElements[i].getPathInGuide());
						// generar la condici\u00f3n de la guia (cluster/familia/tipo/nodos de la gu\u00eda est\u00e1tica) a partir del path inicial del branch y el path del elemento en el branch
						String elementPath = new StringBuffer().append(guideBranchDef.getStartingPath())
															   .append("/").append(guideFutureElements[i].getElementPathInBranch())
								   			  			  .toString();
						// The path is the branch starting path plus "/" plus the element path. Its
						// depth decides the condition: 1 part is a cluster, 2 a family, 3 a type.
						// For example "c1/f2/t3" splits into 3 parts, case 2, so the search is on
						// type t3.
						String[] elementPathSplitted = elementPath.split("/");
						if (DEBUG) R01FLog.to("r01k.searchPerformer")
										  .finest(new StringBuffer().append("...condici\ufffdn de la guia en el branch tipo: ").append(guideBranchDef.getBranchType())
										  										  .append(" > path en el branch: ").append(elementPath)
										  					    .toString());
						// cambiar temporalmente la query original modificando el queryOid para añadirle el path en la guía y poder detectar que NO es el query original
						query.setQueryOid(new StringBuffer().append(originalQueryOid).append(".").append(guideFutureElements[i].getPathInGuide())
											  			  	.toString());
						// ... modificar temporalmente la query según la condición del elemento dentro del branch de la guía
						long guideNodeCountStartTime = System.currentTimeMillis();
						// The branch type is compared with equals on the value itself, so a null
						// branch type throws NullPointerException.
						if (guideBranchDef.getBranchType().equals("typo")) {	// /guideDef/branch del tipo TIPOLOGICO
							// ---> Añadir temporalmente a la query original:
							//  cluster,familia o tipo
							// 		reemplazando las condiciones de cluster, familia o tipo de la búsqueda original según la profundidad del path del elemento
							List originalClusters = query.getContentClusters();
							// The original lists are kept so they can be put back after the count.
							// Setting a list to null and adding a new entry is expected to leave
							// these saved references untouched.
							List originalFamilies = query.getContentFamilies();
							List originalTypes = query.getContentTypes();
							switch(elementPathSplitted.length - 1) {
							case 0:		// en la guía se corresponde con el id del cluster
								// primero eliminar cualquier familia o tipo indicado en la búsqueda
								query.setContentFamilies(null);
								query.setContentTypes(null);
								// luego establecer como único cluster en el que buscar el indicado en la guía de búsqueda
								query.setContentClusters(null);
								// A cluster condition drops any family or type, so the count
								// covers the whole cluster.
								query.addContentCluster(elementPathSplitted[0]);
								break;
							case 1:		// en la guía se corresponde con el id de familia
								// primero eliminar cualquier tipo indicado en la búsqueda + cualquier familia
								query.setContentTypes(null);
								query.setContentFamilies(null);
								// A family condition keeps the original clusters and replaces
								// families and types.
								query.addContentFamily(elementPathSplitted[1]);
								break;
							case 2:		// en la guía se corresponde con el id de tipo
								// A type condition keeps the original clusters and families and
								// replaces only the types.
								query.setContentTypes(null);				// eliminar cualquier otro tipo
								query.addContentType(elementPathSplitted[2]);
								break;
							default:
								// This exception is caught at the end of the method. The remaining
								// elements are then skipped, their slots stay null, and the query
								// keeps the modified cluster, family and type lists, because the
								// restore below is never reached.
								throw new R01MSearchPerformerException(new StringBuffer().append("Error en el path de una guia tipol\ufffdgica: ").append(elementPath).append("> Tiene mas elementos que la profundidad de la guia cluster/familia/tipo")
																   	   .toString());
							}
							// (re)carga los numeric ids de la query 
							// (eso es necesario ya que cada vez que se obtiene una query desde el xml es necesario calcular lso valores numéricos para typologyObjects y structureCatalogs indicados)
							_obtainNumericIds(query);							
							// [0] Crea un nuevo objeto para no modificar el elemento original
							// [1] Se calcula el número de elemenentos haciendo una query de cuenta...
							outGuideFutureElements[i] = new R01MSearchGuideElement(guideFutureElements[i]);
							// isGuideQuery true and lazy true let the performer return only the
							// count for this element.
							outGuideFutureElements[i].setNumberOfResults(executeCountQuery(true,
																							true,
																							searchSessionOid,searchSessionLang,
																							searchSourceOid,
																							query)
																							 .getTotalResultsCount());
							// volver a establecer la query original con todas las condiciones de búsqueda indicadas originalmente
							query.setContentClusters(originalClusters);
							query.setContentFamilies(originalFamilies);
							query.setContentTypes(originalTypes);
							if (DEBUG) R01FLog.to("r01k.searchPerformer")
											  .finest(new StringBuffer().append("...condici\ufffdn de guia sobre ").append(new String[] { "cluster","familia","tipo" }[elementPathSplitted.length - 1]).append(": ")
											  										  .append(elementPathSplitted[elementPathSplitted.length - 1])
											  				    .toString());
						} else if (guideBranchDef.getBranchType().equals("structure")) {
							// ---> Añadir temporalmente a la query original la condición AND de cat\u00e1logo del elemento
							if (DEBUG) R01FLog.to("r01k.searchPerformer")
											  .finest(new StringBuffer().append("...condici\ufffdn de guia sobre etiqueta de catalogaci\ufffdn: ")
											  										  .append(elementPathSplitted[elementPathSplitted.length - 1])
											  										  .append(" del eje ")
											  										  .append(guideBranchDef.getStartingPath())
											  				    .toString());
							// añade la condición de búsqueda según el elemento de la guía (el último elemento del path)
							query.addANDStructureCatalog(elementPathSplitted[ elementPathSplitted.length - 1]);
							// (re)carga los numeric ids de la query
							_obtainNumericIds(query);
							// [1] Se calcula el número de elemenentos haciendo una query de cuenta...
							outGuideFutureElements[i] = new R01MSearchGuideElement(guideFutureElements[i]);
							// The catalog label is added with AND and then removed by the same
							// oid. If the query already had that label, the removal may also drop
							// the original condition.
							outGuideFutureElements[i].setNumberOfResults(executeCountQuery(true,
																						   	true,
																						   	searchSessionOid,searchSessionLang,
																						   	searchSourceOid,
																						   	query)
																							 .getTotalResultsCount());
							// volver a establecer la query original eliminando la condición
							query.removeANDStructrueCatalog(elementPathSplitted[elementPathSplitted.length - 1]);
						} else if (guideBranchDef.getBranchType().equals("geoStructure")) {
							// geoStructure is rejected. Any other unknown branch type leaves
							// outGuideFutureElements[i] null, and the setComputeTime call below
							// then throws NullPointerException.
							throw new R01MSearchPerformerException("El tipo de branch geoStructure NO est\ufffd soportado de momento...");
						}
						long guideNodeCountEndTime = System.currentTimeMillis();
						// actualizar el tiempo de cálculo para el elemento
						outGuideFutureElements[i].setComputeTime(guideNodeCountEndTime - guideNodeCountStartTime);
						if (DEBUG) R01FLog.to("r01k.searchPerformer")
										  	.finest(new StringBuffer().append("-Numero de resultados del nodo futuro de la guia ").append(guideFutureElements[i].getPathInGuide())
										  								   .append(": ").append(outGuideFutureElements[i].getNumberOfResults()).append(" en ").append(outGuideFutureElements[i].getComputeTime()).append(" msg")
						  						  	.toString());
					} else {
						if (DEBUG) R01FLog.to("r01k.searchPerformer")
										  .finest(new StringBuffer().append("-YA se a hab\ufffda calculado el n\ufffdmero total de resultados para el elemento futuro de la guia: ").append(guideFutureElements[i].getPathInGuide())
										  							.append(": NO se vuelve a calcular!")
										  				.toString());
						// Elements that already have a count are copied too, so the returned array
						// never shares objects with the array passed in.
						outGuideFutureElements[i] = new R01MSearchGuideElement(guideFutureElements[i]);
					}
				}
				if (DEBUG) R01FLog.to("r01k.searchPerformer")
						  		  .info(new StringBuffer().append("[R01KBaseContentSearchPerformer](guideFutureElements.end) queryOID=")
														  .append(query.getQueryOid()).append("\r\n")
														  .append("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~").append("\r\n\r\n\r\n\r\n")
										  	    .toString());
			}
		} catch(R01MConfigLoadException cfgLoadEx) {
			// Errors here are printed and swallowed. The caller receives a partly filled array, in
			// which unprocessed slots are null, or the original array if the failure came before
			// the copy was made.
			cfgLoadEx.printStackTrace(System.out);
		} 
        catch (R01MSearchStorageException ssEx)
        {
        	ssEx.printStackTrace(System.out);
        	R01FLog.to("r01k.searchPerformer").severe("NO se han podido calcular los elementos de la guia de navegaci\ufffdn!");
        }
		catch(R01MSearchPerformerException spEx) {
			spEx.printStackTrace(System.out);
		}
		// restaurar el queryOid
		query.setQueryOid(originalQueryOid);
		// The queryOid is restored after every caught failure as well as on success. Unchecked
		// exceptions skip this restore.
		return outGuideFutureElements;
    }
    /**
     * Realiza una query que devuelve los resultados de una página
     * A diferencia del método <code>init</code>, el método <code>search</code> NO calcula los elementos de la guía ni el número de resultados
     *
     * @param searchSessionOid El oid de sesión de búsqueda
     * @param searchSessionLang El language de sesión de búsqueda
     * @param searchSourceOid El oid del origen para el que se solicita la búsqueda
     * @param query La query
     * @param pageNum El n\u00famero de p\u00e1gina
     * @param pageFirstCod El cod del elemento que empieza la p\u00e1gina del cual se quieren obtener los resultados
     * @param pageLastCod El cod del \u00faltimo elemento de la p\u00e1gina del cual se quieren obtener los resultados
     * @return Los resultados de la query en forma de array de {@link R01MSearchResultItem} (null si no hay resultados)
     */
    @Override
	public R01MSearchResultItem[] search(final String searchSessionOid,final String searchSessionLang,
    									 final String searchSourceOid,
                                         final R01MQueryObject query,
                                         final int pageNum,
                                         final Object pageFirstCod,final Object pageLastCod) throws R01MSearchPerformerException {
        // search rebuilds the effective query and the cached config on every call, so it can be
        // called on its own for later pages after init.
        final long initTime = System.currentTimeMillis();
		if (DEBUG) R01FLog.to("r01k.searchSentencePerformer").info(new StringBuffer().append("[R01KBaseContentSearchPerformer](search-start) queryOID=")
																					 .append(query.getQueryOid())
																		 	   .toString());
		// cargar la configuración específica para el origen que realiza la búsqueda
        _cachedSearchMetaDataStorageConfig = getSearchMetaDataStorageConfig(query,searchSourceOid);
        // [1] Construir la query efectiva
        R01MQueryObject efQry = _composeEffectiveQuery(searchSourceOid,query);
        if (DEBUG) R01FLog.to("r01k.searchPerformer").info(new StringBuffer().append(">> Query ejecutada: \r\n")
        																  .append((Object)efQry.composeDebugInfo())
        													   .toString());
        // [2] Ejecutar la query
        List searchResultItems = executeQuery(searchSessionOid,searchSessionLang,
        								      searchSourceOid,
        								      efQry,
        								      pageNum,pageFirstCod,pageLastCod);
        // si no hay resultados se devuelve null
        if (searchResultItems == null) {
    		if (DEBUG) R01FLog.to("r01k.searchPerformer")
    						  .info(new StringBuffer().append("\t[searchTime: 0] N\ufffdmero de filas para la p\ufffdgina ").append(pageNum).append(": NINGUN REGISTRO")					  											   
    						  										  .toString());
        	return null;
        }
        //---> comprueba el tiempo
        final long qryTime = System.currentTimeMillis();
        //---> informa del tiempo
		System.out.println(new StringBuffer().append("[R01KBaseContentSearchPerformer](search-end)")
				  							 .append(" queryOID=").append(efQry.getQueryOid())
				  							 .append(" elapsed time: ").append(qryTime - initTime).append("msg")
				  							 .append(" > N\ufffdmero de filas para la p\ufffdgina ").append(pageNum).append(": ").append(searchResultItems.size()).append("\r\n")
				  							 .toString());
		if (DEBUG) R01FLog.to("r01k.searchPerformer").info(new StringBuffer().append("[R01KBaseContentSearchPerformer](search-end)")
        																     .append(" queryOID=").append(efQry.getQueryOid())
        																     .append(" elapsed time: ").append(qryTime - initTime).append("msg")
        																     .append(" > N\ufffdmero de filas para la p\ufffdgina ").append(pageNum).append(": ").append(searchResultItems.size()).append("\r\n")
        														  .toString());
        // [3] Convertir los registros nativos que devuelve el search engine en objetos R01MSearchResultItem
        List outResultItems = _composeResults(efQry,searchResultItems);
        // ---> comprueba el tiempo
        final long composeResultsTime = System.currentTimeMillis();
        // ---> informa del tiempo
		System.out.println(new StringBuffer().append("[R01KBaseContentSearchPerformer](map-end) queryOID=").append(efQry.getQueryOid())
		  							 		 .append(" elapsed time: ").append(composeResultsTime - qryTime).append("msg\r\n")
		  							 .toString());
		if (DEBUG) R01FLog.to("r01k.searchPerformer").info(new StringBuffer().append("[R01KBaseContentSearchPerformer](map-end) queryOID=").append(efQry.getQueryOid())
        																     .append(" elapsed time: ").append(composeResultsTime - qryTime).append("msg\r\n")
        														  .toString());

        // The items come back in the order the performer returned them. _composeResults keeps that
        // order.
        R01MSearchResultItem[] result = (R01MSearchResultItem[])outResultItems.toArray(new R01MSearchResultItem[outResultItems.size()]);
        return result;
    }
    /**
     * Devuelve el string con la query construida con los parámetros de la clase actual
     *
     * @param isCountQuery Indica si se quiere obtener la query de cuenta o la query de devolución de resultados
     * @param searchSessionOid El oid de sesión de búsqueda
     * @param searchSessionLang Search session language
     * @param searchSourceOid El oid del origen para el que se solicita la búsqueda
     * @param qry La query
     * @param pageNum El n\u00famero de p\u00e1gina
     * @param pageFirstCod El cod del primer elemento de la p\u00e1gina
     * @param pageLastCod El cod del \u00faltimo elemento de la p\u00e1gina
     * @return La sentencia de búsqueda compuesta
     * @throws R01MSearchPerformerException
     */
	@Override
	public String composeSearchQuery(final boolean isCountQuery,
									 final String searchSessionOid,final String searchSessionLang,
									 final String searchSourceOid,
									 final R01MQueryObject qry,
						     		 final int pageNum,final Object pageFirstCod,final Object pageLastCod)
										throws R01MSearchPerformerException {
		String outSearchQuery = executeComposeSearchQuery(isCountQuery,
										  		  		  searchSessionOid,searchSessionLang,
										  		  		  searchSourceOid,qry,
										  		  		  pageNum,pageFirstCod,pageLastCod);
		return outSearchQuery;
	}
 	/////////////////////////////////////////////////////////////////////////////////////////
    //  INTERNAL METHODS
	/////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Convierte los registros devueltos por el search engine en objetos de resultado
	 * @param query La query efectiva {@link R01MQueryObject}
	 * @param resultRecords La lista de resultados registro a registro en forma de lista de mapas
     * @return Una lista de objetos con los resultados de la query
	 * @throws R01MSearchPerformerException Si se produce algun error al obtener los registros o al mapearlos al objeto de resultados
     */
    private List _composeResults(final R01MQueryObject query,final List resultRecords)
    										throws R01MSearchPerformerException {
    	if (DEBUG) R01FLog.to("r01k.searchPerformer").info("[R01KBaseContentSearchPerformer](mapeo resultItem - start): Comienzo de conversi\ufffdn de la lista de mapas del resultado a lista de objetos de tipo R01MSearchResultItem.");

    	List outResults = null;
    	// A null list gives an empty result instead of an error. search never gets here with null,
    	// but init could reach it through a performer.
    	if (resultRecords == null) {
    		R01FLog.to("r01k.searchPerformer").warning("La lista de resultados est\ufffd vac\ufffda o es nula!!!");
    		outResults = new ArrayList();
    	} else {
    		// Crear el objeto para mapear los datos del metadata storage a item de resultado
    		R01KSearchEngineReturnedDataToResultItemTransformer mapper = getSearchEngineReturnedDataToResultItemTransformer(_cachedSearchMetaDataStorageConfig);
    		// establecer propiedades adicionales
    		mapper.setNativeDateFormat(this.getNativeDateFormat());
    		mapper.setProperties(this.getProperties());
    		// pasar item a item y exportarlo a formato estándar
    		outResults = new ArrayList(resultRecords.size());
    		for (int i=0; i < resultRecords.size(); i++) {
    			// mapear cada item de metadatos en un item de resultado
    			R01MSearchResultItem currItem = mapper.mapSearchEngineReturnedDataToResultItem(_cachedSearchMetaDataStorageConfig,
    																						   (Map)resultRecords.get(i),
    																						   i);
    			// establecer el oid del origen de búsqueda
    			currItem.setSearchSourceOid(this.getSearchSourceOid());
    			// procesar los metadatos del item de resultado
    			_metaDataProcessor.processSearchResultItemMetaData(_cachedSearchMetaDataStorageConfig,
    															   currItem);
    			// el item podría estar publicado en mas de 1 repositorio:
    			// -El usuario podría estar buscando en LIVE y el documento podría estar publicado en PRE
    			// -El usuario podría estar buscando en PRE o LIVE y el mismo documento podría estar publicado en mas de 1 repositorio
    			// ---> Se dejan sólo los repositorios de publicación del item que están entre los indicados en la búsqueda
    			if (currItem.getDocumentPublicationInfo() != null && query.getPublishRepositories() != null) {
	    			List finalItemPubRep = new ArrayList();
	    			R01MSearchedPublishRepository currSearchedPubRep = null;
	    			R01MSearchResultItemPublicationInfo itemPubRep = null;
	    			for (Iterator qIt = query.getPublishRepositories().iterator(); qIt.hasNext(); ) {
	    				currSearchedPubRep = (R01MSearchedPublishRepository)qIt.next();
	    				for (Iterator iIt = currItem.getDocumentPublicationInfo().iterator(); iIt.hasNext(); ) {
	    					itemPubRep = (R01MSearchResultItemPublicationInfo)iIt.next();
	    					// The result follows the order of the query's repositories. A
	    					// repository listed twice in the query adds its entry twice.
	    					if (itemPubRep.repositoryOid.equals(currSearchedPubRep.oid)) finalItemPubRep.add(new R01MSearchResultItemPublicationInfo(itemPubRep));
	    				}
	    			}
	    			// asigna únicamente los objetos {@link R01MSearchResultItemPublicationInfo} que coinciden con los repositorios del objeto de búsqueda
	    			currItem.setDocumentPublicationInfo(finalItemPubRep);
    			}
    			// añadir el item a la lista de resultados
    			outResults.add(currItem);
    		}
    	}
    	if (DEBUG) R01FLog.to("r01k.searchPerformer").info("[R01KBaseContentSearchPerformer](mapeo resultItem - end): Comienzo de conversi\ufffdn de la lista de mapas del resultado a lista de objetos de tipo R01MSearchResultItem.");

    	return outResults;
    }
    /**
     * Compone la query efectiva a partir de:
     * 1) valores de configuración del buscador que se obtienen del r01kSearchEngineConfig.xml
     * 2) repositorios de publicación disponibles para el origen
     * 3) corrección del texto libre según las propiedades del search performer
	 * @param searchSourceOid El oid de la fuente de búsqueda
     * @param qry La query
     * @return Un clon de la query con las modificaciones necesarias
     * @throws R01MSearchPerformerException
     */
    private R01MQueryObject _composeEffectiveQuery(final String searchSourceOid,final R01MQueryObject qry)
    		 																throws R01MSearchPerformerException {
    	// crear un clon de la query para trabajar con el de forma que se pueda seguir utilizando el original pasado como argumento
        R01MQueryObject efQry = (R01MQueryObject)CloneUtils.cloneByReflection(qry);
        // obtener la configuración del buscador (fichero r01kSearchEngineConfig.xml)
        R01MSearchSource srchSrcCfg = null;
        R01MSearchSourcePerformer performerCfg = null;
        try {
        	srchSrcCfg = R01MClientFactory.getSearchEngineConfigAPI().getSearchEngineConfig()
        								  .getSearchSourceCfg(efQry.getContext(),searchSourceOid);
        	// The performer config is null when the source is not configured for the context. The
        	// full-text step below then reads no performer properties.
        	performerCfg = srchSrcCfg != null ? srchSrcCfg.getSearchPerformer(_searchPerformerId) : null;
        } catch(R01MConfigLoadException cfgLoadEx) {
        	throw new R01MSearchPerformerException(new StringBuffer().append("NO se ha podido cargar la configuraci\ufffdn del buscador: ")
        									 		.append(cfgLoadEx.getMessage())
        								  .toString(),
        								  cfgLoadEx);
        }
        // obtener el numericId de los elementos tipológicos para los casos necesarios
        // (es necesario ya que cada vez que se obtiene una query desde el xml es necesario calcular lso valores numéricos para typologyObjects y structureCatalogs indicados)
        try {
        	// A query without clusters gets those of its first family or type. Numeric ids are
        	// looked up on the clone. Unknown typology objects and labels are removed from it.
        	_obtainNumericIds(_completeTypoObjects(efQry));
        } catch(R01MConfigLoadException cfgLoadEx) {
        	throw new R01MSearchPerformerException(cfgLoadEx);
        }
        // Repositorios de publicación:
        // - si la query NO es sólo de contenidos publicados se eliminan los repositorios de publicación
        // - si lo es, se filtran por los repositorios disponibles para el origen
        if (!efQry.isPublishedItemsOnly()) {
        	// (quitar los repositorios de publicación en la query efectiva)
			if (DEBUG) R01FLog.to("r01m.searchSentencePerformer").fine("...se eliminan las condiciones sobre repositorios de publicaci\ufffdn ya que en la query se indica que se busque en contenidos publicados y no publicados");
			// When the query covers unpublished content, repository filters are dropped
			// completely.
			efQry.setPublishRepositories(null);
        } else if (efQry.isPublishedItemsOnly()) {
        	// ...sí se está filtrando por contenidos publicados
        	// validar que los repositorios de publicación con los que se está filtrando SON repositorios válidos para el origen que se consulta
        	_filterPublicationTargets(srchSrcCfg,efQry);
        }
        // sólo en el caso de hacer query de busqueda full-text se modifica el texto de busqueda         
        String fullText = efQry.getFullText();
        if(fullText != null && fullText.length() > 0) {
        	// corregir la query libre de forma que se eviten palabras reservadas y funciones del search engine			
    		int maxFullTextStringLength = NumberUtils.isInteger(_performerProperty(performerCfg,"maxFullTextStringLength")) ? Integer.parseInt(_performerProperty(performerCfg,"maxFullTextStringLength")) : 0;
    		int maxFullTextWords = NumberUtils.isInteger(_performerProperty(performerCfg,"maxFullTextWords")) ? Integer.parseInt(_performerProperty(performerCfg,"maxFullTextWords")) : 0;			
    		String wordsToRemoveRegExp = _performerProperty(performerCfg,"wordsToRemoveRegExp");
    		String reservedWordsRegExp = _performerProperty(performerCfg,"reservedWordsRegExp");
    		String searchEngineFunctionsRegExp = _performerProperty(performerCfg,"searchEngineFunctionsRegExp");
    		R01MFullTextQueryUtils.FixedQuery fixedQuery = R01MFullTextQueryUtils.fixSearchQueryString(fullText,maxFullTextStringLength,maxFullTextWords,
    																								    wordsToRemoveRegExp,reservedWordsRegExp,searchEngineFunctionsRegExp);
    		// If fixing leaves nothing, the full text is cleared to null rather than sending an
    		// empty or reserved-only expression to the engine.
    		if (fixedQuery != null && fixedQuery.fixedQuery != null && fixedQuery.fixedQuery.length() > 0) {
    			efQry.setFullText(fixedQuery.fixedQuery.toString());
    			efQry.setFullTextWordCount(fixedQuery.wordCount);
    		} else 
    			efQry.setFullText(null);
        } // ...if(fullText != null && fullText.length() > 0
        // aplicar los meta-datos para la query indicada
        _metaDataProcessor.processQueryObjectMetaData(_cachedSearchMetaDataStorageConfig,
        											  efQry);
        return efQry;
    }
    private static String _performerProperty(final R01MSearchSourcePerformer performerCfg,final String propKey) {
    	return performerCfg != null ? performerCfg.getProperty(propKey) : null;
    }
    /**
     * Filtra por los repositorios de publicación de la query validán que son válidos según la configuración del search source
     * @param srchSrcCfg
     * @param qry
     */
    private void _filterPublicationTargets(final R01MSearchSource srchSrcCfg,
    									   final R01MQueryObject qry) {
    	// si la fuente de búsqueda tiene indicada la lista de repositorios disponibles!!!
        if (srchSrcCfg != null && srchSrcCfg.getAvailablePublicationTargets() != null) {
        	// (Comprobar los repositorios de publicación en la búsqueda y:
        	//  (a) quitar los repositorios que NO están entre los disponibles para el origen de búsqueda
        	//  (b) sino se ha especificado filtro, utilizar todos los repositorios de publicación disponibles para el origen de búsqueda)
    		// --- > si NO se han especificado repositorios de publicación en la query, se usan TODOS los disponibles
        	if (qry.getPublishRepositories() == null || qry.getPublishRepositories().size() == 0) {
        		String pubFilterStr = "";
        		// (se crea una lista nueva para no interferir con la que pudiera haber definida en la query)
    			qry.setPublishRepositories(new ArrayList(srchSrcCfg.getAvailablePublicationTargets().size()));
    			String currAvailablePubTarget = null;
    			for (Iterator pIt = srchSrcCfg.getAvailablePublicationTargets().iterator(); pIt.hasNext(); ) {
    				currAvailablePubTarget = (String)pIt.next();
    				qry.addPublishRepository(currAvailablePubTarget);
    				pubFilterStr = pubFilterStr.concat(currAvailablePubTarget).concat(pIt.hasNext() ? "," : "");
    			}
    			if (DEBUG) R01FLog.to("r01k.searchSentencePerformer")
								  .info(new StringBuffer().append("En la query NO se indicaban repositorios de publicaci\ufffdn por los que filtrar, as\ufffd que se han a\ufffdadido los indicados en la propiedad [availablePublicationTargets] del fichero r01kSearchEngineConfig.xml: ")
															.append(pubFilterStr)
									    	  .toString());
    		}
    		// --- > sí se han especificado repositorios de publicación en la query, se deben filtrar por los disponibles
    		if  (qry.getPublishRepositories() != null) {
    			// crear una lista copia de los repositorios de publicación actuales
				List publishRepsCopy = new ArrayList(qry.getPublishRepositories().size());
				for (Iterator pIt = qry.getPublishRepositories().iterator(); pIt.hasNext(); ) publishRepsCopy.add(pIt.next());
				R01MSearchedPublishRepository currSearchedPublishRepository = null;
				for (Iterator pIt = publishRepsCopy.iterator(); pIt.hasNext(); ) {
					currSearchedPublishRepository = (R01MSearchedPublishRepository)pIt.next();
					// si el repositorio NO está en la lista de repositorio disponibles se debe eliminar de la búsqueda
					if (!srchSrcCfg.getAvailablePublicationTargets().contains(currSearchedPublishRepository.getOid())) {
						R01FLog.to("r01k.session")
							   .warning(new StringBuffer().append("En la query se ha indicado filtrar por el repositorio de publicaci\ufffdn ")
							   							  .append(currSearchedPublishRepository.getOid())
							   							  .append(" sin embargo, dicho repositorio NO se ha indicado como repositorio de publicaci\ufffdn disponible para el origen ")
							   							  .append(srchSrcCfg.getOid())
							   							  .append(".\r\nEl destino de publicaci\ufffdn se ELIMINA de la query.\r\nRevisa la secci\ufffdn [availablePublicationTargets] del fichero r01kSearchEngineConfig.xml!!!") 
						    				.toString());
						qry.removePublishRepository(currSearchedPublishRepository.getOid());
					}
				}
    		}
    	}
    }
    /**
     * Si la query no indica ningún cluster, obtiene los clusters que contienen
     * la primera familia (o la familia del primer tipo) indicada en la query
     * @param qry La query
     * @return La query actualizada
     */
    private R01MQueryObject _completeTypoObjects(final R01MQueryObject qry)
    					   throws R01MConfigLoadException {
    	// si no se ha especificado ningún cluster para la query
    	List searchedClusters = qry.getContentClusters();
    	if (searchedClusters == null || searchedClusters.isEmpty()) {
    		String[] clusterOids = null;
        	if (qry.getContentFamilies() != null && qry.getContentFamilies().size() > 0) {
            	R01MSearchedFamily srchdFam = (R01MSearchedFamily)qry.getContentFamilies().get(0);
            	clusterOids = R01MClientFactory.getTypologyConfigAPI().getClustersContainingFamily(srchdFam.getOid());
        	} else if (qry.getContentTypes() != null && qry.getContentTypes().size() > 0) {	// se ha indicado algún tipo
        		R01MSearchedContentType srchdType = (R01MSearchedContentType)qry.getContentTypes().get(0);
        		String[] familyOids = R01MClientFactory.getTypologyConfigAPI().getFamiliesContainingType(srchdType.getOid());
        		if (familyOids != null && familyOids.length > 0)
        			clusterOids = R01MClientFactory.getTypologyConfigAPI().getClustersContainingFamily(familyOids[0]);
        	}
        	// si se ha encontrado el cluster para la query
        	if (clusterOids != null && clusterOids.length > 0) {
        		searchedClusters = new ArrayList();
        		for (int i=0; i < clusterOids.length; i++) {
        			searchedClusters.add(new R01MSearchedCluster(clusterOids[i]));
        		}
            	qry.setContentClusters(searchedClusters);
        	}
    	}
    	return qry;
    }
    /**
     * Obtiene los ids numéricos de los elementos tipológicos y etiquetas de catalogación indicados en la query
	 * @param qry La query
     * @return La query actualizada
     * @throws R01MConfigLoadException
     */
    protected R01MQueryObject _obtainNumericIds(final R01MQueryObject qry)
    		 											throws R01MConfigLoadException {
    	// (oids de los objetos que NO existen y se deben eliminar de la query)
    	List objsToRemove = new ArrayList();
    	
    	R01MBaseTypologyObject typoObj = null;
        // las referencias a los clluster, familia o tipo llega al programa con registros que sólo contiene el oid, pero no tiene el valor numérico
        // si no se dispone del valor numérico se obtiene cargando la configuración
        if (qry.getContentClusters() != null) {
        	R01MBaseSearchedTypoObj searchedCluster = null;
	        for (Iterator cIt = qry.getContentClusters().iterator(); cIt.hasNext();) {
	        	searchedCluster = (R01MBaseSearchedTypoObj)cIt.next();
	        	// Only ids <= 0 are looked up. A positive id already present is trusted as it is.
	        	if (searchedCluster.getNumericId() <= 0) {
	        		typoObj = R01MClientFactory.getTypologyConfigAPI().getClusterConfig(searchedCluster.getOid());
	        		if (typoObj != null) searchedCluster.setNumericId(typoObj.getNumericId());
	        		else {	
	        			R01FLog.to("r01m.searchEngine")
							   .warning(new StringBuffer().append("El cluster ").append(searchedCluster.getOid())
							   							  .append(" especificado en la query NO existe... se elimina de la query!")
							    				.toString());
	        			// Removal is done after the loop because removing during the iteration
	        			// would invalidate the iterator.
	        			objsToRemove.add(searchedCluster.getOid());
	        			searchedCluster = null;
	        		}
	        	}
	        }
	        if (!objsToRemove.isEmpty()) {
	        	for (Iterator rIt = objsToRemove.iterator(); rIt.hasNext(); )
	        		qry.removeContentCluster((String)rIt.next());	
	        	// The list is shared between the sections, so it is cleared before the next kind
	        	// of object is checked.
	        	objsToRemove.clear();
	        }
        }
        if (qry.getContentFamilies() != null) {
        	R01MBaseSearchedTypoObj searchedFamily = null;
        	for (Iterator fIt = qry.getContentFamilies().iterator(); fIt.hasNext();) {
        		searchedFamily = (R01MBaseSearchedTypoObj)fIt.next();
        		if (searchedFamily.getNumericId() <= 0) {
        			typoObj = R01MClientFactory.getTypologyConfigAPI().getFamilyConfig(searchedFamily.getOid());
        			if (typoObj != null) searchedFamily.setNumericId(typoObj.getNumericId());
                    else {	
                        R01FLog.to("r01m.searchEngine")
                               .warning(new StringBuffer().append("La familia ").append(searchedFamily.getOid())
                                          .append(" especificado en la query NO existe... se elimina de la query!")
                                        .toString());
                        objsToRemove.add(searchedFamily.getOid());
                        searchedFamily = null;
                    }
        		}
        	}
        	if (!objsToRemove.isEmpty()) {
	        	for (Iterator rIt = objsToRemove.iterator(); rIt.hasNext(); )
	        		qry.removeContentFamily((String)rIt.next());	
	        	objsToRemove.clear();
	        }
        }
        if (qry.getContentTypes() != null) {
        	R01MBaseSearchedTypoObj searchedType = null;
        	for (Iterator tIt = qry.getContentTypes().iterator(); tIt.hasNext();) {
        		searchedType = (R01MBaseSearchedTypoObj)tIt.next();
        		if (searchedType.getNumericId() <= 0) {
        			typoObj = R01MClientFactory.getTypologyConfigAPI().getTypeConfig(searchedType.getOid());
        			if (typoObj != null) searchedType.setNumericId(typoObj.getNumericId());
                    else {	
                        R01FLog.to("r01m.searchEngine")
                               .warning(new StringBuffer().append("El tipo ").append(searchedType.getOid())
                            		   					  .append(" especificado en la query NO existe... se elimina de la query!")
                                        .toString());
                        objsToRemove.add(searchedType.getOid());
                    }
        		}
        	}
        	if (!objsToRemove.isEmpty()) {
	        	for (Iterator rIt = objsToRemove.iterator(); rIt.hasNext(); )
	        		qry.removeContentType((String)rIt.next());	
	        	objsToRemove.clear();
	        }
        }
        // las referencias a las etiquetas de catalogación también pueden llegar sin el numericID
        R01MSearchedStructureCatalog searchedStructCat = null;
        R01MLabel label = null;
        if (qry.getCatalogLabelsAnd() != null) {		        
        	for (Iterator it = qry.getCatalogLabelsAnd().iterator(); it.hasNext(); ) {
		        searchedStructCat = (R01MSearchedStructureCatalog)it.next();
		        // Labels are resolved through the cached label manager, unlike typology objects,
		        // which go through the config API.
		        if (searchedStructCat.getLabelNumericId() <= 0) {
			        // Si la etiqueta de catálogo NO existe se elimina de la query
			        label = R01MCachedCatalogLabelsManager.getLabel(searchedStructCat.getLabelOid());
			        if (label != null) searchedStructCat.setLabelNumericId(label.getLabelId());
                    else {	
                        R01FLog.to("r01m.searchEngine")
                               .warning(new StringBuffer().append("La etiqueta de catalogacion AND ").append(searchedStructCat.getLabelOid())
                            		   					  .append(" especificado en la query NO existe... se elimina de la query!")
                                        .toString());
                        objsToRemove.add(searchedStructCat.getLabelOid());
                    }
		        }
		    }
        	if (!objsToRemove.isEmpty()) {
	        	for (Iterator rIt = objsToRemove.iterator(); rIt.hasNext(); )
	        		qry.removeANDStructrueCatalog((String)rIt.next());	
	        	objsToRemove.clear();
	        }
        }
		if (qry.getCatalogLabelsOr() != null) {		        
        	for (Iterator it = qry.getCatalogLabelsOr().iterator(); it.hasNext(); ) {
		        searchedStructCat = (R01MSearchedStructureCatalog)it.next();
		        if (searchedStructCat.getLabelNumericId() <= 0) {
			        label = R01MCachedCatalogLabelsManager.getLabel(searchedStructCat.getLabelOid());
			        if (label != null) searchedStructCat.setLabelNumericId(label.getLabelId());
                    else {	
                        R01FLog.to("r01m.searchEngine")
                               .warning(new StringBuffer().append("La etiqueta de catalogacion Or ").append(searchedStructCat.getLabelOid())
                            		   					  .append(" especificado en la query NO existe... se elimina de la query!")
                                        .toString());
                        objsToRemove.add(searchedStructCat.getLabelOid());
                    }
		        }
		    }
        	if (!objsToRemove.isEmpty()) {
	        	for (Iterator rIt = objsToRemove.iterator(); rIt.hasNext(); )
	        		qry.removeORStructrueCatalog((String)rIt.next());	
	        	objsToRemove.clear();
	        }
        }        	
        return qry;
    }
}

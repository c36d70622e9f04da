package com.solmevo.r01k.searchorchestrator.searchperformers;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.util.StringUtils;
import com.solmevo.r01f.xmlproperties.XMLProperties;
import com.solmevo.r01m.config.objects.searchengine.guide.R01MSearchGuideDefBranch;
import com.solmevo.r01m.config.objects.searchmetadatastorage.R01MMetaDataStorageConfig;
import com.solmevo.r01m.config.objects.searchmetadatastorage.R01MSearchMetaDataStorageConfig;
import com.solmevo.r01m.exceptions.R01MSearchPerformerException;
import com.solmevo.r01m.exceptions.R01MSearchStorageException;
import com.solmevo.r01m.objects.cataloguing.structures.R01MLabel;
import com.solmevo.r01m.objects.searchengine.query.R01MBaseSearchedStorageObj;
import com.solmevo.r01m.objects.searchengine.query.R01MBaseSearchedTypoObj;
import com.solmevo.r01m.objects.searchengine.query.R01MQueryObject;
import com.solmevo.r01m.objects.searchengine.query.R01MSearchedCluster;
import com.solmevo.r01m.objects.searchengine.query.R01MSearchedContentType;
import com.solmevo.r01m.objects.searchengine.query.R01MSearchedFamily;
import com.solmevo.r01m.objects.searchengine.query.R01MSearchedMetaData;
import com.solmevo.r01m.objects.searchengine.query.R01MSearchedOrderByMetaData;
import com.solmevo.r01m.objects.searchengine.query.R01MSearchedPublishRepository;
import com.solmevo.r01m.objects.searchengine.query.R01MSearchedStructureCatalog;
import com.solmevo.r01m.services.R01MClientFactory;
import com.solmevo.r01m.utils.R01MConstants;
import com.solmevo.r01m.utils.cachedmanagers.R01MCachedCatalogLabelsManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Generador de queries para Autonomy.
 */
public class R01KAutonomyQueryBuilder
	     extends R01KBaseSearchQueryBuilder {

	///////////////////////////////////////////////////////////////////////////////////////////////
	//  CONSTANTES
	///////////////////////////////////////////////////////////////////////////////////////////////
	private static final int STEMMING_MIN_WORDS = XMLProperties.getInt(R01MConstants.SEARCHENGINE_APPCODE,
			  													 	   "autonomy/stemmingMinWords");

	///////////////////////////////////////////////////////////////////////////////////////////////
	//  METODOS
	///////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Recibe una estructura en forma de R01MQueryObject y compone la query de búsqueda que se pasará a Autonomy.
	 * @param metaDataStorageConfig La configuración de almacenamiento de los metadatos
	 * @param isCountQuery Indica si la query es de conteo (sin paginación ni ordenación)
	 * @param qry El objeto query de búsqueda
	 * @param pageNum El número de la página actual
	 * @return Un String con la query compuesta
	 */
	public String composeSearchQuery(final R01MSearchMetaDataStorageConfig metaDataStorageConfig,
									 final boolean isCountQuery,
									 final R01MQueryObject qry,
									 int pageNum,
									 final Object pageFirstRow,final Object pageLastRow)
	throws R01MSearchPerformerException {
		if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").info("\t[Search Autonomy Query Builder](init)");

		if (qry == null) throw new R01MSearchPerformerException("NO se puede componer la query de b\ufffdsqueda: la query es nula!");

		// Obtener las partes básicas de la query:
		// [0] -> búsqueda
		// [1] -> orderby
		StringBuffer[] querySentences = composeSearchQueryBasicParts(metaDataStorageConfig,qry);
		// The base class must return exactly two parts, in the order basicQuery then orderBy, as
		// set by autonomy.queryParts.
		if (querySentences.length != 2) throw new R01MSearchPerformerException("NO se han obtenido todas las partes de la query. " +
																			"Revisa que la propiedad autonomy.queryParts del fichero searchMetaDataStorage.xml tiene el valor " +
																				"basicQuery,orderBy");
	    // Obtener las dos partes de las que se compone la sentencia basicQuery
	    StringBuffer basicQueryStr = querySentences[0];
	    StringBuffer orderByQueryStr = querySentences[1];
		if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").info(new StringBuffer().append("\t\t---BASIC query: ").append(basicQueryStr).toString());


		// Construir la query completa que se pasará a Autonomy
		StringBuffer outQueryStr = new StringBuffer(1500);
		// Count queries skip both pagination and sort, so only the basic query part is sent.
		if (!isCountQuery) {
			// Extraer los parámetros de paginación
			String pageSizeStr = (String)qry.getPresentationProperty("r01PageSize");
			// When the presentation property is absent the page size defaults to 10. A value that
			// is not a number throws NumberFormatException.
			int pageSize = pageSizeStr != null ? Integer.parseInt(pageSizeStr) : 10;
			
			int start = -1,end = -1;
			// Page numbers of 1 or below, including 0 and negatives, are treated as the first
			// page. For a later page, pageNum 3 with pageSize 10 gives start 21 and end 30.
			if (pageNum <= 1) {
				start = 1;
				end = pageSize;
			} else {
				start = ((pageNum-1) * pageSize) + 1;
				end = start + pageSize - 1; 
			}
			if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").info(new StringBuffer().append("\t\t---Paginaci\ufffdn>>> start=").append(start).append(" - end=").append(end).toString());

			// Añadir los índices de paginación
			if (outQueryStr.length() > 0) outQueryStr.insert(0,"&");
			outQueryStr.insert(0,new StringBuffer().append("Start=")
												   .append(start)
												   .append("&MaxResults=")
												   .append(end).toString());
	
			// La query de order by se añade siempre que no esté vacia
			if (orderByQueryStr != null && orderByQueryStr.length() > 0) {
				if (outQueryStr.length() > 0) outQueryStr.append("&");			
				outQueryStr.append(orderByQueryStr);
			}
		}

		// La query básica se añade siempre
		if (basicQueryStr.length() > 0) {
			outQueryStr.append("&");
			outQueryStr.append(basicQueryStr.toString());
		}

		if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").info(new StringBuffer().append("\t\t---Query final a ejecutar: ").append(outQueryStr.toString()).toString());
		if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").info("\t[Search Query Builder](end)");

		return outQueryStr.toString();
	}

	//------------------------------------------------------------------------------------------------------------	
	//------------------------------------------------------------------------------------------------------------
	//------------------------------------------------------------------------------------------------------------
	//------------------------------------------------------------------------------------------------------------

	protected StringBuffer executeComposeBasicQueryPart(final String partId,
					 							 		final Map preComposedParts,
					 							 		final R01MQueryObject qry,
					 							 		final Map searchedClusterStorageCfgs,final Map searchedFamiliesStorageCfgs,final Map searchedTypesStorageCfgs,
					 							 		final Map searchedMetaDataStorageCfgs,
					 					 		 	 	final Properties patterns) 
	throws R01MSearchPerformerException {
		// The "orderBy" part gets the sort clause. Every other part id is built as the basic
		// query.
		if (partId != null && partId.equals("orderBy")) {
			// Obtener la parte de la query correspondiente al order by
			StringBuffer orderBy = _composeOrderBy(searchedMetaDataStorageCfgs,
												   qry.getOrderBy(),
												   qry.isFullTextSearch(),
												   qry.getPublishRepositories(),
												   patterns);
			return orderBy;	
		} else {
			// Obtener la parte de la query correspondiente al basicQuery
			if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").fine("\t\t---(init) Partes de la query a autonomy");
			
			// Construir la query para los servers de almacén donde tienen que buscar los contenidos
			StringBuffer serversQry = _composeStorageFilter(qry.getServers(),
															patterns.getProperty("autonomy.storageServerFilter.fieldText"));

			// Construir la query para los almacenes donde tienen que buscar los contenidos
			StringBuffer dataStoresQry = _composeStorageFilter(qry.getDataRepositories(),
															   patterns.getProperty("autonomy.storageDataStoreFilter.fieldText"));
			
			// Construir la query para las areas donde tienen que buscar los contenidos
			StringBuffer areasQry = _composeStorageFilter(qry.getAreas(),
														  patterns.getProperty("autonomy.storageAreaFilter.fieldText"));
			
			// Construir la query para las áreas de trabajo donde tienen que buscar los contenidos
			StringBuffer workAreaQry = _composeStorageFilter(qry.getWorkAreas(),
															 patterns.getProperty("autonomy.storageWorkAreaFilter.fieldText"));
			
			// Componer los filtros propios de las condiciones de selección desde el árbol de navegación
			StringBuffer guideQry = _composeGuideConditionsFilter(qry.getGuideContentClusters(),qry.getGuideContentFamilies(),qry.getGuideContentTypes(),
																  qry.getGuideCatalogLabelsAnd(),qry.getGuideGeoCatalogsAnd(),
																  patterns);

			// Clusters/familias/tipos de la parte que no viene de la guía
			List notGuideClusters = qry.getNotGuideContentClusters(),
                 notGuideFamilies = qry.getNotGuideContentFamilies(),
                 notGuideTypes = qry.getNotGuideContentTypes();
			
			// Se intenta construir una query optimizada de tipología por identificadores numéricos
			// ([0] -> campo fieldText, [1] -> campo text); si no es posible se devuelve null
			StringBuffer[] typoQry = _composeTypoNumericIdFilter(notGuideClusters,notGuideFamilies,notGuideTypes,
															     patterns.getProperty("autonomy.typologyFilter.fieldText"),
															     patterns.getProperty("autonomy.typoClusterFilter.text"),
															     patterns.getProperty("autonomy.typoFamilyFilter.text"),
															     patterns.getProperty("autonomy.typoTypeFilter.text"));
			// These stay null when the optimised numeric typology filter was built. In that case
			// only typoQry is appended below.
			StringBuffer clustersQry = null,familiesQry = null,typosQry = null;
			if (typoQry == null) {		// no se ha podido optimizar: filtros separados para clusters, familias y tipos
				// Construir la query para los clusters de tipología donde tienen que buscar los contenidos
				clustersQry = _composeTypoFilter(notGuideClusters,
											 	 patterns.getProperty("autonomy.typoClusterFilter.fieldText"));
	
				// Construir la query para las familias de tipología donde tienen que buscar los contenidos
				familiesQry = _composeTypoFilter(notGuideFamilies,
											 	 patterns.getProperty("autonomy.typoFamilyFilter.fieldText"));
	
				// Construir la query para los tipos de contenido donde tienen que buscar los contenidos
				typosQry	  = _composeTypoFilter(notGuideTypes,
											 	   patterns.getProperty("autonomy.typoTypeFilter.fieldText"));
			}
			
			// Construir la query para los catálogos
			StringBuffer catalogQry = _composeCatalogsFilter(qry.getNotGuideCatalogLabelsAnd(),		// se filtran los catálogos AND de la parte no de guia
								 							 qry.getCatalogLabelsOr(),
								 							 qry.getNotGuideGeoCatalogsAnd(),		// se filtran los catálogos AND de la parte no de guia
								 							 qry.getGeoCatalogsOr(),
								 							 patterns.getProperty("autonomy.andLabelsFilter.fieldText"),
								 							 patterns.getProperty("autonomy.orLabelsFilter.fieldText"),
								 							 patterns.getProperty("autonomy.andGeoLabelsFilter.fieldText"),
								 							 patterns.getProperty("autonomy.orGeoLabelsFilter.fieldText"));
			
			// Construir los filtros por los metadatos
			// ... condición AND
			StringBuffer andMetaDataFiltersQry = _composeMetadataFilter("AND",
																		searchedMetaDataStorageCfgs,qry.getMetaData(), 
																		patterns);
			// ... condición OR
			StringBuffer orMetaDataFiltersQry = _composeMetadataFilter("OR",
																	   searchedMetaDataStorageCfgs,qry.getORMetaData(), 
																	   patterns);
			
			// Construir la query para los destinos de publicación
			StringBuffer publishRepositoriesQry = _composePublicationsFilter(qry.getPublishRepositories(),
																			 patterns.getProperty("autonomy.publicationTargetFilter.fieldText"));
		
			// Generar la query de búsqueda textual
			StringBuffer fullTextQry = _composeFullTextFilter(qry.getFullText(),
															  patterns.getProperty("autonomy.fullTextFilter.text"));
			
			// Generar el idioma del filtro
			String langFilter = _composeLangFilter(qry.getMetaData("documentLanguage"),patterns);
			
	
			// Componer la parte de la relación que utiliza el filtro fieldText
			StringBuffer fieldTextQry = new StringBuffer(1000);
			// Each non-empty filter is joined to the fieldText with +AND+. The separator is added
			// only when the buffer already holds a condition, so no filter ever starts with +AND+.
			if (!StringUtils.isEmptyStringBuffer(guideQry)) {
				if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").fine(new StringBuffer().append("\t\t            GUIDES: ").append(guideQry.toString()).toString());
				if (fieldTextQry.length() > 0) fieldTextQry.append("+AND+");
				fieldTextQry.append(guideQry);
			}
			if (!StringUtils.isEmptyStringBuffer(serversQry)) {
				if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").fine(new StringBuffer().append("\t\t           SERVERS: ").append(serversQry.toString()).toString());
				if (fieldTextQry.length() > 0) fieldTextQry.append("+AND+");
				fieldTextQry.append(serversQry);
			}
			if (!StringUtils.isEmptyStringBuffer(dataStoresQry)) {
				if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").fine(new StringBuffer().append("\t\t        DATASTORES: ").append(dataStoresQry.toString()).toString());
				if (fieldTextQry.length() > 0) fieldTextQry.append("+AND+");
				fieldTextQry.append(dataStoresQry);
			}
			if (!StringUtils.isEmptyStringBuffer(areasQry)) {
				if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").fine(new StringBuffer().append("\t\t             AREAS: ").append(areasQry.toString()).toString());
				if (fieldTextQry.length() > 0) fieldTextQry.append("+AND+");
				fieldTextQry.append(areasQry);
			}
			if (!StringUtils.isEmptyStringBuffer(workAreaQry)) {
				if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").fine(new StringBuffer().append("\t\t         WORKAREAS: ").append(workAreaQry.toString()).toString());
				if (fieldTextQry.length() > 0) fieldTextQry.append("+AND+");
				fieldTextQry.append(workAreaQry);
			}
			if (typoQry != null && typoQry.length > 0) {
				if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").fine(new StringBuffer().append("\t\t          TYPO (uniqe): ").append(typoQry[0].toString()).toString());
				if (fieldTextQry.length() > 0) fieldTextQry.append("+AND+");
				fieldTextQry.append(typoQry[0]);		// la parte (0) es la del campo fieldText
			} else {
				if (!StringUtils.isEmptyStringBuffer(clustersQry)) {
					if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").fine(new StringBuffer().append("\t\t          CLUSTERS: ").append(clustersQry.toString()).toString());
					if (fieldTextQry.length() > 0) fieldTextQry.append("+AND+");
					fieldTextQry.append(clustersQry);
				}
				if (!StringUtils.isEmptyStringBuffer(familiesQry)) {
					if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").fine(new StringBuffer().append("\t\t          FAMILIES: ").append(familiesQry.toString()).toString());
					if (fieldTextQry.length() > 0) fieldTextQry.append("+AND+");
					fieldTextQry.append(familiesQry);
				}
				if (!StringUtils.isEmptyStringBuffer(typosQry)) {
					if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").fine(new StringBuffer().append("\t\t             TYPES: ").append(typosQry.toString()).toString());
					if (fieldTextQry.length() > 0) fieldTextQry.append("+AND+");
					fieldTextQry.append(typosQry);
				}
			}
			// The catalog filter can contain +OR+ between its AND and OR label groups. Parentheses
			// keep that OR from binding to the neighbouring AND conditions.
			if (!StringUtils.isEmptyStringBuffer(catalogQry)) {
				if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").fine(new StringBuffer().append("\t\t          CATALOGS: ").append(catalogQry.toString()).toString());
				if (fieldTextQry.length() > 0) fieldTextQry.append("+AND+");
				fieldTextQry.append("(");
				fieldTextQry.append(catalogQry);
				fieldTextQry.append(")");
			}
			// The AND and OR metadata groups share one outer parenthesis. The OR group gets its
			// own inner parentheses and +AND+ only when an AND metadata group precedes it.
			if (!StringUtils.isEmptyStringBuffer(andMetaDataFiltersQry) || !StringUtils.isEmptyStringBuffer(orMetaDataFiltersQry)) {
				if (fieldTextQry.length() > 0) fieldTextQry.append("+AND+(");
				else 						   fieldTextQry.append("(");
	
				if (!StringUtils.isEmptyStringBuffer(andMetaDataFiltersQry)) {
					if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").fine(new StringBuffer().append("\t\t      METADATA AND: ").append(andMetaDataFiltersQry.toString()).toString());
					fieldTextQry.append(andMetaDataFiltersQry);
				}
				if (!StringUtils.isEmptyStringBuffer(orMetaDataFiltersQry)) {
					// The OR group counts as "alone" when no AND metadata group precedes it
					// inside the shared parenthesis.
					boolean onlyOR = StringUtils.isEmptyStringBuffer(andMetaDataFiltersQry);
	
					if (!onlyOR) fieldTextQry.append("+AND+(");
	
					if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").fine(new StringBuffer().append("\t\t       METADATA OR: ").append(orMetaDataFiltersQry.toString()).toString());
					fieldTextQry.append(orMetaDataFiltersQry);
	
					if (!onlyOR) fieldTextQry.append(")");
				}
				fieldTextQry.append(")");
			}
			if (!StringUtils.isEmptyStringBuffer(publishRepositoriesQry)) {
				if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").fine(new StringBuffer().append("\t\t      PUBLISH REPS: ").append(publishRepositoriesQry.toString()).toString());
				if (fieldTextQry.length() > 0) fieldTextQry.append("+AND+");
				fieldTextQry.append(publishRepositoriesQry);
			}
	
			// Componer la parte de la relación que utiliza el filtro text
			StringBuffer textQry = new StringBuffer(100);
			if (!StringUtils.isEmptyStringBuffer(fullTextQry)) {
				textQry.append(textQry.length() == 0 ? "" : "+AND+");
				textQry.append(fullTextQry);
			}
			if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").fine(new StringBuffer().append("\t\t       TEXTO COMPLETO: ").append(textQry.toString()).toString());	
			// The "text=" prefix is added only once there is full-text content. Later code tests
			// length against "text=".length() to tell a bare prefix from real content.
			if (textQry.length() > 0) textQry.insert(0,"text=");
	
			// Generar los parámetros propios de autonomy
			StringBuffer paramsQry = new StringBuffer(200);	
			
			// - Si se trata de una búsqueda 'fulltext' con un número determinado de palabras => se aplica el stemming
			boolean stemming = false;
			// A fullText filter buffer is never null, so stemming depends only on the configured
			// minimum and the word count. A minimum of 0 or less turns stemming off.
			if (fullTextQry != null) {
				if (STEMMING_MIN_WORDS > 0 && qry.getFullTextWordCount() >= STEMMING_MIN_WORDS) stemming = true;
			}
			if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").fine(new StringBuffer().append("\t\t          STEMMING: ").append(stemming).toString());
			// The stemming parameter is always sent, with an explicit true or false appended to
			// the configured prefix.
			paramsQry.append(new StringBuffer().append(patterns.getProperty("autonomy.stemming.qryParam")).append(stemming).toString());
	
			// - Si se dispone de un lenguaje se añade este filtro
			if (!StringUtils.isEmptyString(langFilter)) {
				if (paramsQry.length() > 0)	paramsQry.append("&");
				
				if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").fine(new StringBuffer().append("\t\t          LENGUAJE: ").append(publishRepositoriesQry.toString()).toString());
				paramsQry.append(langFilter);
			}
	
			// - Si se debe de buscar dentro de los adjuntos:
			//		- se añade el parámetro de devolución (o no) de adjuntos
			//		- si no se devuelven y hay algún filtro fieldText o text, se combina el filtro text configurado
			if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").fine(new StringBuffer().append("\t\t SEARCH ATTACHMENTS: ").append(qry.isReturnAttachments())
																					  .append(" - ").append(qry.isReturnAttachments() ? patterns.getProperty("autonomy.returnAttachments.qryParam") : patterns.getProperty("autonomy.dontReturnAttachments.qryParam"))
																					  .toString());
			if (paramsQry.length() > 0)	paramsQry.append("&");
			// Without attachment return and with some condition present, the configured text
			// restriction is ANDed into the text part. If no text was built yet it opens the part
			// with "text=".
			if (!qry.isReturnAttachments() && 
				(
				 (fieldTextQry != null && fieldTextQry.length() > 0) ||
				 (textQry != null && textQry.length() > 0)
				)
			   ) {
				// Si los adjuntos no se devuelven, combinar el parámetro text con el filtro configurado
				String fullTextCombineQry = patterns.getProperty("autonomy.dontReturnAttachments.text");
				// An empty configured combination text adds nothing to the text part, but the
				// don't-return parameter is still sent.
				if (fullTextCombineQry.length() > 0) {
					textQry.append(textQry.length() > 0 ? "+AND+" : "text=");
					textQry.append(fullTextCombineQry);
				}
				paramsQry.append(patterns.getProperty("autonomy.dontReturnAttachments.qryParam"));
			} else {
				paramsQry.append(patterns.getProperty("autonomy.returnAttachments.qryParam"));
			}
	
			// Componer la query de autonomy destinada a realizar búsquedas
			StringBuffer autonomyQry = new StringBuffer();
			if (paramsQry.length() > 0) {
				if (autonomyQry.length() > 0) autonomyQry.append("&");
				autonomyQry.append(paramsQry);
			}
			// - ... concatenar los fieldText + text ...
			if (fieldTextQry.length() != 0 && !(fieldTextQry.toString().equals(publishRepositoriesQry.toString())) || textQry.length() > "text=".length()) {
				if (fieldTextQry.length() > 0) {
					// The "&fieldText=" key is added only when paramsQry already filled the
					// buffer. The stemming and attachment parameters are always present, so in
					// practice the key always follows them.
					if (autonomyQry.length() > 0) autonomyQry.append("&fieldText=");
					autonomyQry.append(fieldTextQry);
				}
				if (textQry.length() > 0) {
					if (autonomyQry.length() > 0) autonomyQry.append("&");
					autonomyQry.append(textQry);
				}
	
				System.out.println(autonomyQry);
				return autonomyQry;
			} else {
				// An all-empty search is refused instead of sending an unfiltered query.
				throw new R01MSearchPerformerException("NO se ha pasado ninguna condici\ufffdn para la b\ufffdsqueda (b\ufffdsqueda en vac\ufffdo)!!!");
			}
		}
	}
	//------------------------------------------------------------------------------------------------------------
	//------------------------------------------------------------------------------------------------------------
	//------------------------------------------------------------------------------------------------------------
	//------------------------------------------------------------------------------------------------------------

	/**
	 * Compone la query para la búsqueda 'fulltext'.
	 * La query se compone sustituyendo en el patrón la variable $FULLTEXT$ por el texto a incluir en la búsqueda 'fulltext':
	 * el indicado en el parámetro fullTextMetaData
	 * @param fullTextMetaData
	 * @param pattern
	 * @return
	 */
	private StringBuffer _composeFullTextFilter(final String fullTextMetaData,final String pattern) {
		// A null text gives an empty buffer, not null, so callers can test it with the emptiness
		// checks.
		if (fullTextMetaData == null) return new StringBuffer(100);
		
		// '&' and '#' in the user text are percent-encoded before substitution so they cannot
		// split the request parameters.
		StringBuffer fixedFullTextQry = new StringBuffer(StringUtils.replaceString(pattern,
																				"$FULLTEXT$",_escapeQueryParamValue(fullTextMetaData)));
		return fixedFullTextQry;
	}
	/**
	 * Componer los filtros propios de las condiciones de selección del arbol de navegación: clusters,familias,tipos,catalogos
	 * @param guideClusters
	 * @param guideFamilies
	 * @param guideTypes
	 * @param guideCatalogs
	 * @param guideGeoCatalogs
	 * @param patterns
	 * @return
	 */
	private StringBuffer _composeGuideConditionsFilter(final List guideClusters,final List guideFamilies,final List guideTypes,
													   final List guideCatalogs,final List guideGeoCatalogs,
							    					   final Properties patterns) {
		StringBuffer outFieldTextQry = new StringBuffer(200);
	
		// This flag decides whether the guide conditions use the indexed guide fields or fall back
		// to plain typology and AND-catalog filters. It is read from configuration on every call.
		boolean useGuideFields = XMLProperties.getBoolean(R01MConstants.SEARCHENGINE_APPCODE,
														  								   "autonomy/useGuideFieldsToComposeQuery");
		
		// ... tipologías
		if (!useGuideFields) {		// no hay indexados los campos de la guía .. tenemos que buscar por tipología!
			// Construir la query para los clusters de tipología donde tienen que buscar los contenidos
			StringBuffer clustersQry = _composeTypoFilter(guideClusters,
					 			  						  patterns.getProperty("autonomy.typoClusterFilter.fieldText"));

			// Construir la query para las familias de tipología donde tienen que buscar los contenidos
			StringBuffer familiesQry = _composeTypoFilter(guideFamilies,
							 			  				  patterns.getProperty("autonomy.typoFamilyFilter.fieldText"));

			// Construir la query para los tipos de contenido donde tienen que buscar los contenidos
			StringBuffer typosQry	  = _composeTypoFilter(guideTypes,
							 			   				   patterns.getProperty("autonomy.typoTypeFilter.fieldText"));
	
			// Construir la query para los catalogos AND
			StringBuffer catsQry = _composeAndCatalogFilter(guideCatalogs,
															patterns.getProperty("autonomy.andLabelsFilter.fieldText"));
	
			if (clustersQry != null && clustersQry.length() > 0) {
				outFieldTextQry.append(outFieldTextQry.length() > 0 ? "+AND+" : "");
				outFieldTextQry.append(clustersQry);
			}
			if (familiesQry != null && familiesQry.length() > 0) {
				outFieldTextQry.append(outFieldTextQry.length() > 0 ? "+AND+" : "");
				outFieldTextQry.append(familiesQry);
			}
			if (typosQry != null && typosQry.length() > 0) {
				outFieldTextQry.append(outFieldTextQry.length() > 0 ? "+AND+" : "");
				outFieldTextQry.append(typosQry);
			}
			if (catsQry != null && catsQry.length() > 0) {
				outFieldTextQry.append(outFieldTextQry.length() > 0 ? "+AND+" : "");
				outFieldTextQry.append(catsQry);
			}
		} else {	// se puede buscar por los campos de la guía	
			String guideTypoFilterPattern = patterns.getProperty("autonomy.guideTypoFilter.fieldText");
			String guideCatalogsFilterPattern = patterns.getProperty("autonomy.guideANDLabelsFilter.fieldText");
			
			String cond = null;
			// ... clusters .. sólo si hay exactamente uno
			if (guideClusters != null && guideClusters.size() == 1) {
				R01MSearchedCluster cluster = (R01MSearchedCluster)guideClusters.get(0);
				
				cond = StringUtils.replaceString(guideTypoFilterPattern,
												 "$TYPOOBJ_OID$",cluster.getOid());
				cond = StringUtils.replaceString(cond,
												 "$GUIDE_TYPO_FIELD$","GUIDE_TYPO_CLUSTER");
				outFieldTextQry.append(cond);
			}
			// ... familias .. sólo si hay exactamente una
			if (guideFamilies != null && guideFamilies.size() == 1) {
				if (outFieldTextQry.length() > 0) outFieldTextQry.append("+AND+");
				
				R01MSearchedFamily family = (R01MSearchedFamily)guideFamilies.get(0);
				
				cond = StringUtils.replaceString(guideTypoFilterPattern,
												 "$TYPOOBJ_OID$",family.getOid());
				cond = StringUtils.replaceString(cond,
												 "$GUIDE_TYPO_FIELD$","GUIDE_TYPO_FAMILY");
				outFieldTextQry.append(cond);
				// ... tipos 
				if (guideTypes != null && guideTypes.size() == 1) {
					R01MSearchedContentType type = (R01MSearchedContentType)guideTypes.get(0);
					
					cond = StringUtils.replaceString(guideTypoFilterPattern,
													 "$TYPOOBJ_OID$",type.getOid());
					cond = StringUtils.replaceString(cond,
													 "$GUIDE_TYPO_FIELD$","GUIDE_TYPO_TYPE");
					outFieldTextQry.append("+AND+");
					outFieldTextQry.append(cond);
				}
			}
			// ....busqueda por catálogos
			if (guideCatalogs != null && !guideCatalogs.isEmpty()) {
				try {
					R01MSearchedStructureCatalog currCat = null;
					R01MSearchGuideDefBranch guideBranchDef = null;
					
					for (Iterator it = guideCatalogs.iterator(); it.hasNext(); ) {
						currCat = (R01MSearchedStructureCatalog)it.next();
						
						// Obtener la definición del branch de la guía utilizando el servicio de persistencia
						guideBranchDef = R01MClientFactory.getSearchEnginePersistenceAPI()
														  .getGuideBranchDef(currCat.getGuideCondition().getBranchDefPath());
						// A catalog whose branch definition cannot be found is logged and skipped,
						// and the rest of the guide catalogs are still applied.
						if (guideBranchDef == null) {
							R01FLog.to("r01k.searchSentenceBuilder").severe("R01KAutonomyQueryBuilder._composeGuideConditionsFilter: La guia est\ufffd mal formada ya que el elemento NO tiene la definici\ufffdn del branch al que pertenece. Se ignora la guia!!");
							continue;
						}
						//....construir el campo que debe de utilizar (i.e. "guide_structure_xx_y")
						// ...					el idx del campo obedece a la siguiente estructura:
						//						xx: es el primer elemento del startingPath del branch
						//						y: es el numero de elementos del startingPath más los del path del elemento en el branch, menos 1
						//
						String dreFieldGuideName = "guide_structure_";
						// The guide field name is built from the branch starting path and the
						// element path. For starting path "s1/a/b" (3 parts) and element path
						// "x/y" (2 parts) the index is 3 + 2 - 1 = 4, giving guide_structure_s1_4.
						String[] structureStartPathSplitted = guideBranchDef.getStartingPath().split("/");
						String structureOid = structureStartPathSplitted[0];
						
						dreFieldGuideName = dreFieldGuideName.concat(structureOid.concat("_").concat(Integer.toString(  structureStartPathSplitted.length
																													+  currCat.getGuideCondition().getElementPathInBranch().split("/").length
																													-  1 )));
						// ...construir la condición de búsqueda en el campo indexado en la guia
						if (outFieldTextQry.length() > 0) outFieldTextQry.append("+AND+");
						
						// ...obtener el id numérico asociado al catalogo en la estructura
						cond = StringUtils.replaceString(guideCatalogsFilterPattern,
														 "$STRUCTURE_CAT_ID$",Integer.toString(currCat.getLabelNumericId()));
						
						// ...sustituir el campo de la guía
						cond = StringUtils.replaceString(cond,
														 "$GUIDE_STRUCTURE_FIELD$",dreFieldGuideName);
						outFieldTextQry.append(cond);
					}
				} catch(R01MSearchStorageException ssEx) {
					ssEx.printStackTrace(System.out);
					R01FLog.to("r01k.searchSentenceBuilder").severe("NO se han podido imponer las condiciones sobre ejes de la guia de navegaci\ufffdn!");
				}
			}
		}
		return outFieldTextQry;
	}

	/**
	 * Compone el filtro por los objetos de almacén
	 * @param storageObjs
	 * @param pattern
	 * @return
	 */
	private StringBuffer _composeStorageFilter(final List storageObjs,final String pattern) {
		StringBuffer storageObjQry = new StringBuffer(100);
		// Storage OIDs are joined with commas and put into $STORAGEOBJS_OIDS$. For OIDs a and b
		// the list is "a,b".
		if (storageObjs != null && !storageObjs.isEmpty()) {
			R01MBaseSearchedStorageObj currSearchedObj = null;
			String storageObjsList = "";
			for(Iterator it = storageObjs.iterator(); it.hasNext(); ) {
				currSearchedObj = (R01MBaseSearchedStorageObj)it.next();
				
				storageObjsList = storageObjsList + currSearchedObj.getStorageObjOid();
				if (it.hasNext()) storageObjsList = storageObjsList.concat(",");
			}
			if (storageObjsList.length() > 0)	storageObjQry.append(StringUtils.replaceString(pattern,
																							   "$STORAGEOBJS_OIDS$",storageObjsList));
			return storageObjQry;
		}
		// Null is returned, not an empty buffer, when no storage objects are given. The caller's
		// emptiness check handles both.
		return null;
	}

	/**
	 * Compone un filtro optimizado de tipología por rangos de identificadores numéricos
	 * cuando hay un único cluster (y opcionalmente una única familia y un único tipo).
	 * Si esto no es así, o no se usan identificadores numéricos, se devuelve null
	 */
	private StringBuffer[] _composeTypoNumericIdFilter(final List clusters,final List families,final List types,
													   final String fieldTextPattern,
													   final String clusterTextPattern,final String familyTextPattern,final String typeTextPattern) {
		// Validar que la query tiene un único cluster, y como mucho una única familia y un único tipo
		boolean valid = false;
		// The optimised filter applies only to exactly one cluster, optionally with exactly one
		// family, and a type only when that family is present. Any other mix returns null, and the
		// caller then builds separate cluster, family and type filters.
		if (clusters != null && clusters.size() == 1) {
			if (families != null && families.size() == 1) {
				if (types != null && types.size() == 1)	valid = true;
				else if (types == null || types.isEmpty()) valid = true;
			} else if (families == null || families.isEmpty()) {
				if (types == null || types.isEmpty()) valid = true;
			}
		}
		if (!valid) return null;
			
		// Extraer las partes del pattern ([0] -> id exacto, [1] -> rango)
		String[] patternSplitted = fieldTextPattern.split("\\|");
		
		// Si no tiene que usar los identificadores numéricos sino los oids => no construir la query optimizada
		boolean useNumericIds = XMLProperties.getBoolean(R01MConstants.SEARCHENGINE_APPCODE,
																		   "autonomy/useTypoNumericIds");
		if (!useNumericIds) return null;
		
		//....analizar los datos 
		StringBuffer[] outQrys = new StringBuffer[2];		// [0] -> para usar en el campo 'fieldText'
															// [1] -> para usar en el campo 'text'
		String tempStr = null;
		if (clusters != null && clusters.size() == 1) {
			R01MBaseSearchedTypoObj searchedCluster = (R01MBaseSearchedTypoObj)clusters.get(0);
			
			// Rango del cluster: de id*1000000 a (id+1)*1000000-1
			long clNumId = 1000000L * searchedCluster.getNumericId();
			// Each cluster owns a block of one million numeric ids. For numericId 5 the range is
			// 5000000 to 5999999. The long multiplier keeps the product from overflowing int for
			// large ids.
			long chNumId = 1000000L * (searchedCluster.getNumericId() + 1) - 1L;

			tempStr = StringUtils.replaceString(patternSplitted[1],
											    "$LOW_NUMERICID$",Long.toString(clNumId));
			tempStr = StringUtils.replaceString(tempStr,
											    "$HIGH_NUMERICID$",Long.toString(chNumId));
			
			outQrys[0] = new StringBuffer(tempStr);
			outQrys[1] = new StringBuffer(StringUtils.replaceString(clusterTextPattern,
					 			  							  			"$TYPOLOGYCLUSTEROID$",searchedCluster.getOid()));
			
			if (families != null && families.size() == 1) {
				R01MBaseSearchedTypoObj searchedFamily = (R01MBaseSearchedTypoObj)families.get(0);
				// Rango de la familia dentro del cluster: bloques de 10000
				long flNumId = clNumId + 10000L * searchedFamily.getNumericId();
				long fhNumId = clNumId + 10000L * (searchedFamily.getNumericId() + 1) - 1L;			
				
				tempStr = StringUtils.replaceString(patternSplitted[1],
											    	"$LOW_NUMERICID$",Long.toString(flNumId));
				tempStr = StringUtils.replaceString(tempStr,
											    	"$HIGH_NUMERICID$",Long.toString(fhNumId));
				outQrys[0] = new StringBuffer(tempStr);
				outQrys[1].append("+AND+");
				outQrys[1].append(StringUtils.replaceString(familyTextPattern,
														 	"$TYPOLOGYFAMILYOID$",searchedFamily.getOid()));

				if (types != null && types.size() == 1) {
					R01MBaseSearchedTypoObj searchedType = (R01MBaseSearchedTypoObj)types.get(0);
					// A single type is an exact id inside its family's block. For cluster 5,
					// family 3 and type 7 this gives 5000000 + 30000 + 7 = 5030007. It uses the
					// exact-id half of the pattern ([0]) instead of the range half ([1]).
					long numId = clNumId + 10000L * searchedFamily.getNumericId() + 1L * searchedType.getNumericId();
					tempStr = StringUtils.replaceString(patternSplitted[0],
											  		    "$NUMERICID$",Long.toString(numId));
					outQrys[0] = new StringBuffer(tempStr);
					outQrys[1].append("+AND+");
					outQrys[1].append(StringUtils.replaceString(typeTextPattern,
																"$TYPOLOGYTYPEOID$",searchedType.getOid()));
				}
			}
			// The text part is wrapped in parentheses so that its inner +AND+ terms stay grouped
			// when it is joined to other text conditions.
			outQrys[1].insert(0,"(");
			outQrys[1].append(")");
			return outQrys;
		} else 
			return null;
	}

	/**
	 * Compone el filtro por los objetos de tipologia (uno de dentro de los 3 arrays: cluster, family, type)
	 */
	private StringBuffer _composeTypoFilter(final List typoObjs,final String pattern) {
		boolean useNumericIds = XMLProperties.getBoolean(R01MConstants.SEARCHENGINE_APPCODE,
														   "autonomy/useTypoNumericIds");
		StringBuffer typoObjQry = new StringBuffer(100);
		if (typoObjs != null && typoObjs.size() > 0) {
			R01MBaseSearchedTypoObj currSearchedObj = null;
			String typoObjOidsCondition = "",typoObjNumericIdsCondition = "";
			for(Iterator it = typoObjs.iterator(); it.hasNext(); ) {
				currSearchedObj = (R01MBaseSearchedTypoObj)it.next();
				
				// Concatenar el oid y el numericId del objeto
				typoObjOidsCondition = typoObjOidsCondition + _escapeQueryParamValue(currSearchedObj.getOid());
				// Objects with a negative numericId are left out of the numeric list but kept in
				// the OID list. The numeric list is used only when the flag is on and it is not
				// empty; otherwise the OID list is used.
				if (currSearchedObj.getNumericId() >= 0) typoObjNumericIdsCondition = typoObjNumericIdsCondition.concat(Integer.toString(currSearchedObj.getNumericId()));
				
				// Si no es el último objeto: concatenar las "," para separar el oid y el numericId
				if (it.hasNext()) {
					typoObjOidsCondition = typoObjOidsCondition.concat(",");
					if (currSearchedObj.getNumericId() >= 0) typoObjNumericIdsCondition = typoObjNumericIdsCondition.concat(",");
				}
			}
			// With numeric ids enabled but no object having one, the OID form is used as the
			// fallback.
			if (useNumericIds && typoObjNumericIdsCondition.length() > 0)	typoObjQry.append(StringUtils.replaceString(pattern,
																					 							"$TYPOLOGY_OBJ_IDS$",typoObjNumericIdsCondition));
			else 														if (typoObjOidsCondition.length() > 0) typoObjQry.append(StringUtils.replaceString(pattern,
																		 																								"$TYPOLOGY_OBJ_OIDS$",typoObjOidsCondition));
		}
		return typoObjQry;
	}
	/**
	 * Genera una única query para la información de ordenación
	 * Cada vez que el usuario desee realizar una ordenación sobre la búsqueda, el sistema seguirá el esquema siguiente:
	 * 		Se ordenará por la primera columna definida para la ordenación.
	 * 		En caso de empate en esta primera columna, se hará uso de la segunda.
	 * 		Y así hasta agotar todas las columnas empleadas. 
	 * 
	 * @param orderedByMetaDataStorageCfgs La configuración de almacenamiento del metaDato de ordenación
	 * @param orderByMetaData Los metadatos por los que se tiene que ordenar
	 * @param isFullTextQry Indica si la query es textual
	 * @param publishRepositories Los destinos de publicación por los que hay que filtar
	 * @param patterns Los patrones a aplicar
	 * @return La parte correspondiente al ordenamiento
	 * @throws R01MSearchPerformerException Si se produce algún error al componer la cláusula de ordenamiento
	 */
	private StringBuffer _composeOrderBy(final Map orderedByMetaDataStorageCfgs,final List orderByMetaData,
				     				     final boolean isFullTextQry,
				     				     final List publishRepositories,
				     				     final Properties patterns) 
	throws R01MSearchPerformerException {
		StringBuffer outOrderBy = new StringBuffer(50);
		
		// A sort column is added only when the query orders by metadata and it has an
		// autonomy.resultSetCol mapping. Unmapped order-by metadata are silently dropped.
		if (orderByMetaData != null && orderedByMetaDataStorageCfgs != null && orderedByMetaDataStorageCfgs.size() > 0) {
			R01MSearchedOrderByMetaData currSearchedOrderByMetaData = null;
			R01MMetaDataStorageConfig currMetaDataStorageCfg = null;
			for(Iterator it = orderByMetaData.iterator(); it.hasNext(); ) {
				currSearchedOrderByMetaData = (R01MSearchedOrderByMetaData)it.next();
				
				currMetaDataStorageCfg = (R01MMetaDataStorageConfig)orderedByMetaDataStorageCfgs.get(currSearchedOrderByMetaData.getOid());
				// .. obtener la propiedad del indice que se debe de usar
				String idxField = _obtainAutonomyMetaDataField(currMetaDataStorageCfg);
				if (idxField != null) {
					outOrderBy.append(new StringBuffer().append(idxField.toUpperCase()).append(":").toString());
	
					// ...indicar si es ascendente o descendente
					// 	  si el campo a indexar es una fecha o se puede comparar numericamente se usa "numberxxxxxx" sino "alphabetical"
					if (currMetaDataStorageCfg.getDataType() != null &&
						(
						 currMetaDataStorageCfg.getDataType().equalsIgnoreCase("Date") ||
						 _isNumericallyComparable(currMetaDataStorageCfg.getDataType())
						)) { 
						if (currSearchedOrderByMetaData.order != null && currSearchedOrderByMetaData.order.equalsIgnoreCase("DESC")) outOrderBy.append("numberdecreasing");
						else 																														 outOrderBy.append("numberincreasing");
					} else {
						if (currSearchedOrderByMetaData.order != null && currSearchedOrderByMetaData.order.equalsIgnoreCase("DESC")) outOrderBy.append("reversealphabetical");
						else 																														 outOrderBy.append("alphabetical");
					}
					
					// ...añadir el '+' si desea ordenarse por más de un campo
					if (it.hasNext()) outOrderBy.append("+");
				}
			}
		}
		// Si no se tiene que ordenar por nada => ordenación por defecto para fulltext o para búsqueda por metadatos
		if (outOrderBy.length() == 0) {
			String orderByStr = "";
			if (isFullTextQry) {
				orderByStr = patterns.getProperty("autonomy.fullTextSearchDefaultOrderBy","Relevance");
			} else {
				orderByStr = patterns.getProperty("autonomy.metaDataSearchDefaultOrderBy","pubTargets_Inter:numberdecreasing");
			}
			// NOTA: Se sustituye $PUBTARGET_OID$ por el primer destino de publicación buscado o por "Inter" si no hay ninguno
			if (publishRepositories != null && publishRepositories.size() > 0) {
				R01MSearchedPublishRepository searchedPubRep = (R01MSearchedPublishRepository)publishRepositories.get(0);
				orderByStr = StringUtils.replaceString(orderByStr,
													   "$PUBTARGET_OID$",_escapeQueryParamValue(searchedPubRep.getOid()));
			} else {
				orderByStr = StringUtils.replaceString(orderByStr,
													   "$PUBTARGET_OID$","Inter");
			}
			outOrderBy.append(orderByStr);
		}
	
		if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").finest(new StringBuffer().append("\t\t        ORDER BY: ").append(outOrderBy).toString());
	
		// The result is always prefixed with "sort=". An empty buffer falls back to
		// sort=relevance.
		return outOrderBy != null && outOrderBy.length() > 0 ? outOrderBy.insert(0,"sort=") : new StringBuffer("sort=relevance");
	}


	/**
	 * Compone la sentencia de filtrado por las etiquetas de catalogación:
	 *   		- filtro AND de etiquetas
	 *   		- filtro OR de etiquetas
	 *   	unidos por un OR si ambos existen
	 * @param structureLabelsAnd Las etiquetas de catalogación a integrar al filtro como Y lógico
	 * @param structureLabelsOr Las etiquetas de catalogación a integrar al filtro como O lógico
	 * @param geoLabelsAnd Las etiquetas de catalogación GEO a integrar al filtro como Y lógico
	 * @return La sentencia de condición para catálogos de catalogación
	 */
	private StringBuffer _composeCatalogsFilter(final List structureLabelsAnd,
												final List structureLabelsOr,
												final List geoLabelsAnd,
												final List geoLabelsOr,
												final String labelsANDFilter,
												final String labelsORFilter,
												final String geoLabelsANDFilter,
												final String geoLabelsORFilter) {
		StringBuffer andStructureLabelsQry = _composeAndCatalogFilter(structureLabelsAnd,labelsANDFilter);
		StringBuffer orStructureLabelsQry = _composeOrCatalogFilter(structureLabelsOr,labelsORFilter);
		
		// Preparar la query compuesta
		StringBuffer outFilter = new StringBuffer(500);
		String junctionClause = null;
		// The AND and OR label groups are joined by +OR+ only when both are non-empty. With only
		// one group, that group is returned on its own. The geo label lists and patterns are not
		// used here.
		if (andStructureLabelsQry.length() > 0 || orStructureLabelsQry.length() > 0) {
			if (andStructureLabelsQry.length() > 0 && orStructureLabelsQry.length() > 0)	junctionClause = "+OR+";
			else																 junctionClause = "";
			
			outFilter.append(andStructureLabelsQry);
			outFilter.append(junctionClause);
			outFilter.append(orStructureLabelsQry);
		}
		return outFilter;
	}
	/**
	 * Compone las condiciones para los catálogos de tipo AND
	 */
	private StringBuffer _composeAndCatalogFilter(final List labels,
											 	  final String catalogFilterPattern) {
		StringBuffer outFilter = new StringBuffer(100);

		String theCatalogFilterPattern = new String(catalogFilterPattern);
		boolean useNumericIds = XMLProperties.getBoolean(R01MConstants.SEARCHENGINE_APPCODE,
														 "autonomy/useStructureCatalogsNumericIds");
		if (labels != null && !labels.isEmpty()) {
			// With numeric ids, every label gets its own condition joined by +AND+, so a document
			// must carry all of them. Without numeric ids, the OIDs go into one list condition.
			if (useNumericIds) {	// se añade una condición independiente para cada identificador de catálogo, unidas con AND
				R01MSearchedStructureCatalog currSearchedLabel = null;
				for(Iterator labelsIt = labels.listIterator(); labelsIt.hasNext(); ) { // para cada una de las etiquetas del usuario
					currSearchedLabel = (R01MSearchedStructureCatalog)labelsIt.next();
					// Labels missing from the cached catalog are skipped, which can leave a
					// trailing separator after the last label found.
					R01MLabel currLabel = R01MCachedCatalogLabelsManager.getLabel(currSearchedLabel.getLabelOid());
					if (currLabel != null) {
						outFilter.append(StringUtils.replaceString(theCatalogFilterPattern,
																   "$STRUCTURE_CAT_ID$",Integer.toString(currLabel.getLabelId().intValue())));
						if (labelsIt.hasNext()) outFilter.append("+AND+");
					}
				}
			} else {
				R01MSearchedStructureCatalog currSearchedLabel = null;
				String labelsOids = "";
				for(Iterator labelsIt = labels.listIterator(); labelsIt.hasNext(); ) {
					currSearchedLabel = (R01MSearchedStructureCatalog)labelsIt.next();
	
					R01MLabel currLabel = R01MCachedCatalogLabelsManager.getLabel(currSearchedLabel.getLabelOid());
					if (currLabel != null) {
						labelsOids = labelsOids + currLabel.getOid();
						if (labelsIt.hasNext())	labelsOids = labelsOids.concat(",");
					}
				}
				outFilter.append(StringUtils.replaceString(theCatalogFilterPattern,"$STRUCTURE_CATS_OIDS$",labelsOids));
			}
		}
		return outFilter;
	}
	/**
	 * Compone las condiciones para los catálogos de tipo OR
	 */
	private StringBuffer _composeOrCatalogFilter(final List labels,final String catalogFilterPattern) {
		StringBuffer outFilter = new StringBuffer(100);

		String theCatalogFilterPattern = new String(catalogFilterPattern);
		boolean useNumericIds = XMLProperties.getBoolean(R01MConstants.SEARCHENGINE_APPCODE,
														   "autonomy/useStructureCatalogsNumericIds");
		
		String labelsOids = "";
		String labelsIds = "";
		if (labels != null && !labels.isEmpty()) {
			R01MSearchedStructureCatalog currSearchedLabel = null;
			for(Iterator labelsIt = labels.listIterator(); labelsIt.hasNext(); ) {
				currSearchedLabel = (R01MSearchedStructureCatalog)labelsIt.next();

				R01MLabel currLabel = R01MCachedCatalogLabelsManager.getLabel(currSearchedLabel.getLabelOid());
				if (currLabel != null) {
					labelsOids = labelsOids + currLabel.getOid();
					labelsIds = labelsIds.concat(Integer.toString(currLabel.getLabelId().intValue()));
					if (labelsIt.hasNext()) {
						labelsOids = labelsOids.concat(",");
						labelsIds = labelsIds.concat(",");
					}
				}
			}		
		}
		// OR labels go into a single condition on one field as a comma list, either of numeric ids
		// or of OIDs depending on the flag.
		if (useNumericIds) {		// Cuando los catálogos son OR se concatenan todos los id en un solo bloque por el mismo campo
			if (labelsIds.length() > 0) 
							outFilter.append(StringUtils.replaceString(theCatalogFilterPattern,
																 	   "$STRUCTURE_CATS_IDS$",labelsIds));
		} else {
			if (labelsOids.length() > 0)
							outFilter.append(StringUtils.replaceString(theCatalogFilterPattern,
																   	   "$STRUCTURE_CATS_OIDS$",labelsOids));
		}
		return outFilter;
	}

	/**
	 * Compone el filtro por los destino de publicación
	 * @param publishedRepositories
	 * @param pubFilterPattern
	 * @return
	 */
	private StringBuffer _composePublicationsFilter(final List publishedRepositories,final String pubFilterPattern) {
		StringBuffer outFilter = new StringBuffer(100);

		if (publishedRepositories != null && publishedRepositories.size() > 0) {
			String repOidsList = "";
			for (Iterator pIt = publishedRepositories.iterator(); pIt.hasNext(); ) {
				R01MSearchedPublishRepository currSearchedRepository = (R01MSearchedPublishRepository)pIt.next();

				// Target OIDs are escaped before joining, so '&' or '#' in an OID does not break
				// the query string.
				repOidsList = repOidsList + _escapeQueryParamValue(currSearchedRepository.getOid());
				
				if (pIt.hasNext())	     repOidsList = repOidsList.concat(",");
			}
			if (repOidsList.length() > 0)
				outFilter.append(StringUtils.replaceString(pubFilterPattern,
														   "$PUB_TARGETS_OIDS$",repOidsList));
		}
		return outFilter;
	}


	/**
	 * Compone la query para los metaDatos buscados, unidos por el operador indicado (AND / OR).
	 * Para cada metaDato se compondrá una query de acuerdo con:
	 *          - dataType: <unknown - String - Integer - Long - Short - Date - Float - Double - List - Map>
	 *          - operation: <EQ - NEQ - LT - GT - LTE - GTE - BETWEEN - IN - LIKE>
	 *                      El marcador BETWEEN se utiliza para indicar que el valor está comprendido entre dos valores 
	 *                      separados por un ",".
	 *                      El marcador LIKE sólo se aplica a metaDatos String; en otro caso se pasa a EQ
	 *          - value: String que transporta el o los valores del metaDato
	 * @param union El operador de unión de las condiciones
	 * @param searchedMetaDataStorageCfgs
	 * @param searchedMetaData
	 * @param patterns
	 * @return
	 */
	private StringBuffer _composeMetadataFilter(final String union,
												final Map searchedMetaDataStorageCfgs,final List searchedMetaData,
												final Properties patterns) {
		StringBuffer metaDataSubConditions = new StringBuffer(400);
		// Without any metadata storage configuration no metadata condition is built, and an empty
		// buffer is returned.
		if (searchedMetaDataStorageCfgs == null || searchedMetaDataStorageCfgs.size() == 0) return metaDataSubConditions;	// no hay ningún metadato configurado!
		
		if (searchedMetaData != null && !searchedMetaData.isEmpty()) {
			R01MSearchedMetaData currSearchedMetaData = null;
			R01MMetaDataStorageConfig currSearchedMetaDataStorageCfg = null;
			String metaDataColType = null,metaDataOid = null;
			String appliedMetaDataOperator = null;
			for(Iterator mdIt = searchedMetaData.iterator(); mdIt.hasNext(); ) { //... recorrer todos los metaDatos de la búsqueda
				currSearchedMetaData = (R01MSearchedMetaData)mdIt.next();

				// The language metadatum is handled separately as a request parameter, so it never
				// becomes a fieldText condition.
				if (currSearchedMetaData.getOid().equals("documentLanguage")) continue;			// ...se ignora el metaData de lenguage porque ya se ha tenido en cuenta

				// The fullText metadatum is forced through the LIKE path as a String. That path
				// returns no condition for it, because full text goes into the text part.
				if (currSearchedMetaData.getOid().equals("fullText")) {	// debe de ser una comparación de texto con un LIKE
					metaDataColType = "String(100)";
					metaDataOid = "fullText";
					appliedMetaDataOperator = "LIKE";
				} else {
					// ... obtener la definición del metaDato
					//	   y validar que el tipo de dato + el operador son consistentes!					
					currSearchedMetaDataStorageCfg = (R01MMetaDataStorageConfig)searchedMetaDataStorageCfgs.get(currSearchedMetaData.getOid());
					if (currSearchedMetaDataStorageCfg.getProperties() == null)	R01FLog.to("r01k.searchSentenceBuilder")
																					  .warning(new StringBuffer().append("R01KAutonomyQueryBuilder: Las propiedades del metaDato ")
																					  											 .append(currSearchedMetaDataStorageCfg.getOid())
																					  											 .append(" son nulas: No se puede saber en qu\ufffd columna se almancena. No se a\ufffdade la condici\ufffdn sobre el metaDato")
																					  											 .toString());
					metaDataColType = currSearchedMetaDataStorageCfg.getDataType();
					metaDataOid = currSearchedMetaDataStorageCfg.getOid();
					if (metaDataColType != null && metaDataColType.length() != 0
						&& currSearchedMetaData.getOperationSelected() != null && currSearchedMetaData.getOperationSelected().length() != 0
						&& currSearchedMetaData.getValue() != null && currSearchedMetaData.getValue().length() != 0) {
						appliedMetaDataOperator = currSearchedMetaData.getOperationSelected();
					} else {
						R01FLog.to("r01k.searchSentenceBuilder")
							   .warning(new StringBuffer().append("R01KAutonomyQueryBuilder: Se IGNORA el metaDato ")
							   							      .append(currSearchedMetaData.getOid())
							   							      .append(": la condici\ufffdn de filtro NO es v\ufffdlida: el tipo de dato configurado para la columna, la operaci\ufffdn seleccionada o el valor buscado del metaDato NO son correctos")
							   							      .toString());
						continue;
					}
				}
				// ... obtener el campo que debe de ser usado en Autonomy para filtrar (propiedad autonomy.resultSetCol)
				//     sino se usa el propio identificador
				String metaDataAutonomyField = _obtainAutonomyMetaDataField(currSearchedMetaDataStorageCfg);
				
				// ... estructurar la query para el sub-filtro por el metaDato
				String metaDataQuery = _composeSingleMetaDataFilter(metaDataOid,metaDataColType,
																    metaDataAutonomyField != null ? metaDataAutonomyField : metaDataOid,		// si no está presente autonomy.resultSetCol se usa el nombre simple
																	appliedMetaDataOperator,currSearchedMetaData.getValue(),
																	patterns);
				if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").finest(new StringBuffer().append("\t\t\t\tmetaData oid=")
																							 .append(currSearchedMetaData.getOid())
																							 .append(": ").append(metaDataQuery)
																							 .toString());
				// Conditions that produce null are skipped. The separator is added whenever more
				// items follow, so a trailing separator is removed afterwards.
				if (metaDataQuery != null) {
					// ... añadir a la query para el sub-filtro
					metaDataSubConditions.append(metaDataQuery);
					// ... si hay más metaDatos se añade el operador de unión
					if (mdIt.hasNext()) metaDataSubConditions.append(new StringBuffer().append("+")
																					    .append(union)
																					    .append("+").toString());
				}
			}
			// ... si se ha puesto el sub-operando al final => borrarlo
			if (metaDataSubConditions.toString().endsWith(new StringBuffer().append("+")
																			.append(union)
																			.append("+").toString())) 
				metaDataSubConditions.delete(metaDataSubConditions.length() - new StringBuffer().append("+")
																					            .append(union)
																					            .append("+").toString().length(),
										     metaDataSubConditions.length());
		}
		return metaDataSubConditions;
	}

	private String _composeSingleMetaDataFilter(final String metaDataOid,final String metaDataTypeDef,final String metaDataField,
												final String appliedMetaDataOperator,final String metaDataValue,
												final Properties patterns) {
		//---- Validar los valores pasados
		if (metaDataField == null || metaDataValue == null || StringUtils.isEmptyString(metaDataValue)) return null;

		String metaDataValueFormatted = new String(metaDataValue);
		// ... quitar los elementos NL y CR
		metaDataValueFormatted = metaDataValueFormatted.replaceAll("\n","")
							  						   .replaceAll("\r","");
		metaDataValueFormatted = _escapeQueryParamValue(metaDataValueFormatted);
		
		// ... obtener el tipo del metaDato 
		//	   ... el tipo puede venir como 'String' o bien como 'String(100)' por lo que hay que extraer el tipo!
		String metaDataType = "String";
		// The type may carry a size suffix, such as "String(100)". Only the base name is kept.
		// Anything that does not match stays "String".
		Pattern p = Pattern.compile("(unknown|String|Integer|Long|Short|Float|Double|Date|List|Map|R01MStructureCatalog|R01MGeoCatalog|R01MSearchResultItemPublicationInfo)(?:\\((.+)\\))*");
		Matcher m = p.matcher(metaDataTypeDef);
		boolean directiveValid = m.find();
		if (directiveValid && m.groupCount() >= 2)	metaDataType = m.group(1);
		
		// ... transformar el operador y el valor según el tipo de metadato
		String[] finallyAppliedMeataDataOperatorAndValue = transformMetaDataOperatorAndValue(metaDataType,
																							 	 appliedMetaDataOperator,
																							 	 metaDataValueFormatted);
		String finallyAppliedMetaOperator = finallyAppliedMeataDataOperatorAndValue[0];
		metaDataValueFormatted = finallyAppliedMeataDataOperatorAndValue[1];

		// LIKE is honoured only for String types. Other types are logged and treated as EQ.
		if (finallyAppliedMetaOperator.equals("LIKE")) {
			if (metaDataType.equalsIgnoreCase("String")) {	// debe de ser un metaDato textual para permitir una comparación LIKE
				if (!metaDataOid.equals("fullText")) {	// la búsqueda 'fulltext' no genera condición aquí
					String pattern = patterns.getProperty("autonomy.metaDataFilterTxtLIKE.fieldText");
					Map vars = new HashMap<>(2);
					vars.put("FIELD",metaDataField);
					vars.put("FIELDVALUE",metaDataValueFormatted);
					return StringUtils.replaceVariableValues(pattern,
															 "$",vars);
				}
			} else {
				R01FLog.to("r01k.searchSentenceBuilder").warning("R01KAutonomyQueryBuilder: Se ha indicado una operacion LIKE en un metaDato que no es textual... se pasa a una condicion EQUALS");
				finallyAppliedMetaOperator = "EQ";
			}
		}

		//----- Analizar el tipo del metaDato y el operador
		if (finallyAppliedMetaOperator.equalsIgnoreCase("BETWEEN")) {		// 'valor' está comprendido entre los valores separados por una ',' 
																			// 		valor:10,15 -> METADATO BETWEEN 10,15
			if (metaDataValue.indexOf(",") == 0) {
				R01FLog.to("r01k.searchSentenceBuilder")
					   .warning(new StringBuffer().append("R01KAutonomyQueryBuilder: Los valores suministrados para "
					   										 + " construir la condici\ufffdn de tipo BETWEEN ")
					   							  .append(metaDataValue)
					   							  .append(" NO contienen el separador que se espera (" )
					   							  .append( "," )
					   							  .append("): NO se a\ufffdade la condici\ufffdn del metadato")
					   							  .toString());
				return null;
			}
			
			if (metaDataType.equalsIgnoreCase("String")	 ||
				metaDataType.equalsIgnoreCase("Date")    ||
				metaDataType.equalsIgnoreCase("Long")    ||				// valores, fechas y numéricos
				metaDataType.equalsIgnoreCase("Short")   ||
				metaDataType.equalsIgnoreCase("Double")  ||
				metaDataType.equalsIgnoreCase("Integer") ||
				metaDataType.equalsIgnoreCase("Float")) {
				// BETWEEN needs exactly two comma-separated values. For "10,15" the range
				// substituted into the pattern is "10,15".
				StringTokenizer metaDataValTokenizer = new StringTokenizer(metaDataValueFormatted,",");
				if (metaDataValTokenizer.countTokens() != 2)	{
					R01FLog.to("r01k.searchSentenceBuilder").warning("R01KAutonomyQueryBuilder: El n\ufffdmero de elementos pasados para "
																		   		 +  " construir la condici\ufffdn de tipo BETWEEN es distino de 2: NO se a\ufffdade la condici\ufffdn del metadato");
					return null;	// es incorrecto el formato!!
				}
				// valores
				String betweenBeginValStr = metaDataValTokenizer.nextToken(),betweenEndValStr = metaDataValTokenizer.nextToken();
				
				// fechas
				if (metaDataType.equalsIgnoreCase("Date")) {
					// Date bounds go through the date extraction. If either bound comes back null,
					// no condition is built.
					betweenBeginValStr = extractDateFromQuery(betweenBeginValStr);
					betweenEndValStr = extractDateFromQuery(betweenEndValStr);
				}
				// validar que tanto el valor inicial como el final tienen formato válido
				if (betweenBeginValStr != null && betweenEndValStr != null) {
					String rangePattern = patterns.getProperty("autonomy.metaDataFilterRANGE.fieldText");
					Map vars = new HashMap<>(2);
					vars.put("FIELD",metaDataField);
					vars.put("RANGE",new StringBuffer().append(betweenBeginValStr).append(",").append(betweenEndValStr).toString());
					return StringUtils.replaceVariableValues(rangePattern,
															 "$",vars);
				}
			}
		} else if (finallyAppliedMetaOperator.equalsIgnoreCase("EQ")) {
			String pattern = null;
			Map vars = new HashMap<>(2);
			
				 // EQ picks the text pattern for Strings and the numeric pattern for dates and
				 // number types. Any other type is logged and returns null.
				 if (metaDataType.equalsIgnoreCase("String"))	 pattern = patterns.getProperty("autonomy.metaDataFilterTxtEQ.fieldText");
			else if (metaDataType.equalsIgnoreCase("Date"))  {   pattern = patterns.getProperty("autonomy.metaDataFilterEQ.fieldText");
																 metaDataValueFormatted = extractDateFromQuery(metaDataValueFormatted); }
			else if (_isNumericallyComparable(metaDataType)) pattern = patterns.getProperty("autonomy.metaDataFilterEQ.fieldText");
			if (pattern != null) {
				vars.put("FIELD",metaDataField);
				vars.put("FIELDVALUE",metaDataValueFormatted);
				return StringUtils.replaceVariableValues(pattern,
						 "$",vars);				  
			} else {
				R01FLog.to("r01k.searchSentenceBuilder").warning(new StringBuffer().append("R01KAutonomyQueryBuilder: El metaDato ")
																					 	  .append(metaDataField)
																					 	  .append(" tiene un tipo ")
																					 	  .append(metaDataType)
																					 	  .append(" NO valido para una operacion ")
																					 	  .append("EQ").toString());				  
			}
		} else if (finallyAppliedMetaOperator.equalsIgnoreCase("NEQ")) {
			String pattern = null;
			Map vars = new HashMap<>(2);
			
				 if (metaDataType.equalsIgnoreCase("String")) pattern = patterns.getProperty("autonomy.metaDataFilterTxtNEQ.fieldText");
			else if (metaDataType.equalsIgnoreCase("Date")) {	
																pattern = patterns.getProperty("autonomy.metaDataFilterNEQ.fieldText");
																metaDataValueFormatted = extractDateFromQuery(metaDataValueFormatted);
			} else if (_isNumericallyComparable(metaDataType)) pattern = patterns.getProperty("autonomy.metaDataFilterNEQ.fieldText");
			vars.put("FIELD",metaDataField);
			vars.put("FIELDVALUE",metaDataValueFormatted);
			return StringUtils.replaceVariableValues(pattern,
													 "$",vars);				  
		} else if (finallyAppliedMetaOperator.equalsIgnoreCase("GT")) {
			String pattern = patterns.getProperty("autonomy.metaDataFilterGT.fieldText");
			Map vars = new HashMap<>(2);
			
			if (!metaDataType.equalsIgnoreCase("String")) {
				if (metaDataType.equalsIgnoreCase("Date"))		 metaDataValueFormatted = extractDateFromQuery(metaDataValueFormatted);
				else if (_isNumericallyComparable(metaDataType)) {}
			}
			vars.put("FIELD",metaDataField);
			vars.put("FIELDVALUE",metaDataValueFormatted);
			return StringUtils.replaceVariableValues(pattern,
													 "$",vars);				  
		} else if (finallyAppliedMetaOperator.equalsIgnoreCase("GTE")) {
			String pattern = patterns.getProperty("autonomy.metaDataFilterGTE.fieldText");
			Map vars = new HashMap<>(2);
			
			if (!metaDataType.equalsIgnoreCase("String")) {
				if (metaDataType.equalsIgnoreCase("Date"))		 metaDataValueFormatted = extractDateFromQuery(metaDataValueFormatted);
				else if (_isNumericallyComparable(metaDataType)) {}
			}
			vars.put("FIELD",metaDataField);
			vars.put("FIELDVALUE",metaDataValueFormatted);
			return StringUtils.replaceVariableValues(pattern,
													 "$",vars);				  
		} else if (finallyAppliedMetaOperator.equalsIgnoreCase("LT")) {
			String pattern = patterns.getProperty("autonomy.metaDataFilterLT.fieldText");
			Map vars = new HashMap<>(2);
			
			if (!metaDataType.equalsIgnoreCase("String")) {
				if (metaDataType.equalsIgnoreCase("Date")) 		 metaDataValueFormatted = extractDateFromQuery(metaDataValueFormatted);	// para fechas
				else if (_isNumericallyComparable(metaDataType)) {}
			}
			vars.put("FIELD",metaDataField);
			vars.put("FIELDVALUE",metaDataValueFormatted);
			return StringUtils.replaceVariableValues(pattern,
													 "$",vars);				  
		} else if (finallyAppliedMetaOperator.equalsIgnoreCase("LTE")) {
			String pattern = patterns.getProperty("autonomy.metaDataFilterLTE.fieldText");
			Map vars = new HashMap<>(2);
			
			if (!metaDataType.equalsIgnoreCase("String")) {
				if (metaDataType.equalsIgnoreCase("Date")) 			 metaDataValueFormatted = extractDateFromQuery(metaDataValueFormatted);	// para fechas
				else if (_isNumericallyComparable(metaDataType)) {}
			}
			vars.put("FIELD",metaDataField.toUpperCase());
			vars.put("FIELDVALUE",metaDataValueFormatted);
			return StringUtils.replaceVariableValues(pattern,
													 "$",vars);				  
		} else if (finallyAppliedMetaOperator.equalsIgnoreCase("IN")) {		// listas de valores
			String pattern = patterns.getProperty("autonomy.metaDataFilterIN.fieldText");

			// Los paréntesis () del valor se sustituyen por {} (sintaxis de Autonomy)
			metaDataValueFormatted = metaDataValueFormatted.replace('(','{');
			metaDataValueFormatted = metaDataValueFormatted.replace(')','}');
			
			Map vars = new HashMap<>(2);
			vars.put("FIELD",metaDataField);
			vars.put("FIELDVALUE",metaDataValueFormatted);
			return StringUtils.replaceVariableValues(pattern,
					  								 "$",vars);
		}
		// Operators not handled above give no condition.
		return null;
	}
	/**
	 * @param metaDataType
	 * @return
	 */
	private boolean _isNumericallyComparable(final String metaDataType) {
				 // These are the types that get numeric sorting and the numeric EQ/NEQ patterns.
				 // The check ignores case.
				 return (    metaDataType.equalsIgnoreCase("Long") 
						  || metaDataType.equalsIgnoreCase("Short")
						  || metaDataType.equalsIgnoreCase("Double")
						  || metaDataType.equalsIgnoreCase("Integer")
						  || metaDataType.equalsIgnoreCase("Float"));
	}
	/**
	 * Codifica los caracteres que separan parámetros o fragmentos en la query de Autonomy
	 * @param value El valor a incluir en la query
	 * @return El valor codificado
	 */
	private static String _escapeQueryParamValue(final String value) {
		if (value == null) return null;
		// Only '&' and '#' are encoded, since those are the characters that would split parameters
		// or fragments in the request.
		return value.replace("&","%26").replace("#","%23");
	}


	/**
	 * Crea una query para filtrar por el lenguaje:
	 * 		- LanguageType=[tipo configurado en autonomy.languageType_[lang]] (si existe)
	 * 		- el parámetro configurado en autonomy.languageFilter.qryParam (si existe)
	 * en ambos se sustituye $LANG$ por el lenguaje
	 * @param langMetaData El metaDato de búsqueda del lenguage
	 * @param props Las propiedades con la sentencia de filtro para el lenguaje si existen
	 * @return La query
	 */
	private String _composeLangFilter(final R01MSearchedMetaData langMetaData,final Properties props) {
		String outQry = null;
		if (langMetaData != null) {
			// ... construir la query
			String lang = (String)langMetaData.getValue();
			if (lang != null && props != null) {
					// ... el lenguage
				String langType = (String)props.getProperty(new StringBuffer().append("autonomy.languageType_").append(lang).toString());
					// .... el param para filtrar por el lenguage
				String fieldCheck = (String)props.getProperty("autonomy.languageFilter.qryParam");
				
				// LanguageType comes from the per-language property, and the configured filter
				// parameter is appended with '&'. $LANG$ is replaced in both with the escaped
				// language. If neither property exists the result is null and no language
				// parameter is sent.
				if (langType != null)     outQry = new StringBuffer().append("LanguageType=").append(langType).toString();
				if (fieldCheck != null)   outQry = new StringBuffer().append(outQry != null ? outQry + "&" : "")
																	 .append(fieldCheck).toString();
				if (outQry != null)
							  outQry = StringUtils.replaceString(outQry,"$LANG$",_escapeQueryParamValue(lang));
			}
		}
		return outQry;
	}

	/**
	 * Obtiene el nombre del campo autonomy que se debe de usar
	 * Si la propiedad autonomy.resultSetCol está indicada se devuelve su último elemento (tiene la forma raizXML/.../nombreCampoAutonomy)
	 * Si no es así se devuelve null
	 * @param mdStorageCfg La configuración de almacenamiento del metaDato
	 * @return El campo de autonomy asociado al metaDato 
	 */
	private String _obtainAutonomyMetaDataField(final R01MMetaDataStorageConfig mdStorageCfg) {
		if (mdStorageCfg == null) return null;
		// ... extrae el campo de autonomy: cogerá el último campo (dividido por el '/')
		String idxField = (String)mdStorageCfg.getProperty("autonomy.resultSetCol");
		if (idxField != null) {
			// Only the last path segment of autonomy.resultSetCol is the field name. For
			// "root/doc/TITLE" it is "TITLE".
			String[] idxFieldSplitted = idxField.split("/");
			return idxFieldSplitted[idxFieldSplitted.length-1];
		}
		return null;	
	}
	
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	//	Metodos de obtención de los patrones de filtrado
	///////////////////////////////////////////////////////////////////////////////////////////////
	/** 
	 * Obtiene la clave de la configuración con las propiedades con los patrones aplicables para la composición de la query
	 * La configuración contendrá las propiedades autonomy.[tipo]
	 * @return
	 */
	protected String executeGetPatternsKey(final String searchMetaDataStorageCfgID) {
		 return new StringBuffer().append("autonomy.").append(searchMetaDataStorageCfgID).toString(); 
	}
	/**
	 * Valida las configuraciones de almacén que recibe
	 * En Autonomy no se realiza ninguna validación
	 * @param metaDataStorageCfgs La configuración de almacenamiento de los metaDatos
	 * @throws R01MSearchPerformerException
	 */
	protected void executeCheckMetaDataStorageConfigs(Map metaDataStorageCfgs) 
	throws R01MSearchPerformerException {	
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	//  Metodos para la obtención de las propiedades de la configuración necesarios para la composición de la query
	///////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Obtiene un mapa con las diferentes propiedades de la configuración con los datos para la composición de la query
	 * @param typoStorageProperties La configuración con todas las propiedades necesarias
	 * @return Un mapa con las propiedades para la query
	 * @throws R01MSearchPerformerException Si falta alguna propiedad que es obligatoria
	 */
	protected Properties executeObtainQueryBuilderPatterns(final Map typoStorageProperties)
	throws R01MSearchPerformerException {	
		// Every pattern the builder reads must be present. A missing one fails here at
		// configuration time rather than during a search.
		if (typoStorageProperties == null) throw new R01MSearchPerformerException("No se ha encontrado la secci\ufffdn <properties> en la configuraci\ufffdn de almacenamiento de tipos: revisa el fichero searchMetaDataStorage.xml");
		
		// Validar que todos los parámetros vienen indicados
		if (typoStorageProperties.get("autonomy.queryParts") == null) throw new R01MSearchPerformerException("No se ha encontrado el patr\ufffdn 'autonomy.queryParts' en las propiedades de la configuraci\ufffdn de almacenamiento de tipos: revisa el fichero searchMetaDataStorage.xml");
		
		if (typoStorageProperties.get("autonomy.stemming") == null) throw new R01MSearchPerformerException("No se ha encontrado el patr\ufffdn 'autonomy.stemming' en las propiedades de la configuraci\ufffdn de almacenamiento de tipos: revisa el fichero searchMetaDataStorage.xml");
		if (typoStorageProperties.get("autonomy.returnAttachments") == null) throw new R01MSearchPerformerException("No se ha encontrado el patr\ufffdn 'autonomy.returnAttachments' en las propiedades de la configuraci\ufffdn de almacenamiento de tipos: revisa el fichero searchMetaDataStorage.xml");
		if (typoStorageProperties.get("autonomy.dontReturnAttachments") == null) throw new R01MSearchPerformerException("No se ha encontrado el patr\ufffdn 'autonomy.dontReturnAttachments' en las propiedades de la configuraci\ufffdn de almacenamiento de tipos: revisa el fichero searchMetaDataStorage.xml");
		
		if (typoStorageProperties.get("autonomy.fullTextFilter") == null) throw new R01MSearchPerformerException("No se ha encontrado el patr\ufffdn 'autonomy.fullTextFilter' en las propiedades de la configuraci\ufffdn de almacenamiento de tipos: revisa el fichero searchMetaDataStorage.xml");

		if (typoStorageProperties.get("autonomy.storageServerFilter") == null) throw new R01MSearchPerformerException("No se ha encontrado el patr\ufffdn 'autonomy.storageServerFilter' en las propiedades de la configuraci\ufffdn de almacenamiento de tipos: revisa el fichero searchMetaDataStorage.xml");
		if (typoStorageProperties.get("autonomy.storageDataStoreFilter") == null) throw new R01MSearchPerformerException("No se ha encontrado el patr\ufffdn 'autonomy.storageDataStoreFilter' en las propiedades de la configuraci\ufffdn de almacenamiento de tipos: revisa el fichero searchMetaDataStorage.xml");
		if (typoStorageProperties.get("autonomy.storageAreaFilter") == null) throw new R01MSearchPerformerException("No se ha encontrado el patr\ufffdn 'autonomy.storageAreaFilter' en las propiedades de la configuraci\ufffdn de almacenamiento de tipos: revisa el fichero searchMetaDataStorage.xml");
		if (typoStorageProperties.get("autonomy.storageWorkAreaFilter") == null) throw new R01MSearchPerformerException("No se ha encontrado el patr\ufffdn 'autonomy.storageWorkAreaFilter' en las propiedades de la configuraci\ufffdn de almacenamiento de tipos: revisa el fichero searchMetaDataStorage.xml");
		
		if (typoStorageProperties.get("autonomy.typologyFilter") == null)    throw new R01MSearchPerformerException("No se ha encontrado el patr\ufffdn 'autonomy.typologyFilter' en las propiedades de la configuraci\ufffdn de almacenamiento de tipos: revisa el fichero searchMetaDataStorage.xml");
		if (typoStorageProperties.get("autonomy.typoClusterFilter") == null) throw new R01MSearchPerformerException("No se ha encontrado el patr\ufffdn 'autonomy.typoClusterFilter' en las propiedades de la configuraci\ufffdn de almacenamiento de tipos: revisa el fichero searchMetaDataStorage.xml");
		if (typoStorageProperties.get("autonomy.typoFamilyFilter") == null)  throw new R01MSearchPerformerException("No se ha encontrado el patr\ufffdn 'autonomy.typoFamilyFilter' en las propiedades de la configuraci\ufffdn de almacenamiento de tipos: revisa el fichero searchMetaDataStorage.xml");
		if (typoStorageProperties.get("autonomy.typoTypeFilter") == null) 	 throw new R01MSearchPerformerException("No se ha encontrado el patr\ufffdn 'autonomy.typoTypeFilter' en las propiedades de la configuraci\ufffdn el fichero searchMetaDataStorage.xml");
		
		if (typoStorageProperties.get("autonomy.andLabelsFilter") == null)	  throw new R01MSearchPerformerException("No se ha encontrado el patr\ufffdn 'autonomy.andLabelsFilter' en las propiedades de la configuraci\ufffdn el fichero searchMetaDataStorage.xml");
		if (typoStorageProperties.get("autonomy.orLabelsFilter") == null)	  throw new R01MSearchPerformerException("No se ha encontrado el patr\ufffdn 'autonomy.orLabelsFilter' en las propiedades de la configuraci\ufffdn el fichero searchMetaDataStorage.xml");
		if (typoStorageProperties.get("autonomy.andGeoLabelsFilter") == null) throw new R01MSearchPerformerException("No se ha encontrado el patr\ufffdn 'autonomy.andGeoLabelsFilter' en las propiedades de la configuraci\ufffdn el fichero searchMetaDataStorage.xml");
		if (typoStorageProperties.get("autonomy.orGeoLabelsFilter") == null)  throw new R01MSearchPerformerException("No se ha encontrado el patr\ufffdn 'autonomy.orGeoLabelsFilter' en las propiedades de la configuraci\ufffdn el fichero searchMetaDataStorage.xml");

		if (typoStorageProperties.get("autonomy.guideTypoFilter") == null)      throw new R01MSearchPerformerException("No se ha encontrado el patr\ufffdn 'autonomy.guideTypoFilter' en las propiedades de la configuracion del ficheor searchMetaDataStorage.xml");
		if (typoStorageProperties.get("autonomy.guideANDLabelsFilter") == null) throw new R01MSearchPerformerException("No se ha encontrado el patr\ufffdn 'autonomy.guideANDLabelsFilter' en las propiedades de la configuracion del ficheor searchMetaDataStorage.xml");
		if (typoStorageProperties.get("autonomy.guideANDGeoLabelsFilter") == null) throw new R01MSearchPerformerException("No se ha encontrado el patr\ufffdn 'autonomy.guideANDGeoLabelsFilter' en las propiedades de la configuracion del ficheor searchMetaDataStorage.xml");
		
		if (typoStorageProperties.get("autonomy.publicationTargetFilter") == null)   throw new R01MSearchPerformerException("No se ha encontrado el patr\ufffdn 'autonomy.publicationTargetFilter' en las propiedades de la configuraci\ufffdn el fichero searchMetaDataStorage.xml");
		
		if (typoStorageProperties.get("autonomy.metaDataFilterEQ") == null)		 	 	 throw new R01MSearchPerformerException("No se ha encontrado el patr\ufffdn 'autonomy.metaDataFilterEQ' en las propiedades de la configuraci\ufffdn el fichero searchMetaDataStorage.xml");
		if (typoStorageProperties.get("autonomy.metaDataFilterNEQ") == null)		 	 throw new R01MSearchPerformerException("No se ha encontrado el patr\ufffdn 'autonomy.metaDataFilterNEQ' en las propiedades de la configuraci\ufffdn el fichero searchMetaDataStorage.xml");
		if (typoStorageProperties.get("autonomy.metaDataFilterLT") == null)		 	 	 throw new R01MSearchPerformerException("No se ha encontrado el patr\ufffdn 'autonomy.metaDataFilterLT' en las propiedades de la configuraci\ufffdn el fichero searchMetaDataStorage.xml");
		if (typoStorageProperties.get("autonomy.metaDataFilterGT") == null)		 	 	 throw new R01MSearchPerformerException("No se ha encontrado el patr\ufffdn 'autonomy.metaDataFilterGT' en las propiedades de la configuraci\ufffdn el fichero searchMetaDataStorage.xml");
		if (typoStorageProperties.get("autonomy.metaDataFilterLTE") == null)	 	 	 throw new R01MSearchPerformerException("No se ha encontrado el patr\ufffdn 'autonomy.metaDataFilterLTE' en las propiedades de la configuraci\ufffdn el fichero searchMetaDataStorage.xml");
		if (typoStorageProperties.get("autonomy.metaDataFilterGTE") == null)	 	 	 throw new R01MSearchPerformerException("No se ha encontrado el patr\ufffdn 'autonomy.metaDataFilterGTE' en las propiedades de la configuraci\ufffdn el fichero searchMetaDataStorage.xml");
		if (typoStorageProperties.get("autonomy.metaDataFilterRANGE") == null)	 		 throw new R01MSearchPerformerException("No se ha encontrado el patr\ufffdn 'autonomy.metaDataFilterRANGE' en las propiedades de la configuraci\ufffdn el fichero searchMetaDataStorage.xml");
		if (typoStorageProperties.get("autonomy.metaDataFilterIN") == null)	 			 throw new R01MSearchPerformerException("No se ha encontrado el patr\ufffdn 'autonomy.metaDataFilterIN' en las propiedades de la configuraci\ufffdn el fichero searchMetaDataStorage.xml");

		if (typoStorageProperties.get("autonomy.metaDataFilterTxtEQ") == null)			 throw new R01MSearchPerformerException("No se ha encontrado el patr\ufffdn 'autonomy.metaDataFilterTxtEQ' en las propiedades de la configuraci\ufffdn el fichero searchMetaDataStorage.xml");
		if (typoStorageProperties.get("autonomy.metaDataFilterTxtNEQ") == null)			 throw new R01MSearchPerformerException("No se ha encontrado el patr\ufffdn 'autonomy.metaDataFilterTxtNEQ' en las propiedades de la configuraci\ufffdn el fichero searchMetaDataStorage.xml");
		if (typoStorageProperties.get("autonomy.metaDataFilterTxtLIKE") == null)		 throw new R01MSearchPerformerException("No se ha encontrado el patr\ufffdn 'autonomy.metaDataFilterTxtLIKE' en las propiedades de la configuraci\ufffdn el fichero searchMetaDataStorage.xml");
		if (typoStorageProperties.get("autonomy.metaDataFilterTxtContains") == null)	 throw new R01MSearchPerformerException("No se ha encontrado el patr\ufffdn 'autonomy.metaDataFilterTxtContains' en las propiedades de la configuraci\ufffdn el fichero searchMetaDataStorage.xml");
		
		if (typoStorageProperties.get("autonomy.languageFilter") == null)  throw new R01MSearchPerformerException("No se ha encontrado el patr\ufffdn 'autonomy.languageFilter' en las propiedades de la configuraci\ufffdn el fichero searchMetaDataStorage.xml");
		if (typoStorageProperties.get("autonomy.languageType_es") == null) throw new R01MSearchPerformerException("No se ha encontrado el patr\ufffdn 'autonomy.languageType_es' en las propiedades de la configuraci\ufffdn el fichero searchMetaDataStorage.xml");
		if (typoStorageProperties.get("autonomy.languageType_eu") == null) throw new R01MSearchPerformerException("No se ha encontrado el patr\ufffdn 'autonomy.languageType_eu' en las propiedades de la configuraci\ufffdn el fichero searchMetaDataStorage.xml");
		if (typoStorageProperties.get("autonomy.languageType_en") == null) throw new R01MSearchPerformerException("No se ha encontrado el patr\ufffdn 'autonomy.languageType_en' en las propiedades de la configuraci\ufffdn el fichero searchMetaDataStorage.xml");
		if (typoStorageProperties.get("autonomy.languageType_fr") == null) throw new R01MSearchPerformerException("No se ha encontrado el patr\ufffdn 'autonomy.languageType_fr' en las propiedades de la configuraci\ufffdn el fichero searchMetaDataStorage.xml");
		if (typoStorageProperties.get("autonomy.languageType_de") == null) throw new R01MSearchPerformerException("No se ha encontrado el patr\ufffdn 'autonomy.languageType_de' en las propiedades de la configuraci\ufffdn el fichero searchMetaDataStorage.xml");

		if (typoStorageProperties.get("autonomy.fullTextSearchDefaultOrderBy") == null)  throw new R01MSearchPerformerException("No se ha encontrado el patr\ufffdn 'autonomy.fullTextSearchDefaultOrderBy' en las propiedades de la configuraci\ufffdn el fichero searchMetaDataStorage.xml");
		if (typoStorageProperties.get("autonomy.metaDataSearchDefaultOrderBy") == null)  throw new R01MSearchPerformerException("No se ha encontrado el patr\ufffdn 'autonomy.metaDataSearchDefaultOrderBy' en las propiedades de la configuraci\ufffdn el fichero searchMetaDataStorage.xml");
		
		// Almacenar las propiedades
		Properties outProps = new Properties();
		outProps.put("autonomy.queryParts",typoStorageProperties.get("autonomy.queryParts"));
		
		// Each structured pattern is split into keys such as autonomy.stemming.qryParam, and these
		// are the keys the builder reads.
		outProps.putAll(_parsetPattern("autonomy.stemming",(String)typoStorageProperties.get("autonomy.stemming")));
		
		outProps.putAll(_parsetPattern("autonomy.returnAttachments",(String)typoStorageProperties.get("autonomy.returnAttachments")));
		outProps.putAll(_parsetPattern("autonomy.dontReturnAttachments",(String)typoStorageProperties.get("autonomy.dontReturnAttachments")));
		
		outProps.putAll(_parsetPattern("autonomy.fullTextFilter",(String)typoStorageProperties.get("autonomy.fullTextFilter")));
		
		outProps.putAll(_parsetPattern("autonomy.storageServerFilter",(String)typoStorageProperties.get("autonomy.storageServerFilter")));
		
		outProps.putAll(_parsetPattern("autonomy.storageDataStoreFilter",(String)typoStorageProperties.get("autonomy.storageDataStoreFilter")));
		outProps.putAll(_parsetPattern("autonomy.storageAreaFilter",(String)typoStorageProperties.get("autonomy.storageAreaFilter")));
		outProps.putAll(_parsetPattern("autonomy.storageWorkAreaFilter",(String)typoStorageProperties.get("autonomy.storageWorkAreaFilter")));
		
		outProps.putAll(_parsetPattern("autonomy.typologyFilter",(String)typoStorageProperties.get("autonomy.typologyFilter")));
		outProps.putAll(_parsetPattern("autonomy.typoClusterFilter",(String)typoStorageProperties.get("autonomy.typoClusterFilter")));
		outProps.putAll(_parsetPattern("autonomy.typoFamilyFilter",(String)typoStorageProperties.get("autonomy.typoFamilyFilter")));
		outProps.putAll(_parsetPattern("autonomy.typoTypeFilter",(String)typoStorageProperties.get("autonomy.typoTypeFilter")));
		
		outProps.putAll(_parsetPattern("autonomy.andLabelsFilter",(String)typoStorageProperties.get("autonomy.andLabelsFilter")));
		outProps.putAll(_parsetPattern("autonomy.orLabelsFilter",(String)typoStorageProperties.get("autonomy.orLabelsFilter")));
		outProps.putAll(_parsetPattern("autonomy.andGeoLabelsFilter",(String)typoStorageProperties.get("autonomy.andGeoLabelsFilter")));
		outProps.putAll(_parsetPattern("autonomy.orGeoLabelsFilter",(String)typoStorageProperties.get("autonomy.orGeoLabelsFilter")));

		outProps.putAll(_parsetPattern("autonomy.guideTypoFilter",(String)typoStorageProperties.get("autonomy.guideTypoFilter")));
		outProps.putAll(_parsetPattern("autonomy.guideANDLabelsFilter",(String)typoStorageProperties.get("autonomy.guideANDLabelsFilter")));
		outProps.putAll(_parsetPattern("autonomy.guideANDGeoLabelsFilter",(String)typoStorageProperties.get("autonomy.guideANDGeoLabelsFilter")));		

		outProps.putAll(_parsetPattern("autonomy.publicationTargetFilter",(String)typoStorageProperties.get("autonomy.publicationTargetFilter")));
		
		outProps.putAll(_parsetPattern("autonomy.languageFilter",(String)typoStorageProperties.get("autonomy.languageFilter")));

		outProps.putAll(_parsetPattern("autonomy.metaDataFilterEQ",(String)typoStorageProperties.get("autonomy.metaDataFilterEQ")));
		outProps.putAll(_parsetPattern("autonomy.metaDataFilterNEQ",(String)typoStorageProperties.get("autonomy.metaDataFilterNEQ")));
		outProps.putAll(_parsetPattern("autonomy.metaDataFilterLT",(String)typoStorageProperties.get("autonomy.metaDataFilterLT")));
		outProps.putAll(_parsetPattern("autonomy.metaDataFilterGT",(String)typoStorageProperties.get("autonomy.metaDataFilterGT")));
		outProps.putAll(_parsetPattern("autonomy.metaDataFilterLTE",(String)typoStorageProperties.get("autonomy.metaDataFilterLTE")));
		outProps.putAll(_parsetPattern("autonomy.metaDataFilterGTE",(String)typoStorageProperties.get("autonomy.metaDataFilterGTE")));
		outProps.putAll(_parsetPattern("autonomy.metaDataFilterRANGE",(String)typoStorageProperties.get("autonomy.metaDataFilterRANGE")));
		outProps.putAll(_parsetPattern("autonomy.metaDataFilterIN",(String)typoStorageProperties.get("autonomy.metaDataFilterIN")));

		outProps.putAll(_parsetPattern("autonomy.metaDataFilterTxtEQ",(String)typoStorageProperties.get("autonomy.metaDataFilterTxtEQ")));
		outProps.putAll(_parsetPattern("autonomy.metaDataFilterTxtNEQ",(String)typoStorageProperties.get("autonomy.metaDataFilterTxtNEQ")));
		outProps.putAll(_parsetPattern("autonomy.metaDataFilterTxtLIKE",(String)typoStorageProperties.get("autonomy.metaDataFilterTxtLIKE")));
		outProps.putAll(_parsetPattern("autonomy.metaDataFilterTxtContains",(String)typoStorageProperties.get("autonomy.metaDataFilterTxtContains")));
		
		// Language types and default sort orders are plain values, so they are copied without
		// parsing.
		outProps.put("autonomy.languageType_es",typoStorageProperties.get("autonomy.languageType_es"));
		outProps.put("autonomy.languageType_eu",typoStorageProperties.get("autonomy.languageType_eu"));
		outProps.put("autonomy.languageType_en",typoStorageProperties.get("autonomy.languageType_en"));
		outProps.put("autonomy.languageType_fr",typoStorageProperties.get("autonomy.languageType_fr"));
		outProps.put("autonomy.languageType_de",typoStorageProperties.get("autonomy.languageType_de"));

		outProps.put("autonomy.fullTextSearchDefaultOrderBy",typoStorageProperties.get("autonomy.fullTextSearchDefaultOrderBy"));
		outProps.put("autonomy.metaDataSearchDefaultOrderBy",typoStorageProperties.get("autonomy.metaDataSearchDefaultOrderBy"));
		
		return outProps;
	}
	/**
	 * Parsea un patrón de la forma:
	 * 		. qryParam[[SentenciaParametro]]
	 * 		. text[[SentenciaTexto]]
	 * 		. fieldText[[SentenciaFieldText]]
	 * Para generar un mapa con las propiedades
	 * @param patternName El nombre del patrón (prefijo de las claves)
	 * @param pattern El patrón a parsear
	 * @return Un mapa con las propiedades de las sentencias
	 * @throws R01MSearchPerformerException Si el patrón no es válido
	 */
	private static Map _parsetPattern(String patternName,String pattern)
	throws R01MSearchPerformerException { 
		Map outMap = null;
		
		// Each sub-pattern has the form type[[sentence]], with type one of qryParam, text or
		// fieldText. The non-greedy match lets several of them sit in one string.
		String patternRegExp = "((?:qryParam|text|fieldText)\\[\\[.*?\\]\\])";
		String subPatternRegExp = "(qryParam|text|fieldText)\\[\\[(.*?)\\]\\]";
		
		Pattern patternP = Pattern.compile(patternRegExp);
		Matcher patternM = patternP.matcher(pattern);
		if (patternM.find()) {
			 outMap = new Properties();
		 
			// ...para cada subpatrón -> guardar su sentencia con la clave [patternName].[tipo]
			String subPattern = null;
			Pattern subPatternP = null;
			Matcher subPatternM = null;
		
			do {
				subPattern = patternM.group();
				
				subPatternP = Pattern.compile(subPatternRegExp);
				subPatternM = subPatternP.matcher(subPattern);
				// A type that appears more than once keeps only its last sentence, because each
				// match overwrites the same key.
				if (subPatternM.find()) {
					outMap.put(new StringBuffer().append(patternName).append(".").append(subPatternM.group(1)).toString(),
							   subPatternM.group(2));
				}
			} while (patternM.find());
		} else {
			// Si no se ha podido analizar devuelve excepción!
			throw new R01MSearchPerformerException(new StringBuffer().append("El patr\ufffdn ")
																	 .append(pattern)
																	 .append(" para construir la query de autonomy NO es v\ufffdlido. " +
																			 "Revisa el fichero searchMetaDataStorageConfig.xml!").toString());				
		}
		return outMap;
	}
}

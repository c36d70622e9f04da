/*
 * Builds the engine-independent groundwork for turning a search query object into native query
 * text, and leaves engine-specific syntax to subclasses. composeSearchQueryBasicParts first
 * resolves the storage configuration of every searched cluster, family, type and metadata item and
 * has a subclass hook validate it. It then asks the subclass to compose each named query part in
 * the order the patterns property lists them, caching the results by query oid and patterns key.
 * Pattern sets are cached by patterns key in a class-wide map, and an operator table is read from
 * XML properties once at class load. Helper methods reformat query dates into the native format
 * and rewrite LAST, NEXT and IN conditions.
 */
package com.solmevo.r01k.searchorchestrator.searchperformers;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.util.DateUtils;
import com.solmevo.r01f.util.NumberUtils;
import com.solmevo.r01f.xmlproperties.XMLProperties;
import com.solmevo.r01m.config.objects.searchmetadatastorage.R01MClusterStorageConfig;
import com.solmevo.r01m.config.objects.searchmetadatastorage.R01MClusterStorageIndependentConfig;
import com.solmevo.r01m.config.objects.searchmetadatastorage.R01MFamilyStorageConfig;
import com.solmevo.r01m.config.objects.searchmetadatastorage.R01MMetaDataStorageConfig;
import com.solmevo.r01m.config.objects.searchmetadatastorage.R01MSearchMetaDataStorageConfig;
import com.solmevo.r01m.config.objects.searchmetadatastorage.R01MTypeStorageConfig;
import com.solmevo.r01m.exceptions.R01MSearchPerformerException;
import com.solmevo.r01m.objects.searchengine.query.R01MBaseSearchedTypoObj;
import com.solmevo.r01m.objects.searchengine.query.R01MQueryObject;
import com.solmevo.r01m.objects.searchengine.query.R01MSearchedCluster;
import com.solmevo.r01m.objects.searchengine.query.R01MSearchedContentType;
import com.solmevo.r01m.objects.searchengine.query.R01MSearchedFamily;
import com.solmevo.r01m.services.R01MClientFactory;
import com.solmevo.r01m.services.R01MSearchMetaDataStorageConfigAPI;
import com.solmevo.r01m.utils.searchengine.R01MSearchEngineConstants;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.WeakHashMap;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Node;
import org.w3c.dom.traversal.NodeIterator;

/**
 * Subclasses supply five hooks: the patterns key for a storage config id, pattern loading from
 * config properties, metadata config validation, composition of one named query part, and
 * composition of the whole query. The caches and lookups shared by all subclasses live here.
 */
public abstract class R01KBaseSearchQueryBuilder {
	/**
	 * Target format for extractDateFromQuery; it must be set before dates are reformatted.
	 */
	private String _nativeDateFormat;
	
	private Properties _props;
	
	/**
	 * True unless the logger level is OFF, so the DEBUG checks below skip building log strings
	 * when logging is disabled.
	 */
	static boolean DEBUG = R01FLog.getLogLevel("r01k.searchSentenceBuilder").intValue() != Level.OFF.intValue();
	
	static R01MSearchMetaDataStorageConfigAPI TYPOSTORAGECONFIG_API = R01MClientFactory.getSearchMetaDataStorageConfigAPI();

	/**
	 * Outer map from query oid to an inner map of patterns key to composed parts. Because it is a
	 * WeakHashMap, an entry can vanish once its oid key is no longer strongly reachable elsewhere,
	 * which only forces the parts to be composed again.
	 */
	static Map BASIC_SENTENCES_CACHE = Collections.synchronizedMap(new WeakHashMap(100));	
	/**
	 * Patterns by patterns key, shared by every builder instance and subclass in the class loader.
	 */
	static Map PATTERNS_CACHE = Collections.synchronizedMap(new HashMap());

	static Map METADATA_OPERATION_TYPES;
		
	static {
		// Each operator node maps its oid attribute to its first child's text. A node without an
		// oid attribute or a child would give a null here and make class initialization fail.
		NodeIterator dni = XMLProperties.getPropertyNodeIterator("r01k","metadataOperators/operator");
		METADATA_OPERATION_TYPES = new HashMap();
		// A null iterator, meaning no operators are configured, leaves the map empty rather than
		// null.
		if (dni != null) {
			for(Node currDNINode = dni.nextNode(); currDNINode != null; currDNINode=dni.nextNode()) {
				METADATA_OPERATION_TYPES.put(currDNINode.getAttributes().getNamedItem("oid").getNodeValue(),
										     currDNINode.getFirstChild().getNodeValue());
			}
		}
	}
	
	public void setNativeDateFormat(final String dateFormat) {
		_nativeDateFormat = dateFormat;
	}
	public String getNativeDateFormat() {
		return _nativeDateFormat;
	}
	public void setProperties(final Properties props) {
		_props = props;
	}
	public Properties getProperties() {
		return _props;
	}
	public abstract String composeSearchQuery(final R01MSearchMetaDataStorageConfig metaDataStorageCfg,
											  final boolean distinct,
											  final R01MQueryObject qry,
											  final int startRecord,
										      final Object searchParams,
										      final Object searchOptions) throws R01MSearchPerformerException;
	
	protected abstract StringBuffer executeComposeBasicQueryPart(final String queryPartName,
			   											         final Map composedQueryParts,
				  								  		 		 final R01MQueryObject qry,
			   											  		 final Map clustersStorageCfg,
			   											  		 final Map familiesStorageCfg,
			   											  		 final Map typesStorageCfg,
			   											  		 final Map metaDataStorageCfg,
			   											 		 final Properties patterns) throws R01MSearchPerformerException;
	
	protected StringBuffer[] composeSearchQueryBasicParts(final R01MSearchMetaDataStorageConfig metaDataStorageCfg,
													  	  final R01MQueryObject qry) throws R01MSearchPerformerException {
		// The oid is required because it is the outer key of the sentence cache.
		if (qry.getQueryOid() == null) throw new R01MSearchPerformerException("No se puede ejecutar la query ya que esta debe tener un GUID!");
		
		
		// Cached sentences are keyed by the query oid and then by the patterns key, so the builders
		// of two engines in one session (the query clones share the oid) each get their own parts.
		// A modified query is always recomposed and its new parts replace the cached entry.
		Map cachedSentences = (Map)BASIC_SENTENCES_CACHE.get(qry.getQueryOid());
		// Computed before the cache test because it selects the inner cache entry, so one query
		// oid can hold separate parts for each patterns key.
		String patternsKey = executeGetPatternsKey(metaDataStorageCfg.getId());
		if (qry.isModified() || cachedSentences == null || !cachedSentences.containsKey(patternsKey)) {		
			if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").fine("		La query b\ufffdsica de selecci\ufffdn para la query " + qry.getQueryOid() + " NO est\ufffd en el cach\ufffd: Hay que calcular");
				
			Properties patterns = getPatterns(metaDataStorageCfg);
			
			if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").fine("		---(init) Obtener la configuraci\ufffdn de almacenamiento de clusters, familias y tipos:");
			
			R01MClusterStorageIndependentConfig searchMetaDataClusterIndependentStorageCfg = null;
			Map searchedClusterStorageCfgs = null;
			Map searchedFamiliesStorageCfgs = null;
			Map searchedTypesStorageCfgs = null;
			Map searchedMetaDataStorageCfgs = null;
			
			// The cluster, family and type configs must be resolved before the metadata step,
			// because obtainMetaDataStorageConfigs searches them when the cluster-independent
			// config lacks a metadata oid.
			searchMetaDataClusterIndependentStorageCfg = metaDataStorageCfg.getClusterStorageIndependentConfig();			
			
			searchedClusterStorageCfgs = obtainClusterStorageConfig(metaDataStorageCfg,qry);
			
			searchedFamiliesStorageCfgs = obtainFamiliesStorageConfig(metaDataStorageCfg,qry);
			
			searchedTypesStorageCfgs = obtainTypesStorageConfig(metaDataStorageCfg,qry);
			
			searchedMetaDataStorageCfgs = obtainMetaDataStorageConfigs(searchMetaDataClusterIndependentStorageCfg,
																	   searchedClusterStorageCfgs,
																	   searchedFamiliesStorageCfgs,
																	   searchedTypesStorageCfgs,
																	   qry.getMetaData(),
																	   qry.getORMetaData(),
																	   qry.getOrderBy());
		
			// Runs before any part is composed, so a subclass can reject the resolved metadata
			// configs before work starts.
			executeCheckMetaDataStorageConfigs(searchedMetaDataStorageCfgs);
			
			if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").fine("		---(init) Partes de la query");
			
			// Only the text before the first dot of the patterns key is used. A key such as x.y
			// reads the property x.queryParts, whose value is a comma-separated list of part
			// names.
			String queryParts = patterns.getProperty(executeGetPatternsKey(metaDataStorageCfg.getId()).split("\\.")[0] + ".queryParts");
			if (queryParts == null) throw new R01MSearchPerformerException("NO se ha definido la propiedad " + executeGetPatternsKey(metaDataStorageCfg.getId()).split("\\.")[0] + ".queryParts en el fichero searchMetaDataStorage.xml. Revisa el fichero!");
			String[] queryPartsSplitted = queryParts.split(",");
			// A LinkedHashMap keeps the parts in the order the queryParts property lists them.
			// Each later part receives the map, so it can reuse the parts composed before it. A
			// part name listed twice replaces the earlier value but keeps its first position, so
			// the result has one fewer element.
			Map preComposedQueryParts = new LinkedHashMap(queryPartsSplitted.length);
			for (int i = 0; i < queryPartsSplitted.length; i++) {
				StringBuffer queryPart = executeComposeBasicQueryPart(queryPartsSplitted[i],
											 						  preComposedQueryParts,
											 						  qry,
											 						  searchedClusterStorageCfgs,
											 						  searchedFamiliesStorageCfgs,
											 						  searchedTypesStorageCfgs,
											 						  searchedMetaDataStorageCfgs,
											 						  patterns);

				preComposedQueryParts.put(queryPartsSplitted[i],queryPart);
			}
			
			// The array order is the insertion order of the part names, so callers index parts by
			// their position in the queryParts list.
			StringBuffer[] outSentences = (StringBuffer[])preComposedQueryParts.values().toArray(new StringBuffer[preComposedQueryParts.values().size()]);
			
			// The inner map is created on first use for this oid. Each entry stores the same array
			// object that is returned, so every cache hit later hands out these same
			// StringBuffers.
			if (cachedSentences == null) BASIC_SENTENCES_CACHE.put(qry.getQueryOid(),cachedSentences = Collections.synchronizedMap(new HashMap()));
			cachedSentences.put(patternsKey,outSentences);			
			return outSentences;
		} else {
			if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").fine("		La query b\ufffdsica de selecci\ufffdn para la query " + qry.getQueryOid() + " est\ufffd en el cach\ufffd: NO se vuelve a calcular");
			// Returns the cached array itself, not a copy, so changes a caller makes to these
			// buffers show up on later hits.
			return (StringBuffer[])cachedSentences.get(patternsKey);
		}
	}
	protected String extractDateFromQuery(final String dateFromQuery) {
		// A null date gives null. Otherwise the value is converted from the query date format,
		// found with a null language, to the native format. When no query format is found, an
		// unchanged copy is returned.
		if (dateFromQuery == null) return null;
		String outDate = new String(dateFromQuery);
		String queryDateFormat = DateUtils.getLanguageDateFormat(null,R01MSearchEngineConstants.QUERY_DATE_FORMATS);
		if (queryDateFormat != null) {
			outDate = DateUtils.reformatDateString(outDate,
												   queryDateFormat,
												   this.getNativeDateFormat());
		}
		return outDate;
	}
	/**
	 * Returns a two-element array of operator and value, or null when a LAST or NEXT condition is
	 * rejected. Operator and value must be non-null. Operators other than LAST, NEXT and IN come
	 * back as unchanged copies, and the metadata type is consulted only for LAST and NEXT.
	 */
	protected String[] transformMetaDataOperatorAndValue(final String metaDataType,
														 final String metaDataOperator,
														 final String metaDataValue) {
		String outMetaDataValue = new String(metaDataValue);
		String outMetaDataOperator = new String(metaDataOperator);
		
		// Operators are compared without regard to case, so last and LAST are handled alike.
		if (metaDataOperator.equalsIgnoreCase("LAST") || metaDataOperator.equalsIgnoreCase("NEXT")) {
			// Only a Date metadata with an integer day count can become a date range. Any other
			// combination drops the condition by returning null.
			if (!metaDataType.equalsIgnoreCase("Date") || !NumberUtils.isInteger(outMetaDataValue)) {
				R01FLog.to("r01k.searchSentenceBuilder").warning("R01KBaseSearchQueryBuilder: El tipo del metadato para construir la condici\ufffdn de tipo LAST NO es DATE o bien el valor pasado NO es un n\ufffdmero entero: NO se a\ufffdade la condici\ufffdn del metadato");
				return null;
			}
			int numberOfDays = new Integer(outMetaDataValue).intValue();
			// LAST counts days backwards. With a value of 7, numberOfDays becomes -7, so the other
			// day is a week before today.
			if (metaDataOperator.equalsIgnoreCase("LAST")) numberOfDays = -numberOfDays;
			Calendar calToday = Calendar.getInstance();
			Calendar calOtherDay = Calendar.getInstance();
			calOtherDay.add(Calendar.DATE,numberOfDays);
			String queryDateFormat = DateUtils.getLanguageDateFormat(null,R01MSearchEngineConstants.QUERY_DATE_FORMATS);
			if (queryDateFormat != null) {
				String todayFormatted = DateUtils.getDateFormated(calToday.getTime(),queryDateFormat);
				String otherDayFormatted = DateUtils.getDateFormated(calOtherDay.getTime(),queryDateFormat);
				// The range is always written earlier date first. LAST 7 gives otherDay,today,
				// while NEXT 3 gives today,otherDay where otherDay is three days ahead.
				if (metaDataOperator.equalsIgnoreCase("LAST"))
					outMetaDataValue = otherDayFormatted + "," + todayFormatted;
				else if (metaDataOperator.equalsIgnoreCase("NEXT"))
					outMetaDataValue = todayFormatted + "," + otherDayFormatted;
			}
			// The operator becomes BETWEEN even when no query date format was found, and then the
			// value stays the bare day count.
			outMetaDataOperator = "BETWEEN";
		}
		else if (metaDataOperator.equalsIgnoreCase("IN")) {
			// The whole value must be a parenthesised list with no closing parenthesis inside it,
			// such as (a,b).
			Pattern p1 = Pattern.compile("\\(([^)]+)\\)");
			Matcher m1 = p1.matcher(metaDataValue);
			if (m1.matches()) {
				String commaSeparatedValues = m1.group(1);
				String[] values = commaSeparatedValues.split(",");
				outMetaDataValue = "(";
				for (int i=0; i < values.length; i++) {
					// Strips leading spaces and one optional quote around each element. An element
					// containing a quote in its middle does not match and is left out, but its
					// separating comma is still written.
					Pattern p2 = Pattern.compile("\\s*(?:\"|')?\\s*([^\"']*)\\s*(?:\"|')?\\s*");
					Matcher m2 = p2.matcher(values[i]);
					// Example: the list ('a',"b") splits into 'a' and "b", which yield a and b,
					// giving the value (a,b).
					if (m2.matches()) outMetaDataValue = outMetaDataValue + m2.group(1);
					if (i < values.length-1) outMetaDataValue = outMetaDataValue + ",";
					}
				outMetaDataValue = outMetaDataValue + ")";
			} else {
				R01FLog.to("r01k.searchSentenceBuilder").warning("R01KBaseSearchQueryBuilder: La condici\ufffdn de tipo IN no tiene el formato correcto (val,val,..): NO se a\ufffdade la condici\ufffdn del metadato");
				// The array is still returned with the IN operator, but its value is null, so
				// callers must check the value as well as the array.
				outMetaDataValue = null;
			}
		}
		
		return new String[] {outMetaDataOperator,outMetaDataValue};
	}
	
    protected Properties getPatterns(final R01MSearchMetaDataStorageConfig metaDataStorageCfg) throws R01MSearchPerformerException {
		String patternsKey = executeGetPatternsKey(metaDataStorageCfg.getId());
		Properties patterns = null;
		// A null stored for a key counts as a miss, so if the subclass returned null the patterns
		// are obtained again on the next call.
		if (PATTERNS_CACHE != null && PATTERNS_CACHE.get(patternsKey) != null) {
			patterns = (Properties)PATTERNS_CACHE.get(patternsKey);
		} else {
			// Patterns are built from this config's properties only on a miss. Another config that
			// maps to the same patterns key gets whatever was cached first.
			Map props = metaDataStorageCfg.getProperties();
			patterns = executeObtainQueryBuilderPatterns(props);
			if (PATTERNS_CACHE == null) PATTERNS_CACHE = Collections.synchronizedMap(new HashMap());
			PATTERNS_CACHE.put(patternsKey,patterns);
		}
		return patterns;   	
    }
	protected String getPattern(final R01MSearchMetaDataStorageConfig metaDataStorageCfg,final String patternKey) throws R01MSearchPerformerException {
		Properties patterns = getPatterns(metaDataStorageCfg);
		// Returns null both when the key is absent and when no pattern set was obtained.
		return patterns != null ? patterns.getProperty(patternKey) : null;		
	}
	protected abstract String executeGetPatternsKey(final String metaDataStorageId);
	
    protected abstract Properties executeObtainQueryBuilderPatterns(final Map props) throws R01MSearchPerformerException;
	protected abstract void executeCheckMetaDataStorageConfigs(final Map metaDataStorageCfgs) throws R01MSearchPerformerException; 
	
	static Map obtainClusterStorageConfig(final R01MSearchMetaDataStorageConfig metaDataStorageCfg,
										  final R01MQueryObject qry) throws R01MSearchPerformerException {
		// A null query is treated like a query with no clusters.
		List searchedClusters = qry != null ? qry.getContentClusters() : null;
		// As for families and types, null means that no cluster was searched; every searched
		// cluster must be present in the config.
		if (searchedClusters == null || searchedClusters.size() == 0) return null;
		// Keyed by cluster oid. The same oid searched twice maps once, to the same config.
		Map outClustersStorageCfg = new HashMap(searchedClusters.size());
		R01MSearchedCluster currSearchedCluster = null;
		R01MClusterStorageConfig currClusterStorageCfg = null;
		for (Iterator clIt = searchedClusters.iterator(); clIt.hasNext(); ) {
			currSearchedCluster = (R01MSearchedCluster)clIt.next();
			currClusterStorageCfg = metaDataStorageCfg.getClusterStorageConfigs(currSearchedCluster.getOid());
			// A searched cluster without a storage config stops the whole composition, unlike the
			// missing fullText configs later, which are skipped silently.
			if (currClusterStorageCfg == null) throw new R01MSearchPerformerException("NO existe configuraci\ufffdn de almacenamiento para el cluster " + currSearchedCluster.getOid() + ". Revisa el fichero searchMetaDataStorageConfig.xml");
			outClustersStorageCfg.put(currSearchedCluster.getOid(),currClusterStorageCfg);
			if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").finest("		-cluster: " + currSearchedCluster.getOid());
		}
		return outClustersStorageCfg;
	}
	static Map obtainFamiliesStorageConfig(final R01MSearchMetaDataStorageConfig metaDataStorageCfg,
										   final R01MQueryObject qry) throws R01MSearchPerformerException {
		
		List searchedFamilies = qry != null ? qry.getContentFamilies() : null;
		// Null or empty means no family restriction, and the caller then receives null, not an
		// empty map.
		if (searchedFamilies == null || searchedFamilies.size() == 0) return null;

		Map outFamiliesStorageCfgs = new HashMap(qry.getContentFamilies().size());
		R01MFamilyStorageConfig currFamilyStorageCfg = null;
		for (Iterator fIt = searchedFamilies.iterator(); fIt.hasNext(); ) {
			R01MSearchedFamily currSearchedFamily = (R01MSearchedFamily)fIt.next();
			currFamilyStorageCfg = metaDataStorageCfg.getFamilyStorageConfig(currSearchedFamily.getOid());
			// Each searched family must have a storage config, or composition stops with this
			// exception.
			if (currFamilyStorageCfg == null) throw new R01MSearchPerformerException("NO existe configuraci\ufffdn de almacenamiento para la familia " + currSearchedFamily.getOid() + ". Revisa el fichero searchMetaDataStorageConfig.xml");
			outFamiliesStorageCfgs.put(currSearchedFamily.getOid(),currFamilyStorageCfg);				
			if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").finest("		-family: " + currSearchedFamily.getOid());
		}
		return outFamiliesStorageCfgs;
	}
	static Map obtainTypesStorageConfig(final R01MSearchMetaDataStorageConfig metaDataStorageCfg,
										final R01MQueryObject qry) throws R01MSearchPerformerException {
		
		List searchedTypes = qry != null ? qry.getContentTypes() : null;
		// Null or empty means no type restriction, and null is returned as for clusters and
		// families.
		if (searchedTypes == null || searchedTypes.size() == 0) return null;
		
		Map outTypesStorageCfgs = new HashMap(qry.getContentTypes().size());
		R01MTypeStorageConfig currTypeStorageCfg = null;
		for (Iterator tIt = searchedTypes.iterator(); tIt.hasNext(); ) {
			R01MSearchedContentType currSearchedType = (R01MSearchedContentType)tIt.next();
			currTypeStorageCfg = metaDataStorageCfg.getTypeStorageConfig(currSearchedType.getOid());
			// Each searched type must have a storage config, or composition stops with this
			// exception.
			if (currTypeStorageCfg == null) throw new R01MSearchPerformerException("NO existe configuraci\ufffdn de almacenamiento para el tipo " + currSearchedType.getOid() + ". Revisa el fichero searchMetaDataStorageConfig.xml");
			outTypesStorageCfgs.put(currSearchedType.getOid(),currTypeStorageCfg);
			if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").finest("		-type: " + currSearchedType.getOid());
		}
		return outTypesStorageCfgs;
	}
	static Map obtainMetaDataStorageConfigs(final R01MClusterStorageIndependentConfig clusterIndependentStorageCfg,
					    					final Map clusterStorageCfgs,
					    					final Map familiesStorageCfgs,
					    					final Map typesStorageCfgs,
					    					final List andSearchedMetaData,
					    					final List orSearchedMetaData,
					    					final List orderByMetaData) throws R01MSearchPerformerException {
		
		// With no AND, OR or order-by metadata there is nothing to resolve, and the caller
		// receives null.
		if ( (andSearchedMetaData == null || andSearchedMetaData.size() == 0) &&
			 (orSearchedMetaData == null || orSearchedMetaData.size() == 0) &&
			 (orderByMetaData == null || orderByMetaData.size() == 0)) return null;
		
		int metaDataCount = (andSearchedMetaData != null ? andSearchedMetaData.size() : 0) + (orSearchedMetaData != null ? orSearchedMetaData.size() : 0) + (orderByMetaData != null ? orderByMetaData.size() : 0);
		// The three lists are merged into one because all of them need the same storage lookup.
		// The result is keyed by metadata oid, so an oid used in several lists keeps a single
		// entry.
		List metaData = new ArrayList(metaDataCount);
		if (andSearchedMetaData != null && !andSearchedMetaData.isEmpty()) metaData.addAll(andSearchedMetaData);
		if (orSearchedMetaData != null && !orSearchedMetaData.isEmpty()) metaData.addAll(orSearchedMetaData);
		if (orderByMetaData != null && !orderByMetaData.isEmpty()) metaData.addAll(orderByMetaData);
		
		Map outMetaDataStorageCfgs = new HashMap(metaDataCount);
		R01MBaseSearchedTypoObj currSearchedMetaData = null;
		R01MMetaDataStorageConfig currMetaDataStorageCfg = null;
		for (Iterator mdIt = metaData.iterator(); mdIt.hasNext(); ) {
			currSearchedMetaData = (R01MBaseSearchedTypoObj)mdIt.next();
			// fullText has no config of its own. It expands to the contentName, documentName and
			// documentDescription entries of the cluster-independent config, each added only if
			// present, and it never raises an error when they are absent.
			if (currSearchedMetaData.oid.equals("fullText")) {
				if (clusterIndependentStorageCfg != null && clusterIndependentStorageCfg.getMetaDataStorageConfig("contentName") != null)
					outMetaDataStorageCfgs.put("contentName",clusterIndependentStorageCfg.getMetaDataStorageConfig("contentName"));
					if (clusterIndependentStorageCfg != null && clusterIndependentStorageCfg.getMetaDataStorageConfig("documentName") != null)
						outMetaDataStorageCfgs.put("documentName",clusterIndependentStorageCfg.getMetaDataStorageConfig("documentName"));
					if (clusterIndependentStorageCfg != null && clusterIndependentStorageCfg.getMetaDataStorageConfig("documentDescription") != null)
						outMetaDataStorageCfgs.put("documentDescription",clusterIndependentStorageCfg.getMetaDataStorageConfig("documentDescription"));
			} else {
				// Lookup order: cluster independent config, searched clusters, searched families, searched types
				currMetaDataStorageCfg = null;
				if (clusterIndependentStorageCfg != null && clusterIndependentStorageCfg.getMetaDataStorageConfigs() != null) currMetaDataStorageCfg = clusterIndependentStorageCfg.getMetaDataStorageConfig(currSearchedMetaData.getOid());
				R01MClusterStorageConfig clusterStorageCfg = null;
				if (clusterStorageCfgs != null && currMetaDataStorageCfg == null) {
					// The cluster, family and type maps are HashMaps, so when several of them
					// define the same metadata oid, the one that wins depends on hash iteration
					// order, not on the order of the query lists.
					for (Iterator cIt = clusterStorageCfgs.values().iterator(); cIt.hasNext(); ) {
						clusterStorageCfg = (R01MClusterStorageConfig)cIt.next();
						currMetaDataStorageCfg = clusterStorageCfg.getMetaDataStorageConfig(currSearchedMetaData.getOid());
						if (currMetaDataStorageCfg != null) break;
					}	
				}
				R01MFamilyStorageConfig familyStorageCfg = null;
				if (familiesStorageCfgs != null && currMetaDataStorageCfg == null) {
					for (Iterator fIt = familiesStorageCfgs.values().iterator(); fIt.hasNext(); ) {
						familyStorageCfg = (R01MFamilyStorageConfig)fIt.next();
						currMetaDataStorageCfg = familyStorageCfg.getMetaDataStorageConfig(currSearchedMetaData.getOid());
						if (currMetaDataStorageCfg != null) break;
					}	
				}
				R01MTypeStorageConfig typeStorageCfg = null;
				if (typesStorageCfgs != null && currMetaDataStorageCfg == null) {
					for (Iterator tIt = typesStorageCfgs.values().iterator(); tIt.hasNext(); ) {
						typeStorageCfg = (R01MTypeStorageConfig)tIt.next();
						currMetaDataStorageCfg = typeStorageCfg.getMetaDataStorageConfig(currSearchedMetaData.getOid());
						if (currMetaDataStorageCfg != null) break;
					}	
				}

				// Reached only when all four levels lack the oid. One unresolved metadata item
				// aborts the whole query.
				if (currMetaDataStorageCfg == null) throw new R01MSearchPerformerException("NO se ha podido encontrar la configuraci\ufffdn de almacenamiento del metaDato " + currSearchedMetaData.getOid() + " ni en la configuraci\ufffdn de metaDatos independientes del cluster, ni en la configuraci\ufffdn de metaDatos del cluster buscado, ni en la de ninguna de las familias buscadas, ni en la de ninguno de los tipos buscados. Revisa la seccion <clusterStorageIndependent> para los metaDatos independientes del cluster y la seccion <clustersStorage> para el cluster buscado en el fichero searchMetaDataStorageConfig.xml");
				// Subclasses read these properties when composing parts, so a config without them
				// is rejected here.
				if (currMetaDataStorageCfg.getProperties() == null) throw new R01MSearchPerformerException("El metaDato " + currMetaDataStorageCfg.getOid() + " est\ufffd mal definido en el fichero searchMetaDataStorage.xml: NO se han definido propiedades");
				
				outMetaDataStorageCfgs.put(currSearchedMetaData.getOid(),currMetaDataStorageCfg);
			
				// Each of the three variables holds the last config scanned at its level, or null
				// when that level was skipped because an earlier level had already resolved the
				// oid.
				if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").finest("		-metaData: " + currSearchedMetaData.getOid() + " (en la configuraci\ufffdn del cluster " + (clusterStorageCfg != null ? clusterStorageCfg.getOid() : "null") + ", la familia " + (familyStorageCfg != null ? familyStorageCfg.getOid() : "null") + " y el tipo " + (typeStorageCfg != null ? typeStorageCfg.getOid() : "null") + ")");
				if (DEBUG) {
					StringBuffer propsDebugInfo = new StringBuffer();
					Map.Entry prme = null;
					for (Iterator prIt = currMetaDataStorageCfg.getProperties().entrySet().iterator(); prIt.hasNext(); ) {
						prme = (Map.Entry)prIt.next();
						propsDebugInfo.append("			" + prme.getKey() + ": " + prme.getValue() + "\r\n");
					}
					R01FLog.to("r01k.searchSentenceBuilder").finest(propsDebugInfo.toString());
				}
			}
		}
		 return outMetaDataStorageCfgs;
	}
	
	 
	
}

/*
 * Builds IDX text for indexable contents and passes each document's text to an optional processor
 * class. index() loads three mapping properties per server:dataStore pair, caching them
 * statically. For each document it walks those properties and, by property name, asks the
 * metadata, guides or miscellaneous builder for lines. The builders read values through
 * _getMemberValue using reflection paths, and _serializeToString turns them into text with double
 * quotes escaped. The config API and mapping cache are static and shared by every instance, while
 * the date format and properties belong to each instance; unIndex does nothing.
 */
package com.solmevo.r01k.searchorchestrator.indexer.indexers;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.reflection.ReflectionException;
import com.solmevo.r01f.reflection.ReflectionUtils;
import com.solmevo.r01f.util.DateUtils;
import com.solmevo.r01f.util.NumberUtils;
import com.solmevo.r01m.config.objects.searchmetadatastorage.R01MMetaDataStorageConfig;
import com.solmevo.r01m.config.objects.searchmetadatastorage.R01MSearchMetaDataStorageConfig;
import com.solmevo.r01m.exceptions.R01MConfigLoadException;
import com.solmevo.r01m.exceptions.R01MSearchIndexerException;
import com.solmevo.r01m.objects.searchengine.indexer.R01MBaseIndexableObject;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableContent;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableDataFile;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableDocument;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableLabelTerm;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableMetaData;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexablePublicationInfo;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableStructureCatalog;
import com.solmevo.r01m.services.R01MClientFactory;
import com.solmevo.r01m.services.R01MSearchMetaDataStorageConfigAPI;
import com.solmevo.r01m.utils.R01MConstants;
import com.solmevo.r01m.utils.searchengine.R01MSearchEngineConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Only content object types 0 and 4 produce output. The IDX text for each document lives only in
 * local buffers inside index(), never in fields.
 */
public class R01KAutonomyIndexer
     implements R01KSearchEngineIndexer {

    /**
     * Splits an autonomy.idxFieldSrc value into source object and member path:
     * "DOCUMENT_MAINDATAFILE.a.b" gives group 1 "DOCUMENT_MAINDATAFILE" and group 2 "a.b".
     * _getMemberValue applies it with matches(), so the whole value must fit.
     */
    private static transient String REG_EX = "(CONTENT|DOCUMENT|DOCUMENT_DATAFILES|DOCUMENT_MAINDATAFILE|METADATA)\\.(.*)";

	/**
	 * Evaluated once at class load: any level other than OFF on the r01k.index logger turns on the
	 * info and finest tracing below, and later logger changes are not seen.
	 */
	static boolean DEBUG = (R01FLog.getLogLevel("r01k.index").intValue() != Level.OFF.intValue()); 
	/**
	 * Initial capacity in characters of each per-document IDX buffer; it only sizes the buffer and
	 * never limits its length.
	 */
	static int AVG_IDX_SIZE = 20240;
	
 	/**
 	 * When this holds processorClass, index() hands each document's IDX text to that processor and
 	 * passes the whole object on to it. When it is null, the text is built but handed to nobody.
 	 */
 	private Properties _props = null;
 	/**
 	 * Used as the output format for every date written to the IDX and as the target format when
 	 * Date metadata is reformatted in _getMemberValue, so changing it affects both.
 	 */
 	private String _nativeDateFormat = "dd/MM/yyyy";
	
	// User Storage Types Config API
	private static R01MSearchMetaDataStorageConfigAPI TYPOSTORAGECONFIG_API = R01MClientFactory.getSearchMetaDataStorageConfigAPI();
	
	/**
	 * Maps "serverOid:dataStoreOid" to the three mapping properties. It is static and shared by
	 * all instances, and its entries are never removed or refreshed once loaded.
	 */
	private static Map _MEMBERMAPPINGS_CACHE = new HashMap();

	
/////////////////////////////////////////////////////////////////////////////////////////
//  CONSTRUCTOR
/////////////////////////////////////////////////////////////////////////////////////////
 	public R01KAutonomyIndexer() {
 		// Nothing!!
 	}
 	/**
 	 * Delegates to the no-argument constructor, then keeps the given properties by reference.
 	 */
 	public R01KAutonomyIndexer(final Properties props) {
 		this();
 		_props = props;
 	}

 	
/////////////////////////////////////////////////////////////////////////////////////////
//  GETTERS Y SETTERS
/////////////////////////////////////////////////////////////////////////////////////////
	public void setNativeDateFormat(final String dateFormat) {
 		// Takes effect on the next index() call; the pattern is handed to DateUtils as it is, with
 		// no check here.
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
 	
/////////////////////////////////////////////////////////////////////////////////////////
//  INTERFACE METHODS
/////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Indexa el objeto indexable
	 * @param idxObj el objeto indexable
	 * @throws R01MSearchIndexerException
	 */
	@SuppressWarnings("unchecked")
	public void index(final String systemId,final R01MBaseIndexableObject idxObj, final int objType) throws R01MSearchIndexerException {		
		// Null input is logged and ignored rather than thrown, so callers get no signal apart from
		// the log.
		if (idxObj == null) {
			R01FLog.to("r01k.index").severe("Se ha intentado indexar un objeto NULO!!!");
			return;
		}
		// objType selects the handling; any value other than 0 or 4 falls to default and only
		// logs.
		switch (objType) {
			// tipos de contenido
			case 0:
			case 4:
				// Both accepted types are treated as contents, so the object passed must be an
				// R01MIndexableContent or this cast throws ClassCastException.
				R01MIndexableContent idxCont = (R01MIndexableContent)idxObj;
				// Missing storage or typology ends indexing with only a log entry, whereas missing
				// server or dataStore oids, checked below, throw.
				if (idxCont.getStorage() == null || idxCont.getTypo() == null) {
					R01FLog.to("r01k.index").severe("Se ha intentado indexar un contenido que no tiene almacenamiento o tipolog\ufffda!!");
					return;	
				}
				if (idxCont.getStorage() != null 
				 && idxCont.getStorage().getServer() != null
				 && idxCont.getStorage().getServer().getOid() != null
				 && idxCont.getStorage().getDataStore() != null
				 && idxCont.getStorage().getDataStore().getOid() != null ) 
					 
				{
					// Throws R01MSearchIndexerException if the configuration cannot load or lacks
					// one of the three required autonomy.* keys; the result holds exactly those
					// three entries.
					Properties autonomyMappings = _obtainAutonomyMemberMappingInfo(idxCont.getStorage().getServer().getOid(),idxCont.getStorage().getDataStore().getOid());
					
					
					if (DEBUG) R01FLog.to("r01k.index").info("AUTONOMYINDEXER > Componer los elementos del fichero idx");
					// Componer los elementos del fichero idx
					StringBuffer idxFileContent = new StringBuffer(AVG_IDX_SIZE);
					// Shared iteration variables, reassigned for every document and for every
					// mapping property.
					Iterator it = null;
					Map.Entry me = null;
					
					String currPropName = null;
					String currPropValue = null;
					
					// Iterar por los DOCUMENTOS
					if (idxCont.getDocuments() == null) {
						// A content whose document map is null yields no IDX output at all; an
						// empty map simply skips the loop.
						R01FLog.to("r01k.index").warning("AUTONOMYINDEXER > El contenido no tiene documentos, as\ufffd que no se genera fichero de indexacion en autonomy");
						return;	
					} 
					// Each document gets its own IDX text: its lines collect in idxFileContent and
					// are handed off before the buffer is reset.
					Iterator docIt = idxCont.getDocuments().values().iterator();
					R01MIndexableDocument currIdxDoc = null;
					while (docIt.hasNext()) {						
						currIdxDoc = (R01MIndexableDocument)docIt.next();
						// Iterar por todas las propiedades
						it = autonomyMappings.entrySet().iterator();
					
						// Metainformación
						while (it.hasNext()) {
							// Entries come from a Properties copy, a hash table, so their order
							// follows hashing rather than the configuration file, and the groups
							// of lines may come out in any order.
							me = (Map.Entry) it.next();
							currPropName = (String)me.getKey();
							currPropValue = (String)me.getValue(); 		
							
							if (DEBUG) R01FLog.to("r01k.index").info(
									new StringBuffer()
										.append("\telemento de la configuracion de searchMetaDataStorage.xml <") 
										.append(currPropName)
										.append(">") 
										.append(currPropValue != null ? currPropValue : "")
										.append("</")
										.append(currPropName).append(">")
										.toString());
							
							// "autonomy.DREFIELD_metaData" gives group 1 "DREFIELD" and group 3
							// "metaData". "autonomy.DRETITLE" gives "DRETITLE" and a null group 3,
							// which selects the miscellaneous branch, where the property value
							// names the member to read.
							Pattern pp = Pattern.compile("autonomy.(DRE[^_]*)(_(metaData|guides))?");			
							Matcher mm = pp.matcher(currPropName);
							// find() rather than matches(), so only a matching substring is
							// needed; a name that matches nowhere is logged and adds nothing.
							boolean valid = mm.find();
							if (valid) {
								String dreField = mm.group(1);
								String dreSubField = mm.group(3);	
								// Group 3 can only capture metaData or guides, so one of the two
								// inner branches always runs when it is non-null.
								if (dreSubField != null) {
									if (dreSubField.equalsIgnoreCase("metaData")) {
										// Metadatos
										idxFileContent.append(_composeMetaDataIDXLines(dreField,idxCont,currIdxDoc));			
									} else if (dreSubField.equalsIgnoreCase("guides")) {
										// guias del contenido
										idxFileContent.append(_composeGuidesIDXLines(dreField,idxCont));
									}							
								} else {		
									// Misceláneo
									idxFileContent.append(_composeMiscIDXLines(dreField,currPropValue,idxCont,currIdxDoc));
								}
							} else {
								// ERROR
								R01FLog.to("r01k.index").severe("Hay un error en las lineas del fichero IDX definidas en el fichero searchMetaDataStorage.xml: La propiedad debe seguir el patr\ufffdn autonomy.DRE[fieldName](_[subFieldName])opt");
							}
						}
						// call otherProcessor
						if (idxFileContent.length() > 0 && _props != null && _props.get("processorClass") != null) {
							// The processor is created anew by reflection for every document. It
							// gets the full properties, then the content, the document and its IDX
							// text. A failed instantiation is logged and indexing goes on with the
							// next document.
							try {
								// The _props can have anything specific for the needed processor
								R01KIDXProcessor processor = (R01KIDXProcessor)ReflectionUtils.getObjectInstance((String)_props.get("processorClass"));
								processor.setProperties(_props);
								processor.processIndexData(idxCont,currIdxDoc,idxFileContent.toString());
							} catch (ReflectionException refEx) {
								refEx.printStackTrace();
								R01FLog.to("r01k.index").severe( 
										new StringBuffer()
										.append("Error al procesar el idx de autonomy: ")
										.append(refEx.getMessage())
										.toString());
							}

						}
					
						// Without this reset the next document's lines would follow this one's,
						// and its processor would receive both.
						idxFileContent = new StringBuffer(AVG_IDX_SIZE);  // Reiniciar el contenido del documento que voy a crear
					}	
				} else {
					// Thrown rather than logged, because without server and dataStore oids neither
					// the mappings nor the metadata configuration can be looked up.
					throw new R01MSearchIndexerException("No se puede obtener el fichero .idx para autonomy ya que el contenido indexable suministrado NO contiene informaci\ufffdn de almacenamiento suficiente: al menos han de llegar el servidor y dataStore!!!");
				}
				
				break;
			default:
				// OBJECT_DESCS is indexed by objType to name the rejected type in the log.
				R01FLog.to("r01k.index").severe("AUTONOMYINDEXER > NO se puede indexar un objeto tipo " + R01MConstants.OBJECT_DESCS[objType]);
				break;
		}
	}
	/**
	 * No elimina nada del indice
	 * @param objectOid el oid del objeto indexable
	 */
	public void unIndex(final String systemId,final String objectOid, final int objectType) throws R01MSearchIndexerException {
		// Nothing to do
	}
	
	/**
	 * Writes one line per indexable metadata of the content's cluster, family and type, in the
	 * form #dreField oid="value" followed by \r\n. Each entry's autonomy.idxFieldSrc names where
	 * the value comes from, and its dataType decides truncation or a special List handler.
	 * Configuration problems become [WARNING] lines inside the IDX output itself, not only log
	 * entries.
	 */
	private StringBuffer _composeMetaDataIDXLines(final String dreField,final R01MIndexableContent idxCont,final R01MIndexableDocument idxDoc) {
		StringBuffer mdIDXLines = new StringBuffer("");
		R01MSearchMetaDataStorageConfig mdStrgCfg = null;
		try {
			// The server and dataStore are the same ones index() checked before calling, so they
			// are non-null here.
			mdStrgCfg = TYPOSTORAGECONFIG_API.getSearchMetaDataStorageConfig(idxCont.getStorage().getServer().getOid(),
																			 idxCont.getStorage().getDataStore().getOid());
			
			// This debug line, the warning below and the lookup call all guard the cluster,
			// family and type against null.
			if (DEBUG) R01FLog.to("r01k.index").info(new StringBuffer()
													.append("\t\tMetaDatos: ")
													.append("cluster:family:type=")
													.append(idxCont.getTypo().getCluster() != null ? idxCont.getTypo().getCluster().getOid() : null).append(":")
													.append(idxCont.getTypo().getFamily() != null ? idxCont.getTypo().getFamily().getOid() : null).append(":")
													.append(idxCont.getTypo().getType() != null ? idxCont.getTypo().getType().getOid() : null)
													.toString());
			// Null parts of the typology are passed as null oids; the map's values are
			// R01MMetaDataStorageConfig entries, one per metadata.
			Map md = mdStrgCfg.getTypeSearchMetaDataStorageCfgs(idxCont.getTypo().getCluster() != null ? idxCont.getTypo().getCluster().getOid() : null,
					     											idxCont.getTypo().getFamily() != null ? idxCont.getTypo().getFamily().getOid() : null,
					     											idxCont.getTypo().getType() != null ? idxCont.getTypo().getType().getOid() : null);
			if (md == null) {
				R01FLog.to("r01k.index").warning(new StringBuffer()
												.append("NO se ha encontrado informaci\ufffdn sobre los metaDatos para el tipo ")
												.append("cluster:familia:tipo=")
												.append(idxCont.getTypo().getCluster() != null ? idxCont.getTypo().getCluster().getOid() : null).append(":")
												.append(idxCont.getTypo().getFamily() != null ? idxCont.getTypo().getFamily().getOid() : null).append(":")
												.append(idxCont.getTypo().getType() != null ? idxCont.getTypo().getType().getOid() : null)
												.append(". REVISA EL FICHERO searchMetaDataStorage.xml")
												.toString());
				
				// An empty buffer means the metaData property contributes no lines for this
				// document.
				return mdIDXLines;
			}

			R01MMetaDataStorageConfig currMDStorageCfg = null;
			// Autonomy Field Source
			String currMDAutonomyField = null;
			// Data Type
			String currMDDataTypeDef = null;
			String currMDataType = null;
			String currMDDataSubType = null;
			String currMDAutonomyFieldValue = null;
			String idxLine = null;
			Iterator mdIt = md.values().iterator();
		
			while (mdIt.hasNext()) {
				// Obtener la fuente para el atributo de autonomía
				currMDStorageCfg = (R01MMetaDataStorageConfig)mdIt.next();
				// Read before the indexable check but used only after it; a missing value produces
				// a warning line rather than a silent skip.
				currMDAutonomyField = (String)currMDStorageCfg.getProperties().get("autonomy.idxFieldSrc");
				// Common prefix of every line for this metadata: dreField DREFIELD and oid m1 give
				// "#DREFIELD m1=". Warning lines and value lines both start with it.
				idxLine = new StringBuffer()
								.append("#")
								.append(dreField)
								.append(" ")
								.append(currMDStorageCfg.getOid())
								.append("=")
								.toString();
				// Non-indexable metadata leave no trace in the output; only the finest trace
				// records them.
				if (!currMDStorageCfg.isIndexable()) {
					// es un metaDato NO indexable >> continue
					if (DEBUG) R01FLog.to("r01k.index").finest(
							new StringBuffer()
										.append("\t\t")
										.append(idxLine)
										.append("[WARNING] El metaDato NO es indexable.")
										.toString());
						
					continue;
				} 
				if (currMDAutonomyField == null) {
					// no esta definido el campo fuente para generar el metaDato de autonomy
					mdIDXLines.append(new StringBuffer()
											.append(idxLine)
											.append("[WARNING] No se ha definido la propiedad autonomy.idxFieldSrc donde se indica el objeto del modelo de donde obtener el valor del metadato\r\n")
											.toString());
				
					continue;
				}
				// Ver que tipo de dato es y obtener el valor del Member
				currMDDataTypeDef = currMDStorageCfg.getDataType();
				if (currMDDataTypeDef == null) {
					// Linea de Error
					mdIDXLines.append(new StringBuffer()
											.append(idxLine)
											.append("[WARNING] NO se ha definido la propiedad dataType. NO se indexa\r\n")
											.toString());
					
					continue;
				}
				
				// Default type before the dataType is parsed.
				currMDataType = "String";  // por defecto
				// tipo de datos valido con un subtipo opcional entre paréntesis
				Pattern p = Pattern.compile("(unknown|String|Integer|Long|Short|Float|Double|Date|List|Map|R01MStructureCatalog|R01MGeoCatalog|R01MSearchResultItemPublicationInfo)(?:\\((.+)\\))*");
				// "String(50)" gives type "String" and subtype "50";
				// "List(R01MSearchResultItemStructureCatalog)" gives type "List" and that subtype;
				// a dataType without parentheses leaves the subtype null.
				Matcher m = p.matcher(currMDDataTypeDef);
				// find() accepts the first matching substring, so extra text around a known type
				// name does not by itself reject the dataType.
				boolean directiveValid = m.find();
				if (!directiveValid) {
					// Es una directiva no valida
					mdIDXLines.append(new StringBuffer()
											.append(idxLine)
											.append("[WARNING] El tipo de datos ")
											.append(currMDDataTypeDef)
											.append(" NO es valido. NO se indexa\r\n")
											.toString());
					
					continue;				
				} else {
					// Obtener el tipo de datos y el subtipo de datos
					if (directiveValid && m.groupCount() >= 2) {
						currMDataType = m.group(1);
						currMDDataSubType = m.group(2);
					} else if (directiveValid && m.groupCount() == 1) {
						currMDataType = m.group(1);
					}
					// Primero los tipos especiales: catalogaciones en estructuras, geográficas e información de publicación
					if (currMDataType.equalsIgnoreCase("List") && currMDDataSubType != null) {
					// ojo: las listas solo se aceptan como dataType si vienen de unos tipos para indexacion predefinidos
						if (currMDDataSubType.equals("R01MSearchResultItemStructureCatalog")) {
							// A List of structure catalogs replaces this metadata's own line with
							// the structureCatalogs lines built from the content's catalogs.
							mdIDXLines.append(_composeStructureCatalogsIDXLines(dreField,"structureCatalogs",idxCont,idxDoc));
							continue;
						} else if (currMDDataSubType.equals("R01MSearchResultItemGeoCatalog")) {
							// Las catalogaciones geográficas no se indexan
							continue;						
						} else if (currMDDataSubType.equals("R01MSearchResultItemPublicationInfo")) {
							// Publication info likewise expands into the pubTargets lines built
							// from the document.
							mdIDXLines.append(_composePublicationTargetsIDXLines(dreField,"pubTargets",idxCont,idxDoc));
							continue;
						}
						// Linea de Error
						mdIDXLines.append(new StringBuffer()
												.append(idxLine)
												.append("[WARNING] El tipo de datos ")
												.append(currMDDataTypeDef)
												.append(" NO es valido. NO se indexa\r\n")
												.toString());
						
						// Reached for a List whose subtype is none of the three recognised names;
						// the warning line is written and no value is read.
						continue;						
					} else {		
						// Obtener el valor en vuelo
						currMDAutonomyFieldValue = _getMemberValue(currMDStorageCfg,idxCont,idxDoc,currMDAutonomyField);
						if (currMDAutonomyFieldValue != null) {
							// Ver tambien el tipo de dato: ojo si es String puede traer un subtipo !!!
							if (currMDataType.equalsIgnoreCase("String") && currMDDataSubType != null  
							 && NumberUtils.isInteger(currMDDataSubType) && currMDAutonomyFieldValue.length() > Integer.parseInt(currMDDataSubType)) {
								// vamos a cortar la cadena...si es más larga de esto
								currMDAutonomyFieldValue = currMDAutonomyFieldValue.substring(0,Integer.parseInt(currMDDataSubType));
							}
							// The value is wrapped in double quotes, and any quotes inside it were
							// already escaped: #DREFIELD m1="say \"hi\"".
							idxLine = new StringBuffer()
											.append(idxLine)
											.append("\"")
											.append(currMDAutonomyFieldValue)
											.append("\"")
											.toString();
							
							mdIDXLines.append(idxLine);
							
							// line separator
							mdIDXLines.append(new StringBuffer().append("\r\n").toString());

						}
					}
				}
			} // while (mdIt.hasNext())

		} catch (R01MConfigLoadException cfgLoadEx) {
			// Configuration load errors are logged, not thrown, so this metadata property then
			// yields an empty buffer.
			cfgLoadEx.printStackTrace();
			R01FLog.to("r01k.index").severe( 
					new StringBuffer()
						  .append("Error al obtener la configuraci\ufffdn de almacenamiento de metaDatos para el server:dataStore = ")
						  .append(idxCont.getStorage().getServer().getOid())
						  .append(":")
						  .append(idxCont.getStorage().getDataStore().getOid())
						  .append(" >> ")
						  .append(cfgLoadEx.getMessage())
						  .toString());
		}
		
		if (DEBUG) R01FLog.to("r01k.index").finest(new StringBuffer().append("\r\n\r\n").append(mdIDXLines.toString()).toString());
		
		return mdIDXLines;
	}
	
	/**
	 * Emits catalog lines under dreSubField for the content's structure catalogs; the document
	 * only chooses the language of the terms. Five lines use catalogs de-duplicated by label oid,
	 * and the Cats line uses the full list. Each line opens with #dreField followed by the
	 * subfield name and is closed with "\r\n only after all its values are appended.
	 */
	private StringBuffer _composeStructureCatalogsIDXLines(final String dreField,final String dreSubField,final R01MIndexableContent idxCont,final R01MIndexableDocument idxDoc) {
		StringBuffer catsIDXLines = new StringBuffer();
		// catalogaciones en ejes autonomía
		R01MIndexableStructureCatalog idxStructureCatalog = null;
		Collection uniqueStructureCatalogs = null;
		if (idxCont.getStructureCatalogs() != null) {
			// eliminar los duplicados de labelOid
			Map uniqueCats = new HashMap();
			// De-duplication keeps the first catalog seen for each label oid; the HashMap then
			// yields them in hash order, not input order.
			Iterator cIt = idxCont.getStructureCatalogs().iterator();
			while (cIt.hasNext()) {
				idxStructureCatalog = (R01MIndexableStructureCatalog)cIt.next();
				// Ver si ya estaba
				if (uniqueCats.containsKey(idxStructureCatalog.getLabelOid())) continue;
				uniqueCats.put(idxStructureCatalog.getLabelOid(),idxStructureCatalog);
			}
			// An empty catalog list leaves this null, so none of the five lines is written; the
			// Cats line below is still written, with an empty value.
			uniqueStructureCatalogs = uniqueCats.size() > 0 ? uniqueCats.values() : null;
		}
		if (uniqueStructureCatalogs != null) {
		
			if (DEBUG) R01FLog.to("r01k.index").info("\t\tCatalogaciones en ejes....");
			
			// For labels L1 (numeric 3) and L2 (numeric 9) the lines read Oids="L1,L2",
			// OidsBool="L1 OR L2", Numeric="3,9" and NumericBool="3 OR 9".
			StringBuffer idxLabelsOidsLine = new StringBuffer(
					new StringBuffer()
							.append("#")
							.append(dreField)		
							.append(" ")
							.append(dreSubField)
							.append("Oids=\"")  
							.toString());	
			StringBuffer idxLabelsOidsBoolLine = new StringBuffer(
					new StringBuffer()
							.append("#")
							.append(dreField)			
							.append(" ")
							.append(dreSubField)
							.append("OidsBool=\"")  
							.toString());	
			StringBuffer idxLabelsNumericOidsLine = new StringBuffer(
					new StringBuffer()
							.append("#")
							.append(dreField)			
							.append(" ")
							.append(dreSubField)
							.append("Numeric=\"")  
							.toString());	
			StringBuffer idxLabelsNumericOidsBoolLine = new StringBuffer(
					new StringBuffer()
							.append("#")
							.append(dreField)			
							.append(" ")
							.append(dreSubField)
							.append("NumericBool=\"")  
							.toString());	
			StringBuffer idxLabelsTermsLine = new StringBuffer(
					new StringBuffer()
							.append("#")
							.append(dreField)			
							.append(" ")
							.append(dreSubField)
							.append("Terms=\"")  
							.toString());	
			Iterator cIt = uniqueStructureCatalogs.iterator();
			while (cIt.hasNext()) {
				idxStructureCatalog = (R01MIndexableStructureCatalog)cIt.next();
				// labels
				idxLabelsOidsLine.append(idxStructureCatalog.getLabelOid());
				idxLabelsOidsBoolLine.append(idxStructureCatalog.getLabelOid());
				// Separators are added only when another catalog follows, so no value ends with a
				// trailing comma or OR.
				if (cIt.hasNext()) {
					idxLabelsOidsLine.append(",");
					idxLabelsOidsBoolLine.append(" OR ");
				}
				// numeric orders
				idxLabelsNumericOidsLine.append(idxStructureCatalog.getLabelNumericId());
				idxLabelsNumericOidsBoolLine.append(idxStructureCatalog.getLabelNumericId());
				if (cIt.hasNext()) {
					idxLabelsNumericOidsLine.append(",");
					idxLabelsNumericOidsBoolLine.append(" OR ");
				} 
	
				// terms
				List idxStructureCatalogTerms = idxStructureCatalog.getTerms();
				// Only terms in the document's language are written. Terms of one catalog are
				// joined by ';' and catalogs by ','. Commas are stripped from the term text so
				// that commas only separate catalogs.
				if (idxStructureCatalogTerms != null) {
					R01MIndexableLabelTerm idxStructureCatalogTerm = null;
					boolean hasTerms = false;
					String currTermText = null;
					Iterator tit = idxStructureCatalogTerms.iterator();
					while(tit.hasNext()) {
						idxStructureCatalogTerm = (R01MIndexableLabelTerm)tit.next();
						// Each term's language must be non-null, since equals is called on it.
						if (!idxStructureCatalogTerm.getLang().equals(idxDoc.getLanguage())) continue;  // solo lo relativo al idioma del documento					
						if (hasTerms) idxLabelsTermsLine.append(";");						
						currTermText = _fixStringValue(idxStructureCatalogTerm.getTermText());
						currTermText = currTermText.replaceAll(",","");
						idxLabelsTermsLine.append(currTermText); 						
						hasTerms = true;						
					}
					// The catalog separator is added only for catalogs that have a terms list, so
					// a catalog whose list is null adds nothing to the Terms line, not even a
					// comma.
					if (cIt.hasNext()) idxLabelsTermsLine.append(",");
				}
			} // while (cIt.hasNext()) {
		
			catsIDXLines.append(new StringBuffer()
											.append(idxLabelsOidsLine)
											.append("\"\r\n")
											.toString());
			catsIDXLines.append(new StringBuffer()
											.append(idxLabelsOidsBoolLine)
											.append("\"\r\n")
											.toString());		
			
			catsIDXLines.append(new StringBuffer()
											.append(idxLabelsNumericOidsLine)
											.append("\"\r\n")
											.toString());	
			catsIDXLines.append(new StringBuffer()
											.append(idxLabelsNumericOidsBoolLine)
											.append("\"\r\n")
											.toString());		
			catsIDXLines.append(new StringBuffer()
											.append(idxLabelsTermsLine)
											.append("\"\r\n")
											.toString());			
		}
		
		// Uses the full list, duplicates included, to keep every structure, label and role triple,
		// e.g. (S1;L1;R1),(S2;L1;R2).
		if (idxCont.getStructureCatalogs() != null) {
			// guardar la asociación completa (estructura;label;rol)
			StringBuffer idxLabelsStructureAndRoleLine = new StringBuffer(
					new StringBuffer()
							.append("#")
							.append(dreField)			
							.append(" ")
							.append(dreSubField)
							.append("Cats=\"")
							.toString());
			Iterator cIt = idxCont.getStructureCatalogs().iterator();
			while (cIt.hasNext()) {
				idxStructureCatalog = (R01MIndexableStructureCatalog)cIt.next();
				// labels
				idxLabelsStructureAndRoleLine.append(new StringBuffer()
							.append("(")
							.append(idxStructureCatalog.getStructureOid())
							.append(";")
							.append(idxStructureCatalog.getLabelOid())
							.append(";")
							.append(idxStructureCatalog.getLabelRoleInStructure())
							.append(")")
							.toString());
				if (cIt.hasNext()) idxLabelsStructureAndRoleLine.append(",");
			}
			catsIDXLines.append(new StringBuffer()
											.append(idxLabelsStructureAndRoleLine)
											.append("\"\r\n")
											.toString());
		}
		
		
		return catsIDXLines;
	}
	
	
	/**
	 * Guías solo del contenido
	 * @param dreField
	 * @param idxCont
	 * @return las lineas de guías
	 */
	private StringBuffer _composeGuidesIDXLines(final String dreField, final R01MIndexableContent idxCont) {
		// guides
		StringBuffer guidesIDXLines = new StringBuffer();
		// Structure guides need a non-null catalog list; the typology guides below are written
		// independently of it.
		if (idxCont.getStructureCatalogs() != null) {
			// ordenar los labels por estructura, role y label
			Comparator structureCatsComp = new Comparator() {
				// Orders by structure oid, then role, then label oid; all three must be non-null
				// or compareTo throws.
				public int compare(Object first, Object second) {
					R01MIndexableStructureCatalog firstCat = (R01MIndexableStructureCatalog)first;
					R01MIndexableStructureCatalog secondCat = (R01MIndexableStructureCatalog)second;				
					int compResult = firstCat.getStructureOid().compareTo(secondCat.getStructureOid());
					if (compResult ==0) {
						compResult = firstCat.getLabelRoleInStructure().compareTo(secondCat.getLabelRoleInStructure());
						if (compResult == 0) {
							compResult = firstCat.getLabelOid().compareTo(secondCat.getLabelOid());
						}
					} 
					return compResult;
				}
			};
			// Sorts a copy, so the content's own catalog list keeps its order.
			List catsStructuresOrdered = new ArrayList(idxCont.getStructureCatalogs());
			Collections.sort(catsStructuresOrdered,structureCatsComp);
	
			StringBuffer idxCatsGuideLines = new StringBuffer("");
			R01MIndexableStructureCatalog currCat = null;
			R01MIndexableStructureCatalog prevCat = null;
			boolean isSameStructAndRole = false;
			Iterator cIt = catsStructuresOrdered.iterator();
			while (cIt.hasNext()) {
				currCat = (R01MIndexableStructureCatalog)cIt.next();
				// comprobar si sigue la misma estructura y role que el anterior
				isSameStructAndRole = prevCat == null ?  false : !currCat.getStructureOid().equals(prevCat.getStructureOid()) ? false : currCat.getLabelRoleInStructure().equals(prevCat.getLabelRoleInStructure());				
				// A missing numeric id is written as -1.
				String currId = currCat.getLabelNumericId() != null ? currCat.getLabelNumericId() : "-1"; 
				// Each new group first closes the previous line with "\r\n, then starts #dreField
				// guide_structure_<structure>_<role>="<id>; a continuation only appends ,<id>.
				if (!isSameStructAndRole) {
					// ha cambiado la estructura o el role >> genera la guía
					idxCatsGuideLines.append("\"\r\n");
					idxCatsGuideLines.append(new StringBuffer()					
							.append("#").append(dreField).append(" ").append("guide_structure_" + currCat.getStructureOid() + "_" + currCat.getLabelRoleInStructure() + "=\"" + currId)
							.toString());					
				} else {					
					idxCatsGuideLines.append(new StringBuffer()					
							.append(",").append(currId)
							.toString());
				}
				prevCat = currCat;
			}
			// The loop leaves a stray closer at the start and none at the end, and moving it fixes
			// both. Catalogs (S1,R1,id 5), (S1,R1,id 7) and (S2,R1,no id) give
			// guide_structure_S1_R1="5,7" and guide_structure_S2_R1="-1". With no catalogs the
			// buffer is empty, indexOf returns -1 and nothing is added.
			if (idxCatsGuideLines.indexOf("\"\r\n") == 0) {
				idxCatsGuideLines.delete(0,3);  // quita el "\r\n inicial
				idxCatsGuideLines.append("\"\r\n");
			}
			guidesIDXLines.append(idxCatsGuideLines);
				
		}
		// Tipologia
		if (idxCont.getTypo() != null 
		 && idxCont.getTypo().getCluster() != null
		 && idxCont.getTypo().getCluster().getOid() != null) {
			// Each typology part gets one line, written only when the part and its oid exist, e.g.
			// #DREFIELD guide_typo_cluster="C1".
			guidesIDXLines.append(
					new StringBuffer()	
						.append("#").append(dreField).append(" ").append("guide_typo_cluster=\"" + idxCont.getTypo().getCluster().getOid() + "\"\r\n")
						.toString());
		}
		// Tipologia
		if (idxCont.getTypo() != null 
		 && idxCont.getTypo().getFamily() != null
		 && idxCont.getTypo().getFamily().getOid() != null) {
			guidesIDXLines.append(
					new StringBuffer()	
						.append("#").append(dreField).append(" ").append("guide_typo_family=\"" + idxCont.getTypo().getFamily().getOid() + "\"\r\n")
						.toString());
		}
		// Tipologia
		if (idxCont.getTypo() != null 
		 && idxCont.getTypo().getType() != null
		 && idxCont.getTypo().getType().getOid() != null) {
			guidesIDXLines.append(
					new StringBuffer()	
						.append("#").append(dreField).append(" ").append("guide_typo_type=\"" + idxCont.getTypo().getType().getOid() + "\"\r\n")
						.toString());
		}		
		return guidesIDXLines;
	
	}
	/**
	 * Builds pubTargets lines from the document's publication info. The Details line lists every
	 * target as (oid;alias;state;date). Only targets in state 1 that the document reports as
	 * published in that repository also go into the Oids and NumericIds lines and get a date line
	 * of their own. No publication info means no output.
	 */
	private StringBuffer _composePublicationTargetsIDXLines(final String dreField,final String dreSubField,final R01MIndexableContent idxCont,final R01MIndexableDocument idxDoc) {
		StringBuffer pubsIDXLines = new StringBuffer();
		// publicar en repositorios
		if (idxDoc.getPublicationInfo() != null) {
			List pubTargets = idxDoc.getPublicationInfo();
			R01MIndexablePublicationInfo currPubTarget = null;
			
			// details
			StringBuffer pubTgtsDetailsIdxLine = new StringBuffer(
					new StringBuffer()
						.append("#")
						.append(dreField)
						.append(" ")
						.append(dreSubField) // pubTgts
						.append("Details=\"") 
						.toString());
			
			
			// oids, ids numericos y fechas de los repositorios
			StringBuffer pubTgtsOidsIdxLine = null;
			StringBuffer pubTgtsNumericIdsIdxLine = null;
			StringBuffer pubTgtsDatesIdxLines = null;	
			
			// The Oids, NumericIds and date buffers are created at the first qualifying target, so
			// they stay null, and their lines are left out, when no target qualifies.
			boolean first = true;
			Iterator pIt = pubTargets.iterator();
			while (pIt.hasNext()) {
				currPubTarget = (R01MIndexablePublicationInfo)pIt.next();	
				// OJO formato de salida de las fechas!!!
				pubTgtsDetailsIdxLine.append(new StringBuffer() 
						.append("(")
						.append(currPubTarget.getRepositoryOid()) // Repositorio
						.append(";")
						.append(currPubTarget.getRepositoryAlias()) // Repositorio Alias
						.append(";")
						.append(currPubTarget.getState()) // state
						.append(";")
						.append(DateUtils.getDateFormated(currPubTarget.getPublishDate(),getNativeDateFormat())) // fecha
						.append(")")
						.toString());
				if (pIt.hasNext()) pubTgtsDetailsIdxLine.append(",");
				
				
				// Targets R1 (state 1, published) and R2 (state 0) give
				// Details="(R1;a1;1;d1),(R2;a2;0;d2)" but Oids="R1" and a single
				// pubTargets_R1="d1" line.
				if (currPubTarget.getState() == 1
				 && idxDoc.isPublishedInRepository(currPubTarget.getRepositoryOid())
				) {
					if (first) {
						pubTgtsOidsIdxLine = new StringBuffer(
	 							new StringBuffer()
									.append("#")
									.append(dreField)
									.append(" ")
									.append(dreSubField)
									.append("Oids=\"")
									.toString());
						pubTgtsNumericIdsIdxLine = new StringBuffer(
 							new StringBuffer()
								.append("#")
								.append(dreField)
								.append(" ")
								.append(dreSubField)
								.append("NumericIds=\"")
								.toString());
						
						pubTgtsDatesIdxLines = new StringBuffer("");
							
						first = false;
					} else {					
						// line separator
						pubTgtsOidsIdxLine.append(",");
						pubTgtsNumericIdsIdxLine.append(",");
						// Date lines are separate #field lines, so they are joined by line breaks,
						// while the oid lists use commas.
						pubTgtsDatesIdxLines.append("\r\n");
						
					}
					pubTgtsOidsIdxLine.append( currPubTarget.getRepositoryOid());					
					pubTgtsNumericIdsIdxLine.append(currPubTarget.getRepositoryNumericId());
					pubTgtsDatesIdxLines.append(new StringBuffer()
											.append("#")
											.append(dreField)
											.append(" ")
											.append(dreSubField)
											.append("_")
											.append(currPubTarget.getRepositoryOid())
											.append("=\"")
											.append(DateUtils.getDateFormated(currPubTarget.getPublishDate(),getNativeDateFormat()))
											.append("\"")
											.toString());
				} else if (currPubTarget.getState() == 0) {
					
				}
			}
			
			pubsIDXLines.append(new StringBuffer()
										.append(pubTgtsDetailsIdxLine)
										.append("\"\r\n")
										.toString());
			
			if (pubTgtsOidsIdxLine != null) 
				pubsIDXLines.append(new StringBuffer()
											.append(pubTgtsOidsIdxLine)
											.append("\"\r\n")
											.toString());
			if (pubTgtsNumericIdsIdxLine != null) 
				pubsIDXLines.append(new StringBuffer()
											.append(pubTgtsNumericIdsIdxLine)
											.append("\"\r\n")
											.toString());
			// Each date line already carries its closing quote, so only a line break is appended
			// here.
			if (pubTgtsDatesIdxLines != null)
				pubsIDXLines.append(new StringBuffer()
											.append(pubTgtsDatesIdxLines)
											.append("\r\n")
											.toString());			
			
		}
		
		return pubsIDXLines;
	}
	
	/**
	 * Crear líneas de autonomia para elementos miscelaneos
	 * @param dreField
	 * @param propValue
	 * @param idxCont
	 * @param idxDoc
	 * @return las lineas generadas
	 */
	private StringBuffer _composeMiscIDXLines(final String dreField,final String propValue,final R01MIndexableContent idxCont,
										   final R01MIndexableDocument idxDoc) {
		
		// The property value is first tried as a source path; when that yields null, whether the
		// path is malformed or the member is empty, the value itself is written as the line text.
		// For DRETITLE with a valid path, the line is #DRETITLE followed by the member's value,
		// unquoted.
		StringBuffer miscIDXLines = new StringBuffer();
		// Passing a null configuration means METADATA sources never yield a value here and no Date
		// reformatting takes place.
		String memberValue = _getMemberValue(null,idxCont,idxDoc,propValue);
		if (memberValue != null) {
			String idxLine = new StringBuffer()						
					.append("#").append(dreField).append(" ").append(memberValue)
					.toString();
			
			if (DEBUG) R01FLog.to("r01k.index").finest(
					new StringBuffer()
								.append("\t\t")
								.append(idxLine)
								.toString());
		
			miscIDXLines.append(new StringBuffer().append(idxLine).append("\r\n")
								.toString());
		} else {
			// no tiene valor asociado....
			R01FLog.to("r01k.index").warning(new StringBuffer()
											.append("\t")
											.append("el valor asociado para el campo ")
											.append(dreField)
											.append(" est\ufffd vac\ufffdo o es una cadena arbitraria... Se toma este valor a pelo!")
											.toString());
			// Fallback: the raw configured value becomes the line text.
			String idxLine = new StringBuffer()						
								.append("#").append(dreField).append(" ").append(propValue)
								.toString();
			
			if (DEBUG) R01FLog.to("r01k.index").finest(
									new StringBuffer()
											.append("\t\t")
											.append(idxLine)
											.toString());
					
			miscIDXLines.append(new StringBuffer().append(idxLine).append("\r\n").toString());
		}
		return miscIDXLines;
	}
	/**
	 * Obtener el valor de un miembro del objeto o subobjeto
	 * @param mdStorageCfg la configuracion del metaDato (puede ser nula)
	 * @param idxCont el contenido indexable actual
	 * @param idxDoc el documento indexable actual
	 * @param memberSrc la fuente donde obtener el valor
	 * @return el valor del miembro
	 */
	private String _getMemberValue(final R01MMetaDataStorageConfig mdStorageCfg,final R01MIndexableContent idxCont,final R01MIndexableDocument idxDoc,
								   final String memberSrc) {
		
		// Ojo: si el member trae un MAP en ($LANG$) >> se obtiene el valor del mapa con el idioma del documento
		String metaDataTypeDef = null;
		String metaDataType = null;
		
		// The configured dataType is used only to recognise Date metadata; matches() needs the
		// whole string to fit, unlike the find() in _composeMetaDataIDXLines.
		if (mdStorageCfg != null) {
			metaDataTypeDef = mdStorageCfg.getDataType();
			Pattern mdTypePattern = Pattern.compile("(unknown|String|Integer|Long|Short|Float|Double|Date|List|Map|R01MStructureCatalog|R01MGeoCatalog|R01MSearchResultItemPublicationInfo)(?:\\((.+)\\))*");
			Matcher mdTypeMatcher = mdTypePattern.matcher(metaDataTypeDef);
			if (mdTypeMatcher.matches() && mdTypeMatcher.groupCount() >= 2) 
				metaDataType = mdTypeMatcher.group(1);
		}
		
		String objectType = null;
		String memberPath = null;
		Object memberValue = null;
		// Tipo de objeto fuente y path del miembro (incluso submiembros de los subobjetos)
		Pattern mdValuePattern = Pattern.compile(REG_EX);
		// Sources outside the five prefixes go to the warning at the end and return null.
		Matcher mdValueMatcher = mdValuePattern.matcher(memberSrc);
		if (mdValueMatcher.matches()) {
			objectType = mdValueMatcher.group(1);
			memberPath = mdValueMatcher.group(2);
			try {
				// Comprobar si en el path aparece la subcadena ($LANG$) 
				// >> si la hay, es un miembro de tipo Map de java y se debe devolver el valor para la clave del idioma del documento
				int mapClauseIndex = memberPath.indexOf("($LANG$)");
				if (mapClauseIndex > 0) {
					memberPath = memberPath.substring(0,mapClauseIndex);
				}
													
				// Comprobar si el miembro apunta a un valor del contenido (CONTENT.)
				//  o del documento (DOCUMENT.)
				if (objectType.equalsIgnoreCase("CONTENT") && idxCont != null) {
					// A CONTENT or DOCUMENT source whose object is null leaves the value null
					// instead of failing.
					memberValue = ReflectionUtils.getMemberValueUsingPath(idxCont,memberPath,true);
				} else if (objectType.equalsIgnoreCase("DOCUMENT")
						&& idxDoc != null) {
					memberValue = ReflectionUtils.getMemberValueUsingPath(idxDoc,memberPath,true);
				} else if (objectType.equalsIgnoreCase("DOCUMENT_DATAFILES")) {
					// En este caso el miembro es la recopilación de un miembro de los DataFiles
					//  en un único String: dataFileOid>>valor concatenados con $$
					if (idxDoc.getDataFiles() != null && idxDoc.getDataFiles().size() > 0) {
						// Builds "oid>>value" pairs joined by "$$", e.g. df1>>a$$df2>>b; datafiles
						// whose member is null are skipped. The capacity assumes about 60
						// characters per datafile.
						memberValue = new StringBuffer(idxDoc.getDataFiles().size() * 60);
						R01MIndexableDataFile currIdxDf = null;
						Object currDfMemberValue = null;
						// This branch returns directly, so the ($LANG$) map lookup below does not
						// apply to it. With no datafiles it falls through and yields null.
						Iterator dfIt = idxDoc.getDataFiles().values().iterator();
						while (dfIt.hasNext()) {
							currIdxDf = (R01MIndexableDataFile)dfIt.next();
							currDfMemberValue = ReflectionUtils.getMemberValueUsingPath(currIdxDf,memberPath,true);
							if (currDfMemberValue != null) {
								((StringBuffer)memberValue).append(_serializeToString(currIdxDf.getOid()));
								((StringBuffer)memberValue).append(">>");
								((StringBuffer)memberValue).append(_serializeToString(currDfMemberValue));
								if (((StringBuffer)memberValue).length() > 0 && dfIt.hasNext()) {
									((StringBuffer)memberValue).append("$$");
								}
							} 
						}
						// Each part is already escaped, so the buffer is returned as it is.
						return ((StringBuffer)memberValue).toString();
					}
				} else if (objectType.equalsIgnoreCase("DOCUMENT_MAINDATAFILE")
						&& idxDoc != null) {
					// Es el mainDataFile si existe
					R01MIndexableDataFile mainDF = idxDoc.getMainDataFile();
					// A document without a main datafile gives null.
					if (mainDF != null) {
						memberValue = ReflectionUtils.getMemberValueUsingPath(mainDF,memberPath,true);
					}
				} else if (objectType.equalsIgnoreCase("METADATA") 
						&& idxDoc.getDataFiles() != null) {
					// Es un MetaDato de un documento: el memberPath contiene el oid del metadato
					R01MIndexableDataFile currIdxDf = null;
					// Every metadata-container datafile is searched, and when several hold the
					// metadata, the last one found wins.
					Iterator dfIt = idxDoc.getDataFiles().values().iterator();
					while (dfIt.hasNext()) {
						currIdxDf = (R01MIndexableDataFile)dfIt.next();
						if (currIdxDf.isMetaDataContainer() && currIdxDf.getMetaData() != null
						 && currIdxDf.getMetaData().size() > 0) {
							// Localizar el metadato
							R01MIndexableMetaData metaData = currIdxDf.getMetaData(memberPath);
							// A value is taken only when a configuration is present, so the
							// miscellaneous path, which passes null, always ends in the log below.
							if (metaData != null && mdStorageCfg != null) {
								memberValue = metaData.getMetaDataValue();
								
								// Por si hay que dar formato a una fecha...
								if (memberValue != null
								 && metaDataType != null
								 && metaDataType.equalsIgnoreCase("Date") ) {									
									// A Date metadata string is parsed with the format for the
									// document's language and rewritten in _nativeDateFormat. A
									// null result is only logged, and the metadata line is then
									// omitted.
									memberValue = DateUtils.reformatDateString((String)memberValue,
																 			DateUtils.getLanguageDateFormat(idxDoc.getLanguage(),R01MSearchEngineConstants.IDX_DATE_FORMATS),
																 			_nativeDateFormat);
									
									if (memberValue == null) 
										R01FLog.to("r01k.index").warning(new StringBuffer()
																		.append("NO se ha podido obtener una fecha con el formato dd/MM/yyyy del metaDato ")
																		.append(mdStorageCfg.getOid())
																		.append("=")
																		.append(memberValue)
																		.toString());
								} else if (memberValue == null) {
									R01FLog.to("r01k.index").info(new StringBuffer()
																	.append("NO se encuentra el valor del metaDato ").append(memberPath)
																	.append(": NO se ha obtenido el metaDato ")
																	.append("<autonomy.idxFieldSrc>").append(memberSrc).append("</autonomy.idxFieldSrc>")
																	.append("\r\n")
																	.append("Posibles Causas:")
																	.append("\r\n")
																	.append("\t-El valor de esta propiedad autonomy.idxFieldSrc debe coincidir con el oid de un metaDato del objeto R01MIndexableDataFile")
																	.append("\r\n")
																	.append("\t-El objeto R01MIndexableDataFile NO tenga un valor para el metaDato (es nulo)")
																	.append("\r\n")
																	.append("\t-La sentencia xpath especificada en la configuracion del metaDato en el fichero searchMetaDataStorage.xml y que permite obtener su valor desde el DCR NO es correcta")
																	.toString());
									
								}
							} else {
								R01FLog.to("r01k.index").info(new StringBuffer()
														.append("NO se encuentra el valor del metaDato ").append(memberPath)
														.append(": NO se han obtenido el metaDatos especificos en el DCR")
														.append("\r\n")
														.append("Posibles causas:")
														.append("\r\n")
														.append("\t-El DCR no contiene valores para los metaDatos especificos")
														.append("\r\n")
														.append("\t-La sentencia xpath especificada en la configuracion del metaDato del fichero searchMetaDataStorageConfig.xml no es valida")
														.toString());

							}
						}
					}
				}
				// coger segun idioma del documento
				if (mapClauseIndex > 0 && memberValue != null) {
					// Applied only when the value really is a Map; any other value is kept even
					// though the path carried ($LANG$).
					if (ReflectionUtils.isMap(memberValue.getClass())) {
						// get segun idioma del documento
						memberValue = ((Map)memberValue).get(idxDoc.getLanguage());
					}
				}
			} catch (ReflectionException refEx) {
				// A reflection failure is logged, and whatever value was set before it is still
				// serialised below, usually null.
				refEx.printStackTrace();
				R01FLog.to("r01k.index").severe(new StringBuffer()
											.append("Error al acceder al miembro ")
											.append(memberPath)
											.append(" :")
											.append(refEx.getMessage())
											.append(".Se ignora la linea correspondiente al metaDato en el fichero IDX generado!!!")
											.toString());
			}			
		} else {
			// Mensaje de error
			R01FLog.to("r01k.index").warning(new StringBuffer()
										.append("La propiedad ")
										.append("<autonomy.idxFieldSrc>").append(memberSrc).append("</autonomy.idxFieldSrc>")
										.append(" para un metaDato especificada en el fichero searchMetaDataStorage.xml que NO tiene el formato correcto!!!")
										.toString());
		}
		// Every path except DOCUMENT_DATAFILES ends here, so quote escaping and date formatting
		// happen in one place.
		return _serializeToString(memberValue);
	}
	/**
	 * Turns a member value into IDX text: strings and buffers get their quotes escaped, dates use
	 * _nativeDateFormat, maps become (key;value) pairs joined by commas, and anything else uses
	 * its toString(). Null stays null.
	 */
	private String _serializeToString(final Object memberValue) {

		String outMemberValueStr = null;
		if (memberValue != null) {
			if (memberValue instanceof String) {
				// Poner el token escapado
				outMemberValueStr = _fixStringValue((String)memberValue);
			} else if (memberValue instanceof StringBuffer) {								
				outMemberValueStr = _fixStringValue(((StringBuffer)memberValue).toString());
			} else if (memberValue instanceof Date) {
				Date date = (Date)memberValue;
				outMemberValueStr = DateUtils.getDateFormated(date,_nativeDateFormat);
			} else if (memberValue instanceof java.sql.Date) {
				java.sql.Date date = (java.sql.Date)memberValue;
				outMemberValueStr = DateUtils.getDateFormated(date,_nativeDateFormat);
			} else if (ReflectionUtils.isMap(memberValue.getClass())) {
				// Se mapea cualquier map como (clave;valor) separados por comas
				outMemberValueStr = "";
				// Keys and values are cast to String, so a map holding other types throws
				// ClassCastException; {es=a, eu=b} becomes (es;a),(eu;b) in the map's iteration
				// order.
				Map theMap = (Map)memberValue;
				Map.Entry me = null;
				Iterator mIt = theMap.entrySet().iterator();
				while (mIt.hasNext()) {
					me = (Map.Entry)mIt.next();
					outMemberValueStr = new StringBuffer()
											.append(outMemberValueStr)
											.append("(")
											.append((String)me.getKey())
											.append(";")
											.append((String)me.getValue())
											.append(")")
											.append(mIt.hasNext() ? "," : "")
										    	.toString();
				}																						
				outMemberValueStr = _fixStringValue(outMemberValueStr);

			} else {
				// Cualquier otro objeto: su representación tipo cadena
				outMemberValueStr = _fixStringValue(memberValue.toString());
			}
			return outMemberValueStr;
		} 
		return null;
	}
	/**
	 * The input must be non-null. Only double quotes are escaped, so a "b" becomes a \"b\", while
	 * backslashes and line breaks pass through unchanged.
	 */
	private String _fixStringValue(final String theString) {
		String fixedString = new String(theString);
		// Escapar las comillas
		fixedString = fixedString.replace("\"","\\\"");
		return fixedString;
	}
	
	/**
	  * Devuelve un objeto Properties con las propiedades de mapeo de autonomy
	  * (autonomy.DRETITLE, autonomy.DREFIELD_metaData y autonomy.DREFIELD_guides)
	  * de la configuración del server y dataStore, usando una caché si ya están disponibles
	  * @param serverOid
	  * @param dataStoreOid
	  * @return un objeto Properties
	  * @throws R01MSearchIndexerException si hay algún error al cargar la configuración o faltan propiedades
	  */
	private static Properties _obtainAutonomyMemberMappingInfo(final String serverOid,final String dataStoreOid) 
	throws R01MSearchIndexerException {
		// Cache key: server S1 and dataStore D1 give "S1:D1".
		String patternsKey = new StringBuffer().append(serverOid)
											   .append(":")
											   .append(dataStoreOid)
											   .toString();
		// A cached entry is returned without reloading, so configuration changes are not seen for
		// the life of the cache.
		if (_MEMBERMAPPINGS_CACHE != null && _MEMBERMAPPINGS_CACHE.get(patternsKey) != null) 
			return (Properties)_MEMBERMAPPINGS_CACHE.get(patternsKey);
		
		R01MSearchMetaDataStorageConfig searchMetaDataStorageCfg = null;
		Map theMappings = null;
		
		try {
			searchMetaDataStorageCfg = TYPOSTORAGECONFIG_API.getSearchMetaDataStorageConfig(serverOid,dataStoreOid);
			
			theMappings = searchMetaDataStorageCfg.getProperties();
		} catch (R01MConfigLoadException cfgLoadEx) {
			// Load errors are rethrown as indexer errors and nothing is cached, so the next call
			// tries again.
			throw new R01MSearchIndexerException(new StringBuffer()
														.append("Error al cargar la configuraci\ufffdn de almacenamiento de tipos: ")
														.append(cfgLoadEx.getDetailedMessage())
														.toString(),
													cfgLoadEx);
		}
		// forzar a que existan las siguientes entradas en el fichero de configuracion
		if (theMappings.get("autonomy.DRETITLE") == null) throw new R01MSearchIndexerException("No se ha encontrado el patr\ufffdn 'autonomy.DRETITLE' en las propiedades de la configuraci\ufffdn el fichero searchMetaDataStorage.xml");
		// All three keys are required; a missing one throws before caching, so index() only ever
		// receives a complete set.
		if (theMappings.get("autonomy.DREFIELD_metaData") == null) throw new R01MSearchIndexerException("No se ha encontrado el patr\ufffdn 'autonomy.DREFIELD_metaData' en las propiedades de la configuraci\ufffdn el fichero searchMetaDataStorage.xml");
		if (theMappings.get("autonomy.DREFIELD_guides") == null) throw new R01MSearchIndexerException("No se ha encontrado el patr\ufffdn 'autonomy.DREFIELD_guides' en las propiedades de la configuraci\ufffdn el fichero searchMetaDataStorage.xml");
		
		// Only these three keys are copied, which is why index() walks exactly three mapping
		// entries per document.
		Properties outProps = new Properties();
		outProps.put("autonomy.DRETITLE",theMappings.get("autonomy.DRETITLE"));
		outProps.put("autonomy.DREFIELD_metaData",theMappings.get("autonomy.DREFIELD_metaData"));
		outProps.put("autonomy.DREFIELD_guides",theMappings.get("autonomy.DREFIELD_guides"));

		// cache
		if (_MEMBERMAPPINGS_CACHE == null) _MEMBERMAPPINGS_CACHE = new HashMap();
		// Stored under the server:dataStore key; the same Properties object is returned to every
		// later caller.
		_MEMBERMAPPINGS_CACHE.put(patternsKey,outProps);
		return outProps;						
	}	
}

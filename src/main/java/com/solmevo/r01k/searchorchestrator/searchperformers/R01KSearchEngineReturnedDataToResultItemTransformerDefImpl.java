package com.solmevo.r01k.searchorchestrator.searchperformers;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.reflection.ReflectionException;
import com.solmevo.r01f.reflection.ReflectionUtils;
import com.solmevo.r01f.util.DateUtils;
import com.solmevo.r01f.util.NumberUtils;
import com.solmevo.r01f.util.StringUtils;
import com.solmevo.r01m.config.objects.searchmetadatastorage.R01MClusterStorageConfig;
import com.solmevo.r01m.config.objects.searchmetadatastorage.R01MFamilyStorageConfig;
import com.solmevo.r01m.config.objects.searchmetadatastorage.R01MMetaDataStorageConfig;
import com.solmevo.r01m.config.objects.searchmetadatastorage.R01MSearchMetaDataStorageConfig;
import com.solmevo.r01m.config.objects.searchmetadatastorage.R01MTypeStorageConfig;
import com.solmevo.r01m.exceptions.R01MSearchPerformerException;
import com.solmevo.r01m.objects.searchengine.results.R01MSearchResultItem;
import com.solmevo.r01m.objects.searchengine.results.R01MSearchResultItemPublicationInfo;
import com.solmevo.r01m.objects.searchengine.results.R01MSearchResultItemStructureCatalog;

import java.util.ArrayList;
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
 * Realiza el mapeo de las columnas devueltas por el motor de búsqueda con los metaDatos definidos en el fichero de configuración de búsqueda (searchMetaDataStorage.xml)
 */
@SuppressWarnings("rawtypes")
public class R01KSearchEngineReturnedDataToResultItemTransformerDefImpl
									  implements R01KSearchEngineReturnedDataToResultItemTransformer {
/////////////////////////////////////////////////////////////////////////////////////////
//	FIELDS
/////////////////////////////////////////////////////////////////////////////////////////
	private static boolean DEBUG = R01FLog.getLogLevel("r01k.searchResultMapper").intValue() != Level.OFF.intValue();
	// Equivalencias entre nombres de columnas devueltas por el motor de búsqueda con los definidos en el interfaz de servicio
	private static Map _SEARCHENGINE_COLS_TO_METADATA_MAPPINGS = new HashMap();	

	// Nombre de la propiedad en el searchMetaDataStorage.xml donde tenemos el nombre de la columna devuelta por el motor de búsqueda 
	// correspondiente a ese metaData
	private String _metaDataToSearchEngineReturnedColMappingPropertyName = null;	// Utilizada para saber la clave de mapeo a utilizar en el searchMetaDataStorage.xml

	private R01MSearchMetaDataStorageConfig _searchMetaDataStorageConfig = null;	// Configuración de almacenamiento de metaDatos (no se asigna)

	/**
	 * Propiedades definidas para este resultItemizador
	 */
	private Properties _props = null;

	/**
	 * Formato de fecha en nativo (el utilizado por el motor de búsqueda para devolver las fechas), para realizar las 
	 * correspondientes conversiones
	 * Se define de forma global al resultItemizador (en el fichero de configuración r01kSearchEngineConfig.xml)
	 */
	private String _nativeDateFormat = "dd/MM/yyyy";		// valor por defecto

	// Clases usadas al asignar miembros de tipo colección
	static Class hashMapClass;
	static Class arrayListClass;

/////////////////////////////////////////////////////////////////////////////////////////
//	CONSTRUCTOR
/////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Default constructor
	 */
	public R01KSearchEngineReturnedDataToResultItemTransformerDefImpl() {
		// default constructor	
	}

	/**
	 * Constructor con el nombre de la propiedad donde se encuentra la definición del nombre de la columna devuelta por el motor de búsqueda
	 * @param metaDataToSearchEngineReturnedColMappingPropertyName
	 */
	public R01KSearchEngineReturnedDataToResultItemTransformerDefImpl(final String metaDataToSearchEngineReturnedColMappingPropertyName) {
		_metaDataToSearchEngineReturnedColMappingPropertyName = metaDataToSearchEngineReturnedColMappingPropertyName;
	}
	/**
	 * Asigna las propiedades del transformador
	 * @param props
	 */
	public void setProperties(final Properties props) {
		_props = props;
	}
	/**
	 * Devuelve las propiedades del transformador
	 * @return
	 */
	public Properties getProperties() {
		return _props;
	}
	/**
	 * Asigna el formato de fechas nativo (el utilizado por el motor de búsqueda para devolver fechas) para realizar las correspondientes conversiones
	 * @param dateFormat
	 */
	public void setNativeDateFormat(final String dateFormat) {
		_nativeDateFormat = dateFormat;
	}
	/**
	 * Devuelve el formato de fechas nativo (el utilizado por el motor de búsqueda para devolver fechas) para realizar las correspondientes conversiones
	 * @return
	 */
	public String getNativeDateFormat() {
		return _nativeDateFormat;
	}
	/**
	 * Devuelve el nombre de la propiedad donde se encuentra la definición del nombre de la columna devuelta por el motor de búsqueda
	 * @return
	 */
	public String getMetaDataToSearchEngineReturnedColMappingPropertyName() {
		return _metaDataToSearchEngineReturnedColMappingPropertyName;
	}
	/**
	 * Asigna el nombre de la propiedad donde se encuentra la definición del nombre de la columna devuelta por el motor de búsqueda
	 * @param metaDataToSearchEngineReturnedColMappingPropertyName
	 */
	public void setMetaDataToSearchEngineReturnedColMappingPropertyName(final String metaDataToSearchEngineReturnedColMappingPropertyName) {
		_metaDataToSearchEngineReturnedColMappingPropertyName = metaDataToSearchEngineReturnedColMappingPropertyName;
	}
	/**
	 * No asigna nada: se utiliza la config de metaDatos que se recibe en cada llamada
	 * @param metaDataStorageConfig
	 */
	public void setSearchMetaDataStorageConfig(final R01MSearchMetaDataStorageConfig metaDataStorageConfig) {
		// Reutilizamos la config donde referenciamos todos los metaDatos (el searchMetaDataStorage.xml)
	}
	/**
	 * Convierte los datos devuelos por el motor de búsqueda a {@link R01MSearchResultItem}
	 * @param searchMetaDataStorageCfg vista de objeto de los metaDatos custom usados al configurar el motor de búsqueda (fichero XML de configuración de metaDatos)
	 * @param searchEngineReturnedCols columnas devueltas por el motor de búsqueda para el ítem
	 * @param itemNumber número del ítem en el conjunto de ítems que cumplen la consulta
	 * @return un objeto {@link R01MSearchResultItem}
	 * @throws R01MSearchPerformerException si hay algún error lanzando la búsqueda
	 */
	public R01MSearchResultItem mapSearchEngineReturnedDataToResultItem(final R01MSearchMetaDataStorageConfig searchMetaDataStorageCfg,
																	  	final Map searchEngineReturnedCols,
																	    final int itemNumber) throws R01MSearchPerformerException {
		// compose the item data existing into the returned search results
		return _composeResultItem(searchMetaDataStorageCfg,searchEngineReturnedCols,itemNumber);
	}
	/**
	 * Convierte los datos devuelos por el motor de búsqueda a {@link R01MSearchResultItem}
	 * @param searchEngineMetaDataStorageCfg vista de objeto de los metaDatos custom usados al configurar el motor de búsqueda (fichero XML de configuración de metaDatos)
	 * @param record un ítem devuelto por el motor de búsqueda
	 * @param itemNumber número del ítem en el conjunto de ítems que cumplen la consulta
	 * @return un objeto {@link R01MSearchResultItem}
	 * @throws R01MSearchPerformerException si hay algún error lanzando la búsqueda
	 */
	@SuppressWarnings("unchecked")
	private R01MSearchResultItem _composeResultItem(final R01MSearchMetaDataStorageConfig searchEngineMetaDataStorageCfg,
												    final Map record,
												    final int itemNumber) throws R01MSearchPerformerException {
		// Crear un ítem
		R01MSearchResultItem outItem = new R01MSearchResultItem();
		
		// Se pone el número del ítem
		outItem.itemNumber = itemNumber;
		// The score is always 0 because the transformer never receives a relevance value from the
		// engine.
		outItem.score = 0.0f;		// fijo a cero
		
		// Buscar el mapeo de las columnas devueltas por el motor de búsqueda con las definidas en el searchMetaDataStorage.xml
		// Este mapeo tiene la siguiente estructura:
		//		-	KEY: nombre de la columna devuelta por el motor de búsqueda
		//		-	VALUE: Map (KEY: concat(clusterOid,":",familyOid,":",typoOid)); Map (VALUE: MetaDataStorageWrapper que encapsula un R01MMetaDataStorageConfig)
		Map searchEngineColsToMetaDataMapping = (Map)_SEARCHENGINE_COLS_TO_METADATA_MAPPINGS.get(_metaDataToSearchEngineReturnedColMappingPropertyName);
		// The first call for a given mapping property name builds the column-to-metadata map from
		// the configuration passed in that call and stores it in the static cache. Every later
		// call with the same property name reuses it, in any instance, whatever configuration it
		// receives.
		if (searchEngineColsToMetaDataMapping == null) {
			searchEngineColsToMetaDataMapping = _mapColumnsToMetaData(searchEngineMetaDataStorageCfg,
																	  _metaDataToSearchEngineReturnedColMappingPropertyName);
			// The cache key may be null when the default constructor was used. HashMap accepts a
			// null key, so that case is cached under null.
			_SEARCHENGINE_COLS_TO_METADATA_MAPPINGS.put(_metaDataToSearchEngineReturnedColMappingPropertyName,searchEngineColsToMetaDataMapping);
		}		
				
		Map.Entry currColItem = null; 		// Columna devuelta por el ejecutor de búsqueda
		StringBuffer currItemDebugStr = null;
		Iterator it = record.entrySet().iterator();
		while (it.hasNext()) {
			currColItem = (Map.Entry)it.next();
			// The lookup key is the column name exactly as the search engine returned it. It must
			// match the configured column name character for character.
			Map colMapping = (Map)searchEngineColsToMetaDataMapping.get(currColItem.getKey());
			// When debug is on, the buffer is sized from the number of typologies mapped to the
			// column, about 32 characters each. For example, 3 typologies give 96; an unmapped
			// column gets 512.
			if (DEBUG) currItemDebugStr = new StringBuffer(colMapping != null ? colMapping.size() * 32
																			  : 512);
			if (colMapping == null) {
				if (DEBUG) {
					currItemDebugStr.append("\r\n\t...columna-metaDato: ").append(currColItem.getKey())
									.append(" [**WARNING**] NO se ha definido el miembro del objeto R01MSearchResultItem en el que poner el resultado para la columna. Revisa el fichero searchMetaDataStorage.xml");
				}
				continue;
			}
			// Puede haber varios metaDatos posibles en los que dejar el valor (al estar en una Map la TIPOLOGÍA) 
			MetaDataStorageWrapper currSearchResultItemMetadataStorageWrap = null;
			// One column can feed several metadata, one per typology key (cluster:family:type).
			// The value is written to every one of them, so later entries can overwrite earlier
			// ones on the same member.
			Iterator mdIt = colMapping.values().iterator();
			while (mdIt.hasNext()) {
				// Identify the container member where the value will be set
				currSearchResultItemMetadataStorageWrap = (MetaDataStorageWrapper)mdIt.next();
				if (DEBUG) currItemDebugStr.append("\r\n\t...columna-metaDato: ").append(currColItem.getKey());
				if (currSearchResultItemMetadataStorageWrap != null) {
					if (DEBUG) currItemDebugStr.append(" <-> ").append(currSearchResultItemMetadataStorageWrap.metaDataStCfg.getOid());
					// Null column values are skipped entirely. The member keeps its previous
					// value, or its default when no value was set.
					if (currColItem.getValue() == null) {
						// si el valor es null, no lo ponemos en el resultItem 
						if (DEBUG) currItemDebugStr.append(": null");
					} else {
						if (DEBUG) currItemDebugStr.append(": NO null (").append(currColItem.getValue() + ")"); 
						// Transform the value returned by the search engine to the model's metadata (R01MSearchResultItem member type)
						Object memberValue = _obtainMetaDataValue(currSearchResultItemMetadataStorageWrap.metaDataStCfg,
																		(String)currColItem.getValue());
						// set the value in the member
						if (memberValue != null) {
							try {			
								// MIEMBRO TIPO DOCUMENTMETADATA????
								if (currSearchResultItemMetadataStorageWrap.memberType.equals("documentMetaData")) {
									// el miembro donde tenemos que poner el valor es documentMetaData (un mapa!!!)
									if (outItem.getDocumentMetaData() == null) outItem.setDocumentMetaData(new HashMap());
									outItem.getDocumentMetaData().put(currSearchResultItemMetadataStorageWrap.metaDataStCfg.getOid(),
																		  memberValue);
								}
															
								// MIEMBRO SIMPLE???
								else if (currSearchResultItemMetadataStorageWrap.memberType.equals("member")) {
									// el miembro donde tenemos que poner el valor se define en la definición del miembro del metaDato
									ReflectionUtils.setMemberValueUsingPath(outItem,
											    							currSearchResultItemMetadataStorageWrap.metaDataStCfg.getSearchResultItemMember(),
											    							memberValue,
											    							true);	// isThrowExceptionIfErrorOnSetValue
								}
									
								// MIEMBRO COLLECTION??
								else if (currSearchResultItemMetadataStorageWrap.memberType.equals("Map")) {
									// el miembro donde tenemos que poner el valor se define en la definición del miembro del metaDato (es un Map)
									Map theMap = (Map)ReflectionUtils.getMemberValue(outItem,
																	currSearchResultItemMetadataStorageWrap.metaDataStCfg.getSearchResultItemMember(),
																	true);	// isThrowExceptionIfFieldNotPresent
									// The member may start as null. A new map is then created and
									// assigned back through reflection.
									if (theMap == null) theMap = new HashMap();
									theMap.put(currSearchResultItemMetadataStorageWrap.metaDataStCfg.getOid(),
										   	   currColItem.getValue());
									ReflectionUtils.setMemberValue(outItem,
											    			   	   currSearchResultItemMetadataStorageWrap.metaDataStCfg.getSearchResultItemMember(),
											    			   	   hashMapClass == null ? hashMapClass = classForName("java.util.HashMap") : hashMapClass,
											    			   	   theMap,
											    			   	   true);	// isThrowExceptionIfErrorOnSetValue
								} else if (currSearchResultItemMetadataStorageWrap.memberType.equals("List")) {
									// el miembro donde tenemos que poner el valor se define en la definición del miembro del metaDato (es una List)
									List theList = (List)ReflectionUtils.getMemberValue(outItem,
																						currSearchResultItemMetadataStorageWrap.metaDataStCfg.getSearchResultItemMember(),
																						true);	// isThrowExceptionIfFieldNotPresent
									// Each mapped column appends one element. The order of the
									// list follows the iteration order of the record map.
									if (theList == null) theList = new ArrayList();
									theList.add(currColItem.getValue());
									ReflectionUtils.setMemberValue(outItem,
											    			   	   currSearchResultItemMetadataStorageWrap.metaDataStCfg.getSearchResultItemMember(),
											    			   	   arrayListClass == null ? arrayListClass = classForName("java.util.ArrayList") : arrayListClass,
											    			   	   theList,
											    			   	   true);	// isThrowExceptionIfErrorOnSetValue
								}	
							} catch (NoSuchFieldException nsfEx) {
								if (DEBUG) currItemDebugStr.append(" [**WARNING**] No se encuentra el miembro ")
														   .append(currSearchResultItemMetadataStorageWrap.metaDataStCfg.getSearchResultItemMember()).append(": ")
														   .append(nsfEx.getMessage());
							} catch (ReflectionException refEx) {
								if (DEBUG) currItemDebugStr.append(" [**WARNING**] Error al establecer el valor en el miembro ")
														   .append(currSearchResultItemMetadataStorageWrap.metaDataStCfg.getSearchResultItemMember()).append(": ")
														   .append(refEx.getMessage());
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					} 
				} else {
					if (DEBUG) currItemDebugStr.append(" [**WARNING**] NO se ha definido el miembro del objeto R01MSearchResultItem en el que poner el resultado devuelto para la columna. Revisa el fichero searchMetaDataStorage.xml");
				}
			}
			// One debug line is written per returned column, including unmapped ones. The unmapped
			// case continues before reaching this line.
			if (DEBUG) R01FLog.to("r01k.searchResultMapper").info(currItemDebugStr.toString());
		}

		// Es necesario comprobar que en el item devuelto no se han de recuperar metaDatos de documentMetaData que ya no se deben de recuperar
		if (outItem != null
		 && outItem.getContentTypology() != null && outItem.getContentTypology().isValid()
		 && outItem.getDocumentMetaData() != null) {
			// Keys are gathered first and removed afterwards. Removing while iterating keySet
			// would throw ConcurrentModificationException.
			List metaDataToRemove = new ArrayList();
			String currMetaDataOid = null;
			R01MClusterStorageConfig clusterStorage = null;
			R01MFamilyStorageConfig familyStorage = null;
			R01MTypeStorageConfig typeStorage = null;
			Iterator docMetaDataIt = outItem.getDocumentMetaData().keySet().iterator();
			while (docMetaDataIt.hasNext()) {
				currMetaDataOid = (String)docMetaDataIt.next();
				// The cluster, family and type configurations are assumed to exist for any valid
				// typology. A missing level throws NullPointerException.
				clusterStorage = searchEngineMetaDataStorageCfg.getClusterStorageConfigs(outItem.getContentTypology().getClusterOid());
				familyStorage = clusterStorage.getFamilyStorageConfig(outItem.getContentTypology().getFamilyOid());
				typeStorage = familyStorage.getTypeStorageConfig(outItem.getContentTypology().getTypeOid());
				if (typeStorage.getMetaDataStorageConfig(currMetaDataOid) == null) {
					// no se ha de recuperar este metaDato, hay que quitarlo
					metaDataToRemove.add(currMetaDataOid);
				}
			}
			// Quitar los metaDatos con valor y no definidos en la config de la tipología
			Iterator removeIt = metaDataToRemove.iterator();
			while (removeIt.hasNext()) {
				outItem.getDocumentMetaData().remove(removeIt.next());
			}
		}
		return outItem;
	}
	/**
	 * Obtiene el valor concreto de un metaDato convirtiéndolo al tipo definido en el searchMetaDataStorage.xml
	 * @param mdStorageCfg configuración del metaDato
	 * @param searchEngineColValue valor devuelto por el motor de búsqueda para el metaDato
	 * @return el metaDato convertido al tipo definido en el searchMetaDataStorage.xml
	 */
	private Object _obtainMetaDataValue(final R01MMetaDataStorageConfig mdStorageCfg,
									  	final String searchEngineColValue) {
		Object memberValue = null;
		// Numeric type names are matched after trim and upper-casing, so "float", " Float " and
		// "FLOAT" all match. Parse failures are handled by NumberUtils.
		if (mdStorageCfg.getDataType().trim().toUpperCase().equals("FLOAT")) {
			memberValue = new Float(NumberUtils.toFloat(searchEngineColValue));
		} else if (mdStorageCfg.getDataType().trim().toUpperCase().equals("DOUBLE")) {
			memberValue = new Double(NumberUtils.toDouble(searchEngineColValue));
		} else if (mdStorageCfg.getDataType().trim().toUpperCase().equals("INTEGER")) {
			memberValue = new Integer(NumberUtils.toInt(searchEngineColValue));
		} else if (mdStorageCfg.getDataType().trim().toUpperCase().equals("LONG")) {
			memberValue = new Long(NumberUtils.toLong(searchEngineColValue));
		} else if (mdStorageCfg.getDataType().trim().toUpperCase().equals("DATE")) {
			// A plain DATE uses the transformer-wide native format, which defaults to dd/MM/yyyy.
			memberValue = DateUtils.getDateFromFormatedString(searchEngineColValue,getNativeDateFormat());
			if (memberValue == null) {
				R01FLog.to("r01k.searchResultMapper").warning("NO se ha podido formatear la fecha "+ searchEngineColValue+ " al formato "
									 	   + getNativeDateFormat()
									 	   + ". Revisa el parametro <nativeDateFormat> del fichero de configuracion r01kSearchEngineConfig.xml para el performer de búsqueda utilizado");
			}
		} else if ((mdStorageCfg.getDataType().toUpperCase().startsWith("DATE("))) {
			String dateFormat = mdStorageCfg.getDataType().substring(5,mdStorageCfg.getDataType().length()-1);
			memberValue = DateUtils.getDateFromFormatedString(searchEngineColValue,dateFormat);
			if (memberValue == null) {
				R01FLog.to("r01k.searchResultMapper").warning("NO se ha podido formatear la fecha "+ searchEngineColValue+ " al formato "
									 	   + dateFormat 
									 	   + ". Revisa el parametro <nativeDateFormat> del fichero de configuracion r01kSearchEngineConfig.xml para el performer de búsqueda utilizado");
			}
		} else if (mdStorageCfg.getDataType().indexOf("R01MSearchResultItemStructureCatalog") > 0) {
			// estructura catálogo asociada a este contenido
			memberValue = _parseStructureCats(searchEngineColValue);
		} else if (mdStorageCfg.getDataType().indexOf("R01MSearchResultItemPublicationInfo") > 0) {
			memberValue = _parsePubInfo(searchEngineColValue);
		} else if (mdStorageCfg.getDataType().equals("Map(String)")) {	// Caso especial: el valor se convierte directamente en un Map
			if (mdStorageCfg.getOid().equals("documentMainDataFileGeneratedFilesDocumentRelativePaths")) {
				// Ficheros generados para la plantilla PRINCIPAL: el formato es (plantilla;fichero:ruta,fichero:ruta,...)
				// 	KEY: nombre del fichero generado
				//	VALUE: ruta
				memberValue = _parseDocumentDataFileGeneratedFilesDocumentRelativePaths(searchEngineColValue);
			} else if (mdStorageCfg.getOid().equals("documentDataFilesGeneratedFilesDocumentRelativePaths")) {
				// Ficheros generados para los dataFiles: el formato es nombre>>(ruta)$$nombre>>(ruta)...
				// 	KEY: nombre
				//	VALUE: ruta
				memberValue = _parseDocumentDataFilesGeneratedFilesDocumentRelativePaths(searchEngineColValue);
			} else {
				memberValue = _parseStringToMap(searchEngineColValue);
			}
		}  else {
			// Any unrecognised type is passed through unchanged as the raw String.
			memberValue = searchEngineColValue;
		}
		
		return memberValue;
	}
	
	/**
	 * Obtiene los objetos {@link R01MSearchResultItemPublicationInfo} asociados a un ítem
	 * @param pubInfo contiene, para cada elemento asociado a un ítem un String con el siguiente formato (pubOid;vista;pubNumber;pubDate),....
	 * @return
	 */
	private List _parsePubInfo(final String pubInfo) {
		if (pubInfo == null || pubInfo.length() == 0) return null;
		
		// Splitting on commas means no field may contain a comma. A comma inside a field breaks
		// the entry, and the broken pieces are dropped when they do not match.
		String[] pubInfos = pubInfo.split(",");
		// Example: "(p1;v;2;1200)" gives pubOid p1, view v, number 2 and date 1200.
		Pattern p = Pattern.compile("\\(([^;]+);([^;]+);([^;]+);([^)]+)\\)");	// para cada publicationInfo tendremos (pubOid;publicationView;publicationNumber;publicationDate)
		List outPubInfo = new ArrayList(pubInfos.length);
		// vamos rellenando la lista de publicaciones
		R01MSearchResultItemPublicationInfo currPubInfo = null;
		for (int i=0; i < pubInfos.length; i++) {
			Matcher m = p.matcher(pubInfos[i]);
			// Entries that do not match the pattern are skipped silently.
			if (m.find()) {
				// The date field must be a number. A non-numeric value, or a non-numeric
				// pubNumber, throws NumberFormatException, which is not caught in this method.
				long dateNum = Long.parseLong(m.group(4));
				// When the native format is "seconds", the epoch value is scaled to milliseconds.
				// For example, 1200 becomes 1200000 ms.
				if (_nativeDateFormat.equals("seconds")) dateNum = dateNum*1000;
				currPubInfo = new R01MSearchResultItemPublicationInfo(m.group(1),		// pubOid 
																	  m.group(2),		// view
																	  Integer.parseInt(m.group(3)),	// pubNumber
																	  new Date(dateNum));	// pub date (en milisegundos)
				outPubInfo.add(currPubInfo);
			}
		}
		// An empty result is returned as null, never as an empty list, so callers see no member
		// value.
		return outPubInfo.size() == 0 ? null : outPubInfo;
	}
	/**
	 * Obtiene los objetos {@link R01MSearchResultItemStructureCatalog} contenidos en una cadena de texto
	 * @param cats contiene, para cada elemento asociado a un ítem un String con el siguiente formato (AreaOid;codigo;valor),....
	 * @return
	 */
	private List _parseStructureCats(final String cats) {
		if (cats == null || cats.length() == 0) return null;
		
		String[] catInfos = cats.split(",");
		// Example: "(A1;c;val)" gives area A1, code c and value val. As above, fields cannot
		// contain commas.
		Pattern p = Pattern.compile("\\(([^;]+);([^;]+);([^)]+)\\)");	// para cada categoría tendremos (AreaOid;codigo;valor)
		List outCatInfo = new ArrayList(catInfos.length);
		// vamos rellenando la lista de categorías
		R01MSearchResultItemStructureCatalog currCat = null;
		for (int i=0; i < catInfos.length; i++) {
			Matcher m = p.matcher(catInfos[i]);
			if (m.find()) {
				currCat = new R01MSearchResultItemStructureCatalog(m.group(1),	// areaOid 
																   m.group(2),	// code
																   m.group(3));	// value
				outCatInfo.add(currCat);
			}
		}
		return outCatInfo.size() == 0 ? null : outCatInfo;
	}
	/**
	 * Obtiene un mapa con cada ruta relativa a los ficheros generados para los dataFiles
	 * @param dataFilesPaths un listado de rutas relativas de ficheros generados para los dataFiles. El formato es: 
	 * 			nombre>>(ruta)$$nombre>>(ruta)...
	 * @return
	 */
	private Map _parseDocumentDataFilesGeneratedFilesDocumentRelativePaths(final String dataFilesPaths) {
		if (StringUtils.isEmptyString(dataFilesPaths)) return null;
		
		String[] pathsSplitted = dataFilesPaths.split("\\$\\$");
		// Example: "a>>(x/y)$$b>>(z)" maps a to x/y and b to z. The name may not contain '>'.
		Pattern p = Pattern.compile("([^>>]+)>>\\((.*?)\\)");	// para cada ítem tendremos nombre>>(ruta)
		Map outPaths = new HashMap(pathsSplitted.length);
		// vamos rellenando el mapa
		for (int i=0; i < pathsSplitted.length; i++) {
			Matcher m = p.matcher(pathsSplitted[i]);
			if (m.find()) {
				// A repeated name keeps the path of its last occurrence.
				outPaths.put(m.group(1),		// name
							 m.group(2));		// path
			}
		}
		return outPaths == null || (outPaths != null && outPaths.size() == 0) ? null : outPaths;
	}
	/**
	 * Obtiene un mapa con cada ruta relativa a los ficheros generados para la plantilla principal
	 * @param templateAndPaths un listado de rutas relativas de ficheros generados. El formato es: 
	 * 			(plantilla;fichero:ruta,fichero:ruta,...)
	 * @return
	 */
	private Map _parseDocumentDataFileGeneratedFilesDocumentRelativePaths(final String templateAndPaths) {
		if (StringUtils.isEmptyString(templateAndPaths)) return null;
		
		Map outPaths = null;
		Pattern p = Pattern.compile("\\(([^;]+);(.*?)\\)");	// (plantilla;rutas separadas por coma)
		Matcher m = p.matcher(templateAndPaths);
		// matches() requires the whole string to be a single (template;...) group. Anything around
		// it yields null, and the template name is discarded.
		if (m.matches()) {
			// disgregar las rutas de generación
			String paths = m.group(2);
			String[] pathsSplitted = paths.split(",");
			outPaths = new HashMap(pathsSplitted.length);
			for (int i=0; i < pathsSplitted.length; i++) {
				// Cada path está compuesto por el nombre del fichero generado + su ruta, separado por ':'
				String[] generatedFileAndPath = pathsSplitted[i].split(":");
				if (generatedFileAndPath.length == 2) {
					outPaths.put(generatedFileAndPath[0],		// generated file name
							 	 generatedFileAndPath[1]);		// path
				}
			}
		}
		return outPaths == null || (outPaths != null && outPaths.size() == 0) ? null : outPaths;
	}
	/**
	 * Obtiene un mapa cargado desde un string con el formato: "(key;value)(key;value)"
	 * @param mapInStringFormat
	 * @return
	 */
	private Map _parseStringToMap(final String mapInStringFormat) {
		if (StringUtils.isEmptyString(mapInStringFormat)) return null;
		
		Map outMap = new HashMap();
		// Example: "(k1;v1)(k2;v2)" gives {k1=v1, k2=v2}. The value stops at the first ')', and a
		// duplicate key keeps the last value.
		Pattern p = Pattern.compile("\\(([^;]+);(.*?)\\)");	// para cada ítem tendremos (KEY;VALUE)
		Matcher m = p.matcher(mapInStringFormat);
		while (m.find()) {
			String key = m.group(1);
			String value = m.group(2);
			outMap.put(key,value);
		}
		return outMap.size() == 0 ? null : outMap;
	}
	/**
	 * Mapea todos los nombres de metadatos con todas las posibles columnas devueltas por el motor de búsqueda (definidas en el searchMetaDataStorage.xml)
	 * el formato de salida es: 
	 * 	-	key: nombre de la columna
	 *  -	value: {key formado por (clusterOid:familyOid:typoOid), valor <--MetaDataStorageWrapper}
	 * @return
	 */
	@SuppressWarnings("unchecked")
	Map _mapColumnsToMetaData(final R01MSearchMetaDataStorageConfig cfg,final String mappingPropertyName) {
		// A null configuration yields null. The caller would then cache null and re-enter this
		// method on the next call.
		if (cfg == null) return null;

		// clave: nombre de la columna devuelta por el motor de búsqueda, valor: Map con claves tipologías y value el metaDato
		Map outMap = new HashMap();
		R01MClusterStorageConfig currClusterStorageCfg = null;
		R01MFamilyStorageConfig currFamilyStorageCfg = null;
		R01MTypeStorageConfig currTypeStorageCfg = null;
		// Mapear los metaDatos a nivel de los clusters
		Map clustersStorage = cfg.getAllClusterStorageConfig();
		if (clustersStorage != null && clustersStorage.size() > 0) {
			Iterator cit = clustersStorage.values().iterator();
			while (cit.hasNext()) {
				currClusterStorageCfg = (R01MClusterStorageConfig)cit.next();
				_mapMetaDataListColumns(currClusterStorageCfg.getOid(),
							 	 	  	null,	// familyOid
							 	 	  	null,	// typoOid 
							 	 	  	currClusterStorageCfg.getNotInheritedMetaData(),
							 	 	  	outMap,
							 	 	  	mappingPropertyName);
			}
		}
		// Mapear los metaDatos a nivel de las familias
		Map familiesStorage = cfg.getAllFamiliesStorageConfigIgnoringCluster();
		if (familiesStorage != null && familiesStorage.size() > 0) {
			Iterator fit = familiesStorage.values().iterator();
			while (fit.hasNext()) {
				currFamilyStorageCfg = (R01MFamilyStorageConfig)fit.next();
				_mapMetaDataListColumns(null,	// clusterOid
							 	 	  	currFamilyStorageCfg.getOid(),
							 	 	  	null,	// typoOid 
							 	 	  	currFamilyStorageCfg.getNotInheritedMetaData(),
							 	 	  	outMap,
							 	 	  	mappingPropertyName);					
			}
		}
		// Mapear los metaDatos a nivel de los tipos
		Map typesStorage = cfg.getAllTypesStorageConfigIgnoringFamilyAndCluster();
		if (typesStorage != null && typesStorage.size() > 0) {
			Iterator tit = typesStorage.values().iterator();
			while (tit.hasNext()) {
				currTypeStorageCfg = (R01MTypeStorageConfig)tit.next();
				_mapMetaDataListColumns(null,	// clusterOid
							 	 	  	null,	// familyOid	
							 	 	  	currTypeStorageCfg.getOid(),
							 	 	  	currTypeStorageCfg.getNotInheritedMetaData(),
							 	 	  	outMap,
							 	 	  	mappingPropertyName);
			}
		}
		return outMap;
	}
	/**
	 * Añade al mapeo de columnas con metaDatos una lista de metaDatos
	 * @param clusterOid
	 * @param familyOid
	 * @param typeOid
	 * @param metaDataList
	 * @param ioColToMetaDataMap
	 * @param mappingPropertyName
	 */
	@SuppressWarnings("unchecked")
	void _mapMetaDataListColumns(final String clusterOid,final String familyOid,final String typeOid,
								 final Map metaDataList,
								 final Map ioColToMetaDataMap,final String mappingPropertyName) {
		if (metaDataList != null && metaDataList.size() > 0) {
			if (DEBUG) R01FLog.to("r01n.configLoader").info(new StringBuffer().append("...carga del mapeo de columnas devueltas por el motor de búsqueda a metaDatatos (mappingPropertyName: ")
												  .append(mappingPropertyName).append(")").toString());
			R01MMetaDataStorageConfig currMetaDataStorageCfg = null;
			Iterator mit = metaDataList.values().iterator();
			while (mit.hasNext()) {
				currMetaDataStorageCfg = (R01MMetaDataStorageConfig)mit.next();
				
				// La columna es simplemente el OID del metaDato cuando queremos mapear la columna con
				// el propio metaDato (self).
				String colName = null;
				// The property name "self" maps each metadata to a column with its own oid. Any
				// other name reads the column name from that metadata property, and metadata
				// without the property are skipped.
				if (mappingPropertyName.equals("self")) {
					colName = currMetaDataStorageCfg.getOid();
				}
				else {
					colName = currMetaDataStorageCfg.getProperty(mappingPropertyName);
				}
				if (colName == null) {
					if (DEBUG) R01FLog.to("r01n.configLoader").info(new StringBuffer().append("\tmetadato ").append(currMetaDataStorageCfg.getOid()).append(": [WARNING] NO se puede mapear con la columna devuelta por el motor de búsqueda ya que no se define la propiedad '").append(mappingPropertyName)
									   .append("'. Revisa el fichero searchMetaDataStorage.xml").toString());
				} else {
					// obtenemos el miembro de los objetos R01MSearchResultItem donde vamos a asignar el valor del metaDato
					MetaDataStorageWrapper currMetaDataStorageWrapper = _obtainMetaDataStorageWrapper(currMetaDataStorageCfg);

					// Poner el mapeo columna devuelta por motor de búsqueda <--> metaDato en la estructura que guarda las equivalencias 
					Map colMapping = (Map)ioColToMetaDataMap.get(colName);
					if (colMapping == null) {
						colMapping = new HashMap();
						ioColToMetaDataMap.put(colName,colMapping);
					}
					// en el mapa cada elemento le asignamos clave = clusterOid:familyOid:typoOid y como valor el objeto MetaDataStorageWrapper con el metaDato
					String typo = new StringBuffer().append(clusterOid != null ? clusterOid : "")
											 .append(":")
											 .append(familyOid != null ? familyOid : "")
											 .append(":")
											 .append(typeOid != null ? typeOid : "").toString();
					// A second metadata with the same column and typology replaces the first.
					colMapping.put(typo,currMetaDataStorageWrapper);
					if (DEBUG) R01FLog.to("r01n.configLoader").info(new StringBuffer().append("\ttypo ").append(typo).append(" metadato ").append(currMetaDataStorageCfg.getOid()).append(": ").append(colName).toString());
				}
			}
		}
	}
	/**
	 * Crea un objeto {@link R01KSearchEngineReturnedDataToResultItemTransformerDefImpl.MetaDataStorageWrapper} a partir de un {@link R01MMetaDataStorageConfig}
	 * @param currMetaDataStorageCfg
	 * @return
	 */
	private MetaDataStorageWrapper _obtainMetaDataStorageWrapper(final R01MMetaDataStorageConfig currMetaDataStorageCfg) {
		// obtener el miembro de ese metaDato
		String itemMemberDef = currMetaDataStorageCfg.getSearchResultItemMember();
		String itemCollection = null;
		String itemMemberName = null;
		// Accepts "name", "Map(name)" or "List(name)". The optional collection prefix is group 1
		// and the member name is group 2.
		Pattern p = Pattern.compile("(Map|List)?\\(?([^()]+)\\)?");	// [Map|List][(]itemMemberName[)]
		Matcher m = p.matcher(itemMemberDef);
		boolean directiveValid = m.find();	// indica si la definición del miembro es válida
		if (directiveValid && m.group(1) != null) {
			// group 1 = tipo de colección, group 2 = itemMemberName
			itemCollection = m.group(1);
			itemMemberName = m.group(2);
		} else if (directiveValid && m.groupCount() == 2) {
			// group 2 = itemMemberName
			itemMemberName = m.group(2);
		} else { 
			if (DEBUG) R01FLog.to("r01n.configLoader").info(" [**WARNING**] NO está bien definido el miembro del objeto R01KSearchItemResult donde se va a dejar el valor de metaDato. Revisa el fichero searchMetaDataStorage.cfg");
		}
		// Obtener el wrapper útil para averiguar donde se encuentra/setea una propiedad en un objeto
		MetaDataStorageWrapper mdStgWrap = new MetaDataStorageWrapper(currMetaDataStorageCfg);
		// Without a collection prefix, the literal name documentMetaData selects the item's
		// metadata map. Any other name is set as a plain member path.
		if (itemCollection == null) {
			// itemMemberName stays null when the definition does not match. This line then throws
			// NullPointerException.
			if (itemMemberName.equals("documentMetaData")) {
				// el member donde ponemos el map con metaDatos opcionales es el propio item
				mdStgWrap.memberType = "documentMetaData";
			} else {
				// miembro simple del item
				mdStgWrap.memberType = "member";
			}
		} else {
			// Map o List
			if (itemCollection.equals("Map") 
			 || itemCollection.equals("List")) mdStgWrap.memberType = itemCollection;
		}
		return mdStgWrap;
	}
    static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			// A missing class is turned into an Error carrying the original exception as its
			// cause. Callers do not have to declare a checked exception.
			throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(ex);
		}
	}
/////////////////////////////////////////////////////////////////////////////////////////
//	INNER CLASSES
/////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Se ponen los R01MMetaDataStorageConfig en un objeto auxiliar para indicar en que tipo de objeto R01MSearchResultItem se ha de dejar el metaDato
	 *		-	en el item
	 * 		-	en un elemento de una colección del item
	 *			-	Map
	 * 			-	List
	 */
	class MetaDataStorageWrapper {
		public R01MMetaDataStorageConfig metaDataStCfg = null;
		/**
		 * Defaults to member, so the two-argument constructor or a later assignment is needed for
		 * the other kinds.
		 */
		public String memberType = "member";			// Valores: member, documentMetaData, Map, List
		/**
		 * Constructor por defecto
		 */
		public MetaDataStorageWrapper() {	/* default */ }
		/**
		 * Constructor con el metaDataStorageConfig
		 * @param newMdStCfg
		 */
		public MetaDataStorageWrapper(final R01MMetaDataStorageConfig newMdStCfg) {
			this.metaDataStCfg = newMdStCfg;
		}
		/**
		 * Constructor con el metaDataStorageConfig y el tipo de miembro
		 * @param newMdStCfg
		 * @param newMemberType
		 */
		public MetaDataStorageWrapper(final R01MMetaDataStorageConfig newMdStCfg,final String newMemberType) {
			this(newMdStCfg);
			this.memberType = newMemberType;
		}
	}

}

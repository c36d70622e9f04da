package com.solmevo.r01k.searchorchestrator.indexer.indexers;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.util.DateUtils;
import com.solmevo.r01f.util.NumberUtils;
import com.solmevo.r01f.util.StringUtils;
import com.solmevo.r01m.config.objects.searchmetadatastorage.R01MClusterStorageConfig;
import com.solmevo.r01m.config.objects.searchmetadatastorage.R01MFamilyStorageConfig;
import com.solmevo.r01m.config.objects.searchmetadatastorage.R01MMetaDataStorageConfig;
import com.solmevo.r01m.config.objects.searchmetadatastorage.R01MSearchMetaDataStorageConfig;
import com.solmevo.r01m.config.objects.searchmetadatastorage.R01MTypeStorageConfig;
import com.solmevo.r01m.exceptions.R01MConfigLoadException;
import com.solmevo.r01m.exceptions.R01MSearchIndexerException;
import com.solmevo.r01m.objects.searchengine.indexer.R01MBaseIndexableObject;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableContent;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableDataFile;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableDocument;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableMetaData;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexablePortalLangPage;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexablePortalPage;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableStorageInfo;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableTypoInfo;
import com.solmevo.r01m.services.R01MClientFactory;
import com.solmevo.r01m.services.R01MSearchMetaDataStorageConfigAPI;
import com.solmevo.r01m.utils.searchengine.R01MSearchEngineConstants;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Recibe la solicitud para indexar un objeto en una base de datos
 * Esta clase pensada para indexar informacion de contenidos genericos o DataFiles, DataFileMetaDatos espec\ufffdficos y paginas de portal.
 */
public class R01KDataBaseIndexer
    implements R01KSearchEngineIndexer {

/////////////////////////////////////////7
//
// constantes
//
/////////////////////////////////////////
    private static boolean DEBUG = ((R01FLog.getLogLevel("r01k.index").intValue() != Level.OFF.intValue()) ? true : false);

    /**
     * A single shared client is obtained at class load and used by every TypoStorageConfig.load
     * call.
     */
    static final R01MSearchMetaDataStorageConfigAPI SEARCH_METADATA_STORAGE_CONFIG  = R01MClientFactory.getSearchMetaDataStorageConfigAPI();

/////////////////////////////////////////7
//
// Atributos
//
/////////////////////////////////////////
    private Properties _props = null;
    
    /**
     * The default native format is day/month/four-digit year. Dates are rewritten into this
     * format, and it is substituted into $NATIVE_DATE_FORMAT$, so both uses always agree.
     */
    private String _nativeDateFormat = "dd/MM/yyyy";

/////////////////////////////////////////7
//
// Interface
//
/////////////////////////////////////////

    /**
     * Establece el formato de fecha 'nativo'
     * @param dateFormat
     */
    public void setNativeDateFormat(final String dateFormat) {
        this._nativeDateFormat = dateFormat;
    }
    /**
     * Devuelve el formato de fecha 'nativo'
     * @return
     */
    public String getNativeDateFormat() {
        return this._nativeDateFormat;
    }

    @Override /* R01KSearchEngineIndexer */
    public void setProperties(final Properties props) {
        // These properties are read later for dbDateConvertSentence. Null is allowed and means
        // dates are not wrapped.
        this._props = props;

    }

    @Override /* R01KSearchEngineIndexer */
    public Properties getProperties() {
        return this._props;
    }
    @Override /* R01KSearchEngineIndexer */
    public void index(final String systemId,final R01MBaseIndexableObject idxObj, final int objType)
    throws R01MSearchIndexerException {
        // A null object is logged and ignored rather than rejected, so callers get no exception.
        if (idxObj == null) {
            R01FLog.to("r01k.index").severe("Se ha intentado indexar un objeto NULO!!!");
            return;
        }
        // Only type 0 (content) and type 4 (portal page) are handled. The object is cast to the
        // matching class, so a mismatched type and object fail with a ClassCastException.
        switch(objType) {
        case 0: _execIndexContent(systemId,(R01MIndexableContent)idxObj); break;
        case 4: _execIndexPortalPage(systemId,(R01MIndexablePortalPage)idxObj); break;
        default: throw new R01MSearchIndexerException("El tipo de objeto " + objType + " NO es valido para su indexacion en BD");
        }
    }
    @Override /* R01KSearchEngineIndexer */
    public void unIndex(final String systemId,final String objOid,final int objType)
    throws R01MSearchIndexerException {
        if (DEBUG) R01FLog.to("r01k.index").info("R01KDataBaseIndexer: Des-Indexar objeto indexable");
        R01KDataBaseIndexerProcessor idxProc = new R01KDataBaseIndexerProcessor();
        // Each supported type maps to a fixed processor name. Any other type throws, which is the
        // failure _execIndexContent and _execIndexPortalPage swallow.
        switch(objType) {
        case 0: idxProc.execUnIndexContent("contenidos",objOid); break;
        case 4: idxProc.execUnIndexContent("portales",objOid); break;
        default: throw new R01MSearchIndexerException("El tipo de objeto " + objType + " NO es valido para su indexacion en BD");
        }
    }

/////////////////////////////////////////7
//
// Privates
//
/////////////////////////////////////////
    private void _execIndexContent(final String systemId,final R01MIndexableContent idxCont)
    throws R01MSearchIndexerException {
        // no indexar si no tiene informacion de almacenamiento o tipologia
        if (idxCont.getStorage() == null || idxCont.getTypo() == null) {
            R01FLog.to("r01k.index").severe("Se ha intentado indexar un contenido que no tiene almacenamiento o tipolog\ufffda!!");
            return;
        }
        // des-indexar el contenido (si existe)
        try {
            // Any previous index entries are removed first so that indexing replaces rather than
            // duplicates. Failures are swallowed because the object may never have been indexed.
            this.unIndex(systemId,idxCont.getOid(),0);
        } catch (final Exception ignored) { }  // No se ha podido des-indexar... suponemos que es la primera vez!

        // indexar datos del contenido, documento, datafile y metaDatos espec\ufffdficos
        final R01KDataBaseIndexerProcessor idxProc = new R01KDataBaseIndexerProcessor();

        // contenido
        if (DEBUG) R01FLog.to("r01k.index").info("R01KDataBaseIndexer: Indexar datos del contenido");
        idxProc.execIndexContent("contenidos",
                                 idxCont);

        // documentos
        if (idxCont.getDocuments() != null) {
            final Iterator<R01MIndexableDocument> docIt = idxCont.getDocuments().values().iterator();
            while (docIt.hasNext()) {
                final R01MIndexableDocument idxDoc = docIt.next();
                if (DEBUG) R01FLog.to("r01k.index").info("R01KDataBaseIndexer: Indexar el documento " + idxDoc.getOid());
                idxProc.execIndexDocument("contenidos",
                                          idxCont,idxDoc.getOid());
                // dataFiles y datos de tipolog\ufffda
                if (idxDoc.getDataFiles() != null) {
                    final Iterator<R01MIndexableDataFile> dfIt = idxDoc.getDataFiles().values().iterator();
                    while (dfIt.hasNext()) {
                        final R01MIndexableDataFile idxDf =  dfIt.next();
                        if (DEBUG) R01FLog.to("r01k.index").info("R01KDataBaseIndexer: Indexar el datafile " + idxDf.getOid());
                        // The data-file row is sent before its configuration is validated. A
                        // configuration error thrown below comes after the content, the document
                        // and this data file have already been passed to the processor.
                        idxProc.execIndexDataFile("contenidos",
                                                  idxCont,idxDoc.getOid(),idxDf.getOid());
                        //--------- tipolog\ufffda
                        final R01MIndexableStorageInfo storageInfo = idxCont.getStorage();
                        final R01MIndexableTypoInfo typoInfo = idxCont.getTypo();
                        // The storage and typology were already checked for null at the top. This
                        // also requires a server and a data store, because load() uses both oids
                        // for the lookup.
                        if (storageInfo == null
                         || storageInfo.getServer() == null || storageInfo.getDataStore() == null) {
                            throw new R01MSearchIndexerException("No se puede indexar el dataFile " + idxDf.getOid() + " ya que la informaci\ufffdn de almacenamiento NO es v\ufffdlida (server/dataStore == null?)!");
                        }
                        if (typoInfo == null) {
                            throw new R01MSearchIndexerException("No se puede indexar el dataFile " + idxDf.getOid() + " ya que la informaci\ufffdn de tipolog\ufffda NO es v\ufffdlida (cluster == null?)");
                        }
                        if (DEBUG) R01FLog.to("r01k.index").info("\t\talmacenamiento> server='" + storageInfo.getServer().getOid() + "' datastore='" + storageInfo.getDataStore().getOid() + "'");
                        if (DEBUG) R01FLog.to("r01k.index").info("\t\ttipolog\ufffda     > cluster='" + typoInfo.getCluster().getOid() + "' familia='" + typoInfo.getFamily().getOid() + "'");
                        // cargar la informaci\ufffdn correspondiente a la configuraci\ufffdn del tipo
                        final TypoStorageConfig typoStorage = new TypoStorageConfig();
                        try {
                            typoStorage.load(storageInfo,
                                             typoInfo);
                        } catch(final R01MConfigLoadException cfgLoadEx) {
                            R01FLog.to("r01k.index").severe("Error en la carga del storage y de la tipolog\ufffda:" + cfgLoadEx.getMessage());
                            throw new R01MSearchIndexerException("Error en la carga del storage y de la tipolog\ufffda:" + cfgLoadEx.getMessage(),cfgLoadEx);
                        }
                        //--------- metaDatos
                        if (idxDf.getMetaData() == null || idxDf.getMetaData().size() == 0) {
                            if (DEBUG) R01FLog.to("r01k.index").info("\t\tNO existen metaDatos especificos a indexar en una tabla particular del tipo");
                            // nada que hacer... salir
                            continue;
                        }
                        //--------- familias
                        // validar que existe una tabla de almacenamiento de metadatos para esta familia
                        // si no la hay... siguiente DF
                        if (typoStorage.familyStorage.getProperties() == null || typoStorage.familyStorage.getProperties().get("db.pk") == null) {
                            // Families with no db.pk property have no metadata table. The data
                            // file's specific metadata is then skipped silently instead of
                            // failing.
                            if (DEBUG) R01FLog.to("r01k.index").info("No existe tabla de almacenamiento de metadatos para la familia: cluster='" + typoInfo.getCluster().getOid() + "' familia='" + typoInfo.getFamily().getOid() + "'");
                            // nada que hacer... no hay tabla de almacenamiento de metadatos para esta familia
                            continue;
                        }

                        if (DEBUG) R01FLog.to("r01k.index").info("\t\texisten metaDatos especificos a indexar en una tabla particular del tipo");
                        final String familyInsertSQL = _buildFamilyInsertSQL(typoStorage,
                                                                             idxCont,
                                                                             idxDoc,idxDf);
                        final String familyDeleteSQL = _buildFamilyDeleteSQL(typoStorage,
                                                                             idxCont,
                                                                             idxDoc,idxDf);
                        // Every "?" left in the delete statement after templating is replaced by
                        // the data-file oid exactly as given, with no quoting. Any quotes the
                        // column needs must already be in the configured template.
                        final String familyDeleteSQLByDatafileOID = StringUtils.replaceString(familyDeleteSQL,
                                                                                              "?",idxDf.getOid());
                        // borrar (por si acaso)
                        idxProc.execUnIndexDataFileSpecificMetaDataUsingSQLStatement("contenidos",
                                                                                     familyDeleteSQLByDatafileOID);
                        // indexar
                        idxProc.execIndexDataFileSpecificMetaDataUsingSQLStatement("contenidos",
                                                                                   familyInsertSQL);
                    }
                }
            }
        }
    }
    /**
     * This holds the storage configuration resolved for one content's server, data store, cluster,
     * family and type, plus the insert and delete SQL templates. A fresh instance is loaded for
     * every data file.
     */
    private class TypoStorageConfig {
        R01MClusterStorageConfig clusterStorageConfig = null;
        R01MFamilyStorageConfig familyStorage = null;
        R01MTypeStorageConfig typeStorage = null;
        String familySpecificMetaDataInsertSQL = null;
        String familySpecificMetaDataDeleteSQL = null;

        TypoStorageConfig() {

        }
        void load(final R01MIndexableStorageInfo storageInfo,
                  final R01MIndexableTypoInfo typoInfo)
        throws R01MConfigLoadException {
            // The lookup chain is server and data store, then cluster, then family, then type.
            // Each missing link throws an R01MConfigLoadException naming the configuration file.
            final R01MSearchMetaDataStorageConfig searchMetaDataStorage = R01KDataBaseIndexer.SEARCH_METADATA_STORAGE_CONFIG.getSearchMetaDataStorageConfig(storageInfo.getServer().getOid(),
                                                                                                                                                            storageInfo.getDataStore().getOid());
            final R01MClusterStorageConfig clusterStorage = (R01MClusterStorageConfig)searchMetaDataStorage.getClustersStorageConfig().get(typoInfo.getCluster().getOid());
            if (clusterStorage == null)
            {
                throw new R01MConfigLoadException("Error al indexar: No se encuentra informaci\ufffdn de configuraci\ufffdn de almacenamiento de metadatos para contenidos del cluster '" + typoInfo.getCluster().getOid() + ". Revisa el fichero searchMetaDataStorage.xml");
            }
            //--------- cl\ufffdster y familia ------------------------------------------------------------------------------------------------------
            this.familyStorage = (R01MFamilyStorageConfig)clusterStorage.getFamiliesStorageConfigs().get(typoInfo.getFamily().getOid());
            if (this.familyStorage == null) {
                throw new R01MConfigLoadException("Error al indexar: No se encuentra informaci\ufffdn de configuraci\ufffdn de " +
                                                     "almacenamiento de metadatos para contenidos de la familia " + typoInfo.getFamily().getOid() +
                                                     " en el cluster " + typoInfo.getCluster().getOid() + ". Revisa el fichero searchMetaDataStorage.xml");
            }
            // tipo
            this.typeStorage = (R01MTypeStorageConfig)familyStorage.getTypesStorageConfigs().get(typoInfo.getType().getOid());
            if (this.typeStorage == null) {
                throw new R01MConfigLoadException("Error al indexar: No se encuentra la informaci\ufffdn de configuraci\ufffdn de " +
                                                     "almacenamiento de metadatos para el tipo " + typoInfo.getType().getOid() +
                                                     " de la familia " + typoInfo.getFamily().getOid() +
                                                     " en el cluster " + typoInfo.getCluster().getOid() + ". Revisa el fichero searchMetadataStorage.xml");
            }
            //--------- SQL's para guardar los metaDatos espec\ufffdficos de una familia
            this.familySpecificMetaDataInsertSQL = (String)searchMetaDataStorage.getProperties().get("db.specificFamilyMetaDataInsertSQL");
            if (this.familySpecificMetaDataInsertSQL == null) {
                throw new R01MConfigLoadException("Error al indexar: No se encuentra la plantilla de SQL de inserci\ufffdn de metaDatos espec\ufffdficos de una familia. Revisa el fichero searchMetaDataStorage.xml");
            }
            this.familySpecificMetaDataDeleteSQL = (String)searchMetaDataStorage.getProperties().get("db.specificFamilyMetaDataDeleteSQL");
            if (this.familySpecificMetaDataDeleteSQL == null) {
                throw new R01MConfigLoadException("Error al indexar: No se encuentra la plantilla de SQL de borrado de metaDatos espec\ufffdficos de una familia. Revisa el fichero searchMetaDataStorage.xml");
            }
        }
    }
/**
     + @param typoStorage todas las referencias al almacenamiento de los datos de tipolog\ufffda en funci\ufffdn del documento,cluster y familia en curso
     + @param indexableCont
     + @param indexableDoc
     + @param indexableDataFile
     */
    private String _buildFamilyInsertSQL(final TypoStorageConfig typoStorage,
                                         final R01MIndexableContent indexableCont,
                                         final R01MIndexableDocument indexableDoc,
                                         final R01MIndexableDataFile indexableDataFile)
    throws R01MSearchIndexerException {
        // The only caller never passes null, so a null result never reaches the processor from
        // there.
        if (indexableDataFile == null || typoStorage == null) return null;

        if (DEBUG) R01FLog.to("r01k.index").info("\t[Contrucci\ufffdn de sentencia de inserci\ufffdn en la tabla de metaDatos espec\ufffdficos de la familia " + typoStorage.familyStorage.getOid() + "]");

        // meta-datos comunes a todas las tipolog\ufffdas de la familia en el cluster
        final Map<String,R01MMetaDataStorageConfig> familyCommonMetaData = typoStorage.familyStorage.getMetaDataStorageConfigs();

        // metaDatos espec\ufffdficos del tipo
        final Map<String,R01MMetaDataStorageConfig> typeSpecificMetaData = typoStorage.typeStorage.getMetaDataStorageConfigs();

        final StringBuffer tableFields = new StringBuffer();       // lista de campos de la tabla
        final StringBuffer tableValues = new StringBuffer();       // lista de valores de cada campo
        final Map<String,String> fieldNamesAndValues = new HashMap<String,String>();

        // --- building sentence to save data in the table
        // el campo PK (primary-key)
        final String pkFieldName = (String)typoStorage.familyStorage.getProperties().get("db.pk");
        if (pkFieldName == null) throw new R01MSearchIndexerException("R01KDataBaseIndexer: No se ha configurado la columna PK (primaryKey) para la tabla de la familia " + typoStorage.familyStorage.getOid() + ". NO se indexar\ufffdn los metaDatos especificos de esta familia: Revisa el fichero searchMetadataStorage.xml");
        // The primary key is always the data-file oid, quoted with doubled quotes, and it is
        // always the first field and value.
        final String pkFieldValue = "'" + String.valueOf(indexableDataFile.getOid()).replace("'","''") + "'";
        if (DEBUG) R01FLog.to("r01k.index").info("\t\tcampo pk = oid >> " + pkFieldName + "=" + pkFieldValue);
        tableFields.append(pkFieldName);     // los campos
        tableValues.append(pkFieldValue);    // los valores
        // el resto de los campos... buscar la correspondencia entre los metaDatos del datafile y los configurados para guardar

        // Map del datafile que contiene los metaDatos para pasarlos a la sentencia de inserci\ufffdn
        final Map<String,R01MIndexableMetaData> datafileMetadata = indexableDataFile.getMetaData();
        R01MIndexableMetaData currMetaData = null;
        R01MMetaDataStorageConfig currMetaDataStorageCfg = null;
        String currMetaDataFieldName = null;               // nombre del campo
        String currMetaDataTypeDef = null;
        String currMetaDataType = null;                    // tipo de dato
        String currMetaDataMaxLength = null;               // longitud m\ufffdxima
        String currMetaDataValue = null;                   // valor del campo
        String debugStr = null;
        final Iterator<R01MIndexableMetaData> mdIt = datafileMetadata.values().iterator();
        while (mdIt.hasNext()) {
            currMetaData = mdIt.next();
            debugStr = "\t\tMetaDato: " + currMetaData.getMetaDataOid() + "(" + currMetaData.getMetaDataType() + ")-" + ((currMetaData.getMetaDataValue() == null) ? "null" : "no null") + " > ";

            // 1.- comprobar que el metaDato esta definido en los metaDatos comunes a la familia
            currMetaDataStorageCfg = familyCommonMetaData.get(currMetaData.getMetaDataOid());
            // 1.1.- o, bien, comprobar que el metaDato esta definido en los metaDatos del tipo
            if (currMetaDataStorageCfg == null) {
                currMetaDataStorageCfg = typeSpecificMetaData.get(currMetaData.getMetaDataOid());
            }
            if (currMetaDataStorageCfg == null) {
                if (DEBUG) R01FLog.to("r01k.index").fine(debugStr + "[WARNING] NO est\ufffd definido en la configuraci\ufffdn de almacenamiento. NO se indexa: Revisa el fichero searchMetaDataStorageConfig.xml");
                // no es indexable! -> siguiente metaDato
                continue;
            }
            // 1.2.- Si ha llegado hasta aqui seguro que el metaDato est\ufffd definido pero puede ser NO indexable!
            if (!currMetaDataStorageCfg.isIndexable()) {
                if (DEBUG) R01FLog.to("r01k.index").fine(debugStr + "[WARNING] NO es indexable. Se ignora");
                // no es indexable! -> siguiente metaDato
                continue;
            }

            // 2.- Si el metaDato es indexable... averiguar el nombre del campo de la tabla de base de datos donde se guarda
            currMetaDataFieldName = (String)currMetaDataStorageCfg.getProperties().get("db.tableCol");
            if (currMetaDataFieldName == null || StringUtils.isEmptyString(currMetaDataFieldName)) {
                if (DEBUG) R01FLog.to("r01k.index").fine(debugStr + "[WARNING] NO se ha definido la propiedad db.tableCol indicando la columna en la que se guarda el metaDato. NO se indexa: Revisa el fichero searchMetaDataStorageConfig.xml");
                // no es indexable! -> siguiente metaDato
                continue;
            }
            // 3.- Si el metaDato tiene definida la columna de la tabla donde se guarda el metaDaTO... averiguar el tipo de dato del metaDato y el valor del metaDato para guardarlo en la BBDD
            currMetaDataTypeDef = currMetaDataStorageCfg.getDataType();

            // 3.1.- ahora comprobar si se ha especificado la longitud m\ufffdxima (para strings)
            final Pattern p = Pattern.compile("(unknown|String|Integer|Long|Short|Float|Double|Date|List|Map|R01MStructureCatalog|R01MGeoCatalog|R01MSearchResultItemPublicationInfo)(?:\\((.+)\\))*");
    		final Matcher m = p.matcher(currMetaDataTypeDef);
    		final boolean directiveValid = m.find();
    		if (directiveValid && m.groupCount() >= 2) {
    			currMetaDataType = m.group(1);
    			currMetaDataMaxLength = m.group(2);
    		} else if (directiveValid && m.groupCount()==1) {
    			currMetaDataType = m.group(1);
    		}

            // 3.2.- el valor del metaDato para pasarlo a la sentencia de inserci\ufffdn en la BBDD
            currMetaDataValue = currMetaData.getMetaDataValue();
            // meter por el hueco solo si el valor del metaDato NO es null o vacio
            if (currMetaDataValue != null && !StringUtils.isEmptyString(currMetaDataValue)) {
                if (currMetaDataType.equalsIgnoreCase("String")) {
                    // Strings... ver si se ha indicado el tama\ufffdo m\ufffdximo y truncar si hace falta
                    if (currMetaDataMaxLength == null || !NumberUtils.isInteger(currMetaDataMaxLength)) {
                        if (DEBUG) R01FLog.to("r01k.index").fine(debugStr + "[WARNING] No se indica el tama\ufffdo m\ufffdximo de la columna de la tabla de base de datos donde se indexa el metaDato o bien el valor no es un entero. NO se indexar\ufffd: Revisa el fichero searchMetaDataStorageConfig.xml");
                        // no es indexable! -> siguiente metaDato
                        continue;
                    }
                    // Truncation happens before the quotes are doubled, so the limit counts stored
                    // characters. For example, with max 5, abc'defg is cut to abc'd and written as
                    // 'abc''d'.
                    if (currMetaDataValue.length() > Integer.parseInt(currMetaDataMaxLength)) {
                        debugStr = debugStr + " -truncado- ";
                        currMetaDataValue = currMetaDataValue.substring(0,
                                                                        Integer.parseInt(currMetaDataMaxLength));
                    }
                    // si el metaDato es String... las comillas deben de ser dobles
                    currMetaDataValue = "'" + currMetaDataValue.replaceAll("'","''") + "'";
                } else if (currMetaDataType.equalsIgnoreCase("Date")) {
                    // The value arrives in the date format for the document's language and is
                    // rewritten into _nativeDateFormat. That is the format the
                    // dbDateConvertSentence template is built around.
                    final String currMetaDateValueDateFormated = DateUtils.reformatDateString(currMetaDataValue,
                            			                                                        DateUtils.getLanguageDateFormat(indexableDoc.getLanguage(),R01MSearchEngineConstants.IDX_DATE_FORMATS),
                                                                                              this._nativeDateFormat);
                    // With no dbDateConvertSentence property, the reformatted date goes into the
                    // VALUES list unquoted and unchanged.
                    currMetaDataValue = _prepareDateMetaDataToSQL(currMetaDateValueDateFormated);
                } else if (currMetaDataType.equalsIgnoreCase("Integer") || currMetaDataType.equalsIgnoreCase("Long")
                        || currMetaDataType.equalsIgnoreCase("Short") || currMetaDataType.equalsIgnoreCase("Float")
                        || currMetaDataType.equalsIgnoreCase("Double")) {
                    // numeros... el valor debe ser un literal numerico
                    final String numericValue = currMetaDataValue.trim();
                    if (!_isNumericLiteral(numericValue)) {
                        if (DEBUG) R01FLog.to("r01k.index").fine(debugStr + "[WARNING] El valor del metaDato no es un numero valido. NO se indexa");
                        // no es indexable! -> siguiente metaDato
                        continue;
                    }
                    currMetaDataValue = numericValue;
                } else {
                    // resto de tipos... se guardan como literales de texto
                    currMetaDataValue = "'" + currMetaDataValue.replace("'","''") + "'";
                }
                // The fields and values lists grow in step, so the Nth column always pairs with
                // the Nth value. For example, PK,COL_A pairs with 'df1','x'.
                tableFields.append("," + currMetaDataFieldName);                // los campos
                tableValues.append("," + currMetaDataValue);                    // los valores
                fieldNamesAndValues.put(currMetaDataFieldName,currMetaDataValue);
                // debug
                debugStr = debugStr + currMetaDataFieldName + "=" + currMetaDataValue;
                if (DEBUG) R01FLog.to("r01k.index").fine(debugStr);
            }
        } // end while ----------------------------------------------------------------

        // construir la sentencia de inserci\ufffdn
        String familyInsertSQL = new String(typoStorage.familySpecificMetaDataInsertSQL);
        final Map<String,String> varValues = new HashMap<String,String>();
        varValues.put("TABLE_NAME",
                      (String)typoStorage.familyStorage.getProperties().get("db.table"));
        varValues.put("TABLE_FIELDS",
                      tableFields.toString());
        varValues.put("TABLE_VALUES",
                      tableValues.toString());
        familyInsertSQL = StringUtils.replaceVariableValues(familyInsertSQL,
                                                            "$",
                                                            varValues);
        if (DEBUG) R01FLog.to("r01k.index").info("\t\tSQL de inserci\ufffdn: " + familyInsertSQL);
        return familyInsertSQL;
    }
    private String _buildFamilyDeleteSQL(final TypoStorageConfig typoStorage,
                                                           final R01MIndexableContent indexableCont,
                                                           final R01MIndexableDocument indexableDoc,
                                                           final R01MIndexableDataFile indexableDataFile)
    throws R01MSearchIndexerException {
        if (indexableDataFile == null || typoStorage == null) return null;

        if (DEBUG) R01FLog.to("r01k.index").info("\t[Contrucci\ufffdn de sentencia de borrado en la tabla de metaDatos espec\ufffdficos de la familia " + typoStorage.familyStorage.getOid() + "]");

        // --- la clausula WHERE
        // el campo PK (primary-key)
        final String pkFieldName = (String)typoStorage.familyStorage.getProperties().get("db.pk");
        if (pkFieldName == null) throw new R01MSearchIndexerException("R01KDataBaseIndexer: No se ha configurado la columna PK (primaryKey) para la tabla de la familia " +
                                                                     typoStorage.familyStorage.getOid() + "NO se indexar\ufffd informaci\ufffdn relativa a este metaDato: Revisa el fichero searchMetadataStorage.xml");
        final String pkFieldValue = "'" + String.valueOf(indexableDataFile.getOid()).replace("'","''") + "'";
        if (DEBUG) R01FLog.to("r01k.index").info("\t\tcampo pk = oid >> " + pkFieldName + "=" + pkFieldValue);
        // ---- SQL de delete
        String familyDeleteSQL = new String(typoStorage.familySpecificMetaDataDeleteSQL);
        final Map<String,String> varValues = new HashMap<String,String>();
        varValues.put("TABLE_NAME",
                      (String)typoStorage.familyStorage.getProperties().get("db.table"));
        varValues.put("PK_FIELD",
                      pkFieldName);
        varValues.put("PK_FIELD_VALUE",
                      pkFieldValue);
        familyDeleteSQL = StringUtils.replaceVariableValues(familyDeleteSQL,
                                                            "$",
                                                            varValues);
        if (DEBUG) R01FLog.to("r01k.index").info("\t\tSQL de borrado: " + familyDeleteSQL);
        return familyDeleteSQL;
    }
    /**
     * This accepts anything BigDecimal can parse, such as -2, 3.50 or 1.5E3. It rejects 1,5, NaN,
     * hexadecimal and strings with surrounding spaces.
     */
    private static boolean _isNumericLiteral(final String value) {
        try {
            new BigDecimal(value);
            return true;
        } catch (final NumberFormatException nfEx) {
            return false;
        }
    }
    private void _execIndexPortalPage(final String systemId,final R01MIndexablePortalPage idxPage) throws R01MSearchIndexerException {
        // no indexar si no tiene informacion de almacenamiento o tipologia
        if (idxPage.getStorage() == null || idxPage.getTypo() == null) {
            R01FLog.to("r01k.index").severe("Se ha intentado indexar una pagina de portal que no tiene almacenamiento o tipolog\ufffda!!");
            return;
        }
        // des-indexar la pagina de portal (si existe)
        try {
            // Any previous portal-page entries are removed first. Failures are ignored because the
            // page may be indexed for the first time.
            this.unIndex(systemId,idxPage.getOid(),4);
        } catch (final Exception ignored) { }  // No se ha podido des-indexar... suponemos que es la primera vez!

        final R01KDataBaseIndexerProcessor idxProc = new R01KDataBaseIndexerProcessor();

        // pagina de portal
        if (DEBUG) R01FLog.to("r01k.index").info("R01KDataBaseIndexer: Indexar datos del contenido");
        // The portal page itself is written through execIndexContent under "contenidos", like
        // generic content.
        idxProc.execIndexContent("contenidos",
                                 idxPage);

        // versiones de la pagina de portal
        if (idxPage.getLangPages() != null) {
            final Iterator<R01MIndexablePortalLangPage> langPageIt = idxPage.getLangPages().values().iterator();
            while (langPageIt.hasNext()) {
                final R01MIndexablePortalLangPage idxLangPage = langPageIt.next();
                if (DEBUG) R01FLog.to("r01k.index").info("R01KDataBaseIndexer: Indexar la version " + idxLangPage.getOid() + " de la pagina " + idxPage.getOid());
                // Each language version is written as a document of the page, keyed by its own
                // oid.
                idxProc.execIndexDocument("contenidos",
                                          idxPage,idxLangPage.getOid());
            }
        }
    }

    /**
     * Adapta una fecha para su almacenamiento en BD en una estructura espec\ufffdfica de un tipo
     * @param dateStr
     * @return la fecha parseada para la base de datos seg\ufffdn su configuraci\ufffdn o la pasada por parametro en el caso de que no especifique un formato de conversi\ufffdn
     */
    private String _prepareDateMetaDataToSQL(final String dateStr) {
        String outDate = new String(dateStr);

        // sentencia de conversion de fechas configurada para la BD (si la hay)
        String dbDateConvSentence = (getProperties()==null || getProperties().get("dbDateConvertSentence")==null)
                							? null : (String)getProperties().get("dbDateConvertSentence");
        if (dbDateConvSentence != null) {
            dbDateConvSentence = StringUtils.replaceString(dbDateConvSentence,
                                                                                "$NATIVE_DATE_FORMAT$",
                                                                                this.getNativeDateFormat());
            outDate = StringUtils.replaceString(dbDateConvSentence,
                                                                                "$DATEVALUE$",
                                                                                outDate);
        }

        return outDate;
    }
}

package com.solmevo.r01m.utils;

/**
 * Constantes de la libreria r01m
 */
public class R01MConstants {
///////////////////////////////////////////////////////////////////////////////////////////////
// CODIGOS DE APLICACION (ficheros de propiedades XMLProperties)
///////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Propiedades del API r01m (contexto por defecto del buscador...)
	 */
	public static final String API_APPCODE = "r01m";
	/**
	 * Propiedades del buscador (conexiones, autonomy, gestores de la cola de indexacion...)
	 */
	public static final String SEARCHENGINE_APPCODE = "r01k";
	/**
	 * Propiedades del gestor de contenidos
	 */
	public static final String CONTENTMANAGER_APPCODE = "r01d";

///////////////////////////////////////////////////////////////////////////////////////////////
// FICHEROS DE MAPEO XML <-> OBJETOS (XOManager, se buscan en el classpath)
///////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Mapeo de los objetos indexables (contenido, documento, dataFile...)
	 */
	public static final String INDEXABLEOBJECTS_MAPFILE = "r01m/r01mIndexableObjectsXOMap.xml";
	/**
	 * Mapeo del objeto query del buscador
	 */
	public static final String QUERYOBJECT_MAPFILE = "r01m/r01mQueryObjectXOMap.xml";
	/**
	 * Mapeo de los objetos de configuracion (buscador, almacenamiento de metaDatos, tipologia, guias)
	 */
	public static final String CONFIGOBJECTS_MAPFILE = "r01m/r01mConfigXOMap.xml";

///////////////////////////////////////////////////////////////////////////////////////////////
// FICHEROS DE CONFIGURACION (se buscan en el classpath y si no en el sistema de ficheros)
///////////////////////////////////////////////////////////////////////////////////////////////
	public static final String SEARCHENGINE_CONFIGFILE = "r01k/r01kSearchEngineConfig.xml";
	/**
	 * Un fichero por servidor y dataStore: se sustituyen $SERVER$ y $DATASTORE$
	 */
	public static final String SEARCHMETADATASTORAGE_CONFIGFILE = "r01m/searchMetaDataStorage/$SERVER$_$DATASTORE$.xml";
	/**
	 * Loaded once by R01MTypologyConfigAPI through R01MUtils.loadConfigObject with
	 * CONFIGOBJECTS_MAPFILE. It is looked up in the classpath first, then in the file system.
	 */
	public static final String TYPOLOGY_CONFIGFILE = "r01m/r01mTypology.xml";
	/**
	 * Loaded once by R01MSearchEnginePersistenceAPI. A load error reaches its callers as
	 * R01MSearchStorageException.
	 */
	public static final String SEARCHGUIDEDEFS_CONFIGFILE = "r01m/r01mSearchGuideDefs.xml";

///////////////////////////////////////////////////////////////////////////////////////////////
// TIPOS DE OBJETO (0=contenido, 1=documento, 2=dataFile, 3=portal, 4=pagina de portal)
///////////////////////////////////////////////////////////////////////////////////////////////
	public static final String[] OBJECT_DESCS = {"content","document","dataFile","portal","portalPage"};
}

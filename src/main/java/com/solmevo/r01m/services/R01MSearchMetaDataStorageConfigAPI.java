package com.solmevo.r01m.services;

import com.solmevo.r01m.config.objects.searchmetadatastorage.R01MSearchMetaDataStorageConfig;
import com.solmevo.r01m.exceptions.R01MConfigLoadException;
import com.solmevo.r01m.utils.R01MConstants;
import com.solmevo.r01m.utils.R01MUtils;
import java.util.Hashtable;
import java.util.Map;

/**
 * API de la configuracion de almacenamiento de metaDatos: un fichero searchMetaDataStorage.xml
 * por servidor y dataStore, que se carga una vez
 */
public class R01MSearchMetaDataStorageConfigAPI {
	private static Map CONFIGS = new Hashtable();		// Map<String server.dataStore,R01MSearchMetaDataStorageConfig>
	
	/**
	 * @param serverOid oid del servidor
	 * @param dataStoreOid oid del dataStore
	 * @return la configuracion de almacenamiento de metaDatos del servidor y dataStore
	 * @throws R01MConfigLoadException si no existe o no se puede cargar
	 */
	public R01MSearchMetaDataStorageConfig getSearchMetaDataStorageConfig(final String serverOid,final String dataStoreOid) throws R01MConfigLoadException {
		// For server "s1" and dataStore "d1" the key is "s1.d1". A null oid becomes "null" in both
		// the key and the file name.
		String key = serverOid + "." + dataStoreOid;
		R01MSearchMetaDataStorageConfig outCfg = (R01MSearchMetaDataStorageConfig)CONFIGS.get(key);
		if (outCfg == null) {
			// For "s1" and "d1" the file is r01m/searchMetaDataStorage/s1_d1.xml.
			String configFile = R01MConstants.SEARCHMETADATASTORAGE_CONFIGFILE.replace("$SERVER$",String.valueOf(serverOid))
																			  .replace("$DATASTORE$",String.valueOf(dataStoreOid));
			// A load error throws before the put, so nothing is cached and the next call retries.
			outCfg = (R01MSearchMetaDataStorageConfig)R01MUtils.loadConfigObject(configFile);
			// Linked before caching, so every cached config has its inherited metadata linked.
			outCfg.linkInheritedMetaData();
			CONFIGS.put(key,outCfg);
		}
		return outCfg;
	}
}

package com.solmevo.r01k.config.loaders;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01m.exceptions.R01MConfigLoadException;
import com.solmevo.r01m.utils.R01MConstants;
import com.solmevo.r01m.utils.R01MUtils;

/**
 * Carga la configuracion del buscador desde el fichero r01kSearchEngineConfig.xml 
 * (R01MConstants.SEARCHENGINE_CONFIGFILE). La configuracion se carga una vez y se guarda
 * hasta que se llama a reset().
 */
public class R01KSearchEngineConfigLoader {
	/**
	 * The field is static, so every loader instance shares one cached config, and reset() on any
	 * instance clears it for all.
	 */
	private static Object SEARCHENGINE_CONFIG;
	
	/**
	 * @return la configuracion del buscador (R01MSearchEngineConfig)
	 * @throws R01MConfigLoadException si no se puede cargar el fichero
	 */
	public Object loadSearchEngineConfig() throws R01MConfigLoadException {
		// Locking on the class makes the null check and the load one step, so concurrent first
		// calls read the file only once.
		synchronized (R01KSearchEngineConfigLoader.class) {
			if (SEARCHENGINE_CONFIG == null) {
				R01FLog.to("r01k.configLoader").info("Carga de la configuracion del buscador desde " + R01MConstants.SEARCHENGINE_CONFIGFILE);
				// If loading throws, the field stays null and the next call tries again.
				SEARCHENGINE_CONFIG = R01MUtils.loadConfigObject(R01MConstants.SEARCHENGINE_CONFIGFILE);
			}
			return SEARCHENGINE_CONFIG;
		}
	}
	/**
	 * Descarta la configuracion cargada: la siguiente llamada a loadSearchEngineConfig vuelve a leer el fichero
	 */
	public void reset() {
		synchronized (R01KSearchEngineConfigLoader.class) {
			SEARCHENGINE_CONFIG = null;
		}
	}
}

package com.solmevo.r01m.services;

import com.solmevo.r01k.config.loaders.R01KSearchEngineConfigLoader;
import com.solmevo.r01m.config.objects.searchengine.R01MSearchEngineConfig;
import com.solmevo.r01m.exceptions.R01MConfigLoadException;

/**
 * API de la configuracion del buscador: la obtiene del loader del buscador (el mismo que usa el EJB R01KLoaderServicesSL)
 */
public class R01MSearchEngineConfigAPI {
	/**
	 * @return la configuracion del buscador (fichero r01kSearchEngineConfig.xml)
	 * @throws R01MConfigLoadException si no se puede cargar
	 */
	public R01MSearchEngineConfig getSearchEngineConfig() throws R01MConfigLoadException {
		// Every call builds a new loader, so any caching is up to R01KSearchEngineConfigLoader.
		// The cast fails if it returns another type.
		return (R01MSearchEngineConfig)new R01KSearchEngineConfigLoader().loadSearchEngineConfig();
	}
}

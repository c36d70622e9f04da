package com.solmevo.r01m.utils.searchengine;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01m.exceptions.R01MConfigLoadException;
import com.solmevo.r01m.services.R01MClientFactory;

/**
 * Utilidades del buscador
 */
public class R01MSearchEngineUtils {
	/**
	 * Obtiene el contexto del buscador: el indicado o, si es nulo, el contexto por defecto
	 * de la configuracion del buscador (r01kSearchEngineConfig.xml)
	 * @param context el contexto indicado
	 * @param defaultContextSource sin uso (las llamadas pasan null)
	 * @return el contexto
	 */
	public static String obtainContext(final String context,final Object defaultContextSource) {
		// A blank context counts as absent. A given one is returned trimmed.
		if (context != null && context.trim().length() > 0) return context.trim();
		try {
			return R01MClientFactory.getSearchEngineConfigAPI().getSearchEngineConfig().getDefaultContext();
		} catch (R01MConfigLoadException cfgLoadEx) {
			R01FLog.to("r01m.searchEngine").severe("NO se ha podido obtener el contexto por defecto del buscador: " + cfgLoadEx.getMessage());
			// A config failure is logged and yields null, so callers must handle a null context.
			return null;
		}
	}
}

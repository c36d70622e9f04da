package com.solmevo.r01m.utils.searchengine;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Constantes del buscador
 */
public class R01MSearchEngineConstants {
	/**
	 * Formatos (idioma -> formato) de las fechas de los metaDatos de los objetos a indexar
	 * (DateUtils.getLanguageDateFormat usa la clave "default" si el idioma no esta)
	 */
	public static final Map IDX_DATE_FORMATS = _formats("dd/MM/yyyy");
	/**
	 * Formatos (idioma -> formato) de las fechas que llegan en las querys
	 */
	public static final Map QUERY_DATE_FORMATS = _formats("dd/MM/yyyy");
	
	/**
	 * Each map holds only the "default" key and is unmodifiable, so put throws
	 * UnsupportedOperationException.
	 */
	private static Map _formats(final String defaultFormat) {
		Map formats = new HashMap();
		formats.put("default",defaultFormat);
		return Collections.unmodifiableMap(formats);
	}
}

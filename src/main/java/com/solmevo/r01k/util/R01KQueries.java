package com.solmevo.r01k.util;

import com.solmevo.r01f.file.ResourcesLoader;
import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.sql.objects.R01FQueryMap;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Sentencias SQL del buscador, leidas por grupo (entidad) y clave (query) del fichero r01k/r01kQueries.xml
 * (formato de R01FQueryMap)
 */
public class R01KQueries {
	public static final String QUERIES_FILE = "r01k/r01kQueries.xml";
	private static R01FQueryMap QUERIES;
	
	/**
	 * @param group grupo de sentencias (ej: indexerprocessor)
	 * @param key clave de la sentencia en el grupo
	 * @return la sentencia o null si no existe
	 */
	public static String get(final String group,final String key) {
		// An unknown group or key gives null rather than an exception.
		Map groupQueries = (Map)_queries().get(group);
		return groupQueries != null ? (String)groupQueries.get(key) : null;
	}
	private static synchronized R01FQueryMap _queries() {
		// Loaded once. The method is synchronized so concurrent first calls do not parse the file
		// twice.
		if (QUERIES == null) {
			try {
				InputStream is = ResourcesLoader.getResourceFileAsStream(QUERIES_FILE);
				try {
					QUERIES = new R01FQueryMap(is);
				} finally {
					is.close();
				}
			} catch (IOException ioEx) {
				R01FLog.to("r01k.queries").severe("NO se han podido cargar las sentencias SQL de " + QUERIES_FILE + ": " + ioEx.getMessage());
				// After a read failure an empty query map is kept, so the file is not read again
				// while this class stays loaded.
				QUERIES = new R01FQueryMap();
			}
		}
		return QUERIES;
	}
}

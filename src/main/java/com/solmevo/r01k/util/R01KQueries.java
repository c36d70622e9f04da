package com.solmevo.r01k.util;

import com.solmevo.r01f.file.ResourcesLoader;
import com.solmevo.r01f.log.R01FLog;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Sentencias SQL del buscador, leidas por grupo y clave del fichero r01k/r01kQueries.xml
 * (formato xml de java.util.Properties, claves grupo.clave)
 */
public class R01KQueries {
	public static final String QUERIES_FILE = "r01k/r01kQueries.xml";
	private static Properties QUERIES;
	
	/**
	 * @param group grupo de sentencias (ej: indexerprocessor)
	 * @param key clave de la sentencia en el grupo
	 * @return la sentencia o null si no existe
	 */
	public static String get(final String group,final String key) {
		return _queries().getProperty(group + "." + key);
	}
	private static synchronized Properties _queries() {
		if (QUERIES == null) {
			Properties queries = new Properties();
			try {
				InputStream is = ResourcesLoader.getResourceFileAsStream(QUERIES_FILE);
				try {
					queries.loadFromXML(is);
				} finally {
					is.close();
				}
			} catch (IOException ioEx) {
				R01FLog.to("r01k.queries").severe("NO se han podido cargar las sentencias SQL de " + QUERIES_FILE + ": " + ioEx.getMessage());
			}
			QUERIES = queries;
		}
		return QUERIES;
	}
}

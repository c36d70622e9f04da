package com.solmevo.r01f.servlet;

/**
 * Utilidades para el manejo de paths de recursos web con el formato:
 * 	/nombre_application/ruta_recurso
 */
public class URLUtils {
	
	/**
	 * Normaliza un path: separadores '/', un '/' inicial y sin separadores duplicados
	 * (las urls http:// y https:// se devuelven tal cual)
	 * @param path ej: webAppName\faces\recurso.xhtml
	 * @return ej: /webAppName/faces/recurso.xhtml
	 */
	public static String normalize(final String path) {
		if (path == null || path.startsWith("http://") || path.startsWith("https://")) return path;
		// A leading '/' is always added and doubled separators collapse, so app//x and /app/x both
		// give /app/x.
		String outPath = "/" + path.replace('\\','/');
		while (outPath.indexOf("//") >= 0) outPath = outPath.replaceAll("//","/");
		return outPath;
	}
	/**
	 * Obtiene el contexto (el primer elemento) de un path normalizado
	 * @param path ej: /webAppName/faces/recurso.xhtml
	 * @return ej: /webAppName
	 */
	public static String getContextPath(final String path) {
		// The search starts at 1 to skip the leading '/'. A path with a single segment, such as
		// /app, is returned whole.
		int sepPos = path.indexOf('/',1);
		return sepPos > 0 ? path.substring(0,sepPos) : path;
	}
	/**
	 * Obtiene el path del recurso dentro del contexto, sin el '/' inicial
	 * @param path ej: /webAppName/faces/recurso.xhtml
	 * @return ej: faces/recurso.xhtml
	 */
	public static String getFileName(final String path) {
		// A path with no resource part, such as /app, gives an empty string.
		return getPathWithoutContext(path).substring(1);
	}
	/**
	 * Obtiene el path del recurso dentro del contexto
	 * @param path ej: /webAppName/faces/recurso.xhtml
	 * @return ej: /faces/recurso.xhtml
	 */
	public static String getPathWithoutContext(final String path) {
		int sepPos = path.indexOf('/',1);
		return sepPos > 0 ? path.substring(sepPos) : "/";
	}
}

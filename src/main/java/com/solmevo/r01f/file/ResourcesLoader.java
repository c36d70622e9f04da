package com.solmevo.r01f.file;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Carga recursos: primero desde el classpath y si no esta, desde el sistema de ficheros
 */
public class ResourcesLoader {
	public static InputStream getResourceFileAsStream(final String resourcePath) throws FileNotFoundException {
		if (resourcePath == null) throw new FileNotFoundException("No se ha indicado el recurso a cargar");
		// The classpath is searched from its root. If nothing is found there, the path is opened
		// as a file exactly as given, and relative paths resolve against the working directory.
		InputStream is = ResourcesLoader.class.getResourceAsStream(resourcePath.startsWith("/") ? resourcePath : "/" + resourcePath);
		return is != null ? is : new FileInputStream(resourcePath);
	}
}

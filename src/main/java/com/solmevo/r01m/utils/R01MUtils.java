package com.solmevo.r01m.utils;

import com.solmevo.r01f.file.ResourcesLoader;
import com.solmevo.r01f.guids.GUIDDispenserException;
import com.solmevo.r01f.guids.GUIDDispenserManager;
import com.solmevo.r01f.xml.marshalling.XOManager;
import com.solmevo.r01f.xml.marshalling.XOMarshallerException;
import com.solmevo.r01m.exceptions.R01MConfigLoadException;
import java.io.FileNotFoundException;

/**
 * Utilidades generales de r01m
 */
public class R01MUtils {
	/**
	 * Genera un nuevo oid utilizando el dispensador de GUIDs de la aplicacion
	 * @param appCode codigo de aplicacion
	 * @return el nuevo oid
	 * @throws GUIDDispenserException si no se puede crear el dispensador
	 */
	public static String generateNewOid(final String appCode) throws GUIDDispenserException {
		// Creates the "default" dispenser of appCode on every call and takes one GUID from it.
		return GUIDDispenserManager.createDispenser(appCode,"default").getGUID();
	}
	/**
	 * Carga un objeto de configuracion desde su fichero xml (classpath o sistema de ficheros)
	 * con el mapeo xml <-> objetos de la configuracion (R01MConstants.CONFIGOBJECTS_MAPFILE)
	 * @param configFile path del fichero de configuracion
	 * @return el objeto de configuracion
	 * @throws R01MConfigLoadException si no existe el fichero o no se puede convertir a objetos
	 */
	public static Object loadConfigObject(final String configFile) throws R01MConfigLoadException {
		try {
			// The mapping is always CONFIGOBJECTS_MAPFILE, so configFile must hold an object it
			// maps. Callers cast the result.
			return XOManager.getObject(R01MConstants.CONFIGOBJECTS_MAPFILE,
									   ResourcesLoader.getResourceFileAsStream(configFile));
		} catch (FileNotFoundException fnfEx) {
			// Both failures end as R01MConfigLoadException naming the file.
			throw new R01MConfigLoadException("NO se encuentra el fichero de configuracion " + configFile,fnfEx);
		} catch (XOMarshallerException xoEx) {
			throw new R01MConfigLoadException("Error al cargar el fichero de configuracion " + configFile + ": " + xoEx.getMessage(),xoEx);
		}
	}
}

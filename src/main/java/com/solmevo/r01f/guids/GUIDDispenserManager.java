package com.solmevo.r01f.guids;

import java.util.UUID;

/**
 * Crea dispensadores de identificadores unicos (GUIDs) por aplicacion y nombre de dispensador
 */
public class GUIDDispenserManager {
	/**
	 * Dispensador de GUIDs: cada llamada a getGUID() devuelve un identificador distinto
	 */
	public static class GUIDDispenser {
		public String getGUID() {
			// A random UUID without hyphens, which gives 32 hexadecimal characters.
			return UUID.randomUUID().toString().replace("-","");
		}
	}
	/**
	 * The arguments are only checked for null, and every dispenser created behaves the same.
	 */
	public static GUIDDispenser createDispenser(final String appCode,final String dispenserName) throws GUIDDispenserException {
		if (appCode == null || dispenserName == null) throw new GUIDDispenserException("Es necesario indicar la aplicacion y el nombre del dispensador de GUIDs");
		return new GUIDDispenser();
	}
}

package com.solmevo.r01f.util;

import java.util.Hashtable;
import java.util.Map;

/**
 * Cesta de transferencia de objetos
 * 
 */
public final class Bag {

	/**
	 * Shared by every caller in the JVM: one inner map per appCode, each keyed by the caller's
	 * key. Hashtable rejects null keys, so a null appCode fails here.
	 */
	private static Map _bag = new Hashtable();
	
	/**
	 * Constructor privado para que no se pueda instanciar
	 */
	private Bag() {		
	}

	/**
	 * Añade un objeto con clave al Bag
	 * @param key Clave con la que guardamos el objeto
	 * @param newObj Objeto que deseamos guardar
	 * @return Objeto que hubiera con esta misma clave o null
	 */
	public final static Object put(String appCode,final String key, final Object newObj) {
		// Null key or value stores nothing and returns null, the same as a first insert.
		if (key == null || newObj == null) return null;
		Map appMap = (Map)_bag.get(appCode);
		if (appMap == null) {
			appMap =  new Hashtable();
			_bag.put(appCode,appMap);
		}
		return appMap.put(key,newObj);
	}

	/**
	 * Devuelve el objeto con esa clave
	 * @param key clave
	 * @return objeto asociado a la clave o null
	 */
	public final static Object get(String appCode,final String key) {
		Map appMap = (Map)_bag.get(appCode);
		if (appMap == null) return null;
		return appMap.get(key);
	}
}

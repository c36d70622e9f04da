/*
 * Configuration of one indexer of a search source, read only through getters: implementing class
 * name, active flag, native date format and free-form string properties.
 */
package com.solmevo.r01m.config.objects.searchengine;

import java.io.Serializable;
import java.util.Map;

/**
 * Indexador de un origen de busqueda: clase que lo implementa, si esta activo y sus propiedades
 */
public class R01MSearchSourceIndexer 
  implements Serializable {
	private static final long serialVersionUID = 1L;
///////////////////////////////////////////////////////////////////////////////////////////////
// MIEMBROS
///////////////////////////////////////////////////////////////////////////////////////////////
	private String _id;
	/**
	 * This is a primitive boolean, so isActive returns false when the value was never set.
	 */
	private boolean _active;
	private String _implClassName;
	private String _nativeDateFormat;
	/**
	 * May be null; getProperties returns it unwrapped, so callers must check for null before use.
	 */
	private Map _properties;			// Map<String,String>

///////////////////////////////////////////////////////////////////////////////////////////////
// GET
///////////////////////////////////////////////////////////////////////////////////////////////
	public boolean isActive() {
		return _active;
	}
	public String getImplClassName() {
		return _implClassName;
	}
	public String getNativeDateFormat() {
		return _nativeDateFormat;
	}
	public Map getProperties() {
		return _properties;
	}
}

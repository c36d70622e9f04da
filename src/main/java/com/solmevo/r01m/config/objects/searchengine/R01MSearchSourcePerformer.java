/*
 * Configuration of one search performer of a source, read only through getters: its id,
 * implementing class name, native date format and string properties.
 */
package com.solmevo.r01m.config.objects.searchengine;

import java.io.Serializable;
import java.util.Map;

/**
 * Performer de busqueda de un origen: clase que lo implementa y sus propiedades
 */
public class R01MSearchSourcePerformer 
  implements Serializable {
	private static final long serialVersionUID = 1L;
///////////////////////////////////////////////////////////////////////////////////////////////
// MIEMBROS
///////////////////////////////////////////////////////////////////////////////////////////////
	private String _id;
	private String _implClassName;
	private String _nativeDateFormat;
	/**
	 * Values are expected to be strings, because getProperty casts each value it returns.
	 */
	private Map _properties;			// Map<String,String>

///////////////////////////////////////////////////////////////////////////////////////////////
// GET
///////////////////////////////////////////////////////////////////////////////////////////////
	public String getId() {
		return _id;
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
	/**
	 * Returns null both when no properties map is configured and when propName is absent, so a
	 * null result does not tell the two cases apart.
	 */
	public String getProperty(final String propName) {
		return _properties != null ? (String)_properties.get(propName) : null;
	}
}

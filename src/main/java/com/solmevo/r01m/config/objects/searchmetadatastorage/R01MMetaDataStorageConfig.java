package com.solmevo.r01m.config.objects.searchmetadatastorage;

import java.io.Serializable;
import java.util.Map;

/**
 * Configuracion de almacenamiento de un metaDato: tipo de dato, si es indexable, miembro de 
 * R01MSearchResultItem en el que se devuelve y propiedades (db.table, db.tableCol, autonomy.resultSetCol...)
 */
public class R01MMetaDataStorageConfig 
  implements Serializable {
	private static final long serialVersionUID = 1L;
///////////////////////////////////////////////////////////////////////////////////////////////
// MIEMBROS
///////////////////////////////////////////////////////////////////////////////////////////////
	private String _oid;
	private String _dataType;
	/**
	 * A plain boolean, so it is false unless assigned.
	 */
	private boolean _indexable;
	/**
	 * The member name as text; nothing here checks that it exists.
	 */
	private String _searchResultItemMember;
	private Map _properties;			// Map<String,String>

///////////////////////////////////////////////////////////////////////////////////////////////
// GET
///////////////////////////////////////////////////////////////////////////////////////////////
	public String getOid() {
		return _oid;
	}
	public String getDataType() {
		return _dataType;
	}
	public boolean isIndexable() {
		return _indexable;
	}
	public String getSearchResultItemMember() {
		return _searchResultItemMember;
	}
	public Map getProperties() {
		return _properties;
	}
	public String getProperty(final String propName) {
		// Null when there is no property map or the name is absent. A non-String value throws
		// ClassCastException.
		return _properties != null ? (String)_properties.get(propName) : null;
	}
}

package com.solmevo.r01m.config.objects.searchmetadatastorage;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Configuracion de almacenamiento de un objeto de la tipologia (cluster, familia o tipo): 
 * propiedades (db.table, db.pk...) y metaDatos. 
 * Los metaDatos de una familia incluyen los de su cluster y los de un tipo los de su familia.
 */
public abstract class R01MBaseTypoStorageObject 
  implements Serializable {
	private static final long serialVersionUID = 1L;
///////////////////////////////////////////////////////////////////////////////////////////////
// MIEMBROS
///////////////////////////////////////////////////////////////////////////////////////////////
	private String _oid;
	private Map _properties;			// Map<String,String>
	private Map _metaData;				// Map<String oid,R01MMetaDataStorageConfig>: metaDatos propios (no heredados)
	/**
	 * Objeto de la tipologia del que se heredan metaDatos (el cluster de una familia, la familia de un tipo)
	 */
	R01MBaseTypoStorageObject _parent;

///////////////////////////////////////////////////////////////////////////////////////////////
// GET
///////////////////////////////////////////////////////////////////////////////////////////////
	public String getOid() {
		return _oid;
	}
	public Map getProperties() {
		return _properties;
	}
	/**
	 * @return los metaDatos definidos en este objeto (sin los heredados)
	 */
	public Map getNotInheritedMetaData() {
		return _metaData;
	}
	/**
	 * @return los metaDatos definidos en este objeto y los heredados (oid -> config del metaDato)
	 */
	public Map<String,R01MMetaDataStorageConfig> getMetaDataStorageConfigs() {
		// Builds a fresh map on each call, starting from the top ancestor. Own entries are added
		// last and replace inherited ones with the same oid. For example, if a cluster has A and B
		// and the family redefines B, the family gets the cluster's A and its own B. _parent stays
		// null until linkInheritedMetaData runs, so only own metaData are seen before that.
		Map<String,R01MMetaDataStorageConfig> outMetaData = _parent != null ? _parent.getMetaDataStorageConfigs()
																		   : new HashMap<String,R01MMetaDataStorageConfig>();
		if (_metaData != null) outMetaData.putAll(_metaData);
		return outMetaData;
	}
	/**
	 * @param metaDataOid oid del metaDato
	 * @return la configuracion del metaDato (propio o heredado) o null si no se define
	 */
	public R01MMetaDataStorageConfig getMetaDataStorageConfig(final String metaDataOid) {
		// Same precedence as above: own metaData first, then up the parent chain. Null when no
		// level defines the oid.
		R01MMetaDataStorageConfig outMetaData = _metaData != null ? (R01MMetaDataStorageConfig)_metaData.get(metaDataOid) : null;
		if (outMetaData == null && _parent != null) outMetaData = _parent.getMetaDataStorageConfig(metaDataOid);
		return outMetaData;
	}
}

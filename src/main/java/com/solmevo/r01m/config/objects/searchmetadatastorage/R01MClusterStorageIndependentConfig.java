/*
 * Holds metadata storage configurations shared by every cluster, keyed by metadata oid. It has no
 * parent link, so lookups return only what is defined here.
 */
package com.solmevo.r01m.config.objects.searchmetadatastorage;

import java.io.Serializable;
import java.util.Map;

/**
 * MetaDatos comunes a todos los clusters (seccion clusterStorageIndependent): contentName, documentName...
 */
public class R01MClusterStorageIndependentConfig 
  implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private Map _metaData;			// Map<String oid,R01MMetaDataStorageConfig>
	
	public Map getMetaDataStorageConfigs() {
		return _metaData;
	}
	public R01MMetaDataStorageConfig getMetaDataStorageConfig(final String metaDataOid) {
		return _metaData != null ? (R01MMetaDataStorageConfig)_metaData.get(metaDataOid) : null;
	}
}

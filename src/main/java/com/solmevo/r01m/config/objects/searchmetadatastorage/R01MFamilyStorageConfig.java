/*
 * Storage configuration of a family that adds a map of its types keyed by oid; its parent link to
 * the cluster, used for metadata inheritance, is set by linkInheritedMetaData.
 */
package com.solmevo.r01m.config.objects.searchmetadatastorage;

import java.util.Map;

/**
 * Configuracion de almacenamiento de una familia y sus tipos
 */
public class R01MFamilyStorageConfig 
     extends R01MBaseTypoStorageObject {
	private static final long serialVersionUID = 1L;
	
	private Map _typesStorageConfigs;			// Map<String oid,R01MTypeStorageConfig>
	
	public Map getTypesStorageConfigs() {
		return _typesStorageConfigs;
	}
	public R01MTypeStorageConfig getTypeStorageConfig(final String typeOid) {
		return _typesStorageConfigs != null ? (R01MTypeStorageConfig)_typesStorageConfigs.get(typeOid) : null;
	}
}

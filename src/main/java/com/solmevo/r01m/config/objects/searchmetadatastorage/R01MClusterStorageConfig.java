/*
 * Storage configuration of a cluster that adds, to the inherited properties and metadata, a map of
 * its families keyed by oid.
 */
package com.solmevo.r01m.config.objects.searchmetadatastorage;

import java.util.Map;

/**
 * Configuracion de almacenamiento de un cluster y sus familias
 */
public class R01MClusterStorageConfig 
     extends R01MBaseTypoStorageObject {
	private static final long serialVersionUID = 1L;
	
	private Map _familiesStorageConfigs;		// Map<String oid,R01MFamilyStorageConfig>
	
	public Map getFamiliesStorageConfigs() {
		return _familiesStorageConfigs;
	}
	public R01MFamilyStorageConfig getFamilyStorageConfig(final String familyOid) {
		// Returns null when no families map is configured or when the oid is absent.
		return _familiesStorageConfigs != null ? (R01MFamilyStorageConfig)_familiesStorageConfigs.get(familyOid) : null;
	}
}

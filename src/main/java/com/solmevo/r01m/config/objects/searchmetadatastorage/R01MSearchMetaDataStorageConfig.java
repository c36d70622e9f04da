package com.solmevo.r01m.config.objects.searchmetadatastorage;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Configuracion de almacenamiento de metaDatos de un servidor y dataStore (fichero searchMetaDataStorage.xml):
 * patrones de las querys (autonomy.*, db.*), metaDatos independientes del cluster y 
 * almacenamiento de clusters, familias y tipos
 */
public class R01MSearchMetaDataStorageConfig 
  implements Serializable {
	private static final long serialVersionUID = 1L;
///////////////////////////////////////////////////////////////////////////////////////////////
// MIEMBROS
///////////////////////////////////////////////////////////////////////////////////////////////
	private String _id;
	private Map _properties;												// Map<String,String>
	private R01MClusterStorageIndependentConfig _clusterStorageIndependent;
	private Map _clustersStorage;											// Map<String oid,R01MClusterStorageConfig>

///////////////////////////////////////////////////////////////////////////////////////////////
// GET
///////////////////////////////////////////////////////////////////////////////////////////////
	public String getId() {
		return _id;
	}
	public Map getProperties() {
		return _properties;
	}
	public R01MClusterStorageIndependentConfig getClusterStorageIndependentConfig() {
		return _clusterStorageIndependent;
	}
	public Map getClustersStorageConfig() {
		return _clustersStorage;
	}
	public Map getAllClusterStorageConfig() {
		// Returns the same stored map as getClustersStorageConfig, not a copy.
		return _clustersStorage;
	}
	public R01MClusterStorageConfig getClusterStorageConfigs(final String clusterOid) {
		return _clustersStorage != null ? (R01MClusterStorageConfig)_clustersStorage.get(clusterOid) : null;
	}
	/**
	 * @return las familias de todos los clusters (oid -> config de la familia)
	 */
	public Map getAllFamiliesStorageConfigIgnoringCluster() {
		Map outFamilies = new HashMap();
		// Never null: empty when there are no clusters.
		if (_clustersStorage == null) return outFamilies;
		for (Iterator cIt = _clustersStorage.values().iterator(); cIt.hasNext(); ) {
			Map families = ((R01MClusterStorageConfig)cIt.next()).getFamiliesStorageConfigs();
			// When two clusters hold a family with the same oid, only one entry survives. Which
			// one depends on HashMap iteration order.
			if (families != null) outFamilies.putAll(families);
		}
		return outFamilies;
	}
	/**
	 * @return los tipos de todas las familias de todos los clusters (oid -> config del tipo)
	 */
	public Map getAllTypesStorageConfigIgnoringFamilyAndCluster() {
		Map outTypes = new HashMap();
		// The same applies to types: a type oid repeated across families keeps a single entry.
		for (Iterator fIt = getAllFamiliesStorageConfigIgnoringCluster().values().iterator(); fIt.hasNext(); ) {
			Map types = ((R01MFamilyStorageConfig)fIt.next()).getTypesStorageConfigs();
			if (types != null) outTypes.putAll(types);
		}
		return outTypes;
	}
	public R01MFamilyStorageConfig getFamilyStorageConfig(final String familyOid) {
		// Rebuilds the merged family map on every call, so each lookup walks all clusters.
		return (R01MFamilyStorageConfig)getAllFamiliesStorageConfigIgnoringCluster().get(familyOid);
	}
	public R01MTypeStorageConfig getTypeStorageConfig(final String typeOid) {
		// Rebuilds both merged maps on every call.
		return (R01MTypeStorageConfig)getAllTypesStorageConfigIgnoringFamilyAndCluster().get(typeOid);
	}
	/**
	 * Obtiene los metaDatos de una tipologia: los del tipo (con los heredados de su familia y cluster) o,
	 * si no se indica el tipo, los de la familia o los del cluster
	 * @return los metaDatos (oid -> config del metaDato) o null si la tipologia no esta configurada
	 */
	public Map getTypeSearchMetaDataStorageCfgs(final String clusterOid,final String familyOid,final String typeOid) {
		R01MClusterStorageConfig cluster = getClusterStorageConfigs(clusterOid);
		if (cluster == null) return null;
		// A null familyOid stops at the cluster even if typeOid is given. A missing level at any
		// step gives null, not an empty map. Inherited metaData appear only after
		// linkInheritedMetaData has run.
		if (familyOid == null) return cluster.getMetaDataStorageConfigs();
		R01MFamilyStorageConfig family = cluster.getFamilyStorageConfig(familyOid);
		if (family == null) return null;
		if (typeOid == null) return family.getMetaDataStorageConfigs();
		R01MTypeStorageConfig type = family.getTypeStorageConfig(typeOid);
		return type != null ? type.getMetaDataStorageConfigs() : null;
	}
	
///////////////////////////////////////////////////////////////////////////////////////////////
// CARGA
///////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Enlaza cada familia con su cluster y cada tipo con su familia para que hereden sus metaDatos
	 * (se llama una vez cargada la configuracion desde el xml)
	 */
	public void linkInheritedMetaData() {
		// Must run after the clusters are loaded and before metaData lookups. Running it again
		// just reassigns the same parents. Clusters keep a null parent.
		if (_clustersStorage == null) return;
		for (Iterator cIt = _clustersStorage.values().iterator(); cIt.hasNext(); ) {
			R01MClusterStorageConfig cluster = (R01MClusterStorageConfig)cIt.next();
			if (cluster.getFamiliesStorageConfigs() == null) continue;
			for (Iterator fIt = cluster.getFamiliesStorageConfigs().values().iterator(); fIt.hasNext(); ) {
				R01MFamilyStorageConfig family = (R01MFamilyStorageConfig)fIt.next();
				// Writes the package-private _parent directly, so this class must stay in the same
				// package as R01MBaseTypoStorageObject.
				family._parent = cluster;
				if (family.getTypesStorageConfigs() == null) continue;
				for (Iterator tIt = family.getTypesStorageConfigs().values().iterator(); tIt.hasNext(); ) {
					((R01MTypeStorageConfig)tIt.next())._parent = family;
				}
			}
		}
	}
}

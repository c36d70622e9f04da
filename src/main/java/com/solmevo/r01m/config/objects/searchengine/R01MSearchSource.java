package com.solmevo.r01m.config.objects.searchengine;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Origen de busqueda: performers de busqueda (uno de ellos activo), indexadores y 
 * ubicacion de la configuracion de almacenamiento de metaDatos
 */
public class R01MSearchSource 
  implements Serializable {
	private static final long serialVersionUID = 1L;
///////////////////////////////////////////////////////////////////////////////////////////////
// MIEMBROS
///////////////////////////////////////////////////////////////////////////////////////////////
	private String _oid;
	private String _internalName;
	private String _context;
	/**
	 * Returned as is; choosing a language is left to the caller.
	 */
	private Map _name;									// Map<String lang,String name>
	private Map _availableClusters;						// Map<String clusterOid,String descripcion>
	private List _availablePublicationTargets;			// List<String>
	/**
	 * Holds the key into _searchPerformers, not the performer object.
	 */
	private String _activeSearchPerformer;				// id del performer activo
	private Map _searchPerformers;						// Map<String id,R01MSearchSourcePerformer>
	private List _indexers;								// List<R01MSearchSourceIndexer>
	private R01MSearchMetaDataStorageConfigLocation _searchMetaDataStorageConfigLocation;

///////////////////////////////////////////////////////////////////////////////////////////////
// GET
///////////////////////////////////////////////////////////////////////////////////////////////
	public String getOid() {
		return _oid;
	}
	public String getInternalName() {
		return _internalName;
	}
	public String getContext() {
		return _context;
	}
	public Map getName() {
		return _name;
	}
	public Map getAvailableClusters() {
		return _availableClusters;
	}
	public List getAvailablePublicationTargets() {
		return _availablePublicationTargets;
	}
	public List getIndexers() {
		return _indexers;
	}
	public R01MSearchMetaDataStorageConfigLocation getSearchMetaDataStorageConfigLocation() {
		return _searchMetaDataStorageConfigLocation;
	}
	/**
	 * @param id el id del performer
	 * @return la configuracion del performer o null si no existe
	 */
	public R01MSearchSourcePerformer getSearchPerformer(final String id) {
		// A null id or a missing performer map gives null without a lookup.
		return _searchPerformers != null && id != null ? (R01MSearchSourcePerformer)_searchPerformers.get(id) : null;
	}
	/**
	 * @return la configuracion del performer activo del origen
	 */
	public R01MSearchSourcePerformer getActiveSearchPerformer() {
		// Null when no active id is set or when that id has no entry among the performers, so
		// callers must check for null.
		return getSearchPerformer(_activeSearchPerformer);
	}
}

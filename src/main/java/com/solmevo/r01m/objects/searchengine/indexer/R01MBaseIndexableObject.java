package com.solmevo.r01m.objects.searchengine.indexer;

import java.io.Serializable;

/**
 * Objeto indexable (contenido, documento, dataFile, página de portal).
 * Los objetos indexables se pasan a/desde xml con el fichero de mapeo R01MConstants.INDEXABLEOBJECTS_MAPFILE
 */
public class R01MBaseIndexableObject 
  implements Serializable {
	private static final long serialVersionUID = 3151626085476404870L;

	/**
	 * No constructor or setter here assigns the oid; it reaches the object through the xml mapping
	 * named above.
	 */
	private String _oid;	// oid del objeto

	public String getOid() {
		return _oid;
	}
}

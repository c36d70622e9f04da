package com.solmevo.r01m.objects.searchengine.indexer;

import java.io.Serializable;

/**
 * Objeto de almacenamiento (servidor, dataStore, área o área de trabajo)
 */
public class R01MIndexableStorageObject 
  implements Serializable {
	private static final long serialVersionUID = 3151626085476404879L;

	/**
	 * No constructor or setter assigns the oid.
	 */
	private String _oid;

	public String getOid() {
		return _oid;
	}
}

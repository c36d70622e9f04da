package com.solmevo.r01m.objects.searchengine.query;

/**
 * Almacén (dataStore) por el que se busca
 */
public class R01MSearchedDataRepository 
     extends R01MBaseSearchedStorageObj {
	private static final long serialVersionUID = 3151626085476404818L;

	public String dataRepositoryOid;

	@Override
	public String getStorageObjOid() {
		// Null until a caller assigns the public dataRepositoryOid field, since no constructor
		// sets it.
		return dataRepositoryOid;
	}
}

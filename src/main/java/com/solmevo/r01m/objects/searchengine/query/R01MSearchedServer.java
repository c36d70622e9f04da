package com.solmevo.r01m.objects.searchengine.query;

/**
 * Servidor de almacenamiento por el que se busca
 */
public class R01MSearchedServer 
     extends R01MBaseSearchedStorageObj {
	private static final long serialVersionUID = 3151626085476404817L;

	public String serverOid;

	@Override
	public String getStorageObjOid() {
		// Null until a caller assigns the public serverOid field, since no constructor sets it.
		return serverOid;
	}
}

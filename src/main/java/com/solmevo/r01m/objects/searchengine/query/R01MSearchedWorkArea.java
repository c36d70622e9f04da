package com.solmevo.r01m.objects.searchengine.query;

/**
 * Área de trabajo por la que se busca
 */
public class R01MSearchedWorkArea 
     extends R01MBaseSearchedStorageObj {
	private static final long serialVersionUID = 3151626085476404820L;

	public String workAreaOid;

	@Override
	public String getStorageObjOid() {
		// Null until a caller assigns the public workAreaOid field, since no constructor sets it.
		return workAreaOid;
	}
}

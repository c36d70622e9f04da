package com.solmevo.r01m.objects.searchengine.query;

/**
 * Área de almacenamiento por la que se busca
 */
public class R01MSearchedArea 
     extends R01MBaseSearchedStorageObj {
	private static final long serialVersionUID = 3151626085476404819L;

	public String areaOid;

	@Override
	public String getStorageObjOid() {
		// Null until a caller assigns the public areaOid field, since no constructor sets it.
		return areaOid;
	}
}

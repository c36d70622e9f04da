package com.solmevo.r01m.objects.searchengine.query;

import java.io.Serializable;

/**
 * Objeto de almacenamiento (servidor, dataStore, área, área de trabajo) por el que se busca
 */
public abstract class R01MBaseSearchedStorageObj 
           implements Serializable {
	/**
	 * Subclasses supply the oid; this class holds no state of its own.
	 */
	private static final long serialVersionUID = 3151626085476404816L;
	/**
	 * @return el oid del objeto de almacenamiento
	 */
	public abstract String getStorageObjOid();
}

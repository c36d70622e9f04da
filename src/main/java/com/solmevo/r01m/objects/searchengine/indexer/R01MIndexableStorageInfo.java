/*
 * Groups the four storage levels of an indexable object: server, data store, area and work area.
 * Each level is a R01MIndexableStorageObject that exposes only an oid. There are no setters, so
 * the values arrive through deserialisation or field mapping, and any level not filled stays null.
 */
package com.solmevo.r01m.objects.searchengine.indexer;

import java.io.Serializable;

/**
 * Almacenamiento de un objeto indexable: servidor, dataStore, área y área de trabajo
 */
public class R01MIndexableStorageInfo 
  implements Serializable {
	private static final long serialVersionUID = 3151626085476404878L;

	private R01MIndexableStorageObject _server;
	private R01MIndexableStorageObject _dataStore;
	private R01MIndexableStorageObject _area;
	private R01MIndexableStorageObject _workArea;

	public R01MIndexableStorageObject getServer() {
		return _server;
	}
	public R01MIndexableStorageObject getDataStore() {
		return _dataStore;
	}
	public R01MIndexableStorageObject getArea() {
		return _area;
	}
	public R01MIndexableStorageObject getWorkArea() {
		return _workArea;
	}
}

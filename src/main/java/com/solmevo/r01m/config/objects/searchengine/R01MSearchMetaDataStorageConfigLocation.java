package com.solmevo.r01m.config.objects.searchengine;

import java.io.Serializable;

/**
 * Servidor y dataStore en los que se encuentra la configuracion de almacenamiento de 
 * metaDatos de un origen de busqueda
 */
public class R01MSearchMetaDataStorageConfigLocation 
  implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private String _serverOid;
	private String _dataStoreOid;
	
	public String getServerOid() {
		return _serverOid;
	}
	public String getDataStoreOid() {
		return _dataStoreOid;
	}
}

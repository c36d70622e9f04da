package com.solmevo.r01m.objects.searchengine.metadataprocessors;

import com.solmevo.r01m.config.objects.searchmetadatastorage.R01MSearchMetaDataStorageConfig;
import com.solmevo.r01m.objects.searchengine.query.R01MQueryObject;
import com.solmevo.r01m.objects.searchengine.results.R01MSearchResultItem;

/**
 * Procesador de metaDatos por defecto: la query y los items se dejan como están
 * (la conversión de tipos de los metaDatos la hacen los constructores de la búsqueda y el transformador de resultados)
 */
public class R01MMetaDataProcessorImpl 
  implements R01MMetaDataProcessor {
	/**
	 * Reads neither argument, so the storage config is not consulted and the query goes on
	 * unchanged.
	 */
	@Override
	public void processQueryObjectMetaData(final R01MSearchMetaDataStorageConfig metaDataStorageCfg,
										   final R01MQueryObject qry) {
		/* nada que procesar */
	}
	/**
	 * Leaves each item exactly as it was received; neither argument is read.
	 */
	@Override
	public void processSearchResultItemMetaData(final R01MSearchMetaDataStorageConfig metaDataStorageCfg,
												final R01MSearchResultItem item) {
		/* nada que procesar */
	}
}

package com.solmevo.r01m.objects.searchengine.metadataprocessors;

import com.solmevo.r01m.config.objects.searchmetadatastorage.R01MSearchMetaDataStorageConfig;
import com.solmevo.r01m.objects.searchengine.query.R01MQueryObject;
import com.solmevo.r01m.objects.searchengine.results.R01MSearchResultItem;

/**
 * Procesa los metaDatos de la query antes de componer la búsqueda y los de cada item de resultado
 * según la configuración de almacenamiento de metaDatos del origen
 */
public interface R01MMetaDataProcessor {
	/**
	 * Runs before the search is composed, so any change made to the query here shapes the search
	 * sent to the source.
	 */
	public void processQueryObjectMetaData(final R01MSearchMetaDataStorageConfig metaDataStorageCfg,
										   final R01MQueryObject qry);
	/**
	 * Runs once for each result item and works on the item in place; nothing is returned.
	 */
	public void processSearchResultItemMetaData(final R01MSearchMetaDataStorageConfig metaDataStorageCfg,
												final R01MSearchResultItem item);
}

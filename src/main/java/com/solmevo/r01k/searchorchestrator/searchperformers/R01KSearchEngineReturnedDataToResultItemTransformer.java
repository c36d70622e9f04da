/*
 * Contract for turning one row map returned by a search performer into an R01MSearchResultItem.
 * Implementations hold properties, a native date format and the metadata storage config as
 * settable state. Each performer picks its implementation through
 * getSearchEngineReturnedDataToResultItemTransformer.
 */
package com.solmevo.r01k.searchorchestrator.searchperformers;

import com.solmevo.r01m.config.objects.searchmetadatastorage.R01MSearchMetaDataStorageConfig;
import com.solmevo.r01m.exceptions.R01MSearchPerformerException;
import com.solmevo.r01m.objects.searchengine.results.R01MSearchResultItem;

import java.util.Map;
import java.util.Properties;

/**
 * Interface to provide a method to transform data (Map) returned by the strategies with the search engines to R01MSearchResultItem objects
 */
public interface R01KSearchEngineReturnedDataToResultItemTransformer {
	public abstract void setProperties(final Properties properties);
	public abstract Properties getProperties();
	
	public abstract void setNativeDateFormat(final String nativeDateFormat);
	public abstract String getNativeDateFormat();
	
	public abstract void setSearchMetaDataStorageConfig(final R01MSearchMetaDataStorageConfig searchMetaDataStorageConfig);

	/**
	 * Maps one returned row, at position itemIndex in the results, to a result item using the
	 * given storage config, and signals failure with R01MSearchPerformerException.
	 */
	public abstract R01MSearchResultItem mapSearchEngineReturnedDataToResultItem(R01MSearchMetaDataStorageConfig searchMetaDataStorageConfig,Map returnedData,int itemIndex)
																																throws R01MSearchPerformerException;
}

package com.solmevo.r01k.searchorchestrator.searchperformers;

import com.solmevo.r01m.config.objects.searchmetadatastorage.R01MSearchMetaDataStorageConfig;
import com.solmevo.r01m.exceptions.R01MSearchPerformerException;
import com.solmevo.r01m.objects.searchengine.guide.R01MSearchGuideElement;
import com.solmevo.r01m.objects.searchengine.query.R01MQueryObject;
import com.solmevo.r01m.objects.searchengine.results.R01MSearchResultItem;
import com.solmevo.r01m.objects.searchengine.results.R01MSearchSourceInitResult;

import java.util.Properties;

/**
 * Interface that defines a performer of searches
 *
 */
public interface R01KSearchPerformer {

	/**
	 * Get the search performer id
	 */
	public String getSearchPerformerId();

	/**
	 * Set the search performer id
	 * @param searchPeformerId
	 */
	public void setSearchPerformerId(String searchPeformerId);

	/**
	 * Get the search source Oid
	 */
	public String getSearchSourceOid();

	/**
	 * Set the search source Oid
	 * @param searchSourceOid
	 */
	public void setSearchSourceOid(String searchSourceOid);

	/**
	 * Sets the native date format
	 * @param nativeDateFormat
	 */
	public void setNativeDateFormat(String nativeDateFormat);
	
	/**
	 * Gets the native date format
	 */
	public String getNativeDateFormat();

	/**
	 * Set the properties to be used in the search performer
	 * @param properties
	 */
	public void setProperties(Properties properties);
	
	/**
	 * Get the properties used in the search performer
	 */
	public Properties getProperties();
	
	/**
	 * Get the value of property
	 * @param key
	 */
	public String getProperty(String key);
	
	
	/**
	 * Get the storage configuration for each query parameter 
	 * @param roQueryObject
	 * @param targetOid
	 * @throws R01MSearchPerformerException
	 */
	public R01MSearchMetaDataStorageConfig getSearchMetaDataStorageConfig(R01MQueryObject roQueryObject, String targetOid) throws R01MSearchPerformerException;


	/**
	 * Initialize the search
	 * @param searchID
	 * @param language
	 * @param country
	 * @param roQueryObject
	 * @param roSearchGuideDefinition the search guide elements
	 * @param bUseGuide
	 * @return the initialization result of the search source
	 * @throws R01MSearchPerformerException 
	 */
	public R01MSearchSourceInitResult init(String searchID, String language, String country, R01MQueryObject roQueryObject, R01MSearchGuideElement[] roSearchGuideDefinition, boolean bUseGuide) throws R01MSearchPerformerException;

	/**
	 * Performs a search
	 * @param searchID
	 * @param language
	 * @param country
	 * @param queryObject
	 * @param maxResults
	 * @param sortCriteria
	 * @param filterCriteria
	 * @throws R01MSearchPerformerException
	 */
	public R01MSearchResultItem[] search(String searchID, String language, String country, R01MQueryObject queryObject, int maxResults, Object sortCriteria, Object filterCriteria) throws R01MSearchPerformerException;


	/**
	 * Composes the search query
	 * @param bUseNativeFormat
	 * @param searchID
	 * @param language
	 * @param country
	 * @param queryObject
	 * @param maxResults
	 * @param sortCriteria
	 * @param filterCriteria
	 * @throws R01MSearchPerformerException
	 */
	public String composeSearchQuery(boolean bUseNativeFormat, String searchID, String language, String country, R01MQueryObject queryObject, int maxResults, Object sortCriteria, Object filterCriteria) throws R01MSearchPerformerException;


}

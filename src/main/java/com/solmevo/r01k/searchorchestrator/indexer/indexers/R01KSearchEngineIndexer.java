package com.solmevo.r01k.searchorchestrator.indexer.indexers;

import com.solmevo.r01m.exceptions.R01MSearchIndexerException;
import com.solmevo.r01m.objects.searchengine.indexer.R01MBaseIndexableObject;

import java.util.Properties;

/**
 * Generador del IDX
 */
public interface R01KSearchEngineIndexer {

///_______________________________________________________________________
///	 METHODS
///_______________________________________________________________________ 	
	void setNativeDateFormat(String dateFormat);
	/**
	 * This is the date format the engine expects for date fields in the index data.
	 */
	String getNativeDateFormat();
	
	void setProperties(Properties props);
	/**
	 * Implementations may return null instead of the properties they were given.
	 */
	Properties getProperties();
	
    /**
     * Reindexa un objeto en motor de búsqueda
     * @param idxObj Objeto a reindexar
     * @throws R01MSearchIndexerException Si no se consigue indexa es objeto
     */
	void index(String systemId,
			   R01MBaseIndexableObject idxObj,
			   int objType) throws R01MSearchIndexerException;
    /**
     * Elimina un objeto del índice
     * @param objectOid OID del objeto
     * @param objectType Tipo de objeto
     * @throws R01MSearchIndexerException Si no se ha podido borrar el objeto del motor de búsqueda
     */
	void unIndex(String systemId,
				 String objectOid,
				 int objectType) throws R01MSearchIndexerException;
}

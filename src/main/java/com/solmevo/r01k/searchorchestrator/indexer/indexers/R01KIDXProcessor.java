/*
 * Defines where a generated index payload goes: each implementation takes a content, one of its
 * documents and the payload text and stores them, reading any settings from a Properties object.
 */
package com.solmevo.r01k.searchorchestrator.indexer.indexers;

import com.solmevo.r01m.exceptions.R01MSearchIndexerException;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableContent;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableDocument;

import java.util.Properties;

public interface R01KIDXProcessor {

///_______________________________________________________________________
///	 METHODS TO IMPLEMENT
///_______________________________________________________________________    
	void setProperties(Properties props);
	/**
	 * Implementations may return null here, even after setProperties has been given a non-null
	 * object.
	 */
	Properties getProperties();
	
	/**
	 * Store or upload failures surface as R01MSearchIndexerException.
	 */
	void processIndexData(R01MIndexableContent idxCont,
						  R01MIndexableDocument idxDoc,
						  String indexData) throws R01MSearchIndexerException;
}

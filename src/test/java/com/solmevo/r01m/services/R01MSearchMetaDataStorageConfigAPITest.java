/*
 * Loads the metadata storage config for r01Server/r01DataStore through
 * R01MSearchMetaDataStorageConfigAPI and checks how the noticia type merges metadata.
 * fechaPublicacion reaches the type only by inheritance, fuente is present as well, and the type's
 * full set equals what the cluster/family/type lookup returns. An unknown server/dataStore pair
 * must throw R01MConfigLoadException.
 */
package com.solmevo.r01m.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.solmevo.r01m.config.objects.searchmetadatastorage.R01MSearchMetaDataStorageConfig;
import com.solmevo.r01m.config.objects.searchmetadatastorage.R01MTypeStorageConfig;
import com.solmevo.r01m.exceptions.R01MConfigLoadException;
import org.junit.Test;

/**
 * Metadata storage config of the shipped server/dataStore: a type inherits the metadata of its family
 * (and cluster) but keeps its own ones apart; an unknown server/dataStore is a config load error.
 */
public class R01MSearchMetaDataStorageConfigAPITest {
	@Test
	public void typeInheritsFamilyMetaData() throws Exception {
		R01MSearchMetaDataStorageConfig cfg = new R01MSearchMetaDataStorageConfigAPI().getSearchMetaDataStorageConfig("r01Server","r01DataStore");
		R01MTypeStorageConfig type = cfg.getTypeStorageConfig("noticia");
		
		assertNotNull(type.getMetaDataStorageConfig("fechaPublicacion"));
		assertTrue(type.getMetaDataStorageConfigs().keySet().containsAll(java.util.Arrays.asList("fechaPublicacion","fuente")));
		// fechaPublicacion is in the full set but not in the type's own set, so it is inherited.
		assertFalse(type.getNotInheritedMetaData().containsKey("fechaPublicacion"));
		// Looking the type up through contenidos/informacion/noticia must give the same metadata
		// keys as the direct lookup.
		assertEquals(type.getMetaDataStorageConfigs().keySet(),cfg.getTypeSearchMetaDataStorageCfgs("contenidos","informacion","noticia").keySet());
		// contentName belongs to the cluster-independent part of the config.
		assertNotNull(cfg.getClusterStorageIndependentConfig().getMetaDataStorageConfig("contentName"));
	}
	@Test(expected=R01MConfigLoadException.class)
	public void unknownStorageIsConfigLoadError() throws Exception {
		new R01MSearchMetaDataStorageConfigAPI().getSearchMetaDataStorageConfig("noServer","noDataStore");
	}
}

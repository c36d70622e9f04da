/*
 * Loads the shipped search-engine config through the loader and walks it: default context, the
 * contenidosDB source of context web with its active performer and properties, localized name,
 * clusters, metadata storage location and first indexer.
 */
package com.solmevo.r01k.config.loaders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solmevo.r01m.config.objects.searchengine.R01MSearchEngineConfig;
import com.solmevo.r01m.config.objects.searchengine.R01MSearchSource;
import com.solmevo.r01m.config.objects.searchengine.R01MSearchSourceIndexer;
import org.junit.Test;

/**
 * The search-engine config loaded from the shipped r01kSearchEngineConfig.xml gives its sources,
 * performers and indexers.
 */
public class R01KSearchEngineConfigLoaderTest {
	@Test
	public void loadsSourcesAndPerformersFromShippedConfig() throws Exception {
		R01KSearchEngineConfigLoader loader = new R01KSearchEngineConfigLoader();
		loader.reset();
		R01MSearchEngineConfig cfg = (R01MSearchEngineConfig)loader.loadSearchEngineConfig();
		
		assertEquals("web",cfg.getDefaultContext());
		R01MSearchSource source = cfg.getSearchSourceCfg("web","contenidosDB");
		assertEquals("com.solmevo.r01k.searchorchestrator.searchperformers.R01KDBContentSearchPerformer",source.getActiveSearchPerformer().getImplClassName());
		// Performer properties come back as Strings, so the limit is compared as "10".
		assertEquals("10",source.getActiveSearchPerformer().getProperty("maxFullTextWords"));
		assertEquals("Contenidos",source.getName().get("es"));
		assertTrue(source.getAvailableClusters().containsKey("contenidos"));
		assertEquals("r01Server",source.getSearchMetaDataStorageConfigLocation().getServerOid());
		// The indexers list is untyped, so its first entry is cast to the indexer type before
		// asking whether it is active.
		R01MSearchSourceIndexer indexer = (R01MSearchSourceIndexer)source.getIndexers().get(0);
		assertTrue(indexer.isActive());
		// a source is only seen from its own context
		assertNull(cfg.getSearchSourceCfg("otherContext","contenidosDB"));
		assertEquals(0,cfg.getSearchSources("otherContext").size());
	}
}

/*
 * Calls the loader and search-engine session beans of the running container through a remote JNDI
 * context: config load and reset, the same load through BaseAPI's EJB delegate, stored queries and
 * stored guides. The context is opened once per class and shared by every test; each bean is
 * reached by looking up its home and calling create.
 */
package com.solmevo.r01k.ejb.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solmevo.r01f.TestWebApp;
import com.solmevo.r01f.businessdelegate.BaseAPI;
import com.solmevo.r01k.ejb.services.loaders.R01KLoaderServicesSL;
import com.solmevo.r01k.ejb.services.loaders.R01KLoaderServicesSLHome;
import com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL;
import com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSLHome;
import com.solmevo.r01m.exceptions.R01MSearchStorageException;

import java.util.List;

import javax.naming.Context;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The EJB module of the started application (WEB-INF/ejb-jar.xml, openejb-jar.xml, resources.xml) called as a client
 * JVM does: by the code's JNDI names over ejbd (RemoteInitialContextFactory)
 */
public class R01KEJBModuleTest {
	private static Context _ctx;

	@BeforeClass
	public static void lookupContext() throws Exception {
		_ctx = TestWebApp.ejbContext();
	}
	/**
	 * Looks up the search-engine home under its JNDI name and creates a new bean reference on each
	 * call.
	 */
	private static R01KSearchEngineServicesSL _searchEngine() throws Exception {
		return ((R01KSearchEngineServicesSLHome)_ctx.lookup(R01KSearchEngineServicesSLHome.JNDI_NAME)).create();
	}

	@Test
	public void loaderBeanLoadsAndResetsConfig() throws Exception {
		R01KLoaderServicesSL loader = ((R01KLoaderServicesSLHome)_ctx.lookup(R01KLoaderServicesSLHome.JNDI_NAME)).create();
		assertTrue(loader.loadSearchEngineConfig().getSearchSources().containsKey("contenidosDB"));
		// After reset the next load still finds contenidosDB, so reset does not leave the bean
		// without a config.
		loader.reset();
		assertTrue(loader.loadSearchEngineConfig().getSearchSources().containsKey("contenidosDB"));
	}
	@Test
	public void ejbBusinessDelegateCallsLoaderBean() throws Exception {
		final String url = TestWebApp.ejbdURL();
		// the r01kLoaderServices entry of r01k.properties.xml with the test container's ejbd URL
		R01KLoaderServicesSL bzd = (R01KLoaderServicesSL)new BaseAPI() {
			Object bzd() throws Exception {
				return getEjbBzd(R01KLoaderServicesSL.class.getName(),false,R01KLoaderServicesSLHome.JNDI_NAME,R01KLoaderServicesSLHome.class.getName(),
								 "org.apache.openejb.client.RemoteInitialContextFactory",url,null,null);
			}
		}.bzd();
		assertEquals("web",bzd.loadSearchEngineConfig().getDefaultContext());
	}
	@Test
	public void storedQueries() throws Exception {
		R01KSearchEngineServicesSL se = _searchEngine();
		assertFalse(se.existsQuery("testQry"));
		se.execSaveQuery("testQry","<query oid='testQry'/>");
		// Saving again under an existing oid replaces the stored XML, so the load returns the
		// v='2' version.
		se.execSaveQuery("testQry","<query oid='testQry' v='2'/>");
		assertTrue(se.existsQuery("testQry"));
		assertEquals("<query oid='testQry' v='2'/>",se.execLoadQuery("testQry"));
		try {
			// A null oid is refused with a storage exception rather than a null result.
			se.execLoadQuery(null);
			fail();
		} catch (R01MSearchStorageException stEx) {
			/* oid nulo */
		}
	}
	@Test
	public void storedGuides() throws Exception {
		R01KSearchEngineServicesSL se = _searchEngine();
		// Guides are saved with an oid, a display name and the XML; both load methods return the
		// XML as saved.
		se.execSaveGuide("testGuide1","Guia 1","<guide oid='testGuide1'/>");
		se.execSaveGuide("testGuide2","Guia 2","<guide oid='testGuide2'/>");
		assertEquals("<guide oid='testGuide1'/>",se.execLoadGuide("testGuide1"));
		assertEquals("<guide oid='testGuide2'/>",se.execLoadXMLGuide("testGuide2"));
		// The guide list holds String pairs of oid and name, flattened by _guideDescs into
		// oid=name; entries.
		assertTrue(_guideDescs(se.execLoadGuideList()).contains("testGuide1=Guia 1"));
		se.execDeleteGuide("testGuide1");
		String guides = _guideDescs(se.execLoadGuideList());
		// Deleting one guide leaves the other listed.
		assertFalse(guides.contains("testGuide1"));
		assertTrue(guides.contains("testGuide2=Guia 2"));
	}
	/**
	 * Joins each String[] as [0]=[1];, e.g. {testGuide2, Guia 2} gives testGuide2=Guia 2;; an
	 * empty list gives an empty string.
	 */
	private static String _guideDescs(final List guides) {
		StringBuilder sb = new StringBuilder();
		for (Object guide : guides) sb.append(((String[])guide)[0]).append('=').append(((String[])guide)[1]).append(';');
		return sb.toString();
	}
}

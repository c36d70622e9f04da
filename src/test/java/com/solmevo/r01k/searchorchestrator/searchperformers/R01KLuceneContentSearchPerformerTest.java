/*
 * Runs R01KLuceneContentSearchPerformer against an R01KLuceneSearchServer in this JVM that indexes
 * the monitor files written by R01KLuceneIndexer. The files are written before the server starts.
 * _waitForMonitor then polls until the server has consumed them, and this poll is the only sync
 * point between writing and searching; it is used again after unIndex. The three contents come
 * from R01KAutonomySearchPerformerTest.content, so both engines index the same objects. The second
 * test points a performer at a free port with no server started, to check that the failed call
 * surfaces as R01MSearchPerformerException.
 */
package com.solmevo.r01k.searchorchestrator.searchperformers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solmevo.r01f.TestWebApp;
import com.solmevo.r01f.xml.marshalling.XOManager;
import com.solmevo.r01k.searchorchestrator.indexer.indexers.R01KLuceneIDXProcessorFileSystemImpl;
import com.solmevo.r01k.searchorchestrator.indexer.indexers.R01KLuceneIndexer;
import com.solmevo.r01m.exceptions.R01MSearchPerformerException;
import com.solmevo.r01m.objects.searchengine.query.R01MQueryObject;
import com.solmevo.r01m.objects.searchengine.results.R01MSearchResultItem;
import com.solmevo.r01m.objects.searchengine.results.R01MSearchSourceInitResult;
import com.solmevo.r01m.utils.R01MConstants;

import java.io.File;
import java.util.Properties;

import lucenehost.R01KLuceneSearchServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Lucene engine against the stand-in of the remote Lucene service (stubs/lucenehost) started in-process:
 * the indexer writes the monitor files, the service indexes them and the performer counts, pages,
 * composes the query and sees an unindexed object go; with the service down the performer answers its own error.
 */
public class R01KLuceneContentSearchPerformerTest {
	@Rule public TemporaryFolder _tmp = new TemporaryFolder();
	
	private static final String QUERY = "<query context='web' fullTextSearch='true'><fullText><![CDATA[agua]]></fullText>"
									   + "<clusters><cluster oid='contenidos'/></clusters><families><family oid='informacion'/></families>"
									   + "<presentationProperties><r01PageSize>1</r01PageSize><r01NavBarBlockSize>5</r01NavBarBlockSize></presentationProperties></query>";
	
	/**
	 * The performer URL is the port plus the server's CONTEXT path.
	 */
	private static R01KLuceneContentSearchPerformer _performer(final int port) {
		R01KLuceneContentSearchPerformer performer = new R01KLuceneContentSearchPerformer();
		performer.setSearchPerformerId("lucene");
		performer.setNativeDateFormat("dd/MM/yyyy");
		Properties props = new Properties();
		props.put("url","http://127.0.0.1:" + port + R01KLuceneSearchServer.CONTEXT);
		performer.setProperties(props);
		return performer;
	}
	
	private static void _waitForMonitor(final File monitorDir) throws Exception {
		// Polls up to 50 times, 100 ms apart (about 5 s), while the folder still holds files. The
		// assertion after it makes a slow or stuck server fail the test instead of letting the
		// search run on a half-built index.
		for (int i = 0; i < 50 && monitorDir.list().length > 0; i++) Thread.sleep(100);
		assertEquals(0,monitorDir.list().length);
	}
	
	@Test
	public void indexSearchPageComposeAndUnindex() throws Exception {
		File monitorDir = _tmp.newFolder("monitor");
		int port = TestWebApp.freePort();
		// The server is only built here; start() comes after the files are written.
		R01KLuceneSearchServer server = new R01KLuceneSearchServer(port,monitorDir,_tmp.newFolder("index"),"contentOid");
		try {
			Properties props = new Properties();
			props.put("processorClass",R01KLuceneIDXProcessorFileSystemImpl.class.getName());
			props.put("monitorFilePath",monitorDir.getPath() + File.separator);
			R01KLuceneIndexer indexer = new R01KLuceneIndexer(props);
			indexer.index("contenidos",R01KAutonomySearchPerformerTest.content("c1","Agua del grifo"),0);
			indexer.index("contenidos",R01KAutonomySearchPerformerTest.content("c2","Agua de lluvia"),0);
			indexer.index("contenidos",R01KAutonomySearchPerformerTest.content("c3","Luz"),0);
			// Checked before start(), so the server has not yet consumed any file.
			assertEquals(6,monitorDir.list().length);		// .del + .idx per object
			server.start();
			_waitForMonitor(monitorDir);
			
			R01MQueryObject qry = (R01MQueryObject)XOManager.getObject(R01MConstants.QUERYOBJECT_MAPFILE,QUERY);
			R01KLuceneContentSearchPerformer performer = _performer(port);
			// Without guide elements, init only counts and pages: 2 matches, first page of 1.
			R01MSearchSourceInitResult init = performer.init("s1","es","contenidosLucene",qry,null,false);
			assertEquals(2,init.getPager().getElementCount());
			assertEquals(1,init.getFirstPageItems().length);
			R01MSearchResultItem[] page2 = performer.search("s1","es","contenidosLucene",qry,2,"1","1");
			assertEquals(1,page2.length);
			// The test does not rely on which match ranks first, only that page 2 holds the other
			// one.
			assertTrue(page2[0].getContentOid() + " " + init.getFirstPageItems()[0].getContentOid(),
					   !page2[0].getContentOid().equals(init.getFirstPageItems()[0].getContentOid()));
			// The fuente metadata written by the indexer comes back on the result item.
			assertEquals("EFE",page2[0].getDocumentMetaData().get("fuente"));
			// The full text and the query's cluster and family become required (+) clauses on text
			// and the guide_typo fields.
			assertEquals("+text:agua +(guide_typo_cluster:contenidos) +(guide_typo_family:informacion)",
						 performer.composeSearchQuery(false,"s1","es","contenidosLucene",qry,1,"0","0"));
			
			// Unindexing writes new monitor files, so the test waits again before searching.
			indexer.unIndex("contenidos","c1",0);
			_waitForMonitor(monitorDir);
			// Only c2 is left: c1 is unindexed and c3 never matched agua.
			R01MSearchResultItem[] left = performer.search("s1","es","contenidosLucene",qry,1,"0","9");
			assertEquals(1,left.length);
			assertEquals("c2",left[0].getContentOid());
			assertEquals("Agua de lluvia",left[0].getDocumentName());
		} finally {
			server.stop();
		}
	}
	@Test
	public void serviceDownIsPerformerError() throws Exception {
		R01MQueryObject qry = (R01MQueryObject)XOManager.getObject(R01MConstants.QUERYOBJECT_MAPFILE,QUERY);
		try {
			// No server is started on this port, so the count call fails at the connection.
			_performer(TestWebApp.freePort()).executeCountQuery(false,false,"s1","es","contenidosLucene",qry);
			fail();
		} catch(R01MSearchPerformerException spEx) {
			// Only the text before the accented letter is matched, so the check does not depend on
			// how the non-ASCII characters of the message are encoded.
			assertTrue(spEx.getMessage(),spEx.getMessage().contains("Ha ocurrido un error al realizar una invocaci"));
		}
	}
}

/*
 * Drives R01KAutonomySearchPerformer end to end against an R01KAutonomyServer that runs in this
 * JVM on a port picked by the OS and reads a temporary IDX root. The first test fills that root
 * through R01KAutonomyIndexer and checks the written IDX text. It then runs init, a page-2 search
 * and composeSearchQuery on one performer and one query object, and stops the server in finally so
 * a failed assertion does not leave the port bound. The second test checks that an
 * R01KAutonomyQueryBuilder subclass with its own patterns key and parts leaves the parts of a
 * plain builder unchanged. content() is also used by the Lucene test, so its XML shape binds both.
 */
package com.solmevo.r01k.searchorchestrator.searchperformers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solmevo.r01f.xml.marshalling.XOManager;
import com.solmevo.r01k.searchorchestrator.indexer.indexers.R01KAutonomyIndexer;
import com.solmevo.r01k.searchorchestrator.indexer.indexers.R01KFileSystemAutonomyIDXProcessor;
import com.solmevo.r01m.config.objects.searchmetadatastorage.R01MSearchMetaDataStorageConfig;
import com.solmevo.r01m.objects.searchengine.guide.R01MSearchGuideElement;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableContent;
import com.solmevo.r01m.objects.searchengine.query.R01MQueryObject;
import com.solmevo.r01m.objects.searchengine.results.R01MSearchSourceInitResult;
import com.solmevo.r01m.services.R01MClientFactory;
import com.solmevo.r01m.utils.R01MConstants;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.Properties;

import autonomyhost.R01KAutonomyServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Autonomy engine against the Autonomy stand-in (stubs/autonomyhost) started in-process: the indexer writes
 * the autonomy.idx files through the file-system processor, the stand-in loads them and the performer
 * counts, pages, counts the guide and composes the ACI parameters; a query that matches nothing gives no result.
 */
public class R01KAutonomySearchPerformerTest {
	/**
	 * JUnit makes a new folder for each test and deletes it afterwards, so each test's IDX root
	 * starts empty.
	 */
	@Rule public TemporaryFolder _tmp = new TemporaryFolder();
	
	/**
	 * $TEXT$ appears twice, in the oid and in the full text, and _query replaces both, so "agua"
	 * gives oid qAutonomyagua. Page size 1 makes every page hold one item, which the count and
	 * paging assertions rely on.
	 */
	private static final String QUERY = "<query oid='qAutonomy$TEXT$' context='web' fullTextSearch='true'><fullText><![CDATA[$TEXT$]]></fullText>"
									   + "<clusters><cluster oid='contenidos'/></clusters><families><family oid='informacion'/></families>"
									   + "<presentationProperties><r01PageSize>1</r01PageSize><r01NavBarBlockSize>5</r01NavBarBlockSize></presentationProperties></query>";
	
	/** an indexable news content of family informacion with one Spanish document and its fuente metadata (also the Lucene test's) */
	static R01MIndexableContent content(final String oid,final String docName) throws Exception {
		// Built by unmarshalling XML with the indexable-objects mapping, so it breaks if that
		// mapping changes. Oid c1 gives document c1_es and data file c1_df. The document name
		// becomes the #DRETITLE line, and the metaDataContainer data file carries fuente=EFE,
		// which later assertions read back.
		return (R01MIndexableContent)XOManager.getObject(R01MConstants.INDEXABLEOBJECTS_MAPFILE,
				"<indexableContent oid='" + oid + "' objectType='0'><name><![CDATA[" + oid + "]]></name>"
			  + "<storage><server oid='r01Server'/><dataStore oid='r01DataStore'/></storage>"
			  + "<typo><cluster oid='contenidos'/><family oid='informacion'/><type oid='noticia'/></typo>"
			  + "<documents><indexableDocument oid='" + oid + "_es' language='es' internalName='" + oid + "_es'><name><![CDATA[" + docName + "]]></name>"
			  + "<dataFiles><indexableDataFile oid='" + oid + "_df' metaDataContainer='true'><metaData>"
			  + "<indexableMetaData oid='fuente' type='String'><value><![CDATA[EFE]]></value></indexableMetaData>"
			  + "</metaData></indexableDataFile></dataFiles></indexableDocument></documents></indexableContent>");
	}
	/**
	 * The text is inserted unescaped into both an attribute and a CDATA section, so it must be
	 * plain words without quotes or "]]>".
	 */
	private static R01MQueryObject _query(final String text) throws Exception {
		return (R01MQueryObject)XOManager.getObject(R01MConstants.QUERYOBJECT_MAPFILE,QUERY.replace("$TEXT$",text));
	}
	
	@Test
	public void indexSearchGuideCountAndCompose() throws Exception {
		File idxRoot = _tmp.newFolder("autonomy_index");
		// Port 0 lets the OS choose a free port; getPort() reports the real one for the performer
		// URL.
		R01KAutonomyServer server = new R01KAutonomyServer(0,idxRoot);
		// The server reads the IDX files again on every request, so it can be started before any
		// file exists.
		server.start();
		try {
			Properties idxProps = new Properties();
			// The file-system processor writes under idxRootPath, the same folder the server
			// walks.
			idxProps.put("processorClass",R01KFileSystemAutonomyIDXProcessor.class.getName());
			idxProps.put("idxRootPath",idxRoot.getPath());
			R01KAutonomyIndexer indexer = new R01KAutonomyIndexer(idxProps);
			// c1 and c2 have "Agua" in their names and c3 does not, so a search for agua should
			// count 2.
			indexer.index("contenidos",content("c1","Agua del grifo"),0);
			indexer.index("contenidos",content("c2","Agua de lluvia"),0);
			indexer.index("contenidos",content("c3","Luz"),0);
			// The expected path joins the type oid noticia, the content oid c1, and language es
			// with internal name c1_es. new String uses the platform charset.
			String idx = new String(Files.readAllBytes(new File(idxRoot,"noticia/c1/es_c1_es/autonomy.idx").toPath()));
			// The message is the whole IDX text, so a failure shows what was written.
			assertTrue(idx,idx.contains("#DRETITLE Agua del grifo") && idx.contains("#DREFIELD fuente=\"EFE\"") && idx.contains("#DREFIELD guide_typo_family=\"informacion\""));
			
			R01KAutonomySearchPerformer performer = new R01KAutonomySearchPerformer();
			performer.setSearchPerformerId("autonomy");
			performer.setNativeDateFormat("dd/MM/yyyy");
			Properties props = new Properties();
			// The trailing slash matters: the server drops the first "/" of the path and reads the
			// rest, joined with the query string, as ACI parameters.
			props.put("url","http://127.0.0.1:" + server.getPort() + "/");
			performer.setProperties(props);
			
			// The guide element asks for branch contenidos/porTipologia, element informacion; init
			// fills in its count.
			R01MSearchGuideElement guideEl = (R01MSearchGuideElement)XOManager.getObject(R01MConstants.QUERYOBJECT_MAPFILE,
										"<guideElement branchDefPath='contenidos/porTipologia' elementPathInBranch='informacion' numberOfResults='-1'/>");
			R01MQueryObject qry = _query("agua");
			// init counts the matches (c1 and c2), returns the first page of size 1 and counts the
			// guide element.
			R01MSearchSourceInitResult init = performer.init("s1","es","contenidosAutonomy",qry,new R01MSearchGuideElement[] {guideEl},false);
			assertEquals(2,init.getPager().getElementCount());
			assertEquals(1,init.getFirstPageItems().length);
			// c1 comes first because the server's Relevance sort keeps load order, and the files
			// are walked in sorted path order: noticia/c1 before noticia/c2.
			assertEquals("c1",init.getFirstPageItems()[0].getContentOid());
			assertEquals("Agua del grifo",init.getFirstPageItems()[0].getDocumentName());
			assertEquals("EFE",init.getFirstPageItems()[0].getDocumentMetaData().get("fuente"));
			// Both matches are of family informacion, so the guide element counts 2.
			assertEquals(2,init.getGuideFutureElements()[0].getNumberOfResults());
			// With page size 1, the page-2 request returns the other match, c2.
			assertEquals("c2",performer.search("s1","es","contenidosAutonomy",qry,2,"1","1")[0].getContentOid());
			
			// For page 1 of size 1 the ACI string must hold Start=1&MaxResults=1. The cluster and
			// family of the query become MATCH clauses on the guide_typo fields, and the full text
			// becomes text=agua.
			String aci = performer.composeSearchQuery(false,"s1","es","contenidosAutonomy",qry,1,"0","0");
			assertTrue(aci,aci.startsWith("DatabaseMatch=euskadi_db&XMLMeta=true&Print=ALL") && aci.contains("Start=1&MaxResults=1&sort=Relevance")
						 && aci.endsWith("&fieldText=MATCH{contenidos}:guide_typo_cluster+AND+MATCH{informacion}:guide_typo_family&text=agua"));
			
			// "fuego" matches none of the three names, so init gives null rather than an empty
			// result, here without guide elements.
			assertNull(performer.init("s1","es","contenidosAutonomy",_query("fuego"),null,false));
		} finally {
			server.stop();
		}
	}
	/** the builders of two engines in one session (query clones share the oid) each get their own parts */
	@Test
	public void enginesOfOneSessionKeepTheirOwnParts() throws Exception {
		// Loads the shipped storage config for r01Server/r01DataStore, which
		// composeSearchQueryBasicParts needs.
		R01MSearchMetaDataStorageConfig cfg = R01MClientFactory.getSearchMetaDataStorageConfigAPI().getSearchMetaDataStorageConfig("r01Server","r01DataStore");
		R01MQueryObject qry = _query("nieve");
		// The anonymous builder replaces the patterns key, the pattern properties and the
		// basic-part composition, so its only part is "SELECT".
		R01KBaseSearchQueryBuilder otherEngine = new R01KAutonomyQueryBuilder() {
			@Override protected String executeGetPatternsKey(final String id) { return "other." + id; }
			@Override protected Properties executeObtainQueryBuilderPatterns(final Map props) { Properties p = new Properties(); p.put("other.queryParts","sql"); return p; }
			@Override protected StringBuffer executeComposeBasicQueryPart(final String part,final Map parts,final R01MQueryObject q,final Map c,final Map f,final Map t,final Map m,final Properties p) { return new StringBuffer("SELECT"); }
		};
		assertEquals("SELECT",otherEngine.composeSearchQueryBasicParts(cfg,qry)[0].toString());
		// The plain builder, composed after the other one for the same query, must still end with
		// the Autonomy text part, so the other engine's parts did not leak.
		assertTrue(new R01KAutonomyQueryBuilder().composeSearchQueryBasicParts(cfg,qry)[0].toString().endsWith("&text=nieve"));
	}
}

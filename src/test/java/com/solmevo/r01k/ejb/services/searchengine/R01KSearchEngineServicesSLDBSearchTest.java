/*
 * Drives search sessions on the contenidosDB source through the remote search-engine bean: a query
 * object built from XML opens a session, and the per-source init result gives the pager count and
 * first page. Later calls page with the same query and session id, print the generated SQL, and
 * check that bad input surfaces as the search exceptions somewhere in the cause chain. The bean
 * reference is created once in @BeforeClass and shared by all tests.
 */
package com.solmevo.r01k.ejb.services.searchengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solmevo.r01f.TestWebApp;
import com.solmevo.r01f.util.Pager;
import com.solmevo.r01f.xml.marshalling.XOManager;
import com.solmevo.r01m.exceptions.R01MSearchInitializeException;
import com.solmevo.r01m.exceptions.R01MSearchPerformerException;
import com.solmevo.r01m.objects.searchengine.query.R01MQueryObject;
import com.solmevo.r01m.objects.searchengine.results.R01MSearchResultItem;
import com.solmevo.r01m.objects.searchengine.results.R01MSearchResultItemPublicationInfo;
import com.solmevo.r01m.objects.searchengine.results.R01MSearchSourceInitResult;
import com.solmevo.r01m.objects.searchengine.results.R01MSessionSearchInitResult;
import com.solmevo.r01m.utils.R01MConstants;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Search sessions on the database engine (source contenidosDB) through the search-engine bean over ejbd, on the
 * sample rows of r01k/r01kSchema.sql: "agua" in the family informacion of the cluster contenidos gives 7 documents,
 * in pages of 5 ordered by content name
 */
public class R01KSearchEngineServicesSLDBSearchTest {
	/**
	 * Shared bean reference; every test opens or reuses session ses1 of app r01k, context web,
	 * language es.
	 */
	private static R01KSearchEngineServicesSL _searchEngine;
	
	@BeforeClass
	public static void lookupBean() throws Exception {
		_searchEngine = ((R01KSearchEngineServicesSLHome)TestWebApp.ejbContext().lookup(R01KSearchEngineServicesSLHome.JNDI_NAME)).create();
	}
	/**
	 * Fragment restricting the query to cluster contenidos and family informacion, passed to
	 * _query as its typology part.
	 */
	private static final String CONTENIDOS_INFORMACION = "<clusters><cluster oid='contenidos'/></clusters><families><family oid='informacion'/></families>";
	
	/**
	 * Builds the query XML around the given fragment and unmarshals it with the query-object map
	 * file. The oid comes from the fragment's hashCode, so the same fragment always yields the
	 * same oid; agua is searched both as full text and as a LIKE metadata, with page size and nav
	 * block size 5.
	 */
	private static R01MQueryObject _query(final String typology) throws Exception {
		return (R01MQueryObject)XOManager.getObject(R01MConstants.QUERYOBJECT_MAPFILE,
													"<query oid='q" + typology.hashCode() + "' context='web' fullTextSearch='true'><fullText>agua</fullText>" + typology
												  + "<andMetaData><metaData oid='fullText' operation='LIKE' value='agua'/></andMetaData>"
												  + "<presentationProperties><r01PageSize>5</r01PageSize><r01NavBarBlockSize>5</r01NavBarBlockSize></presentationProperties></query>");
	}
	/**
	 * Opens session ses1 and keeps only the contenidosDB entry of the per-source results, whatever
	 * other sources also answered.
	 */
	private static R01MSearchSourceInitResult _initDB(final R01MQueryObject qry) throws Exception {
		R01MSessionSearchInitResult init = _searchEngine.execInitSession("r01k","web","ses1","es",qry,null,false);
		return (R01MSearchSourceInitResult)init.getSourcesInitResults().get("contenidosDB");
	}
	/**
	 * Joins the document oids in page order with commas, e.g. not0003_es,not0007_es; an empty
	 * array gives an empty string.
	 */
	private static String _oids(final R01MSearchResultItem[] items) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < items.length; i++) sb.append(i > 0 ? "," : "").append(items[i].getDocumentOid());
		return sb.toString();
	}
	
	@Test
	public void initSessionCountsAndReturnsFirstPage() throws Exception {
		// cluster contenidos: the autonomy and lucene sources serve it too, so the JobManager multiplexor runs
		R01MSearchSourceInitResult db = _initDB(_query(CONTENIDOS_INFORMACION));
		// 7 matches with page size 5 make two pages: 5 items on the first and 2 on the second.
		assertEquals(7,db.getPager().getElementCount());
		assertEquals("Contenidos",db.getSourceDetails().getSourceName());
		R01MSearchResultItem[] items = db.getFirstPageItems();
		// Each language version of a content is its own result: not0001 appears as both not0001_es
		// and not0001_eu.
		assertEquals("not0001_es,not0001_eu,not0004_es,not0005_es,not0002_es",_oids(items));
		R01MSearchResultItem first = items[0];
		assertEquals("contenidosDB",first.getSearchSourceOid());
		assertEquals("not0001",first.getContentOid());
		assertEquals("Calidad del agua del grifo",first.getDocumentName());
		assertEquals("noticia",first.getContentTypology().getTypeOid());
		assertEquals("Departamento de Sanidad",first.getDocumentMetaData().get("fuente"));
		// The item carries its details too: source metadata, two structure catalogs, publication
		// info per repository and paths relative to the work area.
		assertEquals(2,first.getStructureCatalogs().size());
		assertEquals("internet",((R01MSearchResultItemPublicationInfo)first.getDocumentPublicationInfo().get(0)).repositoryOid);
		assertEquals("index.html",first.getDocumentMainDataFileDefaultGeneratedFileDocumentRelativePath());
		assertEquals("/noticias/not0001/es_not0001",first.getDocumentWorkAreaRelativePath());
		
		// cluster normativa: only contenidosDB serves it, so the serial multiplexor runs
		assertEquals(2,_initDB(_query("<clusters><cluster oid='normativa'/></clusters>")).getPager().getElementCount());
		// no cluster: the performer takes those of the family
		assertEquals(7,_initDB(_query("<families><family oid='informacion'/></families>")).getPager().getElementCount());
	}
	@Test
	public void getResultsReturnsSecondPage() throws Exception {
		R01MQueryObject qry = _query(CONTENIDOS_INFORMACION);
		// The pager from the init result is moved to page 2, so its first and last element indexes
		// bound the rows requested.
		Pager pager = _initDB(qry).getPager();
		pager.goToPage(2);
		R01MSearchResultItem[] items = _searchEngine.execGetResults("r01k","web","ses1","es","contenidosDB",qry,2,
																	pager.getCurrentPageFirstElement(),pager.getCurrentPageLastElement());
		// Page 2 holds the last 2 of the 7 results, so exactly two items come back.
		assertEquals("not0003_es,not0007_es",_oids(items));
	}
	@Test
	public void querySentenceIsThePagedSQL() throws Exception {
		// The page 2 bounds are passed as the strings 5 and 9.
		String sql = _searchEngine.execGetSearchEngineQuerySentence("r01k","web","ses1","es","contenidosDB",_query(CONTENIDOS_INFORMACION),2,"5","9");
		assertTrue(sql,sql.startsWith("SELECT * FROM (SELECT filas.*,ROWNUM r FROM (SELECT DISTINCT "));
		assertTrue(sql,sql.contains("R01K02T00.OID_FAMILIA_TIPOLOGIA_02 IN ('informacion')"));
		// The outer select keeps ROWNUM up to 10 and r above 5, i.e. rows 6 to 10: first 5 is
		// excluded and last 9 is zero-based, so it becomes 10.
		assertTrue(sql,sql.endsWith("filas WHERE ROWNUM <= 10) WHERE r > 5"));
	}
	@Test
	public void unknownSourceAndQueryWithoutContextEndInTheCodesErrors() throws Exception {
		try {
			// An unknown source oid fails in the performer layer.
			_searchEngine.execGetResults("r01k","web","ses1","es","noSource",_query(CONTENIDOS_INFORMACION),1,"0","4");
			fail();
		} catch (Exception ex) {
			// The bean may wrap the exception, so the check walks the cause chain instead of
			// testing the thrown type.
			_assertCausedBy(ex,R01MSearchPerformerException.class);
		}
		try {
			// An empty query object, without a context, fails session init.
			_searchEngine.execInitSession("r01k","web","ses1","es",new R01MQueryObject(),null,false);
			fail();
		} catch (Exception ex) {
			_assertCausedBy(ex,R01MSearchInitializeException.class);
		}
	}
	/**
	 * Walks th and its causes and returns at the first instance of exClass; if none matches, the
	 * test fails with th's text.
	 */
	private static void _assertCausedBy(final Throwable th,final Class exClass) {
		for (Throwable t = th; t != null; t = t.getCause()) if (exClass.isInstance(t)) return;
		fail(th.toString());
	}
}

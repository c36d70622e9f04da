/*
 * Checks indexing through the remote search-engine bean and reads the effect straight from the H2
 * in-memory database the indexer writes to in the same JVM. Objects are queued, then one process
 * call indexes the queue and returns per-source results, which _results turns into oid OK/KO text
 * for contenidosDB. Immediate index and unindex calls also write files under target for the Lucene
 * and Autonomy indexers, and row counts come from _count, which opens its own connection per
 * query.
 */
package com.solmevo.r01k.searchorchestrator.indexer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solmevo.r01f.TestWebApp;
import com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL;
import com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSLHome;
import com.solmevo.r01m.context.R01MUserContext;
import com.solmevo.r01m.objects.misc.R01MOperationInModelObjectResult;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Indexing through the search-engine bean of the started application (ejbd): queues, queue processing, immediate
 * (un)indexing and the content-server queue manager, with the database indexer of source contenidosDB writing the
 * tables of the indexerConnection DataSource (same JVM: read here through its H2 in-memory database) and its Lucene and
 * Autonomy indexers writing their monitor and IDX files
 */
public class R01KSearchOrchestratorIndexerTest {
	/**
	 * User context passed to every indexing call.
	 */
	private static final R01MUserContext USER = new R01MUserContext("test");
	private static R01KSearchEngineServicesSL _se;

	@BeforeClass
	public static void lookupBean() throws Exception {
		_se = ((R01KSearchEngineServicesSLHome)TestWebApp.ejbContext().lookup(R01KSearchEngineServicesSLHome.JNDI_NAME)).create();
	}
	@Test
	public void queueProcessAndUnIndex() throws Exception {
		_se.execQueueObjectToIndex(USER,"cont0001",0);
		_se.execQueueObjectToIndex(USER,"cont0002",0);
		_se.execQueueObjectToIndex(USER,"cont0002",0);		// ya en la cola
		_se.execQueueObjectToIndex(USER,"nope0009",0);		// no existe en el servidor de contenidos
		// cont0002 is reported once although it was queued twice, results come in queue order, and
		// the unknown nope0009 is KO while the rest are OK.
		assertEquals("cont0001 OK;cont0002 OK;nope0009 KO;",_results(_se.execProcessQueuedObjsToIndex(USER,null,null)));
		// R01K02T00 has one row for each of the two contents, while the rows of R01K04T00 for them
		// number 3.
		assertEquals(2,_count("SELECT COUNT(*) FROM R01K02T00 WHERE OID_OBJETO_INDEXABLE_02 IN ('cont0001','cont0002')"));
		assertEquals(3,_count("SELECT COUNT(*) FROM R01K04T00 WHERE OID_CONTENT_04 IN ('cont0001','cont0002')"));
		assertEquals(1,_count("SELECT COUNT(*) FROM R01K05T00 WHERE OID_DATAFILE_05='cont0001_es_df' AND INITIAL_PAGE_05=1"));
		assertEquals(1,_count("SELECT COUNT(*) FROM R01K07T00 WHERE OID_OBJETO_INDEXABLE_07='cont0001' AND OID_ETIQUETA_07='medioambiente'"));
		assertEquals(1,_count("SELECT COUNT(*) FROM R01K08T00 WHERE OID_DOCUMENT_08='cont0001_es' AND OID_REPOSITORY_08='internet'"));
		assertEquals(1,_count("SELECT COUNT(*) FROM R01K10T00 WHERE OID_DATAFILE_10='cont0002_es_df' AND FUENTE_10='Europa Press' AND FECHA_PUBLICACION_10=DATE '2024-05-06'"));
		// R01K20T00 stays empty, while R01K21T00 gets one row whose message names the failed oid.
		assertEquals(0,_count("SELECT COUNT(*) FROM R01K20T00"));
		assertEquals(1,_count("SELECT COUNT(*) FROM R01K21T00 WHERE MSG_21 LIKE '%nope0009%'"));
		
		_se.execQueueObjectToUnIndex(USER,"cont0002",0);
		// Unindexing goes through the same queue and process call; afterwards the rows of cont0002
		// are gone and those of cont0001 stay.
		assertEquals("cont0002 OK;",_results(_se.execProcessQueuedObjsToIndex(USER,null,null)));
		assertEquals(0,_count("SELECT COUNT(*) FROM R01K04T00 WHERE OID_CONTENT_04='cont0002'"));
		assertEquals(1,_count("SELECT COUNT(*) FROM R01K02T00 WHERE OID_OBJETO_INDEXABLE_02='cont0001'"));
	}
	@Test
	public void inmediateIndexAndUnIndex() throws Exception {
		// The Autonomy IDX file is deleted first, so finding it after indexing shows that this
		// call wrote it.
		File autonomyIdx = new File("target/autonomy_index/decreto/Decreto de ayudas al alquiler de vivienda/es_cont0003_es/autonomy.idx");
		File luceneMonitor = new File("target/lucene/monitor");
		autonomyIdx.delete();
		// The monitor dir may not exist yet, so the baseline is 0 then; later checks compare with
		// this baseline rather than absolute counts, so files left by earlier runs don't matter.
		int monitorFiles = luceneMonitor.isDirectory() ? luceneMonitor.list().length : 0;
		_se.execInmediateIndexObject(USER,"cont0003",0);
		assertTrue(autonomyIdx.isFile());
		assertEquals(monitorFiles + 2,luceneMonitor.list().length);		// .del + .idx del indexador de lucene
		// The int argument differs by object: 0 with content oids, 4 with page0001, and 1 below
		// with the document oid cont0003_es.
		_se.execInmediateIndexObject(USER,"page0001",4);
		assertEquals(2,_count("SELECT COUNT(*) FROM R01K02T00 WHERE OID_OBJETO_INDEXABLE_02 IN ('cont0003','page0001')"));
		// The page gives 2 rows in R01K04T00.
		assertEquals(2,_count("SELECT COUNT(*) FROM R01K04T00 WHERE OID_CONTENT_04='page0001'"));
		_se.execInmediateUnIndexObject(USER,"cont0003",0);
		// The baseline is taken again after the content unindex, so the next check counts only the
		// page's file.
		monitorFiles = luceneMonitor.list().length;
		_se.execInmediateUnIndexObject(USER,"page0001",4);
		assertEquals(monitorFiles + 1,luceneMonitor.list().length);		// .del de la pagina
		assertEquals(0,_count("SELECT COUNT(*) FROM R01K02T00 WHERE OID_OBJETO_INDEXABLE_02 IN ('cont0003','page0001')"));
		assertEquals(0,_count("SELECT COUNT(*) FROM R01K04T00 WHERE OID_CONTENT_04 IN ('cont0003','page0001')"));
		// un documento se indexa a traves de su contenido
		_se.execInmediateIndexObject(USER,"cont0003_es",1);
		assertEquals(1,_count("SELECT COUNT(*) FROM R01K02T00 WHERE OID_OBJETO_INDEXABLE_02='cont0003'"));
		// cont0003 is unindexed again so it is not left indexed after the test.
		_se.execInmediateUnIndexObject(USER,"cont0003",0);
	}
	@Test
	public void contentServerQueueByFilters() throws Exception {
		// The contentServer queue manager takes a filter string that picks the objects processed:
		// typology normativa gives cont0003, a storage filter on comunicacion gives cont0001 and
		// cont0002, and byObj picks cont0002 alone.
		assertEquals("cont0003 OK;",_results(_se.execProcessQueuedObjsToIndex(USER,"contentServer","byObjTypo:normativa-*-*")));
		assertEquals("cont0001 OK;cont0002 OK;",_results(_se.execProcessQueuedObjsToIndex(USER,"contentServer","byObjStorage:*-*-comunicacion-*")));
		assertEquals("cont0002 OK;",_results(_se.execProcessQueuedObjsToIndex(USER,"contentServer","byObj:cont0002-content")));
	}
	//------------------------------------------------------------------------------------------
	private static String _results(final Map results) {
		// Flattens the contenidosDB entry of the per-source results into oid OK; or oid KO; in
		// array order, e.g. cont0001 OK;nope0009 KO;.
		StringBuilder sb = new StringBuilder();
		for (R01MOperationInModelObjectResult r : (R01MOperationInModelObjectResult[])results.get("contenidosDB")) {
			sb.append(r.getObjOid()).append(r.isOperationOK() ? " OK;" : " KO;");
		}
		return sb.toString();
	}
	private static int _count(final String sql) throws Exception {
		// Opens a new connection to the same named in-memory H2 database in Oracle mode;
		// try-with-resources closes the connection, statement and result set on every call.
		try (Connection conx = DriverManager.getConnection("jdbc:h2:mem:r01k;MODE=Oracle;DEFAULT_NULL_ORDERING=HIGH","sa","");
			 PreparedStatement stmt = conx.prepareStatement(sql);
			 ResultSet rs = stmt.executeQuery()) {
			// The query is expected to be a single-value aggregate: only the first column of the
			// first row is read.
			rs.next();
			return rs.getInt(1);
		}
	}
}

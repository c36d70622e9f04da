/*
 * Round-trips a query: XML through the query mapping to R01MQueryObject, back to XML through
 * R01MSearchEngineSessionAPI, and again to an object whose fields are checked. The last assertion
 * compares the two generated XML strings, so serialisation must be stable once a query has passed
 * through the object. The first generated XML is not compared with the hand-written input.
 */
package com.solmevo.r01m.objects.searchengine.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.solmevo.r01f.xml.marshalling.XOManager;
import com.solmevo.r01m.services.R01MSearchEngineSessionAPI;
import com.solmevo.r01m.utils.R01MConstants;

import org.junit.Test;

/**
 * Query del buscador a xml y de vuelta con el mapeo que se distribuye (R01MConstants.QUERYOBJECT_MAPFILE)
 */
public class R01MQueryObjectXMLTest {
	/**
	 * The "&" inside CDATA tests that escaping survives the round trip. Only cluster c2 carries a
	 * guideCondition, so the two clusters must end up in different lists.
	 */
	private static final String QUERY_XML = 
			"<query oid='q1' context='web' fullTextSearch='true' publishedItemsOnly='true'>"
		  +		"<fullText><![CDATA[agua & luz]]></fullText>"
		  +		"<clusters><cluster oid='c1'/>"
		  +				  "<cluster oid='c2'><guideCondition branchDefPath='typo' elementPathInBranch='c2' pathInGuide='0/c2'/></cluster></clusters>"
		  +		"<andMetaData><metaData oid='documentLanguage' operation='EQ' value='es'/></andMetaData>"
		  +		"<publishRepositories><publishRepository oid='inter'/></publishRepositories>"
		  +		"<catalogLabelsAnd><structureCatalog labelOid='l1'/></catalogLabelsAnd>"
		  +		"<presentationProperties><r01PageSize>10</r01PageSize></presentationProperties>"
		  + "</query>";
	
	@Test
	public void queryToXMLAndBack() throws Exception {
		R01MQueryObject qry = (R01MQueryObject)XOManager.getObject(R01MConstants.QUERYOBJECT_MAPFILE,QUERY_XML);
		
		// el xml que usa r01k (ej: performer de lucene) y de vuelta a objeto
		String xml = new R01MSearchEngineSessionAPI().getXMLFromQueryObject(qry);
		R01MQueryObject qry2 = (R01MQueryObject)XOManager.getObject(R01MConstants.QUERYOBJECT_MAPFILE,xml);
		
		assertEquals("q1",qry2.getQueryOid());
		assertEquals("web",qry2.getContext());
		assertEquals("agua & luz",qry2.getFullText());
		assertEquals(true,qry2.isPublishedItemsOnly());
		assertEquals("10",qry2.getPresentationProperty("r01PageSize"));
		// documentLanguage comes from the andMetaData block and is looked up by its oid.
		assertEquals("es",qry2.getMetaData("documentLanguage").getValue());
		assertEquals("inter",((R01MSearchedPublishRepository)qry2.getPublishRepositories().get(0)).getOid());
		assertEquals("l1",((R01MSearchedStructureCatalog)qry2.getCatalogLabelsAnd().get(0)).getLabelOid());
		// las condiciones de la guía se separan del resto
		assertEquals("c1",((R01MSearchedCluster)qry2.getNotGuideContentClusters().get(0)).getOid());
		assertEquals("0/c2",((R01MSearchedCluster)qry2.getGuideContentClusters().get(0)).getGuideCondition().getPathInGuide());
		// The input has no families, so the getter gives null, not an empty list.
		assertNull(qry2.getContentFamilies());
		// Serialising the re-read object must give exactly the same XML as the first pass.
		assertEquals(xml,new R01MSearchEngineSessionAPI().getXMLFromQueryObject(qry2));
	}
}

/*
 * Parses an XML query map into entity-keyed maps of query id to SQL, then checks that its toString
 * output parses back to equal content.
 */
package com.solmevo.r01f.sql.objects;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;

public class R01FQueryMapTest {
	@Test
	public void readsAndPrintsTheQueryMap() {
		R01FQueryMap map = new R01FQueryMap("<queries><entity name='cliente'>"
										  + "<query id='porOid'> SELECT * FROM CLIENTES WHERE OID = ? </query>"
										  + "<query id='recientes'>SELECT * FROM CLIENTES WHERE ALTA &gt; ?</query>"
										  + "</entity><entity name='cuenta'/></queries>");
		// The query text is trimmed: the spaces around the porOid SQL are gone.
		assertEquals("SELECT * FROM CLIENTES WHERE OID = ?",((Map)map.get("cliente")).get("porOid"));
		// toString() gives the same XML form back
		R01FQueryMap printed = new R01FQueryMap(map.toString());
		assertEquals(map.get("cliente"),printed.get("cliente"));
		assertEquals(map.keySet(),printed.keySet());
	}
}

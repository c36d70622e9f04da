/*
 * Runs a round trip on a table through DBManager and QueryExecutor on connection test of r01fweb:
 * create, insert with bound params, grouped select, CLOB update and read by primary-key map, then
 * delete.
 */
package com.solmevo.r01f.sql;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * QueryExecutor y DBManager sobre la conexion 'test' de r01fweb.properties.xml (H2 en memoria, modo Oracle)
 */
public class QueryExecutorTest {

	@Test
	public void queriesAndClob() throws Exception {
		DBManager dbMan = new DBManager("r01fweb","test");
		// The null second argument is the parameter list, which a DDL statement without
		// placeholders does not need.
		dbMan.executeUpdate("CREATE TABLE TESTLOBS (OID VARCHAR2(10) PRIMARY KEY, NUM NUMBER(5), TEXTO CLOB)",null);
		
		QueryExecutor qryExec = new QueryExecutor("r01fweb","test");
		qryExec.executeInsert("INSERT INTO TESTLOBS (OID,NUM,TEXTO) VALUES (?,?,NULL)",Arrays.asList("1",new Integer(7)));
		// filas como Map: columnas en mayusculas, valores String
		List rows = qryExec.executeQuery("SELECT oid, num, COUNT(*) FROM TESTLOBS GROUP BY oid, num");
		assertEquals(1,rows.size());
		Map row = (Map)rows.get(0);
		assertEquals("1",row.get("OID"));
		assertEquals("7",row.get("NUM"));
		// The aggregate column comes back keyed by its expression text, COUNT(*), and its value as
		// the String 1.
		assertEquals("1",row.get("COUNT(*)"));
		
		// The primary key is given as a column-to-value map, here OID=1, to locate the row whose
		// CLOB is written and then read back.
		Map pk = new HashMap();
		pk.put("OID","1");
		dbMan.updateCLOB("TESTLOBS","TEXTO",pk,"Vaya vaya");
		assertEquals("Vaya vaya",qryExec.loadCLOB("TESTLOBS","TEXTO",pk));
		
		qryExec.executeDelete("DELETE FROM TESTLOBS WHERE OID=?",Arrays.asList("1"));
		assertEquals(0,qryExec.executeQuery("SELECT * FROM TESTLOBS").size());
	}
}

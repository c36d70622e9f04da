/*
 * Manual run that prints SQL built by SQLHelpper for the TB_BOLSAS table, then writes, reads,
 * updates and reloads the TEXTO CLOB of the TESTLOBS row whose oid is 1 through DBManager. Each
 * result goes to standard output, and any exception stops the run and prints its stack trace to
 * standard output.
 */
package com.solmevo.r01f.sql;

import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Test 
{
	public static void main(String[] args)
	{	
		try {	
			DBManager dbMan = new DBManager("r01f","test");			
			
			List columns = new ArrayList();
			columns.add("BOLSA_ID");
			columns.add("BOLSA_DESCRIPCION");
			
			List tables = new ArrayList();
			tables.add("TB_BOLSAS");
				
			System.out.println(
					SQLHelpper.composeSelect(columns,tables,null,null,false,false)
					);
			
			// DBDataListCreator is a non-static inner class, so it can only be created through an
			// enclosing SQLHelpper instance.
			SQLHelpper.DBDataListCreator dbDataListCreator = (new SQLHelpper()).new DBDataListCreator();
			// The same column-value list feeds both the UPDATE and the INSERT below.
			dbDataListCreator.addDBData("BOLSA_ID","1");
			dbDataListCreator.addDBData("BOLSA_DESCRIPCION","asdfasdf");
			List data = dbDataListCreator.getDBDataList();
			System.out.println(SQLHelpper.composeUpdate(data, "TB_BOLSAS", "A='B'"));
			System.out.println(SQLHelpper.composeInsert(data, "TB_BOLSAS"));
			
			Map pk = new HashMap();
			pk.put("oid","1");
			
			Writer writer = dbMan.getCLOBWriter("TESTLOBS","TEXTO",pk);
			writer.write("AAAAA BBBBB CCCCC");
			writer.close();
			
			Reader reader = dbMan.getCLOBReader("TESTLOBS","TEXTO",pk);
			int c = -1;
			// read() returns -1 at end of stream, so the loop prints each character until then.
			do {
				c = reader.read();
				if (c >= 0) System.out.print((char)c);
			} while (c >= 0);
			reader.close();			
	
			System.out.println("\r\n--------->");
			// Replaces the CLOB text written above, so loadCLOB should print the new value.
			dbMan.updateCLOB("TESTLOBS","TEXTO",pk,"Vaya vaya");
			System.out.println(dbMan.loadCLOB("TESTLOBS","TEXTO",pk));

						
		}
		catch(Exception ex) {
			ex.printStackTrace(System.out);			
		}
		
	}
}

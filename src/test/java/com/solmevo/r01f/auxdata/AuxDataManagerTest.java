/*
 * Checks that AuxDataManager.getAuxData turns an app code, a data set name and name/value variable
 * pairs into a code-to-name map. The three cases cover a set read from a text file, one read by a
 * database query, and one whose loader has no loader properties.
 */
package com.solmevo.r01f.auxdata;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;

public class AuxDataManagerTest {

	@Test
	public void dataFromTheConfiguredFileLoader() throws Exception {
		// filePath: src/test/resources/$appCode$/$dataSet$_$lang$.txt, dividerChar '='
		Map m = AuxDataManager.getAuxData("r01ftest","provincias",new String[][] {{"lang","es"}});
		assertEquals(3,m.size());
		assertEquals("Gipuzkoa",m.get("20"));
	}

	@Test
	public void dataFromTheConfiguredDataBaseLoader() throws Exception {
		// sql: SELECT CODE,NAME FROM AUX_PAISES WHERE LANG=$lang$ (the variable goes as a parameter)
		Map m = AuxDataManager.getAuxData("r01ftest","paises",new String[][] {{"lang","eu"}});
		assertEquals(1,m.size());
		assertEquals("Frantzia",m.get("FR"));
	}

	@Test
	public void loaderWithoutLoaderProperties() throws Exception {
		// The 'fijos' set still resolves to a keyed map without loader properties; only the entry
		// for key "2" is checked, not the size.
		Map m = AuxDataManager.getAuxData("r01ftest","fijos",new String[][] {{"lang","es"}});
		assertEquals("texto-2",m.get("2"));
	}
}

package com.solmevo.r01f.auxdata;

import com.solmevo.r01f.util.StringMap;

import java.util.Map;
import java.util.Properties;

/**
 * Loader de pruebas
 */
public class TestAuxDataLoaderImpl
  implements AuxDataLoader {
	
	//--------------------------------------------------------------------------------------------------
	// LOAD
	//--------------------------------------------------------------------------------------------------	
	/**
	 * Devuelve un conjunto fijo de datos de prueba
	 *  @param theAppCode codigo de la aplicacion 
	 * 	@param dataSetOid oid
	 *  @param props Properties
	 */
	public Map load(final String theAppCode,final String dataSetOid, final Properties props) {
		// Fixed data: keys "0".."3" map to "texto-0".."texto-3"; the arguments are ignored.
		int numElements = 4;
		String[][] theArray = new String[numElements][2];
		for (int j=0;j<numElements;j++) {
			theArray[j]=new String[]{Integer.toString(j),(new StringBuffer("texto-")
																		.append(Integer.toString(j))).toString()};
		}
		StringMap sm = new StringMap(theArray);
		return sm;
	}
}

package com.solmevo.r01f.rpcdispatcher.search;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Clase abstracta del engine de la busqueda
 **/
public abstract class AbstractSearchPersist {
	/**
	 * Dado el objeto de consulta y los parametros de busqueda nos devuelve
	 * el total de elemntos que cumple la busqueda.... se hace la query pero 
	 * en modo de count()
	 * @param inBusqueda
	 * @param inParams
	 * @return
	 */
	public abstract long getTotalResultElementsCount(final String inBusqueda,
													 final Map inParams,final int pageSize) throws SearchException;
	/**
	 * Dado el objeto de consulta, los parametros de busqueda, el primer elemento desde el que
	 *  consultar y el ultimo nos devuelve el listado de resultado dentro de ese rango
	 * @param inBusqueda
	 * @param inParams
	 * @return
	 */
	public abstract List getSearchResults(final String inBusqueda,
										 final Map inParams,
										 final String inFirstElement,final String inLastElement) throws SearchException;
	/**
	 * Mete en un objeto StringBuffer el toString() de todos los parametros pasados en el Map
	 * @param inParams
	 * @return
	 */    
    protected String printParametersDebugInfo (final Map inParams) {
    	// ==============================================================================
    	// - DEBUG de los parametros introducidos
    	// ==============================================================================    	
		if (inParams != null) {
			// Each non-null parameter text becomes one line ending in CRLF, so an empty map gives
			// an empty string rather than the "[Params null]" marker.
			StringBuffer sb = new StringBuffer();
			SearchParameter currParam = null;
			String currParamText = null;

			Iterator it = inParams.values().iterator();
			while (it.hasNext()) { 
				// Values are cast to SearchParameter, so a map holding any other type fails here
				// with ClassCastException.
				currParam = (SearchParameter)it.next();
				if (currParam != null) {
					currParamText = currParam.toString();
					
					// A parameter whose toString() returns null is skipped instead of appending
					// the text "null".
					if (currParamText != null) sb.append(currParamText + "\r\n");
				} // fin del current param existe
			} // fin del while 

			return sb.toString();
		}
		else {
			// A null map is reported with this marker so the log can tell it apart from an empty
			// one.
			return "[Params null]";
		}
    }
	
}

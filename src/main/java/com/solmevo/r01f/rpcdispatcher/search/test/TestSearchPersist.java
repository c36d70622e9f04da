package com.solmevo.r01f.rpcdispatcher.search.test;

import com.solmevo.r01f.rpcdispatcher.search.AbstractSearchPersist;
import com.solmevo.r01f.rpcdispatcher.search.SearchException;
import com.solmevo.r01f.rpcdispatcher.search.SearchParameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Persistencia de la busqueda de ejemplo: busca en una lista de elementos que tiene en memoria
 * los que contienen el texto del parametro 'texto' (sin parametro, todos).
 * Cada resultado es un Map con la clave 'titulo' (la celda de la pagina de resultados).
 */
public class TestSearchPersist
     extends AbstractSearchPersist {

	public static final int NUM_ELEMENTS = 25;
	/**
	 * The list is built once and shared by all instances, and results hold these same Map objects.
	 */
	private static final List _elements = new ArrayList();
	static {
		for (int i = 1; i <= NUM_ELEMENTS; i++) {
			Map element = new HashMap();
			element.put("titulo","Elemento " + i);
			_elements.add(element);
		}
	}

	public long getTotalResultElementsCount(final String inBusqueda,final Map inParams,final int pageSize) throws SearchException {
		// pageSize plays no part here, because the count is the total number of matches.
		return _find(inParams).size();
	}
	public List getSearchResults(final String inBusqueda,final Map inParams,
								 final String inFirstElement,final String inLastElement) throws SearchException {
		List found = _find(inParams);
		// los limites son los indices (base 0) que guarda el paginador: [primero,siguiente pagina)
		int first = inFirstElement != null ? Integer.parseInt(inFirstElement) : 0;
		// Bounds are clamped to the number of matches: for example, first 20 and last 25 with 22
		// matches return elements 20 and 21.
		int last = inLastElement != null ? Integer.parseInt(inLastElement) : found.size();
		return new ArrayList(found.subList(Math.min(first,found.size()),Math.min(last,found.size())));
	}
	private static List _find(final Map inParams) {
		SearchParameter texto = inParams != null ? (SearchParameter)inParams.get("texto") : null;
		// getValue() compone la condicion (descripcion LIKE 'valor'): aqui se busca el valor entre comillas
		String cond = texto != null ? texto.getValue() : null;
		// The match is a case-sensitive substring, so '2' finds Elemento 2, 12 and 20 to 25. An
		// empty value matches every element.
		String value = cond != null ? cond.substring(cond.indexOf('\'') + 1,cond.lastIndexOf('\'')) : "";
		List outFound = new ArrayList();
		for (int i = 0; i < _elements.size(); i++) {
			Map element = (Map)_elements.get(i);
			if (((String)element.get("titulo")).indexOf(value) >= 0) outFound.add(element);
		}
		return outFound;
	}
}

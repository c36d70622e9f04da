package com.solmevo.r01f.rpcdispatcher.search.test;

import com.solmevo.r01f.rpcdispatcher.RPCContext;
import com.solmevo.r01f.rpcdispatcher.RPCException;
import com.solmevo.r01f.rpcdispatcher.search.Search;
import com.solmevo.r01f.rpcdispatcher.search.SearchParameter;
import com.solmevo.r01f.rpcdispatcher.search.SearchParameters;
import com.solmevo.r01f.rpcdispatcher.search.SearchRPCExec;

/**
 * Modulo RPC 'busqueda' de ejemplo: search(searchID,texto) y la paginacion de SearchRPCExec
 * sobre TestSearchPersist; los resultados se presentan en /busqueda.jsp (tag search).
 */
public class TestSearchRPCExec
     extends SearchRPCExec {

	public static final int PAGE_SIZE = 5;

	public String service() throws RPCException {
		return "TestSearchRPCExec: search, buscadorNextPg, buscadorPrevPg, buscadorPg";
	}
	public void initialize(final RPCContext context) throws RPCException {
	}
	public Search getSearchObject(final String inSearchID) throws RPCException {
		// A new Search with page size 5 is built on each call, so the 25 test elements fill 5
		// pages.
		return new Search(PAGE_SIZE,new TestSearchPersist());
	}
	public String getSearchSessionVariableName(final String inSearchID) throws RPCException {
		// Each search gets its own session key, for example r01fSearch.s1 for searchID s1.
		return "r01fSearch." + inSearchID;
	}
	public String getSearchResultsPresentationPage(final String inSearchID) throws RPCException {
		return "/busqueda.jsp";
	}
	/**
	 * Los parametros de la busqueda son el texto que deben contener los elementos (vacio: todos)
	 */
	public SearchParameters getSearchParameters(final String inSearchID,final String inSearchParams) throws RPCException {
		SearchParameters params = new SearchParameters();
		// Missing or empty text adds no parameter, so every element is returned.
		if (inSearchParams != null && inSearchParams.length() > 0) {
			params.addParameter("texto","Texto",SearchParameter.OPERATOR_LIKE,inSearchParams);
		}
		return params;
	}
}

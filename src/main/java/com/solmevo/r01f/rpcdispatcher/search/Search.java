package com.solmevo.r01f.rpcdispatcher.search;

import com.solmevo.r01f.util.Pager;

import java.util.List;
import java.util.Map;

/**
 * Clase para  la gestion de los criterios de busqueda y los resultados, los objetos de este tipo 
 * deben ser guardados en sesion para ser usados por los objetos que efectuan acciones (peticiones, ajax, etc) 
 * sobre estos objetos
 */
public class Search  {

	//------------------------------------------------------------------------------
	//------------------------------------------------------------------- atributos
	/**
	 * Objeto de persistencia de la busqueda... este objeto se ha inicializado a parte de 
	 * este para tener un proceso de busqueda independiente un objeto
	 * de este tipo
	 */
	private AbstractSearchPersist busquedaPersist = null;
	
	/**
	 * Lista de parametros con los que se ha iniciado la busqueda
	 */
	public Map paramsBusqueda = null;
	
	/**
	 * Gestor de las paginas (numero de paginas, ir a la siguiente y a la anterior)
	 */
	public Pager paginas;	
	
	/**
	 * Contenido de los resultados de la busqueda 
	 */
	public List resultados;
	
	/**
	 * Numero de elementos por pagina
	 */
	private int pageSize = 10;
	
	//------------------------------------------------------------------------------
	//--------------------------------------------------------------------- metodos
	/**
	 * Inicializa el objeto de busqueda de resultados
	 * @param inPageSize
	 */
	public Search(final int inPageSize, final AbstractSearchPersist inBuscadorPersist) {
		// Zero or negative page sizes are rejected up front because the Pager is built from this
		// value on every initSearch.
		if (inPageSize <= 0 ) throw new IllegalArgumentException("Tama\ufffdo de pagina no permitido");
		pageSize = inPageSize;
		busquedaPersist = inBuscadorPersist;
	}//Buscador
	
	//------------------
	//----PARAMETROS----
	//------------------	
	/**
	 * Asigna los parametros de la busqueda
	 * @param inParamsBusqueda
	 */
	public void setParams (final SearchParameters inParamsBusqueda) {
		// The field is typed as Map but only SearchParameters can be assigned through here.
		paramsBusqueda = inParamsBusqueda;
	}
	
	//--------------------
	//----INICIALIZACION----
	//--------------------
	/**
	 * Inicializar una busqueda sin establecer los parametros de busqueda
	 * @param inSearchID
	 * @throws SearchException
	 */
	public void initSearch (final String inSearchID) throws SearchException {
		// Both checks run before the results are cleared, so a failed call leaves the previous
		// results and pager untouched.
		if (this.paramsBusqueda == null) throw new SearchException("No se han establecido los parametros de busqueda");
		if (this.busquedaPersist == null) throw new SearchException("No se ha inicializado la capa de persistencia de la b\ufffdsqueda!!");
		
		// Contenido devuelto
		resultados = null;

		// The count is fetched once per init; later page moves reuse this pager and do not count
		// again.
		long totalElements = busquedaPersist.getTotalResultElementsCount(inSearchID,paramsBusqueda,pageSize);
		// Sets de paginado...guardamos los id's luego se seleccionan con n-id's para acceder a la lista y de ahi obtenemos
		// no cargamos los paginas al principio porqie si hay muchas nos comemos la memoria
		paginas = new Pager(pageSize);
		
		// Otra opcion es coger todas las paginas y cogerlas de una en una.. despues generar la lista 
		for (long i = 0; i < totalElements; i++) {
			// The pager stores these strings, and doSearch casts them back to String when passing
			// the page bounds.
			paginas.addPageElement(Long.toString(i));
		}//for
	}//initSearch
	
	/**
	 * Inicializar una busqueda estableciendo los parametros de busqueda
	 * @param inSearchID
	 * @param inParams
	 * @throws SearchException
	 */
	public void initSearch (final String inSearchID,final SearchParameters inParams) throws SearchException {
		// Parameters are set first because initSearch(String) refuses to run without them.
		setParams(inParams);
		initSearch(inSearchID);
	}
	
	/**
	 * Lanza la busqueda
	 * @param inSearchID
	 * @return
	 * @throws SearchException
	 */
	public List doSearch (final String inSearchID) throws SearchException {
		if (this.busquedaPersist == null) throw new SearchException("No se ha inicializado la capa de persistencia de la b\ufffdsqueda, aunque ya se ha llamado a initSearch() y no ha fallado... en algun momento se hace null la capa de b\ufffdsqueda!!!");
		
		// Before any initSearch there is no pager, so null is returned and resultados keeps its
		// previous value.
		if (paginas == null) {
			return null;
		}//if
		else {
			// The range runs from the current page's first index to the next page's first index,
			// both as strings, and the persistence layer decides how to read the bounds.
			this.resultados = this.busquedaPersist.getSearchResults(inSearchID,paramsBusqueda,
																(String)paginas.getCurrentPageFirstElement(),
																(String)paginas.getNextPageFirstElement());
			return this.resultados;
		}//else
	}		
	
}//Search

package com.solmevo.r01f.rpcdispatcher.search;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.rpcdispatcher.RPCContext;
import com.solmevo.r01f.rpcdispatcher.RPCException;
import com.solmevo.r01f.rpcdispatcher.RPCExec;

/**
 * Clase para gestionar todas las clases de tipo search
 */
public abstract class SearchRPCExec
	 extends RPCExec {

	//-------------------------------------------------------------------------------- metodos
	public SearchRPCExec() {		
	}
	public SearchRPCExec(final RPCContext otherContext) {
		super(otherContext);
	}

	/**
	 * Obtener el objeto Search referente al ID de la busqueda
	 * @param inSearchID El ID de la busqueda, para saber que tipo de objeto Search devolver
	 * @return
	 */
	public abstract Search getSearchObject(String inSearchID) throws RPCException;
	
	/**
	 * Obtener el nombre de la variable de session para guardar. esto lo tenemos que hacer aqui porque
	 * extendemos... y si queremos tener o mas clases extendiendo esto haria falta 
	 * @param inSearchID
	 * @return
	 * @throws RPCException
	 */
	public abstract String getSearchSessionVariableName(String inSearchID) throws RPCException;
	
	/**
	 * Obtener el nombre de la pagina en donde se estan mostrando los resultados, tenemos que asignar la pagina nosotros
	 * A esto lo tenemos que hacer aqui porque extendemos...
	 * @param inSearchID
	 * @return
	 * @throws RPCException
	 */
	public abstract String getSearchResultsPresentationPage(String inSearchID) throws RPCException;
	
	/**
	 * Dado el ID de la busqueda y los nombres enlazados de los parametros, se construira el objeto
	 * con el que se trabajara o su identificador en la base de datos
	 * @param inSearchID El ID de la busqueda, para saber que tipo de objeto Busqueda devolver
	 * @return
	 */
	public abstract SearchParameters getSearchParameters(String inSearchID,String inSearchParams) throws RPCException;
	
	/**
	 * Se preparara el buscador y se lanzaran las busquedas
	 * Efectua el lanzamiento de una busqueda
	 * @param inSearchID Identificador de la busqueda que se va a lanzar
	 * @param inSearchParams nombres de los parametros de la busqueda
	 */
	public void search (final String inSearchID,final String inSearchParams) throws RPCException{		

		// Obtener el objeto Search de la busqueda
		Search buscador = getSearchObject(inSearchID);

		// A null Search is turned into an RPCException before parameters are built or anything
		// goes into the session.
		if (buscador == null)
		    throw new RPCException(this.rpcContext,"Error al inicializar la busqueda, el buscador devuelto es nulo");

		try {
			R01FLog.to("r01f.rpcSearch").fine("Inicializando busqueda '" + inSearchID + "' con los parametros: " + inSearchParams);
			
		    SearchParameters searchParams = getSearchParameters(inSearchID,inSearchParams);
		    
		    // initSearch counts and builds the pager, and only then can doSearch load the first
		    // page.
		    buscador.initSearch(inSearchID,searchParams);
		    buscador.doSearch(inSearchID);
		}
		catch (SearchException srchEx) {
		    // Only the text of the SearchException is passed on, not the exception itself.
		    throw new RPCException(this.rpcContext,srchEx.toString());
		}//catch

		// Guardamos el buscador en session
		this.rpcContext.getSession(true).setAttribute(getSearchSessionVariableName(inSearchID),buscador);

		// A la pagina de presentacion de resultados
		this.rpcContext.targetPage = this.getSearchResultsPresentationPage(inSearchID);		
	}	
	
	/** 
	 * Lleva al buscador a preparar la siguiente pagina
	 * @throws RPCException
	 */
	public void buscadorNextPg(final String inSearchID) throws RPCException {
		try {
			// getSession(false) does not create a session, so an expired session only logs and
			// skips paging.
			if (this.rpcContext.getSession(false) != null) {
				R01FLog.to("r01f.rpcSearch").fine("Ir a la siguiente P\ufffdgina de la b\ufffdsqueda '" + inSearchID + "'");
				Search buscador = (Search)this.rpcContext.getSession(false).getAttribute(getSearchSessionVariableName (inSearchID));
				// If there is no stored search, nothing happens and the results page is shown
				// unchanged.
				if (buscador != null) {
					// The pager moves first so that doSearch reads the range of the new page.
					buscador.paginas.goToNextPage();
					buscador.doSearch(inSearchID);
				}
			}//if 
			else {
				R01FLog.to("r01f.rpcSearch").fine("Se ha perdido la sesi\ufffdn, no se puede ir a la siguiente P\ufffdgina de la b\ufffdsqueda '" + inSearchID + "'");
			}//else			
		}
		catch (SearchException srchEx) {
		    throw new RPCException(this.rpcContext,srchEx.toString());
		}//catch
		
		// A la pagina de presentacion de resultados
		this.rpcContext.targetPage = this.getSearchResultsPresentationPage(inSearchID);
	}
	
	/**
	 * Llevar al buscador a preparar la pagina pageNumber
	 * @throws RPCException
	 */
	public void buscadorPg(final String inSearchID,final int pageNumber) throws RPCException {
		try {
			if (this.rpcContext.getSession(false) != null) {
				R01FLog.to("r01f.rpcSearch").fine("Ir a la p\ufffdgina '" + pageNumber + "' de la b\ufffdsqueda '" + inSearchID + "'");

				Search buscador = (Search)this.rpcContext.getSession(false).getAttribute(getSearchSessionVariableName (inSearchID));
				if (buscador != null) {
					// How out-of-range page numbers are handled is left to Pager.goToPage.
					buscador.paginas.goToPage(pageNumber);
					buscador.doSearch(inSearchID);
				}
			}//if
			else {
				R01FLog.to("r01f.rpcSearch").fine("Se ha perdido la sesi\ufffdn, no se puede ir a la P\ufffdgina de la b\ufffdsqueda '" + inSearchID + "'");
			}//else			
		}
		catch (SearchException srchEx) {
		    throw new RPCException(this.rpcContext,srchEx.toString());
		}//catch

		// A la pagina de presentacion de resultados
		this.rpcContext.targetPage = this.getSearchResultsPresentationPage(inSearchID);
	}

	/** 
	 * Lleva al buscador a preparar la pagina anterior
	 * @throws RPCException
	 */
	public void buscadorPrevPg(final String inSearchID) throws RPCException {
		try {
			if (this.rpcContext.getSession(false) != null) {
			    R01FLog.to("r01f.rpcSearch").fine("Ir a la anterior P\ufffdgina de la b\ufffdsqueda '" + inSearchID + "'");
		
			    Search buscador = (Search)this.rpcContext.getSession(false).getAttribute(getSearchSessionVariableName (inSearchID));
			    
			    if (buscador != null) {
			    	// Same order as the other moves: change the page, then fetch it, with the
			    	// results stored in the session object.
			    	buscador.paginas.goToPrevPage();
			    	buscador.doSearch(inSearchID);
			    }
			}//if 
			else {
			    R01FLog.to("r01f.rpcSearch").fine("Se ha perdido la sesi\ufffdn, no se puede ir a la P\ufffdgina anterior de la b\ufffdsqueda '" + inSearchID + "'");
			}//else			
		}
		catch (SearchException srchEx) {
		    throw new RPCException(this.rpcContext, srchEx.toString());
		}//catch

		// A la pagina de presentacion de resultados
		this.rpcContext.targetPage = getSearchResultsPresentationPage(inSearchID);
	}
	
}//SearchRPCExec

package com.solmevo.r01m.config.objects.searchengine;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Configuracion del buscador (fichero r01kSearchEngineConfig.xml): origenes de busqueda
 * con sus performers de busqueda e indexadores
 */
public class R01MSearchEngineConfig 
  implements Serializable {
	private static final long serialVersionUID = 1L;
///////////////////////////////////////////////////////////////////////////////////////////////
// MIEMBROS
///////////////////////////////////////////////////////////////////////////////////////////////
	private String _defaultContext;
	private Map _searchSources;			// Map<String oid,R01MSearchSource>

///////////////////////////////////////////////////////////////////////////////////////////////
// GET
///////////////////////////////////////////////////////////////////////////////////////////////
	public String getDefaultContext() {
		return _defaultContext;
	}
	public Map getSearchSources() {
		// Returns the stored map itself, not a copy.
		return _searchSources;
	}
	/**
	 * @param context el contexto del buscador
	 * @return los origenes de busqueda del contexto (oid -> origen); null si no hay origenes
	 */
	public Map getSearchSources(final String context) {
		// Returns null only when no sources are configured at all. Otherwise it returns a new map,
		// which is empty when nothing matches.
		if (_searchSources == null) return null;
		Map outSources = new HashMap();
		for (Iterator it = _searchSources.values().iterator(); it.hasNext(); ) {
			R01MSearchSource currSource = (R01MSearchSource)it.next();
			// A null context never matches, and a source without a context is never returned.
			if (context != null && context.equals(currSource.getContext())) outSources.put(currSource.getOid(),currSource);
		}
		return outSources;
	}
	/**
	 * @param context el contexto del buscador
	 * @param searchSourceOid el oid del origen
	 * @return la configuracion del origen o null si no existe en el contexto
	 */
	public R01MSearchSource getSearchSourceCfg(final String context,final String searchSourceOid) {
		// Looks up by oid first. A source that exists under another context still yields null.
		if (_searchSources == null || searchSourceOid == null) return null;
		R01MSearchSource source = (R01MSearchSource)_searchSources.get(searchSourceOid);
		return source != null && context != null && context.equals(source.getContext()) ? source : null;
	}
}

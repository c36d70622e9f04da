package com.solmevo.r01m.objects.searchengine.indexer;

import java.util.Map;

/**
 * Página de portal a indexar: se indexa como un contenido cuyos documentos son las páginas de cada idioma
 */
public class R01MIndexablePortalPage 
     extends R01MIndexableContent {
	private static final long serialVersionUID = 3151626085476404875L;

	/**
	 * @return las páginas de cada idioma (oid -> R01MIndexablePortalLangPage): son los documentos de la página
	 */
	public Map getLangPages() {
		// The same map as getDocuments, not a copy; its values are the language pages.
		return getDocuments();
	}
}

package com.solmevo.r01m.objects.searchengine.indexer;

/**
 * Página de portal en un idioma: es un documento de la página de portal
 */
public class R01MIndexablePortalLangPage 
     extends R01MIndexableDocument {
	/**
	 * Adds nothing to R01MIndexableDocument; only the type marks a language page.
	 */
	private static final long serialVersionUID = 3151626085476404876L;
}

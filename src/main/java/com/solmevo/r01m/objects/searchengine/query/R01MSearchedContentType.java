package com.solmevo.r01m.objects.searchengine.query;

/**
 * Tipo de contenido por el que se busca
 */
public class R01MSearchedContentType 
     extends R01MBaseSearchedTypoObj {
	private static final long serialVersionUID = 3151626085476404813L;

	public R01MSearchedContentType() {
		super();
	}
	/**
	 * The oid is passed to the typology base class constructor, which this class adds nothing to.
	 */
	public R01MSearchedContentType(final String newOid) {
		super(newOid);
	}
}

package com.solmevo.r01m.objects.searchengine.query;

/**
 * Familia de tipología por la que se busca
 */
public class R01MSearchedFamily 
     extends R01MBaseSearchedTypoObj {
	private static final long serialVersionUID = 3151626085476404812L;

	public R01MSearchedFamily() {
		super();
	}
	/**
	 * The oid is passed to the typology base class constructor, which this class adds nothing to.
	 */
	public R01MSearchedFamily(final String newOid) {
		super(newOid);
	}
}

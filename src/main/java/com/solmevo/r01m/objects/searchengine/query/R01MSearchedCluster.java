package com.solmevo.r01m.objects.searchengine.query;

/**
 * Cluster de tipología por el que se busca
 */
public class R01MSearchedCluster 
     extends R01MBaseSearchedTypoObj {
	private static final long serialVersionUID = 3151626085476404811L;

	public R01MSearchedCluster() {
		super();
	}
	/**
	 * The oid is passed to the typology base class constructor, which this class adds nothing to.
	 */
	public R01MSearchedCluster(final String newOid) {
		super(newOid);
	}
}

package com.solmevo.r01m.objects.searchengine.query;

/**
 * MetaDato por el que se ordenan los resultados (order: ASC / DESC)
 */
public class R01MSearchedOrderByMetaData 
     extends R01MBaseSearchedTypoObj {
	private static final long serialVersionUID = 3151626085476404815L;

	/**
	 * Not set by the constructor, so null unless a caller assigns it.
	 */
	public String order;		// ASC / DESC

	public R01MSearchedOrderByMetaData() {
		super();
	}
}

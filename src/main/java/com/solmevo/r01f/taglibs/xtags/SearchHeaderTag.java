package com.solmevo.r01f.taglibs.xtags;

import com.solmevo.r01f.taglibs.xtags.objects.SearchRowData;

/**
 * Declares only a package-visible rowData field; all behaviour comes from BaseSearchRowTag.
 */
public class SearchHeaderTag
	 extends BaseSearchRowTag {

	private static final long serialVersionUID = 1L;

	SearchRowData rowData; 
	
}

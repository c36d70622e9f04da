/*
 * Public-field holder for a row's link and its list of cells.
 */
package com.solmevo.r01f.taglibs.xtags.objects;

import java.util.List;

public class SearchRowData {
	public String href;
	public List cells;
}

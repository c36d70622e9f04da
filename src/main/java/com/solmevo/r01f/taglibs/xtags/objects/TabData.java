/*
 * Holder filled by TabTag and read by TabsTag: the tab name, its menu label and its captured HTML.
 */
package com.solmevo.r01f.taglibs.xtags.objects;

public class TabData {
	public String name;
	public String menuText;
	public String tabHtml;
}

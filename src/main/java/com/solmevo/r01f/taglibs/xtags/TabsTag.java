/*
 * Collects the tabs declared in its body and writes them out as one HTML block, followed by a
 * script that builds a Tabs object for them. doStartTag creates an empty list and includes the
 * body, so each nested TabTag appends its TabData straight to the package-visible tabs field.
 * doEndTag then builds the markup from that list, writes it to the page and drops the list. The
 * menu cell, the content cell and the script each walk the same list in the same order, so menu
 * links, content rows and script arguments match by position and by name.
 */
package com.solmevo.r01f.taglibs.xtags;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.taglibs.util.ResponseUtils;
import com.solmevo.r01f.taglibs.xtags.objects.TabData;
import com.solmevo.r01f.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class TabsTag 
	 extends TagSupport {

/***************************************************************************
*								 PROPERTIES								   *					    	
***************************************************************************/
	private static final long serialVersionUID = -2766430330716694537L;

	private String _name = "r01Tabs";
	private String _menuPosition = "Left";
	/**
	 * Package-visible so nested TabTag instances can add to it; it exists only between doStartTag
	 * and doEndTag.
	 */
	List tabs;
 
/***************************************************************************
*							  		METHODS						  		   *					    	
***************************************************************************/
	public void release() {
		super.release();
		
		// limpiamos
		_name = "r01Tabs";
		// Restoring the defaults matters because the container may reuse a tag instance, which
		// would otherwise keep the last page's attribute values.
		_menuPosition = "Left";
		tabs = null;		 
	}
	/**
	 * doStartTag() es llamado al empezar el tag.
	 */	
	public int doStartTag() {		
		R01FLog.to("r01f.xTags").info("Abriendo XTag:Tabs");
		tabs = new ArrayList();
		return TagSupport.EVAL_BODY_INCLUDE;
	}
	
	
	public int doEndTag() throws JspException {
		R01FLog.to("r01f.xTags").info("Cerrando XTag:Tabs");
		ResponseUtils.write(pageContext,_composeHtml());
		// Clearing the list after writing keeps a reused instance from carrying this page's tabs
		// into its next use.
		tabs = null;
		return TagSupport.EVAL_PAGE;
	} 
 
	private String _composeHtml() {
		StringBuffer sb = new StringBuffer();
		
		sb.append("<div id='tabs" + StringUtils.capitalizeFirstLetter(_name) + "'>\r\n");
		sb.append("<table align='center' width='100%'>\r\n"); 

		// The setter turns any other value into Left, so one of these four branches always
		// matches, ignoring case. Left and Right put the menu and the content side by side in one
		// row, in opposite orders. Top and Bottom give each of them its own row.
		if (_menuPosition.equalsIgnoreCase("Left")) {
			sb.append("\t<tr valign='top'>\r\n");
			sb.append(_composeMenuHtml());
			sb.append(_composeTabsHtml());
			sb.append("\t</tr>\r\n");
		}else if (_menuPosition.equalsIgnoreCase("Right")) {
			sb.append("\t<tr valign='top'>\r\n");
			sb.append(_composeTabsHtml());
			sb.append(_composeMenuHtml());			
			sb.append("\t</tr>\r\n");
		}else if (_menuPosition.equalsIgnoreCase("Top")) {
			sb.append("\t<tr valign='top'>\r\n");
			sb.append(_composeMenuHtml());							
			sb.append("\t</tr>\r\n");
			sb.append("\t<tr valign='top'>\r\n");
			sb.append(_composeTabsHtml());
			sb.append("\t</tr>\r\n");
		}else if (_menuPosition.equalsIgnoreCase("Bottom")) {
			sb.append("\t<tr valign='top'>\r\n");
			sb.append(_composeTabsHtml());
			sb.append("\t</tr>\r\n");
			sb.append("\t<tr valign='top'>\r\n");
			sb.append(_composeMenuHtml());							
			sb.append("\t</tr>\r\n");
		}

		sb.append("\t</table>\r\n");
		sb.append("</div>\r\n");

		sb.append(_composeJavaScript());
		
		return sb.toString();
	}

	private String _composeMenuHtml() {
		StringBuffer sb = new StringBuffer();
		
		String menuWidth = "10%";
		// A side menu takes 10% of the row, while a menu on its own row above or below spans 100%.
		if (_menuPosition.equalsIgnoreCase("Top") || _menuPosition.equalsIgnoreCase("Bottom")) menuWidth="100%";
		
		sb.append("<td width='" + menuWidth + "'>\r\n");
		sb.append("\t<table width='100px' class='r01TabsMenuBox'>\r\n");
		Iterator it = tabs.iterator();
		while (it.hasNext()) {
			TabData currTabData = (TabData)it.next();
			// The link id joins "menu", the group name and the tab name, so two tab groups on one
			// page need different names to keep their ids apart. The onClick calls selectTab on
			// the same "oTabs" variable that the script declares.
			String tabMenuId = "menu" + StringUtils.capitalizeFirstLetter(_name) + StringUtils.capitalizeFirstLetter(currTabData.name);
			sb.append("\t\t<tr align='left' ><td><a id='" + tabMenuId + "' class='r01TabsMenuOptHigh' href='#' onClick='oTabs" + StringUtils.capitalizeFirstLetter(_name) + ".selectTab(\"" + StringUtils.capitalizeFirstLetter(currTabData.name) + "\")'>" + currTabData.menuText + "</a></td></tr>\r\n");			
		}
		
		sb.append("\t</table>\r\n");
		sb.append("</td>\r\n");
		return sb.toString();
	}
	private String _composeTabsHtml() {
		StringBuffer sb = new StringBuffer();
		sb.append("<td width='100%'>\r\n");
		sb.append("\t<table width='100%'>\r\n");
		Iterator it = tabs.iterator();
		while (it.hasNext()) {
			TabData currTabData = (TabData)it.next();
			// Row ids follow the same pattern with a "tab" prefix, so each content row pairs with
			// the menu link of the same tab name.
			String tabRowId = "tab" + StringUtils.capitalizeFirstLetter(_name) + StringUtils.capitalizeFirstLetter(currTabData.name);
			sb.append("\t\t<tr id='" + tabRowId + "'><td>" + currTabData.tabHtml + "</td></tr>\r\n");
		}
		sb.append("\t</table>\r\n");		
		sb.append("</td>\r\n");
		return sb.toString();
	}
	private String _composeJavaScript() {
		StringBuffer paramsSb = new StringBuffer();
		paramsSb.append("'" + StringUtils.capitalizeFirstLetter(_name) + "'");
		paramsSb.append(",");
		Iterator it = tabs.iterator();
		while (it.hasNext()) {
			TabData currTabData = (TabData)it.next();
			paramsSb.append("'" + StringUtils.capitalizeFirstLetter(currTabData.name) + "'");
			// A comma is written only when another tab follows, so for tabs "a" and "b" the
			// arguments are the group name, then both tab names, with no trailing comma.
			if (it.hasNext()) paramsSb.append(",");
		}
		StringBuffer sb = new StringBuffer();		
		sb.append("<script>\r\n");
		String objName = "oTabs" + StringUtils.capitalizeFirstLetter(_name);
		sb.append("\tvar " + objName + " = new Tabs(" + paramsSb.toString() + ");\r\n");
		// The first tab in declaration order is selected at load; with no tabs the call is
		// skipped, since get(0) would fail.
		if (tabs.size() > 0) sb.append("\t" + objName + ".selectTab('" + StringUtils.capitalizeFirstLetter(((TabData)tabs.get(0)).name) + "');\r\n");
		sb.append("</script>\r\n");
		return sb.toString();
	}
/***************************************************************************
*								GETTERS & SETTERS						   *					    	
***************************************************************************/
	public String getName() {
		return _name;
	}
	public void setName(String name) {
		_name = name;
	}
	public String getMenuPosition() {
		return _menuPosition;
	}
	public void setMenuPosition(String menuPosition) {		
		// Null and unknown values both fall back to Left. Accepted values keep the case they were
		// given, which is why every later comparison ignores case.
		if (menuPosition == null) { 
			_menuPosition = "Left";
		}else if (menuPosition.equalsIgnoreCase("Top") || menuPosition.equalsIgnoreCase("Bottom") || menuPosition.equalsIgnoreCase("Left") || menuPosition.equalsIgnoreCase("Right")) {
			_menuPosition = menuPosition;
		}else {
			_menuPosition = "Left";
		}
	}
}

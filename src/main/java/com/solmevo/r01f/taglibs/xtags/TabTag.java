/*
 * Captures the body of one tab as a string and hands it to the enclosing TabsTag, which renders
 * every tab when it closes. doStartTag asks for a buffered body, and doAfterBody packs the name,
 * the menu text and the buffered HTML into a TabData and appends it to the parent's tabs list.
 * doEndTag only logs. The parent must have started first so that its list exists, which the
 * nesting of the tags provides.
 */
package com.solmevo.r01f.taglibs.xtags;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.taglibs.xtags.objects.TabData;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class TabTag 
     extends BodyTagSupport {
/***************************************************************************
*								 PROPERTIES								   *					    	
***************************************************************************/
	private static final long serialVersionUID = 4172078875829634987L;
 	/**
 	 * Both attributes are optional; when they are null, doAfterBody puts defaults on the TabData
 	 * and leaves these fields unchanged.
 	 */
 	private String _name;
 	private String _menuText;
 
/***************************************************************************
*							  		METHODS						  		   *					    	
***************************************************************************/
	
	public void release() {
		super.release();
		
		_name = null;
		_menuText = null;
	}
	/**
	 * doStartTag() es llamado al empezar el tag.
	 */	
	public int doStartTag() {
		R01FLog.to("r01f.xTags").info("Abriendo XTag:Tab");
		// Buffering the body is what lets doAfterBody read it back through
		// getBodyContent().getString().
		return BodyTag.EVAL_BODY_BUFFERED;					
	}

	public int doAfterBody() throws JspException {
		TabData tabData = new TabData();
		
		tabData.name = this._name;
		tabData.menuText = this._menuText;
		tabData.tabHtml = getBodyContent().getString();
		
		//---> Buscamos el tag Tabs
		try {
			TabsTag parentTabs = (TabsTag)super.findAncestorWithClass(this,TabsTag.class);
			if (parentTabs != null) {
				// The default name is the tab's position, because the list holds only the tabs
				// already added: the first unnamed tab gets "0" and the third tab gets "2".
				if (tabData.name == null) tabData.name = Integer.toString(parentTabs.tabs.size());
				if (tabData.menuText == null) tabData.menuText = "-menuText no definido-";
				parentTabs.tabs.add(tabData);
			}else {
				throw new JspTagException("Un tag 'tab' debe ir dentro de un tag 'tabs'. Revisa el codigo fuente");	
			}
		}catch (ClassCastException ccstEx) {
			throw new JspTagException("Un tag 'tab' debe ir dentro de un tag 'tabs'. Revisa el codigo fuente");
		}catch (NullPointerException nullEx) {
			throw new JspTagException("Un tag 'tab' debe ir dentro de un tag 'tabs'. Revisa el codigo fuente");		
		}		
		// SKIP_BODY stops after one evaluation, so each tab adds one TabData.
		return BodyTag.SKIP_BODY;
	}
	
	public int doEndTag() {
		R01FLog.to("r01f.xTags").info("Cerrando XTag:Tab");
		return BodyTag.EVAL_PAGE;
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
	public String getMenuText() {
		return _menuText;
	}
	public void setMenuText(String menuText) {
		_menuText = menuText;
	}
}

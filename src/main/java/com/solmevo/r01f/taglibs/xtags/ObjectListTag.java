/*
 * Wraps a nested list of objects in a div whose id is the full path. When JavaScript generation is
 * on, it also inserts an object-list node into the XTag tree held in the page-scope attribute
 * XTAG_CURROBJECT. doStartTag attaches the new node to the current object and makes it current, so
 * nested tags attach below it; doEndTag restores the parent, so start and end must pair up.
 */
package com.solmevo.r01f.taglibs.xtags;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.taglibs.util.ResponseUtils;
import com.solmevo.r01f.taglibs.xtags.objects.XTag;
import com.solmevo.r01f.taglibs.xtags.objects.XTagConstants;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.PageContext;


public class ObjectListTag extends BaseXTag

{

    private static final long serialVersionUID = 8852634239759253362L;

	public ObjectListTag()
	{
		_tagType = XTagConstants.TAG_OBJECTLIST;
	}
	
	public void release()
	{
		super.release();
	}
	
	public int doStartTag() throws JspException
	{
		R01FLog.to("r01f.xTags").info("Abriendo XTAG:ObjectList '" + _fullPathName + "'");		

		if (_generateJS)
		{
			XTag xTag = new XTag(_xmlElemName, _fullPathName, XTagConstants.TAG_OBJECTLIST, _check, false, false);
			
			// An enclosing tag must already have set the current object; without one the tag fails
			// instead of building a detached node.
			XTag parentXTag = (XTag)pageContext.getAttribute("com.solmevo.r01f.taglibs.xtags.XTAG_CURROBJECT", PageContext.PAGE_SCOPE);
			if (parentXTag == null)
					throw new JspTagException("Un tag ObjectList debe ser hijo de un ObjectTag");
			if (parentXTag != null)  parentXTag.addChildXTag(xTag);

			pageContext.setAttribute("com.solmevo.r01f.taglibs.xtags.XTAG_CURROBJECT", xTag, PageContext.PAGE_SCOPE);
		}
		
		if (_generateHTML)ResponseUtils.write(pageContext,"<div id=\"" + _fullPathName + "\">");
		
		// The opening div is written before body buffering starts, so it lands in the enclosing
		// output ahead of the body.
		return EVAL_BODY_BUFFERED;
	}

	public int doEndTag() throws JspException
	{
		R01FLog.to("r01f.xTags").info("Cerrando XTAG:ObjectList'" + _fullPathName + "'");		
		try
		{
			// The buffered body is copied out first, so the closing div written below follows it.
			bodyContent.writeOut(this.pageContext.getOut());
			
			if (_generateJS)
			{
				XTag currXTag = (XTag)pageContext.getAttribute("com.solmevo.r01f.taglibs.xtags.XTAG_CURROBJECT", PageContext.PAGE_SCOPE);
				// Restores the parent recorded on the current node; a missing attribute or a value
				// that is not an XTag surfaces as the NullPointerException or ClassCastException
				// caught below.
				pageContext.setAttribute("com.solmevo.r01f.taglibs.xtags.XTAG_CURROBJECT", currXTag.parentXTag, PageContext.PAGE_SCOPE);
			}
		}
		catch (IOException ioEx)
		{
			throw new JspTagException(ioEx.getMessage());
		}
		catch (NullPointerException nullEx)
		{
			throw new JspTagException("Error al cerrar el tag ObjectListTag, comprueba el codigo fuente: " + nullEx.getMessage());
		}
		catch (ClassCastException  ccstEx)
		{
			throw new JspTagException("Error al cerrar el tag ObjectListTag, comprueba el codigo fuente: " + ccstEx.getMessage());
		}
		
		if (_generateHTML)  ResponseUtils.write(pageContext,"</div>");
		
		return (EVAL_PAGE);
	}

	
}

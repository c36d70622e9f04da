/*
 * Renders a checklist container and describes its XML mapping to the client script. When HTML
 * generation is on, doStartTag opens a div whose id is the full path name. doAfterBody writes the
 * buffered body out once, and doEndTag closes the div. When JS generation is on, doEndTag also
 * registers an XTag of type TAG_CHECKLIST with three virtual children. Those children say which
 * XML element holds each item, its value and its text, and whether value and text are attributes.
 */
package com.solmevo.r01f.taglibs.xtags;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.taglibs.util.ResponseUtils;
import com.solmevo.r01f.taglibs.xtags.objects.XTag;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;

public class CheckList
     extends BaseXTag {
	private static final long serialVersionUID = 6119875286571410086L;

	private String _childXMLElemName;

	private String _valueXMLElemName;
	private boolean _valueIsAttribute;
	private String _textXMLElemName;
	private boolean _textIsAttribute;
	
	
	/**
	 * By default the value is read as an attribute and the text as an element; release restores
	 * exactly these defaults so a reused instance starts the same way.
	 */
	public CheckList() {
		super();
		
		_valueIsAttribute = true;
		_textIsAttribute = false;
	}
	@Override
	public void release() {
		super.release();
		
		_valueXMLElemName = null;
		_valueIsAttribute = true;
		_textXMLElemName = null;
		_textIsAttribute = false;
	}
	
	@Override
	public int doStartTag() throws JspException {
		R01FLog.to("r01f.xTags")
					 .info("Abriendo XTAG:CheckList '" + this._fullPathName + "'");
		
		if (_generateHTML) {
			ResponseUtils.write(this.pageContext,
								  "<div id=\"" + _fullPathName + "\">");
		}
		
		// The body is buffered so doAfterBody can write it inside the div opened here.
		return EVAL_BODY_BUFFERED;			
	}
	@Override
	public int doAfterBody() throws JspException {		
		try {
			JspWriter out = this.bodyContent.getEnclosingWriter();
			
			out.println(this.getBodyContent().getString());
			
			this.bodyContent.writeOut(this.pageContext.getOut());
			
			R01FLog.to("r01f.xTags")
						 .finest(this.getBodyContent().getString());
			
			// Returning SKIP_BODY means the body is evaluated only once.
			return SKIP_BODY;
		} catch (IOException ioEx) {
			throw new JspTagException("Error al escribir el tag 'CheckList': " + ioEx.toString());
		}
	}
	@Override
	public int doEndTag() throws JspException {		
		R01FLog.to("r01f.xTags")
					 .info("Cerrando XTAG:CheckList '" + this._fullPathName + "'");
		
		if (_generateHTML) {
			ResponseUtils.write(this.pageContext,
								  "</div>");
		}
		
		// The div is closed before registration, so the generated HTML is complete whatever JS
		// settings apply.
		if (_generateJS) {
			XTag checkListXTag = new XTag(this.getXmlElemName(),
							this._fullPathName,
							Constants.TAG_CHECKLIST,
							this._check,
							this._isAttribute,
							this._isCDATA);
			// The item child is never an attribute, while the value and text children take their
			// attribute flags from the tag's settings.
			checkListXTag.addChildXTag(this.getChildXMLElemName(),
										 			"-elem-",
										 			Constants.TAG_VIRTUAL,
										 			null,
										 			false,
										 			false);
			checkListXTag.addChildXTag(this.getValueXMLElemName(),
										 			"-value-",
										 			Constants.TAG_VIRTUAL,
										 			null,
										 			this._valueIsAttribute,
										 			false);
			checkListXTag.addChildXTag(this.getTextXMLElemName(),
										 			"-text-",
										 			Constants.TAG_VIRTUAL,
										 			null,
										 			this._textIsAttribute,
										 			false);

			this._registerChildTag(checkListXTag);  
		}
		
		return EVAL_PAGE;		
	}
	public String getChildXMLElemName() {
		return _childXMLElemName;
	}
	public void setChildXMLElemName(String x) {
		this._childXMLElemName = x;
	}
	public String getValueXMLElemName() {
		// With no explicit name, the value lives under "value", which is an attribute by default.
		if (_valueXMLElemName == null) { return "value"; }
		return _valueXMLElemName;
	}
	public void setValueXMLElemName(final String x) {
		this._valueXMLElemName = x;
	}
	public boolean getValueIsAttribute() {
		return _valueIsAttribute;
	}
	public void setValueIsAttribute(final boolean x) {
		this._valueIsAttribute = x;
	}

	public String getTextXMLElemName() {
		// With no explicit name, the text falls back to the item element's name, e.g.
		// childXMLElemName "opt" alone makes the text come from element "opt".
		if (_textXMLElemName == null) { return _childXMLElemName; }
		return _textXMLElemName;
	}
	public void setTextXMLElemName(final String x) {
		this._textXMLElemName = x;
	}
	public boolean getTextIsAttribute() {
		return _textIsAttribute;
	}
	public void setTextIsAttribute(final boolean x) {
		this._textIsAttribute = x;
	}
}

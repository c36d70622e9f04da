/*
 * Renders one checklist option as a checkbox input followed by a hidden input that carries the
 * option's display text. doStartTag fixes the id and name to "element" before composing the
 * markup, so the attribute helpers see those values. Both value and text are HTML-escaped, and
 * null is written as an empty string. The tag never evaluates a body, and doEndTag only logs.
 */
package com.solmevo.r01f.taglibs.xtags;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.taglibs.util.ResponseUtils;
import com.solmevo.r01f.taglibs.xtags.objects.XTagConstants;
import com.solmevo.r01f.util.StringUtils;

import javax.servlet.jsp.JspException;

public class CheckOption 
	 extends BaseXTagWithEvents {
	private static final long serialVersionUID = 4490652057352332416L;

	private String _value  = null;
	private String _text   = null;
	private boolean _checked  = false;
	
	
	public CheckOption() {
		super();
		_tagType = Constants.TAG_CHECKOPTION;
	}
	@Override
	public void release() {
		super.release();
		
		_value  = null;
		_text = null;
		_checked  = false;
	}
	
	@Override
	public int doStartTag() throws JspException {
		// Each option gets the same id and name, whatever the page set.
		setId("element");
		setName("element");  
		
		R01FLog.to("r01f.xTags")
					 .info("Abriendo XTAG:CheckOption '" + this._fullPathName + "'");
		
		// With HTML generation off nothing is written, though the id and name are still
		// overwritten above.
		if (!_generateHTML) return SKIP_BODY;
		  
		StringBuffer sb = new StringBuffer();
		sb.append(this._composeTag());
		
		ResponseUtils.write(pageContext,
							  sb.toString());
		
		return SKIP_BODY;			
	}
	
	protected String _composeTag() {
		StringBuffer sb = new StringBuffer();
		
		sb.append("<input type=\"checkbox\"");
		sb.append(_prepareXTagAttrs());
		sb.append(_prepareCommonAttrs());
		// The value is escaped through the escape tables, e.g. "a<b" becomes "a&lt;b".
		sb.append(" value=\"" + ( _value == null ? "" : StringUtils.filterChars(_value,XTagConstants.htmlToEscapeChars,XTagConstants.htmlEscapedChars)) + "\"");
		sb.append(_prepareNavigationAttrs());
		// checked is emitted as a bare attribute, and only when true.
		if (_checked) sb.append(" checked");
		sb.append(_prepareStyles());
		sb.append(_prepareEventHandlers());
		sb.append("/>");
		
		// Hidden field holding the option's text, identified by the path name plus "TXT"
		sb.append("<input type=\"hidden\" id=\"" + _fullPathName + "TXT\" value=\"" + (_text == null ? "" : StringUtils.filterChars(_text,XTagConstants.htmlToEscapeChars,XTagConstants.htmlEscapedChars)) + "\"/>");
		
		return sb.toString();
	}
	@Override
	public int doAfterBody() {
		return SKIP_BODY;
	}
	@Override
	public int doEndTag() {		
		R01FLog.to("r01f.xTags")
					 .info("Cerrando XTAG:CheckOption '" + this._fullPathName + "'");
		
		return EVAL_PAGE;	
	}
	public boolean getChecked() {
		return _checked;
	}
	public void setChecked(final boolean isChecked) {
		this._checked = isChecked;
	}
	public String getValue() {
		// Getters return "" instead of null, matching what the markup writes for unset fields.
		if (_value == null) { return ""; }
		return _value;
	}
	public void setValue(String value) {
		this._value = value;
	}
	public String getText() {
		if (_text == null) return "";
		return _text;
	}
	public void setText(String text) {
		this._text = text;
	}
}

/*
 * Renders an HTML select element from a Map of options. doStartTag writes the opening tag and
 * every option, doAfterBody passes the buffered body through, and doEndTag closes the element.
 * doEndTag also registers an XTag description with the base class when _generateJS is set. Keys
 * and values may be Strings or objects read through a named public field. The preselected option
 * is chosen by comparing keys with _selectedOptions and _defaultOption.
 */
package com.solmevo.r01f.taglibs.xtags;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.taglibs.util.ResponseUtils;
import com.solmevo.r01f.taglibs.xtags.objects.XTag;
import com.solmevo.r01f.taglibs.xtags.objects.XTagConstants;
import com.solmevo.r01f.util.StringUtils;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;

public class SelectTag
extends BaseXTagWithEvents {

	private static final long serialVersionUID = 1186462654441444129L;


	/**
	 * Matched case-insensitively against each key, but only checked when _selectedOptions is
	 * non-null.
	 */
	private String _defaultOption;

	/**
	 * Keys become option values and mapped values become option text; option order follows the
	 * map's iteration order.
	 */
	private Map _options;

	private String _keySrcPropertyName;

	private String _valueSrcPropertyName;

	private String _firstOption;

	/**
	 * Expected to be a List when _multiple is set and a String otherwise; any other type is
	 * replaced by null during rendering.
	 */
	private Object _selectedOptions;

	private int _selectedIndex = -7821;

	/**
	 * Any non-null value turns on the multiple attribute; its content is not read.
	 */
	private String _multiple;

	/**
	 * Element names used only when building the XTag in doEndTag; the key name falls back to "cod"
	 * through its getter.
	 */
	private String _valueXMLElemName;

	private boolean _valueIsAttribute = false;

	private String _keyXMLElemName;

	private boolean _keyIsAttribute = true;

	public SelectTag() {
		super();
		_tagType = XTagConstants.TAG_SELECT;
	}
	public void release() {
		super.release();
		_defaultOption 			= null;
		_options 				= null;
		_keySrcPropertyName 	= null;
		_valueSrcPropertyName 	= null;
		_firstOption 			= null;
		_selectedOptions 		= null;
		_selectedIndex 			= -7821;
		_multiple				= null;
		_valueXMLElemName 		= null;
		_valueIsAttribute 		= false;
		_keyXMLElemName 		= null;
		_keyIsAttribute 		= true;
	}
	public int doStartTag()
	throws JspException {

		R01FLog.to("r01f.xTags").info(new StringBuffer().append("Abriendo XTAG:Select '").append(_fullPathName).append("'").toString() );

		// EVAL_BODY_BUFFERED sends the body into bodyContent, which doAfterBody then copies out.
		if (_generateHTML) {
			ResponseUtils.write(pageContext,_composeSelectTag());
		}
		return EVAL_BODY_BUFFERED;
	}

	/**
	 * Attribute groups are appended in a fixed order, and the start tag is closed before the
	 * options are added.
	 */
	private String _composeSelectTag()
	throws JspException {
		StringBuffer sb = new StringBuffer();
		sb.append("<select");

		sb.append(_prepareXTagAttrs());
		sb.append(_prepareCommonAttrs());
		if (_multiple!=null) sb.append (" multiple=\"true\"");
		sb.append(_prepareNavigationAttrs());
		sb.append(_prepareStyles());
		sb.append(_prepareEventHandlers()) ;

		sb.append(">");

		// This option has no value attribute, so by HTML rules its text is what gets submitted.
		if (_firstOption!=null) {
			sb.append("<option>" + _firstOption + "</option>");
		}
		if (_options!=null) {
			Object oKey;
			Object oVal;
			String key;
			String value;
			for (Iterator it = _options.keySet().iterator();it.hasNext();) {
				oKey = it.next();
				oVal = _options.get(oKey);

				key = _obtainString(oKey,_keySrcPropertyName);
				value = _obtainString(oVal,_valueSrcPropertyName);

				sb.append("<option");

				if (key == null) sb.append(" value=\"" + null + "\"");
				else 	sb.append(" value=\"" + StringUtils.filterChars(key,XTagConstants.htmlToEscapeChars,XTagConstants.htmlEscapedChars) + "\"");

				// Without a key or a selection object no option is marked, and _defaultOption is
				// ignored too.
				if (key!=null && _selectedOptions!=null) {
					if (_multiple!=null) {
						// Resetting the field changes it for the remaining options as well, so
						// after a type mismatch only _defaultOption can still match.
						if (!(_selectedOptions instanceof List)) _selectedOptions = null;
						List selected = (List)_selectedOptions;
						if ( (selected!=null && selected.contains(key)) ||
							(_defaultOption!=null && key.equalsIgnoreCase(_defaultOption)) ) {
							sb.append(" selected='selected'");
						}
					}
					else {
						if (!(_selectedOptions instanceof String)) _selectedOptions = null;
						String selected = (String)_selectedOptions;
						if ( (selected!=null && selected.equalsIgnoreCase(key)) ||
							(_defaultOption!=null && key.equalsIgnoreCase(_defaultOption)) ) {
							sb.append(" selected=\"selected\"");
						}
					}
				}
				sb.append(">");
				sb.append(StringUtils.filterChars(value,XTagConstants.htmlToEscapeChars,XTagConstants.htmlEscapedChars));
				sb.append("</option>");
			}
		}
		return sb.toString();
	}

	/**
	 * Strings are returned as they are; any other object has the public field named srcProperty
	 * read by reflection and cast to String. A missing or inaccessible field becomes a
	 * JspTagException naming the field and the class.
	 */
	private String _obtainString(Object obj,
			String srcProperty)
	throws JspTagException {
		try {
			if (obj instanceof String) {
				return (String)obj;
			} else {
				Object objField = obj.getClass().getField(srcProperty).get(obj);
				return (String)objField;
			}
		} catch (NoSuchFieldException nsfEx) {
			throw new JspTagException("No se puede listar el objeto, no se encuentra el miembro " + srcProperty + " en la clase " + obj.getClass().getName() + " " + nsfEx.getMessage());
		} catch (IllegalAccessException illAccEx) {
			throw new JspTagException("No se puede listar el objeto, acceso ilegal al miembro " + srcProperty + " de la clase " + obj.getClass().getName() + " " + illAccEx.getMessage());
		}
	}
	public int doAfterBody()
	throws JspException {
		try {
			JspWriter out = bodyContent.getEnclosingWriter();
			out.println(getBodyContent().getString());
			bodyContent.writeOut(pageContext.getOut());
			R01FLog.to("r01f.xTags").finest(getBodyContent().getString());
		} catch (IOException ioEx) {
			throw new JspTagException("Error al escribir el tag 'Select': " + ioEx.getMessage());
		}
		// SKIP_BODY means the body is evaluated only once.
		return SKIP_BODY;
	}
	public int doEndTag()
	throws JspException {
		R01FLog.to("r01f.xTags").info(new StringBuffer().append("Cerrando XTAG:Select '").append(_fullPathName).append("'").toString() );

		if (_generateHTML) {
			ResponseUtils.write(pageContext,"</select>");
		}
		// An attribute-style select registers itself directly; otherwise an XTag is built with a
		// "-key-" child and, if a value element name is set, a "-selectText-" child.
		if (_generateJS) {
			if (_isAttribute) {
				_registerChildTag();
			}
			else {
				XTag selectXTag = new XTag(	this.getXmlElemName(),
											_fullPathName,
											XTagConstants.TAG_SELECT,
											_check,_isAttribute,_isCDATA);

				selectXTag.addChildXTag(this.getKeyXMLElemName(),
										"-key-",
										0,null,_keyIsAttribute,false);
				if (this.getValueXMLElemName()!=null) {
					selectXTag.addChildXTag(this.getValueXMLElemName(),
											"-selectText-",
											0,null,_valueIsAttribute,false);
				}

				_registerChildTag(selectXTag);
			}
		}
		return EVAL_PAGE;
	}
	public String getMultiple() {
		return _multiple;
	}
	public void setMultiple(final String x) {
		this._multiple = x;
	}
	public String getDefaultOption() {
		return _defaultOption;
	}
	public void setDefaultOption(final String x) {
		_defaultOption = x;
	}
	public Map getOptions() {
		return _options;
	}
	public void setOptions(final Map x) {
		_options = x;
	}
	public String getKeySrcPropertyName() {
		return _keySrcPropertyName;
	}
	public void setKeySrcPropertyName(final String x) {
		_keySrcPropertyName = x;
	}
	public String getValueSrcPropertyName() {
		return _valueSrcPropertyName;
	}
	public void setValueSrcPropertyName(final String x) {
		_valueSrcPropertyName =  x;
	}
	public String getFirstOption() {
		return _firstOption;
	}
	public void setFirstOption(final String x) {
		_firstOption = x;
	}
	public Object getSelectedOptions() {
		return _selectedOptions;
	}
	public void setSelectedOptions(final Object x) {
		_selectedOptions = x;
	}
	public int getSelectedIndex() {
		return _selectedIndex;
	}
	public void setSelectedIndex(final int x) {
		_selectedIndex = x;
	}

	public String getValueXMLElemName() {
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

	public String getKeyXMLElemName() {
		if (_keyXMLElemName == null) return "cod";
		else return _keyXMLElemName;
	}
	public void setKeyXMLElemName(final String x) {
		this._keyXMLElemName = x;
	}
	public boolean getKeyIsAttribute() {
		return _keyIsAttribute;
	}
	public void setKeyIsAttribute(final boolean x) {
		this._keyIsAttribute = x;
	}
}

/*
 * Renders text, hidden and password inputs and textareas, and registers the field with the
 * enclosing object tag. doStartTag writes the opening markup using inherited attribute helpers.
 * For a textarea, doAfterBody writes the escaped body plus value and sets _bodyWritten. doEndTag
 * writes the value only if that flag is still false, then closes the element. Parent registration
 * depends on _generateJS alone, while all markup depends on _generateHTML.
 */
package com.solmevo.r01f.taglibs.xtags;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.taglibs.util.ResponseUtils;
import com.solmevo.r01f.taglibs.xtags.objects.XTagConstants;
import com.solmevo.r01f.util.StringUtils;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.Tag;

/**
 * Implementa el comportamiento comun a todos los tags xinput
 */
public abstract class BaseInputXTag
    extends BaseXTagWithEvents {

	private static final long serialVersionUID = -4165134423849114031L;
	
///////////////////////////////////////////////////////////////////////////////////////////////////
  protected String _type = null;
  // 21: xtextarea, 20: xinput y todos los demas
  protected String _value = null;
  /**
   * Textarea cols, or the input size for TAG_TEXT; setSize and getSize read and write this same
   * field.
   */
  protected String _cols = null;
  protected String _rows = null;
  protected String _maxlength = null;
  /**
   * Set by doAfterBody once a textarea's body and value are written, so doEndTag does not write
   * the value again; doStartTag clears it for each textarea.
   */
  private boolean _bodyWritten = false;
///////////////////////////////////////////////////////////////////////////////////////////////////
  /**
   * Liberar datos
   */
  public void release() {
    super.release();
    // Valores no persistentes
    _cols = null;
    _rows = null;
    _maxlength = null;
    _value = null;
  }
///////////////////////////////////////////////////////////////////////////////////////////////////
  /**
   * Comienzo de tag
   * @return la constante Tag.SKIP_BODY o BodyTag.EVAL_BODY_BUFFERED
   * @exception JspException si ocurre un error al escribir en la respuesta
   */
  public int doStartTag() throws JspException {
	  R01FLog.to("r01f.xTags").info("Abriendo XTAG:Input '" + _fullPathName + "'");
    // With HTML generation off, nothing is written and the body is skipped; doEndTag may still
    // register the field when _generateJS is set.
    if (_generateHTML == false) return Tag.SKIP_BODY;

    int retValue = BodyTag.EVAL_BODY_BUFFERED;
    StringBuffer sb = new StringBuffer();

    switch (_tagType) {
      case XTagConstants.TAG_TEXT:
      case XTagConstants.TAG_HIDDEN:
      case XTagConstants.TAG_PASSWORD:
        // These three types share one markup path; the HTML type attribute comes from _type, not
        // from _tagType.
        ResponseUtils.write(pageContext,_composeInputTag());
        retValue = BodyTag.EVAL_BODY_BUFFERED;
        break;
      case XTagConstants.TAG_TEXTAREA:
        ResponseUtils.write(pageContext,_composeTextAreaTag());
        _bodyWritten = false;
        retValue = BodyTag.EVAL_BODY_BUFFERED;
        break;
    }
    return retValue;
  }

  /**
   * Builds the self-closing input in a fixed order: id and name, title, escaped value, accesskey
   * and tabindex, text-only sizes, styles, then events and disabled/readonly.
   */
  protected String _composeInputTag() {
      StringBuffer sb = new StringBuffer();
      sb.append("<input type=\"" + _type + "\"");
      sb.append(_prepareXTagAttrs());
      sb.append(_prepareCommonAttrs());
      // A null value renders as value="", while other values pass through StringUtils.filterChars
      // with the XTagConstants HTML tables.
      sb.append(" value=\"" + ((_value==null) ? "" : StringUtils.filterChars(_value,XTagConstants.htmlToEscapeChars,XTagConstants.htmlEscapedChars)) + "\"");
      sb.append(_prepareNavigationAttrs());
      // Hidden and password inputs never get these; for TAG_TEXT with maxlength 10 and cols 20
      // this appends maxlength="10" size="20".
      if (_tagType == XTagConstants.TAG_TEXT) {
        if (_maxlength!=null) sb.append(" maxlength=\"" + _maxlength + "\"");
        if (_cols!=null) sb.append(" size=\"" + _cols + "\"");
      }
      if (_type.equalsIgnoreCase("file")) {
        // sin tratamiento especifico para los input de tipo file
      }
      sb.append(_prepareStyles());
      sb.append(_prepareEventHandlers());
      sb.append("/>");
      return sb.toString();
  }

  /**
   * Builds only the opening textarea tag with no value attribute; the content and closing tag come
   * from doAfterBody and doEndTag.
   */
  protected String _composeTextAreaTag() {
      StringBuffer sb = new StringBuffer();
      sb.append("<textarea");
      sb.append(_prepareXTagAttrs());
      sb.append(_prepareCommonAttrs());
      sb.append(_prepareNavigationAttrs());

      if (_cols!=null) sb.append(" cols=\"" + _cols + "\"");
      if (_rows!=null) sb.append(" rows=\"" + _rows + "\"");

      sb.append(_prepareStyles());
      sb.append(_prepareEventHandlers());
      sb.append(">");
      return sb.toString();
  }

  /**
   * Escribe el cuerpo
   * Solo para xTextArea: escapa el cuerpo junto con el valor y lo escribe en la salida
   * @return la constante Tag.SKIP_BODY
   * @exception JspException si ocurre un error al escribir en la respuesta
   */
  public int doAfterBody()
      throws JspException {
    int retCode = Tag.SKIP_BODY;

    try {
      switch (_tagType) {
        case XTagConstants.TAG_TEXT:
          break;
        case XTagConstants.TAG_TEXTAREA:
          BodyContent currBodyContent = getBodyContent();
          String bodyStr = currBodyContent.getString();
          // The value is appended after the body text and escaped with it, so body "Hola " and
          // value "mundo" become "Hola mundo" before escaping.
          if (_value!=null) bodyStr += _value;
          bodyStr = StringUtils.filterChars(bodyStr,XTagConstants.htmlToEscapeChars,XTagConstants.htmlEscapedChars);
          JspWriter out = bodyContent.getEnclosingWriter();
          out.println(bodyStr);
          bodyContent.writeOut(pageContext.getOut());
          _bodyWritten = true;
          retCode = Tag.SKIP_BODY;
          break;
      }
    } catch (IOException ioEx) {
      throw new JspTagException("Error al escribir el cuerpo de un tag: " + ioEx.getMessage());
    }
    return retCode;
  }

  /**
   * Cierra el tag
   * @return el valor a lanzar tras el tag
   * @exception JspException si ocurre un error al escribir en la respuesta
   */
  public int doEndTag()
    throws JspException {
	  R01FLog.to("r01f.xTags").info("Cerrando XTAG:Input '" + _fullPathName + "'");
    // Registration runs before any closing markup and regardless of _generateHTML, so a field can
    // be declared to the parent without being rendered.
    if (_generateJS) _registerChildTag();
    if (_generateHTML) {
      // Only textareas need closing work; input markup is already complete after doStartTag.
      switch (_tagType) {
        case XTagConstants.TAG_TEXTAREA:
          // When doAfterBody did not run, for example because the tag had no body, the escaped
          // value is written here so it still appears inside the textarea.
          if (!_bodyWritten && _value!=null) ResponseUtils.write(pageContext,StringUtils.filterChars(_value,XTagConstants.htmlToEscapeChars,XTagConstants.htmlEscapedChars));
          ResponseUtils.write(pageContext,"</textarea>");
          break;
      }
    }
    return Tag.EVAL_PAGE;
  }
///////////////////////////////////////////////////////////////////////////////////////////////////
  public String getCols() {
    return _cols;
  }
  public void setCols(String cols) {
    _cols = cols;
  }
  public String getRows() {
    return _rows;
  }
  public void setRows(String rows) {
    _rows = rows;
  }
  public String getSize() {
    return getCols();
  }
  public void setSize(String size) {
    setCols(size);
  }
  public String getMaxlength() {
    return _maxlength;
  }
  public void setMaxlength(String maxlength) {
    _maxlength = maxlength;
  }
  /**
   * Never returns null; an unset value reads as an empty string.
   */
  public String getValue() {
    if (_value==null)
      return "";
    else
      return _value;
  }
  public void setValue(String value) {
    _value = value;
  }

}

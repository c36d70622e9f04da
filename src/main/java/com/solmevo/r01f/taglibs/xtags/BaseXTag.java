package com.solmevo.r01f.taglibs.xtags;

import com.solmevo.r01f.taglibs.xtags.objects.XTag;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Implementa el comportamiento comun a todos los xtags
 *
 */
public abstract class BaseXTag
    extends BodyTagSupport {

	private static final long serialVersionUID = 9084798249244558731L;
	
	///////////////////////////////////////////////////////////////////////////////////////////////////
	protected String _id = null;
	protected String _name = null;
	protected String _fullPathName = null;
	/**
	 * _tagType is not reset in release, so it persists when the container reuses the handler.
	 */
	protected int _tagType;
	protected String _xmlElemName = null;
	private boolean _xmlElemNameFromName = false;
	protected boolean _isAttribute = false;
	protected boolean _isCDATA = false;
	protected String _check = null;
	/**
	 * Both generation flags default to true, and release restores that default.
	 */
	protected boolean _generateJS = true;
	protected boolean _generateHTML = true;
	///////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Liberar datos
	 */
	public void release() {
		super.release();
		_id = null;
		_name = null;
		_isAttribute = false;
		_isCDATA = false;
		_xmlElemName = null;
		_check = null;
		_fullPathName = null;
		_generateHTML = true;
		_generateJS = true;
	}
	///////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Registra el tag en el objectTag padre
	 * <p>
	 * @exception JspException si ocurre un error al registrar el tag
	 */
  protected void _registerChildTag()
      throws JspException {
    // The parent object tag must have stored itself under this page-scope key before a child's end
    // tag runs.
    XTag parentXTag = (XTag) pageContext.getAttribute("com.solmevo.r01f.taglibs.xtags.XTAG_CURROBJECT", PageContext.PAGE_SCOPE);
    if (parentXTag == null) throw new JspTagException("Error al registrar un xtag, no se ha definido un ObjectTag padre. Revisa el codigo fuente");
    parentXTag.addChildXTag(_xmlElemName, _fullPathName, _tagType, _check, _isAttribute, _isCDATA);
  }

  /**
   * Registra el XTag indicado en el objectTag padre
   * @param newXTag: El XTag a registrar
   * @exception JspException si ocurre un error al registrar el tag
   */
  protected void _registerChildTag(XTag newXTag)
      throws JspException {
    XTag parentXTag = (XTag) pageContext.getAttribute("com.solmevo.r01f.taglibs.xtags.XTAG_CURROBJECT", PageContext.PAGE_SCOPE);
    if (parentXTag == null) throw new JspTagException("Error al registrar un xtag, no se ha definido un ObjectTag padre. Revisa el codigo fuente");
    parentXTag.addChildXTag(newXTag);
  }

  /**
   * Obtiene los atributos xTags
   * @return el string con los atributos xTags
   */
  protected String _prepareXTagAttrs() {
    StringBuffer commonAttrs = new StringBuffer();
    // The DOM id is the full path, not _id, and the name is written as given.
    commonAttrs.append(" id=\"" + _fullPathName + "\"");
    commonAttrs.append(" name=\"" + _name + "\"");
    return commonAttrs.toString();
  }

  /**
   * Obtiene el nombre completo del tag (AAA/BBB/CCC) en un string como en XPath
   */
  public String getFullPathName() {
    // Example: inside BaseXTag ancestors named A (outer) and B, a tag named C gives A/B/C.
    // Ancestors contribute their name, never their id.
    StringBuffer sb = new StringBuffer();
    if (_id!=null) sb.append(_id);
    else sb.append(_name);
    // The ancestor lookup needs the parent to be set already, which the container does before
    // calling attribute setters.
    BaseXTag parent = (BaseXTag) findAncestorWithClass(this,baseXTagClass==null?(baseXTagClass = classForName("com.solmevo.r01f.taglibs.xtags.BaseXTag")):baseXTagClass);
    while (parent != null) {
      sb.insert(0,(parent._name + "/"));
      parent = (BaseXTag) findAncestorWithClass(parent,baseXTagClass==null?(baseXTagClass = classForName("com.solmevo.r01f.taglibs.xtags.BaseXTag")):baseXTagClass);
    }
    return sb.toString();
  }

  /**
   * @return el name (nombre y nombre xml)
   */
  public String getName() {
    return _name;
  }
  /**
   * Establece el name (nombre y nombre xml)
   */
  public void setName(String x) {
    // The name also becomes the XML element name unless one was set explicitly; a later
    // setXmlElemName overrides it.
    if (_xmlElemName==null || _xmlElemNameFromName) {
      _xmlElemName = x;
      _xmlElemNameFromName = true;
    }
    _name = x;
    // The path is recomputed here and in setId; getFullPathName prefers the id, so an id takes
    // precedence in either setter order.
    _fullPathName = getFullPathName();
  }

  /**
   * @return el id (id y fullPathName)
   */
  public String getId() {
    return _id;
  }
  /**
   * Establece el id (id y fullPathName)
   * @param x: El id de TAG DOM
   */
  public void setId(String x) {
    _id = x;
    _fullPathName = getFullPathName();
  }

  /**
   * @return el nombre XML (nombre XML)
   */
  public String getXmlElemName() {
    // Without an explicit XML name, the element maps to the tag name.
    if (_xmlElemName==null) return _name;
    else return _xmlElemName;
  }
  /**
   * Establece el nombre XML (nombre XML)
   * @param x: El nombre del CDATA ó del nodo XML al que se mapea este TAG
   */
  public void setXmlElemName(String x) {
    _xmlElemName = x;
    _xmlElemNameFromName = false;
  }

  /**
   * @return si es un atributo
   */
  public boolean getIsAttribute() {
    return _isAttribute;
  }
  /**
   * Establece si es un atributo
   * @param x: Si el TAG se mapea con un atributo del XML
   */
  public void setIsAttribute(boolean x) {
    _isAttribute = x;
  }

  /**
   * @return si esta en un CDATA
   */
  public boolean getIsCDATA() {
    return _isCDATA;
  }
  /**
   * Establece si esta en un CDATA
   * @param x: Si el nodo XML debe generarse como un CDATA
   */
  public void setIsCDATA(boolean x) {
    _isCDATA = x;
  }

  /**
   * @return la validacion de datos en js
   */
  public String getCheck() {
    return _check;
  }
  /**
   * Establece la validacion de datos en js
   * @param x: La expresion de validacion
   */
  public void setCheck(String x) {
    _check = x;
  }

  /**
   * @return si se generan funciones en el javascript
   */
  public boolean getGenerateJS() {
    return _generateJS;
  }
  /**
   * Establece que se genere el javascript
   */
  public void setGenerateJS(boolean x) {
    _generateJS = x;
  }
  /**
   * @return si se genera el html
   */
  public boolean getGenerateHTML() {
    return _generateHTML;
  }
  /**
   * Establece que se genere el html
  */
  public void setGenerateHTML(boolean x) {
    _generateHTML = x;
  }

  static Class baseXTagClass;

  /**
   * Same unchecked rethrow as in BaseSearchRowTag: ClassNotFoundException surfaces as
   * NoClassDefFoundError.
   */
  static Class classForName(String p0) {
    try {
      try {
        return Class.forName(p0);
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError().initCause(e);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable paramThrowable) 
      throws T
  {
    throw ((T) paramThrowable);
  }

}

package com.solmevo.r01f.taglibs.xtags;

import com.solmevo.r01f.taglibs.util.TagLibsUtils;

/**
 * Implementa el comportamiento comun a todos los tags que generen HTML con eventos
 */
public abstract class BaseXTagWithEvents
    extends BaseXTag {

	private static final long serialVersionUID = 6802338239923003304L;
	
///////////////////////////////////////////////////////////////////////////////////////////////////
  protected String _accesskey = null;
  protected String _tabindex = null;
  protected String _onclick = null;
  protected String _ondblclick = null;
  protected String _onmouseover = null;
  protected String _onmouseout = null;
  protected String _onmousemove = null;
  protected String _onmousedown = null;
  protected String _onmouseup = null;
  protected String _onkeydown = null;
  protected String _onkeyup = null;
  protected String _onkeypress = null;
  protected String _onselect = null;
  protected String _onchange = null;
  protected String _onblur = null;
  protected String _onfocus = null;
  /**
   * disabled and readonly are booleans rendered as the presence of an attribute, not as string
   * values.
   */
  protected boolean _disabled = false;
  protected boolean _readonly = false;
  protected String _style = null;
  protected String _styleClass = null;
  protected String _title = null;
///////////////////////////////////////////////////////////////////////////////////////////////////
  /**
   * Liberar datos
   */
  public void release() {
    // Every attribute returns to its default, so a reused handler carries nothing over from the
    // previous tag.
    super.release();
    // Valores no persistentes
    _accesskey = null;
    _tabindex = null;
    _onclick = null;
    _ondblclick = null;
    _onmouseover = null;
    _onmouseout = null;
    _onmousemove = null;
    _onmousedown = null;
    _onmouseup = null;
    _onkeydown = null;
    _onkeyup = null;
    _onkeypress = null;
    _onselect = null;
    _onchange = null;
    _onblur = null;
    _onfocus = null;
    _disabled = false;
    _readonly = false;
    _style = null;
    _styleClass = null;
    _title = null;
  }

	/**
	 * Obtiene los atributos comunes
	 * @return el string con los atributos comunes
	 */
  protected String _prepareCommonAttrs() {
    StringBuffer commonAttrs = new StringBuffer();
    // The title is written verbatim inside double quotes; unlike style and handlers, it does not
    // pass through fixQuotations.
    if (_title != null) commonAttrs.append(" title=\"" + _title + "\"");
    return commonAttrs.toString();
  }

  /**
   * Navigation attributes are emitted only when set, and tabindex and accesskey are strings
   * written as given, without validation.
   */
  protected String _prepareNavigationAttrs() {
    StringBuffer accessAttrs = new StringBuffer();
    if (_accesskey != null) accessAttrs.append(" accesskey=\"" + _accesskey + "\"");
    if (_tabindex != null) accessAttrs.append(" tabindex=\"" + _tabindex + "\"");
    return accessAttrs.toString();
  }

  /**
   * style was already normalized by setStyle; styleClass is written as given and rendered as the
   * HTML class attribute.
   */
  protected String _prepareStyles() {
    StringBuffer styles = new StringBuffer();
    if (_style != null) styles.append(" style=\"" + _style + "\"");
    if (_styleClass != null) styles.append(" class=\"" + _styleClass + "\"");
    return styles.toString();
  }
	/**
	 * Obtiene los handlers comunes
	 * @return el string con los handlers comunes
	 */
  protected String _prepareEventHandlers() {
    // Handlers are emitted in this fixed order regardless of setter order. Each value already had
    // its outer quotes stripped and inner double quotes turned to single ones.
    StringBuffer handlers = new StringBuffer();
    if (_onclick != null) handlers.append(" onclick=\"" + _onclick + "\"");
    if (_ondblclick != null) handlers.append(" ondblclick=\"" + _ondblclick + "\"");
    if (_onmouseover != null) handlers.append(" onmouseover=\"" + _onmouseover + "\"");
    if (_onmouseout != null) handlers.append(" onmouseout=\"" + _onmouseout + "\"");
    if (_onmousemove != null) handlers.append(" onmousemove=\"" + _onmousemove + "\"");
    if (_onmousedown != null) handlers.append(" onmousedown=\"" + _onmousedown + "\"");
    if (_onmouseup != null) handlers.append(" onmouseup=\"" + _onmouseup + "\"");
    if (_onkeydown != null) handlers.append(" onkeydown=\"" + _onkeydown + "\"");
    if (_onkeyup != null) handlers.append(" onkeyup=\"" + _onkeyup + "\"");
    if (_onkeypress != null) handlers.append(" onkeypress=\"" + _onkeypress + "\"");
    if (_onselect != null) handlers.append(" onselect=\"" + _onselect + "\"");
    if (_onchange != null) handlers.append(" onchange=\"" + _onchange + "\"");
    if (_onblur != null) handlers.append(" onblur=\"" + _onblur + "\"");
    if (_onfocus != null) handlers.append(" onfocus=\"" + _onfocus + "\"");
    // The boolean flags are emitted together with the handlers, so in tags composed by
    // BaseInputXTag they appear after style and class.
    if (_disabled) handlers.append(" disabled=\"disabled\"");
    if (_readonly) handlers.append(" readonly=\"readonly\"");
    return handlers.toString();
  }
/////////////////////////////////////////////////////////////////////////////////////////////////  
  /**
   * Establece el disabled
   * @param x: Si el TAG se genera con el atributo "disabled"
   */
  public void setDisabled(boolean x) {
    // false omits the attribute entirely, since HTML treats its mere presence as disabled.
    _disabled = x;
  }
  /**
   * @return si el TAG tiene el atributo "disabled"
   */
  public boolean getDisabled() {
    return _disabled;
  }

  /**
   * Establece el readonly
   * @param x: Si el TAG se genera con el atributo "readonly"
   */
  public void setReadonly(boolean x) {
    _readonly = x;
  }
  /**
   * @return si el TAG tiene el atributo "readonly"
   */
  public boolean getReadonly() {
    return _readonly;
  }
  /**
   * Establece el style
   * @param x el style
   */
  public void setStyle(String x) {
    // Normalized so the style fits inside a double-quoted attribute; a null argument throws
    // NullPointerException.
    _style = TagLibsUtils.fixQuotations(x);
  }
  /**
   * @return el style
   */
  public String getStyle() {
    return _style;
  }
  
  /**
   * 	Establece el style class
   * 
   *  @param x El style class
   */
  public void setStyleClass(String x) {
	  // Stored as given, without quote normalization.
	  _styleClass = x;
  }

  /**
   * 	@return el style class
   */ 
  public String getStyleClass() {
	  return _styleClass;
  }
  
  /**
   * 	@return el title
   */
  public String getTitle() {
    return _title;
  }
  /**
   * Establece el title
   * @param x el title
   */
  public void setTitle(String x) {
    _title = x;
  }

  /**
   * Establece el accesskey
   * @param x el accesskey
   */
  public void setAccesskey(String x) {
    _accesskey = x;
  }
  /**
   * @return el accesskey
   */
  public String getAccesskey() {
    return _accesskey;
  }

  /**
   * Establece el tabindex
   * @param x el tabindex
   */
  public void setTabindex(String x) {
    // Kept as a string, with no numeric check.
    _tabindex= x;
  }
  /**
   * @return el tabindex
   */
  public String getTabindex() {
    return _tabindex;
  }

  /**
   * Establece el handler onclick
   * @param x el handler onclick
   */
  public void setOnclick(String x) {
    // Example: "doIt("x")" is stored as doIt('x'). A null handler throws NullPointerException, so
    // handlers that are not wanted should simply not be set.
    _onclick = TagLibsUtils.fixQuotations(x);
  }
  /**
   * @return el handler onclick
   */
  public String getOnclick() {
    return _onclick;
  }

  /**
   * Establece el handler ondblclick
   * @param x el handler ondblclick
   */
  public void setOndblclick(String x) {
    _ondblclick = TagLibsUtils.fixQuotations(x);
  }
  /**
   * @return el handler ondblclick
   */
  public String getOndblclick() {
    return _ondblclick;
  }

  /**
   * Establece el handler onmousedown
   * @param x el handler onmousedown
   */
  public void setOnmousedown(String x) {
    _onmousedown = TagLibsUtils.fixQuotations(x);
  }
  /**
   * @return el handler onmousedown
   */
  public String getOnmousedown() {
    return _onmousedown;
  }

  /**
   * Establece el handler onmouseup
   * @param x el handler onmouseup
   */
  public void setOnmouseup(String x) {
    _onmouseup = TagLibsUtils.fixQuotations(x);
  }
  /**
   * @return el handler onmouseup
   */
  public String getOnmouseup() {
    return _onmouseup;
  }

  /**
   * Establece el handler onmousemove
   * @param x el handler onmousemove
   */
  public void setOnmousemove(String x) {
    _onmousemove = TagLibsUtils.fixQuotations(x);
  }
  /**
   * @return el handler onmousemove
   */
  public String getOnmousemove() {
    return _onmousemove;
  }

  /**
   * Establece el handler onmouseover
   * @param x el handler onmouseover
   */
  public void setOnmouseover(String x) {
    _onmouseover = TagLibsUtils.fixQuotations(x);
  }
  /**
   * @return el handler onmouseover
   */
  public String getOnmouseover() {
    return _onmouseover;
  }

  /**
   * Establece el handler onmouseout
   * @param x el handler onmouseout
   */
  public void setOnmouseout(String x) {
    _onmouseout = TagLibsUtils.fixQuotations(x);
  }
  /**
   * @return el handler onmouseout
   */
  public String getOnmouseout() {
    return _onmouseout;
  }

  /**
   * Establece el handler onkeydown
   * @param x el handler onkeydown
   */
  public void setOnkeydown(String x) {
    _onkeydown = TagLibsUtils.fixQuotations(x);
  }
  /**
   * @return el handler onkeydown
   */
  public String getOnkeydown() {
    return _onkeydown;
  }

  /**
   * Establece el handler onkeyup
   * @param x el handler onkeyup
   */
  public void setOnkeyup(String x) {
    _onkeyup = TagLibsUtils.fixQuotations(x);
  }
  /**
   * @return el handler onkeyup
   */
  public String getOnkeyup() {
    return _onkeyup;
  }

  /**
   * Establece el handler onkeypress
   * @param x el handler onkeypress
   */
  public void setOnkeypress(String x) {
    _onkeypress = TagLibsUtils.fixQuotations(x);
  }
  /**
   * @return el handler onkeypress
   */
  public String getOnkeypress() {
    return _onkeypress;
  }

  /**
   * Establece el handler onchange
   * @param x el handler onchange
   */
  public void setOnchange(String x) {
    _onchange = TagLibsUtils.fixQuotations(x);
  }
  /**
   * @return el handler onchange
   */
  public String getOnchange() {
    return _onchange;
  }

  /**
   * Establece el handler onselect
   * @param x el handler onselect
   */
  public void setOnselect(String x) {
    _onselect = TagLibsUtils.fixQuotations(x);
  }
  /**
   * @return el handler onselect
   */
  public String getOnselect() {
    return _onselect;
  }

  /**
   * Establece el handler onblur
   * @param x el handler onblur
   */
  public void setOnblur(String x) {
    _onblur = TagLibsUtils.fixQuotations(x);
  }
  /**
   * @return el handler onblur
   */
  public String getOnblur() {
    return _onblur;
  }

  /**
   * Establece el handler onfocus
   * @param x el handler onfocus
   */
  public void setOnfocus(String x) {
    _onfocus = TagLibsUtils.fixQuotations(x);
  }
  /**
   * @return el handler onfocus
   */
  public String getOnfocus() {
    return _onfocus;
  }
}

package com.solmevo.r01f.xmlbuilder;

import com.solmevo.r01f.util.StringUtils;

import java.io.Serializable;

/**
 * Define el concepto de atributo de un nodo xml
 */
public class XMLAttribute
  implements Serializable {
	/** */
	private static final long serialVersionUID = 2673274577580222595L;
	
	
	private String _name;
  private String _value;
  
  
  /**
	 * Constructor  
	 */	
  public XMLAttribute() {
  	// Inicialización de variables
  	_name = null;
  	_value = null;
  }
  /**
	 * Constructor
	 * @param inName String. Nombre del atributo
	 * @param inValue String. Valor del atributo
	 */
  public XMLAttribute(String inName,String inValue) {
  	// Inicialización de variables
  	_name = inName;
  	_value = inValue;
  }
  /**
	 * Obtiene el nombre del atributo
	 * @return String
	 */
  public String getAttributeName() {
  	// A null name is reported as the empty string, so callers never receive null from this getter.
  	return _name == null ? "" : _name;
  }
  /**
	 * Establece/modifica el nombre del atributo
	 * @param inName String. Nuevo nombre del atributo
	 */
  public void setAttributeName(String inName) {
  	_name = inName;
  }
  /**
	 * Obtiene el valor del atributo
	 * @return String
	 */
  public String getAttributeValue() {
  	// A null value is reported as the empty string. Use isEmpty() to tell an unset value apart
  	// from one set to "".
  	return _value == null ? "" : _value;
  }
  /**
	 * Establece/modifica el valor del atributo 
	 * @param inValue String. Nuevo valor del atributo
	 */
  public void setAttributeValue(String inValue) {
  	_value = inValue;
  }
  /**
	 * Indica si el atributo está vacío
	 * @return boolean
	 */
  public boolean isEmpty() {
  	// Only a null value counts as empty. An empty string value is not empty, and the name is not
  	// checked.
  	return _value == null;
  }
  
  /**
	 * Generación de la cadena de texto utilizada para crear el nodo
	 * @return String
	 */
  public String toString() {
  	// An attribute without a name produces no text at all, so the node's serializer emits only the
  	// separating space for it.
  	if (_name == null) return "";
  	
  	StringBuffer sb = new StringBuffer();
  	
  	// The value goes between single quotes and is appended with XML special characters escaped.
  	// A null value is written as name=''.
  	sb.append(_name)
  	  .append("='")
  	  .append(StringUtils.escapeXML(getAttributeValue()))
  	  .append("'");
  	  
  	return sb.toString();  	
  }  
}

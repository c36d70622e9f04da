package com.solmevo.r01f.xmlbuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Define el concepto de nodo de un xml. Un nodo se define como:
 * <docPadre>
 *    <!-- El nodo sin valor --> 
 *    <nodo atr1="atributo_1" atr2="atributo2"/> 
 *
 *		<!-- El nodo con valor --> 
 *    <nodo atr1="atributo_1" atr2="atributo2">Valor</nodo>
 *
 *		<!-- Nodo con CDATA --> 
 *    <nodo atr1="atributo_1" atr2="atributo2">
 *    		<![CDATA[
 *    				Contenido del nodo
 *    		]]>
 *    </nodo>
 *
 *		<!-- El nodo con más nodos --> 
 *    <nodo atr1="atributo_1" atr2="atributo2">
 *      <nodoHijo>...</nodoHijo>
 *      <otroNodoHijo/>
 *    </nodo>
 * </docPadre>
 */
public class XMLNode
  implements Serializable {
	/** */
	private static final long serialVersionUID = 5653300885241070853L;
	
	
	private String _name;
	private String _value;
	private boolean _isCDATA; 
	/**
	 * Lookup index by node name, kept next to _subNodes. When several children share a name, the
	 * list keeps all of them and the map keeps only the last one added.
	 */
	private Map _nodesMap;
	/**
	 * Lookup index by attribute name, kept next to _attributes, with the same last-one-wins rule
	 * for repeated names.
	 */
	private Map _attrsMap;
	private List _attributes;
	/**
	 * The lists and maps stay null until the first add. isEmpty() and toString() treat a null list
	 * as "no children" or "no attributes".
	 */
	private List _subNodes;  
  
  
  /**
	 * Constructor  
	 */
  public XMLNode() {
    // Inicialización de variables
  	_name = null;
  	_value = null;
  	_isCDATA = false;
  	_nodesMap = null;
  	_attrsMap = null;
  	_attributes = null;
  	_subNodes = null;
  }
  /**
	 * Constructor indicando si el contenido del nodo está en un bloque CDATA
	 * @param isCDATA true si el nodo está en un bloque CDATA o false en otro caso 
	 */
  public XMLNode(boolean isCDATA) {
  	// Starts from the all-null state of the default constructor and then sets only the CDATA flag.
  	this();
    _isCDATA = isCDATA;
  }
  /**
	 * Constructor indicando el nombre del nodo
	 * @param newNodeName String. Nombre del nodo
	 */
  public XMLNode(String newNodeName) {
  	this();
    _name = newNodeName;
  }  
  /**
	 * Constructor indicando el nombre y valor del nodo
	 * @param newNodeName String. Nombre del nodo
	 * @param newNodeValue String. Valor del nodo 
	 */
  public XMLNode(String newNodeName,String newNodeValue) {
  	this();
    _name = newNodeName;
    _value = newNodeValue;
  }
  /**
	 * Constructor indicando el nombre del nodo y si está en un bloque CDATA
	 * @param newNodeName String. Nombre del nodo
	 * @param isCDATA boolean. Indica si está en un bloque CDATA
	 */
  public XMLNode(String newNodeName,boolean isCDATA) {
  	// Chains through the name constructor so every field starts from the default state before the
  	// flag is set.
  	this(newNodeName);
    _isCDATA = isCDATA;
  }  
  /**
	 * Constructor indicando el nombre  del nodo, su valor y si está en un bloque CDATA
	 * @param newNodeName String. Nombre del nodo
	 * @param newNodeValue String. Valor del nodo
	 * @param isCDATA boolean. Indica si está en un bloque CDATA 
	 */
  public XMLNode(String newNodeName,String newNodeValue, boolean isCDATA) {
  	this(newNodeName,newNodeValue);
    _isCDATA = isCDATA;
  }
  
  /**
	 * Obtiene el nombre del nodo
	 * @return String
	 */
  public String getNodeName() {
  	return _name == null ? "" : _name;
  }
  /**
	 * Establece/modifica el nombre del nodo
	 * @param inName
	 */
  public void setNodeName(String inName) {
  	_name = inName;
  }
  /**
	 * Obtiene el valor del nodo
	 * @return String
	 */
  public String getNodeValue() {
  	return _value == null ? "" : _value;
  }
  /**
	 * Establece/modifica el valor del nodo
	 * @param newValue String. Nuevo valor del nodo
	 */
  public void setNodeValue(String newValue) {
  	_value = newValue;
  }
  /**
	 * Indica si el nodo se encuentra en un bloque CDATA
	 * @return boolean
	 */
  public boolean isCDATA() {
  	return _isCDATA;
  }      
	/**
	=======================
	PROPIEDADES GESTIONADAS DE FORMA INDEXADA
	=======================
	*/
  public void setCDATA(boolean newIsCDATA) {
    _isCDATA = newIsCDATA;
  }
  /**
	 * Obtiene la lista de nodos hijo
	 * @return List
	 */
  public List getSubNodes() {
  	// Returns the internal list itself, or null when no child was ever added. Changes made through
  	// it bypass _nodesMap.
  	return _subNodes;
  }
  /**
	 * Obtiene el nodo hijo que coincida con el nombre indicado
	 * @param nodeName String. Nombre del nodo que se pretende obtener
	 * @return XMLNode
	 */
  public XMLNode getSubNode(String nodeName) {
		// Returns null both when no child exists at all and when no child has that name.
		if (_nodesMap == null) return null;
    return (XMLNode)_nodesMap.get(nodeName);
  }  
  /**
	 * Añade un nuevo nodo hijo
	 * @param newSubNode XMLNode. Nodo a añadir
	 */
  public void addSubNode(XMLNode newSubNode) {
  	if (_subNodes == null) _subNodes = new ArrayList();
  	_subNodes.add(newSubNode);
  	
  	if (_nodesMap == null) _nodesMap = new HashMap();
  	// A child is indexed under getNodeName(), so an unnamed child is stored under "". Renaming a
  	// child after adding it does not update this key.
  	_nodesMap.put(newSubNode.getNodeName(),newSubNode);
  }
  /**
	 * Elimina un nodo
	 * @param nodeName String. Nombre del nodo a eliminar
	 * @return XMLNode
	 */
  public XMLNode removeSubNode(String nodeName) {
		// Checks the list rather than the map. Both are created together in addSubNode, so the map
		// is non-null here.
		if (_subNodes == null) return null;
      
    // Removes only the child the map holds for that name. Other children with the same name stay
    // in the list but are no longer reachable by name.
    XMLNode oldNode = (XMLNode)_nodesMap.remove(nodeName);
    // List removal uses equals(), which XMLNode does not override, so it removes this exact
    // instance.
    if (oldNode != null) _subNodes.remove(oldNode);
    return oldNode;
  }

	/**
	=======================
	PROPIEDADES GESTIONADAS DE FORMA INDEXADA
	=======================
	*/
  /**
	 * Obtiene la lista de atributos del nodo
	 * @return List
	 */
  public List getAttributes() {
  	// Returns the internal list itself, or null when no attribute was ever added.
  	return _attributes;
  }  
  /**
	 * Obtiene el atributo que coincida con el nombre indicado
	 * @param attrName String. Nombre del atributo
	 */
  public XMLAttribute getAttribute(String attrName) {  	
  	if (_attrsMap == null) return null;	// No existe ningún attributo
  	
    return (XMLAttribute)_attrsMap.get(attrName);	// Se devuelve el elemento
  }  
  /**
	 * Añade un atributo al nodo
	 * @param newAttr XMLAttribute. Atributo a añadir
	 */
  public void addAttribute(XMLAttribute newAttr) {
  	if (_attributes == null) _attributes = new ArrayList();
  	_attributes.add(newAttr);
  	
  	if (_attrsMap == null) _attrsMap = new HashMap();
  	// Indexed under getAttributeName(), so a null name is stored under "". Adding a second
  	// attribute with the same name replaces the map entry, while both stay in the list and are
  	// both serialized.
  	_attrsMap.put(newAttr.getAttributeName(),newAttr);
  }
  /**
	 * Crea un nuevo atributo con el nombre y valor indicados y lo añade al nodo
	 * @param attrName String. Nombre del atributo
	 * @param attrValue String. Valor del atributo
	 */
  public void addAttribute(String attrName,String attrValue) {
  	addAttribute(new XMLAttribute(attrName,attrValue));
  }  
  /**
	 * Elimina el atributo indicado
	 * @param attrName String. Nombre del atributo a eliminar
	 * @return XMLAttribute
	 */
  public XMLAttribute removeAttribute(String attrName) {
		// The map is created together with the list in addAttribute, so checking the list is
		// enough.
		if (_attributes == null) return null;
      
    XMLAttribute oldAttr = (XMLAttribute)_attrsMap.remove(attrName);
    if (oldAttr != null) _attributes.remove(oldAttr);
    return oldAttr;
  }
	/**
	=======================
	MÉTODOS VARIOS
	=======================
	*/
  /**
	 * Indica si el nodo está vacio, es decir, no tiene valor, nodos hijo ni atributos
	 * @return boolean
	 */
  public boolean isEmpty() {
  	// Only null fields count. An empty-string value, or lists emptied by the remove methods, still
  	// make the node non-empty.
  	return _value == null && _subNodes == null &&
  				 _attributes == null;
  }
  /**
	 * Generación del XML equivalente a este instancia
	 * @return String
	 */
  public String toString() {
  	// The capacity is only an initial sizing hint for the buffer, not a limit. The buffer grows as
  	// needed.
  	int capAttributes = _attributes != null && _attributes.size() > 0 ? _attributes.size() * 128 : 0 + 32;
  	int capNodes = _subNodes != null && _subNodes.size() > 0 ? _subNodes.size() * 256 : 0 + 32;
  	StringBuffer sb = new StringBuffer(capAttributes + capNodes);
  	
  	sb.append("<")
  	  .append(getNodeName());
  	
  	// Atributos
  	if (_attributes != null){
  		Iterator iter = _attributes.iterator();
  		while (iter.hasNext()){
  			// Each attribute is preceded by a space. For example, attributes a='1' and b='2' give
  			// <n a='1' b='2'.
  			sb.append(" ").append(((XMLAttribute)iter.next()).toString());
  		}
  	}
  	
  	// Valor
  	if(_value == null && _subNodes == null){
  		
  		// No tiene valor
  		sb.append("/>");
  	} else {
  		
  		// Tiene valor
	  	sb.append(">");
  		
			// CDATA
  		if (_isCDATA) sb.append("<![CDATA[");
  		
  		// The value is written without escaping, so it may hold markup; in a CDATA value a "]]>" is
  		// split across two CDATA sections. Child nodes also end up inside the same CDATA block.
  		if (_value != null) sb.append(_isCDATA ? _value.replace("]]>","]]]]><![CDATA[>") : _value);
  		
  		// SubNodes
  		if (_subNodes != null) {
	      Iterator iter = _subNodes.iterator();
	      while (iter.hasNext()) {
	      	// Children are serialized recursively in insertion order, so a node that contains
	      	// itself would recurse without end.
	      	sb.append(((XMLNode)iter.next()).toString());
	      }
      }
  		
  		// CDATA
  		if (_isCDATA) sb.append("]]>");
  		
  		// The closing tag is needed only in this branch. A node with neither value nor children is
  		// self-closed with "/>" above.
  		sb.append("</")
  		  .append(getNodeName())
  		  .append(">");
  	}
  	
  	return sb.toString();
  }
}

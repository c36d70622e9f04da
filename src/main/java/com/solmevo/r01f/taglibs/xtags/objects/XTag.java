/*
 * Holds a tree of mappings from HTML form controls to XML elements or attributes, and turns that
 * tree into browser JavaScript. Each node keeps an XML name, the id of its source control, a
 * control type and an optional semicolon-separated list of checks; addChildXTag links each child
 * back to its parent. getJavaScript walks the tree three times and emits get*, clear* and
 * validate* functions for the root. Nested object and object-list children get their own functions
 * by recursion, and each is appended after its parent's function. The generated code calls
 * client-side XTag, XMLNode, XMLAttribute and getNodeListFromDivs, which the page has to provide.
 */
package com.solmevo.r01f.taglibs.xtags.objects;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public class XTag {

	/**
	 * XML element or attribute name. It is also capitalized into generated function and variable
	 * names such as getPersona and oXTagPersona, and used bare in "var persona", so it has to be a
	 * valid JavaScript identifier.
	 */
	public String xmlTagName = null;
	/**
	 * Id given to the client-side getElement and getElementTag lookups. For the virtual children
	 * of selects and checklists it holds markers such as -key-, -selectText-, -elem-, -value- or
	 * -text-.
	 */
	public String sourceTagID = null;
	/**
	 * Control type, compared against the XTagConstants values; it stays 0 unless a constructor
	 * sets it.
	 */
	public int 	  sourceTagType = 0;
	public boolean isAttribute = false;
	public boolean isCDATA = false;
	/**
	 * Semicolon-separated validation conditions; the only one that produces code is notNull,
	 * matched without regard to case.
	 */
	public String 	   check = null;
	/**
	 * Set by addChildXTag and null on the root; getPath climbs it.
	 */
	public XTag 	   parentXTag = null;
	/**
	 * Stays null until the first child is added; the three generator methods iterate it directly,
	 * so generation expects a node that has children.
	 */
	public List 	   childXTags = null;
	
	/**
	 * Uses the same placeholder for the XML name and for the source id.
	 */
	public XTag() {
		this("-sinNombre-","-sinNombre-");
	}
	public XTag(String newXMLTagName, String newSourceTagID) {
		this.xmlTagName = newXMLTagName;
		this.sourceTagID = newSourceTagID;
	}
	/**
	 * The source id is copied from the XML name, so the control is looked up by the tag name.
	 */
	public XTag(String newXMLTagName, int newSourceTagType, String newCheck) {
		this.xmlTagName = newXMLTagName;
		this.sourceTagID = newXMLTagName;
		this.sourceTagType = newSourceTagType;
		this.check = newCheck;
	}
	public XTag(String newXMLTagName, String newSourceTagID, int newSourceTagType, String newCheck) {
		this(newXMLTagName,newSourceTagID);
		this.sourceTagType = newSourceTagType;
		this.check = newCheck;
	}
	/**
	 * isCDATA is kept only for elements; attributes leave it false because CDATA wrapping is
	 * applied only to node text.
	 */
	public XTag(String newXMLTagName, String newSourceTagID, int newSourceTagType, String newCheck, boolean newIsAttribute, boolean newIsCDATA) {
		this(newXMLTagName,newSourceTagID,newSourceTagType,newCheck);
		this.isAttribute = newIsAttribute;
		if (!this.isAttribute) this.isCDATA = newIsCDATA;
	}
	/**
	 * Ignores the call when the name or id is null; otherwise builds the child with the
	 * six-argument constructor and attaches it.
	 */
	public void addChildXTag(String theXMLTagName, String theSourceTagId, int theSourceTagType, String theCheck, boolean theIsAttribute, boolean theIsCDATA) {
		if (theXMLTagName == null || theSourceTagId == null) return;		
		XTag childXTag = new XTag(theXMLTagName,theSourceTagId,theSourceTagType,theCheck,theIsAttribute,theIsCDATA);
		this.addChildXTag(childXTag);
	}
	/**
	 * The first child is always added, because the list is created on that same call. The check
	 * for type 10 applies only when the list already exists and is empty. Example: an object-list
	 * node given a type-3 child adds it; a second child is then dropped because the list is no
	 * longer empty.
	 */
	public void addChildXTag(XTag childXTag) {
		if (childXTag == null || childXTag.xmlTagName == null) return;
		// The parent link is set before the filters, so a child that gets dropped below still
		// points to this node.
		childXTag.parentXTag = this;
		if (this.childXTags == null) this.childXTags = new ArrayList();
		else if (this.sourceTagType == XTagConstants.TAG_OBJECTLIST) {
			// Una lista solo admite un unico hijo de tipo 10
			if (!this.childXTags.isEmpty()) return;
			else if (childXTag.sourceTagType != 10) return;
		}
		this.childXTags.add(childXTag);
	}
	/**
	 * Joins the three generated sections in a fixed order, conversion then clearing then
	 * validation, with a banner comment line before each.
	 */
	public String getJavaScript() {
		StringBuffer sb = new StringBuffer();
		R01FLog.to("r01f.xTags").finest("Generando JavaScript xTags de obtencion de XML a partir de HTML");
		sb.append("\r\n//__________________________________________________________\\\r\n");
		sb.append(this._getXMLConversionJavaScript());
		R01FLog.to("r01f.xTags").finest("Generando JavaScript xTags de limpiado de controles HTML");
		sb.append("//__________________________________________________________\\\r\n");
		sb.append(this._getClearControlsJavaScript());
		R01FLog.to("r01f.xTags").finest("Generando JavaScript xTags de validacion de formularios");
		sb.append("//__________________________________________________________\\\r\n");
		sb.append(this._getFormValidationJavaScript());
		return sb.toString();
	}
	/**
	 * Emits function get<Name>(div<Name>), which wraps the div in a client XTag, builds an XMLNode
	 * named after this tag, adds each child's data and returns the node. Helper functions go into
	 * otherFuncs and come after the main function. Example: "persona" gives
	 * getPersona(divPersona), oXTagPersona and var persona = new XMLNode("persona").
	 */
	private String _getXMLConversionJavaScript() {
		// Definición de la función
		StringBuffer func = new StringBuffer();
		StringBuffer otherFuncs = new StringBuffer();
		String xTagVar = "oXTag" + StringUtils.capitalizeFirstLetter(this.xmlTagName);
		String capName = StringUtils.capitalizeFirstLetter(this.xmlTagName);
		// With a null name, the result is an HTML script tag that shows an alert, not a function.
		if (this.xmlTagName == null ) return "\r\n<script language='JavaScript'>alert('Error al obtener el JS: hay algun error en los xtags. Revisa el codigo')</script>";			
		func.append("function get" + capName + "(div" + capName + ") {\r\n");
		func.append("	var " + xTagVar + " = new XTag(div" + capName + ");\r\n");
		func.append("	var " + this.xmlTagName + " = new XMLNode(\"" + this.xmlTagName + "\");\r\n\r\n");
		// Definir las llamadas a las funciones de obtención XML para los hijos
		Iterator it = this.childXTags.iterator();
		while (it.hasNext()) {
			XTag currChildXTag = (XTag)it.next();
			R01FLog.to("r01f.xTags").finest("	JavaScript para el miembro: " + currChildXTag.sourceTagID + ":" + currChildXTag.xmlTagName + ": " + currChildXTag.childXTags);
			String capMember = StringUtils.capitalizeFirstLetter(currChildXTag.xmlTagName);
			switch (currChildXTag.sourceTagType) {
				case XTagConstants.TAG_OBJECT:
					// An object child is filled by its own get function, called on the child's
					// sub-element; the recursive call emits that function.
					func.append("	" + this.xmlTagName + ".addNode( get" + capMember + "(" + xTagVar + ".getElement(\"" + currChildXTag.sourceTagID + "\")) );\r\n");
					otherFuncs.append(currChildXTag._getXMLConversionJavaScript());
					break;
				case XTagConstants.TAG_OBJECTLIST:
					if (currChildXTag.childXTags != null) {
						XTag listXTag = (XTag)currChildXTag.childXTags.get(0);
						// The first child of the list is the item template. The client collects
						// the item divs by list id and item id and wraps them in a node named
						// after the list. The item function is passed as a string such as
						// "getDireccion"; the recursive call on the list node emits it as that
						// node's object child.
						func.append("	" + this.xmlTagName + ".addNode( " + "getNodeListFromDivs(" + xTagVar + ".getElementList(\"" + currChildXTag.sourceTagID + "\",\"" + listXTag.sourceTagID + "\")" + ",\"" + currChildXTag.xmlTagName + "\",\"get" + StringUtils.capitalizeFirstLetter(listXTag.xmlTagName) + "\") );\r\n");
						otherFuncs.append(currChildXTag._getXMLConversionJavaScript());
					}
					break;
				case XTagConstants.TAG_TEXT:
				case XTagConstants.TAG_TEXTAREA:
				case XTagConstants.TAG_HIDDEN:
				case XTagConstants.TAG_PASSWORD:
				case XTagConstants.TAG_DATE:
					// When the child's name equals this node's name, ignoring case, the value
					// becomes this node's text instead of a child node. Example: node "nota" with
					// child "nota" gives nota.nodeText = oXTagNota.getElement(...), wrapped in
					// CDATA when isCDATA is set.
					if (currChildXTag.isAttribute) func.append("	" + this.xmlTagName + ".addAttribute( new XMLAttribute(\"" + currChildXTag.xmlTagName + "\"," + xTagVar + ".getElement(\"" + currChildXTag.sourceTagID + "\")) );\r\n"); 
					else {
						String elemValue = xTagVar + ".getElement(\"" + currChildXTag.sourceTagID + "\")";
						if (currChildXTag.xmlTagName.equalsIgnoreCase(this.xmlTagName)) {
							if (currChildXTag.isCDATA) elemValue = "\"<![CDATA[\" + " + elemValue + " + \"]]>\"";
							func.append("	" + this.xmlTagName + ".nodeText = " + elemValue + ";\r\n");
						} else func.append("	" + this.xmlTagName + ".addNode( new XMLNode(\"" + currChildXTag.xmlTagName + "\"," + elemValue + ") );\r\n");
					}
					break;	
				case XTagConstants.TAG_EDITOR:
					// The source id is used as a JavaScript expression for the editor object, and
					// its HTML is always wrapped in CDATA.
					func.append("	" + this.xmlTagName + ".addNode( new XMLNode(\"" + currChildXTag.xmlTagName + "\",\"<![CDATA[\" + " + currChildXTag.sourceTagID + ".getHTML() + \"]]>\") );\r\n");
					break;
				case XTagConstants.TAG_SELECT:
					XTag keyXTag = null;
					XTag selectTextXTag = null;
					if (currChildXTag.isAttribute) {
						// El código del combo se conforma como un atributo
						String arrayVar = "o" + StringUtils.capitalizeFirstLetter(currChildXTag.xmlTagName);
						// The parent's capitalized name gives the same oXTag variable as xTagVar,
						// since parentXTag is this node when the child was added through
						// addChildXTag.
						func.append("	var " + arrayVar + " = " + "oXTag" + StringUtils.capitalizeFirstLetter(currChildXTag.parentXTag.xmlTagName) + ".getElement(\"" + currChildXTag.sourceTagID + "\");\r\n");
						func.append("	if (" + arrayVar + " != null) {\r\n");
						func.append("		var value = " + arrayVar + "[\"codigo\"];\r\n");
						func.append("		" + this.xmlTagName + ".addAttribute( new XMLAttribute(\"" + (currChildXTag.xmlTagName == null ? "cod":currChildXTag.xmlTagName) + "\",value) );\r\n");
						func.append("	}\r\n");
					} else {
						// El código se conforma como valor de un nodo y en el combo estan ciertas valores virtuales :
						Iterator it2 = (currChildXTag.childXTags == null) ? new ArrayList().iterator() : currChildXTag.childXTags.iterator();
						while (it2.hasNext()) {
							XTag currVirtualXTag = (XTag)it2.next();
							if (currVirtualXTag.sourceTagID == null) continue;
							if (currVirtualXTag.sourceTagID.equalsIgnoreCase("-key-")) keyXTag = currVirtualXTag;
							if (currVirtualXTag.sourceTagID.equalsIgnoreCase("-selectText-")) selectTextXTag = currVirtualXTag;
						}
						// Without a -selectText- child, the helper get<Name>Combo returns a node
						// whose text is the option's "codigo" entry.
						if (selectTextXTag == null) {
							// Añadir el nodo del combo a la consulta (principal)
							func.append("	" + this.xmlTagName + ".addNode( get" + StringUtils.capitalizeFirstLetter(currChildXTag.xmlTagName) + "Combo(" + xTagVar + ") );\r\n");
							// Crear la función que crea el XMLNode del combo (respuesta)
							String arrayVar = "o" + StringUtils.capitalizeFirstLetter(currChildXTag.xmlTagName);
							String codVar = currChildXTag.xmlTagName + "Cod";
							String valueVar = currChildXTag.xmlTagName + "Value";
							otherFuncs.append("function get" + StringUtils.capitalizeFirstLetter(currChildXTag.xmlTagName) + "Combo(oXTag) {\r\n");
							otherFuncs.append("	var " + arrayVar + " = oXTag.getElement(\"" + currChildXTag.sourceTagID + "\");\r\n");
							otherFuncs.append("	if (" + arrayVar + " != null) {\r\n");
							otherFuncs.append("		var value = " + arrayVar + "[\"codigo\"];\r\n");
							otherFuncs.append("		var " + currChildXTag.xmlTagName + " = new XMLNode(\"" + currChildXTag.xmlTagName + "\");\r\n");
							otherFuncs.append("		" + currChildXTag.xmlTagName + ".nodeText = value;\r\n");
							otherFuncs.append("	}\r\n");
							otherFuncs.append("	return " + currChildXTag.xmlTagName + ";\r\n");
							otherFuncs.append("}\r\n");
						} else {
							// Añadir el nodo del combo a la consulta (principal)
							func.append("	" + this.xmlTagName + ".addNode( get" + StringUtils.capitalizeFirstLetter(currChildXTag.xmlTagName) + "Combo(" + xTagVar + ") );\r\n");
							// Crear la función que crea el XMLNode del combo (respuesta)
							String arrayVar = "o" + StringUtils.capitalizeFirstLetter(currChildXTag.xmlTagName);
							// In this branch the helper reads both "codigo" and "descripcion" from
							// the select value into local variables named <name>Cod and
							// <name>Value.
							String codVar = currChildXTag.xmlTagName + "Cod";
							String valueVar = currChildXTag.xmlTagName + "Value";
							otherFuncs.append("function get" + StringUtils.capitalizeFirstLetter(currChildXTag.xmlTagName) + "Combo(oXTag) {\r\n");
							otherFuncs.append("	var " + arrayVar + " = oXTag.getElement(\"" + currChildXTag.sourceTagID + "\");\r\n");
							otherFuncs.append("	if (" + arrayVar + " != null) {\r\n");
							otherFuncs.append("		var " + codVar + " = " + arrayVar + "[\"codigo\"];\r\n");
							otherFuncs.append("		var " + valueVar + " = " + arrayVar + "[\"descripcion\"];\r\n");
							otherFuncs.append("		var " + currChildXTag.xmlTagName + " = new XMLNode(\"" + currChildXTag.xmlTagName + "\");\r\n");
							// The code goes into an attribute or a child node named by the -key-
							// child, or into the node's text when there is no -key- child.
							if (keyXTag != null) {
								if (keyXTag.isAttribute) otherFuncs.append("		" + currChildXTag.xmlTagName + ".addAttribute( new XMLAttribute(\"" + keyXTag.xmlTagName + "\"," + codVar + ") );\r\n");
								else otherFuncs.append("		" + currChildXTag.xmlTagName + ".addNode( new XMLNode(\"" + keyXTag.xmlTagName + "\"," + codVar + ") );\r\n");
							} else otherFuncs.append("		" + currChildXTag.xmlTagName + ".nodeText = " + codVar + ";\r\n");
							if (selectTextXTag != null) {
								if (selectTextXTag.isAttribute) otherFuncs.append("		" + currChildXTag.xmlTagName + ".addAttribute( new XMLAttribute(\"" + selectTextXTag.xmlTagName + "\"," + valueVar + ") );\r\n"); 
								else if (keyXTag != null && selectTextXTag.xmlTagName.equalsIgnoreCase(selectTextXTag.parentXTag.xmlTagName)) otherFuncs.append("		" + currChildXTag.xmlTagName + ".nodeText = " + valueVar + ";\r\n");
								else otherFuncs.append("		" + currChildXTag.xmlTagName + ".addNode( new XMLNode(\"" + selectTextXTag.xmlTagName + "\"," + valueVar + ") );\r\n");
							}
							otherFuncs.append("	}\r\n");
							otherFuncs.append("	return " + currChildXTag.xmlTagName + ";\r\n");
							otherFuncs.append("}\r\n");
						}
					}					
					break;
				case XTagConstants.TAG_CHECKLIST:
					// Añadir el nodo del checklist a la consulta (principal)
					func.append("	" + this.xmlTagName + ".addNode( get" + StringUtils.capitalizeFirstLetter(currChildXTag.xmlTagName) + "CheckList(" + xTagVar + ") );\r\n");
					// Crear la función que crea el XMLNode del checklist (respuesta)
					XTag elem = null;
					XTag valueElem = null;
					XTag textElem = null;
					// All three markers are read without null checks below, so a checklist needs
					// one child each for -elem-, -value- and -text-.
					Iterator it3 = currChildXTag.childXTags.iterator();
					while (it3.hasNext()) {
						XTag currXMLElem = (XTag)it3.next();
						if (currXMLElem.sourceTagID == null) continue;
						if (currXMLElem.sourceTagID.equalsIgnoreCase("-elem-")) elem = currXMLElem; 
						if (currXMLElem.sourceTagID.equalsIgnoreCase("-value-")) valueElem = currXMLElem;
						if (currXMLElem.sourceTagID.equalsIgnoreCase("-text-")) textElem = currXMLElem;
					}
					otherFuncs.append("function get" + StringUtils.capitalizeFirstLetter(currChildXTag.xmlTagName) + "CheckList(oXTag) {\r\n");
					otherFuncs.append("	var elements = new XMLNode(\"" + currChildXTag.xmlTagName + "\");\r\n");
					// Checkboxes are found under <id>/element and their texts under
					// <id>/elementTXT, and they are paired by index.
					otherFuncs.append("	var oChecks = oXTag.getElementTag(\"" + currChildXTag.sourceTagID + "/element\");\r\n");
					otherFuncs.append("	var oTexts = oXTag.getElementTag(\"" + currChildXTag.sourceTagID + "/elementTXT\");\r\n");
					// A single match has no length, so it is wrapped in an array and the loop
					// handles one checkbox like many.
					otherFuncs.append("	if (oChecks != null && !oChecks.length) {\r\n");
					otherFuncs.append("		oChecks = new Array(oChecks);\r\n");
					otherFuncs.append("		oTexts = new Array(oTexts);\r\n");
					otherFuncs.append("	}\r\n");
					otherFuncs.append("	if (oChecks != null && oChecks.length) {\r\n");
					otherFuncs.append("		var currCheckXML;\r\n");
					otherFuncs.append("		for (var i=0; i<oChecks.length; i++) {\r\n");
					otherFuncs.append("			if (oChecks[i].checked) {\r\n");
					otherFuncs.append("				currCheckXML = new XMLNode(\"" + elem.xmlTagName + "\");\r\n");
					if (valueElem.isAttribute) otherFuncs.append("				currCheckXML.addAttribute( new XMLAttribute(\"" + valueElem.xmlTagName + "\",oChecks[i].value) );\r\n");
					else otherFuncs.append("				currCheckXML.addNode( new XMLNode(\"" + valueElem.xmlTagName + "\",oChecks[i].value) );\r\n");
					// The emitted if has no braces, so only the single text statement that follows
					// depends on the text being non-empty.
					otherFuncs.append("				if (oTexts[i].value != \"\")\r\n");
					if (textElem.isAttribute) otherFuncs.append("					currCheckXML.addAttribute( new XMLAttribute(\"" + textElem.xmlTagName + "\",oTexts[i].value) );\r\n"); 
					else if (textElem.xmlTagName.equalsIgnoreCase(elem.xmlTagName)) otherFuncs.append("					currCheckXML.nodeText = oTexts[i].value;\r\n");
					else otherFuncs.append("					currCheckXML.addNode( new XMLNode(\"" + textElem.xmlTagName + "\",oTexts[i].value) );\r\n");
					otherFuncs.append("				elements.addNode( currCheckXML )\r\n");
					otherFuncs.append("			}\r\n");
					otherFuncs.append("		}\r\n");
					otherFuncs.append("	}\r\n");
					otherFuncs.append("	return elements;\r\n");
					otherFuncs.append("}\r\n");
					break;
			} // switch
		} // while
		func.append("	return " + this.xmlTagName + ";\r\n");
		func.append("}\r\n");
		func.append("\r\n");
		func.append(otherFuncs.toString());
		R01FLog.to("r01f.xTags").finest(func.toString());
		return func.toString();
	} // _getXMLConversionJavaScript()
	/**
	 * Emits clear<Name>(div<Name>), which empties this node's controls and calls the clear
	 * function of each nested object or list item. Nested functions are appended after it, as in
	 * the conversion pass.
	 */
	private String _getClearControlsJavaScript() {
		// Definición de la función
		StringBuffer func = new StringBuffer();
		StringBuffer otherFuncs = new StringBuffer();
		String xTagVar = "oXTag" + StringUtils.capitalizeFirstLetter(this.xmlTagName);
		String capName = StringUtils.capitalizeFirstLetter(this.xmlTagName);
		if (this.xmlTagName == null) return "\r\n<script language='JavaScript'>alert('Error al obtener el JS: hay algun error en los xtags. Revisa el codigo')</script>";			
		func.append("function clear" + capName + "(div" + capName + ") {\r\n");
		func.append("	var " + xTagVar + " = new XTag(div" + capName + ");\r\n");
		// Definir las llamadas a las funciones de limpiado para los hijos
		Iterator it = this.childXTags.iterator();
		while (it.hasNext()) {
			XTag currChildXTag = (XTag)it.next();
			String capElem = StringUtils.capitalizeFirstLetter(currChildXTag.xmlTagName);
			switch (currChildXTag.sourceTagType) {
				case XTagConstants.TAG_OBJECT:
					// Passes the raw element from getElementTag, which the nested clear function
					// wraps in its own XTag.
					func.append("	clear" + capElem + "( " + xTagVar + ".getElementTag(\"" + currChildXTag.sourceTagID + "\") );\r\n");
					otherFuncs.append(currChildXTag._getClearControlsJavaScript());
					break;
				case XTagConstants.TAG_OBJECTLIST:
					if (currChildXTag.childXTags != null) {
						XTag listXTag = (XTag)currChildXTag.childXTags.get(0);
						String divListName = "div" + capElem + "List";
						// The loop variable is named after the list, so two lists cleared in the
						// same function each get their own counter.
						String itName = "it" + capElem;
						String childCapName = StringUtils.capitalizeFirstLetter(listXTag.xmlTagName);
						func.append("	" + divListName + " = " + xTagVar + ".getElementList(\"" + currChildXTag.sourceTagID + "\",\"" + listXTag.sourceTagID + "\");\r\n");
						func.append("	for(var " + itName + "=0; " + itName + " < " + divListName + ".length; " + itName + "++) \r\n");
						func.append("		clear" + childCapName + "(" + divListName + "[" + itName + "]);\r\n");
						// Here recursion goes to the item template itself, so clear<Item> is
						// emitted directly; no function is made for the list node.
						otherFuncs.append(listXTag._getClearControlsJavaScript());
					}
					break;
				case XTagConstants.TAG_TEXT:
				case XTagConstants.TAG_TEXTAREA:
				case XTagConstants.TAG_PASSWORD:
					// TAG_HIDDEN has no case in this switch, so hidden fields keep their values
					// when cleared.
					func.append("	" + xTagVar + ".getElementTag(\"" + currChildXTag.sourceTagID + "\").value = '';\r\n");
					break;
				case XTagConstants.TAG_DATE:
					func.append("	" + xTagVar + ".getElementTag(\"" + currChildXTag.sourceTagID + "\").value = '';\r\n");
					break;
				case XTagConstants.TAG_EDITOR:
					func.append("	" + currChildXTag.sourceTagID + ".setHTML('');\r\n");
					break;
				case XTagConstants.TAG_SELECT:
					// Slashes in the id become underscores to form a variable name. Example:
					// "datos/provincia" gives datos_provinciaOptions.
					String optionsVar = currChildXTag.sourceTagID.replace('/','_') + "Options";
					// Setting selectedIndex to -1 and then deselecting every option also clears
					// selects that allow several choices.
					func.append("	" + xTagVar + ".getElementTag(\"" + currChildXTag.sourceTagID + "\").selectedIndex = -1;\r\n");
					func.append("	var " + optionsVar + " = " + xTagVar + ".getElementTag(\"" + currChildXTag.sourceTagID + "\").options;\r\n");
					func.append("	if(" + optionsVar + " != null) { \r\n");
					func.append("		for(var opt=0; opt < " + optionsVar + ".length; opt++) { \r\n");
					func.append("			" + optionsVar + "[opt].selected = false;\r\n");		
					func.append("		}\r\n");
					func.append("	}\r\n");				
					break;
				case XTagConstants.TAG_CHECKLIST:
					func.append("	var oChecks = " + xTagVar + ".getElementTag(\"" + currChildXTag.sourceTagID + "/element\");\r\n");
					func.append("	if (oChecks != null && !oChecks.length) oChecks = new Array(oChecks);\r\n");
					func.append("	if (oChecks != null && oChecks.length) {\r\n");
					// Uses the same /element lookup and array wrapping as the conversion helper,
					// then unchecks each box.
					func.append("		for (var i=0; i<oChecks.length; i++) oChecks[i].checked = false;\r\n");
					func.append("	}\r\n");
					break;
			} // switch
		} // while
		// Cierre de la función
		func.append("}\r\n");
		func.append("\r\n");
		func.append(otherFuncs.toString());
		R01FLog.to("r01f.xTags").finest(func.toString());
		return func.toString();
	} // _getClearControlsJavaScript()
	/**
	 * Emits validate<Name>(div<Name>), which returns the combined result for this node, its nested
	 * objects and its list items. Nested validate functions are appended after it.
	 */
	private String _getFormValidationJavaScript() {
		// Definición de la función
		StringBuffer func = new StringBuffer();
		StringBuffer otherFuncs = new StringBuffer();
		String xTagVar = "oXTag" + StringUtils.capitalizeFirstLetter(this.xmlTagName);
		String capName = StringUtils.capitalizeFirstLetter(this.xmlTagName);
		if (this.xmlTagName == null) return "\r\n<script language='JavaScript'>alert('Error al obtener el JS: hay algun error en los xtags. Revisa el codigo')</script>";			
		func.append("function validate" + capName + "(div" + capName + ") {\r\n");
		func.append("	var valid = true;\r\n");
		func.append("	var " + xTagVar + " = new XTag(div" + capName + ");\r\n");
		func.append("	var oCtrl = null;\r\n");
		func.append("	var oCtrlValue = null;\r\n");
		// Definir las llamadas a las funciones de validación para los hijos
		Iterator it = this.childXTags.iterator();
		while (it.hasNext()) {
			XTag currChildXTag = (XTag)it.next();
			// Children of type 10 or 11 are always visited; other children are visited only when
			// they carry a check.
			if (currChildXTag.sourceTagType != 10 && currChildXTag.sourceTagType != 11 && currChildXTag.check == null) continue;
			String capElem = StringUtils.capitalizeFirstLetter(currChildXTag.xmlTagName);
			if (currChildXTag.sourceTagType == XTagConstants.TAG_OBJECT) {
				// JavaScript's & evaluates every nested validation instead of stopping at the
				// first false one; after the first combination, valid holds 1 or 0.
				func.append("	valid = valid & validate" + capElem + "( " + xTagVar + ".getElementTag(\"" + currChildXTag.sourceTagID + "\") );\r\n");
				otherFuncs.append(currChildXTag._getFormValidationJavaScript());
			} else if (currChildXTag.sourceTagType == XTagConstants.TAG_OBJECTLIST) {
				if (currChildXTag.childXTags != null) {
					XTag listXTag = (XTag)currChildXTag.childXTags.get(0);
					String divListName = "div" + capElem + "List";
					String itName = "it" + capElem;
					String childCapName = StringUtils.capitalizeFirstLetter(listXTag.xmlTagName);
					func.append("	" + divListName + " = " + xTagVar + ".getElementList(\"" + currChildXTag.sourceTagID + "\",\"" + listXTag.sourceTagID + "\");\r\n");
					func.append("	for(var " + itName + "=0; " + itName + " < " + divListName + ".length; " + itName + "++) \r\n");
					func.append("		valid = valid & validate" + childCapName + "(" + divListName + "[" + itName + "]);\r\n");
					otherFuncs.append(listXTag._getFormValidationJavaScript());
				}
			} else if (currChildXTag.check != null) {
				// Obtener las condiciones en un array
				StringTokenizer st = new StringTokenizer(currChildXTag.check,";");
				String[] conditions = new String[st.countTokens()];
				int i=0;
				while (st.hasMoreTokens()) conditions[i++] = (String)st.nextToken();
				// Definir las condiciones
				func.append("	oCtrl = " + xTagVar + ".getElementTag(\"" + currChildXTag.sourceTagID + "\");\r\n");
				func.append("	oCtrlValue = " + xTagVar + ".getElement(\"" + currChildXTag.sourceTagID + "\");\r\n");
				for (i=0;i<conditions.length;i++) {
					// An empty string, or a select value whose "codigo" is empty, focuses the
					// control and returns false at once, so the controls after it are not checked.
					// Each notNull in the list emits its own copy of this check.
					if (conditions[i].equalsIgnoreCase("notNull")) func.append("	if ((oCtrlValue.constructor == String && oCtrlValue == '') || (oCtrlValue.constructor == Array && oCtrlValue[\"codigo\"] == '')) {valid = false; oCtrl.focus(); return valid;}\r\n");
				}
				// Every case only breaks, so no type-specific validation is emitted beyond the
				// checks above.
				switch (currChildXTag.sourceTagType) {
					case XTagConstants.TAG_TEXT:
					case XTagConstants.TAG_TEXTAREA:
					case XTagConstants.TAG_HIDDEN:
					case XTagConstants.TAG_PASSWORD:
					case XTagConstants.TAG_DATE:
					case XTagConstants.TAG_EDITOR: // Sin validacion especifica del editor HTML
					case XTagConstants.TAG_SELECT:
					case XTagConstants.TAG_CHECKLIST:
						break;
				} // switch
			}
		} // while
		func.append("	return valid;\r\n");
		// Cierre de la función
		func.append("}\r\n");
		func.append("\r\n");
		func.append(otherFuncs.toString());
		R01FLog.to("r01f.xTags").finest(func.toString());
		return func.toString();
	} // _getFormValidationJavaScript()
	
	/**
	 * Prepends each ancestor's source id and a dot. Example: root "form", child "datos", leaf
	 * "nombre" gives "form.datos.nombre"; a null id shows as "null".
	 */
	public String getPath() {
		StringBuffer sb = new StringBuffer();
		sb.append(this.sourceTagID);
		XTag crawler = this.parentXTag;
		if (crawler != null) {
			while (crawler != null) {
				sb.insert(0,crawler.sourceTagID + ".");
				crawler = crawler.parentXTag;
			}
		}
		return sb.toString();
	}
	public String toString() {
		return _printDebugInfo(this,0);
	}
	/**
	 * Prints each field on its own line, indented by one tab per level of depth, then recurses
	 * into the children.
	 */
	private static String _printDebugInfo(XTag xTag, int identation) {
		if (xTag == null) return "";
		StringBuffer sb = new StringBuffer("");
		String strIdent = "";
		for (int i = 0; i < identation; i++) {
			strIdent = strIdent + "\t";
		}
		sb.append(strIdent + "XMLTagName = " + xTag.xmlTagName + "\r\n");
		sb.append(strIdent + "SourceTagID = " + xTag.sourceTagID + "\r\n");
		sb.append(strIdent + "SourceTagType = " + xTag.sourceTagType + "\r\n");
		sb.append(strIdent + "Check = " + xTag.check + "\r\n");
		sb.append(strIdent + "isAttribute = " + xTag.isAttribute + "\r\n");
		sb.append(strIdent + "isCDATA = " + xTag.isCDATA + "\r\n");
		sb.append(strIdent + "________________________________________\r\n");	
		if (xTag.childXTags != null) {
			// Raising the local depth once before the loop gives every sibling the same
			// indentation.
			identation++;
			Iterator it = xTag.childXTags.iterator();
			while(it.hasNext()) {
				sb.append(XTag._printDebugInfo((XTag)it.next(),identation));
			}
		}		
		return sb.toString();
	}
} // class

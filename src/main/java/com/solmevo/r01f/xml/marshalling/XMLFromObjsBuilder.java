/*
 * Turns an object graph into XML text by following an XOMap that, for each class simple name, says
 * which members become attributes and which become child elements. toXML is the entry point: a
 * top-level array goes to _generateXMLForArrayObject, and any other object is matched to its
 * ClassMap and handed to _generateXML, which recurses into arrays, lists, maps and nested mapped
 * members. _map is the one piece of shared state and must hold a mapping, set through the XOMap or
 * stream constructor or through setORMap, before toXML runs. Simple values become text through
 * similar type checks in attribute writing, array writing and _formatMemberValue.
 */
package com.solmevo.r01f.xml.marshalling;

import com.solmevo.r01f.reflection.ReflectionException;
import com.solmevo.r01f.reflection.ReflectionUtils;
import com.solmevo.r01f.util.DateUtils;
import com.solmevo.r01f.xmlbuilder.XMLNode;

import java.io.InputStream;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xml.sax.SAXException;

class XMLFromObjsBuilder {
	/**
	 * Mapping consulted by every class lookup; classes are found in it by simple name, not by
	 * fully qualified name.
	 */
	private XOMap _map;
	
	public XMLFromObjsBuilder() {
	}
	
	public XMLFromObjsBuilder(XOMap map) {
		this();
		_map = map;
	}
	
	/**
	 * A null stream leaves _map null, so setORMap must be called before toXML; a SAXException from
	 * loadFromXML goes to the caller.
	 */
	public XMLFromObjsBuilder(InputStream mapIS) throws SAXException {		
		this();
		if (mapIS != null) {
			XOMap xoMap = new XOMap();
			xoMap.loadFromXML(mapIS);
			
			_map = xoMap;
		}
		
	}
	public void setORMap(XOMap map) {
		_map = map;
	}
	
	public XOMap getORMap() {
		return _map;
	}	
	
	/**
	 * obj must not be null. The result is the string form of the root XMLNode; for a non-array
	 * object whose simple class name is not in the map, the ClassMap is null and _generateXML
	 * throws.
	 */
	public String toXML(final Object obj) throws XOMarshallerException {
		String outXML = null;
		
		if (ReflectionUtils.isArray(obj.getClass())) {
			XMLNode outXMLNode = _generateXMLForArrayObject(null,(Object[])obj,null);
			outXML = outXMLNode.toString();
		} else {
			ClassMap objClassDef = _map.getClassFromClassName(_getClassName(obj.getClass().getName()));
			XMLNode outXMLNode = _generateXML(null,obj,objClassDef);
			outXML = outXMLNode.toString();
		}
		
		return outXML;
	}
	
    /**
     * Builds the node for one mapped object: the tag is inTagName when a parent supplies one, else
     * the ClassMap's tag; attribute members are written before element members, and members whose
     * value is null are left out entirely.
     */
    @SuppressWarnings("unchecked")
	private XMLNode _generateXML(final String inTagName,
								 final Object inObj,
								 final ClassMap inObjClassDef) throws XOMarshallerException {
    	if (inObjClassDef == null) throw new XOMarshallerException("El objeto de mapeo no es valido \ufffdes correcto el fichero de mapeo?");    	
    	
    	XMLNode objNode = new XMLNode();
    	
    	// Declared outside the try so the catch can name the member whose reflective read failed.
    	MemberMap member = null;
    	String memberName = null;
    	Object memberValue = null;
    	    	
    	try {
			if (inTagName == null)
				objNode.setNodeName(inObjClassDef._tagName);
			else
				objNode.setNodeName(inTagName);
	
		    Iterator it = inObjClassDef._xmlAttrMembers.entrySet().iterator();
		    while (it.hasNext()) {
		        Map.Entry me = (Map.Entry)it.next();
		        String attrName = (String)me.getKey();
		        member = (MemberMap)me.getValue();
		        memberName = member.name;
		        // useAccessors on the ClassMap decides how ReflectionUtils reads the member; a
		        // ReflectionException here is rethrown below with this member's name.
		        memberValue = ReflectionUtils.getMemberValue(inObj,memberName,inObjClassDef.useAccessors);
		        if (memberValue == null) continue;		
		        
		        if (memberValue instanceof Integer) 
						objNode.addAttribute(attrName,((Integer)memberValue).toString());
				else if (memberValue instanceof Long)    
						objNode.addAttribute(attrName,((Long)memberValue).toString());
				else if (memberValue instanceof Double)  
						objNode.addAttribute(attrName,((Double)memberValue).toString());
				else if (memberValue instanceof Float)  
						objNode.addAttribute(attrName,((Float)memberValue).toString());
				else if (memberValue instanceof Boolean)
						objNode.addAttribute(attrName,((Boolean)memberValue).toString());
				else if ((memberValue instanceof Date) || (memberValue instanceof java.sql.Date)) {
						// The date format is given between parentheses in the member's data type name,
						// with the same default as _formatMemberValue when none is given
						int p1 = member.dataTypeName.indexOf("(");
						int p2 = member.dataTypeName.indexOf(")");
						String dateFormat = "dd/MM/yyyy";
						// For a dataTypeName such as Date(yyyy-MM-dd), p1 is 4 and p2 is 15,
						// giving yyyy-MM-dd; p1 > 0 needs some text before the parenthesis.
						if (p1 > 0 && p2 > p1)
							dateFormat = member.dataTypeName.substring(p1+1,p2);
						objNode.addAttribute(attrName,DateUtils.getDateFormated((Date)memberValue,dateFormat));
						}
				else objNode.addAttribute(attrName,(String)memberValue);
		        	  
		    }
		    
		    // Element members: arrays, Lists and Maps become a wrapper node named by the map key
		    // with one child per non-null entry, a member with its own ClassMap becomes a nested
		    // node, and anything else becomes text.
		    Iterator elemIt = inObjClassDef._xmlElemMembers.entrySet().iterator();
		    while (elemIt.hasNext()) {
		        Map.Entry me = (Map.Entry)elemIt.next();
		        String elemName = (String)me.getKey();
		        member = (MemberMap)me.getValue();
		        memberName = member.name;
		        memberValue = ReflectionUtils.getMemberValue(inObj,memberName,inObjClassDef.useAccessors);
		        if (memberValue == null) continue;		
		        
		        if (memberValue.getClass().isArray()) {
		        	Object[] array = (Object[])memberValue;
		        	// An empty array adds no wrapper node; null slots are skipped, so {"a", null,
		        	// "b"} yields two children.
		        	if (array.length > 0) {
		        		XMLNode listNode = new XMLNode(elemName);
		        		for (int i=0; i < array.length; i++) {
		        			Object currObj = array[i];
		        			if (currObj != null) {
		        				XMLNode childNode = null;
			    				ClassMap currObjClassDef = _map.getClassFromClassName(_getClassName(currObj.getClass().getName()));
			    				// Entries whose class has no mapping are accepted only as Strings
			    				// and are written as text under tagNameOfCollectionElement, or
			    				// under arrayElement when that is null.
			    				if (currObjClassDef == null) {		  
			    					if (!(currObj instanceof String)) {
			    						throw new XOMarshallerException("El elemento del array " + memberName + " no es del tipo esperado.");
			    					}
			        				String tagName = "arrayElement";
			        				if (member.tagNameOfCollectionElement != null) tagName = member.tagNameOfCollectionElement; 
			    					childNode = new XMLNode(tagName,
			    											_formatMemberValue(currObj,member),
			    											false);	
			    					
			    					
			    				} else {
			    					childNode = _generateXML(null,currObj,currObjClassDef);
			    				}		
			    				// Children that report isEmpty are not added, and a wrapper left
			    				// with no children is not added either.
			    				if (!childNode.isEmpty()) listNode.addSubNode(childNode);
		        			}
		        		}
		        		if (!listNode.isEmpty()) objNode.addSubNode(listNode);
		        	}	
		        						
		        } else if (memberValue instanceof List) {
		        	List list = (List)memberValue;
		        	if (list.size() > 0) {
		        		XMLNode listNode = new XMLNode(elemName);
		        		Iterator listIt = list.iterator();
		        		while (listIt.hasNext()) {
		        			Object currObj = listIt.next();
		        			if (currObj != null) {
			    				ClassMap currObjClassDef = _map.getClassFromClassName(_getClassName(currObj.getClass().getName()));
			    				XMLNode childNode = null;
			    				// Same rule as for arrays, with listElement as the default tag.
			    				if (currObjClassDef == null) {		
			    					if (!(currObj instanceof String)) {
			    						throw new XOMarshallerException("El elemento de la lista " + memberName + " no es del tipo esperado.");
			    					}
			        				String tagName = "listElement";
			        				if (member.tagNameOfCollectionElement != null) tagName = member.tagNameOfCollectionElement;
			    					childNode = new XMLNode(tagName,
			    							 			    _formatMemberValue(currObj,member),
			    											false);	
			    					
			    					
			    				} else {
			    					childNode = _generateXML(null,currObj,currObjClassDef); 
			    				}
			    				if (!childNode.isEmpty()) listNode.addSubNode(childNode);
		        			}
		        		}
		        		if (!listNode.isEmpty()) objNode.addSubNode(listNode);
		        	}
		        } else if (memberValue instanceof Map) {
		        	Map map = (Map)memberValue;
		        	if (map.size() > 0) {
		        		XMLNode mapNode = new XMLNode(elemName);
		        		Iterator mapIt = map.entrySet().iterator();
		        		while (mapIt.hasNext()) {		        			
		        			Map.Entry me2 = (Map.Entry)mapIt.next();
		        			Object currKey = me2.getKey();
		        			Object currObj = me2.getValue();
		        			if (currObj != null) {
		        				XMLNode childNode = null;
			    				ClassMap currObjClassDef = _map.getClassFromClassName(_getClassName(currObj.getClass().getName()));
			    				// Unmapped values use the map key, cast to String, as their tag
			    				// and toString() as their text, with CDATA taken from the member's
			    				// flag; mapped values ignore the key and use their own class tag.
			    				if (currObjClassDef == null) {		
			    					childNode = new XMLNode((String)currKey,
		        						    				currObj.toString(),
		        						    				member.isCDATA);	
			    					
			    					
			    				} else {
			    					childNode = _generateXML(null,currObj,currObjClassDef);  
			    				}
			    				if (!childNode.isEmpty()) mapNode.addSubNode(childNode);
		        			}
		        		}
		        		if (!mapNode.isEmpty()) objNode.addSubNode(mapNode);
		        	}
		        } else { 
		        	// The member's own ClassMap is used here rather than a lookup by the value's
		        	// runtime class, and the element name replaces that class's tag.
		        	ClassMap memberObjClassDef = member.classMap;
		        	if (memberObjClassDef != null) {
		        		XMLNode childNode = _generateXML(elemName,memberValue,memberObjClassDef);
		        		if (!childNode.isEmpty()) objNode.addSubNode(childNode);
		        	} else {
		        		// A member mapped to the object's own tag becomes the node's value
		        		if (elemName.equalsIgnoreCase(inObjClassDef._tagName)) {
		        			if (member.isCDATA) objNode.setCDATA(true);		        			
		        			objNode.setNodeValue(_formatMemberValue(memberValue,member));
		        		} else {
		    				// Any other simple member becomes a child text element formatted by
		    				// _formatMemberValue.
		    				objNode.addSubNode(new XMLNode(elemName,
		    									 		   _formatMemberValue(memberValue,member),
		    									 			member.isCDATA));
		        		}
		        	}
		        }
		    }		    
			return objNode;
    	} catch(ReflectionException refEx) {
    		// Wraps the reflection failure with the last member name read and the mapped class
    		// name.
    		throw new XOMarshallerException("Error al acceder al valor de la variable miembro '"
											+ memberName
										    + "' de la clase '"
										    + inObjClassDef.name
										    + "'",
										    refEx);
    	}
	}
    
	/**
	 * Writes a top-level array as an array node whose dataType attribute names the element class,
	 * with one element child per non-null slot; wrapper-number, Boolean and String values are
	 * stored as text and other values as a nested mapped node.
	 */
	private XMLNode _generateXMLForArrayObject(final String inTagName,
											   final Object[] inObj,
											   final ClassMap inObjClassDef) throws XOMarshallerException {
    	    	
    	XMLNode objNode = new XMLNode();
    	    	
    	objNode.setNodeName("array");
		// The element type is taken from the first slot, or from the array's own type when it is
		// empty or that slot is null.
		Class elementClass = inObj.length > 0 && inObj[0] != null ? inObj[0].getClass() : inObj.getClass().getComponentType();
		// For new Object[]{5} the dataType is java.lang.Integer; for an empty String[] it is
		// java.lang.String.
		objNode.addAttribute("dataType",elementClass.getName());
    	
    	Object memberValue = null;    	
	    for (int i = 0; i < inObj.length; i++) {	        
	        memberValue = inObj[i];
	        // Null slots produce no element node, so positions are not kept: {1, null, 2} gives
	        // two element nodes.
	        if (memberValue == null) continue;		
	        
	        XMLNode elementNode = new XMLNode("element");
	        		        
	        if (memberValue instanceof Integer) 
	        	elementNode.setNodeValue(((Integer)memberValue).toString()); 
			else if (memberValue instanceof Long)
				elementNode.setNodeValue(((Long)memberValue).toString());
			else if (memberValue instanceof Double)    
				elementNode.setNodeValue(((Double)memberValue).toString());
			else if (memberValue instanceof Float)  
				elementNode.setNodeValue(((Float)memberValue).toString());
			else if (memberValue instanceof Boolean) 
				elementNode.setNodeValue(((Boolean)memberValue).toString());
			else if (memberValue instanceof String) 
				elementNode.setNodeValue(memberValue.toString());
			else {
				// Non-simple elements all use the ClassMap of the element class, so a mixed array is
				// marshalled with that one mapping.
				ClassMap objClassDef = _map.getClassFromClassName(_getClassName(elementClass.getName()));
				XMLNode subNode = _generateXML(null,memberValue,objClassDef);
					
				elementNode.addSubNode(subNode);				
			}
			objNode.addSubNode(elementNode);
	    }
		return objNode;
	}
    
	/**
	 * Keeps the text after the last dot: com.a.Foo gives Foo, an unqualified name is returned
	 * whole because lastIndexOf yields -1, and a nested class keeps its Outer$Inner form.
	 */
	private String _getClassName(final String fullClassName) {
		int pos = fullClassName.lastIndexOf('.');
		return fullClassName.substring(pos+1);
	}
	
	/**
	 * Converts a simple value to element text: wrapper numbers and Boolean use toString, dates use
	 * the format in parentheses in the member's data type name or dd/MM/yyyy, and any other value
	 * is cast to String. member may be null, in which case dates use the default format.
	 */
	private String _formatMemberValue(final Object memberValue,
									  final MemberMap member) {
		String val = null;
		
		if (memberValue instanceof Integer) 
    		val = ((Integer)memberValue).toString(); 
		else if (memberValue instanceof Long)
			val = ((Long)memberValue).toString();
		else if (memberValue instanceof Double)    
			val = ((Double)memberValue).toString();
		else if (memberValue instanceof Float)  
			val = ((Float)memberValue).toString();
		else if (memberValue instanceof Boolean) 
			val = ((Boolean)memberValue).toString();
		else if ((memberValue instanceof Date) || (memberValue instanceof java.sql.Date)) {
			String dateFormat = "dd/MM/yyyy";
			if (member != null) {
				int p1 = member.dataTypeName.indexOf("(");
				int p2 = member.dataTypeName.indexOf(")");
				if (p1 > 0 && p2 > p1)
					dateFormat = member.dataTypeName.substring(p1+1,p2);
			}
			val = DateUtils.getDateFormated((Date)memberValue,dateFormat);
		} else val = (String)memberValue;
		
		return val;
	}

}

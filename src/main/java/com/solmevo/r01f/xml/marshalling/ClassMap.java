package com.solmevo.r01f.xml.marshalling;

import com.solmevo.r01f.xmlbuilder.XMLNode;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Mapping of one type to XML; every member is indexed by field name in members and also by XML
 * name in the attribute or element map.
 */
public class ClassMap implements Serializable {

	/** Identifier for serialization */ 
	private static final long serialVersionUID = -1645163286393938376L;

	/**
     * Name for type that is mapped into XML 
     */ 
    public String name;
    
    /**
     * Name for package type to  use when unmarshalling
     */
    public String packageName;
    
    /**
     * Flag to get/set member via accessors
     */
    public boolean useAccessors;

    /**
     * Set of fields for this type,
     * Map: field name (as per field definition in memberMap!) -> field definition
     */
    public Map members;
    
    /**
     * Name of the accessor method that returns
     * the unique object identifier.
     */
    public String oidAccessorMethod;
    
    /**
     * Only read by toXML, as the fromElement attribute.
     */
    String _tagName;
    /**
     * Lista de miembros que se mapean con atributos
     */
    Map _xmlAttrMembers;
    /**
     * Lista de miembros que se mapean con etiquetas
     */
    Map _xmlElemMembers;
    
    /**
     * Contructor por defecto
     */
    public ClassMap(){}
    public ClassMap(final String newPackageName) { 
        this();
        packageName = newPackageName; 
    }
    /***
     * Obtiene el miembro que se mapea con el atributo XML indicado
     * @param xmlAttrName Nombre del atributo XML
     * @return Definicion del miembro o nulo
     */
    public MemberMap getMemberFromXMLAttribute(final String xmlAttrName) { 
        // Both lookup maps are created lazily, so null here only means no member of that kind was
        // added yet.
        if (_xmlAttrMembers == null) return null;
        return (MemberMap) _xmlAttrMembers.get(xmlAttrName);
    }
	/***
     * Obtiene el miembro que se mapea con el elemento XML indicado
     * @param xmlElemName Nombre del elemento XML
     * @return Definicion del miembro o nulo
     */
    public MemberMap getMemberFromXMLElement(final String xmlElemName) {
    	if (_xmlElemMembers == null) return null;
        return (MemberMap) _xmlElemMembers.get(xmlElemName);
    }    
    /**
     * Obtiene el miembro que se mapea con el ID de la clase
     * @return Datos del miembro que contine el oid o nulo
     */
    public MemberMap getOIDMember() {
        // Returns the first OID member met in hash order; if several are flagged, which one wins
        // is not fixed.
        if (members == null) return null;
        Iterator it = members.values().iterator();
        while(it.hasNext()) {
            MemberMap currMember = (MemberMap)(it.next());
            if(currMember.isOID) return currMember;
        }
        return null;
    }
    /**
     * Gets the name of the oid accessor method
     * @return The name of the accessor method
     */
    public String getOidAccessorMethodName() {
        return (this.oidAccessorMethod);
    }
    /**
	 * Obtener los datos de un miembro
	 * @param memberName Nombre del miembro (field, NO attribute ni element)
	 * @return Datos del miembro
	 **/
    public MemberMap getMember(final String memberName) { 
        if (this.members == null) return null;
        return (MemberMap) this.members.get(memberName); 
    } 
    /**
     * anada un nuevo miembro al interno a la lista
     * @param newMember nuevo miembro
     * @see com.solmevo.r01f.xml.marshalling.MemberMap
     */
    public void addElementMember(final MemberMap newMember, final String memberTagName) { 
    	// Any null argument makes the call a silent no-op, so neither index is touched and the two
    	// stay in step.
    	if(newMember == null) return;
    	if(newMember.name == null) return;
    	if(memberTagName == null) return;    	
    	if (_xmlElemMembers == null)  _xmlElemMembers = new HashMap();
    	if (members == null) members = new HashMap();
    	// Same field name overwrites the earlier entry in members, but the old tag still points to
    	// the old member in the element map.
    	members.put(newMember.name, newMember); 
    	_xmlElemMembers.put(memberTagName,newMember);
    }	
    /**
     * anada un nuevo miembro al interno a la lista
     * @param newMember nuevo miembro
     * @see com.solmevo.r01f.xml.marshalling.MemberMap
     */
    public void addAttrtMember(final MemberMap newMember, final String memberTagName) { 
    	if(newMember == null) return;
    	if(newMember.name == null) return;
    	if(memberTagName == null) return;    	

    	// Mirrors addElementMember but fills the attribute index, so a member added through both
    	// ends up in both lookup maps.
    	if (_xmlAttrMembers == null) _xmlAttrMembers = new HashMap();
    	if (members == null) members = new HashMap();
    	members.put(newMember.name, newMember); 
    	_xmlAttrMembers.put(memberTagName,newMember);
    }	    
    /**
	 * Pasa todos los datos a XML
	 * @return XML con los datos de la clase y sus miembros
	 **/    
    public String toXML() {
    	XMLNode classNode = new XMLNode("class");
    	
    	classNode.addAttribute("name",name);
    	classNode.addAttribute("package",packageName);
    	classNode.addAttribute("fromElement",_tagName);
    	classNode.addAttribute("useAccessors",useAccessors ? "true" : "false");
    	// A missing accessor is written as the literal text "null" rather than leaving the
    	// attribute out.
    	classNode.addAttribute("oidAccessorMethod",oidAccessorMethod == null ? "null" : oidAccessorMethod);
    	

    	// Attribute members come out before element members, each group in hash map order, so
    	// member order in the output is not stable.
    	if(_xmlAttrMembers != null) {
    		Iterator it = _xmlAttrMembers.entrySet().iterator();
    		while(it.hasNext()) {
	    		Map.Entry me = (Map.Entry)it.next();
	    		MemberMap currMember = (MemberMap)me.getValue();
	    		String currAttrName = (String)me.getKey();
	    		XMLNode memberNode = new XMLNode("member");
	    		memberNode.addAttribute("name",currMember.name);
	    		memberNode.addAttribute("dataType",currMember.dataTypeName);
	    		if(currMember.isOID) memberNode.addAttribute("isOID","true");
	    		memberNode.addAttribute("fromAttribute",currAttrName);
	    		classNode.addSubNode(memberNode);
    		}
    	}
    	if(_xmlElemMembers != null) {
    		Iterator it = _xmlElemMembers.entrySet().iterator();
    		while(it.hasNext()) { 
	    		Map.Entry me = (Map.Entry)it.next();
	    		MemberMap currMember = (MemberMap)me.getValue();
	    		String currElemName = (String)me.getKey();
	    		XMLNode memberNode = new XMLNode("member");
	    		memberNode.addAttribute("name",currMember.name);
	    		memberNode.addAttribute("dataType",currMember.dataTypeName);
	    		// Only element members write the collection name; attribute members carry no
	    		// collection.
	    		memberNode.addAttribute("collection",currMember.collectionName);
	    		if(currMember.isOID) memberNode.addAttribute("isOID","true");
	    		memberNode.addAttribute("fromElement",currElemName);
	    		classNode.addSubNode(memberNode);
    		}
    	}
    	
    	return classNode.toString();
    }
}

package com.solmevo.r01f.xml.marshalling;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.reflection.ReflectionException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.SAXException;

/**
 * Holds one object being built from an XML element, plus the per-tag member instances collected
 * while its content is read.
 */
public class ClassInstance {

    /**
     * The ClassMap for this instance 
     */
    public ClassMap classMap;
    
    /**
     * The tag which maps to this instance
     */
    public String tag;

    /**
     * Set of members belonging to this instance
     */
    public Map members;
    
    /**
     * The actual instance of the wrapped object
     */
    public Object instance;
    
    /** 
     * Whether this instance has already been built
     */
    public boolean isBuilt = false;
    
    public ClassInstance(){}
    /**
     * A null map means the element is unmapped, so its text is gathered into a StringBuffer
     * instead of a reflected object.
     */
    public ClassInstance(final String newTag, final ClassMap newMap) throws SAXException {        
        this.tag = newTag; 
        this.classMap = newMap; 
        this.members = new HashMap(); 
        try { 
	        if (classMap != null) { 
	            //-- create instance 
	            instance = MappingReflectionUtils.getObjectInstance(classMap); 
	            
	            // -- if class map specifies an in-lined member, add it.
	            MemberMap selfMember = classMap.getMemberFromXMLElement(newTag); 
	            // Only a self member of data type 1 is added up front, so the element's own text
	            // has a place to collect into.
	            if (   (selfMember != null) 
	                && (selfMember.dataType == 1)) { 
	               addMember(newTag, selfMember); 
	            }
	        } else { 
	            instance = new StringBuffer();
	        } 
        } catch(ReflectionException refEx) { 
            // Reflection failures are rethrown as SAXException so the SAX parse aborts with the
            // cause attached.
            throw new SAXException("Error de introspeccion: " + refEx.getMessage(), refEx); 
        } 
    }
    /** 
     * Add the given member to the list 
     **/ 
    public MemberInstance addMember(final String theTag, final MemberMap theMap) throws SAXException { 
        // A second call with the same tag replaces the earlier instance in the map, so its
        // collected value is lost.
        MemberInstance memberInstance = new MemberInstance(theTag, theMap); 
        this.members.put(theTag, memberInstance); 
        return memberInstance; 
    } 
    /** 
     * Get the member with the given name 
     **/ 
    public MemberInstance getMember(final String theTag) { 
        // Returns null when no member was added under that tag.
        return (MemberInstance) this.members.get(theTag); 
    } 
    /**
     * Instancia de un miembro de la clase
     */
    public class MemberInstance { 
        /** 
         * The parent ClassInstance 
         **/ 
        public ClassInstance parentClass;

        /** 
         * The xml tag name of this member 
         **/ 
        public String tag;
        /** 
         * The MemberMap for this member 
         **/ 
        public MemberMap memberMap;

        /** 
         * The actual instance of the wrapped object 
         **/ 
        public Object instance;
        /** 
         * Creates a new member instance for the given MemberMap 
         **/ 
        public MemberInstance(final String newTag, final MemberMap newMap) throws SAXException { 
            parentClass = ClassInstance.this; 
            tag = newTag; 
            memberMap = newMap; 
            
            // -- if memberMap is null this is probably
            // -- a non-mapped variable; its value is
            // -- collected as a String
            if (memberMap != null) { 
	            // List and map checks come before the data type test, so a collection member
	            // always gets an empty collection whatever its data type.
	            if (memberMap.isList()) { 
	                instance = new ArrayList(); 
	            } else if (memberMap.isMap()) { 
	                instance = new HashMap(); 
	            } else { 
	                // Data type 14 builds a nested ClassInstance from the member's class map;
	                // every other scalar type collects text in a StringBuffer.
	                if (memberMap.dataType != 14) { 
	                    instance = new StringBuffer();
	                } else { 
	                    instance = new ClassInstance(newTag, memberMap.classMap); 
	                } 
	            }
            } else { 
            	R01FLog.to("r01f.xoMap").warning("El tag '" + newTag + "' NO se ha especificado en el fichero de mapeo. "
            					  + "Se intentara buscar un miembro en la clase con el mismo nombre"); 
            	
                // A fallback map with the tag as name and data type 1 lets the value still be
                // matched to a class member of the same name.
                memberMap = new MemberMap(tag, 1, false); 
                instance = new StringBuffer(256); 
            } 
        } 
    } 
}

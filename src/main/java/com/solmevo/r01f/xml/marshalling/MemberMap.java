/*
 * Describes one mapped member of a class: its name, data type code and type name, owning ClassMap,
 * collection and relation codes and flags such as OID and CDATA. A collection code of -1 means the
 * member is not a collection, while codes 0 and 6 to 8 mark lists and codes 1 to 5 mark maps.
 */
package com.solmevo.r01f.xml.marshalling;

import java.io.Serializable;

public class MemberMap implements Serializable
{	private static final long serialVersionUID = 1657813464371198611L;
	public ClassMap declaringClassMap;
	public String name;
    public int dataType;
    public String dataTypeName;
	public int collection = -1;
	public String collectionName = null;
	public String tagNameOfCollectionElement = null;
	public int relation = -1;
	public String relationName = null;
	public String createMethod = null;
	public boolean isOID = false;
	public boolean isCDATA = false;
	public boolean isTransient = false;
    public ClassMap classMap;

	public MemberMap ()
	{	createMethod = null;
		isCDATA = false;
		isOID = false;
        collection = -1;
		collectionName = null;        
	}
	/**
	 * dataTypeName is looked up in XOMap.DATATYPES_DESCS by index, so _dataType must be a valid
	 * index into that array or the constructor throws.
	 */
	public MemberMap (String _name,int _dataType,boolean _isOID)

	{	this();
		name = _name;
		dataType = _dataType;
        dataTypeName = XOMap.DATATYPES_DESCS[dataType];
		isOID = _isOID;
		isCDATA = false;
	}
	public MemberMap (String _name,int _dataType,boolean _isOID,boolean _isCDATA)

	{	this(_name,_dataType,_isOID);
		isCDATA = _isCDATA;
	}

	/**
	 * The non-short-circuit | calls both checks, with the same result as ||.
	 */
	public boolean isCollection()
    {  return isList() | isMap(); }

	public boolean isList()
    {	if (collection==-1) return false;
    	if ( (collection==7)
	   	  || (collection==6)
	   	  || (collection==8) 
          || (collection==0)
           ) return true;
        return false;          
    }

	public boolean isMap()
    {	if (collection==-1) return false;
    	if ( (collection==1)
	   	  || (collection==2)
	   	  || (collection==3)
          || (collection==4)
          || (collection==5)) return true;
        return false;          
    }
	
}

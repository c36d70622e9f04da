/*
 * Creates the objects, arrays, lists and maps described by ClassMap and MemberMap data, and writes
 * values into them through ReflectionUtils. A new object is built from its package and class name,
 * and a collection is picked from an integer collection code. Values go into members, array slots,
 * list entries or map entries of a target object. Each member is reached with or without
 * accessors, as the declaring ClassMap's useAccessors flag says. setMemberValue turns string
 * values into the member's typed value, and the Class objects it needs are cached on first use in
 * static fields.
 */
package com.solmevo.r01f.xml.marshalling;

import com.solmevo.r01f.reflection.ReflectionException;
import com.solmevo.r01f.reflection.ReflectionUtils;
import com.solmevo.r01f.util.DateUtils;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

class MappingReflectionUtils {
	
	/**
	 * Cache of wrapper and date Class objects, each set on its first use by setMemberValue through
	 * loadClass and reused after that.
	 */
	static Class stringClass;
	static Class integerClass;
	static Class longClass;
	static Class doubleClass;
	static Class floatClass;
	static Class booleanClass;
	static Class utilDateClass;
	static Class sqlDateClass;
	
	/**
	 * Joins packageName, "." and name into one class name (package "a.b" with name "C" gives
	 * "a.b.C") and passes it to ReflectionUtils to instantiate.
	 */
	static Object getObjectInstance(ClassMap newObjClassMap) throws ReflectionException
	{	 StringBuffer declaredClassStrBuf = new StringBuffer();
		 	 	     		   declaredClassStrBuf.append(newObjClassMap.packageName)
		 	 	     		   					  .append(".")
		 	 	     		   					  .append(newObjClassMap.name);
		 	 Object retObj = ReflectionUtils.getObjectInstance(declaredClassStrBuf.toString());
		 	 return retObj;
	}	
	
	/**
	 * Array.newInstance throws NegativeArraySizeException for a negative length, and a primitive
	 * component type such as int.class gives a primitive array.
	 */
	static Object getArrayInstance(Class arrayObjClassDef,int arrayLength) throws ReflectionException
	{	Object retObj = Array.newInstance(arrayObjClassDef,arrayLength);
		return retObj;
	}

	/**
	 * Code 6 gives a Vector and codes 7 and 8 give an ArrayList, while any other code throws.
	 * listLength goes to the int constructor as initial capacity, so the list starts empty.
	 */
	static List getListInstance(int collectionType,int listLength) throws ReflectionException
	{	Object collectionObj = null;
		String collectionObjName = null;
		switch (collectionType)
		{
		case 6:	collectionObjName = "java.util.Vector";
						break;
		case 7:
		case 8:	collectionObjName = "java.util.ArrayList";
						break;
		default : throw new ReflectionException("Error: El tipo de lista NO est\ufffd definido");
		}
		List retObj = (List)ReflectionUtils.getObjectInstance(collectionObjName,
		                                                          new Class[] {int.class},new Object[] {new Integer(listLength)},
		                                                          true);
		return retObj;        
	}

    /**
     * Code 1 gives a Hashtable, codes 2 and 5 a HashMap, 3 an XMap and 4 a StateMap, and any other
     * code throws. mapLength is passed to the int constructor, so the map starts empty.
     */
    static Map getMapInstance(int collectionType,int mapLength) throws ReflectionException
	{	Object collectionObj = null;
		String collectionObjName = null;
		switch (collectionType)
		{
		case 1:		collectionObjName = "java.util.Hashtable";
						break;
        case 2:
		case 5:	collectionObjName = "java.util.HashMap";
						break;
		case 3:	collectionObjName = "com.solmevo.r01f.util.XMap";
						break;
        case 4:	collectionObjName = "com.solmevo.r01f.util.StateMap";
						break;
		default : throw new ReflectionException("Error: El tipo de mapa NO est\ufffd definido");
		}
		Map retObj = (Map)ReflectionUtils.getObjectInstance(collectionObjName,
		                                                          new Class[] {int.class},new Object[] {new Integer(mapLength)},
		                                                          true);
		return retObj;                                                          
	}

	/**
	 * The array must already be stored in the member, for example one made by getArrayInstance.
	 * Array.set throws for an index out of range and for a value that cannot be stored in, or
	 * unwrapped into, the array's component type.
	 */
	static void setValueIntoArray(Object targetObj,MemberMap member,Object value,int index) throws ReflectionException
	{	if (targetObj==null) { throw new ReflectionException("El objeto que contiene la lista es nulo!!!"); }
		if (member==null)    { throw new ReflectionException("No se ha pasado el miembro tipo list: Null"); }
		Object array = ReflectionUtils.getMemberValue(targetObj,member.name,member.declaringClassMap.useAccessors);
		if (array==null) { throw new ReflectionException("El array es nulo!!"); }
        Array.set(array,index,value);
	}
    
	/**
	 * Reads the list currently held by the member and appends to it, returning whatever List.add
	 * returns.
	 */
	static boolean addValueToList(Object targetObj,MemberMap member,Object value) throws ReflectionException
    {   if (targetObj==null) { throw new ReflectionException("El objeto que contiene la lista es nulo!!!"); }
        if (member==null)    { throw new ReflectionException("No se ha pasado el miembro tipo list: Null"); }
        List lista = (List)ReflectionUtils.getMemberValue(targetObj,member.name,member.declaringClassMap.useAccessors);
        if (lista==null) { throw new ReflectionException("La lista es nula!!"); }
        return lista.add(value);
    }
	
	/**
	 * Returns the value previously stored under the key, or null if there was none.
	 */
	static Object putValueIntoMap(Object targetObj,MemberMap member,Object key,Object value) throws ReflectionException
    {   if (targetObj==null) { throw new ReflectionException("El objeto que contiene el mapa es nulo!!!"); }
        if (member==null)    { throw new ReflectionException("No se ha pasado el miembro tipo mapa: Null"); }
        Map mapa =  (Map)ReflectionUtils.getMemberValue(targetObj,member.name,member.declaringClassMap.useAccessors);
        if (mapa==null) { throw new ReflectionException("El mapa es nulo!!"); }
        return mapa.put(key,value);
    }


	/**
	 * Codes 14 and 15 and any ArrayList value are set as they are, with the value's runtime class
	 * as the parameter type. Other String values are converted by the member's dataType code, and
	 * any other value type throws. value must not be null, because each path calls
	 * value.getClass().
	 */
	static void setMemberValue(Object targetObj,MemberMap member,Object value) throws ReflectionException
	{	if (member.dataType==14) { ReflectionUtils.setMemberValue(targetObj,member.name,value.getClass(),value,member.declaringClassMap.useAccessors); }
		else if (member.dataType==15) { ReflectionUtils.setMemberValue(targetObj,member.name,value.getClass(),value,member.declaringClassMap.useAccessors); }
		else if (value instanceof ArrayList)                   
		{ ReflectionUtils.setMemberValue(targetObj,member.name,value.getClass(),value,member.declaringClassMap.useAccessors); }
		else if (value instanceof String)
		{	String valueStr = (String)value;
			Class memberClass = null; 
			// data type; unknown types are ignored
			switch ((int)member.dataType)
			{
			// Codes 1 and 16 both store the string unchanged as a String.
			case 1 :
			case 16 :
                        ReflectionUtils.setMemberValue(targetObj,member.name,
                        				  stringClass==null ? (stringClass = loadClass("java.lang.String")) : stringClass,
                                          valueStr,
                                          member.declaringClassMap.useAccessors);
                        break;
			case 2 :
			case 3 :
				// Even codes use the wrapper class and odd codes the primitive, so 2 gives Integer
				// and 3 gives int. The class passed here must match the member's declared type.
				// Non-numeric or space-padded text such as " 12" throws NumberFormatException.
				memberClass = member.dataType==2 ? 
							  (integerClass==null ? (integerClass = loadClass("java.lang.Integer")) : integerClass) : int.class;
                        ReflectionUtils.setMemberValue(targetObj,member.name,
                        				  memberClass,
                                          new Integer(valueStr),                               
                                          member.declaringClassMap.useAccessors);
                        break;
			case 4 :
			case 5 :
				memberClass = member.dataType==4 ? 
					          (longClass==null ? (longClass = loadClass("java.lang.Long")) : longClass) : long.class;
                        ReflectionUtils.setMemberValue(targetObj,member.name,
                        				  memberClass,
                                          new Long(valueStr),
                                          member.declaringClassMap.useAccessors);
                        break;
			case 6 :
			case 7 :
				memberClass = member.dataType==6 ? 
					          (doubleClass==null ? (doubleClass = loadClass("java.lang.Double")) : doubleClass) : double.class;
                        ReflectionUtils.setMemberValue(targetObj,member.name,
                        				  memberClass,
                                          new Double(valueStr),
                                          member.declaringClassMap.useAccessors);
                        break;
			case 8 :
			case 9 :
				memberClass = member.dataType==8 ? 
					          (floatClass==null ? (floatClass = loadClass("java.lang.Float")) : floatClass) : float.class;
                        ReflectionUtils.setMemberValue(targetObj,member.name,
                        				  memberClass,
                                          new Float(valueStr),
                                          member.declaringClassMap.useAccessors);
                        break;
			case 10 :
			case 11 :
				memberClass = member.dataType==10 ? 
					          (booleanClass==null ? (booleanClass = loadClass("java.lang.Boolean")) : booleanClass) : boolean.class;
			                    // "1" and "true" become true, and "0" and "false" become false.
			                    // Any other text reaches new Boolean, which yields false unless it
			                    // is "true" in any case, so "yes" becomes false.
			                    if (valueStr.equalsIgnoreCase("1") || valueStr.equalsIgnoreCase("true")) { valueStr = "true"; }
                                else if (valueStr.equalsIgnoreCase("0") || valueStr.equalsIgnoreCase("false")) { valueStr = "false"; }
                        ReflectionUtils.setMemberValue(targetObj,member.name,
                        				  memberClass,
                                          new Boolean(valueStr),
                                          member.declaringClassMap.useAccessors);
                        break;

			case 12 :
				{int p1 = member.dataTypeName.indexOf("("); 
				 int p2 = member.dataTypeName.indexOf(")");
				 String format = "dd/MM/yyyy";
				 // Without parentheses, or with "()", the "dd/MM/yyyy" default is used.
				 if (p2 > p1+1) format = member.dataTypeName.substring(p1+1,p2);
				 java.util.Date date = DateUtils.getDateFromFormatedString(valueStr,format);
				 ReflectionUtils.setMemberValue(targetObj,member.name,
				 				  utilDateClass==null ? (utilDateClass = loadClass("java.util.Date")) : utilDateClass,
				                  date,member.declaringClassMap.useAccessors);
				}
				break;
			case 13 :	
				{int p1 = member.dataTypeName.trim().indexOf("("); 
				 int p2 = member.dataTypeName.trim().indexOf(")");
				 String format = "dd/MM/yyyy";
				 if (p2 > p1+1) format = member.dataTypeName.trim().substring(p1+1,p2);
				 java.util.Date date = DateUtils.getDateFromFormatedString(valueStr,format);
				 ReflectionUtils.setMemberValue(targetObj,member.name,
				                    sqlDateClass==null ? (sqlDateClass = loadClass("java.sql.Date")) : sqlDateClass,
                                    new java.sql.Date(date.getTime()),
                                    member.declaringClassMap.useAccessors);
				}
				break;
			}
           
		}
		else
        { throw new ReflectionException("Tipo de dato desconocido: " + member.dataType + ":" + member.dataTypeName + ">>>" + value.getClass().getName()); }
	}


	/**
	 * A ClassNotFoundException is wrapped in a NoClassDefFoundError and rethrown unchecked, so
	 * callers need not declare it, and a failed load always ends in a throw.
	 */
	static Class loadClass(String className) 
	{	try
		{	try
			{	return Class.forName(className);
			}
			catch (ClassNotFoundException classNotFoundEx) { throw new NoClassDefFoundError().initCause(classNotFoundEx); }
		}
		catch (Throwable t) {throw MappingReflectionUtils.<RuntimeException>rethrow(t);}
		
	}
	/**
	 * The cast to T is erased, so the original Throwable is thrown as it is. The RuntimeException
	 * return type only lets callers write "throw rethrow(t)".
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
		throw (T) t;
	}
	
	
}

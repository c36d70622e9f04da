/*
 * Static helpers that reshape collections: they pick one entry from a map, intersect several
 * arrays under a caller-supplied comparator, copy arrays into lists, index arrays or lists into
 * maps keyed by a member read through ReflectionUtils, and diff the key sets of two maps. The
 * class holds no state, and each method works only on its arguments. Most methods return new
 * containers, but the single-entry lookup returns the map's own entry, and the one-sided cases of
 * the map diff return the input map's own key set. main builds two sample maps, diffs them and
 * prints the result through printChangesInMapDebugInfo.
 */
package com.solmevo.r01f.util;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.reflection.ReflectionException;
import com.solmevo.r01f.reflection.ReflectionUtils;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class CollectionUtils {
	
	/**
	 * Returns whichever entry the map's iterator yields first, so for an unordered map such as
	 * HashMap the choice is not predictable. An empty or null map gives null.
	 */
	public static Map.Entry getSingleElementFromMap(final Map theMap) {
		if (theMap == null) return null;
		Map.Entry outEntry = null;
		Iterator it = theMap.entrySet().iterator();
		if (it.hasNext()) {
			outEntry = (Map.Entry)it.next();
		}
		return outEntry;
	}
	
	/**
	 * Each element of arrays must itself be an Object[], otherwise the casts throw
	 * ClassCastException. Returns null when arrays is null or empty, or when no element is common
	 * to all of them.
	 */
	public static Object[] obtainArraysCommonElements(final Object[] arrays,final Comparator comparatorImpl) {
		if (arrays == null || arrays.length <= 0) return null;
		Collection outCommonElements = new ArrayList();
		
		// Picks the shortest array as the source of candidates, since a common element must appear
		// in it. With lengths 5, 2 and 7, index 1 is chosen and only its 2 elements are tested.
		// Ties keep the earlier array because the test is strict less-than.
		int currArrayMinLength = Integer.MAX_VALUE;
		int currSmallestArray = -1;
		for (int i=0; i<arrays.length; i++) {
			if (((Object[])arrays[i]).length < currArrayMinLength) {
				currArrayMinLength = ((Object[])arrays[i]).length;
				currSmallestArray = i;
			}
		}
		Object[] currArray = null;
		boolean elementFoundInThisArray = false;
		boolean elementFoundInAllArrays = false;
		// For each candidate, every other array is scanned in full. The first array without a
		// match clears elementFoundInAllArrays, and the break skips the arrays after it.
		for (int i=0; i<((Object[])arrays[currSmallestArray]).length; i++) {
			elementFoundInAllArrays = true;
			for (int j=0; j<arrays.length; j++) {
				if (j != currSmallestArray) {
					currArray = (Object[])arrays[j];
					elementFoundInThisArray = false;
					for (int k=0; k<currArray.length; k++) {
						try {
							// The element of the other array is passed first and the candidate
							// second. If the comparator throws, the exception is printed and that
							// pair counts as no match.
							int comparisionResult = comparatorImpl.compare(currArray[k],((Object[])arrays[currSmallestArray])[i]);
							if (comparisionResult == 0) {
								elementFoundInThisArray = true;
							}
						}
						catch(Exception ex) {
							ex.printStackTrace(System.out);	
						}
					}
					if (!elementFoundInThisArray)  {
						elementFoundInAllArrays = false;
						break;
					}
				} 
			}
			if (elementFoundInAllArrays) {
				// The candidate object from the shortest array is stored, not the matching objects
				// from the others. A value repeated in the shortest array is added once per
				// occurrence.
				outCommonElements.add(((Object[])arrays[currSmallestArray])[i]);	
			}
		}
		if (outCommonElements.size() == 0) return null;
		return outCommonElements.toArray(new Object[outCommonElements.size()]);
	}	
	
	/**
	 * A null array gives null and an empty array gives an empty Vector. Otherwise the result is a
	 * Vector sized to the array, holding the strings in the same order.
	 */
	public static List strArrayToList(final String[] strArray) {
		if (strArray == null) return null;
		if (strArray.length == 0) return new Vector();
		
		List outList = new Vector(strArray.length);
		for (int i=0; i<strArray.length; i++) {
			outList.add(strArray[i]);
		}
		return outList;
	}

	/**
	 * listImplName is a fully qualified class name that ReflectionUtils instantiates. A class that
	 * is not a List fails the cast with ClassCastException. The name is checked before the array,
	 * so a null name fails even when inArray is null.
	 */
	public static List convertObjectArrayIntoList(final Object[] inArray,
												  final String listImplName) throws CollectionConverterException {
		if (listImplName == null) throw new CollectionConverterException("No se ha pasado el nombre completo (con paquete) de la implementacion de lista que se desea!!");
		if (inArray == null) return null;
		
		List outList = null;
		try {
			outList = (List)ReflectionUtils.getObjectInstance(listImplName);
		}
		catch (ReflectionException ex) {
			throw new CollectionConverterException("No se puede obtener una instancia de la lista tipo " + listImplName);
		}	
		
		for (int i=0; i<inArray.length; i++) {
			outList.add(inArray[i]);
		}
		return outList;
	}	

	/**
	 * The array is read through java.lang.reflect.Array, so primitive arrays are accepted as well.
	 * A null oidMemberName falls back to "key", and a null array returns null.
	 */
	public static Map convertArrayIntoMap(final Object theArray,
									  	  final String oidMemberName,final boolean useAccessors) throws CollectionConverterException {
		String theOidMemberName = oidMemberName;
		if (theOidMemberName == null) theOidMemberName = "key";
		Map outMap = null;
		if (theOidMemberName == null) throw new CollectionConverterException("No se puede pasar una lista a mapa si no se indica qu\ufffd miembro actua de oid!!!");
		if (theArray != null) {
			if (!ReflectionUtils.isArray(theArray.getClass())) throw new CollectionConverterException("No se puede convertir el array a mapa ya que el objeto suministrado NO es un array!!");
			
			outMap = new HashMap();
			Object currObj = null;
			Object currObjOid = null;
			try {
				for (int i=0; i<Array.getLength(theArray); i++) {
					currObj = Array.get(theArray,i);
					// Each element's member value becomes its key, and elements with equal keys
					// overwrite one another. For keys "a", "b", "a", the map has two entries and
					// holds the third element under "a".
					currObjOid = ReflectionUtils.getMemberValue(currObj,theOidMemberName,useAccessors);
					outMap.put(currObjOid,currObj);
				}
			}
			catch(ReflectionException refEx) {
				throw new CollectionConverterException("Error al acceder al miembro oid '" + theOidMemberName + "' en un objeto de la coleccion de tipo " + currObj.getClass().getName() + ": " + refEx.getMessage(),refEx);
			}
		}
		return outMap;
	}
	/**
	 * Uses the same key extraction as convertArrayIntoMap, in list iteration order, so a later
	 * duplicate key replaces an earlier one.
	 */
	public static Map convertListIntoMap(final List theList,
									 	 final String oidMemberName,final boolean useAccessors) throws CollectionConverterException {
		String theOidMemberName = oidMemberName;
		if (theOidMemberName == null) {
			theOidMemberName = "key";
		}
		Map outMap = null;
		if (theList != null && theOidMemberName != null) {
			outMap = new HashMap();
			Object currObj = null;
			Object currObjOid = null;
			try {
				for (Iterator it = theList.iterator(); it.hasNext(); ) {
					currObj = it.next();
					currObjOid = ReflectionUtils.getMemberValue(currObj,theOidMemberName,useAccessors);
					outMap.put(currObjOid,currObj);
				}
			}
			catch(ReflectionException refEx) {
				throw new CollectionConverterException("Error al acceder al miembro oid '" + theOidMemberName + "' en un objeto de la coleccion de tipo " + currObj.getClass().getName() + ": " + refEx.getMessage(),refEx);
			}
		}
		return outMap;
	}

	/**
	 * Non-strict diff: a key present in both maps counts as existent whatever the runtime types of
	 * its values.
	 */
	public static Collection[] obtainChangesInMap(final Map mapInState1,final Map mapInState2) {
		return obtainChangesInMap(false,mapInState1,mapInState2);
	}	
	// Returns the keys as {added, deleted, existent}; each entry may be null
	public static Collection[] obtainChangesInMap(final boolean strict,
											  		final Map mapInState1,final Map mapInState2) {
		Collection addedObjects = null;
		Collection deletedObjects = null;
		Collection existentObjects = null;
		
		// Two null maps give null rather than an array, so callers must check before indexing the
		// result.
		if (mapInState1 == null && mapInState2 == null) return null;
		if (mapInState1 == null && mapInState2 != null) {
			R01FLog.to("r01f.util").finest("			el mapa en el estado inicial esta vacio... todos los objetos son nuevos");
			// The other map's key set view is returned directly, so later changes to that map show
			// through it.
			addedObjects = mapInState2.keySet();
			return new Collection[] {addedObjects,null,null};
		}
		if (mapInState1 != null && mapInState2 == null) {
			R01FLog.to("r01f.util").finest("			el mapa en el estado final esta vacio... se han borrado todos los objetos");
			deletedObjects = mapInState1.keySet();
			return new Collection[] {null,deletedObjects,null};
		}
		Object currKey = null;
		// The first pass sorts each state-1 key into existent or deleted. Collections are created
		// only when needed, so a category with no keys stays null.
		for (Iterator it = mapInState1.keySet().iterator(); it.hasNext(); ) {
			currKey = it.next();
			if( mapInState2.containsKey(currKey)) {
				R01FLog.to("r01f.util").finest("			el elemento de clave " + currKey + " existe en los dos mapas");
				// In strict mode, a key whose two values have different runtime classes is left
				// out of all three results. Both values must be non-null here, because getClass is
				// called on each.
				if (strict && !mapInState2.get(currKey).getClass().equals(mapInState1.get(currKey).getClass())) {
					R01FLog.to("r01f.util").finest("				se ignoran los objetos de clave " + currKey + " ya que son de tipos diferentes: state1=" + 
															mapInState1.get(currKey).getClass() + " - state2=" + mapInState2.get(currKey).getClass());
				} else {
					if (existentObjects == null) existentObjects = new ArrayList();
					existentObjects.add(currKey);
				}
			} else {
				R01FLog.to("r01f.util").finest("			el elemento de clave " + currKey + " NO existe en el mapa en el estado 2: se ha borrado!");
				if (deletedObjects == null) deletedObjects = new ArrayList();
				deletedObjects.add(currKey);	
			}
		}
		// The second pass collects keys found only in state 2. In main's data, keys "0" to "9"
		// lose "1" and "9" and gain "11" and "12", which gives added {11,12}, deleted {1,9} and
		// eight existent keys.
		for (Iterator it = mapInState2.keySet().iterator(); it.hasNext(); ) {
			currKey = it.next();
			if( !mapInState1.containsKey(currKey)) {
				R01FLog.to("r01f.util").finest("			el elemento de clave " + currKey + " NO existe en el mapa en el estado 1: es nuevo!");
				if (addedObjects == null) addedObjects = new ArrayList();
				addedObjects.add(currKey);
			}
		}
		return new Collection[] {addedObjects,deletedObjects,existentObjects};
	}	
	/**
	 * Expects the three-slot array from obtainChangesInMap. A null slot prints only its heading,
	 * and each key goes on its own tab-indented line ending in CRLF.
	 */
	static String printChangesInMapDebugInfo(final Collection[] changes) {
		StringBuffer sb = new StringBuffer("");
		sb.append("Cambios en el mapa:\r\n");
		sb.append("	-Elementos A\ufffdadidos:\r\n");
		if (changes[0] != null) {
			for (Iterator it=changes[0].iterator(); it.hasNext();) {
				sb.append("		" + it.next() + "\r\n");
			}
		}
		sb.append("	-Elementos borrados:\r\n");
		if (changes[1] != null) {
			for (Iterator it=changes[1].iterator(); it.hasNext();) {
				sb.append("		" + it.next() + "\r\n");
			}
		}
		sb.append("	-Elementos ya existentes\r\n");
		if (changes[2] != null) {
			for (Iterator it=changes[2].iterator(); it.hasNext();) {
				sb.append("		" + it.next() + "\r\n");
			}
		}
		return sb.toString();
	}
	/**
	 * Repeats the enabled scenarios 100 times and then prints the elapsed time. With test1 false,
	 * only the map diff runs and prints.
	 */
	public static void main(final String[] args) {
		try {
			boolean test1 = false;
			boolean test2 = true;			
			
			long t1 = System.currentTimeMillis();
			for (int i=0;i<100; i++) {
				if (test1) {
					List theList = new ArrayList();
					for (int j=0; j<10; j++) {
						CodeAndValueObj currObj = new CodeAndValueObj(Integer.toString(j),"Name-" + Integer.toString(j));
						theList.add(currObj);
					}
					
					// Keys each object by its "_code" member, with useAccessors false.
					Map outMap = convertListIntoMap(theList,"_code",false);
					Map.Entry me = null;
					for (Iterator it = outMap.entrySet().iterator(); it.hasNext();) {
						me = (Map.Entry)it.next();
						System.out.println(me.getKey() + "--->" + me.getValue());
					}
				}
				if (test2) {
					Map map1 = new HashMap();
					Map map2 = new HashMap();
					for (int j=0; j<10; j++) {
						CodeAndValueObj currObj1 = new CodeAndValueObj(Integer.toString(j),"Name-" + Integer.toString(j));
						CodeAndValueObj currObj2 = new CodeAndValueObj(Integer.toString(j),"Name-" + Integer.toString(j));
						map1.put(Integer.toString(j),currObj1);
						map2.put(Integer.toString(j),currObj2);
					}
					CodeAndValueObj newObj11 = new CodeAndValueObj("11","New-11");
					CodeAndValueObj newObj12 = new CodeAndValueObj("12","New-12");
					map2.put("11",newObj11);
					map2.put("12",newObj12);
					map2.remove("9");
					map2.remove("1");
					System.out.println("--->Test set builded!!");
					
					Collection[] changes = obtainChangesInMap(map1,map2);
					System.out.println("--->Changes in map obtained!!");
					System.out.println(printChangesInMapDebugInfo(changes));
				}
			}
			long t2 = System.currentTimeMillis();
			System.out.println("\r\n\r\nTime Elapsed: " + ((t2-t1)/1000) + "sg - " + (t2-t2) + "msg");
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}
}

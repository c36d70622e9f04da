package com.solmevo.r01f.jvt;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.reflection.ReflectionException;
import com.solmevo.r01f.reflection.ReflectionUtils;
import com.solmevo.r01f.util.CollectionConverterException;
import com.solmevo.r01f.util.CollectionUtils;
import com.solmevo.r01f.util.DateUtils;
import com.solmevo.r01f.util.StringUtils;
import com.solmevo.r01f.xml.marshalling.ClassMap;
import com.solmevo.r01f.xml.marshalling.MemberMap;
import com.solmevo.r01f.xml.marshalling.XOMap;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.apache.commons.lang.builder.EqualsBuilder;

/**
 * This class wraps the comparison of two objects and a rebuild plan<br>
 * The output is the plan object which will build a table form that could be used to perform the same operations
 * 	in an RDBMS<br>
 * The order of the objects is important since this is not a symmetric compararision
 */
public class JVTComparator {

	///////////////////////////////////////////////////////////////////////////////////////////////////
	////
	////	DEBUG: compruebo el nivel al cargar la clase...luego solo lo compruebo
	////
	/////////////////////////////////////////
	private static boolean DEBUG = R01FLog.getLogLevel("r01f.jvt").intValue() != Level.OFF.intValue();
	
	///////////////////////////////////////////////////////////////////////////////////////////////////
	////
	////	INTERNAL FIELDS
	////
	/////////////////////////////////////////	
	private XOMap _map = null;
	private LinkedList _theList = null;
	private int _theListIndex = 0;
	///////////////////////////////////////////////////////////////////////////////////////////////////
	////
	////	CONSTRUCTORS AND [RE]INITIALIZE METHODS
	////
	/////////////////////////////////////////
	public JVTComparator() {}
	public JVTComparator(final XOMap map,final Object objS1,final Object objS2)
	throws JVTComparatorException {
		// The comparison runs at construction time, so the plan and its cursor are ready as soon
		// as the constructor returns.
		this();
		this.doComparision(map,objS1,objS2);
	}
	/**
	 * debug info
	 * @return
	 */
	public String composeDebugInfo() {
		// Consumes the cursor from its current position to the end. Afterwards nextOperation
		// returns null until prevOperation moves the cursor back or a new comparison runs.
		StringBuffer sb = new StringBuffer("");
		try {
			PlanTableOperation ptOp = this.nextOperation();
			while (ptOp != null) {
				sb.append(ptOp.toString());
				if (ptOp.args != null) {
					if (ptOp.args.length == 1) {
						sb.append(" OIDs = " + (ptOp.args[0] != null ? this.getObjectOid(ptOp.args[0]) : "{obj null}"));
					} else if (ptOp.args.length == 2) {
						sb.append(" OIDs = " + (ptOp.args[0] != null ? this.getObjectOid(ptOp.args[0]) : "{obj null}") + ","
		                       + (ptOp.args[1] != null ? this.getObjectOid(ptOp.args[1]) : "{obj null}"));
					};
				};
				sb.append("\r\n");
				ptOp = this.nextOperation();
			};
		} catch (JVTComparatorException jvtEx) {   jvtEx.printStackTrace(System.out);   sb.append(jvtEx.getMessage());   };
			
		return sb.toString();
	}
	/**
	 * debug info
	 * @param planList
	 * @return
	 */
	public static String composeDebugInfo(final List planList) {
		// Lists the operations of any plan without the OIDs, and without touching the cursor of an
		// instance.
		if (planList == null) return "No ops";
		StringBuffer sb = new StringBuffer("Operations:\r\n");
		PlanTableOperation po = null;
		
		Iterator it = planList.iterator();
		while (it.hasNext()) {
			po = (PlanTableOperation)it.next();
			sb.append("\t" + po.toString());
			sb.append("\r\n");
		};
		return sb.toString();
	}
	/**
	 * Discards the plan. doComparision builds a new list but does not move the cursor, so call
	 * this before reusing the instance.
	 */
	public void reset() {
		_theList = null;
		_theListIndex = 0;
	}
	public void doComparision(final XOMap map,
							  final Object objS1,final Object objS2)
	throws JVTComparatorException {
		_map = map;
		if (_map == null) throw new JVTComparatorException("Error al iniciar la comparacion: El mapa de definicion de clases es nulo!!!");
		// At least one side must exist. The class map used in every later step is taken from
		// whichever object is not null.
		if ((objS1 == null) && (objS2 == null)) throw new JVTComparatorException("Los objetos a comparar no pueden ambos ser nulos");
		if (DEBUG) R01FLog.to("r01f.jvt").finest("Iniciando la comparacion...");
		
	    // si el segundo objeto es null: borrar el primero (no hay nada que comparar)
	    //////////////////////////////////////////////////////////////////////////////////////////////////
	    if (objS2 == null) {
			_theList = new LinkedList();
			// With no second object, the plan is a single delete of the first object. Its members
			// are not traversed, so no child operations are produced.
			_theList.add(JVTComparator.this.new PlanTableOperation(PlanTableOperation.OPERATION_DELETE,
										  					 	   new Object[]{objS1}));
			return;
		};

        // iniciar el proceso de comparacion
	    //////////////////////////////////////////////////////////////////////////////////////////////////
        _theList = _processObjMembers(objS1,objS2);
        
	    // si el primer objeto es null: insertar el segundo
	    //////////////////////////////////////////////////////////////////////////////////////////////////
        if (objS1 == null || objS2 == null) {
            if (objS1 == null) {
                // addFirst puts the insert of the new root ahead of every child operation
                // collected above, so the parent row exists before any child refers to it.
                _theList.addFirst(this.new PlanTableOperation(PlanTableOperation.OPERATION_INSERT_NEW,
                                                             new Object[]{objS2}));
                return;
            };
        } else {
		    Class objClassDef = objS1 != null
				   				? objS1.getClass()
				   				: objS2.getClass(); 
		    ClassMap classMap = _map.getClassFromClassName(ReflectionUtils.getClassNameFromCompleteClassName(objClassDef.getName()));
		    
	        // ver si difieren en alguno de sus miembros
	        //////////////////////////////////////////////////////////////////////////////////////////////////
	        MemberMap difMember = _areInSameState(objS1,objS2,classMap);

	        if (difMember != null) {
		       if (DEBUG) R01FLog.to("r01f.jvt").finest("\t\t\t ooooooo actualizando el estado del objeto padre (difieren en el miembro " + difMember.name + ")");
	           // el orden es importante... primero la actualizacion del objeto
	           _theList.addFirst(this.new PlanTableOperation(PlanTableOperation.OPERATION_UPDATE_STATE,
	                                                        new Object[]{null,objS2}));
	        };
        };
	}	
	/**
	 * Post-increment: the cursor points just past the operation that was returned.
	 */
	public PlanTableOperation nextOperation() {
		if ( (_theList != null)
		   && (_theListIndex >= 0) 
		   && (_theListIndex < _theList.size()) ) return (PlanTableOperation)_theList.get(_theListIndex++);
		return null;	   	
	}
	/**
	 * Pre-decrement: right after nextOperation has returned the item at position i, this returns
	 * that same item again.
	 */
	public PlanTableOperation prevOperation() {
		if ( (_theList != null)
		   && (_theListIndex > 0) 
		   && (_theListIndex <= _theList.size()) ) return (PlanTableOperation)_theList.get(--_theListIndex);
		return null;	   	
	}
	/**
	 * Returns null, not an empty iterator, when no comparison has run.
	 */
	public Iterator getPlanTableIterator() {
		if (_theList != null) return _theList.iterator();
		return null;
	}
	public List getPlanTable() { return _theList; }
	///////////////////////////////////////////////////////////////////////////////////////////////////
	////
	////	UTILITIES
	////
	/////////////////////////////////////////
	public Object getObjectOid(final Object obj)
	throws JVTComparatorException {
		// The OID is read directly from the field, without accessors, unlike the OID lookup in
		// _processObject.
		if (obj == null) throw new JVTComparatorException("No se puede obtener el valor del miembro oid de un objeto null");
		String className = ReflectionUtils.getClassNameFromCompleteClassName(obj.getClass().getName());
		ClassMap objClassMap = _map.getClassFromClassName(className);
		if (objClassMap == null) throw new JVTComparatorException("No se ha definido la clase "+obj.getClass().getName()+" en el documento de mapeo. Revisalo!");
		MemberMap oidMember = objClassMap.getOIDMember();
		// A class with no OID member gives null together with a warning, instead of an exception.
		if (oidMember == null) {
			R01FLog.to("r01f.jvt").warning("No se ha definido ningun miembro OID para la clase "+obj.getClass().getName()+" en el documento de mapeo. Revisalo!");
			return null;
		};
		try {
			return ReflectionUtils.getMemberValue(obj,oidMember.name,false);
		} catch (ReflectionException refEx) { throw new JVTComparatorException("Error al acceder al miembro "+oidMember.name+" de la clase "+obj.getClass().getName()+" para obtener su valor.",refEx); }
	}
	///////////////////////////////////////////////////////////////////////////////////////////////////
	////
	////	PRIVATE COMPARISON ALGORITHM (RECURSIVE)
	////
	//////////////////////////////////////////////////////////////
	private LinkedList _processObjMembers(final Object objS1,final Object objS2)
	throws JVTComparatorException {
		if ((objS1 == null) && (objS2 == null)) return null;
		// Obtener el classDef del objeto no nulo
		Class objClassDef = objS1 != null	
							? objS1.getClass()
							: objS2.getClass();
		
		ClassMap classMap = _map.getClassFromClassName(ReflectionUtils.getClassNameFromCompleteClassName(objClassDef.getName()));
		
		// Obtener un array de fields
		Field[] declaredFields = objClassDef.getDeclaredFields();
		
		Field currField = null;
		MemberMap currFieldMap = null;
		Object currFieldValue = null;
		Class currFieldValueClassDef = null;
		try {
			if (DEBUG) R01FLog.to("r01f.jvt").finest("Procesando los miembros del objeto: " + classMap.name);
			LinkedList outPlan = new LinkedList();
			LinkedList tempPlan = null;
			
			//////////////////////////////////////////////////////////////////////////////////////////////////
			////	1.- sobre los miembros de clase
			////	    - lanza una excepcion si el miembro no está definido en el mapa
			////	    - ignora los campos static y transient (ignora el campo serialVersionUID)
			////	2.- miembros de datos cuyo valor es inmutable o primitivo: no hacer nada
			////	3.- miembros cuyo valor es un objeto o colección o array: comparar sus miembros de datos
			//////////////////////////////////////////////////////////////////////////////////////////////////
			int fieldsLength = declaredFields.length;
			String traza = null;
			int f = 0;
			while (f < fieldsLength) {
				currField = declaredFields[f];
				currFieldMap = classMap.getMember(currField.getName());
            	traza = "\tmiembro '"+currField+"': ";
            	
            	// miembro static final o transient: no procesarlo
            	//////////////////////////////////////////////////////////////////////////////////////////////////
            	if ( ( ((currField.getModifiers() & Modifier.FINAL) != 0)
            	     &&
            	   	   ((currField.getModifiers() & Modifier.STATIC) != 0) )
            	   ||
            	   	 ((currField.getModifiers() & Modifier.TRANSIENT) != 0) ) {
            		traza += "[static final] > NO se compara!";
            		if (DEBUG) R01FLog.to("r01f.jvt").finest(traza);
            	}
            	
            	// miembro NO is static final: procesarlo...
            	else {
            		/// lanza una excepcion si el miembro no esta definido
            		if (currFieldMap == null) throw new JVTComparatorException("El miembro "+currField.getName()+" NO se ha definido en la clase "+objClassDef.getName()+". Revisa el documento de mapeo");

            		// miembros static o transient: no se comparan
            		if ( ((currField.getModifiers() & Modifier.STATIC) != 0)
            		||
            		     ((currField.getModifiers() & Modifier.TRANSIENT) != 0)
            		||
            		     (currFieldMap.isTransient) )	{
                		traza += "[est\ufffdtico/transient] > NO se compara!";
                		if (DEBUG) R01FLog.to("r01f.jvt").finest(traza);
            		} else {        		    
            		   // obtener el tipo del campo
                	   currFieldValueClassDef = currField.getType();
                	   // ver si el campo es de tipo simple/inmutable: no hacer nada
                	   
                	   if ( !ReflectionUtils.isFinalInmutable(currFieldValueClassDef) ) {
                		     // obtener el valor de este campo de cada uno de los objetos
		                     Object jvtS1 =  objS1 != null 
		                    				   ? ReflectionUtils.getMemberValue(objS1,currFieldMap.name,false) 
		                    				   : null;
		                     Object jvtS2 =  objS2 != null
		                    				   ? ReflectionUtils.getMemberValue(objS2,currFieldMap.name,false) 
		                    				   : null;
		                     
		                     // ok...obtener los valores en cada uno de los dos objetos y llamar recursivamente al mismo metodo
		                     boolean isArray = ReflectionUtils.isArray(currFieldValueClassDef);
		                     boolean isMap = ReflectionUtils.isMap(currFieldValueClassDef);
		                     boolean isList = ReflectionUtils.isList(currFieldValueClassDef);
		                     if ( (!isArray) && (!isMap) && (!isList) ) {
		                    	traza += "[tipo complejo: ]"+currFieldValueClassDef.getName();
		                  		if (DEBUG) R01FLog.to("r01f.jvt").finest(traza);
			                  	// The new-state object objS2 is passed as the parent. Link,
			                  	// unlink, add and delete operations therefore always name the S2
			                  	// version of the parent.
			                  	tempPlan = _processObject(objS2,currField,jvtS1,jvtS2);
			                 	if (tempPlan != null) outPlan.addAll(tempPlan);
			                         
			                 // Si se trata de una coleccion/array/map llamo a un metodo que compare sets de datos independientemente
		                  	 } else {
                             	traza += "[tipo complejo: ]"+ (isArray ? "Array" : "") + (isMap ? "Map" : "") + (isList ? "List" : "");
                           		if (DEBUG) R01FLog.to("r01f.jvt").finest(traza);
		              			// _processSet reads parentObj.getClass(). Every caller shown
		              			// reaches this method only with objS2 not null: doComparision
		              			// returns early when it is null, and _processObject recurses only
		              			// when objS2 exists.
		              			tempPlan = _processSet(objS2,currField,jvtS1,jvtS2);
		             			if (tempPlan != null) outPlan.addAll(tempPlan);
		             		} 
		            	} else {
		            		traza += "[tipo primitivo o inmutable] > NO hacer nada";
     					    if (DEBUG) R01FLog.to("r01f.jvt").finest(traza);
		            	};
            		};
             	};
             	// siguiente miembro
             	f++;
			};
			return outPlan;			
		} catch (ReflectionException refEx) {
			refEx.printStackTrace(System.out);
			// currField still holds the field being read when the reflection call failed, so the
			// message names the member that caused the error.
			throw new JVTComparatorException("Error al obtener el valor del miembro " + currField.getName() + " de la clase "+objClassDef.getName(),refEx);
		}
	}
	/**
	 * Invocado para un campos de la clase padre en la que vienen definidos las relaciones 1-N
	 * @param parentObj
	 * @param parentField
	 * @param objsInS1
	 * @param objsInS2
	 * @return
	 * @throws JVTComparatorException
	 */
	private LinkedList _processSet(final Object parentObj,final Field parentField,
							 	   final Object objsInS1,final Object objsInS2)
	throws JVTComparatorException {
		 // utilizo el doc de mapeo para obtener la definicion de la relacion
		 Class parentObjClassDef = parentObj.getClass();
		 ClassMap parentObjClassMap = _map.getClassFromClassName(ReflectionUtils.getClassNameFromCompleteClassName(parentObjClassDef.getName()));
		 // The parent class must appear in the mapping, because the collection member's definition
		 // is read from it.
		 if (parentObjClassMap == null) throw new JVTComparatorException("La clase " + parentObjClassDef.getName()+" NO esta en el documento de mapeo. Revisalo!"); 
		 // la definicion del miembro en el objeto padre define si es un set/array/map y el tipo de las instancias almacenadas
		 MemberMap parentMember = (MemberMap)parentObjClassMap.members.get(parentField.getName());
		 if (parentMember == null) throw new JVTComparatorException("En la definici\ufffdn de la clase "+parentObjClassDef.getName()+" NO se encuentra un miembro " + parentField.getName() + ". Revisalo!");
		 // dataTypeName is used as the class name for looking up the element class map. The OID
		 // used as the key for each element is taken from that element class map.
		 if (parentMember.dataTypeName == null) throw new JVTComparatorException("No se ha definido el tipo de datos contenido en la coleccion " + parentField.getName()+" del objeto "+parentObjClassDef.getName()+". Revisa el documento de mapeo");
		 // El miembro FK-OID está definido en la clase hija..obtenerlo pasando el nombre completo del tipo de los elementos almacenados en la collecion
		 ClassMap childObjClassMap = _map.getClassFromClassName(parentMember.dataTypeName);
		 // Obtener el nombre del miembro oid y si se usan los metodos de acceso
		 String oidMemberName = childObjClassMap.getOIDMember() != null ? childObjClassMap.getOIDMember().name : null;
		 boolean useAccessors = childObjClassMap.useAccessors;
		 
		 // convertir los arrays a mapas
		 Map objsMapInS1 = null;
		 Map objsMapInS2 = null;
		 try {
			 // Miembro de tipo array: convertir el array a mapa
			 if (parentMember.collection == 0) {
					if (DEBUG) R01FLog.to("r01f.jvt").fine("\t\tarray de objetos... convertir a un mapa");
			        objsMapInS1 = CollectionUtils.convertArrayIntoMap(objsInS1,oidMemberName,useAccessors);
					objsMapInS2 = CollectionUtils.convertArrayIntoMap(objsInS2,oidMemberName,useAccessors);
			 // Miembro de tipo lista: convertir la lista a mapa
			 } else if (parentMember.collection == 8) {
				if (DEBUG) R01FLog.to("r01f.jvt").fine("\t\tlista de objetos... convertir a un mapa");
		        objsMapInS1 = CollectionUtils.convertListIntoMap((List)objsInS1,oidMemberName,useAccessors);
				objsMapInS2 = CollectionUtils.convertListIntoMap((List)objsInS2,oidMemberName,useAccessors);
			 // Miembro de tipo mapa: obtener los mapas
			 } else if (parentMember.collection == 5) {
				if (DEBUG) R01FLog.to("r01f.jvt").fine("\t\tmapa de objetos...");
				objsMapInS1 = (Map)objsInS1;
				objsMapInS2 = (Map)objsInS2;
			 };
		 } catch (CollectionConverterException ccEx) { throw new JVTComparatorException("Error al pasar la coleccion a mapa: " + ccEx.getMessage(),ccEx); };

		 // Variables auxiliares
	     LinkedList outPlan = new LinkedList();
	     
	     // procesar los objetos nuevos, borrados y existentes en cada uno de los dos mapas
	     ///////////////////////////////////////////////////////////////////////////////////////
	     if (DEBUG) R01FLog.to("r01f.jvt").finest("\t\tobtener los cambios en el mapa: objetos a\ufffdadidos, eliminados y existentes");
	     // As the trace lines show, changes[0] holds the keys of added elements, changes[1] the
	     // keys of removed elements and changes[2] the keys present in both maps. Operations are
	     // appended in that order: additions, then removals, then existing elements.
	     Collection[] changes = CollectionUtils.obtainChangesInMap(true,objsMapInS1,objsMapInS2);
	     if (changes != null) {
		     LinkedList operations;
		     
		     if (DEBUG) R01FLog.to("r01f.jvt").finest("\t\t\tprocesando objetos nuevos........" + ( (changes[0] == null) ? 0 : changes[0].size()));
		     operations = _processSubSet(parentObj,parentField,changes[0],objsMapInS1,objsMapInS2);
		     if (operations != null) outPlan.addAll(operations);
		     
		     if (DEBUG) R01FLog.to("r01f.jvt").finest("\t\t\tprocesando objetos borrados......" + ( (changes[1] == null) ? 0 : changes[1].size()));
		     operations = _processSubSet(parentObj,parentField,changes[1],objsMapInS1,objsMapInS2);
		     if (operations != null) outPlan.addAll(operations);
		     
		     if (DEBUG) R01FLog.to("r01f.jvt").finest("\t\t\tprocesando objetos existentes...." + ( (changes[2] == null) ? 0 : changes[2].size()));
		     operations = _processSubSet(parentObj,parentField,changes[2],objsMapInS1,objsMapInS2);
		     if (operations != null) outPlan.addAll(operations);
	     };
	     return outPlan;
	}
	private LinkedList _processSubSet(final Object parentObj,final Field parentField,final Collection keys,
			   					  final Map objsMapInS1,final Map objsMapInS2)
	throws JVTComparatorException {
		// Returns null rather than an empty list when there are no keys. Callers check for null
		// before calling addAll.
		if ((keys == null) || (keys.size() == 0)) return null;
		LinkedList outPlan = new LinkedList();
	    Object key = null;
	    Object objInS1 = null;
	    Object objInS2 = null;
	    LinkedList currObjOperations = null;
	    
	    Iterator it = keys.iterator();
	    while (it.hasNext()) {
    		key = it.next();
    		
    		// Obtener el objeto en cada una de las dos colecciones y, por si has cambiado, meterlo al plan
		    objInS1 = (objsMapInS1 != null) ? objsMapInS1.get(key) : null;
		    objInS2 = (objsMapInS2 != null) ? objsMapInS2.get(key) : null;
		    currObjOperations = _processObject(parentObj,parentField,
		    					     		   objInS1,objInS2);
		    if (currObjOperations != null) outPlan.addAll(currObjOperations);
	    };
	    return outPlan;
	}
	/**
	 * Procesa objetos que no son "value objects" sino que tienen una relación 1-N con el objeto padre
	 * @param parentObj
	 * @param parentField
	 * @param objS1
	 * @param objS2
	 * @return
	 * @throws JVTComparatorException
	 */
	private LinkedList _processObject(final Object parentObj,final Field parentField,
							   		  final Object objS1,final Object objS2)
	throws JVTComparatorException {
		if ((objS1 == null) && (objS2 == null)) return null;
		// Both versions must be of exactly the same class. A subclass on one side is treated as an
		// error, not as a change.
		if ( (objS1 != null) && (objS2 != null) &&
			 (!objS1.getClass().equals(objS2.getClass())) ) throw new JVTComparatorException("Los objetos a comparar no son de la misma clase!!!: "
		  						  																			   + objS1.getClass().getName() + "-" + objS2.getClass().getName());
		// Obtener la clase
		Class objClassDef = objS1 != null 
							  ? objS1.getClass() 
							  : objS2.getClass();
		ClassMap classMap = _map.getClassFromClassName(ReflectionUtils.getClassNameFromCompleteClassName(objClassDef.getName()));
		if (classMap == null) throw new JVTComparatorException("La clase " + objClassDef.getName()+" NO esta en el documento de mapeo. Revisalo!"); 
		
		// variables auxiliares
		int relationWithParent = -1;
		LinkedList outPlan = new LinkedList();
		String traza = null;															  
		
        //////////////////////////////////////////////////////////////////////////////////////////////////
        //// DETECTAR DEPENDENCIAS CON EL OBJETO PADRE: 
        ////			esto se hace obteniendo el tipo de relación con el objeto padre para poder generar la
        ////		correspondiente operacion:
        ////
        ////	- objeto modificado, el oid no ha cambiado: no hacer nada
        ////	- objeto modificado, el oid ha cambiado: borrar/unlink el antiguo e insertar/link el nuevo
        ////	- objeto añadido: insertar, link (agregación) o añadir (composición)
        ////	- objeto quitado: borrar, unlink (agregación) o borrar (composición)
		//////////////////////////////////////////////////////////////////////////////////////////////////
		if (parentObj != null) {
			Class parentObjClassDef = parentObj.getClass();
			ClassMap parentObjClassMap = _map.getClassFromClassName(ReflectionUtils.getClassNameFromCompleteClassName(parentObjClassDef.getName()));
			if (parentObjClassMap == null) throw new JVTComparatorException("La clase " + parentObjClassDef.getName()+" NO esta en el documento de mapeo. Revisalo!"); 
			// la definicion del miembro en el objeto padre define si es un set/array/map y el tipo de las instancias almacenadas
			MemberMap parentMember = (MemberMap)parentObjClassMap.members.get(parentField.getName());
			if (parentMember == null) throw new JVTComparatorException("En la definici\ufffdn de la clase "+parentObjClassDef.getName()+" NO se encuentra un miembro " + parentField.getName() + ". Revisalo!");
			// Obtener el tipo de relación con el padre: -1 (ninguna), 1 (agregación), 0 (composición)
			relationWithParent = parentMember.relation;
			
			// ambos existen: objeto modificado: ver si ha cambiado el oid
			if ( (objS1 != null) && (objS2 != null) ) { 
				// obtener el nombre del miembro oid o el metodo del oid
				String oidMemberName = classMap.getOIDMember() != null ? classMap.getOIDMember().name : null;
				String oidAccessorMethod = classMap.getOidAccessorMethodName();
				boolean useAccesorsLocal = classMap.useAccessors;
				// When the class has neither an OID member nor an OID accessor method, no relation
				// operations are produced. The state comparison further down still runs.
				if ( (oidMemberName == null) && (oidAccessorMethod == null) ) {
					traza = "\t\t\t          >> No se define un miembro OID... pasar...";
				} else {
					traza = "\t\t\tObjeto modificado >> Ver si ha cambiado el oid '" + oidMemberName + "->>>";
					Object oidS1 = null,
						   oidS2 = null;
					// obtener el oid del objeto en S1 y S2
					try {
						// The OID member takes priority over the accessor method when both are
						// defined. The member is read through accessors only if the class map says
						// so.
						if (oidMemberName != null) {
							oidS1 = ReflectionUtils.getMemberValue(objS1, oidMemberName,useAccesorsLocal);
							oidS2 = ReflectionUtils.getMemberValue(objS2, oidMemberName,useAccesorsLocal);
						}
						else if (oidAccessorMethod != null) {
							oidS1 = ReflectionUtils.invokeMethod(objS1, oidAccessorMethod,null, null);
							oidS2 = ReflectionUtils.invokeMethod(objS2, oidAccessorMethod,null, null);
						};
					} catch (ReflectionException refEx) { throw new JVTComparatorException("Error al obtener el oid del objeto dependiente " + objClassDef.getName()+": "+refEx.getMessage(),refEx); 
					} catch (Throwable th) { th.printStackTrace(System.out); throw new JVTComparatorException("Error al obtener el oid del objeto dependiente " + objClassDef.getName()+": "+th.getMessage()); };
					
					// si los oids coinciden no se hace nada, ya que no es un objeto nuevo
					// (si el objeto ha cambiado se detecta a traves del _areInSameState)
					if (oidS1 == null ? oidS2 == null : oidS1.equals(oidS2)) {
						traza += "S1="+oidS1+" - S2="+oidS2+" >>> el oid NO ha cambiado... NO hay que cambiar relaciones";
						if (DEBUG) R01FLog.to("r01f.jvt").finest(traza);
					} else {						    
						traza += "S1="+oidS1 + " - S2="+oidS2 + " >>> el oid ha cambiado... la operacion depende del tipo de relacion";
						if (relationWithParent == -1) {
							// No hay relacion padre-hijo
							traza += "\t\t\t\tNo se define relacion padre-hijo: Borrar el objeto antiguo e insertar el nuevo";
							// The old object is removed before the new one is added. Code that
							// executes the plan in list order keeps that sequence.
							outPlan.addLast(this.new PlanTableOperation(PlanTableOperation.OPERATION_DELETE,new Object[]{objS1}));
							outPlan.addLast(this.new PlanTableOperation(PlanTableOperation.OPERATION_INSERT_NEW,new Object[]{objS2}));							
						} else if (relationWithParent == 1) {
							traza += "\t\t\t\trelacion AGGREGATION: Unlink del objeto antiguo y Link del objeto nuevo";
							outPlan.addLast(this.new PlanTableOperation(PlanTableOperation.OPERATION_UNLINK_AGGREGATION,new Object[]{parentObj,objS1}));
							outPlan.addLast(this.new PlanTableOperation(PlanTableOperation.OPERATION_LINK_AGGREGATION,new Object[]{parentObj,objS2}));
						} else if (relationWithParent == 0) {
							traza += "\t\t\t\trelacion COMPOSITION: Borrar el objeto antiguo e insertar el nuevo";
							outPlan.addLast(this.new PlanTableOperation(PlanTableOperation.OPERATION_DELETE_COMPOSITION,new Object[]{parentObj,objS1}));
							outPlan.addLast(this.new PlanTableOperation(PlanTableOperation.OPERATION_ADD_COMPOSITION,new Object[]{parentObj,objS2}));
						};
					};
				};
			} else if ( (objS1 == null) && (objS2 != null) ) {	
				// Objeto nuevo (objS1 == null): dependiendo de si el objeto depende del padre o no
				traza = "\t\t\tObjeto NUEVO >>";
				if (relationWithParent == -1) {
					// No hay relacion padre-hijo
					traza += "No se define relacion padre-hijo: Insertar el nuevo";
					outPlan.addLast(this.new PlanTableOperation(PlanTableOperation.OPERATION_INSERT_NEW,new Object[]{objS2}));
				} else if (relationWithParent == 1) {
					// Asociación (AGGREGATION): solo habrá que crear la relación entre los dos
					traza += "relacion AGGREGATION: Link del objeto nuevo";
					outPlan.addLast(this.new PlanTableOperation(PlanTableOperation.OPERATION_LINK_AGGREGATION,new Object[]{parentObj,objS2}));
				} else if (relationWithParent == 0) {
					// Composición (COMPOSITION)
					traza += "relacion COMPOSITION: Insertar el nuevo objeto";
					outPlan.addLast(this.new PlanTableOperation(PlanTableOperation.OPERATION_ADD_COMPOSITION,new Object[]{parentObj,objS2}));
				};							
			} else if ( (objS1 != null) && (objS2 == null) ) {	
				// el objeto ha sido borrado ...  dependiendo de si depende del padre se borra o no
				traza = "\t\t\tObjeto BORRADO >>";
				if (relationWithParent == -1) {
					// No hay relacion padre-hijo: Borrar
					traza += "No se define relacion padre-hijo: Borrar el objeto";
					outPlan.addLast(this.new PlanTableOperation(PlanTableOperation.OPERATION_DELETE,new Object[]{objS1}));
				} else if (relationWithParent == 1) {
					// quitar el link ... NO el objeto
					traza += "relacion AGGREGATION: UnLink del objeto";
					outPlan.addLast(this.new PlanTableOperation(PlanTableOperation.OPERATION_UNLINK_AGGREGATION,new Object[]{parentObj,objS1}));
				} else if (relationWithParent == 0) {
					// borrar
					traza += "relacion COMPOSITION: Borrar el objeto";
					outPlan.addLast(this.new PlanTableOperation(PlanTableOperation.OPERATION_DELETE_COMPOSITION,new Object[]{parentObj,objS1}));
				};				
			};					
		};
		// Volcar la traza de depuración
		if (DEBUG) R01FLog.to("r01f.jvt").finest(traza);
        //////////////////////////////////////////////////////////////////////////////////////////////////
        //// Ahora ver si los objetos difieren en alguno de los miembros de datos
	    //////////////////////////////////////////////////////////////////////////////////////////////////
        if ( (objS1 != null) && (objS2 != null) ) {
            MemberMap difMember = _areInSameState(objS1,objS2,classMap);
   	        if (difMember != null) {
		       boolean vale = true;
			   // The update is dropped only when the last operation already queued for this object
			   // is a delete, a composition delete or an unlink. After an OID change the queued
			   // pair ends with an insert, link or add, so the update is still appended.
			   if (outPlan != null) {
					if (outPlan.size() > 0) {
						PlanTableOperation lastOp = (PlanTableOperation)outPlan.getLast();
						if ( (lastOp.operation == PlanTableOperation.OPERATION_DELETE)
						   || (lastOp.operation == PlanTableOperation.OPERATION_DELETE_COMPOSITION)
						   || (lastOp.operation == PlanTableOperation.OPERATION_UNLINK_AGGREGATION) ) vale = false;	// si se trata de un borrado no merece la pena actualizar nada
					} else vale = true;
			   };
   	        	
   	        	if (vale) {
		           if (outPlan != null) { 
		        	   if (DEBUG) R01FLog.to("r01f.jvt").finest("\t\t\t ooooooo actualizando el estado (difieren en el miembro " + difMember.name + ")");
		        	   // The update names the parent together with the new-state object, whose
		        	   // values are the ones to persist.
		        	   outPlan.addLast(this.new PlanTableOperation(PlanTableOperation.OPERATION_UPDATE_STATE,new Object[]{parentObj,objS2}));
		           } else if (DEBUG) R01FLog.to("r01f.jvt").finest("\t\t\t ooooooo Ajjjjjjj!");
   	        	} else if (outPlan != null) {
   	        		if (DEBUG) R01FLog.to("r01f.jvt").finest("\t\t\t ...NO se actualiza ya que la ultima operaci\ufffdn lanza un borrado");
   	        	};				   
   	        } else if (DEBUG) R01FLog.to("r01f.jvt").finest("\t\t\t ooooooo NO ha cambiado el estado del objeto, NO se actualiza!!");
	   };

        //////////////////////////////////////////////////////////////////////////////////////////////////
        //// si la relacion no es de agregacion y el objeto existe en S2, procesar recursivamente el objeto
	    //////////////////////////////////////////////////////////////////////////////////////////////////
		if ((relationWithParent != 1) && (objS2 != null)) {
			if (DEBUG) R01FLog.to("r01f.jvt").finest("\t\t\t ...procesando recursivamente el objeto " + objS2.getClass().getName());
			// When objS1 is null, every member value on the S1 side reads as null. Nested objects
			// then come out as new, and the resulting add or link operations follow this object's
			// own operation.
			LinkedList otherPlan = _processObjMembers(objS1,objS2);
			if (otherPlan != null) outPlan.addAll(otherPlan);
		} 
		return outPlan;
	}		
	
	private MemberMap _areInSameState(final Object objS1,final Object objS2, final ClassMap classMap)
	throws JVTComparatorException {
		// Both objects must exist, because every member is read from both sides.
		if ( (objS1 == null) || (objS2 == null) ) throw new JVTComparatorException("AAAAAAAAAAAAAAAAAAAAAAAAAA!!!!");
		if ( (classMap == null) || (classMap.members == null) ) throw new JVTComparatorException("NO se puede comparar el estado de dos objetos si no se pasa el classMap!!");
		MemberMap currMember;
		Object currMemberObjS1Value = null,
		  	   currMemberObjS2Value = null;
		
		// iterar por los miembros del classDef de los objetos comparados y comparar el valor obtenido por reflection
		/////////////////////////////////////////////////////////////////////////////////////////
		Iterator it = classMap.members.values().iterator();
		while (it.hasNext()) {		
			// NO hacer caso de los miembros del objeto que son colecciones, arrays o maps (no se consideran valores)
			currMember = (MemberMap)it.next();
			// Only single-valued members are compared: the collection code must be -1, the data
			// type must be neither 14 nor 15, and the member must not be marked transient. Members
			// are read with accessors.
			if ( 	(currMember.collection == -1)
				&& 	(currMember.dataType != 15) && (currMember.dataType != 14)
				&&	!currMember.isTransient ) {
						boolean areEqual = true;
						// obtener los valores
						try {							
							currMemberObjS1Value = ReflectionUtils.getMemberValue(objS1,currMember.name,true);
							currMemberObjS2Value = ReflectionUtils.getMemberValue(objS2,currMember.name,true);
							areEqual = _areObjectsEqual(currMemberObjS1Value,currMemberObjS2Value);
						} catch (ReflectionException refEx) { throw new JVTComparatorException("Error al comparar el estado de dos objetos (equals): NO se puede acceder al miembro "+currMember.name+": "+refEx.getMessage(),refEx); };
						// comparar
						if (!areEqual) {		// no son iguales... return the member
							if (DEBUG) R01FLog.to("r01f.jvt").finest("\t\t\t\t ...los objetos NO estan en el mismo estado, difieren en el miembro: "+ currMember.name + " --> '" +currMemberObjS1Value+"':'"+currMemberObjS2Value+"'");
							System.out.println("...los valores de "+classMap.name+"."+currMember.name+" difieren --> '" +currMemberObjS1Value+"':'"+currMemberObjS2Value+"'");
							// Returns the first member that differs, in the iteration order of the
							// members map. Returns null when all compared members are equal.
							return currMember;
						};
			};
		};
		return null;
	}
	/**
	 * obtiene si el valor obj1 es igual al valor obj2
	 * @param obj1
	 * @param obj2
	 * @return
	 */
	private boolean _areObjectsEqual(final Object obj1,final Object obj2) {
		// Dates are compared through a format with whole-second precision. For example,
		// 10:00:00.100 and 10:00:00.900 on the same day count as equal.
		if ((obj1 == null) && (obj2 == null)) return true;
		// fechas: utilizar el formateador de fecha para NO VALIDAR las milesimas de segundo
		if (obj1 instanceof java.sql.Date) {
			
			String date1 = DateUtils.getDateFormated((java.sql.Date)obj1,"dd/MM/yyyy HH:mm:ss");
			String date2 = DateUtils.getDateFormated((java.sql.Date)obj2,"dd/MM/yyyy HH:mm:ss");
			
			EqualsBuilder eqBuilder = new EqualsBuilder();
			eqBuilder.append(date1,date2);
			return eqBuilder.isEquals();
		} else if (obj1 instanceof java.util.Date) {
			String date1 = DateUtils.getDateFormated((java.util.Date)obj1,"dd/MM/yyyy HH:mm:ss");
			String date2 = DateUtils.getDateFormated((java.util.Date)obj2,"dd/MM/yyyy HH:mm:ss");
			EqualsBuilder eqBuilder = new EqualsBuilder();
			eqBuilder.append(date1,date2);
			return eqBuilder.isEquals();
		} else if (obj1 instanceof String && ((String)obj1).length() == 0 
					&& obj2 == null) {		// si el obj1 es String "" y el 2 es nulo..son iguales
			String date1 = ((String)obj1);
			String date2 = "";
			EqualsBuilder eqBuilder = new EqualsBuilder();
			eqBuilder.append(date1,date2);
			return eqBuilder.isEquals();
		} else if (obj2 instanceof String && ((String)obj2).length() == 0 
				&& obj1 == null) {		// si el obj2 es String "" y el 1 es nulo..son iguales
			String date1 = "";
			String date2 = ((String)obj2);
			EqualsBuilder eqBuilder = new EqualsBuilder();
			eqBuilder.append(date1,date2);
			return eqBuilder.isEquals();
		} else {
			EqualsBuilder eqBuilder = new EqualsBuilder();
			eqBuilder.append(obj1,obj2);
			return eqBuilder.isEquals();
		}
	}
	/**
	 * Compose el EqualsBuilder para poder utilizar la elegancia de apache string
	 * @param objS1
	 * @param objS2
	 * @return
	 */
	private EqualsBuilder _composeEqualsBuilder(final Object objS1,final Object objS2) {
		EqualsBuilder eqBuilder = new EqualsBuilder();
		return eqBuilder;
	}
	///////////////////////////////////////////////////////////////////////////////////////////////////
	////	OPERATIONS STUFF
	/////////////////////////////////////////////
	public static final String[] OPERATION_DESCS = new String[] {
			"update",
			"insertNew",
			"delete",
			"linkAggregation",
			"unlinkAggregation",
			"addComposition",
			"deleteComposition"
																};		
	/**
	 * An inner, non-static class, so instances are created through an enclosing comparator, as in
	 * this.new PlanTableOperation.
	 */
	public class PlanTableOperation {
		public static final int PARENT_OBJECT = 0;
		public static final int CHILD_OBJECT = 1;
		
		// los valores de estas operaciones son los indices de OPERATION_DESCS
		public static final int OPERATION_UPDATE_STATE 	  = 0;
		public static final int OPERATION_INSERT_NEW 	  = 1;
		public static final int OPERATION_DELETE 		  = 2;
		public static final int OPERATION_LINK_AGGREGATION = 3;
		public static final int OPERATION_UNLINK_AGGREGATION = 4;
		public static final int OPERATION_ADD_COMPOSITION = 5;
		public static final int OPERATION_DELETE_COMPOSITION = 6;
		
		public int operation;
		public Object[] args;
		public PlanTableOperation() {}	
		public PlanTableOperation(final int newOperation,final Object[] newArgs) {
			this.operation = newOperation;
			this.args = newArgs;
		}
		public String toString() {
			StringBuffer sb = new StringBuffer();
			// The description plus ">>" is left-padded with spaces to 20 characters, so the
			// argument class names line up in column form.
			sb.append(StringUtils.lPadWithChar(JVTComparator.OPERATION_DESCS[this.operation] + ">>",' ',20));
			if (this.args != null) {
				for (int i=0;i<this.args.length;i++) { 
					sb.append("[");
					sb.append(this.args[i] != null ? this.args[i].getClass().getName() : "null");
					sb.append("]");
				};
			};	
			return sb.toString();
		}
	}
}

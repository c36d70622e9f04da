package com.solmevo.r01f.clone;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.reflection.ReflectionUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.logging.Level;

/**
 * Deep-copy helpers. One round-trips the object through Java serialization; the other walks fields
 * by reflection and keeps shared and cyclic references shared in the copy.
 */
public class CloneUtils {
    static public final Object[] EMPTY_OBJECT_ARRAY = new Object[] {};
    static public final Class[]  EMPTY_CLASS_ARRAY  = new Class[] {};

    /**
     * Evaluated once at class load, so changing the log level later does not switch tracing on or
     * off.
     */
    static public final boolean DEBUG = R01FLog.getLogLevel("r01f.objectUtils").intValue()!=Level.OFF.intValue();
    // Cache de la clase java.lang.Object (limite superior de la jerarquia al clonar)
    static Class objectClass;
    /**
     * Genera un clon de un objeto utilizando la serialización Java.
     * El requisito es que los objetos implementen la interface Serializable.
     * @param objectToClone Objeto a clonar
     * @return Objeto clonado
     * @throws CloneNotSupportedException Algún objeto de la jerarquia NO es serializable o la instancia del objeto (readObject()) no ha podido hacerse
     */
    public static Object cloneBySerialization(final Object objectToClone)
                                    throws CloneNotSupportedException {
        try {
            if (DEBUG) R01FLog.to("r01f.objectUtils").finest("Clonando por serializacion un objeto de tipo " + objectToClone.getClass().getName());

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);

            // The whole graph goes through one stream, so objects referenced twice in the original
            // are also shared in the copy.
            oos.writeObject(objectToClone);

            ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bais);

            Object deepCopy = ois.readObject();
            return deepCopy;
        } catch (IOException ioEx) {
            ioEx.printStackTrace(System.out);
            throw new CloneNotSupportedException("No se puede clonar via serializacion: alguno de los objetos de la jerarquia NO es serializable: " + ioEx.toString());
        } catch (ClassNotFoundException cnfEx) {
            cnfEx.printStackTrace(System.out);
            throw new CloneNotSupportedException("No se puede clonar via serializaci\ufffdn: no se puede crear el objeto " + cnfEx.toString());
        }
    }
    /**
     * Genera un clon de un objeto utilizando RefleccionJava.
     * @param objectToClone Objeto a clonar
     * @return Objeto clonado
     */
    public static Object cloneByReflection(final Object objectToClone) {
        // Fresh maps on every call. The identity map matches objects by reference, so equal but
        // distinct objects are cloned separately.
        return CloneUtils._doCloneByRefection(objectToClone,
                							  new IdentityHashMap(),
                							  new HashMap());
    }
    @SuppressWarnings("unchecked")
	private static Object _doCloneByRefection(final Object originalObj,
                                                  final Map objMap,final Map metadataMap) {
    	if (CloneUtils.DEBUG) R01FLog.to("r01f.objectUtils").finest("Clonando el objeto ["+  originalObj + "]");
        if (originalObj == null)
            return null;
        // An object already visited returns its existing copy, which keeps shared references
        // shared and ends cycles.
        if (objMap.containsKey(originalObj))
            return objMap.get(originalObj);

        Class objClass = originalObj.getClass();

        if (ReflectionUtils.isArray(objClass)) {
        	if (CloneUtils.DEBUG) R01FLog.to("r01f.objectUtils").finest("\t...El Objeto es un Array");
            int arrayLength = Array.getLength(originalObj);
            // An empty array is returned as is, so the original and the clone hold the same
            // zero-length array.
            if (arrayLength == 0) {
                objMap.put(originalObj, originalObj);
                return originalObj;
            }
            Class componentType = objClass.getComponentType();
            // Los arrays de primitivos o inmutables se copian; el resto se clonan elemento a elemento
            Object objClon = Array.newInstance(componentType, arrayLength);
            objMap.put(originalObj, objClon);
            // When the components are primitives or immutable, the elements need no cloning, so a
            // shallow copy is enough.
            if (componentType.isPrimitive() || ReflectionUtils.isFinalInmutable(componentType)) {
                System.arraycopy(originalObj, 0, objClon, 0, arrayLength);
            } else {
                for (int i = 0; i < arrayLength; i++) {
                    Object currElem = Array.get(originalObj, i);
                    // Null slots are skipped and stay null in the new array.
                    if (currElem != null) {
                        Object slotClone = _doCloneByRefection(currElem,objMap,metadataMap);
                        Array.set(objClon, i, slotClone);
                    }
                }
            }
            return objClon;
        }
        if (ReflectionUtils.isMap(objClass)) {
        	if (CloneUtils.DEBUG) R01FLog.to("r01f.objectUtils").finest("\t...El Objeto es un Map");
            try {
                Map originalMap = (Map) originalObj;
                // The copy is a new instance of the same runtime class, created by name (sorted maps
                // keep their comparator). Keys are
                // cloned as well, so the copy hashes on the cloned keys, and any failure surfaces
                // as a RuntimeException.
                Comparator cmp = (originalMap instanceof SortedMap) ? ((SortedMap) originalMap).comparator() : null;
                Map clonedMap = (cmp != null)
                        ? (Map) originalObj.getClass().getConstructor(Comparator.class).newInstance(cmp)
                        : (Map) ReflectionUtils.getObjectInstance(originalObj.getClass().getName());
                // Añadir el mapa clonado a la lista "ya-clonados"
                objMap.put(originalMap,clonedMap);

                //Clonar elementos
                // key=>value
                Map.Entry me= null;
                for(Iterator it=originalMap.entrySet().iterator();it.hasNext();) {
                    me = (Map.Entry) it.next();
                    clonedMap.put(_doCloneByRefection(me.getKey(),objMap,metadataMap),
                                  _doCloneByRefection(me.getValue(),objMap,metadataMap));
                }

                return clonedMap;
            } catch (Exception e) {
                throw new RuntimeException("No se puede clonar el mapa!!!: " + e.toString());
            }
        }
        if (ReflectionUtils.isList(objClass)) {
        	if (CloneUtils.DEBUG) R01FLog.to("r01f.objectUtils").finest("\t...El Objeto es una Lista");
            try {
                List originalList = (List) originalObj;
                // Lists follow the same rule as maps: same runtime class, elements cloned in
                // iteration order.
                List clonedList = (List)ReflectionUtils.getObjectInstance(originalObj.getClass().getName());
                // Añadir la lista clonada a la lista "ya-clonados"
                objMap.put(originalList,clonedList);

                //Clonar elementos
                for(Iterator it = originalList.iterator();it.hasNext();) {
                    clonedList.add(_doCloneByRefection(it.next(),objMap,metadataMap));
                }

                return clonedList;
            } catch (Exception e) {
                throw new RuntimeException("No se puede clonar el mapa!!!: " + e.toString());
            }
        }
        // Atomic types (primitives, wrappers, string, inmutables) ( no hace falta clonarlos )
        if (ReflectionUtils.isFinalInmutable(objClass)) {
        	// Immutable values are returned without copying, but they are recorded so later hits
        	// skip the type checks.
        	objMap.put(originalObj,originalObj);
        	return originalObj;
        }

        // Look-up the object's class metadata (it will be saved to improve performance)
        // ***** METADATOS: constructores y campos de cada clase se buscan una única vez **********
        //						y se reutilizan para cada instancia
        // *************************************************************************************
        CloneUtils.ClassMetadata metadata = (CloneUtils.ClassMetadata)metadataMap.get(objClass);
        // Class metadata is cached only for this call. Building it throws when the class declares
        // no no-arg constructor.
        if (metadata == null) {
        	metadata = new ClassMetadata(objClass);
        	metadataMap.put(objClass,metadata);
        }

        // Look-up the "no-args" constructor
        Constructor noArgConstructor = metadata.noArgConstructor;
        if (noArgConstructor == null ) {
	        try {
            	noArgConstructor = objClass.getDeclaredConstructor(CloneUtils.EMPTY_CLASS_ARRAY);
        		metadata.noArgConstructor = noArgConstructor;
	        } catch (Exception e) {
	            throw new RuntimeException("La clase [" + objClass.getName() + "] NO tiene un constructor vacio!!!: " + e.toString());
	        }
        }
        // The constructor is made accessible at most once per class per call.
        if ((!metadata.isNoArgConstructorAccessible) && (Modifier.isPublic(noArgConstructor.getModifiers()) == false)) {
            try {
                noArgConstructor.setAccessible(true);
            } catch (SecurityException e) {
                throw new RuntimeException("Error de seguridad: No se puede modificar la visibilidad del constructor vacio [" + noArgConstructor + "] de la clase [" + objClass.getName() + "]: para hacerlo accesible al clonado por reflection " + e.toString());
            }
            metadata.isNoArgConstructorAccessible = true;
        }

        // Instantiate the new object's shell using the constructor withNo arguments
        Object objClon = null;
        try {
        	objClon = noArgConstructor.newInstance(EMPTY_OBJECT_ARRAY);
            // The object is registered before its fields are copied, so a field that points back
            // to it resolves to this shell instead of recursing.
            objMap.put(originalObj,objClon);	// Se añade a "visitado" para cortar los posibles bucles recursivos
        } catch (Exception e) {
            throw new RuntimeException("No se puede instanciar la clase [" + objClass.getName() + "] utilizando un constructor sin argumentos: " + e.toString());
        }

        // Para cada clase en la jerarquia:
        // 		1.- Obtener los campos (Fields) de la clase
    	//
    	//		NOTAS: Generalmente los miembros no son inmutables => se clonan (con reflection (_doCloneByRefection)
    	//			   Si se encuentra referencias a un mismo objeto, éstas también deben ser referenciadas en le clon
    	//			   Esto se resuelve con el mapa objMap: si ya se ha clonado un objeto se devuelve la misma referencia (en el clon) que en el original
    	//
    	//			  ( ya se ha preparado el objeto clon para poder evitar referencias cíclicas )
        Class  cls = objClass;
        // Walks from the runtime class up to, but not including, Object, so inherited fields are
        // copied too. Each superclass also gets ClassMetadata and therefore needs a declared
        // no-arg constructor of its own. The Object class is resolved lazily and kept in the
        // static field.
        while (cls != (objectClass == null ? (objectClass = classForName("java.lang.Object")) : objectClass)) {// <--- Va subiendo por la jerarquia!!!
        	metadata = (ClassMetadata)metadataMap.get(cls);
            if (metadata == null) {
                metadata = new ClassMetadata(cls);
                metadataMap.put(cls,metadata);
            }
            Field[] declaredFields = metadata.declaredFields;
            if (declaredFields == null) {
                declaredFields = cls.getDeclaredFields();
                metadata.declaredFields = declaredFields;
            }
            _cloneFields(originalObj, objClon,
                         declaredFields, metadata.areFieldsAccessible,
                         objMap,metadataMap);
            // After the first pass, later instances of the same class skip setAccessible.
            metadata.areFieldsAccessible = true;
            cls = cls.getSuperclass();
        }
        return objClon;
    }
    /**
     * Copia, y clona si es necesario, los campos del objecto <code>src</code> en el objeto <code>dest</code>
     * @param src Objeto fuente a partir del cual se clonan los miembros del objeto <code>dest</code>
     * @param dest Objeto destino clon de <code>src</code>
     * @param fields Campos del objeto fuente que deben ser copiados / clonados
     * @param fieldsAccessible Si true los campos del objecto <code>fields</code> ya se han hecho accesibles
     * @param objMap IdentityHashMap que contiene las referencias ya clonadas
     * @param metadataMap Mapa con los metadatos cacheados de cada clase
     */
    @SuppressWarnings("unchecked")
	private static void _cloneFields(final Object src,final Object dest,
                                            final Field fields[],final boolean fieldsAccessible,
                                            final Map objMap,final Map metadataMap) {
        int fieldsLength = fields.length;
        for (int f=0; f < fieldsLength; f++) {
            final Field currField = fields[f];
            if (CloneUtils.DEBUG) R01FLog.to("r01f.objectUtils").finest("\tdest object [" + dest + "]: field #" + f + ", [" + currField + "]");

            // static => nada que hacer
            int modifiers = currField.getModifiers();
            // Static fields belong to the class, not the instance, so they are left alone.
            if (Modifier.isStatic(modifiers)) continue;

            // final => error
            if (Modifier.isFinal(modifiers)) {
                // Any non-static final field aborts the whole clone, so classes cloned this way
                // must have no final instance fields.
                throw new RuntimeException("No se puede estblecer el miembro final [" + currField.getName() + "] de la clase [" + src.getClass().getName() + "]");
            }

            // Hacer accesible el campo ( para poder acceder al valor o para poder establecerlo )
            if (!fieldsAccessible && !Modifier.isPublic(modifiers)) {
                try {
                    currField.setAccessible(true);
                } catch (SecurityException e) {
                    throw new RuntimeException("Error de seguridad: No se puede hacer accesible el miembro [" + currField.getName() + "] de la clase [" + src.getClass().getName() + "]: " + e.toString());
                }
            }


            try {
                Object value = currField.get(src);		// solicitar el valor en src
                // A null value is copied as null without recursing.
                if (value == null) {
                	currField.set(dest, null);
	            	if (CloneUtils.DEBUG) R01FLog.to("r01f.objectUtils").finest("\t\testablecer el miembro #" + f + ", [" + currField + "] del objeto [" + dest + "] a NULL");
                } else {
	                Class valueType = value.getClass();
	                // (arrays, map y list attr's => se van a clonar)
	                if (!ReflectionUtils.isFinalInmutable(valueType)) {	// si el miembro es un objeto=> hay que clonarlo
	                    // Non-immutable values go back through the dispatcher, so arrays, maps,
	                    // lists and objects held in fields follow the same sharing rules.
	                    value = _doCloneByRefection(value,objMap,metadataMap);
	                }
	                currField.set(dest, value);
	            	if (CloneUtils.DEBUG) R01FLog.to("r01f.objectUtils").finest("\t\testablecer el miembro #" + f + ", [" + currField + "] del objeto [" + dest + "] a su valor final: " + value);
                }
            } catch (Exception e) {
            	if (CloneUtils.DEBUG) e.printStackTrace(System.out);
                // Failures here, including ones from nested clones, are rewrapped with the field
                // name; the original type survives only in the message.
                throw new RuntimeException("No se puede establecer el miembro [" + currField.getName() + "] de la clase [" + src.getClass().getName() + "]: " + e.toString());
            }
        }
    }

	/**
     * TEST!!!
     * @param args
     */
    public static void main(String[] args) {
        try {
            long t1,t2;
            t1 = System.currentTimeMillis();
            for (int i=0; i < 1000; i++) {
                boolean testCloneByReflection = true;
                boolean testCloneBySerialization = false;

                TestObj originalTestObj = new TestObj();
                TestObj clonedTestObj = null;
                if (testCloneByReflection) {
                    // Cloning this TestObj reaches into the helper object it holds, so that helper
                    // class must also meet the reflection rules.
                    clonedTestObj = (TestObj) cloneByReflection(originalTestObj);
                } else if (testCloneBySerialization) {
                    clonedTestObj = (TestObj) cloneBySerialization(originalTestObj);
                }

                System.out.println("\r\n\r\n");

                Map testMap = new HashMap();
                testMap.put("1", originalTestObj);
                testMap.put("2", clonedTestObj);

                Map clonedMap = null;
                if (testCloneByReflection) {
                    clonedMap = (Map) cloneByReflection(testMap);
                } else if (testCloneBySerialization) {
                    clonedMap = (Map) cloneBySerialization(testMap);
                }
            }
            t2 = System.currentTimeMillis();
            System.out.println("\r\n\r\nTime Elapsed: " + (t2-t1)/1000 + "sg" + " - " + (t2-t1) + "msg");
        } catch (Throwable th) {
            th.printStackTrace(System.out);
        }
    }
    /**
     * Per-class cache of reflection lookups. The constructor is looked up eagerly, so the class
     * must declare a no-arg constructor.
     */
    private static final class ClassMetadata {
    	Constructor noArgConstructor;
        Field[] declaredFields;
        boolean isNoArgConstructorAccessible;
        boolean areFieldsAccessible;
        public ClassMetadata() {
        }
        public ClassMetadata(final Class cls) {
            try {
                this.noArgConstructor = cls.getDeclaredConstructor(CloneUtils.EMPTY_CLASS_ARRAY);
            } catch (Exception e) {
    	        throw new RuntimeException("La clase [" + cls.getName() + "] NO tiene un constructor vacio!!!: " + e.toString());
    	    }
            this.declaredFields = cls.getDeclaredFields();
            this.isNoArgConstructorAccessible = false;
            this.areFieldsAccessible = false;
        }
    }
    // Obtiene la clase a partir de su nombre
    static Class classForName(final String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException cnfe) {
            // The checked exception becomes an Error, with the original kept as its cause.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(cnfe);
        }
    }
}

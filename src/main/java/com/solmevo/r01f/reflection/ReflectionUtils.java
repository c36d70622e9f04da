package com.solmevo.r01f.reflection;

import com.solmevo.r01f.util.StringUtils;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.beanutils.ConstructorUtils;
import org.apache.commons.beanutils.MethodUtils;
import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.beanutils.converters.DoubleConverter;
import org.apache.commons.beanutils.converters.FloatConverter;
import org.apache.commons.beanutils.converters.LongConverter;
import org.apache.commons.beanutils.converters.ShortConverter;
import org.apache.commons.beanutils.converters.StringConverter;

/**
 * Métodos de acceso a las clases por reflección
 * - Accede a Packages
 * - Crea objetos de cierta clase realizando llamadas al constructor
 * - Accede a métodos
 * - Accede a miembros
 */
public class ReflectionUtils 
{	
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	//		CONTANTES / ATRIBUTOS
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	private static final Set FINAL_IMMUTABLE_CLASSES = new HashSet(17);	// Lista de clases finales que no se modifican
	private static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];			// array de objetos vacío
	private static final Class[] EMPTY_CLASS_ARRAY = new Class[0];				// array de clases vacío
	static Class stringClass;		// clase java.lang.String
	static Class byteClass;			// clase java.lang.Byte
	static Class shortClass;    	// clase java.lang.Short	
	static Class integerClass;  	// clase java.lang.Integer	
	static Class longClass;     	// clase java.lang.Long
	static Class floatClass;    	// clase java.lang.Float	
	static Class doubleClass;   	// clase java.lang.Double	
	static Class characterClass; 	// clase java.lang.Character	
	static Class booleanClass;  	// clase java.lang.Boolean
	static Class dateClass;      	// java.util.Date
	static Class sqlDateClass;   	// java.sql.Date
	static Class mapClass;      	// java.util.Map
	static Class listClass;     	// java.util.List
	static Class objectClass;		// java.lang.Object

	static Class myClassDef;
	static Class baseClassDef;
	
	/**
	 * Each class is stored in its static field as it is registered. Later lazy lookups of the form
	 * "x != null ? x : (x = classForName(...))" then reuse the same Class object instead of
	 * loading it again.
	 */
	static
	{
		// se añaden a la lista de clases final inmutables las clases wrapper y las clases final inmutables 
		// (por definición toda clase final inmutable tiene un miembro private que encapsula el estado de la clase pero no se puede modifcar desde ningún metodo)
		FINAL_IMMUTABLE_CLASSES.add(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));		
		FINAL_IMMUTABLE_CLASSES.add(byteClass != null ? byteClass : (byteClass = classForName("java.lang.Byte")));		
		FINAL_IMMUTABLE_CLASSES.add(shortClass != null ? shortClass : (shortClass = classForName("java.lang.Short")));		
		FINAL_IMMUTABLE_CLASSES.add(integerClass != null ? integerClass : (integerClass = classForName("java.lang.Integer")));
		FINAL_IMMUTABLE_CLASSES.add(longClass != null ? longClass : (longClass = classForName("java.lang.Long")));
		FINAL_IMMUTABLE_CLASSES.add(floatClass != null ? floatClass : (floatClass = classForName("java.lang.Float")));
		FINAL_IMMUTABLE_CLASSES.add(doubleClass != null ? doubleClass : (doubleClass = classForName("java.lang.Double")));
		FINAL_IMMUTABLE_CLASSES.add(characterClass != null ? characterClass : (characterClass = classForName("java.lang.Character")));
		FINAL_IMMUTABLE_CLASSES.add(booleanClass != null ? booleanClass : (booleanClass = classForName("java.lang.Boolean")));
		
		FINAL_IMMUTABLE_CLASSES.add(dateClass != null ? dateClass : (dateClass = classForName("java.util.Date")));
		FINAL_IMMUTABLE_CLASSES.add(sqlDateClass != null ? sqlDateClass : (sqlDateClass = classForName("java.sql.Date")));
	}
	
	
	
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	//		MÉTODOS 
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Averigua si una clase es final & immutable o primitiva
	 * final - inmutable : No pueden ser modificadas y el objeto que se devuelva será el mismo que se copie
	 * @param classDef
	 * @return
	 */
	public static boolean isFinalInmutable(final Class classDef)
	{
		// Primitives and the classes registered in the static block count as final-immutable.
		// Every other class returns false, including subclasses of those classes, because contains
		// compares exact Class objects.
		return classDef.isPrimitive() || FINAL_IMMUTABLE_CLASSES.contains(classDef) ;
	}
	
	
	
	
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	//		MÉTODOS DE ACCESO A PACKAGES 
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Obtiene el nombre de una clase a partir de su nombre completo: package + clase
	 * @param className
	 * @return
	 */
	public static String getClassNameFromCompleteClassName(final String className)
	{
		// Ej: "com.solmevo.r01f.R01FClass" -> R01FClass
		if (className == null || className.length() == 0) return "";
		
		// si el nombre de la clase no contiene el caracter '.' es que la clase está en el package base
		if (className.indexOf('.') < 0) return className;
		
		// El nombre de la clase
		Pattern p = Pattern.compile("^.*\\.([^.]+)$");
		// The greedy ".*" runs up to the last dot, so "com.a.B" gives "B". A name ending in a dot,
		// such as "com.a.", does not match and gives "".
		Matcher m = p.matcher(className);
		if (!m.matches()) return "";
		return m.group(1);	
	}
	
	/**
	 * Obtiene el nombre del package a partir de su nombre completo (package + clase)
	 * @param className
	 * @return
	 */
	public static String getPackageFromCompletClassName(final String className)
	{
		// Ej: "com.solmevo.r01f.R01FClass" -> com.solmevo.r01f
		if (className == null || className.length() == 0) return "";
		
		// si el nombre de la clase no contiene el caracter '.' es que la clase está en el package base
		if (className.indexOf('.') < 0) return "";
		
		// El nombre del package
		Pattern p = Pattern.compile("^(.*)\\.[^.]+$");
		// The greedy group keeps everything before the last dot, so "com.a.B" gives "com.a". A
		// name ending in a dot gives "".
		Matcher m = p.matcher(className);
		if (!m.matches()) return "";
		return m.group(1);		
	}
	
	
	
	
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	//		MÉTODOS DE ACCESO A CLASES / INSTANCIAS
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Obtiene la definición de una clase
	 * @param className
	 * @return
	 * @throws ClassNotFoundException
	 */
	public static Class getObjectClassDef(final String className) throws ClassNotFoundException
	{
		// A null name is reported as ClassNotFoundException rather than as NullPointerException.
		if (className == null)
		{
			throw new ClassNotFoundException("El nombre de la clase que se pasa es nulo!!!"); 
		}
		// Se intenta con el classloader del thread actual
		Class objClassDef = null;
		// The current thread's context class loader is tried first, so classes visible only to
		// that loader are found. Class.forName, which uses the loader of ReflectionUtils, is tried
		// only when a context loader exists and cannot load the class.
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		if (cl != null)
		{
			try
			{
				objClassDef =  cl.loadClass(className);
			}
			catch (final ClassNotFoundException classNotFoundByClassLoader)
			{
				// se prueba con el forName.
			}
			if (objClassDef == null)
			{
				// A ClassNotFoundException from Class.forName propagates to the caller unchanged.
				objClassDef = Class.forName(className);
			}
		}
		if (objClassDef == null)
		{
			throw new ClassNotFoundException("No se ha podido obtener la definici\ufffdn de la clase");
		}
		return objClassDef;
	}
	
	/**
	 * Crea un objeto de una clase a partir de su nombre
	 * @param className
	 * @param constructorArgsClassDefs
	 * @param constructorArgs
	 * @param force
	 * @return
	 * @throws ReflectionException
	 */
	public static Object getObjectInstance(final String className,
										   final Class[] constructorArgsClassDefs,final Object[] constructorArgs,
										   final boolean force) throws ReflectionException
	{
		try
		{												
			Class objClassDef = ReflectionUtils.getObjectClassDef(className);
			return ReflectionUtils.getObjectInstance(objClassDef,
													 constructorArgsClassDefs,constructorArgs,
													 force);
		}
		catch (final ClassNotFoundException cnfEx)
		{
			throw new ReflectionException("No se encuentra la clase '" + className + "': revisa el classPath",cnfEx);
		}
		catch (final ReflectionException rEx)
		{
			throw rEx;
		}
		catch (final Throwable th)
		{
			// A ReflectionException raised while building the instance is rethrown. Any other
			// failure is printed to standard output and the method returns null instead of
			// throwing.
			th.printStackTrace(System.out);
		}
		return null;
	}
	 
	/**
	 * Crea un objeto de una clase usando el constructor sin argumentos
	 * @param className
	 * @return
	 * @throws ReflectionException
	 */
	public static Object getObjectInstance(final String className) throws ReflectionException
	{
		// force is true, so a non-public no-argument constructor is also tried.
		return ReflectionUtils.getObjectInstance(className,
												 EMPTY_CLASS_ARRAY,EMPTY_OBJECT_ARRAY,
												 true);
	}
	
	
	/**
	 * Crea una instancia de una clase de forma "purista": se obtiene su definición y se crea una instancia mediante el constructor indicado
	 * @param classDef la definición de la clase
	 * @param constructorArgsClassDefs
	 * @param constructorArgs
	 * @param force indica si se debe forzar el setAccessible a true del constructor al que se llama
	 * @return
	 * @throws ReflectionException
	 */	
	public static Object getObjectInstance(final Class classDef,
										   final Class[] constructorArgsClassDefs,final Object[] constructorArgs,
										   final boolean force) throws ReflectionException
	{
		// A null class definition gives null, not an exception.
		if (classDef == null) return null;
		
		// Create new object 
		Object newObj = null;
		Constructor constructor = null;
		try
		{
			// ConstructorUtils.getAccessibleConstructor returns only a public constructor of a
			// public class, and null otherwise. A null type array is replaced by an empty one, so
			// the no-argument constructor is sought.
			constructor = ConstructorUtils.getAccessibleConstructor(classDef,
																	constructorArgsClassDefs != null ? constructorArgsClassDefs : new Class[]{});		    						
			
			// si no hay constructor accesible y se especifica forzar el acceso, se accede al constructor aunque no sea public
		    if (constructor == null && force)
		    {
		    	// With force, getDeclaredConstructor reaches constructors of any visibility. When
		    	// no constructor matches it throws NoSuchMethodException, which the generic
		    	// Exception handler below reports.
		    	constructor = classDef.getDeclaredConstructor(constructorArgsClassDefs != null ? constructorArgsClassDefs : new Class[]{});
		    	if (force && (Modifier.PUBLIC & constructor.getModifiers()) == 0)
		    	{
		    		// setAccessible is called only for non-public constructors. A refusal surfaces
		    		// as the SecurityException case.
		    		constructor.setAccessible(true);
		    	}
		    }
		    									
			// Null arguments become an empty array, matching the empty type array used in the
			// lookup.
			newObj = constructor.newInstance(constructorArgs != null ? constructorArgs : new Object[]{});			
		}
		catch (final java.lang.SecurityException secEx)
		{
			throw new ReflectionException("Error de seguridad: No se puede modificar la visibilidad del constructor vacio [" + constructor + "] de la clase [" + classDef.getPackage() + classDef.getName() + "]: para hacerlo accesible al clonado por reflection " + secEx.toString(),
										  secEx);
		}
		catch (final java.lang.InstantiationException insEx)
		{
			throw new ReflectionException("Error al instanciar la clase '" + classDef.getPackage() + classDef.getName() + "': no se ha podido instanciar",
										  insEx);
		}
		catch (final java.lang.IllegalAccessException ilAcEx)
		{
			throw new ReflectionException("Acceso ilegal a la clase '" + classDef.getPackage() + classDef.getName() + "'",
										  ilAcEx);
		}
		catch (final java.lang.reflect.InvocationTargetException invTgtEx)
		{
			throw new ReflectionException("Error al invocar al constructor de la clase " + classDef.getPackage() + classDef.getName(),
										  invTgtEx);
		}
		catch (final java.lang.Exception ex)
		{
			// This handler sits after the specific reflection exceptions, so it reports only the
			// remaining ones, such as NoSuchMethodException from getDeclaredConstructor.
			throw new ReflectionException("El constructor de la clase " + classDef.getPackage() + classDef.getName() + " ha lanzado una excepcion: " + ex.getMessage(),
										  ex);
		}
		catch (final java.lang.Throwable th)
		{
			th.printStackTrace(System.out);
		}
		return newObj;
	}
	
	
	/**
	 * Crea un objeto de una clase usando el constructor sin argumentos
	 * @param classDef
	 * @return
	 * @throws ReflectionException
	 */
	public static Object getObjectInstance(final Class classDef) throws ReflectionException
	{
		// force is true, so a non-public no-argument constructor is also tried.
		return ReflectionUtils.getObjectInstance(classDef,
												 EMPTY_CLASS_ARRAY,EMPTY_OBJECT_ARRAY,
												 true);
	}
	
	
	
	
	
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	//		COMPROBACIÓN DE TIPOS
	///////////////////////////////////////////////////////////////////////////////////////////////////////	
	/**
	 * Miro si un objeto es de tipo array
	 * @param theClass
	 * @return
	 */
	public static boolean isArray(final Class theClass)
	{
		return theClass.isArray();
	}
	
	    
	/**
	 * Miro si un objeto es de tipo Map
	 * @param theClass
	 * @return
	 */
	public static boolean isMap(final Class theClass)
	{
		if ((mapClass != null ? mapClass : (mapClass = classForName("java.util.Map"))).isAssignableFrom(theClass))
		{
				return true; 
		}
		// Algunos objetos que son MAP deberían ser de una interfaz hija de Map en lugar de directamente de MAP
		// (Map, Entry..), Para evitar esto metemos una pequeña chuleta... miramos las interfaces
		Class[] interfaces = theClass.getInterfaces();
		// This repeats the test for each interface the class declares directly. Interfaces
		// inherited through superclasses are not examined.
		if ( interfaces != null )
		{
			for (int i=0; i< interfaces.length; i++)
			{
				if ( (mapClass != null ? mapClass : (mapClass = classForName("java.util.Map"))).isAssignableFrom(interfaces[i]))
				{
						return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Miro si un objeto es de tipo List
	 * @param theClass
	 * @return
	 */
	public static boolean isList(final Class theClass)
	{
		if ((listClass != null ? listClass : (listClass = classForName("java.util.List"))).isAssignableFrom(theClass))
		{ 
			return true; 
		}
		// Algunos objetos que son LIST deberían ser de una interfaz hija de List en lugar de directamente de LIST
		// Para evitar esto metemos una pequeña chuleta... miramos las interfaces
		Class[] interfaces = theClass.getInterfaces();
		// This repeats the test for each interface the class declares directly. Interfaces
		// inherited through superclasses are not examined.
		if ( interfaces != null )
		{
			for (int i=0; i< interfaces.length; i++)
			{
				if ( (listClass != null ? listClass : (listClass = classForName("java.util.List"))).isAssignableFrom(interfaces[i]))
				{
						return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Averigua si una clase es descendiente o es la misma que otra clase base
	 * @param theClass
	 * @param theBaseClass
	 * @return
	 */
	public static boolean isSubClassOf(final Class theClass,
					 				   final Class theBaseClass)
	{
		// Only the superclass chain is walked, so implemented interfaces never match, and a class
		// counts as a subclass of itself. Example: MyClass against BaseClass gives true, and
		// ArrayList against List gives false.
		Class currSuperClass = theClass;
		do
		{
			if (theBaseClass.equals(currSuperClass))
			{
				return true;
			}
			currSuperClass = currSuperClass.getSuperclass();
		}
		while(currSuperClass != null);
		return false;
	}
	
	/**
	 * Averigua si un objeto es descendiente de la clase de otro objeto
	 * @param theObj
	 * @param theBaseObj
	 * @return
	 */
	public static boolean isSubClassOf(final Object theObj,
									   final Object theBaseObj)
	{
		// When exactly one argument is null the result is false.
		if (theObj == null && theBaseObj != null) return false;
		if (theObj != null && theBaseObj == null) return false;
		
		return isSubClassOf(theObj.getClass(),
							theBaseObj.getClass());
	}
	
	/**
	 * Miro si una clase es la misma que otra clase
	 * @param theClass
	 * @param theOtherClass
	 * @return
	 */
	public static boolean isSameClassAs(final Class theClass,
										final Class theOtherClass)
	{
		// This is exact class equality: an instance of a subclass is not the same class as its
		// parent.
		return theClass.equals(theOtherClass);
	}
	
	
	/**
	 * Miro si un objeto es de la misma clase que otro objeto
	 * @param theObj
	 * @param theOtherObj
	 * @return
	 */
	public static boolean isSameClassAs(final Object theObj,
										final Object theOtherObj)
	{
		if (theObj == null && theOtherObj != null) return false;
		if (theObj != null && theOtherObj == null) return false;
		
		return isSameClassAs(theObj.getClass(),
							 theOtherObj.getClass());
	}
	

	
	
	
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	//		MÉTODOS DE ACCESO A MÉTODOS
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Obtiene la colección de métodos de una clase incluyendo los de SUS SUPERCLASES
	 * @param objClassDef la definición de la clase de la que se obtiene la lista de métodos
	 * @return un array de métodos 
	 */
	public static Method[] getAllMethodsArray(final Class objClassDef)
	{
		Class c = objClassDef;
		List methods = new ArrayList();
		// The walk stops before java.lang.Object, so Object's methods are never included. Subclass
		// methods come first, and an overridden method appears once for each declaring class.
		while(c != (objectClass != null ? objectClass : (objectClass = classForName("java.lang.Object"))))
		{
			Method[] declaredMethods = c.getDeclaredMethods();
		    if (declaredMethods != null)
		    {
		    	// se copia al array de resultado
		    	methods.addAll(Arrays.asList(declaredMethods));
		    }
		    c = c.getSuperclass();
		}
		Method[] outMethods = new Method[methods.size()];
		return (Method[]) methods.toArray(outMethods);
	}
	
	/**
	 * Obtiene un objeto Method con sus argumentos
	 * @param objClassDef la definición de la clase a la que pertenece el método
	 * @param methodName 	el nombre del método
	 * @param paramTypes
	 * @return
	 * @throws NoSuchMethodException
	 */
	public static Method getMethod(final Class objClassDef,final String methodName,final Class[] paramTypes) throws NoSuchMethodException
	{
		Class c = objClassDef;
        // Declared methods of every visibility are searched from the given class upward, and the
        // nearest declaration wins. Object's methods are excluded. The returned Method is not made
        // accessible.
        while (c != (objectClass != null ? objectClass : (objectClass = classForName("java.lang.Object"))))
        {
            try
            {
            	// A null paramTypes means a method without parameters.
            	Method m = c.getDeclaredMethod(methodName,
            								   paramTypes != null ? paramTypes : new Class[]{});	
            	if (m != null) 
            	{            	
            		return m;
            	}            		            
            }
            catch(final NoSuchMethodException nsmEx)
            {
            	// se prueba con la superclase
            }
            c = c.getSuperclass();
        }
        
        // -- Si llega hasta aquí es porque no encuentra el método
        throw new NoSuchMethodException("No se puede encontrar el metodo " + composeMethodSignature(objClassDef.getName(),methodName,paramTypes));
	}
	
	/**
	 * Invoca un método sobre un objeto usando reflection ( a partir de su objeto Method )	
	 * @param obj el objeto sobre el que se está llamando al método
	 * @param methodDef definición del método
	 * @param argValues los valores de los argumentos
	 * @return el objeto devuelto por el método
	 * @throws Throwable
	 * @throws ReflectionException
	 */
	public static Object invokeMethod(final Object obj,final Method methodDef,final Object[] argValues) throws Throwable,ReflectionException
	{
		if (methodDef == null) throw new ReflectionException("No se puede invocar al metodo NULL!!!");
		if (obj == null) throw new ReflectionException("No se puede invocar el metodo " + methodDef.getName() + " ya que el objeto es nulo!");
		
		try
		{
			Class objClassDef = obj.getClass();
			
			// The method is invoked as given, without setAccessible, so a non-public method ends
			// in the IllegalAccessException handler.
			Object o = methodDef.invoke(obj,
									   argValues != null ? argValues : new Object[]{});
			return o;
		}
		catch (final java.lang.IllegalAccessException illAccEx)
		{
			throw new ReflectionException("Acceso ilegal al llamar al metodo " + methodDef.toString() + " en el objeto " + obj.getClass().getName(),
										  illAccEx);
		}
		catch (final java.lang.reflect.InvocationTargetException invTgtEx)
		{
			// The exception thrown by the invoked method is printed and then rethrown unwrapped,
			// so callers see its original type rather than InvocationTargetException.
			invTgtEx.getTargetException().printStackTrace(System.out);
			throw invTgtEx.getTargetException();
		}
	}
	
	/**
	 * Invoca un método sobre un objeto usando reflection ( se especifica el nombre del método a invocar )	
	 * @param obj el objeto sobre el que se está llamando al método
	 * @param methodName nombre del método
	 * @param argsTypes
	 * @param argsValues los valores de los argumentos
	 * @return el objeto devuelto por el método
	 * @throws Throwable
	 * @throws ReflectionException
	 */
	public static Object invokeMethod(final Object obj,final String methodName,final Class[] argsTypes,final Object[] argsValues) throws Throwable,ReflectionException
	{
		if (methodName == null) throw new ReflectionException("No se puede invocar al metodo NULL!!!");
		if (obj == null) throw new ReflectionException("No se puede invocar el metodo " + methodName + " ya que el objeto es nulo!");

		Method m = null;
		Class objClassDef = obj.getClass();
		try
		{			
			// MethodUtils looks up an accessible public method whose parameters are compatible
			// with argsTypes. Its IllegalAccessException and InvocationTargetException are not
			// caught here; they reach the caller through the throws Throwable clause, still
			// wrapped.
			Object o = MethodUtils.invokeMethod(obj,
											    methodName,
											    argsValues,
											    argsTypes);
			return o;
		}
		catch (final java.lang.NoSuchMethodException nsmEx)
		{
			throw new ReflectionException("No se encuentra el metodo " + composeMethodSignature(obj.getClass().getName(),methodName,argsTypes) + " en el objeto " + objClassDef.getName(),
										  nsmEx);
		}
	}
	
	
	/**
	 * Invoca un método estático (static) sobre un objeto usando reflection ( se especifica el nombre del método a invocar )	
	 * @param classDef
	 * @param methodName nombre del método
	 * @param argsTypes
	 * @param argsValues los valores de los argumentos
	 * @return el objeto devuelto por el método
	 * @throws Throwable
	 * @throws ReflectionException
	 */
	public static Object invokeStaticMethod(final Class classDef,final String methodName,final Class[] argsTypes,final Object[] argsValues) throws Throwable,ReflectionException
	{
		if (methodName == null) throw new ReflectionException("No se puede invocar al metodo NULL!!!");
		if (classDef == null) throw new ReflectionException("No se puede invocar el metodo " + methodName + " ya que la definicion de la clase es nula!");

		Method methodDef = null;
		try
		{
			methodDef = getMethod(classDef,
							  	  methodName,
								  argsTypes);
			// Static methods are invoked with a null target. getMethod can return a non-public
			// method, which then ends in IllegalAccessException.
			Object o = methodDef.invoke(null,	// static method 
										argsValues);
			return o;
		}
		catch (final java.lang.NoSuchMethodException nsmEx)
		{
			throw new ReflectionException("No se encuentra el metodo " + composeMethodSignature(classDef.getName(),methodName,argsTypes) + " en el objeto " + classDef.getName(),
										  nsmEx);
		}
		catch (final java.lang.IllegalAccessException illAccEx)
		{
			throw new ReflectionException("Acceso ilegal al llamar al metodo " + methodDef.toString() + " en el objeto " + classDef.getName(),
										  illAccEx);
		}
		catch (final java.lang.reflect.InvocationTargetException invTgtEx)
		{
			// The target's exception is printed and rethrown unwrapped, as in invokeMethod.
			invTgtEx.getTargetException().printStackTrace(System.out);

			throw invTgtEx.getTargetException();
		}
	}
	
	/**
	 * Compone la signatura de un método
	 * @param className
	 * @param methodName
	 * @param paramTypes
	 * @return
	 */
	public static String composeMethodSignature(final String className,final String methodName,final Class[] paramTypes)
	{
		if (className == null || methodName == null) return "No se puede obtener la signatura del metodo ya que la definicion de la clase o el nombre del metodo son nulos";
		
		// Example: ("a.B", "m", {String.class, int.class}) gives "a.B.m(java.lang.String
		// param0,int param1)". A null type array gives "a.B.m()".
		String outSignature = className + "." + methodName + "(";	
		if (paramTypes == null) return outSignature + ")";
		for (int i=0; i < paramTypes.length; i++)
		{
			outSignature += paramTypes[i].getName() + " param" + i;
			if (i < paramTypes.length - 1) outSignature += ",";
		}
		return outSignature + ")";
	}
	
	/**
	 * Compone la signatura de un método
	 * @param m
	 * @return
	 */
	public static String composeMethodSignature(final Method m)
	{
		if (m == null) return "<metodo nulo>";
		
		StringBuffer outSignature = new StringBuffer("");
		// The result has the shape "returnType name(type param0,...)", followed by the throws part
		// and ';'.
		outSignature.append(m.getReturnType().getName());
		outSignature.append(" ");
		outSignature.append(m.getName() + "(");
		Class[] paramTypes = m.getParameterTypes();
		if (paramTypes != null)
		{
			for (int i=0; i< paramTypes.length; i++)
			{
				outSignature.append(paramTypes[i].getName() + " param" + i);
				if (i<paramTypes.length - 1) outSignature.append(",");
			}
		}
		outSignature.append(")");
		Class[] thrownTypes = m.getExceptionTypes();
		if (thrownTypes != null)
		{
			outSignature.append(" throws ");
			for (int i=0; i< thrownTypes.length; i++)
			{
				outSignature.append(thrownTypes[i].getName());
				if (i<thrownTypes.length - 1) outSignature.append(",");
			}
		}
		outSignature.append(";");		
		return outSignature.toString();
	}
	
	
	/**
	 * Compone el listado de métodos de la clase
	 * @param classDef
	 * @return
	 */
	public static String composeClassMethodsSignatures(final Class classDef)
	{
		if (classDef == null) return "<La definicion de la clase es nula>";
		// Se pintan los metodos 
		StringBuffer strDebug = new StringBuffer();
		
		final Method[] methods = getAllMethodsArray(classDef);
		if (methods != null)
		{
			for (int i = 0; i< methods.length; i++)
			{	
				// Each entry is prefixed with its declaring class and " > ". Entries are
				// concatenated with no separator between them.
				strDebug.append(methods[i].getDeclaringClass().getName());
				strDebug.append(" > ");
				strDebug.append(composeMethodSignature(methods[i]));				
			}
		}
		else
		{
			strDebug.append("<La clase " + classDef + " NO tiene m\ufffdtodos definidos>");
		}
		return strDebug.toString();
	}
	
	
	
	
	
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	//		MÉTODOS DE ACCESO A ATRIBUTOS
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Obtiene la colección de miembros de una clase incluyendo los de SUS SUPERCLASES
	 * @param objClassDef	la definición de la clase 
	 * @return				la colección de miembros de la clase incluyendo los miembros de sus superclases
	 * @throws ReflectionException
	 */
	public static Map getAllFieldsMap(final Class objClassDef) throws ReflectionException
	{
		if (objClassDef == null) throw new ReflectionException("La definicion de la clase es null: No se puede obtener la lista de miembros!!");
		
		Map fields = new HashMap();
			
        Class c = objClassDef;
        while (c != (objectClass != null ? objectClass : (objectClass = classForName("java.lang.Object"))))
        {
            Field[] declaredFields = c.getDeclaredFields();
            if (declaredFields != null)
            {
	            for (int i = 0; i < declaredFields.length; i++) 
	            {	            	
	            	// Fields are keyed by name and the loop climbs from the subclass toward
	            	// Object, so when a superclass declares a field with the same name as a
	            	// subclass field, the superclass Field replaces the subclass one in the map.
	            	// getField, by contrast, returns the nearest declaration.
	            	fields.put(declaredFields[i].getName(),
	            			   declaredFields[i]);
	            }
            }
            c = c.getSuperclass();
        }
		return fields;
	}
	
	/**
	 * Obtiene un array de miembros de una clase incluyendo los de SUS SUPERCLASES
	 * @param objClassDef
	 * @return
	 * @throws ReflectionException
	 */
	public static Field[] getAllFieldsArray(final Class objClassDef) throws ReflectionException
	{
		Map fields = getAllFieldsMap(objClassDef);
		if (fields.size() > 0)
		{
			Field[] outArray = new Field[fields.size()];
			// Array order follows HashMap iteration and is not stable. Fields shadowed by name
			// appear only once, as described in getAllFieldsMap.
			return (Field[]) fields.values().toArray(outArray);
		}
		else
		{
			return new Field[0];
		}
	}
	
	/**
	 * Obtiene un miembro de una clase incluyendo los miembros heredados de la superclase
	 * @param objClassDef la definiciond e la clase
	 * @param fieldName el nombre del miembro
	 * @return el objeto Field que contiene toda la información del miembro
	 * @throws NoSuchFieldException
	 */
	public static Field getField(final Class objClassDef,final String fieldName) throws NoSuchFieldException
	{
	    Class c = objClassDef;
        while (c != (objectClass != null ? objectClass : (objectClass = classForName("java.lang.Object"))))
        {
            try
            {
            	Field f = c.getDeclaredField(fieldName);
            	if (f != null) return f;
            }
            catch(final NoSuchFieldException nsfEx)
            {
            	// se prueba con la superclase
            }
            c = c.getSuperclass();
        }
        
        // -- Si llega hasta aquí es porque no encuentra el miembro
        throw new NoSuchFieldException("No se puede encontrar el miembro: " + fieldName + " en la clase " + objClassDef.getName());
	}
	
	/**
	 * retorna el nombre del set para un miembro que cumple sus convenciones
	 * @param objClassDef la definición de la clase
	 * @param memberName el nombre del miembro
	 * @param memberClassDef la definición de la clase del miembro
	 * @return el nombre del setter
	 */
	public static String getFieldSetterName(final Class objClassDef,final String memberName,final Class memberClassDef)
	{
		String setter = null;
		if (memberClassDef == (booleanClass != null ? booleanClass : (booleanClass = classForName("java.lang.Boolean"))) || memberClassDef == boolean.class)
		{
			// For boolean or Boolean members a leading "is" is dropped. "isActivo" first gives
			// "setActivo", and when getMethod cannot find that name it falls back to
			// "setIsActivo". Other types get "set" plus the capitalized name, so "nombre" gives
			// "setNombre".
			setter = "set" + (memberName.startsWith("is") ? StringUtils.capitalizeFirstLetter(memberName.substring(2))										// el nombre del Field empiza por 'is'?
														  : StringUtils.capitalizeFirstLetter(memberName));
			try
			{
				/* Se comprueba si existe */
				ReflectionUtils.getMethod(objClassDef,setter,new Class[]{memberClassDef});
			}
			catch(final NoSuchMethodException nsmEx)
			{
				setter = "set" + StringUtils.capitalizeFirstLetter(memberName);
			}
		}
		else
		{
			setter = "set" + StringUtils.capitalizeFirstLetter(memberName);
		}
		return setter;
	}
	
	/**
	 * retorna el nombre del get para un miembro que cumple sus convenciones
	 * @param objClassDef la definición de la clase
	 * @param memberName el nombre del miembro
	 * @param memberClassDef la definición de la clase del miembro
	 * @return el nombre del getter
	 */
	public static String getFieldGetterName(final Class objClassDef,final String memberName,final Class memberClassDef)
	{
		String getter = null;
		if (memberClassDef == (booleanClass != null ? booleanClass : (booleanClass = classForName("java.lang.Boolean"))) || memberClassDef == boolean.class)
		{
			// "activo" gives "isActivo" with fallback "getActivo". "isActivo" gives "isActivo"
			// with fallback "getIsActivo". Non-boolean members always get "get" plus the
			// capitalized name.
			getter = "is" + (memberName.startsWith("is") ? StringUtils.capitalizeFirstLetter(memberName.substring(2))											// el nombre del Field empiza por 'is'?
														 : StringUtils.capitalizeFirstLetter(memberName));
			try
			{
				/* Se comprueba si existe */
				ReflectionUtils.getMethod(objClassDef,getter,new Class[]{});
			}
			catch(final NoSuchMethodException nsmEx)
			{
				getter = "get" + StringUtils.capitalizeFirstLetter(memberName);
			}
		}
		else
		{
			getter = "get" + StringUtils.capitalizeFirstLetter(memberName);
		}
		return getter;
	}
	
	/**
	 * Establece el valor de una propiedad o variable miembro
	 * @param obj el objeto del que se establece la propiedad o variable miembro
	 * @param memberName el nombre de la propiedad
	 * @param memberClassDef la definición de la clase de la variable miembro a setear
	 * @param value el valor
	 * @param useAccessor si es true, se usa el setter para acceder a la variable miembro, si no se accede directamente
	 * @throws ReflectionException
	 */
	public static void setMemberValue(final Object obj,final String memberName,final Class memberClassDef,final Object value,final boolean useAccessor) throws ReflectionException
	{
		// A null value is ignored without error, so these setters can never set a member back to
		// null.
		if (value == null) return;		
		
		if (obj == null)      
		{
			throw new ReflectionException("No se puede establecer la variable " + memberName + " ya que el objeto es nulo!!!");
		}		
			
		String accessorToUse = null;
		if (useAccessor)
		{
			try
			{				
				PropertyUtils.setSimpleProperty(obj,
											    memberName,
											    value);								
			}
			catch (Exception ex)
			{
				// Any failure of PropertyUtils.setSimpleProperty leads to this fallback, not only
				// a missing setter.
				System.out.println("\r\n\r\n\r\n*****************************************\r\n" +
								   "NO existe el metodo set del miembro " + memberName + 
								   ". Se intenta una alternativa NO ortodoxa. Se recomienda revisar el c\ufffddigo....\r\n" + 
								   "*****************************************\r\n\r\n\r\n");
			
				// NO existe el método set del miembro, se intenta una alternativa NO ORTODOXA!!!!! 
				accessorToUse = getFieldSetterName(obj.getClass(),		// la definición de la clase
												   memberName,			// la definición del campo
												   memberClassDef);		// la definición de la clase del campo
				// (si el valor a establecer es un MAP o una LIST se cambia de clase)
				Class valueClass = null;
				// Map is tested before List, so a value that is both is passed as Map.
				if (isMap(value.getClass()))
				{
					valueClass = mapClass != null ? mapClass : (mapClass = classForName("java.util.Map"));
				}
				else if (isList(value.getClass()))
				{
					valueClass = listClass != null ? listClass : (listClass = classForName("java.util.List"));
				}
				else
				{
					valueClass = memberClassDef;
				}
				try
				{
					Method accessorMethod = getMethod(obj.getClass(),
												  accessorToUse,
												  new Class[]{valueClass});
					accessorMethod.invoke(obj,
										  value);
				}
				catch (final IllegalAccessException nsfEx)
				{
					throw new ReflectionException("Acceso ilegal a la variable miembro '" + memberName + "' de la clase " + obj.getClass().getName(),
												  nsfEx);
				}
				catch (IllegalArgumentException illArgEx)
				{
					throw new ReflectionException("Error al establecer el valor de la variable miembro '" + memberName + "' de la clase '" + obj.getClass().getName() + "'" + ", el valor a establecer de clase " + value.getClass().getName() + " no es del tipo esperado",
												  illArgEx);
				}
				catch (final NoSuchMethodException nsmEx)
				{
					throw new ReflectionException("Error al invocar al metodo accessor " + accessorToUse + " para establecer la variable miembro " + memberName + " de la clase " + obj.getClass().getName() + ": El metodo no existe",
												  nsmEx);
				}
				catch (final InvocationTargetException invTgtEx)
				{
					throw new ReflectionException("Error al invocar al metodo accessor " + accessorToUse + " para establecer la variable miembro " + memberName + " de la clase " + obj.getClass().getName() + ": Se ha producido una excepcion ->" + invTgtEx.toString(),
												  invTgtEx);
				}
			}
		}
		else
		{
			// With useAccessor false, memberClassDef is not used and the four-argument overload
			// writes the field directly.
			setMemberValue(obj,
						   memberName,value,
						   false);
		}
	}
	
	/**
	 * Establece el valor de una propiedad o variable miembro
	 * @param obj el objeto del que se establece la propiedad o variable miembro
	 * @param memberName el nombre de la propiedad
	 * @param value el valor
	 * @param useAccessor si es true, se usa el setter para acceder a la variable miembro, si no se accede directamente
	 * @throws ReflectionException
	 */
	public static void setMemberValue(final Object obj,final String memberName,final Object value,final boolean useAccessor) throws ReflectionException
	{
		if (value == null) return;		
		
		if (obj == null)      
		{
			throw new ReflectionException("No se puede establecer la variable " + memberName + " ya que el objeto es nulo!!!");
		}		
			
		String accessorToUse = null;
		try
		{
			if (useAccessor)
			{							
				PropertyUtils.setSimpleProperty(obj,
											    memberName,
											    value);								
			}
			else
			{
				// accede a lo bestia
		    	Object currentObj = obj;
				Field memberField = ReflectionUtils.getField(currentObj.getClass(),
															 memberName);
				int modifiers = memberField.getModifiers();
				// Non-public fields are made accessible before writing. A SecurityException there
				// escapes as an unchecked RuntimeException, not as ReflectionException.
				if ((Modifier.PUBLIC & modifiers) == 0)
				{
					try
					{
						memberField.setAccessible(true); // field is not public
					}
					catch (SecurityException e)
					{					
						throw new RuntimeException("Error de seguridad: No se puede hacer accesible el miembro [" + memberName + "] de la clase [" + obj.getClass().getName() + "]: " + e.toString());
					}
				}
				// Field.set throws IllegalArgumentException when the value cannot be assigned to
				// the field type. The handler below reports it with the value's class.
				memberField.set(currentObj,value);
			}
		}
		catch (final NoSuchFieldException nsfEx)
		{
			throw new ReflectionException("La variable miembro '" + memberName + "' de la clase '" + obj.getClass().getName() + "', no existe " + nsfEx.getMessage(),
										  nsfEx);
		}
		catch (final IllegalAccessException nsfEx)
		{
			throw new ReflectionException("Acceso ilegal a la variable miembro '" + memberName + "' de la clase " + obj.getClass().getName(),
										  nsfEx);
		}
		catch (IllegalArgumentException illArgEx)
		{
			throw new ReflectionException("Error al establecer el valor de la variable miembro '" + memberName + "' de la clase '" + obj.getClass().getName() + "'" + ", el valor a establecer de clase " + value.getClass().getName() + " no es del tipo esperado",
										  illArgEx);
		}
		catch (final NoSuchMethodException nsmEx)
		{
			throw new ReflectionException("Error al invocar al metodo accessor " + accessorToUse + " para establecer la variable miembro " + memberName + " de la clase " + obj.getClass().getName() + ": El metodo no existe",
										  nsmEx);
		}
		catch (final InvocationTargetException invTgtEx)
		{
			throw new ReflectionException("Error al invocar al metodo accessor " + accessorToUse + " para establecer la variable miembro " + memberName + " de la clase " + obj.getClass().getName() + ": Se ha producido una excepcion ->" + invTgtEx.toString(),
										  invTgtEx);
		}
	}	
	
	/**
	 * Establece el valor de una propiedad o variable miembro como String
	 * @param obj el objeto del que se establece la propiedad o variable miembro
	 * @param memberName el nombre de la propiedad
	 * @param value el valor
	 * @param useAccessor si es true, se usa el setter para acceder a la variable miembro
	 * @throws ReflectionException
	 */
	public static void setMemberValueAsString(final Object obj,final String memberName,final String value,final boolean useAccessor) throws ReflectionException
	{
		// The String class is passed as the member type. It is used only if the setter fallback is
		// reached.
		ReflectionUtils.setMemberValue(obj,
									   memberName,
									   stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")),
									   value,
									   useAccessor);
	}
	
	/**
	 * Establece el valor de una propiedad o variable miembro como Integer
	 * @param obj el objeto del que se establece la propiedad o variable miembro
	 * @param memberName el nombre de la propiedad
	 * @param value el valor
	 * @param useAccessor si es true, se usa el setter para acceder a la variable miembro
	 * @throws ReflectionException
	 */
	public static void setMemberValueAsInteger(final Object obj,final String memberName,final Integer value,final boolean useAccessor) throws ReflectionException
	{
		ReflectionUtils.setMemberValue(obj,
									   memberName,
			   						   stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")),
			   						   value,
			   						   useAccessor);
	}	
	
	/**
	 * Establece el valor de una propiedad o variable miembro como Long
	 * @param obj el objeto del que se establece la propiedad o variable miembro
	 * @param memberName el nombre de la propiedad
	 * @param value el valor
	 * @param useAccessor si es true, se usa el setter para acceder a la variable miembro
	 * @throws ReflectionException
	 */
	public static void setMemberValueAsLong(final Object obj,final String memberName,final Long value,final boolean useAccessor) throws ReflectionException
	{
		ReflectionUtils.setMemberValue(obj,
									   memberName,
			   						   stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")),
			   						   value,
									   useAccessor);
	}	
	
	/**
	 * Establece el valor de una propiedad o variable miembro como Double
	 * @param obj el objeto del que se establece la propiedad o variable miembro
	 * @param memberName el nombre de la propiedad
	 * @param value el valor
	 * @param useAccessor si es true, se usa el setter para acceder a la variable miembro
	 * @throws ReflectionException
	 */
	public static void setMemberValueAsDouble(final Object obj,final String memberName,final Double value,final boolean useAccessor) throws ReflectionException
	{
		ReflectionUtils.setMemberValue(obj,
									   memberName,
			   						   stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")),
			   						   value,
									   useAccessor);
	}		
	
	/**
	 * Establece el valor de una propiedad o variable miembro como Short
	 * @param obj el objeto del que se establece la propiedad o variable miembro
	 * @param memberName el nombre de la propiedad
	 * @param value el valor
	 * @param useAccessor si es true, se usa el setter para acceder a la variable miembro
	 * @throws ReflectionException
	 */
	public static void setMemberValueAsShort(final Object obj,final String memberName,final Short value,final boolean useAccessor) throws ReflectionException
	{
		ReflectionUtils.setMemberValue(obj,
									   memberName,
			   						   stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")),
			   						   value,
									   useAccessor);
	}	
	
	/**
	 * Establece el valor de una propiedad o variable miembro como Float
	 * @param obj el objeto del que se establece la propiedad o variable miembro
	 * @param memberName el nombre de la propiedad
	 * @param value el valor
	 * @param useAccessor si es true, se usa el setter para acceder a la variable miembro
	 * @throws ReflectionException
	 */
	public static void setMemberValueAsFloat(final Object obj,final String memberName,final Float value,final boolean useAccessor) throws ReflectionException
	{
		ReflectionUtils.setMemberValue(obj,
									   memberName,
			   						   stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")),
			   						   value,
									   useAccessor);
	}
	
	/**
	 * Obtiene el valor de una propiedad o miembro
	 * @param obj el objeto a partir del cual se obtiene la propiedad o miembro
	 * @param memberName el nombre de la propiedad o miembro
	 * @param useAccessor true si se usa el getter o false si se accede por reflection directamente (no ortodoxo!) 
	 * @return el valor de la propiedad o miembro
	 * @throws ReflectionException
	 */
	public static Object getMemberValue(final Object obj,final String memberName,final boolean useAccessor) throws ReflectionException
	{		
		// A null object is reported as ReflectionException, and so is a missing field or a failed
		// getter.
		if (obj == null) throw new ReflectionException("No se puede obtener el valor de la variable " + memberName + " ya que el objeto es nulo!!!");
		String accessorToUse = null;
		try
		{
			if (useAccessor)
			{
				// PropertyUtils.getSimpleProperty needs a readable public property. A name
				// containing nested or indexed syntax is rejected by that call, so paths go
				// through getMemberValueUsingPath.
				return PropertyUtils.getSimpleProperty(obj,
													   memberName);
			}
			else
			{
				// accede a lo bestia
		    	Object currentObj = obj;
				Field memberField = ReflectionUtils.getField(currentObj.getClass(),
															 memberName);
				int modifiers = memberField.getModifiers();
				// Same visibility rule as when writing. A refused setAccessible becomes
				// RuntimeException.
				if ((Modifier.PUBLIC & modifiers) == 0)
				{
					try
					{
						memberField.setAccessible(true); // field is not public
					}
					catch (SecurityException e)
					{					
						throw new RuntimeException("Error de seguridad: No se puede hacer accesible el miembro [" + memberName + "] de la clase [" + obj.getClass().getName() + "]: " + e.toString());
					}
				}
				return memberField.get(currentObj);
			}
		}
		catch (final NoSuchFieldException nsfEx)
		{
			throw new ReflectionException("La variable miembro '" + memberName + "' de la clase '" + obj.getClass().getName() + "', no existe " + nsfEx.getMessage(),
										  nsfEx);
		}
		catch (final IllegalAccessException nsfEx)
		{
			throw new ReflectionException("Acceso ilegal a la variable miembro '" + memberName + "' de la clase " + obj.getClass().getName(),
										  nsfEx);
		}
		catch (final NoSuchMethodException nsmEx)
		{
			throw new ReflectionException("Error al invocar al metodo accessor " + accessorToUse + " para obtener la variable miembro " + memberName + " de la clase " + obj.getClass().getName() + ": El metodo no existe",
										  nsmEx);
		}
		catch (final InvocationTargetException invTgtEx)
		{
			throw new ReflectionException("Error al invocar al metodo accessor " + accessorToUse + " para obtener la variable miembro " + memberName + " de la clase " + obj.getClass().getName() + ": Se ha producido una excepcion ->" + invTgtEx.toString(),
										  invTgtEx);
		}
	}

	
	/**
	 * Obtiene el valor de una propiedad o miembro como String
	 * @param obj el objeto a partir del cual se obtiene la propiedad o miembro
	 * @param memberName el nombre de la propiedad o miembro
	 * @param useAccessor true si se usa el getter o false si se accede por reflection directamente (no ortodoxo!) 
	 * @return el valor de la propiedad o miembro como String
	 * @throws ReflectionException
	 */
	public static String getMemberValueAsString(final Object obj,final String memberName,final boolean useAccessor) throws ReflectionException
	{		
		Object objVal = ReflectionUtils.getMemberValue(obj,
													   memberName,
													   useAccessor);

		/* Se convierte el valor a String */
		StringConverter sc = new StringConverter();
		return (String) sc.convert(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")),
								   objVal);
	}
	
	/**
	 * Obtiene el valor de una propiedad o miembro como Long
	 * @param obj el objeto a partir del cual se obtiene la propiedad o miembro
	 * @param memberName el nombre de la propiedad o miembro
	 * @param useAccessor true si se usa el getter o false si se accede por reflection directamente (no ortodoxo!) 
	 * @return el valor de la propiedad o miembro como Long
	 * @throws ReflectionException
	 */
	public static Long getMemberValueAsLong(final Object obj,final String memberName,final boolean useAccessor) throws ReflectionException
	{		
		Object objVal = ReflectionUtils.getMemberValue(obj,
													   memberName,
													   useAccessor);

		/* Se convierte el valor a Long */
		LongConverter lc = new LongConverter();
		return (Long) lc.convert(longClass != null ? longClass : (longClass = classForName("java.lang.Long")),
								 objVal);
	}
	
	/**
	 * Obtiene el valor de una propiedad o miembro como Double
	 * @param obj el objeto a partir del cual se obtiene la propiedad o miembro
	 * @param memberName el nombre de la propiedad o miembro
	 * @param useAccessor true si se usa el getter o false si se accede por reflection directamente (no ortodoxo!) 
	 * @return el valor de la propiedad o miembro como Double
	 * @throws ReflectionException
	 */
	public static Double getMemberValueAsDouble(final Object obj,final String memberName,final boolean useAccessor) throws ReflectionException
	{		
		Object objVal = ReflectionUtils.getMemberValue(obj,
													   memberName,
													   useAccessor);

		/* Se convierte el valor a Double */
		DoubleConverter dc = new DoubleConverter();
		return (Double) dc.convert(doubleClass != null ? doubleClass : (doubleClass = classForName("java.lang.Double")),
								   objVal);
	}
	
	/**
	 * Obtiene el valor de una propiedad o miembro como Short
	 * @param obj el objeto a partir del cual se obtiene la propiedad o miembro
	 * @param memberName el nombre de la propiedad o miembro
	 * @param useAccessor true si se usa el getter o false si se accede por reflection directamente (no ortodoxo!) 
	 * @return el valor de la propiedad o miembro como Short
	 * @throws ReflectionException
	 */
	public static Short getMemberValueAsShort(final Object obj,final String memberName,final boolean useAccessor) throws ReflectionException
	{		
		Object objVal = ReflectionUtils.getMemberValue(obj,
													   memberName,
													   useAccessor);

		/* Se convierte el valor a Short */
		ShortConverter lc = new ShortConverter();
		return (Short) lc.convert(shortClass != null ? shortClass : (shortClass = classForName("java.lang.Short")),
								 objVal);
	}
	
	/**
	 * Obtiene el valor de una propiedad o miembro como Float
	 * @param obj el objeto a partir del cual se obtiene la propiedad o miembro
	 * @param memberName el nombre de la propiedad o miembro
	 * @param useAccessor true si se usa el getter o false si se accede por reflection directamente (no ortodoxo!) 
	 * @return el valor de la propiedad o miembro como Float
	 * @throws ReflectionException
	 */
	public static Float getMemberValueAsFloat(final Object obj,final String memberName,final boolean useAccessor) throws ReflectionException
	{		
		Object objVal = ReflectionUtils.getMemberValue(obj,
													   memberName,
													   useAccessor);

		/* Se convierte el valor a Float */
		FloatConverter fc = new FloatConverter();
		return (Float) fc.convert(floatClass != null ? floatClass : (floatClass = classForName("java.lang.Float")),
								   objVal);
	}
	
	
	
	
	
	
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	//		TIPOS DE ACCESO
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Establece el valor de un miembro de un objeto usando un path. 
	 * Un path es la cadena xxx.yyy.zzz que permite acceder "a fondo" hasta el miembro zzz (destructuring)
	 * @param obj el objeto
	 * @param memberPath el path del miembro a obtener
	 * @param memberValue el valor a establecer
	 * @param useAccesors si es true se llama a los getX/get(FieldName) / setX/set(FieldName) para obtener el miembro o su existencia. Si es false se accede por reflection para obtener el miembro o su existencia 
	 * @throws ReflectionException
	 */
	public static void setMemberValueUsingPath(final Object obj,
											   final String memberPath,
											   final Object memberValue,
											   final boolean useAccesors) throws ReflectionException,
									   					   	   				 InvocationTargetException,
									   					   	   				 IllegalAccessException,
									   					   	   				 NoSuchMethodException,
									   					   	   				 NoSuchFieldException
	{
		// A null object or path is rejected before any token is read.
		if (obj == null || memberPath == null) throw new IllegalArgumentException("El objeto o el path NO son v\ufffdlidos");
				
		// The path must hold at least one token, because the first nextToken call throws
		// NoSuchElementException on an empty path. Brackets are not parsed here, so "a[0].b" is
		// looked up as a member literally named "a[0]".
		StringTokenizer st = new StringTokenizer(memberPath,".");
		String currMemberName = null;
		Object currObj = obj;
		do
		{
			currMemberName = st.nextToken();
			// Every token except the last names an intermediate object. The last token receives
			// memberValue.
			if (st.hasMoreTokens())	// hay mas tokens --> es un miembro intermedio
			{
				// -- la instancia intermedia
				Object instance = getMemberValue(currObj,
												 currMemberName,
												 useAccesors);
				// A null intermediate member is created with the no-argument constructor of its
				// declared type, taken from the getter type or from the field type. It is stored
				// in the parent, and the walk continues into it, so setting "a.b.c" can build a
				// and b along the way.
				if (instance == null)
				{					
					// -- se crea una instancia de la clase de instance
					Class currInstanceClass  = null;
					if (useAccesors)
					{
						currInstanceClass = PropertyUtils.getPropertyType(currObj,currMemberName);
					}
					else
					{
						currInstanceClass = ReflectionUtils.getField(currObj.getClass(),
																	 currMemberName).getType();	
					}
					// Arrays, lists and maps are rejected because this path form has no index or
					// key to create or select an element.
					if (currInstanceClass.isArray() || isList(currInstanceClass) || isMap(currInstanceClass)) throw new ReflectionException("De momento el metodo setMemberValueUsingPath NO soporta elementos tipo array, lista o map en el path");
					instance = ReflectionUtils.getObjectInstance(currInstanceClass);
					
					// -- se setea la instancia a su padre
					setMemberValue(currObj,									// el objeto que tiene currMemberName
								   currMemberName,	// el nombre
								   instance.getClass(),			// la definición
								   instance,	// y la instancia
								   useAccesors);
				}
				currObj = instance;
			}
			else
			{			
				setMemberValue(currObj,
							   currMemberName,
							   memberValue,	
							   useAccesors);				
			}
		}
		while (st.hasMoreTokens());
	}
			
	
	/**
	 * Obtiene el valor de un miembro de un objeto usando un path. 
	 * Un path es la cadena xxx.yyy.zzz.[0] / xxx.yyy[2].zzz.[zzzz_key] que permite acceder "a fondo" hasta el miembro zzz (destructuring).
	 * El path puede tener una parte que sea un array/lista/mapa y en ese caso tiene marcada la posición o la key del elemento
	 * que se busca, indicado entre corchetes ([])
	 * @param obj el objeto
	 * @param memberPath el path del miembro a obtener
	 * @param useAccesors si es true se llama a los getX/get(FieldName) / setX/set(FieldName) para obtener el miembro o su existencia. Si false se accede por reflection para obtener el miembro o su existencia
	 * @return el miembro o null (si no se encuentra algun elemento dentro del path)
	 */
	public static Object getMemberValueUsingPath(final Object obj,
												 final String memberPath,
												 final boolean useAccesors) throws ReflectionException
	{
		// A null object or path is rejected before any token is read.
		if (obj == null || memberPath == null) throw new IllegalArgumentException("El objeto o el path NO son v\ufffdlidos");
		
		StringTokenizer st = new StringTokenizer(memberPath,".");
		// An empty path, or one made only of dots, has no tokens and returns null before any
		// member is read.
		if (!st.hasMoreTokens()) return null;
		
		try
		{
			Object currObj = obj;
			Class currObjClass = currObj.getClass();
			Field currObjField = null;
			String[] currPathElem = null;
			do
			{
				currPathElem = _parsePathElem(st.nextToken());
				
				if (useAccesors)
				{
					currObj = getMemberValue(currObj,
											 currPathElem[0],
											 useAccesors);
					if (currObj != null) currObjClass = currObj.getClass();
				}
				else
				{
		    		// accede a lo bestia
		    		try
		    		{
		    			// In this branch the Field is read without setAccessible. A field that is
		    			// not accessible from here raises IllegalAccessException, which is
		    			// reported as ReflectionException.
		    			currObjField = getField(currObjClass,currPathElem[0]);
		    			if (currObjField != null)
		    			{
		    				currObj = currObjField.get(currObj);
		    				if (currObj != null)	currObjClass = currObj.getClass();
		    			}
		    		}
		    		catch (NoSuchFieldException nsfEx)
		    		{
		    			throw new ReflectionException("No se encuentra el miembro",
		    										  nsfEx);
		    		}
					catch (IllegalAccessException illAccEx)
					{
						throw new ReflectionException("IllegalAccessException: Acceso ilegal al miembro '" + memberPath + "'",
													  illAccEx);
					}
		    	}
				
				// When a bracket is present, the value just read must be an array, or an object
				// whose class directly declares List or Map.
				if (currPathElem[1] != null)		// Se esperaría que el miembro actual fuera un array, mapa o lista
				{						
					boolean found = false;
					if (currObjClass.isArray())
					{
	    	    		// Array.get throws ArrayIndexOutOfBoundsException for an index out of
	    	    		// range, and the outer catch turns it into ReflectionException. A
	    	    		// non-numeric index throws NumberFormatException, which is not caught
	    	    		// here.
	    	    		currObj = Array.get(currObj,Integer.parseInt(currPathElem[1]));
						if (currObj != null) currObjClass = currObj.getClass();
	    	    		found = true;
					}
					else						
					{
						// --Los tres tipos de objetos que pueden especificarse en un path son:
						//   1.- Un array
	    	    		//	 2.- Una lista
						//   3.- Un mapa						
						Class[] currObjInterfaces = currObjClass.getInterfaces();
	    	    		if (currObjInterfaces != null)
	    	    		{
		    	    		for (int i=0; i< currObjInterfaces.length; i++)
		    	    		{
		    	    			// List is tested before Map, so a class declaring both is indexed
		    	    			// as a list and the bracket content is parsed as an int.
		    	    			if (currObjInterfaces[i].equals(listClass != null ? listClass : (listClass = classForName("java.util.List"))))
		    	    			{
									List list = (List)currObj;
									currObj = list.get(Integer.parseInt(currPathElem[1]));
									if (currObj != null) currObjClass = currObj.getClass();
									found = true;		    	    			
		    	    				break;
		    	    			}
		    	    			else if (currObjInterfaces[i].equals(mapClass != null ? mapClass : (mapClass = classForName("java.util.Map"))))
		    	    			{
									Map map = (Map)currObj;
									// For a map the bracket content is used as a raw String key:
									// "primos[manolo]" looks up "manolo". A missing key gives
									// null, not an error.
									currObj = map.get(currPathElem[1]);
									if (currObj != null) currObjClass = currObj.getClass();
									found = true;		    	    			
		    	    				break;
		    	    			}	    			
		    	    		}    	    			
	    	    		}
					}
					if (!found)	throw new ReflectionException("Se ha especificado que el miembro del path es un array, mapa o lista, sin embargo, su tipo es '" + currObjClass.getName() + "'");
				}
			}
			while (st.hasMoreTokens());
			return currObj;
		}
		catch (final java.lang.ArrayIndexOutOfBoundsException aiobEx)
		{
			throw new ReflectionException("ArrayIndexOutOfBounds: El elemento del array no existe (" + memberPath + ")",
										  aiobEx);
		}
	}
	
	
	/**
	 * Parsea un path a un array de 2 elementos
	 * 		 0 : el nombre de la variable miembro
	 * 		 1 : el indice del array/lista/mapa
	 * @param pathElem
	 * @return
	 */
	private static String[] _parsePathElem(String pathElem)
	{
		String fieldName = pathElem;
		String ord = null;
		int p = -1;
		// The bracket must follow at least one name character (index > 0). A token starting with
		// '[' is kept whole as the field name. The last character is taken to be the closing
		// bracket and is dropped unchecked. Example: "hijos[1]" gives {"hijos","1"} and "nombre"
		// gives {"nombre", null}.
		if ((p = pathElem.indexOf("[")) > 0)
		{
			fieldName = pathElem.substring(0,p);
			ord = pathElem.substring(p+1,pathElem.length() - 1); 
		}
		String[] out = new String[2];
		out[0] = fieldName;
		out[1] = ord;
		return out;				
	}

	
	
	
	/**
	 * Manual check of the helpers. Results go to standard output, and any exception is printed.
	 */
	public static void main(String[] args)
	{
		try
		{
			System.out.println(((stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")))).getName() + ":" + (stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))).getPackage());
			
			System.out.println(">>Paquete de com.solmevo.r01f.R01FClass: " + getPackageFromCompletClassName("com.solmevo.r01f.R01FClass"));
			System.out.println(">>Paquete de R01FClass: " + getPackageFromCompletClassName("R01FClass"));
			System.out.println(">>Paquete de '': " + getPackageFromCompletClassName(""));
			
			System.out.println("<<Clase de com.solmevo.r01f.R01FClass: " + getClassNameFromCompleteClassName("com.solmevo.r01f.R01FClass"));
			System.out.println("<<Clase de R01FClass: " + getClassNameFromCompleteClassName("R01FClass"));
			System.out.println("<<Clase de '': " + getClassNameFromCompleteClassName(""));
			
			System.out.println("\r\n\r\n\r\n\r\n\r\n");
			
			
			System.out.println("Test 1>>>>>>>>");
			System.out.println(">>>>" + isSubClassOf(myClassDef != null ? myClassDef : (myClassDef = classForName("com.solmevo.r01f.reflection.ReflectionUtils$MyClass")),
													 baseClassDef != null ? baseClassDef : (baseClassDef = classForName("com.solmevo.r01f.reflection.ReflectionUtils$BaseClass"))));
			
			System.out.println("Test 2>>>>>>>>");
			// The test classes are inner, non-static classes, so they are created through an
			// enclosing ReflectionUtils instance. Their constructors take that instance as a
			// hidden first parameter, so getObjectInstance with no constructor arguments does not
			// find them.
			ReflectionUtils test = new ReflectionUtils();
			Abuelo abuelo = test.new Abuelo();
			abuelo.nombre = "YOOOO";
			System.out.println(getMemberValue(abuelo,"nombre",true));
			setMemberValue(abuelo,
						   "nombre",
						   stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")),
						   "TUUUUU",
						   true);
			System.out.println(getMemberValue(abuelo,"nombre",true));
			// Without accessors the public fields are read directly. The expected value is the
			// second element of hijos, printed as "Hijo = hijo2".
			Object descendente = getMemberValueUsingPath(abuelo,"padre.hijos[1]",false);
			System.out.println(abuelo.padre.simpleHijo.nombre);
			if (descendente == null)
			{
				System.out.println(" No se ha encontrado el descendente ");
			}
			else
			{
				System.out.println(descendente);
			}
		}
		catch (Exception ex)
		{
			System.out.println("ERROR!!!!!" + ex.toString());
			ex.printStackTrace(System.out);
		}
		
	}
		
	//================================================================================================
	//		CARGA DE CLASES
	//================================================================================================	
	/**
	 * Returns the <code>Class</code> object associated with the class or interface with the given string name.
	 * @param className el nombre de la clase
	 * @return
	 */	
	static Class classForName(final String className)
	{
		Class outClassDef = null; 
		try
		{
			outClassDef = Class.forName(className);
		}
		catch (ClassNotFoundException e) 
		{
			// The checked ClassNotFoundException is turned into NoClassDefFoundError, with the
			// original as its cause. This lets the lookup run inside expressions and in the static
			// initializer without a throws clause; a failure there stops class initialization.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
		return outClassDef;
	}
	
	
	
	
	/////////////////////////////////////////////////////////////////////////////////
	//CLASES DE TEST 
	/////////////////////////////////////////////////////////////////////////////////
	public class BaseClass
 	{
		
	}
	
	public class MyClass extends BaseClass
	{

	}
	
	public class Abuelo
	{
		public String nombre = "soy el aitite";
		public Padre padre = new Padre();
	
		public Abuelo()
		{
			super();
		}		
	
		@Override
		public String toString() {
			return "Abuelo = " + this.nombre;
		}
	
		public String getNombre() {
			return nombre;
		}
	
		public void setNombre(String theNombre) {
			this.nombre = theNombre;
		}
	}
	
	public class Padre
	{
		public String nombre = "soy el aita";
		public Hijo simpleHijo = null;
		/**
		 * These give the array, List and Map cases for getMemberValueUsingPath: "padre.hijos[0]",
		 * "padre.nietos[1]" and "padre.primos[manolo]".
		 */
		public Hijo[] hijos = new Hijo[2];
		public List nietos = new ArrayList();
		public Map primos = new HashMap();
		
		public Padre(){
			super();
			hijos[0] = new Hijo("hijo1");
			hijos[1] = new Hijo("hijo2");
			nietos.add(new Hijo("nieto1"));
			nietos.add(new Hijo("nieto2"));
			primos.put("manolo", new Hijo("Manolo"));
			primos.put("alfredo",new Hijo("alfredo"));
		}		
		
		public String toString(){
			return "Padre = " + this.nombre;
		}
	}
	
	public class Hijo
	{
		public Hijo()
		{
			super();
		}
		public Hijo(String newName){
			super();
			this.nombre = newName;
		}
		public String nombre = "soy el seme";
	
		public String toString() {
			return "Hijo = " + this.nombre;
		}
	}
}

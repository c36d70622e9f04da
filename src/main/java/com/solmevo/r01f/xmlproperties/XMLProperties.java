package com.solmevo.r01f.xmlproperties;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;

import org.w3c.dom.Node;
import org.w3c.dom.traversal.NodeIterator;

/**
 * Utilidad para el manejo de las propiedades de configuración de las aplicaciones almacenadas en ficheros de propiedades XML.
 * Las propiedades se localizan mediante el código de aplicación y un xpath dentro del fichero.
 * <pre class='brush:java'>
 * 		XMLProperties.getProperty("r01","elemento/valor");
 *  </pre>
 */
public class XMLProperties {
/////////////////////////////////////////////////////////////////////////////////////////
//	ATRIBUTOS
/////////////////////////////////////////////////////////////////////////////////////////
    // Propiedad de sistema para obtener el path a los ficheros de propiedades de las aplicaciones
	private static final String _PROPERTIES_PATTERN_SYSPROP_NAME = "EJIE_PROPERTIES_PATTERN";
	// Propiedad de sistema para obtener el path raiz para localización de los ficheros de propiedades de las aplicaciones
	private static final String _PROPERTIES_CONFIGROOT_SYSPROP_NAME = "EJIE_CONFIG_FILES_ROOT";
/////////////////////////////////////////////////////////////////////////////////////////
//	Instancia única
/////////////////////////////////////////////////////////////////////////////////////////
    // Gestor de propiedades compartido por todos los métodos estáticos
	private static XMLPropertiesManager _xManager;

	static{
		String warningMsgSep = "*************************************************************************************************";
		// Obtener el patrón con el path a los ficheros de propiedades; si no se ha establecido, se toma uno por defecto según el loader
		String propsPathPattern = System.getProperty(_PROPERTIES_PATTERN_SYSPROP_NAME);
		// Without the system property, the default pattern depends on the loader: classPathLoader
		// gets a class-path pattern, while a null or "fileLoader" loader gets a file-system
		// pattern. Any other loader name leaves the pattern null.
		if (propsPathPattern == null) {
			// ... comprobar que tipo de loader es; en base a ello se mostrará un mensaje o otro
			String propsLoader = XMLPropertiesManager.getPropertiesLoader();
			if (propsLoader != null
			 && !propsLoader.equalsIgnoreCase("fileLoader")) {
				if (propsLoader.equalsIgnoreCase("classPathLoader")) {		// Está cargando los ficheros de propiedades con classPathLoader
					propsPathPattern = "/[entityCode]/[entityCode].properties.xml";

					String warningMsg = "\r\nLa carga de propiedades se hace en base a classPathLoader\r\n";
					warningMsg += "\r\nNO se ha establecido el patr\ufffdn con el fichero de propiedades!!!!\r\n";
					warningMsg += "se toma la configuracion por defecto: " + propsPathPattern + "\r\n";
					Logger.getGlobal().warning(warningMsgSep + warningMsg + warningMsgSep);					 // ... mostrar el warning
				}
			} else {
				// Comprobar si se ha definido el path root para la localización de los ficheros de propiedades de las aplicaciones; si no se ha definido, tomar por defecto /config ó d:/eAdmin/config dependiendo del so
				String configFileRoot = System.getProperty(_PROPERTIES_CONFIGROOT_SYSPROP_NAME);
				if (configFileRoot != null) {
					// Checking the trailing slash avoids a doubled separator. Both "/opt/cfg" and
					// "/opt/cfg/" give "/opt/cfg/[entityCode]/[entityCode].properties.xml".
					propsPathPattern = configFileRoot.endsWith("/")	? configFileRoot + "[entityCode]/[entityCode].properties.xml"
																	: configFileRoot + "/[entityCode]/[entityCode].properties.xml";
				} else {
					// The configured root wins; otherwise the operating system decides the root.
					// Any os.name starting with "Windows" uses the drive path, and every other
					// system uses /config.
					propsPathPattern = System.getProperty("os.name").startsWith("Windows") ? "d:/eAdmin/config/[entityCode]/[entityCode].properties.xml"
																						   : "/config/[entityCode]/[entityCode].properties.xml";
				}
				// Mostrar el warning

				String warningMsg = "\r\nLa carga de propiedades se hace en base a FileLoader\r\n";
				warningMsg += "NO se ha establecido el patr\ufffdn con el fichero de propiedades!!!!\r\n";
				warningMsg +=  "se toma la configuracion dependiente del sistema operativo: " + propsPathPattern + "\r\n";
				Logger.getGlobal().warning( warningMsgSep + warningMsg + warningMsgSep );
			}
		}
		// ... mostrar el warning con el patrón
		String usageMsg = "\r\n\tSe puede establecer el patr\ufffdn para los ficheros de propiedades de dos formas:\r\n" +
						  "\t\t- System.setProperty("+ _PROPERTIES_PATTERN_SYSPROP_NAME +",pattern utilizando [entityCode] como variable del c\ufffddigo de aplicacion)\r\n" +
						  "\t\t- Establecer la propiedad " + _PROPERTIES_PATTERN_SYSPROP_NAME + " en el arranque de la jvm con el parametro: -D"+ _PROPERTIES_PATTERN_SYSPROP_NAME +"=pattern utilizando [entityCode] como variable del c\ufffddigo de aplicacion"
						 ;
		// This message is logged on every class load, even when the pattern came from the system
		// property.
		Logger.getGlobal().warning( "\r\n\r\n" + warningMsgSep
							 + "\r\nPATRON DE CARGA DE PROPIEDADES :" + propsPathPattern + "\r\n" + usageMsg + "\r\n"
							 + warningMsgSep + "\r\n\r\n\r\n");


		// This runs once per class loader, and every static method below delegates to this single
		// instance. If this block throws, the first use fails with ExceptionInInitializerError and
		// later uses fail with NoClassDefFoundError.
		_xManager = new XMLPropertiesManager(propsPathPattern,
											 "properties");
	}
	/**
	 * Constructor de la clase
	 */
	protected XMLProperties() {
	}
	/**
	 * Averigua si el xpath existe dentro del documento XML
	 * @param appCode
	 * @param propXPath
	 * @return
	 */
	public static boolean existProperty(final String appCode,final String propXPath) {
		return _xManager.existProperty(appCode,propXPath);
	}
	/**
	 * Obtiene un String con el valor de la propiedad
	 * @param appCode
	 * @param propXPath
	 * @return
	 */
	public static String getProperty(final String appCode,final String propXPath) {
		return _xManager.getProperty(appCode,propXPath);
	}
	/**
	 * Obtiene un String con el valor de la propiedad
	 * @param appCode
	 * @param propXPath
	 * @param defaultValue
	 * @return
	 */
	public static String getProperty(final String appCode, final String propXPath, final String defaultValue) {
		String outValue = getProperty(appCode,propXPath);
		// The default applies only to null. An empty string found at the xpath is returned
		// unchanged.
		return outValue != null ? outValue : defaultValue;
	}
	/**
	 * Obtiene un String con el valor de la propiedad
	 * @param appCode
	 * @param propXPath
	 * @return
	 */
	public static String get(final String appCode, final String propXPath) {
		return getProperty(appCode,propXPath);
	}
	/**
	 * Obtiene un String con el valor de la propiedad
	 * @param appCode
	 * @param propXPath
	 * @param defValue
	 * @return
	 */
	public static String get(final String appCode, final String propXPath, final String defValue) {
		String outValue = get(appCode,propXPath);
		return outValue != null ? outValue : defValue;
	}
	/**
	 * Devuelve el valor de la propiedad personalizado con las variables indicadas
	 * @param appCode
	 * @param propXPath
	 * @param variablesCustomizer: Array con los valores a sustituir
	 * @return
	 */
	public static String customize(final String appCode,
				                   final String propXPath,final String[] variablesCustomizer) {
		return _xManager.customize(appCode,propXPath,variablesCustomizer);
	}
	/**
	 * Devuelve el valor de la propiedad personalizado con las variables indicadas
	 * @param appCode
	 * @param propXPath
	 * @param variablesCustomizer: Array con los valores a sustituir
	 * @return
	 */
	public static String getCustomized(final String appCode,
						 			   final String propXPath,final String[] variablesCustomizer) {
		// This behaves the same as customize(); both call the manager with the same arguments.
		return _xManager.customize(appCode,propXPath,variablesCustomizer);
	}
	/**
	 * Obtiene el nodo W3C DOM correspondiente al xpath de la propiedad
	 * @param appCode
	 * @param propXPath
	 * @return
	 */
	public static Node getPropertyNode(final String appCode,final String propXPath) {
		return _xManager.getPropertyNode(appCode,propXPath);
	}
	/**
	 * Obtiene un iterador de elementos w3c DOM correspondiente al xpath de la propiedad
	 * @param appCode
	 * @param propXPath
	 * @return
	 */
	public static NodeIterator getPropertyNodeIterator(final String appCode,final String propXPath) {
		return _xManager.getPropertyNodeIterator(appCode,propXPath);
	}
	/**
	 * Obtiene una lista de strings con el valor de las propiedades
	 * @param appCode
	 * @param propXPath
	 * @return
	 */
	public static List getPropertyList(final String appCode,final String propXPath) {
		return _xManager.getPropertyList(appCode,propXPath);
	}
	/**
	 * Obtiene una lista de strings con el valor de la propiedad
	 * @param appCode
	 * @param propXPath
	 * @param defaultValue
	 * @return
	 */
	public static List getPropertyList(final String appCode,
									   final String propXPath,final List defaultValue) {
		List outValue = _xManager.getPropertyList(appCode,propXPath);
		// The default replaces only a null list. An empty list from the manager is returned as is.
		return outValue != null ? outValue : defaultValue;
	}
	/**
	 * Obtiene una lista de strings con el valor de la propiedad
	 * @param appCode
	 * @param propXPath
	 * @param defaultValue
	 * @return
	 */
	public static List getPropertyList(final String appCode,
									   final String propXPath,final String[] defaultValue) {
		List defList = null;
		// A null or empty default array becomes a null default, so the result can still be null.
		if (defaultValue != null && defaultValue.length > 0) {
			defList = new ArrayList(defaultValue.length);
			for (int i=0; i < defaultValue.length;i++) defList.add(defaultValue[i]);
		}
		List outValue = getPropertyList(appCode,propXPath,defList);
		return outValue;
	}
	/**
	 * Obtiene un objeto Properties (un Map clave/valor)
	 * @param appCode
	 * @param propXPath
	 * @return
	 */
	public static Properties getProperties(final String appCode,final String propXPath) {
		return _xManager.getProperties(appCode,propXPath);
	}
	/**
	 * Obtiene un String con el valor de la propiedad
	 * @param appCode
	 * @param propXPath
	 * @return
	 */
	public static String getString(final String appCode,final String propXPath) {
		return _xManager.getProperty(appCode,propXPath);
	}
	/**
	 * Obtiene un String con el valor de la propiedad
	 * @param appCode
	 * @param propXPath
	 * @param defaultValue
	 * @return
	 */
	public static String getString(final String appCode,final String propXPath,final String defaultValue) {
		String outValue = getString(appCode,propXPath);
		return outValue != null ? outValue : defaultValue;
	}
	/**
	 * Obtiene un char con el valor de una propiedad de tipo String
	 * @param appCode
	 * @param propXPath
	 * @return
	 */
	public static char getChar(final String appCode,final String propXPath) {
		String strProp = _xManager.getProperty(appCode,propXPath);
		if (strProp == null) return Character.MIN_VALUE;
		return strProp.charAt(0);
	}
	/**
	 * Obtiene un char con el valor de una propiedad de tipo String
	 * @param appCode
	 * @param propXPath
	 * @param defaultValue
	 * @return
	 */
	public static char getChar(final String appCode,final String propXPath,final char defaultValue) {
		String strProp = _xManager.getProperty(appCode,propXPath);
		// The default covers only a missing property. An empty value still throws at charAt(0).
		if (strProp == null) return defaultValue;
		return strProp.charAt(0);
	}
	/**
	 * Obtiene un boolean con el valor de una propiedad
	 * @param appCode
	 * @param propXPath
	 * @return
	 */
	public static boolean getBoolean(final String appCode,final String propXPath) {
		String strProp = _xManager.getProperty(appCode,propXPath);
		// Only "true" in any case, after trimming, counts as true. "yes", "1" or "on" give false.
		if (strProp == null) return false;
		strProp = strProp.trim();
		if (strProp.equalsIgnoreCase("true")) return true;
		return false;
	}
	/**
	 * Obtiene un boolean con el valor de una propiedad
	 * @param appCode
	 * @param propXPath
	 * @param defValue
	 * @return
	 */
	public static boolean getBoolean(final String appCode,final String propXPath,final boolean defValue) {
		String strProp = _xManager.getProperty(appCode,propXPath);
		// The default applies only when the property is missing. A present but unrecognized value
		// returns false, not defValue.
		if (strProp == null) return defValue;
		strProp = strProp.trim();
		if (strProp.equalsIgnoreCase("true")) return true;
		return false;
	}
	/**
	 * Obtiene un int con el valor de una propiedad
	 * @param appCode
	 * @param propXPath
	 * @return
	 */
	public static int getInt(final String appCode,final String propXPath) {
		String strProp = _xManager.getProperty(appCode,propXPath);
		// A missing property returns Integer.MIN_VALUE, which callers cannot tell apart from a
		// stored value of that number. The value is not trimmed, so " 5" or an empty string throws
		// NumberFormatException.
		if (strProp == null) return Integer.MIN_VALUE;
		return Integer.parseInt(strProp);
	}
	/**
	 * Obtiene un int con el valor de una propiedad
	 * @param appCode
	 * @param propXPath
	 * @param defaultValue
	 * @return
	 */
	public static int getInt(final String appCode,final String propXPath,final int defaultValue) {
		String strProp = _xManager.getProperty(appCode,propXPath);
		if (strProp == null) return defaultValue;
		return Integer.parseInt(strProp);
	}
	/**
	 * Obtiene un long con el valor de una propiedad
	 * @param appCode
	 * @param propXPath
	 * @return
	 */
	public static long getLong(final String appCode,final String propXPath) {
		String strProp = _xManager.getProperty(appCode,propXPath);
		// A missing property returns Long.MIN_VALUE as a sentinel. Untrimmed or non-numeric text
		// throws NumberFormatException.
		if (strProp == null) return Long.MIN_VALUE;
		return Long.parseLong(strProp);
	}
	/**
	 * Obtiene un long con el valor de una propiedad
	 * @param appCode
	 * @param propXPath
	 * @param defaultValue
	 * @return
	 */
	public static long getLong(final String appCode,final String propXPath,final long defaultValue) {
		String strProp = _xManager.getProperty(appCode,propXPath);
		if (strProp == null) return defaultValue;
		return Long.parseLong(strProp);
	}
	/**
	 * Obtiene un double con el valor de una propiedad
	 * @param appCode
	 * @param propXPath
	 * @return
	 */
	public static double getDouble(final String appCode,final String propXPath) {
		String strProp = _xManager.getProperty(appCode,propXPath);
		// Double.MIN_VALUE is the smallest positive double (about 4.9E-324), not a negative value.
		// A missing property therefore yields a tiny positive number.
		if (strProp == null) return Double.MIN_VALUE;
		return Double.parseDouble(strProp);
	}
	/**
	 * Obtiene un double con el valor de una propiedad
	 * @param appCode
	 * @param propXPath
	 * @param defaultValue
	 * @return
	 */
	public static double getDouble(final String appCode,final String propXPath,final double defaultValue) {
		String strProp = _xManager.getProperty(appCode,propXPath);
		if (strProp == null) return defaultValue;
		return Double.parseDouble(strProp);
	}
	/**
	 * Obtiene un decimal "float" con el valor de una propiedad
	 * @param appCode
	 * @param propXPath
	 * @return
	 */
	public static float getFloat(final String appCode,final String propXPath) {
		String strProp = _xManager.getProperty(appCode,propXPath);
		// Float.MIN_VALUE is the smallest positive float (about 1.4E-45), so a missing property
		// returns a tiny positive value, not a negative one.
		if (strProp == null) return Float.MIN_VALUE;
		return Float.parseFloat(strProp);
	}
	/**
	 * Obtiene un decimal "float" con el valor de una propiedad
	 * @param appCode
	 * @param propXPath
	 * @param defaultValue
	 * @return
	 */
	public static float getFloat(final String appCode,final String propXPath,final float defaultValue) {
		String strProp = _xManager.getProperty(appCode,propXPath);
		if (strProp == null) return defaultValue;
		return Float.parseFloat(strProp);
	}
/////////////////////////////////////////////////////////////////////////////////////////
//	Utilidades
/////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Vuelve a cargar las propiedades
	 */
	public static void reload() {
		_xManager.reload();
	}

/////////////////////////////////////////////////////////////////////////////////////////
//	TEST: utilidad de prueba de la clase
/////////////////////////////////////////////////////////////////////////////////////////
	public static void main(String[] args) {
		try {
			long t1 = System.currentTimeMillis();
			// The same lookups repeat 1000 times, so the elapsed time reflects repeated access
			// rather than a single load.
			int testTimes = 1000;
			for (int times=0; times < testTimes; times++) {
				System.out.println("=======================XMLProperties============================");
				System.out.println("--->p03.elemento: " + XMLProperties.getProperty("p03","elemento/valor"));
				System.out.println("--->r01.elemento: " + XMLProperties.getProperty("r01","elemento/valor"));
				System.out.println("\r\n--->p03.lista:");
				List lista3 = getPropertyList("p03","lista/elemento");
				if (lista3 != null) {
					for (Iterator it=lista3.iterator(); it.hasNext(); ) {
						System.out.print((String)it.next() + "\r\n");
					}
				}
				System.out.println("\r\n--->r01.lista:");
				List lista1 = getPropertyList("r01","lista/elemento");
				if (lista1 != null) {
					for (Iterator it=lista1.iterator(); it.hasNext(); ) {
						System.out.print((String)it.next() + "\r\n");
					}
				}
				System.out.println("\r\n--->p03.properties:");
				Properties props3 = getProperties("p03","props");
				if (props3 != null) {
					for (Iterator it=props3.entrySet().iterator();
						 it.hasNext(); ) {
						Map.Entry me = (Map.Entry)it.next();
						System.out.print((String)me.getKey() + ":" + (String)me.getValue() + "\r\n");
					}
				}
				System.out.println("\r\n--->r01.properties:");
				Properties props1 = getProperties("r01","props");
				if (props1 != null) {
					for (Iterator it=props1.entrySet().iterator();
						 it.hasNext(); ) {
						Map.Entry me = (Map.Entry)it.next();
						System.out.print((String)me.getKey() + ":" + (String)me.getValue() + "\r\n");
					}
				}
				System.out.println("\r\n--->r01.database:");
				Properties props4 = getProperties("r01","database/connection[@name='uidGenerator']");
				if (props4 != null) {
					for (Iterator it=props4.entrySet().iterator();
						 it.hasNext(); ) {
						Map.Entry me = (Map.Entry)it.next();
						System.out.print((String)me.getKey() + ":" + (String)me.getValue() + "\r\n");
					}
				}
				System.out.println("\r\n\r\n\r\n----------------------------------------------------");
			}
			long t2 = System.currentTimeMillis();
			// Integer division truncates the seconds; 2500 ms prints "2sg - 2500msg".
			System.out.println("\r\n\r\nTime Elapsed: " + ((t2-t1)/1000) + "sg - " + (t2-t1) + "msg" );
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * This is an instance method, but it reads the shared static manager, so every instance
	 * reports the same information.
	 */
	public String printDebugInfo() {
		return _xManager.printDebugInfo();
	}
	public static String getDebugInfo() {
		return _xManager.printDebugInfo();
	}
}

package com.solmevo.r01f.xmlproperties;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.w3c.dom.Node;
import org.w3c.dom.traversal.NodeIterator;

/**
 * <p>Permite cargar propiedades específicas de una aplicación desde un fichero xml
 * <br>Si las propiedades están en XML:<ul>
 * 	<li><b>knn0-def.xml:</b> 
 	<pre>
&lt;?xml version="1.0" encoding="ISO-8859-1" ?&gt;
&lt;props&gt;
	&lt;elemento&gt;
		&lt;valor&gt;valor de propiedad simple de knn0-def&lt;/valor&gt;
		&lt;atributo1&gt;valor1&lt;/atributo1&gt;
	&lt;/elemento&gt;
	&lt;lista /&gt;
		&lt;elemento&gt;
			&lt;lineal&gt;valor1&lt;/lineal&gt;
		&lt;/elemento&gt;
		&lt;elemento&gt;
			&lt;lineal&gt;valor2&lt;/lineal&gt;
		&lt;/elemento&gt;
	&lt;/lista&gt;  
	&lt;props&gt;
		&lt;clave1&gt;valor de clave1&lt;/clave1&gt;
		&lt;clave2&gt;valor de clave1&lt;/clave2&gt;
	&lt;/props&gt;
&lt;/props&gt;
  	</pre>
  	</li>	<li><b>queries.xml string properties:</b>
  	<pre>
&lt;?xml version="1.0" encoding="ISO-8859-1" ?&gt;
&lt;props&gt;
  &lt;elemento&gt;
    &lt;valor&gt;valor de propiedad simple de r01f&lt;/valor&gt;
    &lt;atributo1&gt;valor1r01f&lt;/atributo1&gt;
  &lt;/elemento&gt;
  &lt;lista&gt;
   &lt;elemento&gt;
      &lt;lineal&gt;r01f valor1&lt;/lineal&gt;
    &lt;/elemento&gt;
    &lt;elemento&gt;
      &lt;lineal&gt;r01f valor2&lt;/lineal&gt;
    &lt;/elemento&gt;
  &lt;/lista&gt;  
  &lt;props&gt;
    &lt;jndi&gt;weblogic.jndi.WLInitialContextFactory&lt;/jndi&gt;
    &lt;codificacion&gt;UNICODE&lt;/codificacion&gt;
    &lt;r01facoti&gt;/xml/r01f/queries.xml&lt;/r01facoti&gt;
  &lt;/props&gt;  
&lt;/props&gt;
  	</pre>
  	</li>
  </ul></p>
 * <p>Para usarlo se necesitan dos propiedades definidas como propiedades del sistema (System.getProperty("EJIE_PROPS_PATTERN") o System.getProperty("EJIE_PROPS_LOADER")):<br>
 * Método 1) Si están en un fichero (ver FileLoader en AppPropertyLoader): <ul>
 * 	<li>En la línea de comandos: -DEJIE_PROPS_LOADER=fileLoader -DEJIE_PROPS_PATTERN=/aplic/[entityCode]/r01f/xml/appQueries.xml<br>
 * 		La finalidad de esta propiedad es establecer el fichero de propiedades <b>específicas</b> de una aplicación<br>
 * 		El patrón del path del fichero debe contener <b>[entityCode]</b> que se sustituirá por el código de entidad que se quiera recuperar el fichero [en realidad el código de entidad lo establecerá el {@link r01f.xml.XMLManager});</li></ul>
 * Método 2) Si están en el classpath en un properties [como {@link r01f.xml.FileInPropsLoader]]:<ul>
 * 	<li>En la línea de comandos: -DEJIE_PROPS_LOADER=classPathLoader -DEJIE_PROPS_PATTERN=/properties/[entityCode]/[entityCode].appQueries.properties.xml<br>
 * 		El patrón del path del fichero debe contener <b>[entityCode]</b> que se sustituirá por el código de entidad que se quiera recuperar el fichero [en realidad el código de entidad lo establecerá el {@link r01f.xml.XMLManager});</li></ul>
 * </p>
 * <pre>
 * 					XMLExternalProperties extProps = new XMLExternalProperties("/properties/[entityCode]/[entityCode].appQueries.properties.xml");
 * 					// == Acceso basico
 * 					System.out.println("--->p03.elemento: " + extProps.getProperty("p03","elemento/valor"));
 * 
 * 					// == Recupera una lista
 * 					List lista = extProps.getPropertyList("p03","elemento/lista");
 * 					if (lista != null){
 * 						Iterator it = lista.iterator();
 * 						while (it.hasNext()){
 * 							System.out.print((String)it.next());
 * 							System.out.print("\r\n");
 * 						}
 * 					}
 * 
 * 					// == Recupera un objeto java Properties
 * 					Properties props = extProps.getProperties("p03","elemento/props");
 * 					if (props != null){
 * 						Iterator it = props.entrySet().iterator();
 * 						while (it.hasNext()){
 * 							Map.Entry me = (Map.Entry)it.next();
 * 							System.out.print(me.getKey() + ":" + me.getValue());
 * 							System.out.print("\r\n");
 * 						}
 * 					}
 * </pre>	
 */
public class XMLExternalProperties {
	
	/**
	 * Every call delegates to this manager. Each instance has its own manager, unlike XMLLiterals,
	 * which shares a static one.
	 */
	private XMLPropertiesManager _xManager;
	
	
	/**
	 * Constructor
	 */
	protected XMLExternalProperties() {	// No utilizar!!!		
		// Leaves _xManager null, so any accessor called on an instance built this way throws
		// NullPointerException.
		super();
	}
	/**
	 * Constructor
	 * @param propsPathPattern patrón de carga del fichero de propiedad (usando el literal [entityCode]).
	 * Este path es dependiente de la entidad con lo que se puede usar para obtener propiedades de distinta aplicación para diferentes entidades
	 * Ejemplo de propsPathPattern de un path de propiedades para el fileLoader:
	 * </br>/aplic/[entityCode]/porpsDir/queries.xml properties:</br>--------> 
	 * Pudiendo obtener las propiedades con <pre>
	 * 					String connName = XMLProperties.getProperty("knn","try1/jndi");
	 * 					String srcCode =  XMLProperties.getProperty("knn","try1/sourceCode");
	 * 					... 
	 * </pre>
	 * Ejemplo de propsPathPattern de un path de propiedades para el classPathLoader:
	 * </br>/properties/[entityCode]/[entityCode]/queries.properties.xml properties:</br>--------> 
	 * Pudiendo obtener las propiedades con <pre>
	 * 					String connName = XMLProperties.getProperty("knn","try1/jndi");
	 * 					String srcCode =  XMLProperties.getProperty("knn","try1/sourceCode");
	 * 					... 
	 * </pre>
	 */
	public XMLExternalProperties(final String propsPathPattern) {
		// The pattern must contain [entityCode]. The literal "properties" is passed as the root
		// element name of the properties file.
		_xManager = new XMLPropertiesManager(propsPathPattern,
											 "properties");		// raíz del fichero de properties
	}
	/**
	 * @param entityCode código de entidad a la que pertenece el fichero de propiedades
	 * @param propXPath xPath en el fichero de propiedad que determina la propiedad accedida
	 * @return true s esxiste o false en otro caso
	 */
	public boolean existProperty(final String entityCode,
								 final String propXPath) {
		// The entity code selects which file, from the pattern, the XPath is evaluated against.
		return _xManager.existProperty(entityCode,propXPath);
	}	
	/**
	 * @param entityCode código de entidad a la que pertenece el fichero de propiedades
	 * @param propXPath xPath en el fichero de propiedad que determina la propiedad accedida
	 * @return valor de la prpiedad
	 */
	public String getProperty(final String entityCode,
							  final String propXPath) {
		return _xManager.getProperty(entityCode,propXPath);
	}
	/**
	 * @param entityCode código de entidad a la que pertenece el fichero de propiedades
	 * @param propXPath xPath en el fichero de propiedad que determina la propiedad accedida
	 * @return valor de la pripiedad
	 */
	public String get(final String entityCode,
					  final String propXPath) {
		// Alias of getProperty with identical behaviour.
		return getProperty(entityCode,propXPath);
	}
	/**
	 * @param entityCode código de entidad a la que pertenece el fichero de propiedades
	 * @param propXPath xPath en el fichero de propiedad que determina la propiedad accedida
	 * @param variables Lista de cadenas usadas para sustituir las variables en el valor de la propiedad
	 * @return valor de la prpiedad con las variables sustituidas
	 */
	public String customize(final String entityCode,
							final String propXPath,
							final String[] variables) {
		return _xManager.customize(entityCode,propXPath,variables);
	}
	/**
	 * @param entityCode código de entidad a la que pertenece el fichero de propiedades
	 * @param propXPath xPath en el fichero de propiedad que determina la propiedad accedida
	 * @param variables Lista de cadenas usadas para sustituir las variables en el valor de la propiedad
	 * @return valor de la prpiedad con las variables sustituidas
	 */
	public String getCustomized(final String entityCode,
								final String propXPath,
								final String[] variables) {
		// Same as customize(); both go straight to the manager.
		return _xManager.customize(entityCode,propXPath,variables);
	}
	/**
	 * Devuelve el nodo de propiedad de acuerdo al xPath 
	 * @param entityCode código de entidad a la que pertenece el fichero de propiedades
	 * @param propXPath xPath en el fichero de propiedad que determina la propiedad accedida
	 * @return nódo de propiedad 
	 */
	public Node getPropertyNode(final String entityCode,
								final String propXPath) {
		return _xManager.getPropertyNode(entityCode,propXPath);
	}
	/**
	 * @param entityCode código de entidad a la que pertenece el fichero de propiedades
	 * @param propXPath xPath en el fichero de propiedad que determina la propiedad accedida
	 * @return NodeIterator nódo de propiedad 
	 */
	public NodeIterator getPropertyNodeIterator(final String entityCode,
									            final String propXPath) {
		// Returns whatever the manager produces for the XPath, which can match several nodes,
		// unlike getPropertyNode.
		return _xManager.getPropertyNodeIterator(entityCode,propXPath);
	}
	/**
	 * @param entityCode código de entidad a la que pertenece el fichero de propiedades
	 * @param propXPath xPath en el fichero de propiedad que determina la propiedad accedida
	 * @return Lista de valores de nodo. Los XML no tiene listas, pero para conseguirlo se pueden incluir en una xPath
	 * @see XMLTools
	 */
	public List getPropertyList(final String entityCode,
							    final String propXPath) {
		return _xManager.getPropertyList(entityCode,propXPath);
	}
	/**
	 * @param entityCode código de entidad a la que pertenece el fichero de propiedades
	 * @param propXPath xPath en el fichero de propiedad que determina la propiedad accedida
	 * @return Properties
	 * 				Ejemplo de properties en el properties.xml
	 * 				&lt;elemento&gt;
  *	&lt;_valor&gt;valor de propiedad simple de knn&lt;/_valor&gt;
  *	&lt;atributo1&gt;valorMGO&lt;/atributo1&gt;
	 * 				&lt;/elemento&gt;
  * 				&lt;elemento/&gt;
  *	&lt;props&gt;
    *		&lt;jndi&gt;E6G&lt;/jndi&gt;
    *		&lt;codificacion&gt;IDENTIFIER-X-UCS-2&lt;/codificacion&gt;
  *	&lt;/props&gt;  

	 * 				para obtener la properties se hace: 
     *  props = extProps.getProperties("p03","elemento/props");
     *  String jndi = props.getProperty("jndi");
	 */
	public Properties getProperties(final String entityCode,
								    final String propXPath) {
		// The resulting Properties are built by the manager from the child elements of the node
		// the XPath selects.
		return _xManager.getProperties(entityCode,propXPath);
	}
	/**
	 * @param entityCode código de entidad a la que pertenece el fichero de propiedades
	 * @param propXPath xPath en el fichero de propiedad que determina la propiedad accedida
	 * @return String
	 */
	public String getString(final String entityCode,
							final String propXPath) {		
		return _xManager.getProperty(entityCode,propXPath);
	}
	/**
	 * @param entityCode código de entidad a la que pertenece el fichero de propiedades
	 * @param propXPath xPath en el fichero de propiedad que determina la propiedad accedida
	 * @return char
	 */
	public char getChar(final String entityCode,
						final String propXPath) {
		// Null means the property was not found, and it is mapped to the char value 0.
		String strProp = _xManager.getProperty(entityCode,propXPath);
		if (strProp == null) return (char)0;
		
		// Only the first character of the value is returned. The rest of the string is ignored.
		return (char)(strProp.charAt(0));
	}
	/**
	 * @param entityCode código de entidad a la que pertenece el fichero de propiedades
	 * @param propXPath xPath en el fichero de propiedad que determina la propiedad accedida
	 * @return boolean true si el valor de la propiedad es 'true' (sin distinguir mayúsculas)
	 */
	public boolean getBoolean(final String entityCode,
							  final String propXPath) {
		String strProp = _xManager.getProperty(entityCode,propXPath);
		// A missing property is treated as false.
		if (strProp == null) return false;
		
		// Surrounding whitespace is ignored. Any value other than "true", in any letter case,
		// gives false, including "yes" or "1".
		strProp = strProp.trim();				
		if (strProp.equalsIgnoreCase("true")) return true;
				
		return false;
	}
	/**
	 * @param entityCode código de entidad a la que pertenece el fichero de propiedades
	 * @param propXPath xPath en el fichero de propiedad que determina la propiedad accedida
	 * @return int
	 */
	public int getInt(final String entityCode,
					  final String propXPath) {
		String strProp = _xManager.getProperty(entityCode,propXPath);
		// Integer.MIN_VALUE marks a missing property. A present but non-numeric value makes
		// parseInt throw NumberFormatException.
		if (strProp == null) return Integer.MIN_VALUE;
		// The value is not trimmed, so surrounding whitespace also makes parsing throw.
		return Integer.parseInt(strProp);
	}
	/**
	 * @param entityCode código de entidad a la que pertenece el fichero de propiedades
	 * @param propXPath xPath en el fichero de propiedad que determina la propiedad accedida
	 * @return long
	 */
	public long getLong(final String entityCode,
						final String propXPath) {
		String strProp = _xManager.getProperty(entityCode,propXPath);
		// Long.MIN_VALUE marks a missing property. Malformed text makes parseLong throw
		// NumberFormatException.
		if (strProp == null) return Long.MIN_VALUE;
		return Long.parseLong(strProp);
	}
	/**
	 * @param entityCode código de entidad a la que pertenece el fichero de propiedades
	 * @param propXPath xPath en el fichero de propiedad que determina la propiedad accedida
	 * @return double
	 */
	public double getDouble(final String entityCode,
							final String propXPath) {
		String strProp = _xManager.getProperty(entityCode,propXPath);
		// Double.MIN_VALUE is the smallest positive double, not a negative sentinel, and it is
		// what a missing property returns here.
		if (strProp == null) return Double.MIN_VALUE;
		return Double.parseDouble(strProp);
	}
	/**
	 * @param entityCode código de entidad a la que pertenece el fichero de propiedades
	 * @param propXPath xPath en el fichero de propiedad que determina la propiedad accedida
	 * @return float
	 */
	public float getFloat(final String entityCode,
						  final String propXPath) {
		String strProp = _xManager.getProperty(entityCode,propXPath);
		// Float.MIN_VALUE, the smallest positive float, is returned for a missing property.
		if (strProp == null) return Float.MIN_VALUE;
		return Float.parseFloat(strProp);
	}
	/**
	 * Recarga todas las propiedades
	 */
	public void reload() {
		// Reload is delegated to the manager, which holds the loaded files.
		_xManager.reload(); 
	}
	/**
	 * Devuelve la información de depuración sobre el objeto XMLProperties
	 * @return string
	 */
	public String getDebugInfo() {
		return _xManager.getDebugInfo();
	}
	/**
	 * Función principal para comprobar el funcionamiento
	 * @param args
	 */
	public static void main(String[] args) {
		try {
			long t1 = System.currentTimeMillis();			
			int testTimes = 1;
			for (int times=0; times < testTimes; times++) {
				// The pattern uses [entityCode] twice, so both the directory and the file name
				// change with each entity code.
				XMLExternalProperties extProps = new XMLExternalProperties("/config/[entityCode]/[entityCode].businessDelegate.properties.xml");
				System.out.println("=======================XMLProperties============================");

				// == Acceso básico
				System.out.println("--->p03.elemento: " + extProps.getProperty("p03","elemento/valor"));
				System.out.println("--->r01.elemento: " + extProps.getProperty("r01","elemento/valor"));
				
				// == Recupera una lista				
				System.out.println("\r\n--->p03.lista:");
				// The XPath selects repeated elements, and each match becomes one list entry.
				List lista3 = extProps.getPropertyList("p03","lista/elemento");
				if (lista3 != null) {
					Iterator it = lista3.iterator();
					while (it.hasNext()) {
						System.out.print((String)it.next() + "\r\n");
					}
				}
				System.out.println("\r\n--->r01.lista:");
				List lista1 = extProps.getPropertyList("r01","lista/elemento");
				if (lista1 != null) {
					Iterator it = lista1.iterator();
					while (it.hasNext()){
						System.out.print((String)it.next() + "\r\n");
					}
				}

				// == Recupera un objeto java Properties
				System.out.println("\r\n--->p03.properties:");
				Properties props3 = extProps.getProperties("p03","props");
				if (props3 != null){
					Iterator it = props3.entrySet().iterator();
					while (it.hasNext()){
						Map.Entry me = (Map.Entry)it.next();
						System.out.print((String)me.getKey()+":"+(String)me.getValue() + "\r\n");
					}
				}
				System.out.println("\r\n--->r01.properties:");
				Properties props = extProps.getProperties("r01","props");
				if (props != null){
					Iterator it = props.entrySet().iterator();
					while (it.hasNext()){
						Map.Entry me = (Map.Entry)it.next();
						System.out.print((String)me.getKey()+":"+(String)me.getValue() + "\r\n");
					}
				}

				System.out.println("\r\n--->r01.database:");
				// An XPath predicate selects one connection element by its name attribute before
				// its children are read as properties.
				Properties dbProps = extProps.getProperties("r01","database/connection[@name='uidGenerator']");
				if (dbProps != null){
					Iterator it = dbProps.entrySet().iterator();
					while (it.hasNext()){
						Map.Entry me = (Map.Entry)it.next();
						System.out.print((String)me.getKey()+":"+(String)me.getValue() + "\r\n");
					}
				}

				System.out.println("\r\n\r\n\r\n----------------------------------------------------");
			}
			long t2 = System.currentTimeMillis();
			// Integer division, so the seconds figure is truncated. For example, 2500 ms prints as
			// 2sg.
			System.out.println("\r\n\r\nTime Elapsed: "+(t2-t1)/1000+"sg - "+(t2-t1)+"msg");
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
}

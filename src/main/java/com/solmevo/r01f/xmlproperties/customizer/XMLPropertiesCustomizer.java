package com.solmevo.r01f.xmlproperties.customizer;

import com.solmevo.r01f.util.TextCustomizer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parametriza un texto (v.g. un fichero de propiedades XML) en vivo
 *****************************************************************************
 *	El formato del texto a customizar es del tipo:
 *			<properties>
 *				<!--#if{$var1$=='var1Value'}
 *				<miPropiedad>$[var1]$</miPropiedad>
 *				#endif-->
 *				<miPropiedad2 attr='$[var3]$'>
 *					<value>Esto es va1=$[var1]$' (sustituido)</value>
 *				</miPropiedad2>
 *				<miXML>
 *					$[varXML]$
 *				</miXML>
 *			</properties>
 *	donde $[xxx]$ se refiere a una variable cuyo valor se obtiene de un objeto Properties
 *	o de un XML con elementos <property name='xxx'>...</property>
 *	La customizacion en si la realiza {@link TextCustomizer}
 */
public class XMLPropertiesCustomizer {
	
	private static final transient String VARIABLE_BEGIN = "$[";
	private static final transient String VARIABLE_END = "]$";
	private static final transient String IF_BEGIN = "<!--#if";
	private static final transient String IF_END = "#endif-->";
	/////////////////////////////////////////////////////////////////////////////////////////
	//	ATRIBUTOS
	/////////////////////////////////////////////////////////////////////////////////////////
	/** Codigo de aplicacion. Se añade a las variables con el nombre 'appCode' */
	private String _appCode;	
	/** El objeto que customiza */
	private TextCustomizer _customizer = null;	

	/////////////////////////////////////////////////////////////////////////////////////////
	//	CONSTRUCTOR
	/////////////////////////////////////////////////////////////////////////////////////////	
	public XMLPropertiesCustomizer() {
		// Every constructor goes through here, so the customizer is never null when the other
		// methods run.
		_customizer = new TextCustomizer();
	}
	public XMLPropertiesCustomizer(final String appCode,final boolean keepNotMatchingIfs) {
		// The no-argument constructor runs first to create the customizer; the flag can only be
		// set after that.
		this();
		_customizer.setKeepNotMatchingIfs(keepNotMatchingIfs);
		// Null is allowed here, and the no-argument constructor leaves it null; the loader then
		// adds no "appCode" variable.
		_appCode = appCode;
	}
	/////////////////////////////////////////////////////////////////////////////////////////
	//	CUSTOMIZE: El trabajo duro
	/////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Customiza un fichero de propiedades segun las variables definidas en un objeto Properties que se le pasa como parametro
	 * @param propsReader El texto a customizar
	 * @param vars Variables a sustituir
	 * @return El resultado de customizar el texto
	 * @throws IOException
	 */
	public String customize(final Reader propsReader,final Properties vars) throws IOException {
		// Passes straight through with no null check on the reader, unlike the private helper
		// further down.
		return _customizer.customize(propsReader,  // customizationText
							     	 vars);    		// variables
	}
	/**
	 * Customiza un fichero de propiedades segun las variables definidas en un XML
	 * @param propsReader texto a customizar
	 * @param varsXML XML con la definicion de las variables (ver {@link XMLPropertiesCustomizer#parseVarsXMLFile(InputStream)})
	 * @return El resultado de customizar el texto
	 * @throws IOException
	 * @throws SAXException
	 */
	public String customize(final Reader propsReader,final InputStream varsXML) throws IOException,SAXException {
		// Parsea el XML 
		Properties vars = this.parseVarsXMLFile(varsXML);
		
		// The variables are parsed in full before any text is read. A reference to an undefined
		// variable in the XML therefore fails with SAXException before customizing starts.
		return this.customize(propsReader,
							  vars);
	}
	
	////////////////////////////////////////////////////////////////////////////////
	/**
	 * Parsea un XML como el siguiente
	 * 		<propertiesCustomizations>
	 *   		<property name='var1'><![CDATA[var1Value]]></property>
	 *   		<property name='var2'><![CDATA[var2Value]]></property>
	 *   		<property name='var3'><![CDATA[var3Value]]></property>
	 *   		<property name='varXML'><![CDATA[Esto es un XML]]></property>
	 * 		</propertiesCustomizations>
	 * @param varsXML XML con las variables que se van a utilizar para customizar el de propiedades
	 * @return un Properties con las definiciones de las variables
	 * @throws SAXException si se produce algun error en el parseo del XML
	 */
	public Properties parseVarsXMLFile(final InputStream varsXML) throws SAXException {
		// Each call gets a new loader, so nothing parsed by an earlier call is carried into this
		// one.
		PropertiesValuesLoader propsLoader = new PropertiesValuesLoader(_appCode);
		return propsLoader.load(varsXML);
	}
	////////////////////////////////////////////////////////////////////////////////
	/**
	 * Dado un objeto Properties que contiene las propiedades y valores para variables crea un texto para depuracion
	 * @param vars
	 * @return un texto que se puede mostrar por la salida estandar (consola)
	 */
	public String composeVarsDebugInfo(final Properties vars) {
		// Only used for console output; it has no effect on the customized result.
		return _customizer.composeVarsDebugInfo(vars);
	}
	
	
	////////////////////////////////////////////////////////////////////////////////
	//	MEJORAR
	////////////////////////////////////////////////////////////////////////////////	
	private String _doCustomizeProperties(final Reader r,final Properties vars) throws IOException {
		if (r == null) throw new IOException("El reader es null: No se puede customizar el fichero de propiedades!");			
		return _customizer.customize(r,
								     vars);    		
	}
	/////////////////////////////////////////////////////////////////////////////
	//	CLASE 
	////////////////////////////////////////////////////////////////////////////////
	/**
	 * Carga las propiedades en un objeto Properties
	 *		El formato de las propiedades es
	 * 			<propertiesRoot>
	 *   				<property name='property1Name'><![CDATA[property1Value]]></property>
	 *   				<property name='property2Name'><![CDATA[property2Value]]></property>
	 *   				...
	 * 			</propertiesRoot>
	 */
	class PropertiesValuesLoader 
	 extends DefaultHandler {
		/////////////////////////////////////////////////////////////////////////////////////////
		//	STATIC ATTRIBUTES
		/////////////////////////////////////////////////////////////////////////////////////////		
		private String PROPERTY_TAG 			= "property";
		/**
		 * Attribute lookup is exact. Only the element name is compared ignoring case, so <PROPERTY
		 * name='x'> is read but NAME='x' is not.
		 */
		private String PROPERTY_NAME_ATTR 		= "name";
		/////////////////////////////////////////////////////////////////////////////////////////
		//	ATRIBUTOS
		/////////////////////////////////////////////////////////////////////////////////////////
		private Properties _props;
		/**
		 * Added to the variables under the key "appCode", after the XML has been read. An XML
		 * property named appCode is therefore overwritten.
		 */
		private String _theAppCode;
		/////////////////////////////////////////////////////////////////////////////////////////
		//	CONSTRUCTOR
		/////////////////////////////////////////////////////////////////////////////////////////
		public PropertiesValuesLoader() {
			super();
		}
		public PropertiesValuesLoader(final String appCode) {
			// This constructor does not call super() explicitly. The implicit call does the same
			// thing, so both constructors behave alike.
			_theAppCode = appCode;
		}
		/////////////////////////////////////////////////////////////////////////////////////////
		//	LOAD
		/////////////////////////////////////////////////////////////////////////////////////////
		public Properties load(final InputStream is) throws SAXException {
			// 1.- Carga en memoria los valores de las variables del XML 
			this._loadFromXML(is);
			// 2.- Añade el codigo de aplicacion (si lo hay)
			if (_theAppCode != null) _props.put("appCode",_theAppCode);
			// 3.- Reemplaza las referencias a otras variables en los valores de las propiedades
			Iterator it = _props.entrySet().iterator();
			// Each value is examined in hash order, not declaration order. Every reference is
			// replaced, and referenced values are resolved first, so chains of any depth are
			// resolved.
			while (it.hasNext()) {
				// Changing the value of the current key with setProperty is allowed during
				// iteration, because it does not change the structure of the map.
				Map.Entry me = (Map.Entry)it.next();
				// A null value here would throw ClassCastException or NullPointerException. Values
				// only come from the parser (always strings) or from appCode.
				String currVar = (String)me.getValue(); // v.g. <envContext>$[env]$/$[appCode]$/1.0</envContext>
				// Expresion regular para obtener el nombre de una variable $[xxx]$
				// Pattern.DOTALL: '.' coincide tambien con los terminadores de linea
				String regExp = ".*\\$\\[([^]]*)\\]\\$.*";
				// Compiled again for every entry. The pattern does not change, so hoisting it
				// would not alter the result.
				Pattern p = Pattern.compile(regExp,Pattern.DOTALL);
				Matcher m = p.matcher(currVar);		
				// The greedy leading .* makes group 1 the last $[..]$ in the value. Example:
				// "$[env]$/$[appCode]$/1.0" gives "appCode" first; the value is then scanned again
				// until no $[..]$ is left.
				while (m.matches()) {
					// el nombre de la variable = el valor dentro de los $[xxxxx]$
					String varName = m.group(1);
					// With [^]]* the group matches an empty string rather than null, so "$[]$"
					// gives "" and looks up a property named "".
					if (varName != null) {
						// Obtiene el valor de la variable referenciada
						String varValue = _props.getProperty(varName);
						if (varValue != null) {
							// The name is quoted in the regex, so it only matches itself.
							// quoteReplacement keeps '$' and '\' in the value literal.
							Set resolving = new HashSet();
							resolving.add(varName);
							varValue = _resolveRefs(varValue,resolving);
							currVar = currVar.replaceAll("\\$\\["+Pattern.quote(varName) + "\\]\\$",Matcher.quoteReplacement(varValue));
							_props.setProperty((String)me.getKey(),currVar);					
							m = p.matcher(currVar);
						} else {
							// A reference to a missing variable stops the whole load. No partial
							// Properties is returned.
							throw new SAXException("La variable " + varName + " NO tiene valor!!!");
						}
					}
				}			
			}
			// 4.- Retorna los properties
			return _props;
		}
		/**
		 * Devuelve el texto con todas las referencias $[xxx]$ sustituidas, resolviendo antes
		 * las referencias que contengan los valores de las variables referenciadas
		 */
		private String _resolveRefs(final String text,final Set resolving) throws SAXException {
			String result = text;
			Pattern p = Pattern.compile(".*\\$\\[([^]]*)\\]\\$.*",Pattern.DOTALL);
			Matcher m = p.matcher(result);
			while (m.matches()) {
				String varName = m.group(1);
				String varValue = _props.getProperty(varName);
				if (varValue == null) throw new SAXException("La variable " + varName + " NO tiene valor!!!");
				if (!resolving.add(varName)) throw new SAXException("La variable " + varName + " tiene una referencia circular!!!");
				varValue = _resolveRefs(varValue,resolving);
				resolving.remove(varName);
				result = result.replaceAll("\\$\\["+Pattern.quote(varName) + "\\]\\$",Matcher.quoteReplacement(varValue));
				m = p.matcher(result);
			}
			return result;
		}
		public Properties load(final String inXMLStr) throws SAXException {
			// Uses the platform default charset, so non-ASCII text is encoded according to the JVM
			// settings. The return value of the stream load is ignored, but it is the same _props
			// object.
			load(new ByteArrayInputStream(inXMLStr.getBytes()));
			return _props;
		}	
		////////////////////////////////////////////////////////////////////////////////
		//	CARGA DESDE UN FICHERO EN FORMATO XML
		////////////////////////////////////////////////////////////////////////////////		
		/**
		 * Este metodo utiliza el parser SAX para cargar las propiedades desde un XML
		 */
		private void _loadFromXML(final InputStream is) throws SAXException {
			try {
				SAXParserFactory factory = SAXParserFactory.newInstance();	// Use the default (non-validating) parser
				// No se resuelven entidades externas
				factory.setFeature("http://xml.org/sax/features/external-general-entities",false);
				// Both features must stay off to stop external entities from being resolved while
				// the XML is parsed. The factory is otherwise left at its defaults.
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities",false);
	            SAXParser saxParser = factory.newSAXParser();
	            saxParser.parse(is, this);
			} catch(ParserConfigurationException pcEx) {
				// Only the message is kept. The original exception is not attached as a cause, so
				// its stack trace is lost.
				throw new SAXException("Error en la configuraci\ufffdn del parser: " + pcEx.getMessage());
			} catch(IOException ioEx) {
				throw new SAXException("Error de IO " + ioEx.getMessage());
			}
		}
		public void startDocument() {
			// _props is created only here. load() relies on SAX calling startDocument before
			// put(), and each parse starts with an empty map.
			_props = new Properties();	// se reinicia el mapa de las variables
		}
		public void endDocument() {
		    // No hace nada
		}	
		/////////////////////////////////////////////////////////////////////////////////////////
		//	xxx
		/////////////////////////////////////////////////////////////////////////////////////////		
		private String _currPropertyName;
		private StringBuffer _currPropertyValue;
		public void startElement(String namespaceURI,
								 String lName, 		// local name
			        		  	 String qName, 		// qualified name
			        		  	 Attributes attrs) {
		    String eName = lName;				// element name
		    // Without namespace awareness SAX may report an empty local name, so the qualified
		    // name is used instead.
		    if ("".equals(eName)) eName = qName;
		    
		    if (eName.equalsIgnoreCase(PROPERTY_TAG) 
		    && 	attrs != null
		    &&  attrs.getValue(PROPERTY_NAME_ATTR) != null) {
		    	// Elements without a name attribute start no capture, so their text is never
		    	// stored.
		    	_currPropertyName = attrs.getValue(PROPERTY_NAME_ATTR);
		    	// Reset for each <property>, so text from one property never leaks into the next.
		    	_currPropertyValue = new StringBuffer();		// empty the current property value
		    }
		}
		public void characters(char buf[], int offset, int len) {
			String s = new String(buf, offset, len);
			// SAX can deliver one text node in several chunks, including CDATA, so they are
			// appended together. Text outside a property is dropped because the buffer is null.
			if (_currPropertyValue != null) _currPropertyValue.append(s);	// append just if there's a current property
		}
		public void endElement(final String namespaceURI,
							   final String sName, 			// simple name (localName)
							   final String qName			// qualified name
		) {
		    String eName = sName;				// element name
		    if ("".equals(eName)) eName = qName;	
		    
		    if (eName.equalsIgnoreCase(PROPERTY_TAG) 
		    	&& _currPropertyName != null) {
		    	// Both name and value are trimmed. A duplicate name overwrites the earlier one, so
		    	// the last definition wins.
		    	_props.setProperty(_currPropertyName.trim(),_currPropertyValue.toString().trim());
		    }
		    // Cleared at every end tag, even for other elements. A child element inside <property>
		    // ends the capture early and nothing is stored for it.
		    _currPropertyName = null;
		    _currPropertyValue = null;
		}
	}

	//////////////////////////////////////////////////////////////////////////////////////////////
	public static void main(final String[] args) {
		try {
			XMLPropertiesCustomizer customizer = new XMLPropertiesCustomizer();
			String props = 
					  "<properties>\r\n"
					+ "    <!--#if{$var1$=='var1Value'}\r\n"
					+ "    <miPropiedad>$[var1]$</miPropiedad>\r\n"
					+ "    #endif-->\r\n"
					+ "    <miPropiedad2 attr='$[var3]$'>\r\n"
					+ "        <value>Esto es va1=$[var1]$' (sustituido)</value>\r\n"
					+ "    </miPropiedad2>\r\n"
					+ "    <miXML>\r\n"
					+ "        $[varXML]$\r\n"
					+ "    </miXML>\r\n"
					+ "</properties>";
			
			Properties vars = new Properties();
			vars.setProperty("var1",
							 "var1Value");
			vars.setProperty("var2",
							 "var2Value");
			vars.setProperty("varXML",
							 "<hola>\r\n"
							+ "\t<adios>by</adios>\r\n"
						    +"</hola>\r\n");
			String propsCustomizationsXML = 
							  "<propertiesCustomizations>\r\n"
							+ "   <property name='var1'><![CDATA[var1Value]]></property>\r\n"
							+ "   <property name='var2'><![CDATA[var2Value]]></property>\r\n"
							+ "   <property name='var3'><![CDATA[var3Value]]></property>\r\n"
							+ "   <property name='varXML'><![CDATA[Esto es un XML]]></property>\r\n"
							+ "</propertiesCustomizations>";
			
			long t1 = System.currentTimeMillis();
			final int testTimes = 1;
			for (int times = 0; times < testTimes; times++) {
				// The variables parsed here are only printed. The next customize call uses the
				// separately built Properties, which has no var3.
				Properties vs = customizer.parseVarsXMLFile(new ByteArrayInputStream(propsCustomizationsXML.getBytes()));
				// Debug
				System.out.println("Variables: \r\n" + customizer.composeVarsDebugInfo(vs));
				
				// Customize
				System.out.println(customizer.customize(new StringReader(props),
														vars));
				
				System.out.println("\r\n\r\n\r\n\r\n--------------------------------------------------------------");
				// This overload parses the XML again, so var3 is defined in this run.
				System.out.println(customizer.customize(new StringReader(props),
														new ByteArrayInputStream(propsCustomizationsXML.getBytes())));
			}
			long t2 = System.currentTimeMillis();
			// Integer division truncates: 1999 ms prints "1sg".
			System.out.println("\r\n\r\nTime Elapsed: " + ((t2-t1)/1000) + "sg" + " - " + (t2-t1) + "msg");
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		
	}
}

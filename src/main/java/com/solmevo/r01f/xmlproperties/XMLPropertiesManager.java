/*
 * Loads each application's XML property file on first use, keyed by an application code, and
 * grafts its root element into one shared DOM document, so that properties are read with XPath
 * expressions scoped by an appCode attribute. The public reads (getProperty, getPropertyList,
 * getProperties and customize) find their nodes through getPropertyNode or
 * getPropertyNodeIterator. Those first call _getAppPropertiesNode, which checks the _loadedApps
 * cache and otherwise runs _loadProperties; that creates the shared document if needed and parses
 * the file through _loadAndParseXMLFile. Whether files come from the file system or the classpath
 * is decided once, when the class is initialized, by obtainPropertiesLoader. reload discards the
 * document and the cache, so every application is parsed again on its next read.
 */
package com.solmevo.r01f.xmlproperties;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.util.StringUtils;
import com.solmevo.r01f.xml.utils.XMLUtils;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.traversal.NodeIterator;
import org.xml.sax.InputSource;

/**
 * Each instance keeps its own merged document and cache, while the loader choice in _propsLoader
 * is shared by all instances.
 */
class XMLPropertiesManager {
	
	/////////////////////////////////////////////////////////////////
	// CONSTANTES
	/////////////////////////////////////////////////////////////////
	static final String PROPSLOADER_SYSPROP_NAME = "EJIE_PROPERTY_LOADER";
	/**
	 * Accepted values for the EJIE_PROPERTY_LOADER system property; obtainPropertiesLoader and
	 * _loadAndParseXMLFile compare them ignoring case.
	 */
	static final String CLASSPATH_PROPSLOADER = "classPathLoader";
	static final String FILE_PROPSLOADER = "fileLoader";
	
	static final String FILESEP = System.getProperty("file.separator");
	/**
	 * Prefix of the merged document's root element name, which becomes
	 * com.solmevo.r01f.xmlproperties.Properties.
	 */
	static final String  PACKAGE = "com.solmevo.r01f.xmlproperties";
	
	// El propertiesLoader (cargador de properties)
	private static final String _propsLoader = XMLPropertiesManager.obtainPropertiesLoader();
	
	/**
	 * Element name that every generated XPath starts from. _loadProperties puts the appCode
	 * attribute on each file's root element, so a file's properties are reachable only when that
	 * root element has this name. The constructor replaces the default.
	 */
	private String _propsTagName = "properties";
	
	/////////////////////////////////////////////////////////////////
	// ATRIBUTOS
	/////////////////////////////////////////////////////////////////
    private String _propertiesFilesPathPattern;
	/**
	 * Merged document holding one imported root element per loaded application. It stays null
	 * until the first load and again after reload; toString returns "" while it is null.
	 */
	private Document _doc;
	/**
	 * Maps an application code to the root element of its parsed file. A present key prevents a
	 * second parse, while a failed load leaves no entry and is retried on the next read.
	 */
	private Map _loadedApps = new HashMap();
	
	/////////////////////////////////////////////////////////////////
	// CONSTRUCTOR
	/////////////////////////////////////////////////////////////////
	XMLPropertiesManager(final String newPropsFilesPathPattern, final String newPropsTag) {
		// The pattern must contain [entityCode], which _loadAndParseXMLFile replaces with the
		// application code, and it must be non-null before the first load.
		_propertiesFilesPathPattern = newPropsFilesPathPattern;
		_propsTagName = newPropsTag;
	}
	
	/////////////////////////////////////////////////////////////////
	// DETERMINA EL METODO QUE SE USA PARA CARGAR LAS PROPIEDADES: FICHEROS o CLASSPATH
	/////////////////////////////////////////////////////////////////
	private static final String obtainPropertiesLoader() {
		//Evaluación del valor especificado para el cargador
		String warningMsgSep = "*************************************************************************************************";
		String usageMsg = "\r\n\tLos valores validos para el procedimiento de carga de propiedades se pueden especificar de dos formas:" +
						  "\r\n\t\t- System.setProperty(" + XMLPropertiesManager.PROPSLOADER_SYSPROP_NAME + "," +
									"[" + XMLPropertiesManager.FILE_PROPSLOADER + "|" + XMLPropertiesManager.CLASSPATH_PROPSLOADER + "])" +
						  "\r\n\t\t- Establecer la propiedad " + XMLPropertiesManager.PROPSLOADER_SYSPROP_NAME + " en el arranque de la jvm con el parametro: -D" + XMLPropertiesManager.PROPSLOADER_SYSPROP_NAME + "=[" + XMLPropertiesManager.FILE_PROPSLOADER + "|" + XMLPropertiesManager.CLASSPATH_PROPSLOADER + "]";

		// Runs once, from the initializer of the static _propsLoader, so later changes to the
		// system property do not affect this class.
		String outPropsLoader = System.getProperty(XMLPropertiesManager.PROPSLOADER_SYSPROP_NAME);
		// A recognised value is returned in its original case. For example, "FILELOADER" is kept
		// as is and still works later because _loadAndParseXMLFile compares ignoring case.
		if (outPropsLoader == null) {
			Logger.getGlobal().warning(new StringBuffer("\r\n\r\n").append(warningMsgSep)
														  .append("\r\n")
														  .append("CARGA DE PROPIEDADES / LITERALES: No se ha especificado valor!").append(usageMsg)
														  .append("\r\n\r\n\tIMPORTANTE!!\r\n\t\tSe toma cargador en base a ficheros en Windows y en base al classPath en UNIX\r\n")
					  .append(warningMsgSep).append("\r\n\r\n").toString());
		} else if (outPropsLoader.equalsIgnoreCase(XMLPropertiesManager.CLASSPATH_PROPSLOADER)) {
			Logger.getGlobal().warning(new StringBuffer("\r\n\r\n").append(warningMsgSep)
						 .append("\r\n")
						 .append("CARGA DE PROPIEDADES / LITERALES:\r\n\tPropertiesLoader en base a CLASSPATH: ").append(outPropsLoader).append(usageMsg).append("\r\n")
					  .append(warningMsgSep).append("\r\n\r\n").toString());
		} else if (outPropsLoader.equalsIgnoreCase(XMLPropertiesManager.FILE_PROPSLOADER)) {
			Logger.getGlobal().warning(new StringBuffer("\r\n\r\n").append(warningMsgSep)
						 .append("\r\n")
						 .append("CARGA DE PROPIEDADES / LITERALES:\r\n\tPropertiesLoader en base a FICHEROS: ").append(outPropsLoader).append(usageMsg).append("\r\n")
					  .append(warningMsgSep).append("\r\n\r\n").toString());
		} else {
			// error: el valor especificado para el loader NO es valido
			
			Logger.getGlobal().severe(new StringBuffer("\r\n\r\n").append(warningMsgSep)
						 .append("\r\n")
						 .append("CARGA DE PROPIEDADES / LITERALES:")
						 .append("\r\n\tEl valor ").append(outPropsLoader).append(" especificado para la propiedad del sistema ").append(XMLPropertiesManager.PROPSLOADER_SYSPROP_NAME).append(" NO es v\ufffdlido.")
						 .append(usageMsg).append("\r\n\r\n\tIMPORTANTE!!\r\n\t\tSe toma cargador en base a ficheros en Windows y en base al classPath en UNIX\r\n")
					  .append(warningMsgSep).append("\r\n\r\n").toString());
			
			// An invalid value is treated like a missing one, so the operating-system fallback
			// below picks the loader.
			outPropsLoader = null;
		}		
		
		// Si el loader no lleva valor, se impone por SO
		if (outPropsLoader == null) {
			// An os.name beginning with "Windows" selects fileLoader; any other name selects
			// classPathLoader.
			outPropsLoader = System.getProperty("os.name").startsWith("Windows") ? 
								XMLPropertiesManager.FILE_PROPSLOADER : XMLPropertiesManager.CLASSPATH_PROPSLOADER;
		}

		// Devolver el propertiesLoader
		return outPropsLoader;
	}
    /**
     * Always either the system property's value in its given case or one of the two loader
     * constants.
     */
    public static String getPropertiesLoader() {
        return _propsLoader;
    }
	/////////////////////////////////////////////////////////////////
	// PROPIEDADES
	/////////////////////////////////////////////////////////////////
	public String getPropertiesTagName() {
		return _propsTagName;
	}
	public void setPropertiesTagName(final String thePropsTagName) {
		_propsTagName = thePropsTagName;
	}
	public String getPropertiesFilesPathPattern() {
		return _propertiesFilesPathPattern;
	}
	public void setPropertiesFilesPathPattern(final String thePropsFilesPathPattern) {
		_propertiesFilesPathPattern = thePropsFilesPathPattern;
	}
	
	/////////////////////////////////////////////////////////////////
	// API
	/////////////////////////////////////////////////////////////////
	boolean existProperty(final String appCode,final String propXPath) {
		// True for any matching node, even one with no text; a missing node also logs a warning
		// inside getPropertyNode.
		return (getPropertyNode(appCode,propXPath) != null);
	}
	String getProperty(final String appCode,final String propXPath) {
		if (appCode != null && propXPath !=null) {
			Node node = getPropertyNode(appCode,propXPath);
			Node theNode = null;	
			
			// The value is taken only from the node's first child, and only when that child is a
			// text node. An empty element, or one whose first child is an element, gives null.
			if (node != null) {
				theNode = node.getFirstChild();
				if (theNode == null) {
					Logger.getGlobal().info(new StringBuffer(" [").append(propXPath)
							 						  .append("] no tiene datos").toString());
					return null;
				} else if (!XMLUtils.isTextNode(theNode)) {
					Logger.getGlobal().info(new StringBuffer("El nodo '").append(_propsTagName)
										 .append("[@appCode='").append(appCode).append("']/")
										 .append(propXPath).append("' NO es un nodo tipo texto").toString());
					return null;
				}
				Logger.getGlobal().finest(new StringBuffer(" [").append(propXPath)
														   .append("] = ").append(theNode.getNodeValue()).toString());
			} else {
				Logger.getGlobal().info(new StringBuffer(" [").append(propXPath)
						 								  .append("] no encontrado").toString());
				return null;
			}
			return theNode.getNodeValue();
		}
		// Reached only when appCode or propXPath is null; a valid query that finds nothing returns
		// null instead.
		throw new IllegalArgumentException("El codigo de aplicacion o el xPath del nodo no son validos");
	}

	String customize(final String appCode,
					 final String propXPath,
					 final String[] variables) {
		String strProp = getProperty(appCode,propXPath);
		if (strProp != null) {
			int prevPos = 0;
			int pos = -1;
			String varName = null;
			StringBuffer sb = new StringBuffer();
	        // Placeholder [?i] is filled with variables[i]. Each search starts after the previous
	        // match, so placeholders must appear in ascending order, a missing one is skipped and
	        // its variable dropped, and only the first occurrence of each is replaced. Example: "A
	        // [?0], B [?1]" with {"x","y"}: [?0] found at 2 gives "A x" and prevPos 6, then [?1]
	        // found at 10 gives "A x, B y" and prevPos 14.
	        for (int i = 0; i < variables.length; i++) {
	        	varName = new StringBuffer("[?").append(Integer.toString(i))
	        											.append("]").toString();
	        	if ((pos = strProp.indexOf(varName,prevPos)) >= 0) {
	        		sb.append(new StringBuffer(strProp.substring(prevPos,pos)).append(variables[i]).toString());
	        		prevPos = pos + varName.length();
	        	}
			}
			// Appends the text after the last replaced placeholder, or the whole value when none
			// matched.
			sb.append(strProp.substring(prevPos));
			return sb.toString();
		}
		// Null when the property is missing or has no text.
		return strProp;
	}

	Node getPropertyNode(final String appCode,String propXPath) {
		// [1] Carga las propiedades de la aplicacion
		// Nodo de la relativo a la aplicacion (llama a _loadProperties el caso de que no esté cargado)
		try {
			// The returned node is ignored; the call only makes sure the application's file has
			// been merged into _doc before the query runs.
			_getAppPropertiesNode(appCode);
		
			// [2] Crea el xPath completo
			// xPath relativo a la aplicacion
			propXPath = propXPath.trim();
			// Example: tag "properties", appCode "r01" and " /db/url " become
			// //properties[@appCode='r01']/db/url. Only one leading slash is removed.
			if (propXPath.startsWith("/")) propXPath = propXPath.substring(1);
			String appPropXPath = new StringBuffer("//").append(_propsTagName)
						   		 				 .append("[@appCode='").append(appCode).append("']/")
						   		 				 .append(propXPath).toString();
			
			// [3] Obtiene el nodo
			Node outNode = org.apache.xpath.XPathAPI.selectSingleNode(_doc.getDocumentElement(),
																	  appPropXPath);
			if (outNode == null)
				R01FLog.getGlobal().warning(new StringBuffer("NO se ha encontrado el nodo xPath ").append(_propsTagName)
																		 					 .append("[@appCode='").append(appCode).append("']/")
																		 					 .append(propXPath).append(": Revisa el fichero xmlProperties de la aplicacion ").append(appCode).toString());
			return outNode;
		} catch (javax.xml.transform.TransformerException tEx) {
			Logger.getGlobal().warning(new StringBuffer("Error al ejecutar la ruta xPath:").append(_propsTagName)
							 					 .append("[@appCode='").append(appCode).append("']/")
							 					 .append(propXPath).append(": ").append(tEx.toString()).toString());	
		}
		return null;
	}
	
	NodeIterator getPropertyNodeIterator(final String appCode,
										 String propXPath) {
		// [1] Carga las propiedades de la aplicacion
		// Nodo de la relativo a la aplicacion (llama a _loadProperties el caso de que no esté cargado)
		// Devuelve la lista de nodos que devuelve el xPath
		
		try {
			_getAppPropertiesNode(appCode);
			
			// [2] Crea el xPath completo
			// xPath relativo a la aplicacion
			if (propXPath.startsWith("/")) propXPath = propXPath.substring(1);
			String appPropXPath = new StringBuffer("//").append(_propsTagName)
						   		 		  .append("[@appCode='").append(appCode).append("']/")
						   		 		  .append(propXPath).toString();
	
			// [3] Obtiene un iterator de nodos con el xPath especificado
			return org.apache.xpath.XPathAPI.selectNodeIterator(_doc.getDocumentElement(),appPropXPath);
		
		} catch (javax.xml.transform.TransformerException tEx) {
			Logger.getGlobal().warning(new StringBuffer("Error al ejecutar la ruta xPath: ").append(_propsTagName)
							 					 .append("[@appCode='").append(appCode).append("']/")
							 					 .append(propXPath).append(": ").append(tEx.toString()).toString());	
		}
		return null;
	}

	List getPropertyList(final String appCode,final String propXPath) {
		if (appCode != null && propXPath != null) {
			List outList = null;
			NodeIterator nI = getPropertyNodeIterator(appCode,propXPath);
			if (nI != null) {
				Node node = null;
				// Recorre el iterator utilizando su método next
				outList = new ArrayList();
				while ((node = nI.nextNode()) != null) {
					// A match contributes only when its first child is a text node; other matches
					// are skipped without logging.
					node = node.getFirstChild();
					if (node == null || 
						!XMLUtils.isTextNode(node)) continue;
					
					outList.add(node.getNodeValue());
					Logger.getGlobal().finest(new StringBuffer("\t[").append(propXPath).append("] = ").append(node.getNodeValue()).toString());
				} // while
			} else {
				Logger.getGlobal().finest(new StringBuffer(" [").append(propXPath)
								 .append("] no encontrado").toString());
			}
			// An empty list is returned as null, so callers see null both for no matches and for
			// matches without text.
			if (outList != null && outList.size() == 0) {
				Logger.getGlobal().finest(new StringBuffer("[").append(propXPath).append("] no tiene datos").toString());
				return null;
			}
			return outList;
		}
		throw new IllegalArgumentException("El codigo de aplicacion o el xPath del nodo no son validos");
	}

	Properties getProperties(final String appCode,final String propXPath) {
		if (appCode != null && propXPath != null) {
			Properties outProps = null;
			Node node = getPropertyNode(appCode,propXPath);
			
			if (node != null) {
				NodeList nodes = node.getChildNodes();
				if (nodes != null) {
					Node theNode = null;	
					outProps = new Properties();
					for (int i = 0; i < nodes.getLength(); i++) {
						theNode = nodes.item(i);
						// A child with exactly one child node becomes an entry named after it. For
						// example, <port>80</port> gives port=80. Nodes that XMLUtils reports as
						// text, such as text between elements, are skipped.
						if (!XMLUtils.isTextNode(theNode) && theNode.getChildNodes().getLength() == 1) {
							Logger.getGlobal().finest(new StringBuffer("\t(").append(theNode.getNodeName()).append(")").append(theNode.getFirstChild().getNodeValue()).toString());
							outProps.setProperty(theNode.getNodeName(),theNode.getFirstChild().getNodeValue());
						}
					}
				}
			} else {
				Logger.getGlobal().finest(new StringBuffer("Nodo properties '").append(propXPath).append("' no encontrado").toString());	
			}
			// Runs whenever the first pass produced no entries, not only when getChildNodes fails,
			// and prints to standard output each time. It walks the same children with
			// getFirstChild and getNextSibling and accepts any non-text child whose first child
			// has a non-null value, so elements with several children are also taken here.
			if ((outProps == null || outProps.size() == 0) && node != null) {
				// Arreglo de error en parseo de docs XML ya que el nodo properties
				// (no se reconoce y) no tiene getChildNodes
				System.out.println("\r\n\r\n\r\nBUG de API XML: la llamada a getChildNodes() ha devuelto null!!!\r\n\r\n\r\n\n");
				outProps = new Properties();
				
				Node currNode = node.getFirstChild();
				while (currNode != null) {
					if (!XMLUtils.isTextNode(currNode) && currNode.getFirstChild() != null && currNode.getFirstChild().getNodeValue() != null) {
						outProps.setProperty(currNode.getNodeName(),currNode.getFirstChild().getNodeValue());
						
					} 
					currNode = currNode.getNextSibling();
				}
			}
			
			// outProps is null only when the node was not found; otherwise an empty Properties may
			// be returned after this warning.
			if (outProps != null && outProps.size() == 0) {
				Logger.getGlobal().warning(new StringBuffer("Nodo properties '").append(propXPath).append("' NO contiene propiedades!").toString());	
			}
			return outProps;
		} 
		throw new IllegalArgumentException("El codigo de aplicacion o el xPath del nodo no son validos");
	}
	
	void reload() {
		Logger.getGlobal().warning("Forzando recarga de XMLProperties");
		// With the cache replaced and _doc cleared, the next read rebuilds the root element and
		// parses each application's file again; nodes already handed to callers keep their old
		// content.
		_loadedApps = new Hashtable();
		_doc = null;
	}
	/////////////////////////////////////////////////////////////////
	// METODOS PRIVADOS
	/////////////////////////////////////////////////////////////////
	private Node _getAppPropertiesNode(final String appCode) {
		try {
			Node node = (Node)_loadedApps.get(appCode);
			if (node == null) {
				Logger.getGlobal().info(new StringBuffer("No se habia cargado la aplicacion ").append(appCode).toString());
				
				node = _loadProperties(appCode);
			}
			Logger.getGlobal().finest(new StringBuffer("Recuperando nodo de la aplicacion ").append(appCode).toString());	
			return node;
		} catch (XMLPropertiesException xpEx) {
			Logger.getGlobal().warning(new StringBuffer("Error al cargar los properties de la aplicacion '")
							 					  .append(appCode)
							 					  .append("': ").append(xpEx.toString()).toString());	
		}
		return null;
	}
	/**
	 * Synchronized so that creating _doc and appending application nodes happen one thread at a
	 * time.
	 */
	private synchronized Node _loadProperties(final String appCode) throws XMLPropertiesException {
		Element root = null;
		// The merged document and its root are created only on the first load after construction
		// or reload; later loads reuse the existing document element.
		if (_doc == null) {
			Logger.getGlobal().finest(new StringBuffer("Creando el nodo raiz de la estructura <").append(XMLPropertiesManager.PACKAGE).append(".Properties>").toString());	

			// Crea la estructura de nodos
			// Obtiene un parser
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = null; 
			try {
				builder = factory.newDocumentBuilder();
				_doc = builder.newDocument();

				root = _doc.createElement(XMLPropertiesManager.PACKAGE + ".Properties");
				_doc.appendChild(root);
			} catch (javax.xml.parsers.ParserConfigurationException pcEx) {
				throw new XMLPropertiesException(new StringBuffer("Error en la configuraci\ufffdn del parser XML: ")
												 .append(pcEx.toString()).toString());
			}
		} else 
			// El nodo raiz 'properties'
			root = _doc.getDocumentElement();
		
		if (root == null) {
			Logger.getGlobal().warning(new StringBuffer("Error al obtener el nodo raiz <").append(XMLPropertiesManager.PACKAGE).append(".Properties>").toString());	
			throw new XMLPropertiesException(new StringBuffer("Error irrecuperable al obtener el nodo raiz <").append(XMLPropertiesManager.PACKAGE).append(".Properties>").toString());	
		}
		Logger.getGlobal().finest(new StringBuffer("A\ufffdadiendo el nodo <").append(_propsTagName).append(" appCode='").append(appCode).append("'> con las propiedades de la aplicacion").toString());	

		// Carga en un documento XML el fichero de propiedades de la aplicacion
		Document newPropertiesDoc = _loadAndParseXMLFile(appCode);
		// Coge el elemento raíz
		Element appElement = newPropertiesDoc.getDocumentElement();
		// Añade el atributo appCode al nodo
		appElement.setAttribute("appCode",appCode);
		if (appElement != null) {
			XMLUtils.write(appElement,null);
			
			// Importa el nodo y lo añade a "root"
			Node importedAppNode = _doc.importNode(appElement,true);
			root.appendChild(importedAppNode);

			// The cache stores the parsed file's element rather than the imported copy, so
			// appConfigToString prints that element while queries run against the copy inside
			// _doc.
			_loadedApps.put(appCode,appElement);
		} else {
			Logger.getGlobal().warning(new StringBuffer("Error al cargar las propiedades de la aplicacion ").append(appCode).append(" no se pudo obtener el nodo raiz <")
										.append(_propsTagName).append(">. Revisa el fichero de propieades de la aplicacion ").append(appCode).toString());	
			throw new XMLPropertiesException(new StringBuffer("Error al cargar las propiedades de la aplicacion ").append(appCode).append(" no se pudo obtener el nodo raiz <")
					.append(_propsTagName).append(">. Revisa el fichero de propiedades de la aplicacion ").append(appCode).toString());
		}
		return appElement;
	}
	/**
	 * Carga un fichero XML y lo devuelve como un documento XML
	 * @param appCode codigo de la aplicacion cuyo fichero de propiedades se carga
	 * @return el documento XML parseado
	 * @throws XMLPropertiesException
	 */
	private Document _loadAndParseXMLFile(final String appCode) throws XMLPropertiesException {
		// A null pattern fails here, before any path is built or stream opened.
		if (_propertiesFilesPathPattern == null) throw new XMLPropertiesException("No se ha establecido el patr\ufffdn para encontrar los ficheros de propiedades. Revisa la documentaci\ufffdn de la clase XMLPropertiesManager.java!"); 
		
		// Obtiene la ruta del fichero properties
		String xmlDocFilePath = StringUtils.replaceString(_propertiesFilesPathPattern, "[entityCode]", appCode);
		
		// xmlDocFilePath is the pattern with [entityCode] replaced by appCode; for example,
		// "/cfg/[entityCode].xml" with "r01" gives "/cfg/r01.xml".
		Logger.getGlobal().finest(new StringBuffer("Cargando los datos del nodo de la aplicacion ").append(appCode)
								 .append(" desde el fichero ").append(xmlDocFilePath).toString());
		
		// Crea un input stream al fichero XML
		java.io.InputStream propsIS = null;
		try {
			// With the classpath loader, a path not starting with "/" resolves relative to this
			// class's package, and a missing resource yields null rather than an exception, hence
			// the null check below. The file loader throws FileNotFoundException instead.
			if (_propsLoader.equalsIgnoreCase(XMLPropertiesManager.CLASSPATH_PROPSLOADER)) {
				propsIS = this.getClass().getResourceAsStream(xmlDocFilePath);
			} else {
				propsIS = new FileInputStream(xmlDocFilePath);
			}
		} catch (java.io.FileNotFoundException fnfEx) {
			Logger.getGlobal().warning(new StringBuffer("Error al obtener el nodo raiz <").append(XMLPropertiesManager.PACKAGE).append(".Properties>").toString());	
			throw new XMLPropertiesException(new StringBuffer("No se encuentra el fichero XML de propiedades: ").append(xmlDocFilePath).append(": ").append(fnfEx.toString()).toString());
		}
		
		if (propsIS == null) throw new XMLPropertiesException(new StringBuffer("No se ha podido obtener un inputStream al fichero de propiedades ").append(xmlDocFilePath)
																.append(" utilizando el propertiesLoader: ").append(_propsLoader)
																.append(" y el patron de propieades ").append(_propertiesFilesPathPattern).toString());
		
		// Obtiene un parser XML
		javax.xml.parsers.DocumentBuilderFactory dfactory =  javax.xml.parsers.DocumentBuilderFactory.newInstance();
		// Without this, a comment could become an element's first child ahead of its text, and
		// getProperty would then return null for that property.
		dfactory.setIgnoringComments(true); // no generar nodos de comentario
		dfactory.setNamespaceAware(true);
		
		try {
			DocumentBuilder documentBuilder = dfactory.newDocumentBuilder();
			
			// [2] parsea el fichero
			Document outDoc = documentBuilder.parse(new InputSource(propsIS));
			
			// [3] Cierra el flujo de entrada
			try { propsIS.close(); } catch (Exception ignore) {/* ignore*/}
			
			// The stream is closed after a successful parse; a failure to close is ignored.
			return outDoc;
		} catch (javax.xml.parsers.ParserConfigurationException pcEx) {
			throw new XMLPropertiesException(new StringBuffer("Error en la configuraci\ufffdn del parser XML: ")
											 .append(pcEx.toString()).toString());
		} catch (org.xml.sax.SAXException saxEx) {
			// Malformed XML surfaces as XMLPropertiesException, which _getAppPropertiesNode logs
			// and turns into a null node.
			throw new XMLPropertiesException(new StringBuffer("Error en el parseo SAX: ")
											 .append(saxEx.toString()).toString());
		} catch (java.io.IOException ioEx) {
			throw new XMLPropertiesException(new StringBuffer("Error en el flujo de entrada al parser: ")
										 	 .append(ioEx.toString()).toString());
		}
	}
	
	public String printDebugInfo() {
		return toString();
	}
	public String getDebugInfo() {
		return toString();
	}
	/**
	 * Serializes the whole merged document, or returns "" before the first load.
	 */
	public String toString() {if (_doc == null) return "";
		return XMLUtils.write(_doc,null);
	}
	public String appConfigToString(final String appCode) { if (appCode == null) return ""; 
		Node appNode = _getAppPropertiesNode(appCode);
		// Loads the application if needed; "Error" marks a failed load.
		return (appNode == null) ? "Error" : XMLUtils.write(appNode,null);
	}
}

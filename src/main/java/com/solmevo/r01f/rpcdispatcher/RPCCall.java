package com.solmevo.r01f.rpcdispatcher;

import com.solmevo.r01f.util.DateUtils;
import com.solmevo.r01f.util.StringUtils;
import com.solmevo.r01f.xmlbuilder.XMLNode;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.DefaultHandler;

/**
 * El objeto RPCCall recoge todos los datos de una llamada RPC
 */
public class RPCCall
  implements Serializable {
	private static final long serialVersionUID = 3896720502737796845L;

	// Variables privadas
	String _module  = null; ///< Modulo
	/**
	 * Null until the first function is added or parsed; callers must handle a null list.
	 */
	List _functionsToCall = null; ///< Funciones a llamar

	/** Constructor por defecto */
	public RPCCall() {
	}

	/**
	 * Constructor
	 * @param inModuleName nombre del modulo remoto a llamar
	 */
	public RPCCall(final String inModuleName) {
		_module = inModuleName;
	}

	/**
	 * Constructor
	 * @param inModuleName nombre del modulo remoto a llamar
	 * @param inThreadName no se utiliza
	 */
	public RPCCall(String inModuleName, String inThreadName) {
		// The second argument is ignored.
		_module = inModuleName;
	}
	/**
	 * Añade una funcion con sus parametros a llamar
	 * @param newFunction a añadir
	 */
	public boolean addFunction(final RPCFunction newFunction) {
		// Lazily created so a call with no functions keeps a null list.
		if (_functionsToCall == null) {
			_functionsToCall = new ArrayList();
		}
		return _functionsToCall.add(newFunction);
	}

	/**
	 *Devuelve la enesima funcion a llamar
	 *@param inIndex
	 */
	public RPCFunction getFunction(final int inIndex) {
		// Returns null when nothing was added; an out of range index on a non-null list throws
		// IndexOutOfBoundsException.
		if (_functionsToCall == null) return null;
		return (RPCFunction) _functionsToCall.get(inIndex);
	}

	/**
	 * Devuelve el conjunto de funciones a llamar
	 */
	public Collection getFunctions() {
		// Returns the internal list itself, so changes made by the caller affect this call.
		if (_functionsToCall == null) {
			return null;
		} else {
			return _functionsToCall;
		}
	}
	/**
	 * Asigna el modulo
	 * @param newModule modulo
	 */
	public void setModule(final String newModule) {
		this._module = newModule;
	}

	/**
	 * Devuelve el nombre del modulo de la llamada remota
	 */
	public String getModule() {
		// Never returns null; an unset module reads as the empty string.
		return (this._module == null) ? "" : this._module;
	}

	// -------------------------------------------------------------------------------
	// Carga del objeto llamada RPC desde un XML
	// -------------------------------------------------------------------------------
	/**
	 * Carga la llamada rpc desde un inputStream XML
	 * @param is strem XML
	 */
	@SuppressWarnings("unchecked")
	public void loadFromXML(final InputStream is) throws SAXException {
		// The document is parsed into this object; parsed functions are appended to any already
		// present.
		try {
			// --[1] SAX 2.0
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// se desactivan las entidades externas
			factory.setFeature("http://xml.org/sax/features/external-general-entities",false);
			// External general and parameter entities are disabled so the document cannot pull in
			// external content.
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities",false);
			SAXParser saxParser = factory.newSAXParser();
			XMLReader xmlReader = saxParser.getXMLReader();
			RPCCallXMLLoader xmlLoader = this.new RPCCallXMLLoader();
			// The loader is also registered as lexical handler so CDATA boundaries can be kept
			// inside XML parameters.
			xmlReader.setProperty("http://xml.org/sax/properties/lexical-handler",xmlLoader);

			saxParser.parse(is, xmlLoader);
		} catch (ParserConfigurationException pcEx) {
			// Configuration and IO failures are rewrapped as SAXException, the only checked
			// exception this method declares.
			throw new SAXException("RPCRegistry:loadFromXML(): Error en la configuraci\ufffdn del parser: " + pcEx.getMessage());
		} catch (IOException ioEx) {
			throw new SAXException("RPCRegistry:loadFromXML(): Error de IO " + ioEx.getMessage());
		}
	}

	/**
	 * Handler de lectura SAX
	 */
	private class RPCCallXMLLoader
	  extends DefaultHandler
	  implements LexicalHandler {
		/**
		 * Holds open element names outside XML parameters; the top is the element whose text is
		 * being collected.
		 */
		private Stack _tagStack = new Stack(); ///< stack de tags en curso
		private RPCFunction _currFunction; ///< Fucion en curso
		private RPCParameter _currParam; ///< Parametro a procesar
		private StringBuffer _chars; ///< Valor parametro
		/**
		 * While true, nested markup is copied as text into _chars instead of being interpreted.
		 */
		private boolean _loadingXMLParam = false; ///< Se esta cargando un parametro XML
		private boolean _inCDATA = false; ///< Se esta dentro de una seccion CDATA


		/**
		 * Inicio del documento
		 */
		@Override
	    public void startDocument() {
		}

		/**
		 * Inicio de elemento
		 */
		@Override
	    public void startElement(String namespaceURI,String lName,String qName,Attributes attrs)
		throws SAXException {
			String eName = lName;
			if ("".equals(eName)) eName = qName;

			// Si hay un parametro en XML se pone directamente en el flujo
			if (_loadingXMLParam) {
				// Inside an XML parameter the start tag is rebuilt with attributes in single
				// quotes, escaped again as they were read.
				if (_chars == null) _chars = new StringBuffer();
				_chars.append("<" + eName);
				for (int i=0;i<attrs.getLength();i++)
					_chars.append(" " + attrs.getQName(i) + "='" + _escape(attrs.getValue(i)).replace("'","&apos;") + "'");
				_chars.append(">");
				return;
			}

			_tagStack.push(eName); //Apila el elemento
			_chars = null;

			// Element names are compared ignoring case.
			if (eName.equalsIgnoreCase("rpcCall")) { // ***** rpcCall ****
					if (attrs != null && attrs.getValue("module") != null)
						RPCCall.this._module = attrs.getValue("module");
			} else if (eName.equalsIgnoreCase("function")) { // ***** function ****
				// The list is created when a function starts, but the function is added only at
				// its end tag.
				if (RPCCall.this._functionsToCall == null)
					RPCCall.this._functionsToCall = new ArrayList();
				_currFunction = new RPCFunction();
				if (attrs != null && attrs.getValue("name") != null)
					_currFunction.setName(attrs.getValue("name"));
			} else if (eName.equalsIgnoreCase("param")) { // ***** param ****
					_currParam = new RPCParameter();
					if (attrs != null) {
						_currParam.setName(attrs.getValue("name"));
						_currParam.setDataType(attrs.getValue("type"));

						// Se comprueba que el tipo de dato sea valido
						// Se podrian añadir mas chequeos para validar el objeto Date
						boolean validDataType = false;
						// The declared type must be one of RPCConstants.DATATYPES; a missing type
						// fails the parse too.
						for (int i = 0; i < RPCConstants.DATATYPES.length; i++) {
							if (RPCConstants.DATATYPES[i].equals(_currParam.getDataType())) validDataType = true;
						}
						// Only the SAXException is controlled by this if; the XML type check below
						// runs for every valid param.
						if (!validDataType) 
							throw new SAXException("RPCCall:loadFromXML(): El tipo de argumento " + _currParam.getDataType() + 
												 " no esta soportado en una llamada RPC, solamente son validos los argumentos " + 
												 "String, Double, Float, Integer, Long, Boolean, Date y XML");
							// Si el tipo de dato es XML (codigo 15) se lee directamente
							if(_currParam.getDataTypeCode() == RPCParameter.DATA_XML)
								_loadingXMLParam = true;
					}
			} // --end param --
		}

		/**
		 * Caracteres
		 * nota: No se maneja el caso de recibir caracteres de distintos nodos.
		 */
		@Override
	    public void characters(char[] buf,int offset,int len) {
			// Text may arrive in several chunks, so it is accumulated until the end tag. Inside an
			// XML parameter, text outside CDATA sections is escaped again, so the parameter stays well-formed XML.
			String s = new String(buf, offset, len);
			if (_loadingXMLParam && !_inCDATA) s = _escape(s);
			if (_chars == null) _chars = new StringBuffer();
			_chars.append(s);
		}

		private String _escape(final String s) {
			return s.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;");
		}
		/**
		 * Fin de un tag
		 */
		@Override
	    public void endElement(String namespaceURI,String sName,String qName)
		throws SAXException {
			// The same element name fallback as in startElement.
			String eName = sName;
			if ("".equals(eName)) eName = qName;

			try {
				// Si hay parametro XML se pasa directamente
				if (_loadingXMLParam && eName.equalsIgnoreCase("param")) {
					_loadingXMLParam = false;
					// An XML parameter with no content at all gets an empty value.
					_currParam.setValue(_chars == null ? "" : _chars.toString());	
					_chars = null; 				
				} else if (_loadingXMLParam) {
					// Nested end tags of an XML parameter are echoed and do not touch the tag
					// stack.
					if (_chars == null) _chars = new StringBuffer();
					_chars.append("</" + eName + ">");
					return;
				} 

				// Se obtiene el elemento actual
				if (_chars != null) {
					String currentTag = (String) _tagStack.peek();
					String s = _chars.toString();

					// Se añade la propiedad al objeto
					if (currentTag.equalsIgnoreCase("param"))
						_currParam.setValue(s);
					_chars = null;
				}
			} catch (RPCException xrEx) {
				throw new SAXException("RPCCall:endElement(): Error al establecer el valor del parametro " + xrEx.toString());
			}
			// Runs for every element outside an XML parameter, matching the push in startElement.
			_tagStack.pop();

			if (eName.equalsIgnoreCase("param")) {
				// Assumes the param sits inside a function; a param at top level leaves
				// _currFunction null.
				_currFunction.putParameter(_currParam);
			} else if (eName.equalsIgnoreCase("function")) {
				// Functions are added in document order.
				RPCCall.this._functionsToCall.add(_currFunction);
			}
		}

		/**
		 * Fin del documento
		 */
		@Override
	    public void endDocument() {
		}


		/**
		 * CDATA markers are reinserted so the stored XML keeps its original sections.
		 */
		@Override
	    public void startCDATA() {
			// CDATA en parametros tipo XML
			_inCDATA = true;
			if (_loadingXMLParam) {
				if (_chars == null) _chars = new StringBuffer();
				_chars.append("<![CDATA[");
			}
		}
		@Override
	    public void endCDATA() {
			// CDATA en parametros tipo XML
			_inCDATA = false;
			if (_loadingXMLParam)
				_chars.append("]]>");
		}

		@Override
	    public void comment(final char[] ch,int start,int length) {
		}

		@Override
	    public void startEntity(final String name) {
		}
		@Override
	    public void endEntity(final String name) {
		}
		@Override
	    public void endDTD() {
		}
		@Override
	    public void startDTD(final String name,final String publicId,final String systemId) {
		}
	} // END RPCCallXMLLoader Handler

	// -------------------------------------------------------------------------------
	// Visualizacion de resultado de la llamada RPC
	// -------------------------------------------------------------------------------
	/**
	 * Devuelve el JavaScript que instancia un objeto de este tipo
	 */
	public String getJavaScript() {
		StringBuffer sb = new StringBuffer();
		// The JavaScript variable name comes from the module name, for example module "pagos"
		// gives "rpcCallPagos".
		String rpcCallVar = "rpcCall" + StringUtils.capitalizeFirstLetter(_module);

		sb.append("var ");
		sb.append(rpcCallVar);
		sb.append(" = new RPC(");
		// A null module is written as the JavaScript literal null; any other value is quoted
		// without escaping.
		sb.append(_module != null ? "'" + _module + "'" : "null");
		sb.append(");\r\n");
		
		// Funciones
		if (_functionsToCall != null) {
			RPCFunction currFunc = null;
			Iterator it = _functionsToCall.iterator();
			while (it.hasNext()) {
				currFunc = (RPCFunction)it.next();
				// Each function script is expected to define a variable "f" plus the capitalised
				// name, which is then added to the call.
				sb.append(currFunc.getJavaScript());
				sb.append(rpcCallVar);
				sb.append(".addFunction(f");
				sb.append(StringUtils.capitalizeFirstLetter(currFunc.getName()));
				sb.append(");\r\n");
			}
		}		

		return sb.toString();
		
	}	

	/**
	 * Devuelve un XMLNode
	 */
	XMLNode getXMLNode() {
		XMLNode callNode = new XMLNode("rpcCall");
		callNode.addAttribute("module",_module);

		if (_functionsToCall != null) {
			Iterator it = _functionsToCall.iterator();
			while (it.hasNext()) callNode.addSubNode( ((RPCFunction) it.next()).getXMLNode());
		}
		return callNode;
	}

	/**
	 * Devuelve en formato XML
	 */
	public String toXML() {
		return getXMLNode().toString();
	}

	/**
	 * Compone el string de llamada según URLEncoded
	 * @return La cadena formadad
	 */
	public String toURLEncodedString(){
		// Only the initial buffer capacity; longer strings still grow the buffer.
		StringBuffer str = new StringBuffer(572);
		int i = 0;
		
		// A null module is written as "module=null".
		str.append("module="+_module);
		if((_functionsToCall == null) || (_functionsToCall.size() < 1))
			return str.toString();
		
		
		//sacamos la funcion
		RPCFunction function = (RPCFunction)_functionsToCall.get(0);
		//nos apuntamos el nombre de la funcion
		str.append("&function=");
		str.append(function.getName());
		if(function.getParameters() != null){
			//apuntamos el parametro en cuestion;
			i = 1;
			// Parameters are numbered from 1 in the iteration order of the map returned by
			// getParameters().
			for (Iterator it = function.getParameters().values().iterator();it.hasNext();) {
				RPCParameter param = (RPCParameter)it.next();
				str.append("&param");
				str.append(i);	
				str.append("=");
				// codigo 14: fecha (los valores se codifican para la url)
				if (param.getDataTypeCode() == RPCParameter.DATA_DATE)
					str.append(URLEncoder.encode(DateUtils.getDateFormated((Date)param.getValue(),RPCConstants.DATE_SERIALIZE_FORMAT),StandardCharsets.UTF_8));
				else
					str.append(URLEncoder.encode(param.getValue().toString(),StandardCharsets.UTF_8));
				i++;
			}				
		}
		return str.toString();
	}

	/**
	 * Devuelve los datos como string
	 */
	public String toString() {
		String strOut = "Llamada RPC:\r\n";
		if (_module != null)
			strOut += "Modulo: " + _module + "\r\n";

		if (_functionsToCall != null) {
			strOut += "Funciones:\r\n";

			RPCFunction currFunc = null;
			Iterator it = _functionsToCall.iterator();
			while (it.hasNext()) {
				currFunc = (RPCFunction)it.next();
				strOut += currFunc.toString() + "\r\n";
			}
		}

		return strOut;
	}
} // END RPCCall CLASS

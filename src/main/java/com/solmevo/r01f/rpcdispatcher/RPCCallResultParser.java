/*
 * SAX handler that parses an RPC result document inside its constructor, so the public fields are
 * filled once construction returns. It takes the numeric code attribute and the text of dataType.
 * Everything inside returnValue, including nested tags, attributes and CDATA markers, is copied as
 * raw text into resultValue. getRPCCallResult and composeDebugInfo then read those fields.
 */
package com.solmevo.r01f.rpcdispatcher;

import java.io.IOException;
import java.io.InputStream;
import java.util.Stack;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.DefaultHandler;

public class RPCCallResultParser
  extends DefaultHandler
  implements LexicalHandler {

	/**
	 * This stays -1 when no dataType element appears, and resultValue stays null when there is no
	 * returnValue.
	 */
	public int resultTypeCode = -1;
	public String resultType = null;
	public StringBuffer resultValue = null;

	public RPCCallResultParser(InputStream newIs)
	  throws SAXException {
		try {
			// --[1] SAX 2.0
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// se desactivan las entidades externas
			factory.setFeature("http://xml.org/sax/features/external-general-entities",false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities",false);
			SAXParser saxParser = factory.newSAXParser();
			XMLReader xmlReader = saxParser.getXMLReader();
			// The handler is also registered as the lexical handler, so startCDATA and endCDATA
			// are called and CDATA sections can be rebuilt.
			xmlReader.setProperty("http://xml.org/sax/properties/lexical-handler",this);
			saxParser.parse(newIs, this);
		} catch (ParserConfigurationException pcEx) {
			throw new SAXException("Error en la configuraci\ufffdn del parser: " + pcEx.getMessage());
		} catch (IOException ioEx) {
			throw new SAXException("Error de IO " + ioEx.getMessage());
		}

	}

	public RPCCallResult getRPCCallResult(){
		RPCCallResult outResult = new RPCCallResult();
		outResult.setResutlType(resultTypeCode);
		// This requires that a returnValue element was parsed; otherwise resultValue is null and
		// toString throws NullPointerException.
		outResult.setResult(resultValue.toString());
		return outResult;
	}
	
	public String composeDebugInfo() {
		StringBuffer sb = new StringBuffer(100);
		sb.append("<rpcCallResult>");
		sb.append("\r\n\t<dataType code='");
		sb.append(resultTypeCode);
		sb.append("'>");
		sb.append(resultType);
		sb.append("</dataType>");
		sb.append("\r\n\t<returnValue>");
		// A null buffer appends the text "null" here rather than failing.
		sb.append(resultValue);
		sb.append("\r\n\t</returnValue>");
		sb.append("\r\n</rpcCallResult>\r\n");
		return sb.toString();
	}

	/**
	 * Only elements outside returnValue are pushed. Nested tags inside it are written as text and
	 * never touch the stack.
	 */
	private Stack tagStack = new Stack();
	private boolean loadingResult = false;

	/**
	 * Inicio del documento
	 */
	@Override
	public void startDocument() {
	}

	/**
	 * Fin del documento
	 */
	@Override
	public void endDocument() {
	}

	/**
	 * Inicio de elemento
	 */
	@Override
	public void startElement(String namespaceURI,String lName,String qName,Attributes attrs) {
		String eName = lName;
		if ("".equals(eName))
			eName = qName;

		// Inside returnValue, a nested start tag is rebuilt with its attributes in single quotes,
		// and values are copied as read.
		if (loadingResult) {
			resultValue.append("<" + eName);
			if (attrs != null) {
				for (int i = 0; i < attrs.getLength(); i++) {
					resultValue.append(" " + attrs.getQName(i) + "='");
					resultValue.append(attrs.getValue(i) + "'");
				}
			}
			resultValue.append(">");
			return;
		}

		tagStack.push(eName); // Apila el elemento

		if (eName.equals("dataType") && attrs != null) {
			String resultTypeStr = attrs.getValue("code");
			// NumberFormatException results if the code attribute is missing or not an integer.
			resultTypeCode = Integer.parseInt(resultTypeStr);
		} else if (eName.equals("returnValue")) {
			loadingResult = true;
			// A fresh buffer is created, so a second returnValue element replaces the first one's
			// content.
			resultValue = new StringBuffer();
		}
	}

	/**
	 * Caracteres
	 */
	@Override
	public void characters(char[] buf,int offset,int len) {
		String s = new String(buf, offset, len);

		// Se obtiene el elemento actual
		String currentTag = (String) tagStack.peek();

		if (currentTag.equals("dataType")) {
			if (resultType == null) {
				resultType = new String(s);
			} else {
				// Text may arrive in several chunks; they are joined, for example "Str" and "ing"
				// give "String".
				resultType += s;
			}
		} else if (currentTag.equals("returnValue")) {
			resultValue.append(s);
		}
	}

	/**
	 * Fin de un tag
	 */
	@Override
	public void endElement(String namespaceURI,String sName,String qName) {
		String eName = sName;
		if ("".equals(eName))
			eName = qName;

		// Only these two elements are popped, so after either one closes the top of the stack is
		// its enclosing element, whose text is ignored.
		if (eName.equals("dataType")) {
			tagStack.pop();
		} else if (eName.equals("returnValue")) {
			loadingResult = false;
			tagStack.pop();
		} else if (loadingResult) {
			// End tags are rebuilt only while inside returnValue.
			resultValue.append("</" + eName + ">");
		}
	}

	@Override
	public void startCDATA() {
		// The CDATA markers are written back so the value keeps its sections, and the text between
		// them arrives through characters.
		if (loadingResult) {
			resultValue.append("<![CDATA[");
		}
	}

	@Override
	public void endCDATA() {
		if (loadingResult) {
			resultValue.append("]]>");
		}
	}

	/**
	 * Comments, entities and DTD events are ignored and add nothing to the result.
	 */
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
}

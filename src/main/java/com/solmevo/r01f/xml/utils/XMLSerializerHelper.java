package com.solmevo.r01f.xml.utils;

import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Node;

/**
 * Serializa nodos DOM a texto XML (con la declaracion XML delante)
 */
public final class XMLSerializerHelper {
	/**
	 * @param encoding la codificacion de la declaracion XML; si es nula, UTF-8
	 */
	public static String getOuterXML(final Node node,final String encoding) throws TransformerException {
		// A new Transformer is built on every call because Transformer instances must not be
		// shared between threads.
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		// A null encoding falls back to UTF-8. Since output goes to a String, the value only
		// changes the XML declaration and which characters get escaped.
		transformer.setOutputProperty(OutputKeys.ENCODING,encoding != null ? encoding : "UTF-8");
		StringWriter sw = new StringWriter();
		transformer.transform(new DOMSource(node),new StreamResult(sw));
		return sw.toString();
	}
}

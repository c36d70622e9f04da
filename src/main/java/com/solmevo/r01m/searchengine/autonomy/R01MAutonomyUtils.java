package com.solmevo.r01m.searchengine.autonomy;

import com.solmevo.r01m.objects.searchengine.query.R01MQueryObject;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Llamadas HTTP al servidor autonomy (propiedad url del performer, ej: http://127.0.0.1:9000/)
 * y lectura de sus respuestas xml
 */
public class R01MAutonomyUtils {
	/**
	 * Ejecuta una query (action=Query)
	 * @param props propiedades del performer (url del servidor)
	 * @param qry la query (sin uso: la query ya va en queryURL)
	 * @param queryURL parametros de la query
	 * @param returnMetaData si se devuelven los campos del documento de cada resultado
	 * @param timeOutMillis timeout de la conexion (0 = sin timeout)
	 * @return el numero total de resultados y los resultados
	 */
	public static R01MAutonomyQueryResponseWrapper executeQuery(final Properties props,final R01MQueryObject qry,
																final String queryURL,final boolean returnMetaData,
																final int timeOutMillis) throws IOException {
		// The action goes before the caller's parameters, and the whole string is encoded together
		// in _call.
		Document doc = _call(props,"action=Query&" + queryURL,timeOutMillis);
		NodeList totalHits = doc.getElementsByTagName("autn:totalhits");
		List hits = new ArrayList();
		NodeList hitNodes = doc.getElementsByTagName("autn:hit");
		// Hits are collected in document order from anywhere in the response, one map per
		// autn:hit.
		for (int i = 0; i < hitNodes.getLength(); i++) {
			Map hit = new HashMap();
			_addChildValues((Element)hitNodes.item(i),"",hit,returnMetaData);
			hits.add(hit);
		}
		// Without autn:totalhits the total falls back to this response's hit count. A non-numeric
		// total throws NumberFormatException.
		return new R01MAutonomyQueryResponseWrapper(totalHits.getLength() > 0 ? Integer.parseInt(totalHits.item(0).getTextContent().trim()) : hits.size(),
													hits);
	}
	/**
	 * Cuenta los resultados de una query para cada valor de un campo (action=GetQueryTagValues)
	 * @return Map valor del campo -> numero de resultados (Integer)
	 */
	public static Map executeGuideCount(final Properties props,final R01MQueryObject qry,
										final String queryURL,final String fieldName,
										final int timeOutMillis) {
		try {
			Document doc = _call(props,"action=GetQueryTagValues&DocumentCount=true&FieldName=" + fieldName + "&" + queryURL,timeOutMillis);
			Map outCounts = new HashMap();
			NodeList values = doc.getElementsByTagName("autn:value");
			for (int i = 0; i < values.getLength(); i++) {
				Element value = (Element)values.item(i);
				// A repeated value text overwrites the earlier count. A missing count attribute
				// reads as "" and throws NumberFormatException, which is not caught here.
				outCounts.put(value.getTextContent().trim(),Integer.valueOf(value.getAttribute("count").trim()));
			}
			return outCounts;
		} catch (IOException ioEx) {
			// Only I/O and autonomy errors end up here. They are printed and turned into null, so
			// callers must handle a null map.
			ioEx.printStackTrace(System.out);
			return null;
		}
	}
	
///////////////////////////////////////////////////////////////////////////////////////////////
// PRIVADOS
///////////////////////////////////////////////////////////////////////////////////////////////
	private static Document _call(final Properties props,final String params,final int timeOutMillis) throws IOException {
		String url = props != null ? props.getProperty("url") : null;
		if (url == null) throw new IOException("NO se ha configurado la propiedad url (servidor autonomy) del performer");
		// The url property and the parameters are joined with nothing between them, so the
		// configured url must already end with the separator the server expects.
		URLConnection conx = new URL(url + _encode(params)).openConnection();
		conx.setConnectTimeout(timeOutMillis);
		conx.setReadTimeout(timeOutMillis);
		InputStream is = conx.getInputStream();
		Document doc = null;
		try {
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);
		} catch (Exception ex) {
			throw new IOException("Respuesta de autonomy no valida: " + ex.getMessage(),ex);
		} finally {
			// Closed in finally so that a parse failure does not leave the stream open.
			is.close();
		}
		// una respuesta de error de autonomy (response ERROR) no es una respuesta sin resultados
		NodeList response = doc.getElementsByTagName("response");
		// Only the first response element is checked. A document with no response element is
		// treated as success.
		if (response.getLength() > 0 && !response.item(0).getTextContent().trim().equals("SUCCESS")) {
			NodeList error = doc.getElementsByTagName("errorstring");
			throw new IOException("Error de autonomy: " + (error.getLength() > 0 ? error.item(0).getTextContent() : response.item(0).getTextContent()));
		}
		return doc;
	}
	/**
	 * Codifica (UTF-8 %XX) los caracteres que no pueden ir en una URL; se dejan los separadores de los parametros 
	 * (&amp; = +) y los %XX que ya trae la query (el query builder codifica &amp; y # en los valores)
	 */
	private static String _encode(final String params) throws IOException {
		StringBuffer outParams = new StringBuffer(params.length() + 50);
		for (int i = 0; i < params.length(); i++) {
			char c = params.charAt(i);
			// Letters, digits and these separators pass through, so the & = + structure of the
			// query survives encoding.
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || "&=+-_.~*:,;/()!$'@".indexOf(c) >= 0
			 || (c == '%' && i + 2 < params.length() && Character.digit(params.charAt(i+1),16) >= 0 && Character.digit(params.charAt(i+2),16) >= 0)) {
				outParams.append(c);
			} else {
				// Each char is encoded on its own, e.g. ñ becomes %C3%B1. A space would come back
				// as +, which is left as a separator, so it is rewritten to %20.
				outParams.append(URLEncoder.encode(String.valueOf(c),"UTF-8").replace("+","%20"));
			}
		}
		return outParams.toString();
	}
	/**
	 * Pone en el Map los valores de los elementos hoja bajo el elemento: los campos del documento (autn:content) 
	 * con su path bajo autn:content (ej: DOCUMENT/contentName, la forma de autonomy.resultSetCol) y solo si se piden 
	 * los metaDatos; el resto con el nombre del elemento sin el prefijo autn:
	 */
	private static void _addChildValues(final Element el,final String path,final Map values,final boolean returnMetaData) {
		NodeList children = el.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			// Text, whitespace and comment nodes are skipped, so only elements yield values.
			if (children.item(i).getNodeType() != Node.ELEMENT_NODE) continue;
			Element child = (Element)children.item(i);
			// Document fields are left out entirely unless metadata is requested.
			if (child.getTagName().equals("autn:content") && !returnMetaData) continue;
			// An element with element descendants is walked into, and its own text is not stored.
			if (child.getElementsByTagName("*").getLength() > 0) {
				// autn:content resets the path so that fields are keyed relative to it, e.g.
				// DOCUMENT/contentName. Other parents add their tag and a slash.
				_addChildValues(child,child.getTagName().equals("autn:content") ? "" : path + child.getTagName() + "/",values,returnMetaData);
			} else {
				// Only leaves with an empty path lose the autn: prefix (autn:score becomes score).
				// This includes direct children of autn:content. A key that repeats, from any
				// level, overwrites the earlier value.
				values.put(path.length() > 0 ? path + child.getTagName() : child.getTagName().replace("autn:",""),child.getTextContent());
			}
		}
	}
}

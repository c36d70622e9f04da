/*
 * Helpers around W3C DOM: serializing a document or node to a string, testing for text nodes, and
 * reformatting an XML string by parsing it into a DOM and writing it back. getTagFormatedXML is
 * the main path: it fixes up the declaration, parses with comments dropped and external entity
 * loading disabled, then calls write, which hands off to XMLSerializerHelper, and trims the
 * serializer's declaration off the result. Parse failures surface as TransformerException, while
 * write reports serializer failures as a returned message string. main prints the reformatted form
 * of a sample payment request.
 */
package com.solmevo.r01f.xml.utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public final class XMLUtils {
	/**
	 * A null document gives null; otherwise only the root element is serialized, so nodes outside
	 * it, such as top-level comments or processing instructions, are left out.
	 */
	public static String write(final Document doc,
			   				   final String xmlEncoding) {
		if (doc == null) return null;
		return XMLUtils.write(doc.getDocumentElement(),xmlEncoding);
	}
	public static String write(final Node beginNode,
							   final String xmlEncoding) {
		// Serializer failures do not propagate: the method returns a message text instead, so
		// callers cannot tell an error apart from real output without inspecting the string.
		if (beginNode == null) return null;
		try {
			return XMLSerializerHelper.getOuterXML(beginNode,xmlEncoding);
		} catch (TransformerException tEx) {
			return "Error al pasar el nodo DOM a String XML: " + tEx.toString();
		}
	}
	/**
	 * Only plain text and CDATA sections count; null and every other node type give false.
	 */
	public static boolean isTextNode(final Node n) {
		if (n == null) return false;
		short nodeType = n.getNodeType();
		return  nodeType == Node.CDATA_SECTION_NODE || nodeType == Node.TEXT_NODE; 
	}
	/**
	 * Throws NullPointerException for a null input string. The returned text starts at the root
	 * element's opening tag, with no declaration.
	 */
	public static String getTagFormatedXML(final String nonTagFormatedXML,final String xmlEncoding) throws TransformerException {
		Document doc = null;
		DocumentBuilderFactory dfactory = DocumentBuilderFactory.newInstance();
		dfactory.setIgnoringComments(true);
		String _nonTagFormatedXML = nonTagFormatedXML;
		// When that exact declaration is found, its length in characters is cut from the front, so
		// it is expected at the very start of the string; it is re-added below in the same form.
		if (_nonTagFormatedXML.indexOf("<?xml version='1.0' encoding='ISO-8859-1'?>") > -1) {
			_nonTagFormatedXML = _nonTagFormatedXML.substring("<?xml version='1.0' encoding='ISO-8859-1'?>".length());
		}
		// Namespace awareness lets prefixed names such as those in the sample documents parse with
		// their namespaces resolved.
		dfactory.setNamespaceAware(true);    
		try {
			// Do not resolve external entities or external DTDs
			dfactory.setFeature("http://xml.org/sax/features/external-general-entities",false);
			// setFeature throws ParserConfigurationException when the parser does not support a
			// feature; that is caught below and rethrown as TransformerException.
			dfactory.setFeature("http://xml.org/sax/features/external-parameter-entities",false);
			dfactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",false);
			// The fixed ISO-8859-1 declaration is prepended; the text is read as characters, so the
			// declared encoding is not used to decode it and non-ASCII characters are kept.
			InputSource is = new InputSource(new StringReader("<?xml version='1.0' encoding='ISO-8859-1'?>" + _nonTagFormatedXML));
			doc = dfactory.newDocumentBuilder().parse(is);  
		} catch (ParserConfigurationException pcEx) {
			throw new TransformerException("Error en la configuracin del parser XML: " + pcEx.toString());
		} catch (SAXException saxEx) {
			throw new TransformerException("Error en el parseo SAX: " + saxEx.toString());
		} catch (IOException ioEx) {
			throw new TransformerException("Error en el parseo SAX: " + ioEx.toString());
		}
		// The parse above either sets doc or throws, so doc is never null here.
		String _tagFormatedXML = XMLUtils.write(doc,xmlEncoding);
		// Strip the XML declaration written by the serializer
		String salidaOut = _tagFormatedXML.substring("<?xml version='1.0' encoding='UTF-8'?>".length());
		// After the declaration is cut, anything before the first '<', such as a line break the
		// serializer put after the declaration, is dropped.
		return salidaOut.substring(salidaOut.indexOf("<"));
	}

	/**
	 * Reformats one sample payment request with a null encoding and prints the result and the
	 * elapsed time.
	 */
	public static void main(String[] args) {
		try {
			long t1 = System.currentTimeMillis();
	    	int i = 0;
	    	int testTimes = 1;
	    	// With testTimes = 1 the post-increment check lets the body run exactly once.
	    	while (i++ < testTimes) {
	    		String peticionPagoXML = "<peticionPago><expedienteAsociado></expedienteAsociado><entidadSIPCA></entidadSIPCA><imagenes><imagen id='1'><url><![CDATA[http://www.payments.example/mipago/images/p72EJGVbilingueSmall.gif]]></url></imagen></imagenes><importe>1.11</importe><gastoGV>false</gastoGV><emisor><codigoPostal>010001</codigoPostal><nombreCastellano>Gobierno Vasco - Juventud y Acci\ufffdn Comunitaria</nombreCastellano><nombreEuskera>Eusko Jaurlaritza - Juventud y Acci\ufffdn Comunitaria</nombreEuskera><calle>Calle</calle><municipio>Municipio</municipio><cif>04833001</cif><territorio>Territorio</territorio><codigo>04833001-501</codigo></emisor><descripcion><castellano>Juventud</castellano><euskera>Juventud</euskera></descripcion><presentacion><instance>1</instance><conformidad>true</conformidad><idioma>ES</idioma><entidadesFinancieras><entidadFinanciera def='false' id='2095'/><entidadFinanciera def='false' id='2101'/><entidadFinanciera def='false' id='2097'/></entidadesFinancieras><mediosPago><medioPago def='false' id='02'/></mediosPago></presentacion><exentoPago>false</exentoPago><conceptosPeticionPago><conceptoPeticionPago><ivaRepercutido>false</ivaRepercutido><castellano>Juventud</castellano><tipoIVA>0.0</tipoIVA><importe>1.11</importe><baseImponible>0.0</baseImponible><numeroLinea>1</numeroLinea><euskera>Juventud</euskera></conceptoPeticionPago></conceptosPeticionPago><identificacion>111111</identificacion><modoPago>0</modoPago><referencia>0000000000047</referencia><informarSIPCA>false</informarSIPCA><mensajes><mensaje><castellano>El pago de esta liquidaci\ufffdn se acredita mediante validaci\ufffdn mec\ufffdnica o justificante del ingreso de la Entidad Financiera colaboradora</castellano><euskera>Kitapen honen ordainketa balioztatze mekanikoaren bitartez egiaztatzen da, edota Finantza-erakunde laguntzaileak egindako diru sarreraren ziurtagiriaren bidez</euskera></mensaje></mensajes><aplicacion codigo='p72'><castellano>E_Pasarela de Pagos</castellano><euskera>Pasarela de Pagos</euskera><imagen id='1'><url><![CDATA[http://www.payments.example/mipago/images/p72EJGVbilingueSmall.gif]]></url></imagen><responsable>Jon Doe (ACME)</responsable></aplicacion><fechaLimitePago>11/11/2011</fechaLimitePago><protocolo><urlVuelta><![CDATA[http://www.payments.example]]></urlVuelta><urlValidacion><![CDATA[http://www.payments.example/p72/p72ppaServlet?module=if]]></urlValidacion><pagoID>048330015010000000000047111111111</pagoID><urlResultado><![CDATA[http://www.payments.example/p72/p72ppaServlet?module=if]]></urlResultado></protocolo></peticionPago>";
	    		System.out.println(XMLUtils.getTagFormatedXML(peticionPagoXML,null));
	    	}
	    	long t2 = System.currentTimeMillis();
	    	System.out.println("\r\n\r\nTime Elapsed: " + (t2-t1)/1000 + "sg - " + (t2-t1) + "msg");
	    	
	    } catch(Exception ex) {
	    	ex.printStackTrace();
	    }
	}

}

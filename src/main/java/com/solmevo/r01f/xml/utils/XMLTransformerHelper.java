/*
 * Runs an XSLT stylesheet over an XML stream and writes the result to an output stream, using a
 * JAXP TransformerFactory with external DTD access turned off. applyXSLtoXML wraps the three
 * streams, passes each Properties entry to the stylesheet as a parameter, transforms, and then
 * closes the streams in a finally block, whether or not the transform succeeded. Factory and
 * stylesheet configuration failures are printed to standard output and rethrown as
 * TransformerException. main is a manual timing harness that pushes a fixed search-response
 * document through a stylesheet loaded by path and prints the result.
 */
package com.solmevo.r01f.xml.utils;

import com.solmevo.r01f.file.ResourcesLoader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.xml.XMLConstants;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

public class XMLTransformerHelper {
	
	/**
	 * The method takes ownership of all three streams: it closes xmlIs, xslIs and xmlOut before
	 * returning or throwing, so callers must not reuse them afterwards. A ByteArrayOutputStream
	 * still keeps its bytes after close.
	 */
	public static void applyXSLtoXML(final InputStream xmlIs,
			                          	 final InputStream xslIs,
			                          	 final Properties transformerParams,
			                          	 final OutputStream xmlOut) throws TransformerException {
		// The sources and the result are created outside the try block so the finally block can
		// reach their streams and close them.
		StreamSource xslSrc = new StreamSource(xslIs);
	    StreamSource xmlSrc = new StreamSource(xmlIs);
		StreamResult xmlDst = new StreamResult(xmlOut);
	    
		try {
			// A new factory is looked up on every call and is not cached, so each transform pays
			// the lookup and stylesheet compilation cost.
			TransformerFactory tranformerFactory = TransformerFactory.newInstance();	      	      		
			// Do not resolve external entities or external DTDs
			try {
				// An implementation that does not recognize this attribute throws
				// IllegalArgumentException; the trace is printed and the transform goes ahead
				// without the restriction.
				tranformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD,"");
			} catch(IllegalArgumentException iaEx) {
				iaEx.printStackTrace(System.out);
			}
			// Compiling the stylesheet happens here, so a malformed XSL raises
			// TransformerConfigurationException, which the first catch wraps.
			Transformer transformer = tranformerFactory.newTransformer(xslSrc);
			
			// A null Properties simply means the stylesheet receives no parameters.
			if (transformerParams != null) {
				for (Iterator it = transformerParams.entrySet().iterator(); it.hasNext();) {
					Map.Entry me = (Map.Entry)it.next();
					// Keys and values are cast to String, so an entry placed with put() holding a
					// non-String object raises ClassCastException, which this method does not
					// catch.
					transformer.setParameter((String)me.getKey(),(String)me.getValue());
				}	
			}
			
			// A TransformerException thrown during the transform itself is not caught here; it
			// reaches the caller unchanged, after the finally block has closed the streams.
			transformer.transform(xmlSrc,xmlDst);
		} catch(TransformerConfigurationException tfCfgEx) {
			tfCfgEx.printStackTrace(System.out);
			// Wrapping keeps the original exception as the cause, so callers only need to handle
			// TransformerException.
			throw new TransformerException(tfCfgEx);
		} catch(TransformerFactoryConfigurationError tfCfgErr) {
			tfCfgErr.printStackTrace(System.out);
			// The factory lookup error is an Error, not an Exception; it is turned into the
			// checked TransformerException so callers get a single failure type.
			throw new TransformerException(tfCfgErr);
		} finally {
			try {
				// Streams are closed in the order xml, xsl, output; if one close throws, the
				// remaining streams in this block are skipped and the exception is only printed.
				if (xmlSrc != null && xmlSrc.getInputStream() != null) xmlSrc.getInputStream().close();
				if (xslSrc != null && xslSrc.getInputStream() != null) xslSrc.getInputStream().close();
				if (xmlDst != null && xmlDst.getOutputStream() != null) {
					// Flushing before close pushes any buffered output to the destination.
					xmlDst.getOutputStream().flush();
					xmlDst.getOutputStream().close();
				}
			} catch(Exception ex) {
				ex.printStackTrace(System.out);
			}
		}
    }
	
	/**
	 * Runs the transform testTimes times and prints each output plus the total time.
	 */
	public static void main(String[] args) {
		try {
			long t1 = System.currentTimeMillis();
	    	int i = 0;
	    	int testTimes = 1;
	    	// Because of the post-increment, with testTimes = 1 the test i++ < 1 passes once (i =
	    	// 0) and fails the next time (i = 1), so the body runs exactly once.
	    	while (i++ < testTimes) {
				String xslDecorator = "D:/tools/workspaces/r01/r01hClasses/html/AVComun/SearchResult/xsl/r01gFullTextSearchResult.xsl";
				 String xml = "<?xml version='1.0' encoding='ISO-8859-1' ?><autnresponse xmlns:autn='http://schemas.autonomy.com/aci/'><action>QUERY</action><response>SUCCESS</response><responsedata><autn:numhits>10</autn:numhits><autn:totalhits>632</autn:totalhits><autn:hit><autn:reference>/.iwmnt/euskadi/main/r01_ehu_des/WORKAREA/wr01_ehu1/memoria/memoria_profesorado/es_mem_prof/adjuntos/Memoria_Academica_Curso_2004-05.pdf</autn:reference>   <autn:section>9</autn:section>  <autn:weight>88.15</autn:weight>        <autn:links>GOBIERNO</autn:links>   <autn:database>gestion_euskadi_db</autn:database>       <autn:title>Memoria 2004-2005</autn:title></autn:hit><autn:hit>     <autn:reference>/.iwmnt/euskadi/main/r01_ehu_des/WORKAREA/wr01_ehu1/organo/ccqss_organos_gobierno/es_organos/organos_de_gobierno.html</autn:reference>      <autn:section>0</autn:section>  <autn:weight>83.82</autn:weight>        <autn:links>GOBIERNO</autn:links>   <autn:database>gestion_euskadi_db</autn:database>       <autn:title>\ufffdRGANOS DE GOBIERNO El Gobierno de la Facultad en cuanto ...</autn:title></autn:hit><autn:hit>  <autn:reference>/.iwmnt/euskadi/main/r01_ehu_des/WORKAREA/wr01_ehu1/normativa/vg_consejosocial_reglamento_re/eu_regla/adjuntos/LOU21dic2001.pdf</autn:reference>    <autn:section>20</autn:section> <autn:weight>83.82</autn:weight>    <autn:links>GOBIERNO</autn:links>       <autn:database>gestion_euskadi_db</autn:database>       <autn:title>Page 1 463 El Pleno del Congreso de los Diputados, ...</autn:title></autn:hit><autn:hit>        <autn:reference>/.iwmnt/euskadi/main/r01_ehu_des/WORKAREA/wr01_ehu1/normativa/vg_consejosocial_reglamento_re/es_regla/adjuntos/LOU21dic2001.pdf</autn:reference>    <autn:section>20</autn:section>     <autn:weight>83.82</autn:weight>        <autn:links>GOBIERNO</autn:links>       <autn:database>gestion_euskadi_db</autn:database>   <autn:title>Page 1 463 El Pleno del Congreso de los Diputados, ...</autn:title></autn:hit><autn:hit>    <autn:reference>/.iwmnt/euskadi/main/r01_ehu_des/WORKAREA/wr01_ehu1/memoria/memoria_profesorado/es_mem_prof/adjuntos/Memoria_Academica_Curso_2004-05.pdf</autn:reference>       <autn:section>8</autn:section>  <autn:weight>82.29</autn:weight>        <autn:links>GOBIERNO</autn:links>   <autn:database>gestion_euskadi_db</autn:database>       <autn:title>Memoria 2004-2005</autn:title></autn:hit><autn:hit> <autn:reference>http://www.contents.example/contenidos/contratacion/k282006/eu_k282006/adjuntos/PLEGU TEKNIKOA ERDERAZ.doc</autn:reference>  <autn:section>3</autn:section>  <autn:weight>80.89</autn:weight>        <autn:links>GOBIERNO</autn:links>       <autn:database>euskadi_db</autn:database>   <autn:title>Lehiaketa Publikoa, esparru sozioekonomiko pribatuko jarduera-eremuetan ohikoak diren euskarazko eta elebidun testu eta agiri-dokumentuen banku telematikoa sortzeko.</autn:title></autn:hit><autn:hit> <autn:reference>http://www.contents.example/contenidos/contratacion/km_2006_080/eu_2006_080/adjuntos/PBT.DOC</autn:reference>    <autn:section>3</autn:section>      <autn:weight>80.89</autn:weight>        <autn:links>GOBIERNO</autn:links>       <autn:database>euskadi_db</autn:database>   <autn:title>Bilboko Bizkaia Plaza eraikinean segurtasun eta kontrol-sistemak eskuratu eta instalatzea</autn:title></autn:hit><autn:hit>     <autn:reference>http://www.contents.example/contenidos/contratacion/13a_06_mejoracalidad_aire/eu_15035/adjuntos/tecnicas13a_06.doc</autn:reference>      <autn:section>4</autn:section>  <autn:weight>80.89</autn:weight>        <autn:links>GOBIERNO</autn:links>   <autn:database>euskadi_db</autn:database>       <autn:title>PLIEGO DE PRESCRIPCIONES T\ufffdCNICAS PARA LA ELABORACI\ufffdN DE PLANES DE ...</autn:title></autn:hit><autn:hit>        <autn:reference>http://www.contents.example/contenidos/contratacion/13a_06_mejoracalidad_aire/es_15035/adjuntos/tecnicas13a_06.doc</autn:reference>      <autn:section>4</autn:section>  <autn:weight>80.89</autn:weight>    <autn:links>GOBIERNO</autn:links>       <autn:database>euskadi_db</autn:database>       <autn:title>PLIEGO DE PRESCRIPCIONES T\ufffdCNICAS PARA LA ELABORACI\ufffdN DE PLANES DE ...</autn:title></autn:hit><autn:hit>        <autn:reference>/.iwmnt/euskadi/main/r01_ehu_des/WORKAREA/wr01_ehu1/informacion/vg_consejosocial_presentacion_/es_presen/presen_orga.html</autn:reference>  <autn:section>0</autn:section>      <autn:weight>80.89</autn:weight>        <autn:links>GOBIERNO</autn:links>       <autn:database>gestion_euskadi_db</autn:database>   <autn:title>\ufffdRGANOS DE GOBIERNO RECTOR CONSEJO DE DIRECCI\ufffdN JUNTA DE GOBIERNO ...</autn:title></autn:hit><autn:warning>The language type provided has not been set in configuration, and so the default will have been used</autn:warning><autn:warning>At least one of the fields on which a combine operation has been requested does not exist</autn:warning></responsedata></autnresponse>";
					Properties props = new Properties();
					props.setProperty("contentsPageUrl","/url de la pagina/");
					props.setProperty("language","es");
					props.setProperty("queryText","gobierno");
					
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					// The XML string is turned into bytes with the platform default charset before
					// being handed over as the input stream.
					XMLTransformerHelper.applyXSLtoXML(new ByteArrayInputStream(xml.getBytes()),
														  ResourcesLoader.getResourceFileAsStream(xslDecorator),
														  props,
														  out);
					System.out.println(new String(out.toByteArray()));
				}
			
		    long t2 = System.currentTimeMillis();
		    // The first figure uses integer division, so 2500 ms prints as "2sg - 2500msg".
		    System.out.println("\r\n\r\nTime Elapsed: " + (t2-t1)/1000 + "sg - " + (t2-t1) + "msg");
		    } catch(Exception ex) {
		      ex.printStackTrace();
		    }
	}

}

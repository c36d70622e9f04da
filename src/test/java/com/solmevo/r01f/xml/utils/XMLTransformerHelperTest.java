/*
 * Applies an XSL read from a stream to an XML stream, passing Properties entries as stylesheet
 * parameters and writing the transform result to an output stream.
 */
package com.solmevo.r01f.xml.utils;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Properties;

import org.junit.Test;

public class XMLTransformerHelperTest {

	@Test
	public void xslAppliedWithParams() throws Exception {
		String xsl = "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
				   + "<xsl:output method='text'/><xsl:param name='lang'/>"
				   + "<xsl:template match='/'><xsl:value-of select='$lang'/>:<xsl:for-each select='//hit'><xsl:value-of select='.'/>;</xsl:for-each></xsl:template>"
				   + "</xsl:stylesheet>";
		// Each property reaches the stylesheet as the xsl:param of the same name, so $lang reads
		// es.
		Properties params = new Properties();
		params.setProperty("lang","es");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		XMLTransformerHelper.applyXSLtoXML(new ByteArrayInputStream("<r><hit>a</hit><hit>b</hit></r>".getBytes()),
										   new ByteArrayInputStream(xsl.getBytes()),params,out);
		// The text output writes lang, a colon, then each hit followed by a semicolon: es, then a;
		// and b;.
		assertEquals("es:a;b;",out.toString());
	}
}

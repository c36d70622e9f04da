/*
 * Checks that the web.xml register generator, given a tree of JSP files under html, prints a
 * servlet entry and a mapping for both pages, with CRLF-tab separated lines.
 */
package com.solmevo.r01f.servlet;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JspRegisterGeneratorTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void printsTheWebXmlEntries() throws Exception {
		File webApp = tmp.getRoot();
		tmp.newFolder("html","sub");
		tmp.newFile("html/index.jsp");
		tmp.newFile("html/sub/detalle.jsp");
		// The third argument is the web folder, which the url-pattern drops (html/index.jsp maps
		// to /index.jsp), while a page in a subfolder gets the folder prefixed to its servlet
		// name, as in subdetalle.
		String xml = new JspRegisterGenerator().generateJspRegisterTagsAsString(webApp + "/html/",webApp + "/","html");
		assertTrue(xml,xml.contains("<servlet-name>subdetalle</servlet-name>\r\n\t<jsp-file>/html/sub/detalle.jsp</jsp-file>"));
		assertTrue(xml,xml.contains("<servlet-name>index</servlet-name>\r\n\t<url-pattern>/index.jsp</url-pattern>"));
	}
}

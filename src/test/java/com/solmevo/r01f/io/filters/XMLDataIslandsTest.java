package com.solmevo.r01f.io.filters;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.util.Collections;

import org.junit.Test;

public class XMLDataIslandsTest {

	@Test
	public void dataIslandsFoundAndReplaced() throws Exception {
		String html = "<p>a</p><!--@@@<xml id='d1'><x/></xml>@@@--><p>b</p>";
		assertArrayEquals(new String[] {"<xml id='d1'><x/></xml>"},
						  new XMLDataIslandsInHTMLParser().findXMLDataIslandsInDocument(new StringReader(html)));
		// a block that is never closed passes through as text, and a later block is still found
		StringBuilder text = new StringBuilder("<!--@@@ ");
		for (int i = 0; i < 9000; i++) text.append('x');
		assertArrayEquals(new String[] {"<xml id='d2'/>"},
						  new XMLDataIslandsInHTMLParser().findXMLDataIslandsInDocument(new StringReader(text + "<!--@@@<xml id='d2'/>@@@-->")));

		XMLDataIslandsInHTMLReplacer replacer = new XMLDataIslandsInHTMLReplacer(Collections.singletonMap("d1","<y a='$1'/>"));
		assertEquals(1,replacer.replaceXMLDataIslandsInDocument(new StringReader("<p>a</p><!--@@<xml id='d1'><x/></xml>@@--><p>b</p>")));
		assertEquals("<p>a</p><!--@@<xml id='d1'><y a='$1'/></xml>@@--><p>b</p>",replacer.getReplacedDocument());
	}

	@Test
	public void blocksKeptWhole() throws Exception {
		XMLDataIslandsInHTMLReplacer replacer = new XMLDataIslandsInHTMLReplacer(Collections.singletonMap("d1","<n/>"));
		// un bloque que no es un xml data-island conserva su contenido
		replacer.replaceXMLDataIslandsInDocument(new StringReader("a<!--@@ nota @@-->b"));
		assertEquals("a<!--@@ nota @@-->b",replacer.getReplacedDocument());
		// un bloque de mas de 255 caracteres que cruza el final del buffer de lectura (8000)
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 7700; i++) sb.append('x');
		String content = sb.substring(0,400);
		assertEquals(1,replacer.replaceXMLDataIslandsInDocument(new StringReader(sb + "<!--@@<xml id='d1'>" + content + "</xml>@@-->z")));
		assertEquals(sb + "<!--@@<xml id='d1'><n/></xml>@@-->z",replacer.getReplacedDocument());
	}
}

package com.solmevo.r01f.util;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.util.Properties;

import org.junit.Test;

public class TextCustomizerTest {

	@Test
	public void variablesAndIfBlocks() throws Exception {
		Properties vars = new Properties();
		vars.setProperty("entorno","des");
		vars.setProperty("host","localhost");
		// 'pro|pre' lists alternatives. des matches neither, so only the != block stays, without
		// its comment markers.
		String text = "<a>$[host]$</a><!--#if{$entorno$=='pro|pre'}<b/>#endif--><!--#if{$entorno$!='pro'}<c>$[host]$</c>#endif-->";
		assertEquals("<a>localhost</a><c>localhost</c>",new TextCustomizer().customize(new StringReader(text),vars));
		// los IF que no se cumplen se mantienen si asi se pide; las variables sin valor quedan como estaban
		assertEquals("$[otra]$<!--#if{$entorno$=='pro'}x#endif-->",
					 new TextCustomizer(true).customize(new StringReader("$[otra]$<!--#if{$entorno$=='pro'}x#endif-->"),vars));
	}
}

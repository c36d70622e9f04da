/*
 * Reads properties of the r01ftest app from its classpath XML: templates filled with arguments,
 * ints, lists by path, existence checks and defaults, then literals per language from its text
 * file.
 */
package com.solmevo.r01f.xmlproperties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/**
 * Propiedades de la aplicacion de pruebas r01ftest (classpath: /r01ftest/r01ftest.properties.xml)
 * y sus literales (/r01ftest/r01ftest.text.xml)
 */
public class XMLPropertiesTest {

	@Test
	public void propertiesReadFromTheAppFile() {
		// The arguments fill the saludo template in order, Ana first and then 3.
		assertEquals("Hola Ana, tienes 3 mensajes",XMLProperties.customize("r01ftest","saludo",new String[] {"Ana","3"}));
		assertEquals(42,XMLProperties.getInt("r01ftest","num"));
		assertEquals(Arrays.asList("a","b"),XMLProperties.getPropertyList("r01ftest","lista/elemento"));
		assertTrue(XMLProperties.existProperty("r01ftest","log/handler"));
		assertFalse(XMLProperties.existProperty("r01ftest","noExiste"));
		assertEquals("x",XMLProperties.get("r01ftest","noExiste","x"));
	}

	@Test
	public void literalsByLanguage() {
		// el mismo patron que usa el arranque (pom: start.sysprops)
		System.setProperty("EJIE_LITS_PATTERN","/[entityCode]/[entityCode].text.xml");
		assertEquals("Bilaketa",new XMLLiterals("r01ftest","eu").get("busqueda/cabecera"));
		assertEquals("Los criterios 'x' no dieron resultados",
					 new XMLLiterals("r01ftest","es").customize("busqueda/cabecera/sinResultados",new String[] {"'x'"}));
		// A language with no literals gives an empty string rather than null.
		assertEquals("",new XMLLiterals("r01ftest","fr").get("busqueda/cabecera"));
	}
}

/*
 * Round-trips objects through XOManager and XOMarshaller: a TestObj mapped by the resource mapping
 * file, whole arrays, and a Date member whose mapping carries a format. Each case writes XML and
 * then reads it back, or compares the written text.
 */
package com.solmevo.r01f.xml.marshalling;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class XOManagerTest {

	@Test
	public void roundTripFromMappingFile() throws Exception {
		TestObj obj = new TestObj();
		obj.member1 = "Hola";
		obj.member2 = 1000L;
		obj.member3 = new String[] {"1","2","3"};
		obj.member4 = "<properties><value>1</value></properties>";

		// The mapping is a classpath resource path; getXML and getObject both take it, so the same
		// file drives writing and reading.
		String xml = XOManager.getXML("/r01ftest/r01ftestXOMap.xml",obj);
		// Either quote style is accepted, since only the attribute value matters.
		assertTrue(xml,xml.contains("member1='Hola'") || xml.contains("member1=\"Hola\""));
		TestObj back = (TestObj)XOManager.getObject("/r01ftest/r01ftestXOMap.xml",xml);
		assertEquals("Hola",back.member1);
		assertEquals(1000L,back.member2);
		assertArrayEquals(new Object[] {"1","2","3"},back.member3);
		// Whitespace is stripped because member4 holds embedded XML whose layout may change on the
		// way back.
		assertTrue(back.member4,back.member4.replaceAll("\\s","").contains("<value>1</value>"));
		// a whole array, empty or with a null first slot
		assertEquals("<array dataType='java.lang.String'/>",XOManager.getXML("/r01ftest/r01ftestXOMap.xml",new String[0]));
		// The null slot writes no element, so only "2" appears.
		assertEquals("<array dataType='java.lang.String'><element>2</element></array>",
					 XOManager.getXML("/r01ftest/r01ftestXOMap.xml",new String[] {null,"2"}));
	}

	/** Fecha con formato de la definicion de tipo: se lee con el formato entero (con su ultimo caracter) */
	public static class Fecha {
		public Date fecha;
	}
	@Test
	public void dateReadWithTheWholeFormat() throws Exception {
		// The mapping is given inline; the nested class is named with its '$' form inside the
		// package.
		XOMarshaller m = new XOMarshaller("<classes><class name='XOManagerTest$Fecha' package='com.solmevo.r01f.xml.marshalling' fromElement='f' useAccessors='false'>"
										+ "<member name='fecha' dataType='Date(dd/MM/yyyy hh:mm a)' fromAttribute='fecha'/></class></classes>");
		Fecha f = new Fecha();
		// A 24-hour value is used on purpose: written with the 'hh:mm a' pattern it becomes 03:30
		// plus an am/pm marker.
		f.fecha = new SimpleDateFormat("dd/MM/yyyy HH:mm").parse("12/12/2026 15:30");
		Fecha back = (Fecha)m.getObject(m.getXML(f));
		// The values are equal only if the final 'a' of the pattern is used when reading; without
		// it, 03:30 would be read as a morning time.
		assertEquals(f.fecha,back.fecha);
	}
}

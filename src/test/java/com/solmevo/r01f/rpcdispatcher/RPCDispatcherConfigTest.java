/*
 * Loads an rpcDispatcherConfig document through RPCDispatcherConfigLoader and checks the token
 * flag, the reload password, and each module's executor and error page. It then parses an XML
 * rpcCall into typed parameters. Finally it writes the call back with toXML, loads it again, and
 * checks that the afternoon date keeps its value.
 */
package com.solmevo.r01f.rpcdispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;

/**
 * Carga de la configuracion del dispatcher y parseo de las llamadas RPC XML
 */
public class RPCDispatcherConfigTest {

	@Test
	public void configLoaderReadsModules() throws Exception {
		// The default attribute of modules names the module whose executor
		// getDefaultExecutorClassName returns; whitespace between elements is not part of any
		// value.
		RPCDispatcherConfig cfg = new RPCDispatcherConfigLoader().load(
				"<rpcDispatcherConfig>\n\t<usesToken>true</usesToken>\n\t<reloadPassword>pwd</reloadPassword>\n" +
				"\t<modules default='busqueda'>\n" +
				"\t\t<module>\n\t\t\t<name>busqueda</name>\n\t\t\t<executor>a.Exec</executor>\n\t\t</module>\n" +
				"\t\t<module><name>otro</name><executor>b.Exec</executor><errorPage>/jsp/error.jsp?a=1&amp;b=2</errorPage></module>\n" +
				"\t</modules>\n</rpcDispatcherConfig>");
		assertTrue(cfg.usesToken);
		assertEquals("pwd",cfg.reloadPassword);
		assertEquals("a.Exec",cfg.getDefaultExecutorClassName());
		assertEquals("b.Exec",cfg.getModuleExecutor("otro"));
		// The &amp; in the config text becomes a plain & in errorPage.
		assertEquals("/jsp/error.jsp?a=1&b=2",((RPCModule)cfg.modules.get("otro")).errorPage);
		assertNull(((RPCModule)cfg.modules.get("busqueda")).errorPage);
		// An unknown module gives null rather than an error.
		assertNull(cfg.getModuleExecutor("noExiste"));
	}

	@Test
	public void xmlCallParsing() throws Exception {
		RPCCall call = new RPCCall();
		// Parameter types are given by name as String, int, Date and XML. A date is
		// day/month/year-hour:minute:second:millis, and hour 13 is read as 13.
		call.loadFromXML(new ByteArrayInputStream(("<rpcCall module='test'><function name='f'>" +
				"<param name='s' type='String'>hola</param>" +
				"<param name='n' type='int'>7</param>" +
				"<param name='d' type='Date'>05/03/2024-13:36:10:250</param>" +
				"<param name='x' type='XML'><p a='1 &amp; 2'>Jose &amp; Ana &lt;3</p></param>" +
				"</function></rpcCall>").getBytes("ISO-8859-1")));
		assertEquals("test",call.getModule());
		RPCFunction f = call.getFunction(0);
		assertEquals("f",f.getName());
		assertEquals(String.class,f.getParameterTypesArray()[0]);
		assertEquals(int.class,f.getParameterTypesArray()[1]);
		assertEquals(Date.class,f.getParameterTypesArray()[2]);
		// An int parameter comes back boxed as an Integer.
		assertEquals(new Integer(7),f.getParameterValuesArray()[1]);
		Date afternoon = new GregorianCalendar(2024,Calendar.MARCH,5,13,36,10).getTime();
		// The 250 after the last colon is milliseconds, added to the whole-second time.
		assertEquals(afternoon.getTime() + 250,((Date)f.getParameterValuesArray()[2]).getTime());
		// un parametro XML llega como XML bien formado (con sus entidades)
		assertEquals("<p a='1 &amp; 2'>Jose &amp; Ana &lt;3</p>",f.getParameterValuesArray()[3]);
		
		// una fecha por la tarde se serializa (toXML) y se vuelve a leer sin perder las 12 horas
		RPCCall again = new RPCCall();
		// The toXML output, read again as ISO-8859-1, must give back the same millisecond value,
		// so hour 13 is written as 13 and not 1.
		again.loadFromXML(new ByteArrayInputStream(call.toXML().getBytes("ISO-8859-1")));
		assertEquals(afternoon.getTime() + 250,((Date)again.getFunction(0).getParameterValuesArray()[2]).getTime());
	}
}

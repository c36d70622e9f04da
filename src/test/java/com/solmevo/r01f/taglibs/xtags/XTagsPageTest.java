package com.solmevo.r01f.taglibs.xtags;

import static org.junit.Assert.assertTrue;

import com.solmevo.r01f.TestWebApp;

import org.junit.Test;

/**
 * The xtags through the TLD in the started application: index.jsp renders the rpcForm forms, the tabs,
 * the objects with their form controls and the rpcCall that the second form sends
 */
public class XTagsPageTest {

	@Test
	public void examplePage() throws Exception {
		// Called only so the application is started before the page is requested.
		TestWebApp.baseURL();
		String page = new TestWebApp().request("/index.jsp");
		// The form posts to the application's /r01f context path.
		assertTrue(page.contains("<form name='RpcForm' action='/r01f/rpcForm' method='post'>"));
		assertTrue(page.contains("var oTabsEjemplo = new Tabs('Ejemplo','Busqueda','Persona');"));
		assertTrue(page.contains("<div id=\"persona\">") && page.contains("function getPersonaXML()"));
		// A control's id is the object id and the field name joined by a slash.
		assertTrue(page.contains("<input type=\"text\" id=\"persona/nombre\" name=\"nombre\""));
		assertTrue(page.contains("<option value=\"48\">Bizkaia</option>"));
		assertTrue(page.contains("<iframe name='rpcFrame'") && page.contains("oTestForm.sendRPCCall(rpcCallTest);"));
	}
}

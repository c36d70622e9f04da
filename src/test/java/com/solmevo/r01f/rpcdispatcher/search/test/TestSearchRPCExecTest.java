package com.solmevo.r01f.rpcdispatcher.search.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solmevo.r01f.TestWebApp;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * The search pages of the started application: search, next, page N and previous page through the
 * pages' RPC dispatcher (/rpcForm, with RPCToken); each answer is busqueda.jsp with the search tag;
 * a token already used is refused
 */
public class TestSearchRPCExecTest {

	/**
	 * Posts one call of module busqueda to /rpcForm. searchID is always busqueda01, and extraParam
	 * goes unescaped inside the function element.
	 */
	private static String _call(final TestWebApp client,final String token,final String function,final String extraParam) throws Exception {
		return client.request("/rpcForm","RPCToken",token,"xmlRPC",
							  "<rpcCall module='busqueda'><function name='" + function + "'>" +
							  "<param name='searchID' type='String'>busqueda01</param>" + extraParam + "</function></rpcCall>");
	}
	/**
	 * Each answer carries a new RPCToken in its form. The test fails when the page has none.
	 */
	private static String _token(final String page) {
		Matcher m = Pattern.compile("name='RPCToken' value='([^']*)'").matcher(page);
		assertTrue(m.find());
		return m.group(1);
	}

	@Test
	public void searchPages() throws Exception {
		TestWebApp client = new TestWebApp();
		TestWebApp.baseURL();
		String page = _call(client,_token(client.request("/index.jsp")),"search","<param name='texto' type='String'>1</param>");
		assertTrue(page.contains("Se han encontrado 12 elementos"));
		assertTrue(page.contains("gina 1 de 3") && page.contains("Elemento 13") && page.contains("oSrchBusqueda01.pg(3)"));
		String firstToken = _token(page);
		page = _call(client,firstToken,"buscadorNextPg","");
		// 12 results at 5 per page make 3 pages: 1 to 5, 6 to 10, 11 to 12.
		assertTrue(page.contains("Resultados 6 a 10") && page.contains("Elemento 15"));
		page = _call(client,_token(page),"buscadorPg","<param name='pageNumber' type='int'>3</param>");
		assertTrue(page.contains("Resultados 11 a 12") && page.contains("Elemento 21"));
		page = _call(client,_token(page),"buscadorPrevPg","");
		assertTrue(page.contains("gina 2 de 3"));
		// resubmit con un token ya usado: no se ejecuta
		assertEquals("",_call(client,firstToken,"buscadorNextPg",""));
		// A refused resubmit still answers 200, with an empty body.
		assertEquals(200,client.status);
	}
}

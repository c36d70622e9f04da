package com.solmevo.r01f.businessdelegate.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solmevo.r01f.TestWebApp;
import com.solmevo.r01f.rpcdispatcher.RPCCall;
import com.solmevo.r01f.rpcdispatcher.RPCFunction;
import com.solmevo.r01f.rpcdispatcher.RPCParameter;

import java.util.Date;

import org.junit.Test;

/**
 * The RPCServlet branch of TestAPI against the started application: module 'test' (TestRPCExec) of the
 * RPCDispatcherServlet that web.xml and r01f.properties.xml set up (the config's URL is the README port,
 * so the delegate is made with the test container's URL and the same module and XO map)
 */
public class TestAPITest {

	@Test
	public void rpcServletBranch() throws Exception {
		final String url = TestWebApp.baseURL() + "/rpcDispatcher";
		TestBzd bzd = new TestAPI() {
			TestBzd getBzd() throws Exception {
				return (TestBzd)getRPCServletBzd(TestBzd.class.getName(),url,"test",TestRPCExec.XOMAP_FILE,10000,null,null,null,null);
			}
		}.getBzd();
		assertEquals("Haciendo algo con Master Blaster!!!",bzd.doSomething("Master Blaster!!!"));
		assertEquals("Haciendo algo con null",bzd.doSomething(null));
		assertTrue(Math.abs(bzd.doOtherThings(1234L,12.12,"Hola caracola").getTime() - System.currentTimeMillis()) < 60000);
		TestComplexObj result = bzd.doComplexThings(5,new TestComplexObj("hola",45,"caracola"));
		assertEquals("hola",result.member1);
		assertEquals(225,result.member2);
		try {
			bzd.doSomethingWrong(new Date());
			fail();
		} catch (IllegalArgumentException iaEx) {
			assertTrue(iaEx.getMessage().contains("Algo ha ido mal"));
		}
	}
	/**
	 * GET call to the module and reload of the dispatcher with the reloadPassword of rpcDispatcherConfig
	 */
	@Test
	public void getCallAndReload() throws Exception {
		TestWebApp.baseURL();
		TestWebApp client = new TestWebApp();
		assertTrue(client.request("/rpcDispatcher?module=test&function=doSomething&param1=Ana")
						 .contains("<dataType code='3'>java.lang.String</dataType>\r\n\t<returnValue>Haciendo algo con Ana"));
		RPCCall call = new RPCCall("test");
		RPCFunction function = new RPCFunction("doSomething");
		function.putParameter(new RPCParameter("p","String","Ana & Luis=1"));
		call.addFunction(function);
		assertTrue(client.request("/rpcDispatcher?" + call.toURLEncodedString()).contains("<returnValue>Haciendo algo con Ana & Luis=1<"));
		assertTrue(client.request("/rpcDispatcher?reload=true&password=r01fReload").contains("Servlet RPC Recargado"));
		client.request("/rpcDispatcher?reload=true&password=x");
		assertEquals(500,client.status);
		assertTrue(client.request("/rpcDispatcher").contains("TestRPCExec: doSomething"));
	}
}

package com.solmevo.r01f.rpcdispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solmevo.r01f.TestWebApp;
import com.solmevo.r01f.businessdelegate.BaseAPI;

import java.io.IOException;
import java.util.Date;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.catalina.startup.Tomcat;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * RPCDispatcherServlet (config rpcDispatcherConfig de r01fweb.properties.xml) en un Tomcat embebido,
 * llamado por GET y a traves de un Business Delegate RPCServlet (RPCClient)
 */
public class RPCDispatcherServletTest {
	
	private static Tomcat _tomcat;
	private static String _url;

	/**
	 * Interfaz del Business Delegate que se sirve con el modulo 'test'
	 */
	public interface TestRPCBzd {
		public int sum(int a,int b);
		public boolean isEven(int n);
		public Date addHour(Date date);
	}
	static class TestAPI 
	  extends BaseAPI {
		TestRPCBzd getBzd() throws Exception {
			return (TestRPCBzd)getRPCServletBzd(TestRPCBzd.class.getName(),_url,"test",null,5000,null,null,null,null);
		}
	}

	@BeforeClass
	public static void startDispatcher() throws Exception {
		_tomcat = TestWebApp.tomcat(ctx -> {
			// appCode r01fweb selects the rpcDispatcherConfig the servlet reads.
			Tomcat.addServlet(ctx,"rpc",new RPCDispatcherServlet()).addInitParameter("appCode","r01fweb");
			ctx.addServletMappingDecoded("/rpc","rpc");
			// pagina de error del modulo testErr, en un subdirectorio de la aplicacion
			Tomcat.addServlet(ctx,"error",new HttpServlet() {
				protected void service(final HttpServletRequest req,final HttpServletResponse res) throws IOException {
					// The dispatcher hands the function's exception to the error page in this
					// request attribute.
					res.getWriter().print("error:" + req.getAttribute("com.solmevo.r01f.rpcdispatcher.EXCEPTION").getClass().getName());
				}
			});
			ctx.addServletMappingDecoded("/jsp/error.jsp","error");
		});
		// The connector's actual port is only known after the server has started.
		_url = "http://127.0.0.1:" + _tomcat.getConnector().getLocalPort() + "/rpc";
	}
	@AfterClass
	public static void stopDispatcher() throws Exception {
		// Stopped before it is destroyed.
		_tomcat.stop();
		_tomcat.destroy();
	}

	@Test
	public void getModesAndErrorPage() throws Exception {
		// solo module: metodo service(), el resto de parametros son protocolData (module + function + paramN y
		// sin parametros: TestAPITest en la aplicacion arrancada)
		assertTrue(_get("?module=test&x=1").contains("service:1"));
		// la excepcion de la funcion (no el wrapper de reflection) va a la pagina de error del modulo
		assertEquals("error:java.lang.IllegalArgumentException",_get("?module=testErr&function=fail&param1=x"));
	}

	@Test
	public void businessDelegateOverRPC() throws Exception {
		TestRPCBzd bzd = new TestAPI().getBzd();
		assertEquals(5,bzd.sum(2,3));
		assertTrue(bzd.isEven(4));
		Date d = new Date(1709642170250L);		// una hora cualquiera con milisegundos
		// 3600000 ms is one hour; the milliseconds must survive the RPC round trip.
		assertEquals(d.getTime() + 3600000L,bzd.addHour(d).getTime());
	}
	
	@Test
	public void indentedXMLCall() throws Exception {
		// los espacios y saltos de linea entre elementos no forman parte del valor de los parametros
		String xml = "<rpcCall module='test'>\r\n\t<function name='sum'>\r\n\t\t<param name='a' type='int'>2</param>\r\n"
				   + "\t\t<param name='b' type='int'>3</param>\r\n\t</function>\r\n</rpcCall>";
		String res = new TestWebApp().request(_url,"xmlRPC",xml);
		// 5 is 2 + 3 from the indented call.
		assertTrue(res,res.contains(">5<"));
	}

	private static String _get(final String query) throws IOException {
		// trim drops the whitespace around the response body.
		return new TestWebApp().request(_url + query).trim();
	}
}

/*
 * Starts a JDK HttpServer on a free loopback port. For each request it echoes the method, the
 * request URI, the body and the two authorization headers. The tests use that echo to check how
 * HttpClient encodes parameters for GET and POST, and what HttpRequest sends through a proxy. Both
 * tests share the server through the static fields that startServer sets.
 */
package com.solmevo.r01f.net;

import static org.junit.Assert.assertEquals;

import com.solmevo.r01f.util.StringUtils;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * HttpClient contra un servidor HTTP local que devuelve "metodo uri cuerpo authorization proxyAuthorization"
 */
public class HttpClientTest {
	
	private static HttpServer _server;
	private static String _url;
	
	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the system pick a free port; the real port is read back once the server has
		// started.
		_server = HttpServer.create(new InetSocketAddress("127.0.0.1",0),0);
		_server.createContext("/",exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(),"ISO-8859-1");
			// A missing header prints as null, and an empty body leaves two spaces between the URI
			// and the first header.
			byte[] echo = (exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body + " " + exchange.getRequestHeaders().getFirst("Authorization") + " " + exchange.getRequestHeaders().getFirst("Proxy-Authorization")).getBytes("ISO-8859-1");
			exchange.sendResponseHeaders(200,echo.length);
			try (OutputStream os = exchange.getResponseBody()) { os.write(echo); }
		});
		_server.start();
		_url = "127.0.0.1:" + _server.getAddress().getPort();
	}
	@AfterClass
	public static void stopServer() {
		_server.stop(0);
	}

	@Test
	public void getAndPost() throws Exception {
		Map params = new HashMap();
		params.put("q","año 1");
		HttpClient client = new HttpClient(_url + "/buscar",params);
		client.setConnectionTimeout(5000);
		// The parameter is URL-encoded as ISO-8859-1, so ñ becomes %F1 and the space becomes +.
		// With GET it goes in the query and the body is empty; with POST it is the body.
		assertEquals("GET /buscar?q=a%F1o+1  null null",StringUtils.loadFromStream(client.sendGetHttpCall()));
		assertEquals("POST /buscar q=a%F1o+1 null null",StringUtils.loadFromStream(client.sendPostHttpCall()));
	}

	@Test
	public void requestThroughProxy() throws Exception {
		// el servidor local hace de proxy: recibe la url completa en la linea de peticion y la autorizacion del proxy
		HttpRequest req = new HttpRequest("http://destino.example/x","127.0.0.1",Integer.toString(_server.getAddress().getPort()));
		req.setURIAuthorization("usr","pwd");
		req.setProxyAuthorization("pusr","ppwd");
		// Through a proxy the request line holds the full target URL, and both Authorization and
		// Proxy-Authorization carry Basic credentials.
		assertEquals("GET http://destino.example/x  Basic dXNyOnB3ZA== Basic cHVzcjpwcHdk",StringUtils.loadFromStream(req.sendUsingGet()));
	}
}

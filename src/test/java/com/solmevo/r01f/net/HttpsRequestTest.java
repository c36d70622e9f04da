package com.solmevo.r01f.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

/**
 * HttpsRequest a traves de un proxy HTTP: la conexion SSL va por un tunel CONNECT (SSLTunnelSocketFactory).
 * El proxy local contesta al CONNECT y cierra, asi que el handshake SSL posterior falla
 */
public class HttpsRequestTest {

	@Test
	public void connectTunnelThroughProxy() throws Exception {
		// Loopback only, backlog 1: the proxy thread accepts a single connection.
		final ServerSocket proxy = new ServerSocket(0,1,java.net.InetAddress.getLoopbackAddress());
		final StringBuffer connectRequest = new StringBuffer();
		Thread proxyThread = new Thread(() -> {
			try (Socket s = proxy.accept()) {
				InputStream in = s.getInputStream();
				int c;
				while (connectRequest.indexOf("\r\n\r\n") < 0 && (c = in.read()) >= 0) connectRequest.append((char)c);
				OutputStream out = s.getOutputStream();
				out.write("HTTP/1.0 200 Connection established\r\n\r\n".getBytes("ISO-8859-1"));
				out.flush();
			} catch (IOException ioEx) {
				// el test comprueba lo que haya llegado
			}
		});
		proxyThread.start();
		
		HttpsRequest req = new HttpsRequest("https://destino.example/x","127.0.0.1",Integer.toString(proxy.getLocalPort()));
		req.setProxyAuthorization("usr","pwd");
		try {
			req.sendUsingGet();
			fail();
		} catch (IOException sslEx) {
			// no hay servidor SSL detras del tunel
		}
		// Bounded wait so a stuck proxy thread cannot hang the test.
		proxyThread.join(5000);
		proxy.close();
		// With no port in the https URL the tunnel targets port 443.
		assertTrue(connectRequest.toString().startsWith("CONNECT destino.example:443 HTTP/1.0\r\n"));
		assertTrue(connectRequest.indexOf("Proxy-Authorization: Basic dXNyOnB3ZA==\r\n") > 0);
	}
}

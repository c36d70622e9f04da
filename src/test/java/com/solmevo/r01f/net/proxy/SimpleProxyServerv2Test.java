/*
 * Runs SimpleProxyServerv2 on a daemon thread and sends it a CONNECT request. The test checks the
 * first line of the reply and what the server prints to standard output, which TestWebApp.stdout
 * captures.
 */
package com.solmevo.r01f.net.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solmevo.r01f.TestWebApp;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Socket;

import org.junit.Test;

public class SimpleProxyServerv2Test {
	@Test
	public void answersConnectAndPrintsTheRequestLines() throws Exception {
		final int port = TestWebApp.freePort();
		final String[] reply = new String[1];
		String out = TestWebApp.stdout(() -> {
			Thread server = new Thread(() -> {
				try {
					SimpleProxyServerv2.runServer(port);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			});
			server.setDaemon(true);
			server.start();
			Socket client = null;
			// Tries up to 50 times, 100 ms apart (about five seconds), while the server is not yet
			// listening.
			for (int i = 0; client == null && i < 50; i++) {
				try {
					client = new Socket("127.0.0.1",port);
				} catch (java.net.ConnectException cEx) {
					Thread.sleep(100);
				}
			}
			client.getOutputStream().write("CONNECT a.example:443 HTTP/1.1\r\nHost: a.example:443\r\n\r\n".getBytes());
			reply[0] = new BufferedReader(new InputStreamReader(client.getInputStream())).readLine();
			client.close();		// the request lines are printed before the reply is sent
		});
		assertEquals("HTTP/1.1 200 Connection established",reply[0]);
		// The printed lines use the platform line separator, not the CRLF of the request.
		assertTrue(out,out.startsWith("CONNECT a.example:443 HTTP/1.1" + System.lineSeparator() + "Host: a.example:443"));
	}
}

package com.solmevo.r01f.net.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

public class SimpleProxyServerv2Test {
	@Test
	public void answersConnectAndPrintsTheRequestLines() throws Exception {
		ServerSocket free = new ServerSocket(0);
		final int port = free.getLocalPort();
		free.close();
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out,true));
		Thread server = new Thread(() -> {
			try {
				SimpleProxyServerv2.runServer(port);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		});
		server.setDaemon(true);
		server.start();
		String reply;
		try {
			Socket client = null;
			for (int i = 0; client == null && i < 50; i++) {
				try {
					client = new Socket("127.0.0.1",port);
				} catch (java.net.ConnectException cEx) {
					Thread.sleep(100);
				}
			}
			client.getOutputStream().write("CONNECT a.example:443 HTTP/1.1\r\nHost: a.example:443\r\n\r\n".getBytes());
			reply = new BufferedReader(new InputStreamReader(client.getInputStream())).readLine();
			client.close();
			for (int i = 0; !out.toString().contains("OK!") && i < 50; i++) Thread.sleep(100);
		} finally {
			System.setOut(old);
		}
		assertEquals("HTTP/1.1 200 Connection established",reply);
		assertTrue(out.toString(),out.toString().startsWith("CONNECT a.example:443 HTTP/1.1" + System.lineSeparator() + "Host: a.example:443"));
	}
}

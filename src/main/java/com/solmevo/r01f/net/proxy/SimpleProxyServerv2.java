/*
 * Runs a single-threaded listener that serves one client at a time: it prints the first three
 * lines the client sends, answers with a fixed "200 Connection established" status line, and
 * closes the connection before accepting the next client. Static helpers pull the URI out of a
 * request line, cut a prefix off a string, and fetch a resource through an upstream proxy with
 * HttpRequest or HttpsRequest, printing each response line.
 */
package com.solmevo.r01f.net.proxy;

import com.solmevo.r01f.net.HttpRequest;
import com.solmevo.r01f.net.HttpsRequest;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Servidor HTTP Proxy
 * Se ejecuta en el puerto localport y responde a cada petición con una respuesta fija
 * de conexión establecida.
 */
public class SimpleProxyServerv2
{
	public static void main(String argv[]) throws IOException  {
		try  {
			int localport = 115;

			System.out.println("Starting SAMPLE.PROXY.WEB_SERVER on port " + localport);

			// runServer only leaves by throwing, for instance when the port cannot be bound, and
			// that exception is printed here.
			runServer(localport);
		}
		catch (Exception e)  {
			e.printStackTrace();
		}
	}
	///////////////////////////////////////
	public static void runServer(int localport) throws IOException  {
		// Crear socket de escucha.
		ServerSocket ss = new ServerSocket(localport);
		// Declaraciones previas.
		byte[] request = new byte[1024];
		byte[] reply = new byte[4096];
		while (true)  {
			Socket client = null, server = null;
			try  {
				// Recibir conexión de cliente.
				client = ss.accept();
				final InputStream streamFromClient = client.getInputStream();
				final OutputStream streamToClient = client.getOutputStream();
				BufferedReader in = new BufferedReader(new InputStreamReader(streamFromClient));

				String inputLine = null;

				// Leer y mostrar las primeras líneas de la petición del cliente.
				inputLine = in.readLine();
				System.out.println(inputLine);

				// Only three lines are read. readLine returns null at end of stream, so a short
				// request prints "null", and any further headers stay unread.
				inputLine = in.readLine();
				System.out.println(inputLine);
				inputLine = in.readLine();
				System.out.println(inputLine);

				// Responder al cliente con una respuesta fija de conexión establecida.
				String serverResponseString = "HTTP/1.1 200 Connection established\n\n";
				System.out.println( "-----------------" );
				// The 37-byte response fits in one read of the 4096-byte reply buffer, so the loop
				// writes it in a single pass.
				ByteArrayInputStream serverResponse = new ByteArrayInputStream(serverResponseString.getBytes());
				int bytesRead = 0;
				try {
					while ((bytesRead = serverResponse.read(reply)) != -1) {
						streamToClient.write(reply, 0, bytesRead);
					}
				}
				catch (IOException e) {
					e.printStackTrace();
				};
				serverResponse.close();
				// Closing a socket's output stream also closes the socket, so the client sees end
				// of stream right after the status line.
				streamToClient.close();

				System.out.println( "OK!" );
			}
			catch (IOException e) {
				e.printStackTrace();
			}
			finally {
				// Runs after success or failure, so each client socket is released before the next
				// accept.
				try {
					if (server != null)
						server.close();
					if (client != null)
						client.close();
				}
				catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Drops the first token.length() characters without checking that they match token, so ("GET
	 * /a", "GET ") gives "/a". A token longer than data throws StringIndexOutOfBoundsException.
	 */
	public static String _divide(String data, String token) {
		return data.substring(token.length(), data.length());
	}
	public static String getURI(String getData) {
		 java.util.StringTokenizer st = new java.util.StringTokenizer (getData);
		 st.nextToken(" ");	// método
		 String uriHeader = st.nextToken(" ");
		 // A third token is required, so "GET /x HTTP/1.1" yields "/x" while "GET /x" throws
		 // NoSuchElementException.
		 st.nextToken(" ");		// versión del protocolo
		 return uriHeader;
	}
	public static String _getHTTP_ConProxy(String uri) throws IOException {
		String proxyHost = "proxy.example";
		String proxyPort = "8080";
		HttpRequest req = new HttpRequest(uri,proxyHost,proxyPort);
		req.setProxyAuthorization("PROXY_USER","PROXY_PASSWORD");
		req.setTimeout(200000L);
		InputStream is = req.sendUsingGet();
		BufferedReader in = new BufferedReader(new InputStreamReader(is));
		String inputLine = null;
		String serverResponse = null;
		while ((inputLine = in.readLine()) != null) {
			System.out.println(inputLine);
			// Lines are joined without separators, so "a" then "b" give "ab". An empty response
			// returns null.
			serverResponse = (serverResponse == null) ? inputLine : serverResponse + inputLine;
		}
		in.close();
		return serverResponse;
	}
	public static void _probarHTTPS_ConProxy() throws IOException {
		// Turns on verbose JSSE TLS debug output for the whole JVM.
		System.setProperty("javax.net.debug", "all");
		String uriSecure = "https://pay-test.example/p12jWar/p12jRPCDispatcherServlet/";
		String proxyHost = "proxy.example";
		String proxyPort = "8080";
		HttpsRequest req = new HttpsRequest(uriSecure,proxyHost,proxyPort);
		req.setTimeout(20000L);
		InputStream is = req.sendUsingGet();
		BufferedReader in = new BufferedReader(new InputStreamReader(is));
		String inputLine = null;
		while ((inputLine = in.readLine()) != null) {
			System.out.println(inputLine);
		}
		in.close();
		System.out.println("Fin");
	}
}

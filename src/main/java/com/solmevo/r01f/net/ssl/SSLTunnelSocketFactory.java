package com.solmevo.r01f.net.ssl;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.Base64;

import javax.net.ssl.SSLSocketFactory;

/**
 * SSLSocketFactory que abre un tunel a traves de un proxy HTTP (CONNECT host:puerto) y sobre el
 * establece la conexion SSL con el servidor destino.
 * Los sockets sin conectar (createSocket()) abren el tunel al conectarse, de forma que
 * javax.net.ssl.HttpsURLConnection.setSSLSocketFactory(...) hace pasar la conexion por el proxy
 */
public class SSLTunnelSocketFactory
     extends SSLSocketFactory {
	
	private String _tunnelHost;
	private int _tunnelPort;
	private String _proxyUser;
	private String _proxyPassword;
	private SSLSocketFactory _dfactory;
	
	/**
	 * Constructor
	 * @param proxyHost host del proxy
	 * @param proxyPort puerto del proxy
	 * @param proxyUser usuario del proxy (null si no requiere autenticacion)
	 * @param proxyPassword password del usuario del proxy
	 */
	public SSLTunnelSocketFactory(final String proxyHost,final String proxyPort,
								  final String proxyUser,final String proxyPassword) {
		_tunnelHost = proxyHost;
		// proxyPort must be a decimal number; otherwise NumberFormatException is thrown here.
		_tunnelPort = Integer.parseInt(proxyPort);
		_proxyUser = proxyUser;
		_proxyPassword = proxyPassword;
		// The TLS layer comes from the default factory. This class only supplies the plain socket
		// that runs through the proxy.
		_dfactory = (SSLSocketFactory)SSLSocketFactory.getDefault();
	}
	//--------------------------------------------------------------------------------------------------------------
	//   SOCKETS
	//--------------------------------------------------------------------------------------------------------------
	/**
	 * Socket sin conectar: al conectarlo a un destino se conecta al proxy y abre el tunel al destino
	 */
	public Socket createSocket() throws IOException {
		return new Socket() {
			public void connect(final SocketAddress endpoint,final int timeout) throws IOException {
				// The plain socket connects to the proxy, not to endpoint. The CONNECT handshake
				// then makes it carry bytes to endpoint.
				super.connect(new InetSocketAddress(_tunnelHost,_tunnelPort),timeout);
				// endpoint must be an InetSocketAddress. getHostString keeps an unresolved name,
				// so the proxy does the resolving.
				InetSocketAddress dest = (InetSocketAddress)endpoint;
				_doTunnelHandshake(this,dest.getHostString(),dest.getPort());
			}
		};
	}
	public Socket createSocket(final String host,final int port) throws IOException {
		Socket tunnel = createSocket();
		// An unresolved address avoids a local DNS lookup. connect() without a timeout uses 0,
		// which waits indefinitely, and it opens the tunnel through the overridden connect.
		tunnel.connect(InetSocketAddress.createUnresolved(host,port));
		// With autoClose true, closing the SSL socket also closes the tunnel.
		return _dfactory.createSocket(tunnel,host,port,true);
	}
	/**
	 * Establece la conexion SSL sobre un socket ya conectado (el tunel)
	 */
	public Socket createSocket(final Socket s,final String host,final int port,final boolean autoClose) throws IOException {
		return _dfactory.createSocket(s,host,port,autoClose);
	}
	public Socket createSocket(final String host,final int port,final InetAddress localHost,final int localPort) throws IOException {
		// The local address and port are ignored, because the connection is always made from the
		// socket opened to the proxy.
		return createSocket(host,port);
	}
	public Socket createSocket(final InetAddress host,final int port) throws IOException {
		// getHostName may do a reverse DNS lookup when the address was built from an IP alone.
		return createSocket(host.getHostName(),port);
	}
	public Socket createSocket(final InetAddress address,final int port,final InetAddress localAddress,final int localPort) throws IOException {
		return createSocket(address.getHostName(),port);
	}
	public String[] getDefaultCipherSuites() {
		return _dfactory.getDefaultCipherSuites();
	}
	public String[] getSupportedCipherSuites() {
		return _dfactory.getSupportedCipherSuites();
	}
	//--------------------------------------------------------------------------------------------------------------
	//   PRIVATES
	//--------------------------------------------------------------------------------------------------------------
	/**
	 * Envia el CONNECT al proxy y lee su respuesta (cabeceras incluidas) que debe ser un 200
	 */
	private void _doTunnelHandshake(final Socket tunnel,final String host,final int port) throws IOException {
		// The request line and the Host header both use host:port, for example CONNECT server:443
		// HTTP/1.0.
		StringBuffer msg = new StringBuffer("CONNECT ").append(host).append(":").append(port).append(" HTTP/1.0\r\n")
										.append("Host: ").append(host).append(":").append(port).append("\r\n");
		if (_proxyUser != null) {
			// Basic credentials are user:password encoded as ISO-8859-1 and then Base64. A null
			// password is sent as empty.
			String authString = _proxyUser + ":" + (_proxyPassword != null ? _proxyPassword : "");
			msg.append("Proxy-Authorization: Basic ").append(Base64.getEncoder().encodeToString(authString.getBytes("ISO-8859-1"))).append("\r\n");
		}
		msg.append("\r\n");
		OutputStream out = tunnel.getOutputStream();
		out.write(msg.toString().getBytes("ISO-8859-1"));
		out.flush();
		
		// Leer la respuesta byte a byte hasta la linea en blanco (lo que sigue es ya del tunel)
		InputStream in = tunnel.getInputStream();
		StringBuffer reply = new StringBuffer();
		int c;
		// Reading one byte at a time stops exactly at the blank line, so none of the TLS bytes
		// that follow are consumed. The loop also ends if the proxy closes the connection.
		while (!reply.toString().endsWith("\r\n\r\n") && (c = in.read()) >= 0) {
			reply.append((char)c);
		}
		// Only the status line is checked, for example HTTP/1.1 200 Connection established.
		String replyLine = reply.indexOf("\r\n") >= 0 ? reply.substring(0,reply.indexOf("\r\n")) : reply.toString();
		if (!replyLine.startsWith("HTTP/") || replyLine.indexOf(" 200") < 0) {
			// The socket is closed before failing, so the proxy connection is not left open.
			tunnel.close();
			throw new IOException("No se ha podido abrir el tunel a traves del proxy " + _tunnelHost + ":" + _tunnelPort + " a " + host + ":" + port + ". El proxy ha devuelto \"" + replyLine + "\"");
		}
	}
}

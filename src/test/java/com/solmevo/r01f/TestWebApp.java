package com.solmevo.r01f;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Properties;
import java.util.function.Consumer;

import javax.naming.InitialContext;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomee.embedded.Configuration;
import org.apache.tomee.embedded.Container;

/**
 * The start (pom: exec:exec) inside the test JVM: TomEE embedded with src/main/webapp as /r01f on a free
 * port of 127.0.0.1, started once and shared by the web application's tests; plus a small HTTP client
 * that keeps the session cookie, and the helpers the tests share (free port, JNDI context of the EJBs,
 * a plain Tomcat for one servlet or filter, a tool's standard output).
 */
public class TestWebApp {
	private static String _baseURL;
	private static String _ejbdURL;

	public static synchronized String baseURL() throws Exception {
		if (_baseURL == null) {
			// Set before the container starts so the deployed application sees it.
			System.setProperty("EJIE_LITS_PATTERN","/[entityCode]/[entityCode].text.xml");
			Configuration cfg = new Configuration().randomHttpPort();
			// Random HTTP port on loopback only, so parallel runs don't clash.
			cfg.property("connector.attributes.address","127.0.0.1");
			// the EJB module as the start has it (pom: start.ejbd, start.sysprops): ejbd on a free port, CMP mappings validated
			int ejbdPort = freePort();
			// The service manager starts the network services; of them only ejbd is left enabled.
			cfg.property("openejb.servicemanager.enabled","true");
			cfg.property("openejb.service.manager.class","org.apache.openejb.server.SimpleServiceManager");
			cfg.property("ejbd.disabled","false");
			cfg.property("ejbd.bind","127.0.0.1");
			cfg.property("ejbd.port",String.valueOf(ejbdPort));
			cfg.property("ejbds.disabled","true");
			cfg.property("httpejbd.disabled","true");
			cfg.property("admin.disabled","true");
			// OpenJPA checks the CMP mappings against the schema without changing it.
			cfg.property("openejb.cmp.openjpa.jdbc.SynchronizeMappings","validate");
			_ejbdURL = "ejbd://127.0.0.1:" + ejbdPort;
			Container container = new Container(cfg);
			// The relative path requires running from the project root.
			container.deployClasspathAsWebApp("r01f",new File("src/main/webapp"));
			_baseURL = "http://127.0.0.1:" + cfg.getHttpPort() + "/r01f";
		}
		return _baseURL;
	}
	/**
	 * ejbd URL of the started application's EJBs (RemoteInitialContextFactory's provider URL)
	 */
	public static synchronized String ejbdURL() throws Exception {
		// Starts the application if needed, since _ejbdURL is set only there.
		baseURL();
		return _ejbdURL;
	}
	/**
	 * JNDI context of the started application's EJBs, as a client JVM has it (RemoteInitialContextFactory over ejbd)
	 */
	public static InitialContext ejbContext() throws Exception {
		Properties props = new Properties();
		props.put(javax.naming.Context.INITIAL_CONTEXT_FACTORY,"org.apache.openejb.client.RemoteInitialContextFactory");
		props.put(javax.naming.Context.PROVIDER_URL,ejbdURL());
		return new InitialContext(props);
	}
	public static int freePort() throws IOException {
		// The socket is closed before the number is used, so the port is only known to have been
		// free at that moment.
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}
	/**
	 * A plain Tomcat on a free port of 127.0.0.1 with one root context, set up by the caller, started
	 * (base URL: "http://127.0.0.1:" + tomcat.getConnector().getLocalPort())
	 */
	public static Tomcat tomcat(final Consumer<Context> setUp) throws Exception {
		Tomcat tomcat = new Tomcat();
		tomcat.setBaseDir(Files.createTempDirectory("r01fweb").toString());
		// Port 0 lets the OS pick one; read it from getConnector().getLocalPort() after start.
		tomcat.setPort(0);
		tomcat.getConnector().setProperty("address","127.0.0.1");
		// setUp must register its servlets or filters here, before start.
		setUp.accept(tomcat.addContext("",null));
		tomcat.start();
		return tomcat;
	}
	public interface Run {
		void run() throws Exception;
	}
	/**
	 * What the code prints to System.out while it runs
	 */
	public static String stdout(final Run code) throws Exception {
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Autoflush, so everything printed is in the buffer when it is read.
		System.setOut(new PrintStream(out,true));
		try {
			code.run();
		} finally {
			// Restored even when the code throws.
			System.setOut(old);
		}
		return out.toString();
	}
	//------------------------------------------------------------------------------------------
	// Cliente HTTP con sesion
	//------------------------------------------------------------------------------------------
	public String cookie;
	public int status;
	public String location;

	/**
	 * GET (postData null) or POST of the name/value pairs; returns the body (ISO-8859-1)
	 */
	public String request(final String path,final String... postData) throws IOException {
		// Relative paths need baseURL() to have run first, or the URL begins with "null".
		HttpURLConnection conx = (HttpURLConnection)new URL(path.startsWith("http") ? path : _baseURL + path).openConnection();
		// Redirects are not followed, so tests can read status and location.
		conx.setInstanceFollowRedirects(false);
		if (cookie != null) conx.setRequestProperty("Cookie",cookie);
		if (postData.length > 0) {
			StringBuilder sb = new StringBuilder();
			// Arguments are name,value pairs. Only values are encoded, so ("q","a b") gives
			// "q=a+b". An odd trailing name is ignored.
			for (int i = 0; i + 1 < postData.length; i += 2) {
				sb.append(i > 0 ? "&" : "").append(postData[i]).append('=').append(URLEncoder.encode(postData[i + 1],"ISO-8859-1"));
			}
			conx.setDoOutput(true);
			try (OutputStream os = conx.getOutputStream()) { os.write(sb.toString().getBytes("ISO-8859-1")); }
		}
		status = conx.getResponseCode();
		location = conx.getHeaderField("Location");
		String setCookie = conx.getHeaderField("Set-Cookie");
		// Keeps only name=value of the last Set-Cookie and replaces the previous cookie.
		if (setCookie != null) cookie = setCookie.split(";")[0];
		InputStream is = status < 400 ? conx.getInputStream() : conx.getErrorStream();
		// An error response without a body returns "".
		return is != null ? new String(is.readAllBytes(),"ISO-8859-1") : "";
	}
}

package com.solmevo.r01f;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.tomee.embedded.Configuration;
import org.apache.tomee.embedded.Container;

/**
 * The start (pom: exec:exec) inside the test JVM: TomEE embedded with src/main/webapp as /r01f on a free
 * port of 127.0.0.1, started once and shared by the web application's tests; plus a small HTTP client
 * that keeps the session cookie.
 */
public class TestWebApp {
	private static String _baseURL;
	private static String _ejbdURL;

	public static synchronized String baseURL() throws Exception {
		if (_baseURL == null) {
			System.setProperty("EJIE_LITS_PATTERN","/[entityCode]/[entityCode].text.xml");
			Configuration cfg = new Configuration().randomHttpPort();
			cfg.property("connector.attributes.address","127.0.0.1");
			// the EJB module as the start has it (pom: start.ejbd, start.sysprops): ejbd on a free port, CMP mappings validated
			int ejbdPort;
			try (java.net.ServerSocket s = new java.net.ServerSocket(0)) { ejbdPort = s.getLocalPort(); }
			cfg.property("openejb.servicemanager.enabled","true");
			cfg.property("openejb.service.manager.class","org.apache.openejb.server.SimpleServiceManager");
			cfg.property("ejbd.disabled","false");
			cfg.property("ejbd.bind","127.0.0.1");
			cfg.property("ejbd.port",String.valueOf(ejbdPort));
			cfg.property("ejbds.disabled","true");
			cfg.property("httpejbd.disabled","true");
			cfg.property("admin.disabled","true");
			cfg.property("openejb.cmp.openjpa.jdbc.SynchronizeMappings","validate");
			_ejbdURL = "ejbd://127.0.0.1:" + ejbdPort;
			Container container = new Container(cfg);
			container.deployClasspathAsWebApp("r01f",new File("src/main/webapp"));
			_baseURL = "http://127.0.0.1:" + cfg.getHttpPort() + "/r01f";
		}
		return _baseURL;
	}
	/**
	 * ejbd URL of the started application's EJBs (RemoteInitialContextFactory's provider URL)
	 */
	public static synchronized String ejbdURL() throws Exception {
		baseURL();
		return _ejbdURL;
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
		HttpURLConnection conx = (HttpURLConnection)new URL(path.startsWith("http") ? path : _baseURL + path).openConnection();
		conx.setInstanceFollowRedirects(false);
		if (cookie != null) conx.setRequestProperty("Cookie",cookie);
		if (postData.length > 0) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i + 1 < postData.length; i += 2) {
				sb.append(i > 0 ? "&" : "").append(postData[i]).append('=').append(URLEncoder.encode(postData[i + 1],"ISO-8859-1"));
			}
			conx.setDoOutput(true);
			try (OutputStream os = conx.getOutputStream()) { os.write(sb.toString().getBytes("ISO-8859-1")); }
		}
		status = conx.getResponseCode();
		location = conx.getHeaderField("Location");
		String setCookie = conx.getHeaderField("Set-Cookie");
		if (setCookie != null) cookie = setCookie.split(";")[0];
		InputStream is = status < 400 ? conx.getInputStream() : conx.getErrorStream();
		return is != null ? new String(is.readAllBytes(),"ISO-8859-1") : "";
	}
}

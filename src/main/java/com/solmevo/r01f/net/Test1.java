/*
 * Manual driver for the request classes. main builds a unique, URL-encoded search query and runs
 * only the plain HTTP helper. The other helpers cover HTTPS, proxied HTTP and HTTPS, and a form
 * POST through HttpClient whose proxy settings come from XML properties. Each helper passes the
 * returned stream to _doLog, which prints it line by line.
 */
package com.solmevo.r01f.net;

import com.solmevo.r01f.xmlproperties.XMLProperties;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Manual tests for the HTTP/HTTPS requests.
 */
public class Test1 {
    /**
     *  Filename's separator character.
     */
    private static String _fileSeparator = System.getProperty("file.separator");

    /**
     * Runs a plain HTTP search request without proxy.
     */
    public static void main(final String[] argv) {
        try {
        	// Appending currentTimeMillis makes the query differ on each run; the one-argument
        	// URLEncoder.encode uses the platform default charset and turns "Vasco 1234" into
        	// "Vasco+1234".
        	final String textToFind = URLEncoder.encode("Vasco " + System.currentTimeMillis());
        	final String url = "http://www.euskadi.net/r33-2273x/es/?fullText=" + textToFind + "&r01kLang=es&resultsSource=fullText";
            _test_HTTP_NOProxy(url);
        }
        catch (final Exception ex) {
            ex.printStackTrace();
        }
    }

    private static void _test_HTTP_NOProxy(final String url)
    	throws IOException {
		final HttpRequest req = new HttpRequest(url);
		final InputStream is = req.sendUsingGet();
        _doLog(is);
    }

    private static void _test_HTTPS_NOProxy(final String url)
		throws IOException {
    	// With a null proxy host and port, HttpsRequest.getConnection skips tunnelling and returns
    	// the plain connection.
    	final HttpsRequest req = new HttpsRequest(url,null,null);
    	final InputStream is = req.sendUsingGet();
        _doLog(is);
    }

    private static void _test_HTTP_Proxy(final String url,final String proxyHost,final String proxyPort,final String proxyUser,final String proxyPwd)
		throws IOException {
        final HttpRequest req = new HttpRequest(url,proxyHost,proxyPort);
        // Credentials are set only when both user and password are given; one of them alone is
        // ignored.
        if (proxyUser != null && proxyPwd != null) {
        	req.setProxyAuthorization(proxyUser,proxyPwd);
        }
        // 200 * 1000 = 200000 is passed to setTimeout, ten times the value used in the HTTPS proxy
        // helper.
        req.setTimeout(200 * 1000);
        System.out.println("Hacer conexion. !!!!!!!." );
        final InputStream is = req.sendUsingGet();
        _doLog(is);
    }

    public static void _test_HTTPS_Proxy(final String url,final String proxyHost,final String proxyPort,final String proxyUser,final String proxyPwd)
	throws IOException {
    	System.setProperty("java.net.debug","all");
        // Because a proxy host is given, HttpsRequest.getConnection installs an
        // SSLTunnelSocketFactory on the connection.
        final HttpsRequest req = new HttpsRequest(url,proxyHost,proxyPort);
        req.setTimeout(20 * 1000);
        if (proxyUser != null && proxyPwd != null) {
        	req.setProxyAuthorization(proxyUser,proxyPwd);
        }
        final InputStream is = req.sendUsingGet();
        _doLog(is);
    }


    public static void _testHTTClient()
    	throws IOException {
    	final String urlToPost = "https://www.cajalaboral.com/";
    	System.setProperty("javax.net.debug","all");
    	// Form fields for the POST; HttpClient receives this map together with the URL when it is
    	// constructed.
    	final Map parametersToPost = new HashMap();
    	parametersToPost.put("PN","AON");
    	parametersToPost.put("PE","1");
    	parametersToPost.put("IDIOMA","02");
    	parametersToPost.put("CANAL","I");
    	parametersToPost.put("DEMO","0");
    	parametersToPost.put("ENTORNO","1");

    	final HttpClient httpClient = new HttpClient(urlToPost,parametersToPost);
		String proxyHost = null;
		String proxyPort = null;
		String proxyUsr = null;
		String proxyPwd = null;
    	// The proxy and its credentials are read only when the proxy node exists under the "p12j"
    	// key, and required flags are compared case-insensitively with "true"; the POST is sent
    	// only inside this block, so without the proxy node no request is made.
    	if (XMLProperties.getPropertyNode("p12j","accesoEntidadFinanciera/proxy") != null) {
    		final String proxyRequired = XMLProperties.getProperty("p12j","accesoEntidadFinanciera/proxy/@required");
    		System.out.println("proxyRequired =" + proxyRequired);
			if (proxyRequired.equalsIgnoreCase("true")) {
				System.out.println("Proxy required");
				proxyHost = XMLProperties.getProperty("p12j","accesoEntidadFinanciera/proxy/host");
				proxyPort = XMLProperties.getProperty("p12j","accesoEntidadFinanciera/proxy/port");
				System.out.println("proxyHost:" + proxyHost);
				System.out.println("proxyPort:" + proxyPort);

				httpClient.setProxyHost(proxyHost,proxyPort);
				// Authorization credentials are applied only when their own node exists and its
				// required attribute is true.
				if (XMLProperties.getPropertyNode("p12j","accesoEntidadFinanciera/proxy/authorization") != null) {
					final String authorizationRequired = XMLProperties.getProperty("p12j","accesoEntidadFinanciera/proxy/authorization/@required");
		    		if (authorizationRequired.equalsIgnoreCase("true")) {
		    			System.out.println("Set!!!!");
		    			proxyUsr = XMLProperties.getProperty("p12j","accesoEntidadFinanciera/proxy/authorization/usr");
		    			proxyPwd = XMLProperties.getProperty("p12j","accesoEntidadFinanciera/proxy/authorization/pwd");
		    			httpClient.setProxyAuthorization(proxyUsr,proxyPwd);
					}
				}
			}

	        final InputStream is = httpClient.sendPostHttpCall();
	        _doLog(is);
    	}
    }
    //--------------------------------------------------------------------------------------------------------------
    //   PRIVATES
    //--------------------------------------------------------------------------------------------------------------
    /**
     * Prints the stream contents to standard output
     */
    private static void _doLog(final InputStream is)
    	throws IOException {
    	// A null stream is turned into an IOException here rather than a NullPointerException
    	// further down.
    	if (is == null) throw new IOException("InputStream null!!!");
        // InputStreamReader without a charset decodes with the platform default; closing the
        // reader also closes the given stream.
        final BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        String inputLine = null;
        System.out.println("Connection OK");
        while ((inputLine = reader.readLine()) != null) {
            System.out.println(inputLine);
        }
        reader.close();
        System.out.println("---Fin---");
    }


}

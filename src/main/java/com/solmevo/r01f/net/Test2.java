/*
 * Standalone check of the tunnelling approach without HttpsRequest. main rebuilds a fixed HTTPS
 * URL with a stream handler chosen from java.vendor and installs an SSLTunnelSocketFactory built
 * from the static proxy fields. It then adds a Basic Proxy-Authorization header and prints the
 * response. getURLStreamHandler repeats the vendor-based selection that HttpsRequest uses.
 */
package com.solmevo.r01f.net;

import com.solmevo.r01f.net.ssl.SSLTunnelSocketFactory;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.Properties;

import java.util.Base64;

public class Test2 {
	/**
	 * Static proxy settings that main reads both for the tunnel factory and for the
	 * Proxy-Authorization header.
	 */
	public static String proxyHost = "proxy.example";
    public static String proxyPort = "8080";
    public static String proxyUser = "proxyuser";
    public static String proxyPW   = "<PROXY_PASSWORD>";

    static String	_httpsDefaultClass = "javax.net.ssl.HttpsURLConnection";

	static String	_httpsSunClass = "com.sun.net.ssl.HttpsURLConnection";

	static String	_httpsIBMClass = "com.ibm.net.ssl.HttpsURLConnection";

	/**
	 * Handler class names that getURLStreamHandler instantiates depending on the vendor string.
	 */
	static String	_sunURLHandler = "com.sun.net.ssl.internal.www.protocol.https.Handler";

	static String	_ibmURLHandler = "com.ibm.net.ssl.internal.www.protocol.https.Handler";

    /**
     * Ejemplo de test a una url por https invocando al socket de forma nativa
     */
    public static void main(final String[] args) {
    	try {
    		// javax.net.debug=all makes JSSE print handshake and record details to standard
    		// output.
    		System.setProperty("javax.net.debug","all");
    		final String urlst = "https://net.kutxa.net/";
    		URLStreamHandler streamHandler = null;
            try {
                streamHandler = getURLStreamHandler();
            }
            catch (IOException e) {
            	e.printStackTrace();
                // A failed handler lookup is rethrown as MalformedURLException, which the outer
                // catch prints.
                throw new MalformedURLException(e.getMessage());
            }

            // With a null context the whole string is parsed, and the handler given here replaces
            // the one the JVM would pick for https; a null handler would fall back to that
            // default.
            final URL urlWrapped = new URL(null,urlst,streamHandler);

            final URLConnection urlc = urlWrapped.openConnection();
            System.out.println(urlc.getClass().getName());
			if (proxyHost!= null) {
				// A javax.net.ssl.HttpsURLConnection gets the factory through its setter; any other
				// connection class (the vendor's) through its own setSSLSocketFactory, by reflection.
				if (urlc instanceof HttpsURLConnection) {
					System.out.println("instanceof javax.net.ssl.HttpsURLConnection !!!!!!!!" );
					((HttpsURLConnection) urlc).setSSLSocketFactory(new SSLTunnelSocketFactory(proxyHost,proxyPort,proxyUser,proxyPW));
				}
				else {
					System.out.println("Default!!!!" );
					urlc.getClass().getMethod("setSSLSocketFactory",new Class[] {SSLSocketFactory.class})
								   .invoke(urlc,new Object[] {new SSLTunnelSocketFactory(proxyHost,proxyPort,proxyUser,proxyPW)});
					System.out.println("Otro" );
				}
			}

			// Basic scheme: user and password are joined by a colon and Base64-encoded from the
			// platform default charset bytes, so "a:b" becomes "YTpi".
			final Base64.Encoder encoder = Base64.getEncoder();
			final String authString = proxyUser + ":" + proxyPW;
			final String authStringEncoded = encoder.encodeToString (authString.getBytes());
			urlc.setRequestProperty("Proxy-Authorization", "Basic " + authStringEncoded);

        	// No request body is written and the response is read, so this is a plain GET.
        	urlc.setDoOutput(false);
        	urlc.setDoInput(true);
        	urlc.setUseCaches(true);
        	InputStream is = null;
            // An error while opening the response is printed here instead of ending main.
            try {
            	is = urlc.getInputStream();
            }
            catch (final Exception ex) {
            	System.out.println("ERROR LECTURAA!!");
            	ex.printStackTrace();
            }
            System.out.println("Empezar a Leer!");

        	// Decodes with the platform default charset and prints each line until the end of the
        	// stream.
        	final BufferedReader in = new BufferedReader(new InputStreamReader(is));
            String inputLine = null;
            System.out.println("OK");
            while ((inputLine = in.readLine()) != null) {
              System.out.println(inputLine);
            }
            if (is != null) is.close();
    	}
    	catch (final Exception ex) {
    		System.out.println("Error!");
    		ex.printStackTrace();
    	}
    }

    /**
     * Same vendor-based handler selection as HttpsRequest.getURLStreamHandler: either of the two
     * vendor substrings picks its handler, and any other vendor tries the com.sun handler and gets
     * an unknown-vendor IOException if that class is missing.
     */
    private static URLStreamHandler getURLStreamHandler()
		throws IOException {
		final String szVendor = System.getProperty("java.vendor");
		URLStreamHandler streamHandler = null;
		try {
			if (-1 < szVendor.indexOf("Sun")) {
				return streamHandler = (URLStreamHandler)Class.forName(_sunURLHandler).newInstance();
			}
			else if (-1 < szVendor.indexOf("IBM")) {
				return streamHandler = (URLStreamHandler)Class.forName(_ibmURLHandler).newInstance();
			}
			else {
				try {
					return streamHandler = (URLStreamHandler)Class.forName(_sunURLHandler).newInstance();
				}
				catch (final ClassNotFoundException e) {
					final Properties prop = System.getProperties();
					prop.list(System.err);
					final IOException ioex = new IOException("JAVA VENDOR UNKNOWN!! :" + szVendor);
					throw ioex;
				}
			}
		}
		catch (final InstantiationException e) {
		    throw new IOException(e.getMessage());
		}
		catch (final IllegalAccessException e) {
		    throw new IOException(e.getMessage());
		}
		catch (final ClassNotFoundException e) {
		    throw new IOException(e.getMessage());
		}
	}
}

/*
 * Builds HTTPS connections that can reach the target through a proxy by giving each connection an
 * SSLTunnelSocketFactory made from the proxy host, port, user and password. getConnection opens
 * the connection, works out which HTTPS connection class it is, and calls that class's
 * setSSLSocketFactory by reflection. Those classes and the method are found by name from the
 * static string fields, so the code links even where a vendor class is absent. When neither known
 * class matches, the URL is rebuilt with a handler picked from the java.vendor property, and that
 * new connection is configured instead. _loadStreamHandler separately adjusts JVM-wide protocol
 * handler and security provider settings, guarded by a static flag.
 */
package com.solmevo.r01f.net;

import com.solmevo.r01f.net.ssl.SSLTunnelSocketFactory;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.security.Provider;
import java.security.Security;
import java.util.Properties;

import javax.net.ssl.SSLSocketFactory;

/**
 * HTTPS request that can tunnel SSL through a proxy.
 */
public class HttpsRequest
extends BaseNetRequest {


	/**
	 * Shared by every instance: _loadStreamHandler sets it to true only after a branch succeeds,
	 * and while it stays false each call repeats the work.
	 */
	static boolean _streamHandlerSet = false;

	/**
	 * Class names are kept as strings and resolved with Class.forName, so this class loads even
	 * where a vendor-specific class is missing; a lookup of an absent name yields false or an
	 * IOException instead.
	 */
	static String _httpsDefaultClass = "javax.net.ssl.HttpsURLConnection";

	static String _httpsSunClass = "com.sun.net.ssl.HttpsURLConnection";

	static String _httpsIBMClass = "com.ibm.net.ssl.HttpsURLConnection";

	/**
	 * Handler classes that getURLStreamHandler instantiates to rebuild a URL when the opened
	 * connection matches neither HTTPS connection class tested in getConnection.
	 */
	static String _sunURLHandler = "com.sun.net.ssl.internal.www.protocol.https.Handler";

	static String _ibmURLHandler = "com.ibm.net.ssl.internal.www.protocol.https.Handler";




	/**
	 * Default constructor
	 */
	public HttpsRequest() {
	}

	/**
	 * constructor
	 */
	public HttpsRequest(final String inURLStr)
	throws MalformedURLException  {
		// This goes through the overridden setURL.
		super(inURLStr);
	}

	/**
	 * constructor
	 */
	public HttpsRequest(final String inURLStr,
						final String proxyHost,final String proxyPort)
		throws MalformedURLException {
		super();
		// setURL must run before the proxy fields are assigned. It never depends on the proxy.
		this.setURL(inURLStr);
		// The proxy fields are inherited; getConnection reads proxyHost to decide whether to
		// tunnel, so a null host gives a direct connection.
		this.proxyHost = proxyHost;
		this.proxyPort = proxyPort;
	}

	/**
	 * Sets the target URL using the JDK's HTTPS stream handler (its connections are
	 * javax.net.ssl.HttpsURLConnection).
	 */
	public void setURL(final String inURLStr)
	throws MalformedURLException  {
		// An unknown scheme or a malformed string raises MalformedURLException here, before any
		// connection is attempted.
		this._targetURL = new URL(inURLStr);
	}


	/**
	 * Opens the connection; when a proxy is set, SSL is tunnelled through it.
	 */
	public HttpURLConnection getConnection(final URL url)
	throws IOException  {
		// Opening the connection does not contact the server yet, so a socket factory installed
		// below is still used when the request is sent.
		final URLConnection urlc = url.openConnection();
		// Without a proxy host the connection is returned untouched; the final cast expects an
		// HTTP connection and throws ClassCastException for any other kind.
		if (proxyHost!= null) {
			// Tried first is the platform javax.net.ssl class; isAssignableFrom also matches its
			// subclasses, and the setter is reached by reflection on the named class rather than
			// by a cast.
			if (isHttpsDefaultClassInstance(urlc.getClass())) {
				final Class[] argType = new Class[]   {SSLSocketFactory.class};
				// A new tunnel factory is built for each connection from the inherited proxy host,
				// port, user and password.
				final Object[] argValue = new Object[] {new SSLTunnelSocketFactory(proxyHost,proxyPort,proxyUser,proxyPW)};
				final Method setSSLMethod = getSSLMethodByClassName(_httpsDefaultClass,argType);

				try {
					// Reflection failures such as InvocationTargetException or
					// IllegalArgumentException all become one IOException that carries only the
					// message.
					setSSLMethod.invoke(urlc, argValue);
				}
				catch (Exception e) {
					throw new IOException("Error al establecer SSLTunnelSocketFactory : " + e.getMessage());
				}
			}
			else if (isSunClassInstance(urlc.getClass())) {
				final Class[] argType = new Class[]   {SSLSocketFactory.class};
				final Object[] argValue = new Object[] {new SSLTunnelSocketFactory(proxyHost,proxyPort,proxyUser,proxyPW)};
				final Method setSSLMethod = getSSLMethodByClassName(_httpsSunClass,argType);
				try {
					setSSLMethod.invoke(urlc, argValue);
				}
				catch (Exception e) {
					System.getProperties().list(System.err);
					throw new IOException("Error al establecer SSLTunnelSocketFactory : " + _httpsSunClass + " of " + urlc.getClass().getName() + e.getMessage());
				}
			}
			else {
				// Fallback: the same URL is rebuilt with a handler chosen by vendor, so that the
				// new connection is of a class whose setter getCustomSSLMethod can find.
				final URLStreamHandler streamHandler = getURLStreamHandler();
				// Using the URL's own external form as the spec gives the same address, now bound
				// to the given handler.
				final URL urlWrapped = new URL(url,url.toExternalForm(),streamHandler);
				final URLConnection urlConnWrapped = urlWrapped.openConnection();
				final Class[] argType = new Class[] {SSLSocketFactory.class};
				final Object[] argValue = new Object[] {new SSLTunnelSocketFactory(proxyHost,proxyPort,proxyUser,proxyPW)};
				final Method setSSLMethod = getCustomSSLMethod(argType);

				try {
					setSSLMethod.invoke(urlConnWrapped, argValue);
				}
				catch (Exception e) {
					System.getProperties().list(System.err);
					throw new IOException("Error al establecer SSLTunnelSocketFactory : " + e.getMessage());
				}
				// In this branch the rebuilt connection, not urlc, is handed back.
				return (HttpURLConnection) urlConnWrapped;
			}
		}
		return (HttpURLConnection) urlc;
	}

    /**
     * Adjusts JVM-wide settings: for one vendor it installs a stream handler factory, and on Java
     * 1.2 or later it appends a protocol handler package to java.protocol.handler.pkgs and
     * registers a JSSE provider.
     */
    private void    _loadStreamHandler()
    {
        if (!_streamHandlerSet) {
            _streamHandlerSet = false;
            String szVendor  = System.getProperty("java.vendor");
            String szVersion = System.getProperty("java.version");
            // Only the first three characters of java.version are parsed: "1.8.0_202" gives 1.8,
            // which passes the 1.2 test, and "11.0.2" gives "11.", read as 11.0.
            Double dVersion  = new Double(szVersion.substring(0, 3));

            if (-1 < szVendor.indexOf("Microsoft")) {
                try {
                    final ClassLoader cl     = Thread.currentThread().getContextClassLoader();
                    Class             clsFactory  = cl.loadClass("com.ms.net.wininet.WininetStreamHandlerFactory");
                    if (null != clsFactory) {
                        // URL.setURLStreamHandlerFactory can be set only once per JVM and throws
                        // an Error if a factory is already defined.
                        URL.setURLStreamHandlerFactory((URLStreamHandlerFactory) clsFactory.newInstance());
                    }
                    _streamHandlerSet = true;
                }
                catch (ClassNotFoundException  cfe) {}
                catch (InstantiationException  instEx) {}
                catch (IllegalAccessException  illAccEx) {}
                catch (Exception               ex) {}
            }
            else if (1.2 <= dVersion) {
                final String JSSE_HANDLER = "com.sun.net.ssl.internal.www.protocol";
                final String WLS_HANDLER  = "weblogic.net";
                // The alternative package is chosen when that system property is present; in that
                // case the method returns right after updating the handler list, without
                // registering a provider.
                final String handler      = (null != System.getProperty("weblogic.class.path")) ? WLS_HANDLER : JSSE_HANDLER;
                final Properties sysProps = System.getProperties();
                String handlerValue  = sysProps.getProperty("java.protocol.handler.pkgs");

                if (handlerValue == null)                    handlerValue = handler;
                else if (handlerValue.indexOf(handler) == -1) handlerValue += "|" + handler;

                sysProps.put("java.protocol.handler.pkgs", handlerValue);
                // sysProps is the live system property object, so the put above already takes
                // effect; setProperties hands the same object back.
                System.setProperties(sysProps);

                if (handler.equals(WLS_HANDLER)) return;  // Aislamos el caso de Weblogic

                try {
                    final ClassLoader cl    = Thread.currentThread().getContextClassLoader();
                    Class             clsFactory = cl.loadClass("com.sun.net.ssl.internal.ssl.Provider");
                    if (null != clsFactory) {
                        // The provider is added only when none named SunJSSE is registered, so
                        // repeated calls add no duplicates.
                        if (null == Security.getProvider("SunJSSE")) Security.addProvider((Provider) clsFactory.newInstance());
                    }
                    _streamHandlerSet = true;
                }
                catch (ClassNotFoundException  cfe)    { throw new RuntimeException("No se ha podido cargar el Stream Handler de J2EE, verifica que la clase com.sun.net.ssl.internal.ssl.Provider esta accesible en el classpath" + cfe.getMessage()); }
                catch (InstantiationException  instEx) { throw new RuntimeException("No se puede instanciar el Stream Handler SSL de de J2EE: " + instEx.getMessage());  }
                catch (IllegalAccessException  illAccEx) { throw new RuntimeException("Aceso ilegal al Stream Handler SSL de J2EE: " + illAccEx.getMessage()); }
                catch (Exception               ex)       { throw new RuntimeException("Error: " + ex.getMessage());                                           }
            }
        }
    }
	//--------------------------------------------------------------------------------------------------------------
	//   PRIVATES
	//--------------------------------------------------------------------------------------------------------------

	private boolean isHttpsDefaultClassInstance(final Class classInstance) {
		// True when the class is the named connection class or a subclass of it; false when the
		// named class cannot be loaded in this JVM.
		try {
			final Class httpsDefaultClass = Class.forName(_httpsDefaultClass);
			return httpsDefaultClass.isAssignableFrom(classInstance);
		}
		catch (ClassNotFoundException e) {
			return false;
		}
	}


	/**
	 * Same test as isHttpsDefaultClassInstance, against the com.sun.net.ssl connection class.
	 */
	private boolean isSunClassInstance(final Class classInstance) {
		try {
			final Class httpsDefaultClass = Class.forName(_httpsSunClass);
			return httpsDefaultClass.isAssignableFrom(classInstance);
		}
		catch (ClassNotFoundException e) {
			return false;
		}
	}

	/**
	 * Same assignability test, against the class name held in _httpsIBMClass.
	 */
	private boolean isIBMClassInstance(final Class classInstance) {
		try {
			final Class httpsDefaultClass = Class.forName(_httpsIBMClass);
			return httpsDefaultClass.isAssignableFrom(classInstance);
		}
		catch (ClassNotFoundException e) {
			return false;
		}
	}

	/**
	 * Looks up the public setSSLSocketFactory(SSLSocketFactory) on the named class; each of the
	 * three lookup failures prints its stack trace and becomes an IOException whose message joins
	 * the class name and the cause.
	 */
	@SuppressWarnings("unchecked")
	private Method getSSLMethodByClassName(final String className,final Class[] argType)
	throws IOException {
		try {
			return Class.forName(className).getMethod("setSSLSocketFactory",argType);
		}
		catch (SecurityException e) {
			e.printStackTrace();
			throw new IOException("getSSLMethodByClassNameclassName:" + className + e.getMessage());
		}
		catch (NoSuchMethodException e) {
			e.printStackTrace();
			throw new IOException("getSSLMethodByClassNameclassName:" + className + e.getMessage());
		}
		catch (ClassNotFoundException e) {
			e.printStackTrace();
			throw new IOException("getSSLMethodByClassNameclassName:" + className + e.getMessage());
		}
	}


	/**
	 * Chooses the class whose setter will be invoked from substrings of java.vendor, falling back
	 * to the com.sun.net.ssl class; if that lookup fails, the IOException is replaced by one
	 * naming the vendor.
	 */
	private Method getCustomSSLMethod(final Class[] argType)
	throws IOException {
		final String szVendor  = System.getProperty("java.vendor");
		URLStreamHandler streamHandler = null;
		try {
			if (-1 < szVendor.indexOf("SUN")) {
				return getSSLMethodByClassName(_httpsSunClass,argType);
			}
			else if (-1 < szVendor.indexOf("IBM")) {
				return getSSLMethodByClassName(_httpsIBMClass,argType);
			}
			else {
				try {
					return getSSLMethodByClassName(_httpsSunClass,argType);
				}
				catch (IOException e) {
					e.printStackTrace();
					final Properties prop = System.getProperties();
					prop.list(System.err);
					final IOException ioex = new IOException("JAVA VENDOR UNKNOWN!! :" + szVendor);
					throw ioex;
				}
			}
		}
		catch (IOException e) {
			throw e;
		}
	}


    /**
     * Instantiates through its no-argument constructor the handler class chosen by substrings of
     * java.vendor; an unmatched vendor tries the com.sun handler, and each reflection failure is
     * reported as an IOException.
     */
    private URLStreamHandler getURLStreamHandler()
    	throws IOException {
    	final String szVendor  = System.getProperty("java.vendor");
        URLStreamHandler streamHandler = null;
        try {
        	if (-1 < szVendor.indexOf("Sun")) {
        		return streamHandler = (URLStreamHandler) Class.forName(_sunURLHandler).newInstance();
			}
			else if (-1 < szVendor.indexOf("IBM")) {
				return streamHandler = (URLStreamHandler) Class.forName(_ibmURLHandler).newInstance();
			}
			else {
				try {
					return streamHandler = (URLStreamHandler) Class.forName(_sunURLHandler).newInstance();
				}
				catch (ClassNotFoundException e) {
					e.printStackTrace();
					final Properties prop = System.getProperties();
					prop.list(System.err);
					final IOException ioex = new IOException("JAVA VENDOR UNKNOWN!! :" + szVendor);
					throw ioex;
				}
			}
        }
        catch (InstantiationException e) {
        	e.printStackTrace();
            throw new IOException(e.getMessage());
        }
        catch (IllegalAccessException e) {
            throw new IOException(e.getMessage());
        }
        catch (ClassNotFoundException e) {
            throw new IOException(e.getMessage());
        }
    }
}

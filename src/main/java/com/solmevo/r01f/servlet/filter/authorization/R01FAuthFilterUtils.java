package com.solmevo.r01f.servlet.filter.authorization;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.reflection.ReflectionException;
import com.solmevo.r01f.reflection.ReflectionUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

/**
 * Helpers used by the authorization filter: URI building, pattern matching, provider creation and
 * target lookup.
 */
public class R01FAuthFilterUtils {
	
	public static String getURI(final ServletRequest request) {
		/* Se obtiene la uri */
		StringBuffer retorno = new StringBuffer();
		HttpServletRequest req = (HttpServletRequest)request;
		// Builds host, then ":port" unless the port is 80, then the request path with no scheme or
		// query. Host "host", port 8080, path "/app/x" gives "host:8080/app/x"; on port 80 it
		// gives "host/app/x".
		retorno.append(req.getServerName())
			  .append((req.getServerPort()==80? "" :":"+req.getServerPort()))	
			  .append(req.getRequestURI());
		return retorno.toString();
	}
	
	/**
	 * The pattern is a regular expression and is compiled again on every call. Patterns must be
	 * written against the host-plus-path form from getURI.
	 */
	public static boolean matches(String uri,String pattern) {
		Pattern compiledPattern = null;
		Matcher matcher = null;
		/* Se compilan al menos una vez los patrones */
	    //se indica "^" y "$" para indicar que el patrón debe COINCIDIR TOTALMENTE con la cadena de entrada
		compiledPattern = Pattern.compile("^"+pattern+"$");
		matcher = compiledPattern.matcher(uri);	
		/* Se mira si contiene la cadena */
		return matcher.find();
	}
	/**
	 * Creates a new instance of the configured auth service class (provider)
	 */
    static Class propertiesClass;
	/**
	 * Throws ReflectionException when provider or its class name is null. Failures inside init are
	 * only logged: the provider is still returned, with its request set and props possibly never
	 * assigned.
	 */
	public static R01FBaseAuthProvider obtainAuthProviderInstance(final R01FAuthCfg.Provider provider,
																  final ServletRequest req) throws ReflectionException {
		R01FBaseAuthProvider outProvider = null;
		if (provider != null && provider.getClassName() != null) {
			R01FLog.to("r01m.security").fine("Instanciando el provider de autorizacion..." + provider.getClassName());
			
			outProvider = (R01FBaseAuthProvider)ReflectionUtils.getObjectInstance(provider.getClassName());
			
			// [1] Pasar el initParams a través del método init si lo hay
			if (provider.getInitParams() != null) {
				try {
					// Looks up a method named "init" that takes a single Properties argument. The
					// Properties class is resolved once and kept in propertiesClass.
					ReflectionUtils.invokeMethod(outProvider,"init",
							new Class[] { propertiesClass == null ?
										  (propertiesClass = classForName("java.util.Properties")) : 
										  propertiesClass
										 },
							new Object[] { provider.getInitParams() });
				} catch (Throwable th) {
					th.printStackTrace(System.out);
					R01FLog.to("r01m.security").severe("NO se ha podido inicializar el provider. Error en la llamada a init: " +
											th.getMessage());
				}	
			}
			// [2] Asociar la request
			outProvider.setRequest(req);
		}
		if (outProvider == null) throw new ReflectionException("No se ha podido obtener una instancia del provider de autorizacion (" + (provider != null ? provider.getClassName() : null) + ")");
		return outProvider;
	}
    /**
     * Devuelve el elemento TargetCfg que encaja en el URI enviado como argumento
     * @param appCfg, la configuracion de autorizacion de la aplicacion
     * @param uri, la uri a establecer
     * @return TargetCfg, el patron de intercepción de la uri
     */
	public static R01FTargetCfg getResourceThatFirstMatches(R01FAuthCfg appCfg,
			    											String uri) {
		if (uri == null) {
			// With a null URI only a pattern that matches "dummy", such as ".*", can be selected.
			uri = "dummy";
			R01FLog.to("r01f.auth").info("La uri suministrada es nula... se toma una uri dummy, as\ufffd que se machear\ufffd unicamente el target con uriPattern * (si lo hay)");
		}
		R01FLog.to("r01f.auth").fine("Intentando casar la URI: " + uri + " con los patrones de uri especificados en el fichero de properties");
		if (appCfg.getTargets() != null) {
			Map.Entry entry = null;
			String pattern = null;
			Set set = appCfg.getTargets().entrySet();
			// The first matching key wins, so where patterns overlap, the iteration order of the
			// targets map decides the result.
			for(final Iterator iter= set.iterator(); iter.hasNext(); ) {				
				entry = (Map.Entry)iter.next();
				pattern = (String)entry.getKey();
				R01FLog.to("r01f.auth").fine("...pattern: " + pattern);
				if (matches(uri,pattern)) {
					R01FLog.to("r01f.auth").fine("pattern: " + pattern + " MATCHES!!!!");
					return (R01FTargetCfg)entry.getValue();
				}
			}
		}
		R01FLog.to("r01f.auth").warning("No se ha encontrado ningun patron para la uri a la que se quiere acceder!!!!");
		// Callers get null when nothing matches, including when no targets are configured.
		return null;	// si no machea con ningún patron...
	}
	static Class classForName(String className)
	{
	    try
	    {
	        return Class.forName(className) ;
	    }
	    catch ( ClassNotFoundException cnfEx )
	    {
	        // The unchecked error is what lets this be called inside the initializer expression in
	        // obtainAuthProviderInstance.
	        throw (NoClassDefFoundError)new NoClassDefFoundError().initCause( cnfEx ) ;
	    }
		catch (Throwable _t)
		{
			throw rethrow(_t);
		}
	} 
	/**
	 * Because of erasure, this throws any Throwable, checked or not, without declaring it. The
	 * RuntimeException return type lets callers write "throw rethrow(t)".
	 */
	private static <T extends Throwable> RuntimeException rethrow( Throwable _t ) throws T { throw (T) _t; } 
}

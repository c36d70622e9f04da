package com.solmevo.r01f.ejb;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.reflection.ReflectionUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Servicio de localización de interfaces de negocio (Facade) J2EE
 *  
 * Un cliente J2EE utiliza las interfaces de la capa de negocio para acceder a los servicios J2EE. 
 * Los clientes deben localizar un interfaz de servicio por su tipo: home locales y home remotos. 
 * Cada tipo se obtiene utilizando un método particular que después se castea al tipo de interfaz apropiado. 
 *  
 * - Para los locales se utiliza:
 *       MiHomeLocal homeLocal = ServiceLocator.getInstance().getLocalHome (JNDI);
 *  
 * - Para los remotos se utiliza:     
 *       MiHomeRemoto homeRemoto = (MiHomeRemoto) PortableRemoteObject.narrow(ServiceLocator.getInstance().getRemoteHome(JNDI),MiHome.class);
 *  
 * 
 * La clase ServiceLocator esta basada en el patron de diseño ServiceLocator:
 *   Es el responsable de localizar los interfaces de J2EE y de buscar los mismos
 *   (lookup). Mejora el rendimiento de las peticiones de esos métodos mediante la 
 * 	 cache y es un único punto de control para las operaciones de búsqueda de estos interfaces
 *   J2EE
 *  
 * Esta clase implementa esta funcionalidad mediante una clase Singleton.
 * 
 * La Estrategia utilizada es la siguiente:
 * 
 * - Se comprueba si existe una entrada para el servicio en la CACHE,
 *     si no existe se intenta buscar el servicio mediante JNDI y se guarda en la CACHE.
 * 
 *  
 */
public class ServiceLocator {
	///////////////////////////////////////////////////////////////////////////////////////////////////
	//  HOLDERS INSTANCIA ÚNICA
	///////////////////////////////////////////////////////////////////////////////////////////////////	    
    /**
     * Clase privada holder para contar con instancia única del ServiceLocator
     */
    private  static final class LocatorSingletonHolder {
        /**
         * Holder idiom: the instance is built on first access to LocatorSingletonHolder. JVM class
         * initialization runs that once, even with concurrent callers.
         */
        static final ServiceLocator instance = new ServiceLocator();
    }

	/**
	 * Prefijo para prevenir colisiones entre las referencias
	 * de los servicios remotos y locales
	 */
	private static final String LOCAL_INTERFACE_PREFIX = "";
	/**
	 * Both prefixes are prepended to every JNDI name in lookups and in cache keys. Changing either
	 * one changes every name looked up and every key stored.
	 */
	private static final String REMOTE_INTERFACE_PREFIX = "";

	// Clave del contexto JNDI por defecto (sin propiedades) en la cache de contextos
	private static final String DEFAULT_JNDI_CONTEXT_URL = "default";

	/**
	 * Referencias a los interfaz home de los servicios en la CACHE 
	 */
	private Map _ejbHomeReferences = null; // Key: String - home

	/**
	 * Singleton holder que contiene el InitialContext del árbol
	 * jndi sin propiedades y aquellos otros
	 */
	private final static class ContextMapSingletonHolder {
		/**
		 * Keyed by the provider url from the properties, or by DEFAULT_JNDI_CONTEXT_URL for the
		 * context built without properties. Entries are never removed.
		 */
		static Map contextMap = new Hashtable(); // Key: String (URL del servidor remoto); Value: Context

		public static Context getContext(final String urlContext) {
			Context c = (Context)contextMap.get(urlContext);
			// Returns null for a url whose context was never built by getInitialContext. The
			// caller receives that null.
			if (c == null) R01FLog.to("r01f.ejb").severe(new StringBuffer().append("El contexto para la url ")
				    										   						  .append(urlContext)
				    										   						  .append(" NO se encuentra en la cache de contextos. \ufffdse ha llamado previamente a getInitialContext?").toString());
			return c;
		}

		public static Context getInitialContext(final Properties props) throws NamingException {
			String factory, url, user, password;

			if (props != null) { // quiere un contexto especifico
				// props must hold factory, url, user and password. A missing key makes toString
				// throw NullPointerException.
				factory = props.get("factory").toString();
				url = props.get("url").toString();
				user = props.get("user").toString();
				password = props.get("password").toString();

				// The cache is keyed by url only. The first context built for a url is reused by
				// later calls with that url, whatever factory or credentials they carry.
				if (contextMap.get(url) == null) {
					Properties h = new Properties();
					h.put(Context.INITIAL_CONTEXT_FACTORY,factory);
					h.put(Context.PROVIDER_URL,url);
					// sin usuario (vacio) el contexto es anonimo: un principal vacio haria login con el en el servidor
					if (user.length() > 0) {
					h.put(Context.SECURITY_PRINCIPAL,user);
					h.put(Context.SECURITY_CREDENTIALS,password);
					}

				    Context outCtx = new InitialContext(h);
   					contextMap.put(url,outCtx);
		
   					return outCtx;
				} else {
					return (Context) contextMap.get(url);
				}
			} else { // default primero en el map
				// Without properties, the default InitialContext is built once and stored under
				// DEFAULT_JNDI_CONTEXT_URL.
				if (contextMap.get(DEFAULT_JNDI_CONTEXT_URL) == null) {
					Context ic = new InitialContext();
				    contextMap.put(DEFAULT_JNDI_CONTEXT_URL,ic);
					
					return ic;
				} else {
					return (Context) contextMap.get(DEFAULT_JNDI_CONTEXT_URL);
				}
			}
		}
	}


	///////////////////////////////////////////////////////////////////////////////////////////////////
	//  CTOR´S
	///////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Crea la cache de referencias a los interfaces home.
     */
    ServiceLocator() {
    	// Hashtable methods are synchronized, so callers of the shared singleton on different
    	// threads can read and fill the cache.
    	_ejbHomeReferences = new Hashtable();
    }

    /**
     * Instancia única del Locator y creación del contexto inicial JNDI
     * @return el locator.
     */
	public static ServiceLocator getInstance() {
		// Builds or reuses only the default JNDI context. Remote lookups on another url need
		// getInstance(props) with that url first.
		return getInstance(null);
	}
	
	public static ServiceLocator getInstance(final Properties props) {
		try {
			// Runs on every getInstance so the context for props exists before any lookup. The
			// locator itself is created only once.
			ContextMapSingletonHolder.getInitialContext(props);
		} catch (NamingException namEx) {
			// A naming failure is only logged. The locator is still returned, and later lookups on
			// that url find no context.
			namEx.printStackTrace(System.out);
			R01FLog.to("r01f.ejb").severe(new StringBuffer().append("No se ha podido obtener el contexto inicial del \ufffdrbol JNDI: ")
		    										     			  .append(namEx.getMessage()).toString());
		}
		return LocatorSingletonHolder.instance;
	}

	///////////////////////////////////////////////////////////////////////////////////////////////////
	//  HOMES
	///////////////////////////////////////////////////////////////////////////////////////////////////	
	/**
	 * Obtiene la referencia al interfaz HOME LOCAL de un EJB intentando primero buscar la referencia
	 * en la CACHE y, en caso de no encontrarla, buscar la referencia en la jerarquía JNDI
	 * @param String jndiName El nombre JNDI del EJB (lookup)
	 * @return interfaz HOME LOCAL
	 */
    public EJBLocalHome getLocalHome (final String jndiName) {
		// [0] - Intentar obtener la referencia al interfaz home si se ha obtenido previamente de localizarlo en jndi
		Object home = null;
		if (! _ejbHomeReferences.isEmpty()) {
			// Local homes are always looked up in, and cached under, the default context.
			// Properties never apply to them.
			home = _ejbHomeReferences.get(_cacheKey("local",DEFAULT_JNDI_CONTEXT_URL,LOCAL_INTERFACE_PREFIX + jndiName));
		}

		if (home == null)  {
			// [1] - el ejb NO esta en local así que se intenta buscar el interfaz home con el nombre: "jndiName" en LOCAL
			R01FLog.to("r01f.ejb").finest(new StringBuffer().append("\t...se intenta buscar el interfaz home local con el nombre: ").append(jndiName).toString());
			try {
				// A NamingException is logged and leaves home null. This method then returns null
				// instead of throwing.
				home = _jndiFind((LOCAL_INTERFACE_PREFIX + jndiName),DEFAULT_JNDI_CONTEXT_URL);
			} catch (NamingException namEx) {
				R01FLog.to("r01f.ejb").warning(new StringBuffer().append("NO se ha encontrado el interfaz home LOCAL del ejb con el nombre jndi: ").append(jndiName)
							 									   .append(": ").append(namEx.getExplanation()).toString());
			}
		}
		// Also reached on a cache hit, which stores the same entry again.
		if (home != null) {
			// guardarlo en la caché
			_ejbHomeReferences.put(_cacheKey("local",DEFAULT_JNDI_CONTEXT_URL,LOCAL_INTERFACE_PREFIX + jndiName),home);
		} else {
			R01FLog.to("r01f.ejb").info(new StringBuffer().append("NO se ha encontrado el interfaz home del ejb. Se ha buscado el home local con el nombre JNDI: ").append(jndiName)
		    									.append(" y el home con el nombre JNDI: ").append(LOCAL_INTERFACE_PREFIX).append(jndiName).toString());
		}
		return (EJBLocalHome) home;
	}

	/**
	 * Obtiene el interfaz HOME LOCAL de un EJB intentando primero obtener el mismo de la
	 * CACHE y, en caso de no encontrar el mismo, buscandolo en la jerarquía JNDI
	 * y haciendo narrow del mismo a la clase indicada en el parámetro "homeClassDef"
	 * @param jndiName el nombre jndi del ejb (lookup)
	 * @param homeClassDef interfaz home al que hay que hacer NARROW
	 * @return
	 */
    public EJBLocalHome getLocalHome (final String jndiName,final Class homeClassDef) {
        EJBLocalHome home = getLocalHome(jndiName);
		if (home != null) {
			try {
			// On ClassCastException the home is kept without the narrow and returned. A non-null
			// result therefore does not prove the narrow succeeded.
			home = (EJBLocalHome) PortableRemoteObject.narrow(home,homeClassDef);
			} catch (ClassCastException ccEx) {
				ccEx.printStackTrace(System.out);
				R01FLog.to("r01f.ejb").severe(new StringBuffer().append("Error al hacer un narrow a ").append(homeClassDef.getName())
								 										   .append(" del home de tipo ").append(home.getClass().getName())
								 										   .append("> ").append(ccEx.getMessage()).toString());
			}
		}
		if (home == null) {
			R01FLog.to("r01f.ejb").severe(new StringBuffer().append("NO se ha podido obtener el interfaz home local al ejb jndi:")
														.append(jndiName).append(" haciendo narrow a la clase ")
														.append(homeClassDef.getName()).toString());
		}
		return home;
	}

	/**
	 * Obtiene el interfaz HOME LOCAL de un EJB intentando primero obtener el mismo de la
	 * CACHE y, en caso de no encontrar el mismo, buscandolo en la jerarquía JNDI y haciendo un lookup
	 * de la clase del home cuyo nombre, "homeClassName", ha de ser proporcionado
	 * @param jndiName el nombre jndi del ejb (lookup)
	 * @param homeClassName el nombre completo de la clase del interfaz home (sin extensión)
	 * @return de tipo EJBLocalHome
	 * @throws com.solmevo.r01f.ejb.ServiceLocatorException
	 */
    public EJBLocalHome getLocalHome (final String jndiName,final String homeClassName) throws ServiceLocatorException {
		EJBLocalHome home = null;
		try {
			// homeClassName must be a fully qualified class name. A class that cannot be found
			// becomes a ServiceLocatorException.
			Class cduDef = ReflectionUtils.getObjectClassDef(homeClassName);
			home = getLocalHome(jndiName,cduDef);
		} catch (ClassNotFoundException cnfEx) {
			throw new ServiceLocatorException(new StringBuffer().append("No se encuentra la clase del interfaz home ")
														 .append(homeClassName).toString(), cnfEx);
		}
		return home;
	}

	/**
	 * Chequea que existe el interfaz HOME LOCAL del EJB <br> 
	 * Primero se mira en la cache y si no está, se intenta obtener el mismo de la jerarquía JNDI
	 * @param jndiName el nombre jndi del EJB (lookup)
	 * @return boolean true si el interfaz home existe
	 */
    public boolean checkLocalHomeInterface (final String jndiName) {
		if (! _ejbHomeReferences.isEmpty()
		 && _ejbHomeReferences.containsKey(_cacheKey("local",DEFAULT_JNDI_CONTEXT_URL,LOCAL_INTERFACE_PREFIX + jndiName))) {

			return true;
		} else {
            // On a cache miss this runs a full JNDI lookup. A home that is found gets cached as a
            // side effect.
            Object home = getLocalHome(jndiName);
			return home != null;
		}
	}

	/**
	 * Obtiene la referencia al interfaz HOME REMOTO de un EJB intentando primero usar la CACHE
	 * y, en caso de no existir, buscar el mismo en la jerarquía JNDI
	 * @param jndiName el nombre JNDI del EJB (lookup)
	 * @param theUrlProvider url de donde esta el servicio remoto
	 * @return interfaz HOME REMOTO
	 */
    public EJBHome getRemoteHome (final String jndiName,final String theUrlProvider) {
		// [1] - Intentar obtener la referencia al interfaz home si se ha obtenido previamente de la jerarquía jndi
		Object home = null;
		if (_ejbHomeReferences != null) {
            if (! _ejbHomeReferences.isEmpty()) {
                // The provider url is part of the key, so one JNDI name on two servers is cached
                // as two entries.
                home = _ejbHomeReferences.get(_cacheKey("remote",theUrlProvider,REMOTE_INTERFACE_PREFIX + jndiName));
            }
        }

		if (home == null) { // El ejb NO esta en local (HashTable de ejb's cogidos de la jerarquía jndi) así que se intenta buscar el interfaz home con el nombre: "jndiName"
			R01FLog.to("r01f.ejb").finest(new StringBuffer().append("\t...el ejb NO esta en local asi que se intenta buscar el interfaz home con el nombre: ").append(jndiName).toString());
			try {
				// The context for theUrlProvider must already be in the context map, built by
				// getInstance(props) with that url.
				home = _jndiFind((REMOTE_INTERFACE_PREFIX + jndiName),theUrlProvider);
			} catch (NamingException namEx) {
				R01FLog.to("r01f.ejb").warning(new StringBuffer().append("NO se ha encontrado el interfaz home del ejb con el nombre jndi: ").append(jndiName)
					    								       .append(": ").append(namEx.getExplanation()).toString());
			}

			if (home != null) {
				_ejbHomeReferences.put(_cacheKey("remote",theUrlProvider,REMOTE_INTERFACE_PREFIX + jndiName),home);
			} else {
				R01FLog.to("r01f.ejb").severe(new StringBuffer().append("NO se ha encontrado el interfaz home del ejb. Se ha buscado el home local con el nombre JNDI: ")
				    										.append(jndiName).append(" y el home con el nombre JNDI: ").append(REMOTE_INTERFACE_PREFIX).append(jndiName).toString());
			 }
		}
		return (EJBHome) home;
	}

	public EJBHome getRemoteHome (final String jndiName) {
		return getRemoteHome(jndiName,DEFAULT_JNDI_CONTEXT_URL);
	}

	/**
	 * Obtiene el interfaz HOME REMOTO de un EJB intentando primero obtener el mismo de la
	 * CACHE y, en caso de no encontrar el mismo, buscandolo en la jerarquía JNDI y haciendo narrow
	 * del mismo a la clase indicada en el parámetro "homeClassDef"
	 * @param String jndiName El nombre JNDI del EJB (lookup)
	 * @param EJBHomeClass homeClassDef La clase del interfaz HOME remoto al que hay que hacer narrow
	 * @param theUrlProvider url de donde esta el servicio remoto
	 * @return interfaz HOME REMOTO
	 */
    public EJBHome getRemoteHome (final String jndiName,final String theUrlProvider,final Class homeClassDef) {
        EJBHome home = getRemoteHome(jndiName,theUrlProvider);
		// A null homeClassDef skips the narrow, and the home is returned as looked up.
		if ((home != null) && (homeClassDef != null)) {
			try {
				home = (EJBHome) PortableRemoteObject.narrow(home, homeClassDef);
			} catch (ClassCastException ccEx) {
				ccEx.printStackTrace(System.out);
				R01FLog.to("r01f.ejb").severe(new StringBuffer().append("Error al hacer un narrow a ").append(homeClassDef.getName())
								 										   .append(" del home de tipo ").append(home.getClass().getName())
								 										   .append("> ").append(ccEx.getMessage()).toString());
			}
		}
		if (home == null) {
			R01FLog.to("r01f.ejb").severe(new StringBuffer().append("NO se ha podido obtener el interfaz home remoto al ejb jndi:").append(jndiName)
			           .append(" haciendo narrow a la clase ")
			           .append(homeClassDef != null ? homeClassDef.getName() : null).toString());
		}
		return home;
	}

	public EJBHome getRemoteHome(final String jndiName,final Class homeClassDef) {
		return getRemoteHome(jndiName,DEFAULT_JNDI_CONTEXT_URL,homeClassDef);
	}

	/**
	 * Obtiene el interfaz HOME REMOTO de un EJB intentando primero obtener el mismo de la
	 * CACHE y, en caso de no encontrar el mismo, buscandolo en la jerarquía JNDI y haciendo un lookup
	 * de la clase del home cuyo nombre, "homeClassName", ha de ser proporcionado
	 * @param jndiName el nombre JNDI del EJB (lookup)
	 * @param homeClassName el nombre de la clase del interfaz HOME REMOTO (sin extensión)
	 * @param theUrlProvider url de donde esta el servicio remoto
	 * @return interfaz HOME REMOTO
	 * @throws com.solmevo.r01f.ejb.ServiceLocatorException
	 */
    public EJBHome getRemoteHome (final String jndiName,final String theUrlProvider,final String homeClassName) throws ServiceLocatorException {
		EJBHome home = null;
		try {
			Class cduDef = ReflectionUtils.getObjectClassDef(homeClassName);
			home = getRemoteHome(jndiName,theUrlProvider,cduDef);
		} catch (ClassNotFoundException cnfEx) {
			throw new ServiceLocatorException(new StringBuffer().append("No se encuentra la clase del interfaz home ")
																 .append(homeClassName).toString(), cnfEx);
		}
		return home;
	}


	///////////////////////////////////////////////////////////////////////////////////////////////////
	//  OTROS
	///////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Obtiene el EJBObject a partir de su ID (el handle serializado).
	 *
	 * @param id El identificador devuelto por getId
	 * @return El EJBObject asociado al handle, o null si el id es nulo
	 */
	public EJBObject getService (final String id) throws ServiceLocatorException {
		if (id == null) return null;

		try {
			// ISO-8859-1 maps each of the 256 byte values to one char and back. The bytes written
			// by getId therefore return unchanged, which the platform default charset does not
			// ensure.
			byte[] bytes = new String(id).getBytes("ISO-8859-1");
			InputStream io = new ByteArrayInputStream(bytes);
			ObjectInputStream ois = new ObjectInputStream(io);
			Handle handle = (Handle) ois.readObject();

			// getEJBObject may throw RemoteException, which is a subclass of IOException, so the
			// first catch wraps it.
			return handle.getEJBObject();
		} catch (java.io.IOException ex) {
			throw new ServiceLocatorException(ex);
		} catch (java.lang.ClassNotFoundException cnfEx) {
			throw new ServiceLocatorException(cnfEx);
		}
	}


	/**
	 * Obtiene el ID asociado a un interfaz EJBObject serializando su handle
	 * @param EJBObject con el nombre del ejb
	 * @return  identificador para el servicio
	 */
	protected String getId(final EJBObject ejbObject) throws ServiceLocatorException {
		String outId = null;
		try {
			// ejbObject must not be null. The handle is serialized into a String that getService
			// can read back.
			Handle handle = ejbObject.getHandle();

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);

			oos.writeObject(handle);
			oos.flush();
			// Flushed and closed before baos is read, so every buffered byte of the handle is in
			// the array.
			oos.close();
			outId = new String(baos.toByteArray(),"ISO-8859-1");
		} catch (java.rmi.RemoteException remEx) {
			throw new ServiceLocatorException(remEx);
		} catch (java.io.IOException ioEx) {
			throw new ServiceLocatorException(ioEx);
		}
		return outId;
	}

	private Object _jndiFind(final String jndiName,final String theUrlProvider) throws NamingException {
		// The context for theUrlProvider must have been built by getInitialContext. Otherwise
		// getContext returns null.
		return ContextMapSingletonHolder.getContext(theUrlProvider).lookup(jndiName);
	}

	private static String _cacheKey(final String kind,final String url,final String jndiName) {
		// kind keeps local and remote homes apart when the url and name match. For example,
		// ("remote", "default", "ejb/Cuenta") gives "remote|default|ejb/Cuenta".
		return kind + "|" + url + "|" + jndiName;
	}


	///////////////////////////////////////////////////////////////////////////////////////////////////
	// LOCATOR CON MÁS FUNCIONALIDAD
	///////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Obtiene la referencia a un HOME (local ó remoto)
	 * @param boolean isLocal Indica si hay que obtener una referencia "local" ó "remota"
	 * @param jndiName El nombre con el que se ha dado de alta al objeto en el árbol JNDI
	 * @param homeClassDef La clase del objeto (HOME) que se devolverá (puede ser nula si se quiere obtener el
	 *					   interfaz HOME sin hacer previsamente narrow a una clase concreta)
	 *					   Si se indica, se hará narrow con la clase indicada, si no, se devuelve el home tal
	 *					   cual. Ten en cuenta que si luego queremos castear ese home a una clase concreta
	 *					   se ha de hacer narrow
	 * @param props Propiedades con la información relativa al contexto JNDI
     * @return el home
	 * @throw com.solmevo.r01f.ejb.ServiceLocatorException Si no se ha podido obtener el interfaz home
	 */
	public Object obtainHome(final boolean isLocal,final String jndiName,final Class homeClassDef) throws ServiceLocatorException  {
		return obtainHome(isLocal, jndiName, homeClassDef, null);
	}

	/**
	 * Unlike the getters, a missing home throws ServiceLocatorException instead of returning null.
	 * For remote homes, the url in props is both the context-map key built by getInstance(props)
	 * and the provider url looked up, so the two match. Local homes ignore props.
	 */
	public Object obtainHome(final boolean isLocal,final String jndiName,final Class homeClassDef,final Properties props) throws ServiceLocatorException  {
		R01FLog.to("r01f.ejb").finest(new StringBuffer().append("...obteniendo el interfaz Home (local: ")
		     			       			      .append(isLocal)
		     			       			      .append(")").toString());

		Object home = null;
		if (homeClassDef == null) {
			if (isLocal) {
				home = ServiceLocator.getInstance().getLocalHome(jndiName);
			} else {
				home = ServiceLocator.getInstance(props).getRemoteHome(jndiName, (props != null ? props.get("url").toString() : DEFAULT_JNDI_CONTEXT_URL));
			}
		} else {
			if (isLocal) {
				home = ServiceLocator.getInstance().getLocalHome(jndiName,homeClassDef);
			} else {
				home = ServiceLocator.getInstance(props).getRemoteHome(jndiName, (props != null ? props.get("url").toString() : DEFAULT_JNDI_CONTEXT_URL), homeClassDef);
			}
		}
		if (home == null) {
			R01FLog.to("r01f.ejb").severe(new StringBuffer().append("Error al obtener el interfaz home del EJB ").append(jndiName).toString());
			throw new ServiceLocatorException(new StringBuffer().append("No se ha podido obtener el interfaz home del EJB ").append(jndiName).toString());
		}
		return home;
	}
}

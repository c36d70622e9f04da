package com.solmevo.r01f.businessdelegate;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.xmlproperties.XMLExternalProperties;
import com.solmevo.r01f.xmlproperties.XMLProperties;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.logging.Level;

/**
 * Base class for invocation handlers
 */
abstract class BaseBusinessDelegateInvocationHandler
	  implements InvocationHandler {
	
	//------------------------------------------------------------------------------------------------
	//	VARIABLES
	//------------------------------------------------------------------------------------------------
	// This's a constant: indicate the log level from the r01f.bzd category!
	static final boolean DEBUG = (R01FLog.getLogLevel("r01f.bzd").intValue() != Level.OFF.intValue());

	/**
	 * These values are returned by getBusinessDelegateType and matched by the switch in the
	 * factory.
	 */
	static final int BZD_UNKNOWN = -1;
	static final int BZD_LOCALCLASS_TYPE = 1;
	static final int BZD_EJB_TYPE = 2;
	static final int BZD_RPCSERVLET_TYPE = 3;
	static final int BZD_OTHER = 4;
	static final int BZD_WEBSERVICE = 5;
	
	// cache of the bzd config properties by appCode + bzdOid + bzdPropertyName
	// (it also keeps the storage type by appCode + ".storage")
	private static Map _CONFIG_CACHE = new HashMap(100);
	
	// when the storage for the bzdConfig is not the application properties, the BaseBusinessDelegateInvocationHandler
	// looks for bzd properties on an external XML properties file
	// NOTE!!! the XMLExternalProperties instances are keeped in a WeakHashMap instance to allow
	// gc collection of these instances if the properties are not required
	private static Map _XMLExtProps_CACHE = null;  		// se incializa cuando es necesario
	
	
	// both APPCODE and BZD oid values will be used to access the XMLProperties
	// looking for a specific bzd properties
	private String _appCode;     
	private String _bzdOid;
	 
	/**
	 * The type is never assigned in this class; it stays BZD_UNKNOWN.
	 */
	private int _bzdType = BZD_UNKNOWN;
	/**
	 * Total attempts per invocation, not extra retries; with 1 the call is made once.
	 */
	private int _retryTimes = 1;
		
	
	//------------------------------------------------------------------------------------------------
	//	METHODS
	//------------------------------------------------------------------------------------------------
	BaseBusinessDelegateInvocationHandler() {
		
	}
	BaseBusinessDelegateInvocationHandler(final String newAppCode,final String newBzdOid) {
		_appCode = newAppCode;
		_bzdOid = newBzdOid;
	}
	
	String getAppCode() {
		return _appCode;
	}
	String getBzdOid() {
		return _bzdOid;
	}
	
	void setRetryTimes(final int newRetryTimes) {
		_retryTimes = newRetryTimes;
	}
	int getRetryTimes() {
		return _retryTimes;
	}
	
	/**
	 * Performs the bzd method invocation
	 * @param method
	 * @param args
	 * @return the invocation result
	 * @throws java.lang.Throwable
	 */
	abstract Object doInvoke(final Method method,final Object[] args)
	  throws Throwable;
	
	
	public Object invoke(Object proxy,Method method,Object[] args)
	  throws Throwable {
		// Used for dump data on Error Log
		int trys = 1;
		
		// With _retryTimes below 1 the loop never runs and the invocation returns null.
		while (trys <= _retryTimes) {			
			try {
				// OJO el Debug genera una cantida de txt enorme!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!
				if (DEBUG) R01FLog.to("r01f.bzd").finest(new StringBuffer().append("try(").append(trys).append("): Invocando el metodo (").append(method)
										   		  .append(") en el Objeto ").append(proxy.getClass().getName())
										   		  .toString());
				return doInvoke(method,args);
			} catch (NoSuchMethodException nsmEx) {    // method not found
				// A missing method is never retried because the signature will not change between
				// attempts.
				trys = _retryTimes + 1;	
				R01FLog.to("r01f.bzd").severe(new StringBuffer("No se encuentra el metodo (").append(method).append(") en el objeto ").append(proxy.getClass().getName())
										   .append(". Este objeto DEBE TENER LOS MISMOS METODOS y CON LA MISMA SIGNATURA que el Business Delegate!!!")
										   .toString());
				nsmEx.printStackTrace(System.out);
				throw nsmEx;				
			} catch (IllegalAccessException illAccEx) {
				// This value is not read again because the exception is thrown at once.
				trys = _retryTimes;
				illAccEx.printStackTrace(System.out);					 		
				// Wrapped in a plain Exception, so callers see the access error as its cause.
				throw new Exception(illAccEx);  // Wrap the original throwable
			} catch (Throwable th) {
				// With _retryTimes 3, attempts 1 and 2 log a warning and retry, and attempt 3
				// throws.
				if (trys < _retryTimes) {
					R01FLog.to("r01f.bzd").warning(new StringBuffer("...try(").append(trys).append("): Error al invocar el metodo '").append(method)
										   .append(") del Objeto ").append(proxy.getClass().getName())
										   .append(".\r\n\tQuedan ").append(_retryTimes - trys).append(" reintentos\r\n")
										   .append(th.getMessage())
										   .toString());
					trys++;
				} else {    // throw the original throwable 					
					R01FLog.to("r01f.bzd").severe(new StringBuffer("Se ha alcanzado el limite de ").append(trys).append(" reintentos para ejecutar el metodo (")
										   .append(method).append(") en el Objeto ").append(proxy.getClass().getName())
										   .toString());
					// The exception thrown by the target method is rethrown instead of the
					// reflection wrapper, so callers see the original exception type.
					if (th instanceof InvocationTargetException) {
						((InvocationTargetException)th).getTargetException().printStackTrace(System.out);							
						// ...ByPass
						throw ((InvocationTargetException)th).getTargetException();
					} else {
						th.printStackTrace(System.out);
						// ...ByPass
						throw th;
					}
				}
			}
		}
		// Reached only when the loop never runs, that is, when _retryTimes is below 1.
		return null;
	}
	//------------------------------------------------------------------------------------------------
	//	GETTERS
	//------------------------------------------------------------------------------------------------
	/**
 	 * Obtiene el tipo de componente utilizado por el Bzd
	 * El tipo de componente esta definido en el parametro businessDelegatesConfig/businessDelegate[@oid='<bzdOid>']/bzdType
	 *  @param theAppCode Codigo de la app (lo pasa el cliente)
	 *  @param theBzdOid Oid del elemento Bzd
	 *	 @return int 
	 */
	protected static int getBusinessDelegateType(final String theAppCode,final String theBzdOid) {
		// Obtiene el bzdType como String
		String bzdTypeStr = BaseBusinessDelegateInvocationHandler.getBzdConfigProperty(theAppCode,theBzdOid,"bzdType","bzdType");
		// An unknown or missing bzdType gives BZD_UNKNOWN, which the factory rejects.
		int bzdType = BZD_UNKNOWN;
		
		if (bzdTypeStr == null) {
			R01FLog.to("r01f.bzd").severe("[ERROR](null) >>No esta definido el parametro businessDelegatesConfig/businessDelegate[@oid='...']/bzdType, en el fichero de configuracion de BZD");				 	
		} else {
			// Matching ignores case, so "ejb" and "EJB" both give BZD_EJB_TYPE.
			if (bzdTypeStr.equalsIgnoreCase("Class"))
				bzdType = BZD_LOCALCLASS_TYPE;
			else if (bzdTypeStr.equalsIgnoreCase("EJB"))	
				bzdType = BZD_EJB_TYPE;	
			else if (bzdTypeStr.equalsIgnoreCase("RPCServlet"))	
				bzdType = BZD_RPCSERVLET_TYPE;
			else if (bzdTypeStr.equalsIgnoreCase("Other"))
				bzdType = BZD_OTHER;
			else
				bzdType = BZD_UNKNOWN;
		}
		return bzdType;
	}
	
	/**
	 * Obtiene una propiedad del Bzd.
	 *	Las propiedades de los BZDs se guardan:
	 *		- o bien en el fichero de properties de la aplicacion, en el xpath
	 *				"businessDelegatesConfig/businessDelegate[@oid='theBzdOid']/<propXPath>"
	 *		- o bien en un fichero de properties externo independiente
	 *			Se utiliza el atributo "storage" de la tag raiz (<businessDelegatesConfig storage="">) para determinar
	 *			donde estan las propiedades de los BZD; si no existe se usa el fichero de properties de la aplicacion
	 *	 
	 *	Los valores leidos se almacenan en un HashMap para posteriores consultas
	 *		HashMap <appCode.storage,storage>
	 *		HashMap <appCode.bzdOid.propertyName,property value>
	 *
	 *  @param appCode Codigo de la app
	 *  @param bzdOid Oid del elemento Bzd
	 *  @param propertyName Nombre de la propiedad
	 * 	@param propXPath xpath de la propiedad relativo al elemento del Bzd
	 */
	protected static synchronized String getBzdConfigProperty(final String appCode,final String bzdOid,final String propertyName,final String propXPath) {		
		// Antes de nada, el valor podria estar en cache (HashMap)
		String propOid = new StringBuffer(appCode).append(".").append(bzdOid).append(".").append(propertyName).toString();  // identificador de la propiedad en cache
		// The cache key is appCode.bzdOid.propertyName, so the same name read through two
		// different xpaths shares one entry.
		String outProperty = (String)_CONFIG_CACHE.get(propOid);
		if (outProperty == null) {
			// ... el valor no esta en cache -> leerlo del fichero de propiedades correspondiente
			// Generar el xpath de la propiedad
			String propXPathToUse = new StringBuffer("businessDelegatesConfig/businessDelegate[@oid='").append(bzdOid).append("']/")
										.append(propXPath).toString();
			
			// Buscar el valor del atributo "storage" de la tag raiz del xml (<businessDelegatesConfig storage="">)
			String storage = (String)_CONFIG_CACHE.get(new StringBuffer(appCode).append(".storage").toString());
			// A null storage is cached too, but a null cached value cannot be told apart from a
			// missing entry, so it is read again on the next cache miss.
			if (storage == null) {
				// el atributo "storage" todavia no esta en cache -> buscar su valor en el properties de la aplicacion
				storage = XMLProperties.get(appCode,"businessDelegatesConfig[@storage]/@storage");
				_CONFIG_CACHE.put(new StringBuffer(appCode).append(".storage").toString(),storage);
			}
			// When there is no storage attribute, "properties" is cached, so the warning is logged
			// only once per application.
			if (storage == null) {
				// - si no hay atributo "storage" en el tag xml raiz (<businessDelegatesConfig>)
				//   se asume que las propiedades de los BZD se guardan en el properties de la aplicacion
				storage = "properties";
				// ...update cache
				_CONFIG_CACHE.put(new StringBuffer(appCode).append(".storage").toString(),storage);
				R01FLog.to("r01f.bzd").warning("NO se ha establecido el valor del atributo businessDelegatesConfig[@storage] que establece desde donde se cargan las propiedades de bzd (fichero props de la aplicaci\ufffdn / fichero props externo independiente para config de bzd)\r\nSe utiliza el fichero properties de la aplicaci\ufffdn por defecto!!!");
			}		
	
			// ...obtener la propiedad a partir de "storage"
			if (storage.equals("properties")) {
				// - el fichero de properties es el de la aplicacion
				outProperty = XMLProperties.get(appCode,propXPathToUse);
			} else {
				// ==> el fichero de properties esta fuera de la aplicacion			
				
				// cargar las properties externas si no estan en cache
				if (_XMLExtProps_CACHE == null) _XMLExtProps_CACHE = new WeakHashMap(10);
				// External properties are cached by application code only; the storage path is
				// read once per appCode while the weak entry lasts.
				XMLExternalProperties props = (XMLExternalProperties)_XMLExtProps_CACHE.get(appCode);
				if (props == null) {
					// Any storage value other than "properties" is taken as the location of an
					// external properties file.
					props = new XMLExternalProperties(storage);
					_XMLExtProps_CACHE.put(appCode,props);
				}
				
				// buscar la propiedad por el xpath y devolver su valor
				String theProp = props.get(appCode,propXPathToUse);
				if (theProp != null) outProperty = new String(theProp);
			}
			// Only non-null values are cached, so a missing property is looked up again on every
			// call.
			if (outProperty != null) _CONFIG_CACHE.put(propOid,outProperty);			
		}
		return outProperty;
	}
	
}

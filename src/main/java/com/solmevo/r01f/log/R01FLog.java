package com.solmevo.r01f.log;

import com.solmevo.r01f.reflection.ReflectionException;
import com.solmevo.r01f.reflection.ReflectionUtils;
import com.solmevo.r01f.xmlproperties.XMLExternalProperties;
import com.solmevo.r01f.xmlproperties.XMLProperties;

import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Extension de la clase Logger de java que obtiene el nivel de log, el handler y el formateador desde 
 * el fichero de propiedades de la aplicacion (las leidas desde ficheros XML con XMLProperties, seccion log)
 * 
 * La gestión de logs define dos tipos de "owners":
 * 		- Log.aplicacion (En el fichero de configuracion): Nivel común al que deben cumplir los componentes
 * 		- Log.componente: Nivel del componente definido en la etiqueta component
 * 
 * El objeto Level para cada componente respeta el nivel definido en XML en la etiqueta component, pero
 * respeta el nivel global de la aplicación en caso de que fuera superior a este.
 * 		Por otro lado, si se añade un parámetro al nodo component (ignoreGlobal), indicamos si se ignora o no el nivel establecido a
 *      nivel de aplicación. En este caso se respetará el nivel de log definido para el componente. Esto nos permite también
 *      desactivar logs para un componente determinado, mediante la definición del componente con un nivel estricto como por ejemplo 
 *      OFF.
 *      
 *    Se crean loggers con nombre [nombreLogger]::=[nombreAplicacion][.nombreComponente]
 *	  Esto es la manera preferida para crear loggers mediante el elemento R01FLog.to(nombreLogger).log(....)
 *    
 */
public final class R01FLog 
     extends Logger {

	/**
	 * Clase interna para observar los niveles de log que posee un componente
	 */
	static class CompLogDef {
		// Tag del componente en XML <component name="MENU" level="OFF/FINE/FINER/FINEST" ignoreGlobal="true/false" />
		public String name = null;
		/**
		 * Only the exact string "true" turns this on; any other value, or no attribute, leaves it
		 * false.
		 */
		public boolean ignoreGlobal = false;
		/**
		 * ALL is also what a missing or unparsable level attribute gives.
		 */
		public Level level = Level.ALL;
	}
	
	/**
	 * Clase interna pora observar los niveles de log de una aplicación y varios componentes
	 */
	private static class AppLogDef {
		/**
		 * Per-application log settings read from the "log" section of that application's XML
		 * properties.
		 */
		public String appCode;
		public String handler;
		public String formatter;
		public Map handlerProperties;
		public Level level;
		public Map componentLogLevels; // Key->name value->CompLogDef
		
		/** Default Constructor */
		public AppLogDef() {}
		/**
		 * Constructor
		 * @param newAppCode el código de la aplicación
		 */
		public AppLogDef(final String newAppCode) {
			this.appCode = newAppCode;
			boolean exists = this.load();
			// With no log section the level is ALL; when a section exists but has no level
			// attribute, the level stays null.
			if (! exists) this.level = Level.ALL;
			if (this.handler == null) {
				this.handler = "CONSOLE";
			}
			// A FILE handler without a "fileName" property from the XML gets this default one.
			if (this.handler.equalsIgnoreCase("FILE") && (this.handlerProperties == null || this.handlerProperties.get("fileName") == null)) {
				if (this.handlerProperties == null) this.handlerProperties = new HashMap();
				this.handlerProperties.put("fileName","%tR01H%u.log");
			}
		}
		public boolean load() {
			Node levels = null;
			// If log/@storage is present, the log section is read from that external properties
			// source instead of the application's own properties.
			String storage = XMLProperties.get(this.appCode,"log[@storage]/@storage");
			if (storage != null) {
				XMLExternalProperties props = new XMLExternalProperties(storage);
				levels = props.getPropertyNode(this.appCode,"/log");
			} else {
				levels = XMLProperties.getPropertyNode(this.appCode,"/log");
			}			
			if (levels == null) return false;
			NamedNodeMap attrs = levels.getAttributes(); 
			if (attrs != null) {
				if (attrs.getNamedItem("level") != null) {
					this.level = _parseLevel(attrs.getNamedItem("level").getNodeValue().trim());
				}
			}
			NodeList nl = levels.getChildNodes();
			if (nl != null) {
				Node currNode = null;
				for (int i=0; i < nl.getLength(); i++) {
					currNode = nl.item(i);
					if (currNode.getNodeName().equals("handler")) {
						attrs = currNode.getAttributes();
						if (attrs != null) {
							if (attrs.getNamedItem("id") != null) {
								this.handler = attrs.getNamedItem("id").getNodeValue();
								NodeList pl = currNode.getChildNodes();
								if (pl != null) {
									Node currPropNode = null;									
									for (int j=0; j < pl.getLength(); j++) {										
										currPropNode = pl.item(j);
										if (currPropNode.getNodeName().equals("property")) {
											attrs = currPropNode.getAttributes();
											if (attrs != null) {
												if (attrs.getNamedItem("id") != null) {
													if (this.handlerProperties == null) {
														this.handlerProperties = new HashMap();
													}
													this.handlerProperties.put(attrs.getNamedItem("id").getNodeValue(),currPropNode.getFirstChild() != null ? currPropNode.getFirstChild().getNodeValue() : null);
												}												
											}
										}
									}
								}								
							}
						}
					}
					else if (currNode.getNodeName().equals("formatter")) {
						if(currNode.getFirstChild()!=null) {
							// Only the first child's text is used as the formatter class name; it
							// is not trimmed.
							this.formatter = currNode.getFirstChild().getNodeValue();
						}
					}
					else if (currNode.getNodeName().equals("component")) {
						String currComponentName = null;
						String currComponentLogLevel = null;
						String currComponentIgnoreGlobal = null;
						attrs = currNode.getAttributes();
						if (attrs != null) {
							if (attrs.getNamedItem("name") != null) {
								currComponentName = attrs.getNamedItem("name").getNodeValue().trim();
							}
							if (attrs.getNamedItem("level") != null) {
								currComponentLogLevel = attrs.getNamedItem("level").getNodeValue().trim();
							}
							if (attrs.getNamedItem("ignoreGlobal") != null) {
								currComponentIgnoreGlobal = attrs.getNamedItem("ignoreGlobal").getNodeValue().trim();
							}
							// A component without a name attribute, or with an empty one, is
							// skipped; a repeated name replaces the earlier entry.
							if(currComponentName != null && currComponentName.length() > 0) {
								if (this.componentLogLevels == null) {
									this.componentLogLevels = new HashMap();
								}
								CompLogDef componentLogDef = new CompLogDef();
								componentLogDef.name = currComponentName;
								componentLogDef.level = _parseLevel(currComponentLogLevel);
								componentLogDef.ignoreGlobal = ((currComponentIgnoreGlobal != null) && (currComponentIgnoreGlobal.equals("true")));
								this.componentLogLevels.put(componentLogDef.name,componentLogDef);
							}
						}						
					}
				}
			}
			return true;
		}
		private Level _parseLevel(final String theLevel) {
			// Null, empty or unparsable levels all become ALL, so a bad level never stops loading.
			if (theLevel == null || theLevel.length() == 0) return Level.ALL;
			try {
				return Level.parse(theLevel);
			} catch(final Exception ex) {
				return Level.ALL;
			}
		} 
	} 
	/**
	 * Cache of AppLogDef by application code; Hashtable gives thread-safe get and put, but
	 * getApplicationLogDef's check-then-put is not atomic.
	 */
	private static Map _appsLogLevels = new Hashtable();
	private static final String NEW_LINE = System.getProperty("line.separator");

	static {
		R01FLog.AppLogDef appLogDef = (R01FLog.AppLogDef)_appsLogLevels.get("r01f");
		if (appLogDef == null) {
			appLogDef = new R01FLog.AppLogDef("r01f");
			_appsLogLevels.put("r01f",appLogDef);
		}
		// Loading the class reads the "r01f" application's settings and applies its level to the
		// global logger.
		Logger.getGlobal().setLevel(appLogDef.level);
	}
	/** No construir, utilizar metodo estáticos */
	public R01FLog(final String name,final String resourceBundleName) {
		super(name,resourceBundleName);
	}
	/**
	 * Resetea el log manager y borra la colección con los niveles de log de las soluciones
	 */
	public static synchronized void reset() {
		LogManager manager = LogManager.getLogManager();
		manager.reset();
		// Clears the cache so definitions are read again from configuration on next use; loggers
		// created before keep their handlers only until the manager reset closes them.
		_appsLogLevels = new Hashtable();
	}
	/**
	 * Devuelve el logger que corresponda al name (que se forma: nombreAPLICACION[.nombreCOMPONENTE]).
	 * Si el componente no esta definido en la seccion de log de la configuracion de la aplicacion
	 * se devuelve el logger de la aplicacion.
	 * @param name el nombre del logger. Este nombre es "nombreAPLICACION.nombreCOMPONENTE". PE:MENU2.dataAccess
	 * @return el logger
	 */
	public static Logger getLogger(final java.lang.String name) {
		return _obtainLogger(name);
	}
	/** Alias for getLogger */
	public static Logger to(final java.lang.String name) {
		return getLogger(name);
	}
	/**
	 * Devuelve el nivel de log para un logger. Este nombre es "nombreAPLICACION.nombreCOMPONENTE". PE:MENU2.dataAccess
	 * @param name el nombre de clase del logger
	 * @return el nivel de log
	 */
	public static Level getLogLevel(final String name) {
		String[] appCodeAndComp = _extractAppCodeAndComponentName(name);
		return getLogLevel(appCodeAndComp[0],appCodeAndComp[1]);
	}
	/**
	 * Devuelve el nivel de log para un componente de una aplicacion
	 * @param appCode el código de la aplicación
	 * @param component el componente
	 * @return el nivel
	 */	
	public static Level getLogLevel(final String appCode,final String component) {
		AppLogDef appLogDef = getApplicationLogDef(appCode);
		// With a null component this logs a warning on the global logger.
		CompLogDef compLogDef = getComponentLogDef(appCode,component);
		return getLogLevel(appLogDef,compLogDef);
	}
	/**
	 * Devuelve el nivel de log efectivo a partir de la definicion de la aplicacion y del componente
	 * @param appLogDef la definición de una aplicación
	 * @param compLogDef la definición del componente
	 * @return el nivel
	 */	
	public static Level getLogLevel(final AppLogDef appLogDef,
									final CompLogDef compLogDef) {
		Level effectiveLogLevel = null;
		if (compLogDef != null) {
			// A component definition wins only through _obtainPreferencedLevel; with none the
			// application level applies.
			effectiveLogLevel = _obtainPreferencedLevel(appLogDef,compLogDef);
		} else {
			// May be null when the application's log section has no level attribute.
			effectiveLogLevel = appLogDef.level;
		}		
		return effectiveLogLevel;
	}
	/**
	 * Obtiene la definicion de una aplicación a partir de su código
	 * @param appCode el código
	 * @return R01FLog.AppLogDef
	 */
	public static R01FLog.AppLogDef getApplicationLogDef(final String appCode) {
		AppLogDef appLogDef = (AppLogDef)_appsLogLevels.get(appCode);
		if (appLogDef == null) {
			appLogDef = new AppLogDef(appCode);
			_appsLogLevels.put(appCode,appLogDef);
		}
		return appLogDef;
	}
	/**
	 * Obtiene la definición de un componente
	 * @param appCode el código de la app
	 * @param component el componente
	 * @return R01FLog.CompLogDef 
	 */
	public static R01FLog.CompLogDef getComponentLogDef(final String appCode,
												  final String component) {
		CompLogDef compLogDef = null;
		AppLogDef appLogDef = getApplicationLogDef(appCode);
		// When the component is null or the application defines no components, a warning is
		// logged. A named component not found in the map returns null without a warning.
		if(component != null && appLogDef.componentLogLevels != null) {
			compLogDef = (CompLogDef)appLogDef.componentLogLevels.get(component);
		} else {		
			Logger.getGlobal().warning("No se ha definido el componente " + component + " en la seccion de log del fichero de properties de la aplicacion "+ appCode);
		}
		return compLogDef;
	}

	/**
	 * Obtiene un logger
	 * @param name el nombre del logger. Este nombre es "nombreAPLICACION.nombreCOMPONENTE". PE:MENU2.dataAccess
	 * @return el logger
	 */
	private static Logger _obtainLogger(final java.lang.String name) {
		if (name==null) {
			// A null name returns the global logger without reading any configuration.
			return Logger.getGlobal(); // El global si no tiene name
		}
		String[] appCodeAndComp = _extractAppCodeAndComponentName(name); // El nombre sera nombreAPP[.nombreComponente]		
		AppLogDef appLogDef = getApplicationLogDef(appCodeAndComp[0]);
		CompLogDef compLogDef = getComponentLogDef(appCodeAndComp[0],appCodeAndComp[1]);
		// Undefined components share the application logger, e.g. "MENU2.other" resolves to
		// "MENU2" when "other" is not configured.
		String loggerName = ((appCodeAndComp[1] != null && compLogDef != null) ? name: appCodeAndComp[0]);	// Vemos si existe nombreComponente y existe en el fichero de configuracion
		
		Level effectiveLogLevel = getLogLevel(appLogDef,compLogDef);

		LogManager manager = LogManager.getLogManager();
		Logger logger = manager.getLogger(loggerName);
		Level loggerLevel = Level.ALL;			
		// Level, handlers and formatter are applied only when the logger is first created; later
		// configuration changes do not reach an existing logger until reset().
		if (logger == null) {			
			logger = Logger.getLogger(loggerName);
			logger.setLevel(effectiveLogLevel);			
			if (appLogDef.handler == null || appLogDef.handler.equalsIgnoreCase("CONSOLE")) {
				// The console handler replaces the parents' handlers so records are not printed
				// twice.
				logger.setUseParentHandlers(false);
				ConsoleHandler consoleHndlr = new ConsoleHandler();
				logger.addHandler(consoleHndlr);
			} else if (appLogDef.handler.equalsIgnoreCase("FILE")) {							
				// handlerProperties is always set for FILE by the AppLogDef constructor, so this
				// lookup never sees a null map.
				String logFileName = (String)appLogDef.handlerProperties.get("fileName");
				try {
					if (logFileName != null) {
						// Append mode keeps earlier log content. "%t" and "%u" are FileHandler
						// patterns for the temp directory and a unique number.
						FileHandler fileHndlr = new FileHandler(logFileName,true);
						// A constructor never returns null, so this condition is always true.
						if (fileHndlr != null) {
							logger.addHandler(fileHndlr);
						}	
					}
				} catch(final IOException ioEx) {
					Logger.getGlobal().warning("Error al abrir el FileHandler de log: '"+ logFileName +"'");
				}								
			} else if (appLogDef.handler.equalsIgnoreCase("SOCKET")) {
				//TODO añadir el socket
			}		
			_setLogFormatter(logger,appLogDef.formatter); 
		}
		return logger;
	}
	
	/**
	 * Obtiene a través del nivel de log de la aplicacion y el nivel por componente en XML el más preferente.
	 * Si el componente indica ignoreGlobal="true" se respeta siempre el nivel del componente; 
	 * en otro caso el nivel recuperado será el superior de ambos.
	 * Esto significa que para desactivar los logs para un componente determinado, única y exclusivamente para este componente, se puede indicar el valor
	 * de ignoreGlobal (por defecto es false) y el nivel de log (level) especificando el valor OFF para el componente (level="OFF")
	 * ej:
	 *   <log level="ALL">
	 *     	<component name="Precompile" level="OFF" ignoreGlobal="true" />
	 *   </log>	 	  
	 * Con esta configuración solo se deshabilitaran los logs del componente Precompile, pero el resto de componentes
	 * seguirán habilitados ya que seguirán el nivel de la aplicacion (ALL).
	 * @param appLogDef la definición de la aplicación
	 * @param compLogDef la definición del componente
	 * @return el nivel de log preferente
	 */
	private static Level _obtainPreferencedLevel(final R01FLog.AppLogDef appLogDef,final R01FLog.CompLogDef compLogDef) {
		// With ignoreGlobal the component level is used as is, so OFF silences just that
		// component.
		if(compLogDef.ignoreGlobal) {
			return compLogDef.level;
		} else {
			// Otherwise the more restrictive level wins, e.g. application WARNING (900) with
			// component FINE (500) gives WARNING.
			if (appLogDef.level != null && appLogDef.level.intValue() > compLogDef.level.intValue()) {				
				return appLogDef.level;
			} else {
				return compLogDef.level;
			}
		}
	}
	/**
	 * Aplica el formateador al logger. Si el logger posee hadleres, se aplicara el formateador. Si no poseyera 
	 * handlers, se buscaran desde el padre (recursividad) hasta alcanzar el logger raiz
	 * @param logger el logger al que aplicar el formateador
	 * @param formatterClassName el nombre de la clase formateadora
	 */
	private static void _setLogFormatter(final Logger logger,final String formatterClassName) {
		if (formatterClassName == null) return;
		if (logger == null) return;
		Handler[] handlers = logger.getHandlers();
		if (handlers != null && handlers.length>0) {	
			try {				
				for(int i=0; i<handlers.length; i++) {
					// A new formatter instance is created for each handler, so handlers share no
					// formatter state.
					handlers[i].setFormatter((Formatter)ReflectionUtils.getObjectInstance(formatterClassName));
				}
			}catch(ReflectionException refEx) {
				System.out.println("\r\n\r\nERROR AL CARGAR LA CLASE DE FORMATEO '"+ formatterClassName +"'\r\n\r\n\r\n");				
			}
		} else {		 
			// With no handlers of its own, the formatter goes to the nearest ancestor that has
			// them, which then affects every logger using that ancestor.
			_setLogFormatter(logger.getParent(),formatterClassName);
		}
	} 
	/**
	 * Devuelve un array que contiene el código de la aplicación y el nombre del componente
	 * @param name el nombre que se debe incluir en el logger. Este nombre es "nombreAPLICACION.nombreCOMPONENTE". PE:MENU2.dataAccess
	 * @return los dos componentes
	 */
	private static String[] _extractAppCodeAndComponentName(final String name) {
		// Only the first two tokens are used: "MENU2.dataAccess.x" gives ["MENU2","dataAccess"]. A
		// name with only dots gives no token and nextToken throws NoSuchElementException.
		StringTokenizer st = new StringTokenizer(name,".");
		String appCode = st.nextToken();
		String component = st.hasMoreTokens() ? st.nextToken() : null;
		return new String[] {appCode,component};
	}
}

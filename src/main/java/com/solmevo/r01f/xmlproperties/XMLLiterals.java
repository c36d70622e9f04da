package com.solmevo.r01f.xmlproperties;

import com.solmevo.r01f.log.R01FLog;

import java.util.List;

/**
 * <p>Gestor de literales construido sobre el motor {@link r01f.xmlproperties.XMLPropertiesManager} que permite devolver los literales de un
 * fichero separado (o no) de la página que se va a visualizar
 * El formato xml del fichero es el siguiente el ejemplo sería el fichero /aplic/r01f/html/h_r01f/datos/r01f.text.xml</p>
 * <pre>
&lt;?xml version="1.00" encoding="ISO-8859-1"?&gt;
 &lt;localeText&gt;
   &lt;!-- --------------------------------------------
           Propiedades básicas
   --------------------------------------------
   --&gt;
   &lt;title&gt;
     &lt;es&gt;Gestion de condiciones generales&lt;/es&gt;
   &lt;/title&gt;
   &lt;pantalla&gt;
     &lt;es&gt;Relleno form&lt;/es&gt;
   &lt;/pantalla&gt;
   &lt;!-- --------------------------------------------
           Todo el contenido de la página
   --------------------------------------------
   --&gt;
   &lt;fraseInicioSesión&gt;
     &lt;es&gt;inicio sesión&lt;/es&gt;
   &lt;/fraseInicioSesión&gt;
   &lt;!-- --------------------------------------------
           NAVEGACIÓN
   --------------------------------------------
   --&gt;
   &lt;pantallas&gt;
     &lt;titulares&gt;
       &lt;es&gt;titulares principales&lt;/es&gt;
     &lt;/titulares&gt;
     &lt;my&gt;
       &lt;es&gt;Selección condiciones generales&lt;/es&gt;
     &lt;/my&gt;
   &lt;/pantallas&gt;
   &lt;!-- --------------------------------------------
           FORMULARIOS
   --------------------------------------------
   --&gt;
   &lt;busqueda&gt;
     &lt;cabecera&gt;
       &lt;es&gt;Búsqueda de condiciones generales&lt;/es&gt;
       &lt;resultadosSinParametros&gt;
         &lt;es&gt;Los criterios de búsqueda no han arrojado ningún resultado. Por favor redefina y vuelva a intentarlo&lt;/es&gt;
       &lt;/resultadosSinParametros&gt;
       &lt;resultadosConParametros&gt;
         &lt;es&gt;Los criterios de búsqueda &lt;strong&gt;[?0]&lt;/strong&gt; no arrojaron ningún resultado&lt;/es&gt;
       &lt;/resultadosConParametros&gt;
     &lt;/cabecera&gt;
   &lt;/busqueda&gt;
 &lt;/localeText&gt;
 </pre>
 * <p>Los ficheros de literales se recuperan por defecto desde el directorio <b>dir defaultXMLLiteralsDirectory - XMLProperties "r01f"</b> el identificador de entidad y el nombre del fichero es el propio entityCode</p>
 * <p>Ejemplos de accesos a los valores del fichero de reglas de negocio:<pre>
 *
 * Literal simple:
 *		<pre> XMLLiterals proc = new XMLLiterals("r01f","es");
 *		<br>System.out.println(proc.get("./xml/condGenerales/master/pantalla/es/my/rellenoFormulario/histórico"));
 *		<br>System.out.println(proc.customize("./xml/condGenerales/master/cabecera/resultadosConParametros",new String[]{"1"}));
 *	*/
public final class XMLLiterals {
	/**
	 * <p>Propiedad del sistema donde se definen los ficheros de propiedades</p>
	 * Los patrones válidos son:<xul>
	 * 	<li><b>/aplic/[entityCode]/html/datos/[entityCode].text.xml</b> si se utiliza FileLoader (configurado por defecto en AppPropertyLoader</li>
	 * 	<li><b>/html/datos/[entityCode].text.xml</b> si se utiliza ClassPathLoader</li>
	 * 	</ul></p>
	 */
	private static final String _LITERALS_PATTERN_SYSPROP_NAME = "EJIE_LITS_PATTERN";	
	/**
	 * Instancia del gestor de propiedades (inicializado de forma estática para que una vez le pegue a esta
	 * clase ya disponga de la instancia). Es una instancia estática de tal modo que TODAS las instancias
	 * de esta clase comparten el mismo objeto de acceso a propiedades
	 */
	private static XMLPropertiesManager _xManager;
	/**
	 * Directorio por defecto de los ficheros de literales
	 */
	private static String _defaultXMLLiteralsDirectory;
	/**
	 * Identificador de entidad al que pertenece el fichero
	 */
	private String _entityCode;
	/**
	 * Lenguaje del fichero de literales
	 */
	private String _lang;												    
  /**
	 * Inicialización estática
	 */
	static {
		// [0] Preparar el motor de gestión de propiedades
		String litsPathPattern = System.getProperty(_LITERALS_PATTERN_SYSPROP_NAME);		
		
		// [1] Establecer la raiz del patrón de acceso al ficheros de propiedades de r01f que son dependendientes del sistema
		if (_defaultXMLLiteralsDirectory == null) {
			// Runs once per class load. The field is static, so this branch is taken only the
			// first time.
			String litDirectory = null;
			// The directory comes from the "r01f" properties file, so that configuration must be
			// readable before any literal is loaded.
			if ((litDirectory = XMLProperties.get("r01f","defaultXMLLiteralsDirectory/path")) == null) {
				// Fallback used when no directory is configured. It is relative to the application
				// root.
				_defaultXMLLiteralsDirectory = "/html/datos/";	// útimo recurso: raiz dentro de la aplicación			
			} else {
				_defaultXMLLiteralsDirectory = litDirectory;
			}
		}						
		
		// [2] Comprobar el patrón
		if (litsPathPattern == null) {
			// Separadores
			String warningMsgSep = "*************************************************************************************************" ;

			// Si no está establecido, se establece con la raiz por defecto dependiente del sistema...es una "ayudica"
			String propsLoader = XMLPropertiesManager.getPropertiesLoader();
			// A missing loader setting is handled the same way as fileLoader.
			if (propsLoader == null 
				|| propsLoader.equalsIgnoreCase("fileLoader")) 
			{			
				// Windows and other systems get different absolute roots. The chosen directory is
				// inserted between the entity folder and the file name.
				if (System.getProperty("os.name").startsWith("Windows")) {
					// For example, with the default directory and entity "s03a", the file resolves
					// to d:/eAdmin/aplic/s03a/html/datos/s03a.text.xml.
					litsPathPattern = "d:/eAdmin/aplic/[entityCode]" + _defaultXMLLiteralsDirectory + "[entityCode].text.xml";
				} else {
					litsPathPattern = "/aplic/[entityCode]" + _defaultXMLLiteralsDirectory + "[entityCode].text.xml";
				}
		
				// -- Mostrar en el log un mensaje advirtiendo
				String warningMsg = "\r\nLa carga de propiedades se hace en base a FileLoader\r\n";
				warningMsg += "NO se ha establecido el patr\ufffdn con el fichero de propiedades!!!!\r\n";
				warningMsg += "se toma la configuracion dependiente del sistema operativo: " + litsPathPattern + "\r\n";
				R01FLog.getGlobal().warning(warningMsgSep + warningMsg + warningMsgSep);
			} else if (propsLoader.equalsIgnoreCase("classPathLoader")) {
				// With the classpath loader the pattern stays relative, for example
				// /html/datos/s03a.text.xml for entity "s03a".
				litsPathPattern = _defaultXMLLiteralsDirectory + "[entityCode].text.xml";
				
				// -- Mostrar en el log un mensaje advirtiendo
				String warningMsg = "\r\nLa carga de propiedades se hace en base a classPathLoader\r\n";
				warningMsg += "\r\nNO se ha establecido el patr\ufffdn con el fichero de propiedades!!!!\r\n";
				warningMsg += "se toma la configuracion por defecto: " + litsPathPattern + "\r\n";
				R01FLog.getGlobal().warning(warningMsgSep + warningMsg + warningMsgSep);
			}			
		}		
		// -- Mostrar en el log un mensaje advirtiendo de como se puede hacer
		String warningMsgSep = "*************************************************************************************************" ;
		// This message is always logged, whether or not a pattern was configured.
		String usageMsg ="";
		usageMsg = "\r\n\tSe puede establecer el patr\ufffdn para los ficheros de propiedades de dos formas:" +
		           "\r\n\t\t- System.setProperty(" + _LITERALS_PATTERN_SYSPROP_NAME + ",pattern utilizando [entityCode] como variable del c\ufffddigo de aplicacion)" +
				   "\r\n\t\t- Establecer la propiedad " + _LITERALS_PATTERN_SYSPROP_NAME + " en el arranque de la jvm con el parametro: -D" + _LITERALS_PATTERN_SYSPROP_NAME + "=pattern utilizando [entityCode] como variable del c\ufffddigo de aplicacion";
	
		R01FLog.getGlobal().warning("\r\n\r\n" +
			 			     warningMsgSep + "\r\n" +
							 "PATRON DE CARGA DE PROPIEDADES :"+ litsPathPattern + "\r\n" +
						     usageMsg + 
						     "\r\n" +
							 warningMsgSep + "\r\n\r\n\r\n");

		// [3] Instanciar el motor
		_xManager = new XMLPropertiesManager(litsPathPattern,
					 						 "localeText");	// raíz del fichero de propiedades
	}		
	/**
	 * Contructor privado
	 */
	private XMLLiterals() {
		super();
	}
	/**
	 * Contructor
	 */	
	public XMLLiterals(String entityCode,
					   String lang) {
		// The entity and language are fixed per instance and are used by the instance accessors.
		super();
		_entityCode = entityCode;
		_lang = lang;
	}	
  /**
	 * Valor de una propiedad simple
	 * @param propXPath xPath hasta el valor de la property: el xPath estándar / totalmente opcional
	 * @return string Valor concreto del literal
	 */
	public String get(String propXPath) {
		// One trailing slash is dropped before the language is appended. For example, "title/"
		// with "es" becomes "title/es".
		if (propXPath.endsWith("/")) propXPath = propXPath.substring(0,propXPath.length()-1);
		// Delegates to the static get, so a missing literal yields "" rather than null.
		return get(_entityCode,propXPath + "/" + _lang);
	}
  /**
	 * Valor de una lista de propiedades
	 * @param entityCode código de entidad a la que pertenece el fichero
	 * @param propXPath xPath hasta el nodo padre de la colección: el xPath estándar / totalmente opcional
	 * @return Lista con los valores de nodo
	 * @see XMLTools
	 */
	public static List getList(String entityCode,
							   String propXPath) {
		// Unlike the instance version, no language segment is appended here.
		return _xManager.getPropertyList(entityCode,propXPath);
	}
  /**
	 * Valor de una lista de propiedades
	 * @param propXPath el xPath debe incluir un elemento que será el numérico
	 * @return Lista con los valores de nodo
	 * @see XMLTools
	 */
	public List getList(String propXPath) {	
		if (propXPath.endsWith("/")) propXPath = propXPath.substring(0,propXPath.length()-1);
		return getList(_entityCode,propXPath + "/" + _lang);
	}
	/**
	 * Fábrica de sentencias
	 * @param propXPath xPath hasta el nodo de la query: el xPath estándar 
	 * @param variables Lista de valores a sustituir en las variables [?x] del literal
	 * @return string Valor concreto del literal
	 */
	public String customize(String propXPath,
							String[] variables) {			
		// The trailing slash is stripped later by the static customize, but only after the
		// language segment has been added, so a path ending in "/" becomes ".../es" with a doubled
		// slash inside.
		return customize(_entityCode,propXPath+ "/" + _lang,variables);
	}
  /**
	 * Obtiene el literal simple de un fichero de variables sin idioma
	 * @param entityCode código de entidad a la que pertenece el fichero
	 * @param propXPath xPath hasta el nodo padre de la colección: el xPath estándar
	 * @return string Valor concreto del literal simple
	 */
	public static String get(String entityCode,
						     String propXPath) {
		String strLit = _xManager.getProperty(entityCode,propXPath);
		// Missing literals become the empty string.
		if (strLit == null) return "";		
		return strLit;
	}
  /**
	 * Fábrica de sentencias
	 * @param entityCode código de entidad a la que pertenece el fichero
	 * @param propXPath xPath hasta el nodo de la query: el xPath estándar 
	 * @param variables Lista de valores a sustituir en las variables [?x] del literal
	 * @return string Valor concreto del literal
	 */
	public static String customize(String entityCode,
							       String propXPath,
							       String[] variables) {
		if (propXPath.endsWith("/")) propXPath = propXPath.substring(0,propXPath.length()-1);
		String strLit = _xManager.getProperty(entityCode,propXPath);
		if (strLit == null) return "";
		
		// sustituir las variables [?x] cada vez por el valor que se indique en la lista variables
		int prevPos = 0;
		int pos = -1;
		String varName = null;
		StringBuffer sb = new StringBuffer();
		// Placeholders are consumed in index order, each searched after the end of the previous
		// match. [?1] placed before [?0] is therefore left unreplaced, and each index is replaced
		// only once.
		for (int i=0; i<variables.length; i++){
			varName = "[?" + Integer.toString(i) + "]";
			// When [?i] is absent, that variable is skipped and the search position does not move.
			if ((pos = strLit.indexOf(varName,prevPos)) >= 0) {
				// For example, "a [?0] b" with {"1"} gives "a 1" here, and the tail " b" is added
				// afterwards.
				sb.append(strLit.substring(prevPos,pos) + variables[i]);
				prevPos = pos + varName.length();
			}
		}
		// Appends everything after the last replaced placeholder. If nothing matched, this is the
		// whole literal.
		sb.append(strLit.substring(prevPos));
		return sb.toString();
	}
	/**
	 * Recarga todas las propiedades
	 */
	public static void reload() {
		_xManager.reload(); 
	}
	/**
	 * Devuelve la información de depuración sobre el objeto XMLProperties
	 * @return string
	 */
	public static String getDebugInfo() {
		return _xManager.getDebugInfo();
	}
	/**
	 * Función principal para comprobar el funcionamiento
	 * @param argv
	 */
	public static void main(String[] argv) {
		try {
			XMLLiterals lits = new XMLLiterals("s03a","es");
			System.out.println(lits.get("mensajes/relleneForm"));
			System.out.println(lits.customize("busqueda/cabecera/resultadosConParametros",new String[]{"1"}));

		}catch(Throwable t) {
			System.out.println(t.toString());
			t.printStackTrace(System.out);
		}
		// Forces the JVM to exit even after an error, since errors are only printed above.
		System.exit(0);
	}
}

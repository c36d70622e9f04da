package com.solmevo.r01f.rpcdispatcher;

import com.solmevo.r01f.log.R01FLog;

import java.util.logging.Level;

/**
 * Contiene todas las constantes necesarias para la definición del XML
 */
public class RPCConstants {
	
	/**
	 * Indica si se debe permitir la traza
	 */
	
	public static boolean DEBUG = R01FLog.getLogLevel("r01f.rpcDispatcher").intValue() != Level.OFF.intValue();
	/**
	 * Package 
	 */
	public static final String PACKAGE = "com.solmevo.r01f.rpcdispatcher";
	/**
	 * Nueva linea del sistema
	 */
	public static final String NEW_LINE = System.getProperty("line.separator");
	/**
	 * Cabecera XML 
	 */
	public static final String XML_HEADER_DIRECTIVE = "<?xml version='1.0' encoding='ISO-8859-1'?>";
	/**
	 * Nombres de parametros de entrada
	 */
	public static final String PARAMETER_RELOAD = "reload";
	public static final String PARAMETER_PASSWORD = "password";
	/**
	 * The same text "thread" as RPC_THREAD_INPUT_NAME, so both constants name one request
	 * parameter.
	 */
	public static final String PARAMETER_THREAD = "thread";
	public static final String PARAMETER_MODULE = "module";
	public static final String PARAMETER_FUNCTION = "function";
	/**
	 * Elementos del XML
	 */
	public static final String RPCCALL = "rpcCall";
	/**
	 * Request parameter names and XML element names share values ("module", "function"). Changing
	 * one without the other breaks the matching.
	 */
	public static final String RPCCALL_MODULE = "module";
	public static final String FUNCTION = "function";
	public static final String FUNCTION_NAME = "name";
	public static final String PARAMETER = "param";
	/**
	 * "name" is reused by functions, parameters and modules; the enclosing element tells them
	 * apart.
	 */
	public static final String PARAMETER_NAME = "name";
	public static final String PARAMETER_TYPE = "type";
	
	public static final String RPCCALL_RESULT = "rpcCallResult";
	
	public static final String RPCFUNCTION_RESULT = "rpcFunctionResult";
	public static final String RESULT = "result";
	public static final String RESULT_CLASS = "class";
	// Formato en el que se serializan las Fechas
	public static final String DATE_SERIALIZE_FORMAT = "dd/MM/yyyy-HH:mm:ss:SSS";
	// Constantes relativas al manejo de NULLs
	public static final String NULL_VALUE = "null";
	/**
	 * Tipos que se pueden utilizar para ejecutar una llamada RPC
	 */
	public static final int DATATYPE_UNKNOWN=-1;
	/**
	 * Values 0..16 are indexes into DATATYPES and must stay in step with it, e.g.
	 * DATATYPES[DATATYPE_int] is "int" (index 5). DATATYPE_UNKNOWN has no entry there.
	 */
	public static final int DATATYPE_Void=0;
	public static final int DATATYPE_Null=1;
	public static final int DATATYPE_Object=2;
	public static final int DATATYPE_String=3;
	public static final int DATATYPE_Integer=4;
	public static final int DATATYPE_int=5;
	public static final int DATATYPE_Long=6;
	public static final int DATATYPE_long=7;
	public static final int DATATYPE_Double=8;
	public static final int DATATYPE_double=9;
	public static final int DATATYPE_Float=10;
	public static final int DATATYPE_float=11;
	public static final int DATATYPE_Boolean=12;
	public static final int DATATYPE_boolean=13;
	public static final int DATATYPE_Date=14;
	public static final int DATATYPE_XML=15;
	public static final int DATATYPE_EXCEPTION=16;
	
	/**
	 * Order matters: each position must match its DATATYPE_* constant.
	 */
	public static final String[] DATATYPES = {"Void", "Null",
											  "Object",
											  "String",
											  "Integer","int",
											  "Long","long",
											  "Double","double",
											  "Float","float",
											  "Boolean","boolean",
											  "Date",
											  "XML",
											  "Exception"};
	

	/**
	 * Elementos de configuración
	 */
	public static final String RPCDISPATCHER_CONFIG = "rpcDispatcherConfig"; 
	public static final String URL = "url";
	public static final String USES_TOKEN = "usesToken";
	public static final String RELOAD_PASSWORD = "reloadPassword";
	public static final String SESSION_CONFIG = "sessionConfig";
	public static final String CHECK_SESSION = "checkSession";
	public static final String NO_SESSION_PAGE = "noSessionPage";
	
	/**
	 * Written by RPCDispatcherConfig.toXML as an attribute of the modules element.
	 */
	public static final String DEFAULT_EXECUTOR = "default";

	public static final String MODULE = "module";
	public static final String MODULES = "modules";
	public static final String MODULE_NAME = "name";
	public static final String MODULE_EXEC = "executor";
	public static final String MODULE_ERRORPAGE = "errorPage";

	/**
	 * Nombres de los parametros de entrada
	 */
	public static final String RPC_INPUT_NAME = "xmlRPC";
	/**
	 * Request parameter names under which RPCClient posts the call XML and the protocol data XML.
	 */
	public static final String RPC_PROTOCOL_INPUT_NAME = "xmlRPCProtocolData";
	public static final String RPC_TOKEN_INPUT_NAME = "RPCToken";
	public static final String RPC_THREAD_INPUT_NAME = "thread";

	/**
	 * Atributos
	 */
	public static final int INVOKE_METHOD_RPC = 1;			//!< Indica que la llamada al servlet está hecha mediante el objeto RPC
	public static final int INVOKE_METHOD_URL = 2;			//!< Indica que la llamada al servlet está hecha directamente vía URL
	public static final int INVOKE_METHOD_MODULE = 3;		//!< Indica que la llamada al servlet está hecha directamente vía módulo
	public static final int INVOKE_METHOD_SERVLET = 4;		//!< Indica que la llamada se ha hecho mediante extensión del servlet
	
	/**
	 * Atributos del objeto context
	 */
	public static final String RPC_CONTEXT_REQUEST_KEY = "com.solmevo.r01f.rpcdispatcher.CONTEXT";
	/**
	 * The keys carry the package name as a prefix to avoid clashes with other attributes in the
	 * same request or session.
	 */
	public static final String RPC_TOKEN_SESSION_KEY = "com.solmevo.r01f.rpcdispatcher.TOKEN";
	public static final String RPC_EXCEPTION_ATTRIBUTE_KEY = "com.solmevo.r01f.rpcdispatcher.EXCEPTION";
}

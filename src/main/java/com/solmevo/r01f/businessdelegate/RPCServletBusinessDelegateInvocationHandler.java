package com.solmevo.r01f.businessdelegate;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.reflection.ReflectionException;
import com.solmevo.r01f.reflection.ReflectionUtils;
import com.solmevo.r01f.rpcdispatcher.RPCCall;
import com.solmevo.r01f.rpcdispatcher.RPCCallResultParser;
import com.solmevo.r01f.rpcdispatcher.RPCClient;
import com.solmevo.r01f.rpcdispatcher.RPCConstants;
import com.solmevo.r01f.rpcdispatcher.RPCFunction;
import com.solmevo.r01f.rpcdispatcher.RPCParameter;
import com.solmevo.r01f.util.DateUtils;
import com.solmevo.r01f.util.NumberUtils;
import com.solmevo.r01f.util.StringUtils;
import com.solmevo.r01f.xml.marshalling.MarshallerArrayContainer;
import com.solmevo.r01f.xml.marshalling.XOManager;
import com.solmevo.r01f.xml.marshalling.XOMarshallerException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.SAXException;

/**
 * Invocation Handler que utiliza un RPCClient para acceder al servlet RPC configurado
 */

/*pacakge*/class RPCServletBusinessDelegateInvocationHandler
	 extends BaseBusinessDelegateInvocationHandler {	
/////////////////////////////////////////////////////////////////////////////////////////
//	DATA
/////////////////////////////////////////////////////////////////////////////////////////	
	private static Map _rpcCfgCache = new HashMap();	// contiene la configuraci\ufffdn

	public static long NO_TIME_OUT = -1;
/////////////////////////////////////////////////////////////////////////////////////////
//	CONSTRUCTOR 
/////////////////////////////////////////////////////////////////////////////////////////	
	public RPCServletBusinessDelegateInvocationHandler() {		
		// do not break the intialized props
	}
	public RPCServletBusinessDelegateInvocationHandler(final String newAppCode,final String newBzdOid) throws BzdConfigException {
		super(newAppCode,newBzdOid);
		
		_init();	// inicializa los atributos de la clase con los valores de configuraci\ufffdn
	}
	public RPCServletBusinessDelegateInvocationHandler(final String newAppCode,final String newBzdOid,
										  			   final String newRpcServletURL,final String newRpcModule,
										  			   final String newXOMapFile) throws BzdConfigException {
		this(newAppCode,newBzdOid,
			 newRpcServletURL,newRpcModule,
			 newXOMapFile,
			 NO_TIME_OUT,
			 null,null,null,null);
	}
	public RPCServletBusinessDelegateInvocationHandler(final String newAppCode,final String newBzdOid,
										  			   final String newRpcServletURL,final String newRpcModule,
										  			   final String newXOMapFile,final long newConxTimeOut) throws BzdConfigException {
		this(newAppCode,newBzdOid,
			 newRpcServletURL,newRpcModule,
			 newXOMapFile,
			 newConxTimeOut,
			 null,null,null,null);
	}
    public RPCServletBusinessDelegateInvocationHandler(final String newAppCode,final String newBzdOid,									  			 
			  					  		   			   final String newRpcServletURL,final String newRpcModule,
			  					  		   			   final String newXOMapFile,
			  					  		   			   final long newConxTimeOut,		// usar NO_TIME_OUT en caso que no hay timeout de conexi\ufffdn
													   final String newProxyHost,final String newProxyPort) throws BzdConfigException {
    	this(newAppCode,newBzdOid,
    		 newRpcServletURL,newRpcModule,
    		 newXOMapFile,
    		 newConxTimeOut,
    		 newProxyHost,newProxyPort,
    		 null,null);
    }
    public RPCServletBusinessDelegateInvocationHandler(final String newAppCode,final String newBzdOid,									  			 
													   final String newRpcServletURL,final String newRpcModule,
													   final String newXOMapFile,
													   final long newConxTimeOut,		// usar NO_TIME_OUT en caso que no hay timeout de conexi\ufffdn
													   final String newProxyHost,final String newProxyPort,
													   final String newProxyUsr, final String newProxyPwd) throws BzdConfigException {
    	super(newAppCode,newBzdOid);  	
    	
    	// This key, appCode.bzdOid, is also the lookup key in doInvoke. An entry from an earlier
    	// constructor with the same codes is replaced.
    	RPCServletConfigWrapper cfg = new RPCServletConfigWrapper(newAppCode,newBzdOid);
    	
		cfg.rpcServletURL = newRpcServletURL;
    	cfg.rpcModule = newRpcModule;
    	cfg.xoMapFile = newXOMapFile;
    	cfg.conxTimeout = newConxTimeOut;
    	cfg.proxyRequired = newProxyHost != null && newProxyHost.length() > 0;
    	if (cfg.proxyRequired) {    	
    		cfg.proxyHost = newProxyHost;
    		// An empty port string is kept as is; only null falls back to 8080.
    		cfg.proxyPort = (newProxyPort != null) ? newProxyPort : "8080";   
    		// Proxy authentication is set only when both user and password are given.
    		if (newProxyUsr != null && newProxyPwd != null) {
    			cfg.proxyAuthRequired = true;
    			cfg.proxyUsr = newProxyUsr;
    			cfg.proxyPwd = newProxyPwd;
    		}
    	}
    	// meter la configuraci\ufffdn rellena en la cache de m\ufffdtodos con su key por si se necesitase posteriormente    	
    	_rpcCfgCache.put(cfg.rpcKey,cfg);
    }
/////////////////////////////////////////////////////////////////////////////////////////
// 	InvocationHandlerBase implementation
/////////////////////////////////////////////////////////////////////////////////////////
    public Object doInvoke(final Method method, final Object[] args) throws Throwable {
    	// Obtener la configuraci\ufffdn del servlet
    	RPCServletConfigWrapper cfg = (RPCServletConfigWrapper)_rpcCfgCache.get(getAppCode() + "." + getBzdOid());
    	// With no cached configuration the call logs an error and returns null instead of failing.
    	if (cfg == null) {
    		R01FLog.to("r01f.bzd").severe("NO se ha podido encontrar la configuraci\ufffdn de BZD para proxy RPC = " + getAppCode() + "." + getBzdOid());
    		return null;
    	}
    	if (DEBUG) {
    		R01FLog.to("r01f.bzd").fine(cfg.composeDebugInfo());
    	}
	
		if (DEBUG) R01FLog.to("r01f.bzd").info("Invocando el metodo (" + method + ") en modulo " + cfg.rpcModule + " del RPCServlet " + cfg.rpcServletURL);
		
		// Composici\ufffdn de la llamada RPC
		RPCCall rpcCall = new RPCCall(cfg.rpcModule);
		RPCFunction function = new RPCFunction(method.getName());
		if (args != null) {
			for (int i=0; i < args.length; i++) {
				// Types are matched by exact class, so subclasses of Date or other Number types
				// fall through to the XML bean branch. A null argument goes as a null String, which
				// is also what a bean or array (sent as XML) arrives as.
				if (args[i] == null) {
					function.putParameter(new RPCParameter("param" + i,"String","null"));
				} else if (args[i].getClass().equals(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass)) {		// String
					function.putParameter(new RPCParameter("param" + i,"String",args[i].toString()));
				} else if (args[i].getClass().equals(integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass)) {	// Int
					function.putParameter(new RPCParameter("param" + i,"int",args[i].toString()));
				} else if (args[i].getClass().equals(longClass == null ? (longClass = loadClass("java.lang.Long")) : longClass)) {	// Long
					function.putParameter(new RPCParameter("param" + i,"long",args[i].toString()));
				} else if (args[i].getClass().equals(doubleClass == null ? (doubleClass = loadClass("java.lang.Double")) : doubleClass)) {	// Double
					function.putParameter(new RPCParameter("param" + i,"double",args[i].toString()));
				} else if (args[i].getClass().equals(floatClass == null ? (floatClass = loadClass("java.lang.Float")) : floatClass)) {	// Float
					function.putParameter(new RPCParameter("param" + i,"float",args[i].toString()));
				} else if (args[i].getClass().equals(booleanClass == null ? (booleanClass = loadClass("java.lang.Boolean")) : booleanClass)) {	// Boolean
					function.putParameter(new RPCParameter("param" + i,"Boolean",args[i].toString()));
				} else if (args[i].getClass().equals(utilDateClass == null ? (utilDateClass = loadClass("java.util.Date")) : utilDateClass) ||
						   args[i].getClass().equals(sqlDateClass == null ? (sqlDateClass = loadClass("java.sql.Date")) : sqlDateClass)) {	// Date
					// Dates are sent with full time down to milliseconds (24-hour HH field).
					function.putParameter(new RPCParameter("param" + i,"Date",DateUtils.getDateFormated((Date)args[i],RPCConstants.DATE_SERIALIZE_FORMAT)));
				} else if (args[i].getClass().isArray()) {									// Arrays
					try {
						if (DEBUG) R01FLog.to("r01f.bzd").fine("El parametro es de tipo array... se encapsula el array en un objeto MarshallerArrayContainer y se pasa a XML utilizando el fichero de mapeo " + cfg.xoMapFile);
						// The cast needs an array of objects; an array of primitives such as int[]
						// throws ClassCastException, which the catch below rethrows, so the call
						// is not sent.
						MarshallerArrayContainer arrayContainer = new MarshallerArrayContainer( (Object[])args[i]);

					    String xml = XOManager.getXML(cfg.xoMapFile,arrayContainer);
					    function.putParameter(new RPCParameter("param" + i,"XML",xml));
					} catch (Exception ex) {
						ex.printStackTrace();
						throw ex;
					}
				} else {																	// Beans
					if (DEBUG) R01FLog.to("r01f.bzd").fine("El parametro es de tipo complejo... se convierte a XML utilizando el fichero de mapeo " + cfg.xoMapFile);
					String xml = XOManager.getXML(cfg.xoMapFile,args[i]);
					function.putParameter(new RPCParameter("param" + i,"XML",xml));
				}
			}
		}		
		rpcCall.addFunction(function);
		
		if (DEBUG) R01FLog.to("r01f.bzd").info("\n\nHaciendo llamada al servlet RPC Remoto " + cfg.rpcServletURL + "\r\n" + rpcCall.toXML());	
		
		RPCClient rpcClient = null;
		// Proxy use depends on host or port being set, not on proxyRequired. The five-argument
		// constructor leaves both null, so it always goes direct.
		if (cfg.proxyHost != null || cfg.proxyPort != null) {
			if (DEBUG) R01FLog.to("r01f.bzd").info("\nHaciendo llamada al servlet RPC Remoto " + cfg.rpcServletURL + " atraves del PROXY :" + cfg.proxyHost + ":" + cfg.proxyPort + "\r\n" + rpcCall.toXML());	
			rpcClient = new RPCClient(cfg.rpcServletURL,cfg.proxyHost,cfg.proxyPort);
			if (cfg.proxyUsr != null && cfg.proxyPwd != null)
				rpcClient.setProxyAuthorization(cfg.proxyUsr,cfg.proxyPwd);
		} else {
			if (DEBUG) R01FLog.to("r01f.bzd").info("\nHaciendo llamada al servlet RPC Remoto " + cfg.rpcServletURL + "\r\n" + rpcCall.toXML());	
			rpcClient = new RPCClient(cfg.rpcServletURL);
		}
		// NO_TIME_OUT is -1; any other value, including 0, is handed to the client as is.
		if (cfg.conxTimeout != NO_TIME_OUT)
			rpcClient.setTimeOut(cfg.conxTimeout);
		String resultXML = null;
		try {
			// Any transport failure is printed and rethrown unchanged to the proxy caller.
			InputStream is = rpcClient.sendPostRPCCall(rpcCall);
			resultXML = StringUtils.loadFromStream(is);
		} catch (Throwable tr) {
			tr.printStackTrace();
			throw tr;
		}		
		
		// resultado: 
		// -Sin valor de retorno: simplemente se devuelve null
		// -Con valor de retorno
		boolean returnTypeChecked = false;
		// A method declared as primitive void still has the response parsed, so a remote exception
		// reaches the caller; primitive return types (int, long...) are accepted below where the
		// returned value is converted.
		if (method.getReturnType().equals(voidClass == null ? (voidClass = loadClass("java.lang.Void")) : voidClass)) {		// void
			return null;
		} else if (method.getReturnType().equals(Void.TYPE)) {		// void
			returnTypeChecked = true;
		} else if (method.getReturnType().equals(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass)) {		// String
			returnTypeChecked = true;
		} else if (method.getReturnType().equals(integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass)) {		// Int	
			returnTypeChecked = true;
		} else if (method.getReturnType().equals(longClass == null ? (longClass = loadClass("java.lang.Long")) : longClass)) {		// Long
			returnTypeChecked = true;
		} else if (method.getReturnType().equals(doubleClass == null ? (doubleClass = loadClass("java.lang.Double")) : doubleClass)) {		// Double
			returnTypeChecked = true;
		} else if (method.getReturnType().equals(floatClass == null ? (floatClass = loadClass("java.lang.Float")) : floatClass)) {		// Float
			returnTypeChecked = true;
		} else if (method.getReturnType().equals(booleanClass == null ? (booleanClass = loadClass("java.lang.Boolean")) : booleanClass)) {		// Boolean
			returnTypeChecked = true;
		} else if (method.getReturnType().equals(utilDateClass == null ? (utilDateClass = loadClass("java.util.Date")) : utilDateClass) ||
				   method.getReturnType().equals(sqlDateClass == null ? (sqlDateClass = loadClass("java.sql.Date")) : sqlDateClass)) {		// Date
			returnTypeChecked = true;
		} else {																	// beans	// El return type chequeado luego durante la no-marshalling
			returnTypeChecked = true;
		}
		
		// Devuelve el valor unmarshalling del valor devuelto por la llamada a una query
		Object returnValue = null;
		RPCCallResultParser callResult = null;
		
		// parsear el resultado
		try {
			// se antepone la cabecera XML si la respuesta no la trae
			if (!resultXML.startsWith("<?xml version='1.0' encoding='ISO-8859-1'?>")) {
				resultXML = "<?xml version='1.0' encoding='ISO-8859-1'?>" + resultXML;
			}
			// The text is encoded as ISO-8859-1, the charset the prepended header declares.
			callResult = new RPCCallResultParser(new ByteArrayInputStream(resultXML.getBytes("ISO-8859-1")));
			if (DEBUG)  R01FLog.to("r01f.bzd").info("Respuesta recibida del RPCServlet:\r\n" + callResult.composeDebugInfo());
		} catch (SAXException saxEx) {
			// A response that cannot be parsed is printed and null is returned instead of an
			// exception, even for methods that return a primitive.
			saxEx.printStackTrace(System.out);
			R01FLog.to("r01f.bzd").warning("No se ha podido parsear el XML de respuesta del servlet RPC. Se devuelve null!!!");
			return null;
		}
		
		// Mirar si ha habido un error
		if (callResult.resultTypeCode == RPCConstants.DATATYPE_EXCEPTION) {		// EXCEPTION
			// ahorrar ciclos sino hay que hacer nada mas
			if (callResult.resultType != null) {
				// The class is only resolved here, not initialised; a name that cannot be loaded
				// or linked counts as non-throwable and ends up as a plain Exception carrying the
				// remote message.
				if (!_isThrowableType(callResult.resultType)) {
					R01FLog.to("r01f.bzd").warning("El tipo '" + callResult.resultType + "' no es una excepcion. Se lanza una excepcion normal!!!");
					throw new Exception(callResult.resultValue != null ? callResult.resultValue.toString() : "R01F: Unknown Exception");
				}
				Object ex = null;
				try {
					// la excepcion se instancia con el constructor que recibe un String:
					// la variable resultValue contiene el mensaje de error y se refiere al par\ufffdmetro String del constructor
					// de esta forma el objeto esxcepci\ufffdn devuelto por el servicio RPC es rellenado
					ex = ReflectionUtils.getObjectInstance(callResult.resultType
														  ,new Class[] {stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass}
														  ,new Object[] {callResult.resultValue != null ? callResult.resultValue.toString() : "R01F: Unknown Exception"}
														  ,true);
				} catch (ReflectionException refEx) {
					R01FLog.to("r01f.bzd").warning("No se ha podido instanciar la excepcion de tipo '" + callResult.resultType + "'. Se lanza una excepcion normal!!!");
					throw new Exception(callResult.resultValue != null ? callResult.resultValue.toString() : "R01F: Unknown Exception");
				}
				// The remote exception is rebuilt through its String constructor, so only the
				// message crosses the wire; a type without such a constructor falls back to a
				// plain Exception.
				throw (Throwable)ex;
			} else {
				// resultType no se inform\ufffd
				R01FLog.to("r01f.bzd").warning("No se conoce el tipo concreto de excepcion. Se lanza una excepcion normal!!!"); 
				throw new Exception("R01F: Unknown Exception");
			}
		}
		
		// Analizar el retorno:
		if (callResult.resultValue != null) {
			// UNKNOWN
			if (callResult.resultTypeCode == RPCConstants.DATATYPE_UNKNOWN) {
				R01FLog.to("r01f.bzd").warning("El tipo de retorno devuelto por el servlet RPC es UNKNOWN. Si el metodo devuelve un tipo String, se devuelve el valor devuelto, en otro caso se devuelve null!!!");
				if (method.getReturnType().equals(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass)) {
					returnValue = callResult.resultValue.toString();
				} else {
					returnValue = null;
				}
			} 
			// COMPLEX
			else if (callResult.resultTypeCode == RPCConstants.DATATYPE_Object) {
				// The remote type name must match the declared return type's class name exactly,
				// so a declared interface or superclass is rejected.
				if (!callResult.resultType.equals(method.getReturnType().getName())) {
					throw new Exception("El tipo de objeto " + method.getReturnType().getName() + " devuelto por el metodo " + method.getName() + " NO coincide con el devuelto por el m\ufffdtodo correspondiente en el modulo RPC");
				}
				try {
					// Cargar el objeto (utilizando el mapa de marshalling XO) con el XML que se ha recibido como parametro
					returnValue = XOManager.getObject(cfg.xoMapFile,new ByteArrayInputStream(("<?xml version='1.0' encoding='ISO-8859-1'?>" + callResult.resultValue.toString()).getBytes("ISO-8859-1")));
				} catch (XOMarshallerException xoEx) {
					xoEx.printStackTrace(System.out);
					R01FLog.to("r01f.bzd").warning("No se ha podido pasar a objeto el resultado de la llamada RPC: " + callResult.resultValue.toString() + "\r\n" + xoEx.getMessage() + "\r\nSe devuelve null!!!!!");	
					returnValue = null;
				}
			} 
			// STRING
			else if (callResult.resultTypeCode == RPCConstants.DATATYPE_String) {
				// Si el m\ufffdtodo sobre el que se ha hecho el proxy devuelve tipo String, siempre se devuelve el string 
				// sin tratar de una forma m\ufffds ortodoxa de pasarlo a obj si el metodo sobre el que se hace el proxy no lo declara
				if (!method.getReturnType().equals(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass)) {
					try {
						// Cargar el objeto (utilizando el mapa de marshalling XO) con el XML que se ha recibido como parametro
						returnValue = XOManager.getObject(cfg.xoMapFile,new ByteArrayInputStream(("<?xml version='1.0' encoding='ISO-8859-1'?>" + callResult.resultValue.toString()).getBytes("ISO-8859-1")));
					} catch (XOMarshallerException xoEx) {
						xoEx.printStackTrace(System.out);
						R01FLog.to("r01f.bzd").warning("No se ha podido pasar a objeto el resultado de la llamada RPC: " + callResult.resultValue.toString() + "\r\n" + xoEx.getMessage() + "\r\nSe devuelve null!!!!!");	
						returnValue = null;
					}
				} else {
					returnValue = callResult.resultValue.toString();
				}
			} 
			// INT
			else if (callResult.resultTypeCode == RPCConstants.DATATYPE_Integer) {
				// Chequear que tipo Integer
				if (!method.getReturnType().equals(integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass) && !method.getReturnType().equals(Integer.TYPE)) {
					throw new Exception("El metodo RPC remoto ha devuelto un java.lang.Integer sin embargo, el BZD establece que devuelve un " + method.getReturnType().getName());
				}
				// A value the parser cannot read throws NumberFormatException back to the caller.
				returnValue = new Integer(callResult.resultValue.toString());
			} 
			// LONG
			else if (callResult.resultTypeCode == RPCConstants.DATATYPE_Long) {
				// Chequear que tipo Long
				if (!method.getReturnType().equals(longClass == null ? (longClass = loadClass("java.lang.Long")) : longClass) && !method.getReturnType().equals(Long.TYPE)) {
					throw new Exception("El metodo RPC remoto ha devuelto un java.lang.Long sin embargo, el BZD establece que devuelve un " + method.getReturnType().getName());
				}
				returnValue = new Long(callResult.resultValue.toString());
			} 
			// DOUBLE
			else if (callResult.resultTypeCode == RPCConstants.DATATYPE_Double) {
				// Chequear que tipo Double
				if (!method.getReturnType().equals(doubleClass == null ? (doubleClass = loadClass("java.lang.Double")) : doubleClass) && !method.getReturnType().equals(Double.TYPE)) {
					throw new Exception("El metodo RPC remoto ha devuelto un java.lang.Double sin embargo, el BZD establece que devuelve un " + method.getReturnType().getName());
				}
				returnValue = new Double(callResult.resultValue.toString());
			} 
			// FLOAT
			else if (callResult.resultTypeCode == RPCConstants.DATATYPE_Float) {
				// Chequear que tipo Float
				if (!method.getReturnType().equals(floatClass == null ? (floatClass = loadClass("java.lang.Float")) : floatClass) && !method.getReturnType().equals(Float.TYPE)) {
					throw new Exception("El metodo RPC remoto ha devuelto un java.lang.Float sin embargo, el BZD establece que devuelve un " + method.getReturnType().getName());
				}
				returnValue = new Float(callResult.resultValue.toString());
			} 
			// BOOLEAN
			else if (callResult.resultTypeCode == RPCConstants.DATATYPE_Boolean) {
				// chequear que Boolean
				if (!method.getReturnType().equals(booleanClass == null ? (booleanClass = loadClass("java.lang.Boolean")) : booleanClass) && !method.getReturnType().equals(Boolean.TYPE)) {
					throw new Exception("El metodo RPC remoto ha devuelto un java.lang.Boolean sin embargo, el BZD establece que devuelve un " + method.getReturnType().getName());
				}
				String booleanVal = callResult.resultValue.toString();
				// Only true and false, in any case, are accepted; anything else throws instead of
				// defaulting to false.
				if (booleanVal.equalsIgnoreCase("true")) {
					returnValue = new Boolean(true);
				} else if (booleanVal.equalsIgnoreCase("false")) {
					returnValue = new Boolean(false);
				} else {
					throw new Exception("Valor incorrecto para un tipo de retorno boolean: " + booleanVal);					
				}
			} 
			// DATE
			else if (callResult.resultTypeCode == RPCConstants.DATATYPE_Date) {
				// chequear que date
				if (!method.getReturnType().equals(utilDateClass == null ? (utilDateClass = loadClass("java.util.Date")) : utilDateClass) &&
					!method.getReturnType().equals(sqlDateClass == null ? (sqlDateClass = loadClass("java.sql.Date")) : sqlDateClass)) {
					throw new Exception("El metodo RPC remoto ha devuelto un java.util.Date sin embargo, el BZD establece que devuelve un " + method.getReturnType().getName());
				}
				// The result is built by DateUtils and, for a method declared as java.sql.Date, is
				// not converted here.
				returnValue = DateUtils.getDateFromFormatedString(callResult.resultValue.toString(),RPCConstants.DATE_SERIALIZE_FORMAT);
			}
		}
		
		// Devolver el resultado de la llamada
		return returnValue;
    }
/////////////////////////////////////////////////////////////////////////////////////////
//	INITIALIZATION
/////////////////////////////////////////////////////////////////////////////////////////
    /*pacakge*/ class RPCServletConfigWrapper {
    	public String rpcKey = null;
    	
    	public String rpcServletURL = null;
    	public String rpcModule = null;
    	public String xoMapFile = null;
    	
    	public boolean proxyRequired = false;
    	public String proxyHost = null;
    	public String proxyPort = null;
    	
    	public boolean proxyAuthRequired = false;
    	public String proxyUsr = null;
    	public String proxyPwd = null;
    	
    	public long conxTimeout = NO_TIME_OUT;
    	
    	public RPCServletConfigWrapper() {
    		// do not break the initialized props
    	}
    	public RPCServletConfigWrapper(final String appCode,final String bzdOid) {
    		this.rpcKey = appCode + "." + bzdOid;
    	}
    	
    	
    	/**
    	 * The password is masked as four asterisks so it never reaches the log.
    	 */
    	public String composeDebugInfo() {
    		StringBuffer sb = new StringBuffer("");
    		sb.append("--Configuraci\ufffdn de acceso RPC: " + this.rpcKey + " rpcServletURL=" + this.rpcServletURL +	"." + this.rpcModule + "\r\n");
		    sb.append("\t-conxTimeOut=" + (this.conxTimeout == NO_TIME_OUT ? "NO TIMEOUT" : Long.toString(this.conxTimeout)));
		    sb.append("\t-xoMapFile=" + this.xoMapFile);
		    sb.append("\t-proxy host:port=" + this.proxyHost + ":" + this.proxyPort);
		    // la password no se muestra en el log
		    sb.append("\t-proxyAuth usr:pwd=" + this.proxyUsr + ":" + (this.proxyPwd != null ? "****" : null));
		    return sb.toString();
    	}
    }    
    /**
     * Configuration is read once per appCode.bzdOid and kept in a static map shared by all
     * instances; later calls with the same key reuse the cached entry even if the configuration
     * file has changed.
     */
    private void _init() throws BzdConfigException {
    	// Chequear si ya se ha cargado la configuraci\ufffdn
    	RPCServletConfigWrapper cfg = (RPCServletConfigWrapper)_rpcCfgCache.get(getAppCode() + "." + getBzdOid());    	
    	if (cfg == null) {
	    	// crear la configuraci\ufffdn
    		cfg = new RPCServletConfigWrapper(getAppCode(),getBzdOid());
    		
    		// rellenar el URL al servlet RPC y el modulo RPC
    		cfg.rpcServletURL = BaseBusinessDelegateInvocationHandler.getBzdConfigProperty(getAppCode(),getBzdOid(),"rpcServlet","bzdRemote/rpcServlet");
	   		cfg.rpcModule = BaseBusinessDelegateInvocationHandler.getBzdConfigProperty(getAppCode(),getBzdOid(),"module","bzdRemote/module");
	    	
	    	// rellenar el XO Map File
	    	cfg.xoMapFile = BaseBusinessDelegateInvocationHandler.getBzdConfigProperty(getAppCode(),getBzdOid(),"xoMapFile","bzdRemote/xoMapFile");
	    	
	    	// rellenar el timeout
			String timeOutStr = BaseBusinessDelegateInvocationHandler.getBzdConfigProperty(getAppCode(),getBzdOid(),"timeOutVariable","bzdRemote/timeout");
			// A timeout that is missing or not numeric leaves conxTimeout at NO_TIME_OUT.
			if (NumberUtils.isLong(timeOutStr)) {
				cfg.conxTimeout = Long.parseLong(timeOutStr);
			}	
					
			// rellenar la informaci\ufffdn de proxy
			String proxyRequired = BaseBusinessDelegateInvocationHandler.getBzdConfigProperty(getAppCode(),getBzdOid(),"proxyRequired","bzdRemote/proxy/@required");
			cfg.proxyRequired = proxyRequired != null ? proxyRequired.equalsIgnoreCase("true") : false;
			if (cfg.proxyRequired) {
				cfg.proxyHost = BaseBusinessDelegateInvocationHandler.getBzdConfigProperty(getAppCode(),getBzdOid(),"proxyHost","bzdRemote/proxy/host");
				cfg.proxyPort = BaseBusinessDelegateInvocationHandler.getBzdConfigProperty(getAppCode(),getBzdOid(),"proxyPort","bzdRemote/proxy/port");
				
				String authRequired = BaseBusinessDelegateInvocationHandler.getBzdConfigProperty(getAppCode(),getBzdOid(),"authorizationRequired","bzdRemote/proxy/authorization/@required");
				cfg.proxyAuthRequired = authRequired != null ? authRequired.equalsIgnoreCase("true") : false;
				if (cfg.proxyAuthRequired) {
					cfg.proxyUsr = BaseBusinessDelegateInvocationHandler.getBzdConfigProperty(getAppCode(),getBzdOid(),"proxyUsr","bzdRemote/proxy/authorization/usr");
					cfg.proxyPwd = BaseBusinessDelegateInvocationHandler.getBzdConfigProperty(getAppCode(),getBzdOid(),"proxyPwd","bzdRemote/proxy/authorization/pwd");
				}
			}
    		// meter la configuraci\ufffdn rellena en la cache de m\ufffdtodos con su key por si se necesitase posteriormente
    		_rpcCfgCache.put(cfg.rpcKey,cfg);
    	}
    	
    	// bzdRemote/rpcServlet y bzdRemote/module deben de estar definidos por fuerza
    	if (cfg.rpcServletURL == null || cfg.rpcModule == null) { 
    		// This check also runs on a cache hit, so an entry stored without URL or module fails
    		// again on every construction.
    		throw new BzdConfigException("No esta definido el parametro businessDelegatesConfig/businessDelegate[@oid='...']/bzdRemote/rpcServlet o el parametro businessDelegatesConfig/businessDelegate[@oid='...']/bzdRemote/module en el fichero de configuracion de BZD");
    	}
    }
/////////////////////////////////////////////////////////////////////////////////////////
//	CLASS HELPERS (cache de las clases usadas en las comparaciones de tipos)
/////////////////////////////////////////////////////////////////////////////////////////	
	static Class stringClass;
	static Class integerClass;
	static Class longClass;
	static Class doubleClass;
	static Class floatClass;
	static Class booleanClass;
	static Class utilDateClass;
	static Class sqlDateClass;
    static Class voidClass;

    /**
     * A wrapper class that cannot be found is rethrown as NoClassDefFoundError with the original
     * exception as its cause.
     */
    static Class loadClass(final String className) {
    	try {
    		return Class.forName(className);
    	} catch (ClassNotFoundException e) {
    		throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
    	}
    }
    /**
     * The context class loader is tried first so that exception classes from the application can
     * be found. The lookup does not initialise the class.
     */
    private static boolean _isThrowableType(final String className) {
    	try {
    		ClassLoader cl = Thread.currentThread().getContextClassLoader();
    		if (cl == null) cl = RPCServletBusinessDelegateInvocationHandler.class.getClassLoader();
    		Class type = Class.forName(className,false,cl);
    		return Throwable.class.isAssignableFrom(type);
    	} catch (ClassNotFoundException cnfEx) {
    		return false;
    	} catch (LinkageError linkErr) {
    		return false;
    	}
    }


}

package com.solmevo.r01f.rpcdispatcher;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.reflection.ReflectionException;
import com.solmevo.r01f.reflection.ReflectionUtils;
import com.solmevo.r01f.servlet.RequestParamParser;
import com.solmevo.r01f.util.DateUtils;
import com.solmevo.r01f.util.XMap;
import com.solmevo.r01f.xml.marshalling.XOManager;
import com.solmevo.r01f.xml.marshalling.XOMarshallerException;
import com.solmevo.r01f.xml.utils.XMLSerializerHelper;
import com.solmevo.r01f.xmlproperties.XMLProperties;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.transform.TransformerException;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Servlet para ejecutar llamadas RPC XML, GET o POST<br>
 * Crea un objeto RPCExec de la clase ejecutora definida en la configuración.<br>
 * Todo objeto RPCExec debe tener un metodo setRPCContext (RPCContext context) el cual recibe un objeto context.<br>
 */
public class RPCDispatcherServlet
     extends HttpServlet {

	private static final long serialVersionUID = -285638033625834553L;

	//////////////////////////////////////////////////////////////////////////////////////////
    //	ATRIBUTOS
    /////////////////////////////////////////////////////////////////////////////////////////

    RPCDispatcherConfig rpcDispatcherConfig   = null;

    /**
     * Inicializaciones del servlet a partir de la configuración del servlet rpc
     */
	public void init(ServletConfig config)
    		 throws ServletException {

    	// super.init must run first so that getServletConfig and getServletContext work in this
    	// servlet.
    	super.init(config);

        // Cargar el archivo de configuración
        try {
            String regFilePath = config.getInitParameter("configFilePath");
            String appCode     = config.getInitParameter ("appCode");

            if (regFilePath == null && appCode == null) throw new ServletException("En el fichero web.xml AL MENOS hay que definir uno de los dos siguientes parametros de inicio: 'appCode' que indica el codigo de aplicaci\ufffdn o 'configFilePath'. Estos parametros sirven para obtener la configuraci\ufffdn del servlet rpc");
            // When both parameters are given, configFilePath wins, because appCode is only used
            // below when regFilePath is still null.
            if (regFilePath != null && appCode != null) {
            	if (RPCConstants.DEBUG) R01FLog.to("r01f.rpcDispatcher").warning("En el fichero web.xml se han definido los dos parametros 'appCode' y 'configFilePath' que sirven para localizar la configuracion del rpcServlet. Se utiliza el parametro 'configFilePath' ya que tiene prioridad!!!");
            }


	        // With only appCode, the path is first looked up in the application properties. If
	        // that property is missing, the configuration is read from the inline
	        // rpcDispatcherConfig node instead.
	        if (regFilePath == null && appCode != null) regFilePath = XMLProperties.getProperty(appCode,"rpcDispatcherConfig/configFilePath");

	        RPCDispatcherConfigLoader loader = new RPCDispatcherConfigLoader();
	        if (regFilePath != null)
	        	rpcDispatcherConfig = loader.load (new FileInputStream (regFilePath));
	        else if (appCode != null) {
		        Node rpcConfigNode = XMLProperties.getPropertyNode(appCode,"rpcDispatcherConfig");

		        if (rpcConfigNode != null) {
		        	String rpcConfig = XMLSerializerHelper.getOuterXML(rpcConfigNode,null);
		        	rpcDispatcherConfig = loader.load (new ByteArrayInputStream (rpcConfig.getBytes()));
		        }
	        }
        } catch (IOException ioEx) {
        	throw new ServletException ("No se encuentra el fichero de propiedades o el fichero de configuracion de modulos:\r\n" + ioEx.toString(),
        			                    ioEx);
        } catch (SAXException saxEx) {
        	throw new ServletException ("Error al parsear el fichero de configuraci\ufffdn de modulos:\r\n" + saxEx.toString(),
        			                    saxEx);
        } catch (TransformerException trEx) {
        	throw new ServletException ("Error al parsear la configuracion desde el fichero de propiedades:\r\n" + trEx.toString(),
        			                    trEx);
        }


        // Crear un contexto
        try {
            // This context has no request, response or call, so an executor's initialize must only
            // use the application field.
            RPCContext context = new RPCContext();
            context.rpcCall     = null;
            context.application = config.getServletContext();
            context.request     = null;
            context.response    = null;

            // Inicializar la clase que ejecuta métodos en todos los módulos definida globalmente
            String defaultExecutorClassName = rpcDispatcherConfig.getDefaultExecutorClassName();
            if (defaultExecutorClassName != null) {
	            ClassLoader cl = Thread.currentThread().getContextClassLoader();
	            Class defaultExecutor = cl.loadClass(defaultExecutorClassName);
	            // Executor instances built here are only used to run setRPCContext and initialize
	            // and are then dropped. Each request gets its own executor instance in
	            // _execRPCCall, so anything initialize sets up for later requests must live
	            // outside the instance, for example in the servlet context held by the context
	            // passed here.
	            RPCExec init = (RPCExec) defaultExecutor.newInstance();
	            if (init != null) {
	            	if (RPCConstants.DEBUG) R01FLog.to("r01f.rpcDispatcher").fine("Inicializando rpc globalmente " + defaultExecutorClassName);
	                init.setRPCContext (context);
	                init.initialize(context);
	            }
            }

            RPCExec exec = null;

            // Por cada modulo irá una instancia de la clase que atenderá las peticiones (executor)
            // (el modulo del ejecutor global no se inicializa dos veces)
            Iterator it = rpcDispatcherConfig.modules.values().iterator();
            while (it.hasNext()) {
                RPCModule mod = (RPCModule) it.next();
                // The module of the global executor is skipped because it was already initialized
                // above. The name comparison ignores case.
                if (mod.name.equalsIgnoreCase(rpcDispatcherConfig.getDefaultExecutorModuleName())) continue;

                String executorClassName = rpcDispatcherConfig.getModuleExecutor(mod.name);
                if (executorClassName!=null) {
                    ClassLoader cl = Thread.currentThread().getContextClassLoader();
                    Class executorClass = cl.loadClass (executorClassName);
                    exec = (RPCExec) executorClass.newInstance();
                    if (exec != null) {
                    	if (RPCConstants.DEBUG) R01FLog.to("r01f.rpcDispatcher").fine("Inicializando modulo " + mod.name);
                        exec.setRPCContext(context);
                        exec.initialize(context);
                    }
                }
            }
        } catch (ClassNotFoundException cnfEx) {
        	throw new ServletException ("No se encuentra la clase:\r\n "+cnfEx.getMessage(), cnfEx);
        } catch (InstantiationException insEx) {
            throw new ServletException ("No se ha podido instanciar la clase:\r\n" +insEx.getMessage(), insEx);
        } catch (RPCException xmlRPCEx) {
            R01FLog.to("r01f.rpcDispatcher").severe(xmlRPCEx.getDetailedMessage());
            throw new ServletException ("Error RPC:\r\n" + xmlRPCEx.getMessage(), xmlRPCEx);
        } catch (IllegalAccessException illAccEx) {
            throw new ServletException ("Acceso ilegal al metodo initialize:\r\n" + illAccEx.getMessage(), illAccEx);
        } catch (Exception ex) {
            throw new ServletException ("Error desconocido en la inicializacion:\r\n" + ex.getMessage(), ex);
        }

        // The flag is set only after every executor initialized without error, so any failure
        // above leaves it unset.
        getServletContext().setAttribute("RPCDispatcherInitialized", "true");
    }

    /**
     * Metodo que se ejecuta en la destrucción del servlet
     */
    public void destroy() {
        // Se podría invocar a los métodos de destrucción de las clases ejecutoras de los RPCExec
    }

    /**
     * Se ejecuta cuando el servlet recibe una llamada GET
     * @param request HttpServletRequest
     * @param response HttpServletResponse
     */
    protected void doGet (final HttpServletRequest request, final HttpServletResponse response)
                   throws ServletException {
    	if (RPCConstants.DEBUG) R01FLog.to("r01f.rpcDispatcher").info("\r\n\r\n\r\n\r\n\r\n>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
    	if (RPCConstants.DEBUG) R01FLog.to("r01f.rpcDispatcher").info("> LLAMADA RPC (GET) DESDE: " + request.getRemoteHost() + "(" + request.getRemoteAddr() + ")");
        // GET and POST are handled identically; only the log lines differ.
        processRequest(request,response);
    	if (RPCConstants.DEBUG) R01FLog.to("r01f.rpcDispatcher").info("< FIN LLAMADA RPC (GET)");
    	if (RPCConstants.DEBUG) R01FLog.to("r01f.rpcDispatcher").info ("<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<\r\n\r\n\r\n\r\n\r\n");
    }

    /**
     * Se ejecuta cuando el servlet recibe una llamada POST
     * @param request HttpServletRequest
     * @param response HttpServletResponse
     */
    protected void doPost (final HttpServletRequest request, final HttpServletResponse response)
                    throws ServletException {

    	if (RPCConstants.DEBUG) R01FLog.to("r01f.rpcDispatcher").info("\r\n\r\n\r\n\r\n\r\n>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
    	if (RPCConstants.DEBUG) R01FLog.to("r01f.rpcDispatcher").info("> LLAMADA RPC (POST) DESDE: " + request.getRemoteHost() + "("+request.getRemoteAddr()+")");
    	processRequest(request,response);
    	if (RPCConstants.DEBUG) R01FLog.to("r01f.rpcDispatcher").info("< FIN LLAMADA RPC (POST)");
    	if (RPCConstants.DEBUG) R01FLog.to("r01f.rpcDispatcher").info ("<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<\r\n\r\n\r\n\r\n\r\n");
    }

    /**
     * Devuelve información sobre el servlet
     * @return String Informacion sobre el servlet
     */
    public String getServletInfo() {
        return "(c) ACME 2002 - Servlet RPCDispatcher by John Doe";
    }

    /**
     * Método que establece el contexto (RPCContext) con los datos de la llamada RPCDispatcher
     * y la pasa al objetos que lo implemente
     * @param request HttpServletRequest
     * @param response HttpServletResponse
     */
    protected void processRequest(HttpServletRequest request, HttpServletResponse response)
                           throws ServletException {


        // Se puede invocar con parámetros para recargar el servlet sin necesidad de reiniciarlo.
    	// Hace falta pasar la password
        String reload = request.getParameter("reload");
        if (reload != null && reload.equalsIgnoreCase("true")) {
            String password = request.getParameter("password");
            if (password == null)
                throw new ServletException("No se puede recargar el servlet RPC sin pasar el parametro password!!!");
            if (rpcDispatcherConfig.reloadPassword == null)
                throw new ServletException("No se ha especificado el parametro 'reloadPassword' en la" +
                                           " configuracion del rpcServlet. No se realiza la recarga!!!");
            if (!password.equals(rpcDispatcherConfig.reloadPassword))
                throw new ServletException("La password suministrada para realizar la recarga del" +
                                           " servlet RPC NO es correcta!!!");
            try {
            	if (RPCConstants.DEBUG) R01FLog.to("r01f.rpcDispatcher").fine("\r\n\r\n\r\n>>>>>>>>>>> Forzando inicializacion!!!!\r\n\r\n\r\n");
                // A reload runs init again on this same instance. It replaces rpcDispatcherConfig
                // and calls initialize on every executor a second time.
                RPCDispatcherServlet.this.init(this.getServletConfig());
                response.setContentType("text/html");
                response.setLocale(new Locale("ISO-8859-1"));
                ServletOutputStream out = response.getOutputStream();
                out.println("<html><body><h1 style='text-align:center'>Servlet RPC Recargado</h1></body></html>");
                out.flush();
                out.close();
                return;
            } catch (ServletException servEx) {
                // Only the message of the original exception is kept, not the exception itself.
                throw new ServletException("Error al forzar la inicializaci\ufffdn del RPCDispatcher:\r\n" + servEx.getMessage());
            } catch (IOException ioEx) {
            	throw new ServletException("Error al escribir la salida del RPCDispatcher:\r\n" + ioEx.toString());
            }
        }

        // Si hay que comprobar la session y ésta ya no existe se redirige al usuario a la página de aviso
        // (si esta informado el parametro noSessionPage).
        // Si no esta informado se devuelve un mensaje de sesion caducada
        if (rpcDispatcherConfig.checkSession && request.getSession(false) == null) {
            // getSession(false) checks for a session without creating one, so this check never
            // opens a session by itself.
            try {
                RPCContext outContext =  new RPCContext();
                outContext.targetPage = rpcDispatcherConfig.noSessionPage;
                if (outContext.targetPage == null) {
                	if (RPCConstants.DEBUG) R01FLog.to("r01f.rpcDispatcher").info ("\r\n\r\nLa session de usuario ha caducado. No se ha especificado p\ufffdgina de redireccion cuando caduca la session en el parametro noSessionPage de la configuracion del RPCServlet\r\n\r\n");
                    ServletOutputStream out = response.getOutputStream();
                    out.print("<html><body><h1 style='text-align:center'>Su sesi\ufffdn de usuario ha caducado...</h1></body></html>");
                } else {
                	if (RPCConstants.DEBUG) R01FLog.to("r01f.rpcDispatcher").info ("\r\n\r\nLa session de usuario ha caducado. Redirigiendo a la p\ufffdgina '" + outContext.targetPage + "'\r\n\r\n");
                    _redirectToPage(request,response,outContext);
                }
            } catch (Exception ex) {
            	// Los errores al avisar de la caducidad de la sesion se ignoran
            }
            // An expired session ends the request here, before token checking and before any
            // module code runs.
            return;
        }


        // Si la aplicación utiliza tokens se comprueba su validez
        boolean tokenValid = true;
        if (rpcDispatcherConfig.usesToken) {
            tokenValid = RPCTokenManager.isTokenValid(request);
        }
        if (tokenValid) {
        	if (RPCConstants.DEBUG) R01FLog.to("r01f.rpcDispatcher").fine("El token de la llamada RPC es valido.");
        } else {
        	if (RPCConstants.DEBUG) R01FLog.to("r01f.rpcDispatcher").fine("El token de la llamada RPC NO es valido!!!\r\nSe ha intentado ejecutar de nuevo la llamada sin que se haya terminado de ejecutar la anterior (resubmit del formulario)");
        }


    	// Si el token de la llamada no es valido no se procesa la llamada
        if (tokenValid == false) return;

        // Creando el contexto a partir de los datos de la peticion
        // El contexto se pasará posteriormente al objeto ejecutor 
        RPCContext context = new RPCContext();
        context.application      = getServletContext();
        context.request          = request;
        context.requestParamParser = new RequestParamParser(request);
        context.response         = response;
        context.threadName   = request.getParameter("thread");

        try {
            // Se crea un objeto RPCCall con los datos XML recibidos
            RPCCallWrapper rpcWrap = _extractRPCCall(request);
            if (rpcWrap==null || rpcWrap.rpcCall.getModule() == null)
                throw new RPCException("La llamada RPC NO es valida o no se ha definido el modulo!!");

            // Si tiene modulo el XML RPC es válido
            context.rpcCall = rpcWrap.rpcCall;
            // Se obtienen los parámetros del protocolo
            context.protocolData = _getProtocolData(request, rpcWrap.rpcCallMethod);
            // _getProtocolData returns null when no parameters are kept, so protocolData is never
            // null once this line has run.
            if (context.protocolData == null) context.protocolData = new XMap();

		    // Pasando información depurada por pantalla
        	if (RPCConstants.DEBUG) R01FLog.to("r01f.rpcDispatcher").fine(context.printDebugInfo());
            
            // Ejecución de la llamada RPC
            _execRPCCall (context);

            // El token se actualiza siempre que sea una aplicación que utilice tokens
            if (rpcDispatcherConfig.usesToken)
                context.token = RPCTokenManager.generateToken(request);

        } catch (RPCException rpcEx) {
            // Cualquier error que devuelva una excepción y no matara el componente se devuelve
            context.previousCallsResults.push(rpcEx);
        }

        if (!context.previousCallsResults.isEmpty()) {
            Object lastCallResult = context.previousCallsResults.peek();
            // Si ocurre alguna excepción en el proceso de ejecución se pone la página de error
            // del modulo como página de destino
            if (lastCallResult instanceof Throwable || lastCallResult instanceof Exception) {

                // The error page is only used when the call named a module that exists in the
                // configuration. Otherwise the exception itself is serialized in the XML response.
                if (context.rpcCall != null
                    && context.rpcCall.getModule() != null
                    && rpcDispatcherConfig.modules.get(context.rpcCall.getModule()) != null) {

                    RPCModule module = (RPCModule) rpcDispatcherConfig.modules.get(context.rpcCall.getModule());
                    if (module.errorPage != null) {
                        // The forwarded error page reads the exception from this request
                        // attribute.
                        request.setAttribute("com.solmevo.r01f.rpcdispatcher.EXCEPTION", lastCallResult);
                        context.targetPage = module.errorPage + "?" + request.getQueryString();
                    } else {
                        if (RPCConstants.DEBUG) R01FLog.to("r01f.rpcDispatcher").finest("Ha ocurrido un error al invocar al RPCDispacherServlet:"+lastCallResult);
                    }
                }
            }
        }

        // Si la llamada RPC devolvía una página de redirección, se va
        // a esa página (para ello se pasa el contexto como atributo)
        if (context.targetPage != null) {
            // Forwarded pages read the whole RPCContext from this request attribute.
            request.setAttribute("com.solmevo.r01f.rpcdispatcher.CONTEXT",context);
            _redirectToPage(request,response,context);
        } else {
            _returnCallResult(response, context);
        }
    }

    /* Método principal del RPCDispatcher, se va a ejecutar la llamada RPC, accediendo al módulo y ejecutando las llamadas a function que estén definidas
       (o al metodo service del ejecutor si no hay functions). En cuanto una function lance una excepción no se ejecutan las siguientes;
       los resultados y errores se apilan en el contexto */
    private void _execRPCCall (final RPCContext context) throws RPCException {
        RPCExec exec = null;

        // Tomar el ejecutor definido para el módulo
        String executorClassName = rpcDispatcherConfig.getModuleExecutor(context.rpcCall.getModule());
        if (executorClassName != null) {
        	String currFunctionSignature;
            try {
            	exec = (RPCExec) ReflectionUtils.getObjectInstance(executorClassName);

            	if (exec == null) {
            		throw new RPCException ("No se ha podido instanciar el ejecutor '" + executorClassName + "' del modulo '" + context.rpcCall.getModule() + "'");
            	}

            	// Establecer el contexto en la instancia del RPCExec
            	// Pasando información por pantalla
            	if (RPCConstants.DEBUG) R01FLog.to("r01f.rpcDispatcher").finest(ReflectionUtils.composeClassMethodsSignatures(exec.getClass()));
                exec.setRPCContext(context);
                // The signature is tracked only for logging.
                currFunctionSignature = null; // (para el log)

            } catch (ReflectionException refEx) {
            	RPCException ex = new RPCException ("Error al procesar la llamada RPC: Error al instanciar la clase ejecutora del modulo '" + context.rpcCall.getModule() + "': " + refEx.getMessage(),
            										refEx);
                context.previousCallsResults.push(ex);
                return;
            }

            // por cada FUNCTION del módulo
            try {
                // A null function collection calls service(). An empty but non-null collection
                // runs nothing, which leaves the stack empty, so the response then carries
                // RPCCallResultNull.
                Collection functionsToCall = context.rpcCall.getFunctions();
                if (functionsToCall != null) {
                    Iterator it = functionsToCall.iterator();
                    while (it.hasNext()) {
                        RPCFunction function = (RPCFunction) it.next();

                        // Ejecutar el método de la instancia que contiene el método a llamar
                        if (function.getName() == null) throw new RPCException("El nombre del metodo a invocar en el modulo " + context.rpcCall.getModule() + " es nulo");

                        // cargar los datos del método y ejecutarlo
                        currFunctionSignature = ReflectionUtils.composeMethodSignature(exec.getClass().getName(),
                        															   function.getName(),
                        															   function.getParameterTypesArray());

                        if (RPCConstants.DEBUG) R01FLog.to("r01f.rpcDispatcher").fine("Ejecutando metodo: "+currFunctionSignature);

                        Object result = ReflectionUtils.invokeMethod(exec,
                        											 function.getName(),
                        											 function.getParameterTypesArray(),
                        											 function.getParameterValuesArray());

                        if (result != null) {
                            context.previousCallsResults.push(result);
                        } else {
                            // A null return is pushed as RPCCallResultNull so it reaches the
                            // client as type code 1 rather than as nothing.
                            context.previousCallsResults.push(new RPCCallResultNull());
                        }
                    }
                } else {
                	if (RPCConstants.DEBUG) R01FLog.to("r01f.rpcDispatcher").fine("Llamando a metodo service del modulo: " + context.rpcCall.getModule());

                    currFunctionSignature = "service()";

                    String result = exec.service();

                    // The result of service() is pushed as it is, even when it is null. A null top
                    // of stack is sent with code -1, dataType "null" and an empty returnValue.
                    context.previousCallsResults.push(result);
                }
            } catch (Throwable th) {
            	// la excepción lanzada por la función (no el wrapper de reflection)
            	context.previousCallsResults.push (th instanceof InvocationTargetException ? ((InvocationTargetException)th).getTargetException() : th);
            }

        } else {
            RPCException ex = new RPCException ("El modulo '" + context.rpcCall.getModule()  + "' no esta bien definido, falta la clase ejecutora. Revisa el fichero XML de configuracion");
            context.previousCallsResults.push(ex);
        }
    }

    /**
     * Redirecciona a una determinada página.
     * @param request HttpServletRequest Objeto servletRequest
     * @param response HttpServletResponse Respuesta servlet
     * @param context RPCContext Objeto RPCContext que contiene el valor del target al que redireccionar.
     */
    private void _redirectToPage (HttpServletRequest request,
                                HttpServletResponse response,
                                RPCContext context)
                         throws ServletException {

    	if (RPCConstants.DEBUG) R01FLog.to("r01f.rpcDispatcher").info("\r\n\r\nRedirecting... "+ context.targetPage + "\r\n\r\n");

        try {
            // Las URLs absolutas (o si se fuerza la redireccion absoluta) se redirigen en el
            // cliente mediante response.sendRedirect(); el resto se hace con un forward
            if (   context.targetPage.startsWith("http://")
                || context.targetPage.startsWith("https://")
                || context.absoluteRedirect) {

                // sendRedirect and forward throw IllegalStateException once the response is
                // committed. That exception is wrapped below like every other failure.
                response.sendRedirect(context.targetPage);

            } else {
                // The check indexOf('/',1)>1 requires a non-empty first segment, so "//x" and
                // "/page.jsp" take the plain forward below.
                if ((context.targetPage.startsWith("/"))
                    && (context.targetPage.indexOf('/',1)>1)) {

                    // Example: "/other/app/page.jsp" gives newContextName "/other" and
                    // newTargetPage "/app/page.jsp".
                    String newContextName = context.targetPage.substring(0, context.targetPage.indexOf("/",1));
                    String newTargetPage = context.targetPage.substring(context.targetPage.indexOf("/",1));

                    // si el primer elemento no es el contexto de otro war (ni de este), la página está en un subdirectorio de este war
                    ServletContext newContext = getServletContext().getContext(newContextName);
                    // The context path must match exactly. Otherwise the full target is resolved
                    // inside this web application.
                    RequestDispatcher rd = (newContext != null && newContextName.equals(newContext.getContextPath())) ? newContext.getRequestDispatcher(newTargetPage)
                    																								 : request.getRequestDispatcher(context.targetPage);
                    if (rd == null) throw new ServletException("Error al obtener un request dispatcher al contexto " + newContextName);
                    rd.forward (request,response);

                } else {
                    RequestDispatcher rd = request.getRequestDispatcher(context.targetPage);
                    if (rd == null) throw new ServletException("Error al obtener un request dispatcher al contexto actual");
                    rd.forward (request,response);
                }
            }
        } catch (java.io.IOException ioEx) {
            throw new ServletException("Error al redirigir a la pagina '" + context.targetPage + "'", ioEx);
        } catch (java.lang.IllegalStateException illStEx) {
            throw new ServletException("Error al redirigir a la pagina '" + context.targetPage + "'", illStEx);
        } catch (ServletException servEx) {
    		throw new ServletException("Error al redirigir a la pagina '" + context.targetPage + "'", servEx);
    	} catch (Exception ex) {
    		throw new ServletException("Error al redirigir a la pagina '" + context.targetPage + "'", ex);
    	}
    }

    /**
     * Construye el XML con la información del resultado de la llamada, y lo envia como respuesta
     * de la llamada.<br>
     * <pre>
     * 		<rpcCallResult>
     * 			<dataType code=''></dataType>
     * 			<returnValue></returnValue>
     * 		</rpcCallResult>
     * </pre>
     * @param response HttpServletResponse Objeto httpServletResponse
     * @param context RPCContext Contexto
     */
    private void _returnCallResult (HttpServletResponse response, RPCContext context)
                             throws ServletException {

		try {
			StringBuffer sb = new StringBuffer(512);
	        if (!sb.toString().startsWith("<?xml")) sb.append ("<?xml version='1.0' encoding='ISO-8859-1'?>");

	        // An empty stack is reported as RPCCallResultNull, which gives type code 1.
	        Object lastCallResult = (context.previousCallsResults.isEmpty()) ? new RPCCallResultNull()
					  														 : context.previousCallsResults.peek();

			int lastCallResultType = _obtainMethodCallResultType(lastCallResult);
			String resultStr = _composeMethodCallResultAsString(lastCallResult,
																lastCallResultType,
																context.resultObectsToXMLMapFile);

	        if (context.includeRPCCallResultWrapperHeader) {
		        sb.append("<rpcCallResult>");
				// The numeric code from _obtainMethodCallResultType and the class name of the
				// result are both written out, so changing a code changes what callers receive.
				sb.append("\r\n\t<dataType code='")
				  .append(lastCallResultType)
				  .append("'>")
				  .append((lastCallResult == null) ? "null" : lastCallResult.getClass().getName())
				  .append("</dataType>");
				sb.append("\r\n\t<returnValue>")
				  .append(resultStr)
				  .append("</returnValue>");		// sin espacios: forman parte del valor que lee el cliente
		        sb.append("\r\n</rpcCallResult>\r\n");
	        } else {
				// Without the wrapper header, the client gets only the serialized value after the
				// XML declaration.
				sb.append(resultStr);	        	
	        }

	        if (RPCConstants.DEBUG) R01FLog.to("r01f.rpcDispatcher").info("\r\n\r\n>>>Respuesta devuelta:\r\n" + sb.toString());
	        
	        response.setContentType("text/xml");
	        response.setLocale(new Locale("ISO-8859-1"));
			java.io.PrintWriter out = response.getWriter();
	        // println adds a line break after the document.
	        out.println(sb.toString());
	        out.flush();
	        out.close();
		} catch (IOException ioEx) {
			throw new ServletException("Error al devolver el resultado de la llamada",ioEx);
		}        
    }
    
    private String _composeMethodCallResultAsString(Object lastCallResult,int lastCallResultType,String resultObjectsToXMLMapFile) {
    	if (lastCallResult == null) return "";
    	
		StringBuffer sb = null;

        // Code 14 is a Date. It is formatted with RPCConstants.DATE_SERIALIZE_FORMAT so the client
        // can parse it back.
        if (lastCallResultType == 14) {		// fecha
        	sb = new StringBuffer(32);
        	sb.append(DateUtils.getDateFormated((Date)lastCallResult, RPCConstants.DATE_SERIALIZE_FORMAT));
        }
		else if (lastCallResultType == 2) {		// objeto complejo
        	// Complex objects (code 2) are only serialized when the context names a mapping file.
        	// Without one, or when marshalling fails, the value is an empty string.
        	if (resultObjectsToXMLMapFile != null) {	            
        		try {
        			String resultXML = XOManager.getXML(resultObjectsToXMLMapFile,lastCallResult);
    	        	sb = new StringBuffer(resultXML);
					} catch (XOMarshallerException xoEx) {
						xoEx.printStackTrace(System.out);
					}
	    	} else {
	    		R01FLog.to("r01f.rpcDispatcher").warning("La llamada a funcion ha devuelto un objeto complejo, pero este no se puede devolver como xml ya que en el contexto no se ha pasado el fichero de mapeo. Establecer la propiedad resultObectsToXMLMapFile en el contexto");
	    	}
		}
        else {
        	// Exceptions, code 16, and every simple type are sent as their toString().
        	sb = new StringBuffer(lastCallResult.toString());
        }
        
        return sb != null ? sb.toString() : "";
    }
    
    /**
     * The order of the checks matters. Throwables are tested first, so an exception never falls
     * into the generic object code 2, and anything unmatched becomes 2. Only a null result keeps
     * -1.
     */
    private int _obtainMethodCallResultType(Object lastCallResult) {
    	int lastCallResultType = -1;
    	
    	// Codigos de tipo de dato del resultado devuelto en el XML de respuesta
    	if (lastCallResult != null) {
	        if (lastCallResult instanceof Exception || lastCallResult instanceof Throwable) {
	        	lastCallResultType = 16;
	        } else if (lastCallResult instanceof Void) {
	        	lastCallResultType = 0;
	        } else if (lastCallResult instanceof String) {
	            lastCallResultType = 3;
	        } else if (lastCallResult instanceof Integer) {
	            lastCallResultType = 4;
	        } else if (lastCallResult instanceof Long) {
	            lastCallResultType = 6;
	        } else if (lastCallResult instanceof Double) {
	            lastCallResultType = 8;
	        } else if (lastCallResult instanceof Float) {
	            lastCallResultType = 10;
	        } else if (lastCallResult instanceof Boolean) {
	            lastCallResultType = 12;
	        } else if (lastCallResult instanceof Date) {
	            lastCallResultType = 14;
	        } else if (lastCallResult instanceof RPCCallResultNull) {
	            lastCallResultType = 1;
	        } else {
	            lastCallResultType = 2;
	        }
    	}
    	
    	return lastCallResultType;
    }

    /**
     * Crea un objeto RPCCall con los datos recibidos en la peticion.
     * @param request HttpServletRequeest Objeto httpServletRequest
     * @return RPCCall Objeto RPCCall
     * @throws RPCException
     */
    private RPCCallWrapper _extractRPCCall (HttpServletRequest request) throws RPCException {
    	RPCCall rpcCall = null;
        int callMethod = -1;
        // When xmlRPC is present it takes priority, and any module or function parameters are then
        // only treated as protocol data.
        String xmlRPC = request.getParameter("xmlRPC");

        // Pasando información por pantalla
    	if (RPCConstants.DEBUG) R01FLog.to("r01f.rpcDispatcher").info(">>>>>>>>>>>>>>>>>>> LLAMADA RPC CALL RECIBIDA: "+xmlRPC+"\n\n");

        if (xmlRPC != null) {
        	// La llamada se está realizando a través de RPC XML
            try {
            	rpcCall = new RPCCall();
            	// The XML is re-encoded as ISO-8859-1 to match the encoding declared in the
            	// responses.
            	rpcCall.loadFromXML(new ByteArrayInputStream(xmlRPC.getBytes(StandardCharsets.ISO_8859_1)));
                // The callMethod codes are 1 for an XML call, 2 for module plus function, 3 for
                // module only, which calls service(), and 4 for no module, which uses the global
                // executor. _getProtocolData depends on these values.
                callMethod = 1;
            } catch (SAXException saxEx) {
                throw new RPCException("Error al parsear la llamada RPC XML:\r\n " + saxEx.toString());
            }

        } else {
        	// La llamada se está realizando a través de parametros por GET o POST
        	String modName   = request.getParameter("module");
        	String functName = request.getParameter("function");

        	// A function without a module falls through to mode 4, and the function name is then
        	// ignored.
        	if ((modName != null) && (functName != null)) {

                rpcCall = new RPCCall();
                rpcCall.setModule (modName);
                RPCFunction function = new RPCFunction();
                function.setName(functName);

                // Mirar si tiene param1, param2, etc. y ponerlos en la lista de parámetros del RPC
                Map parameters = new HashMap();
                Enumeration en = request.getParameterNames();

                while (en.hasMoreElements()) {
                	String currParamName = (String) en.nextElement();
                	// module, function and RPCToken are skipped whatever their case, but thread is
                	// skipped only with that exact case.
                	if (   currParamName.equalsIgnoreCase("module")
                		|| currParamName.equalsIgnoreCase("function")
                		|| currParamName.equalsIgnoreCase("RPCToken")
                		|| currParamName.equals("thread")) {
                		continue; // los params module, function y token (y thread) no cuentan
                		          // como params que lleguen a la llamada RPC
                	}
                    // Any name starting with "param" is collected, including names such as
                    // "paramX", but only numbered ones are used below.
                    if (currParamName.startsWith ("param"))
                        parameters.put (currParamName, request.getParameter(currParamName));
                }

                // Se añaden en orden: param1, param2, ...
                if (parameters.size() > 0) {
                    // Por cada parámetro crear la lista de parámetros de la llamada a través de los parámetros pasados por param*
                    for (int i=1; i<=parameters.size(); i++) {
                        // Only names from param1 to paramN are added, where N is the count
                        // collected. For example, param1 and param3 give N=2, so only param1 is
                        // added.
                        String currParamName = "param" + i;
                        if (parameters.keySet().contains(currParamName))
                            // (el tipo de datos se fija como STRING, hay que pasar los objetos por XML como un único String)
                            function.putParameter ( new RPCParameter (currParamName,
                            										  RPCConstants.DATATYPES[3],
                                                                      (String) parameters.get(currParamName)) );
                    }
                }
                rpcCall.addFunction(function);
                callMethod = 2;
            } else {
        		// Si se ha especificado un modulo se llama a su metodo service
            	if (modName != null) {
            		rpcCall = new RPCCall();
            		rpcCall.setModule(modName);
            		callMethod = 3;
            	}
            	// Si NO se ha especificado ni el modulo NI las functions se llama al EXECUTOR GLOBAL del servlet
            	// - Al contrario que el caso anterior no se especifica un modulo concreto, se usa el ejecutor global.
            	// - Sin embargo al tener que definir el modulo de la llamada rpc lo usamos para distinguir 
            	//   el modo de llamada entre el anterior y este (mediante callMethod)
            	else {
            		rpcCall = new RPCCall();
            		// The default executor's module name marks this call as mode 4, as opposed to
            		// mode 3, where the module comes from the request.
            		rpcCall.setModule(rpcDispatcherConfig.getDefaultExecutorModuleName());
            		callMethod = 4;
            	}
            }
        }

        return new RPCCallWrapper(callMethod,rpcCall);
    }

    /**
     * Pairs the built call with the callMethod code that tells _getProtocolData which parameters
     * to keep.
     */
    private class RPCCallWrapper {

        int rpcCallMethod;
        RPCCall rpcCall;

        RPCCallWrapper(int newCallMethod,RPCCall newRpcCall) {
            rpcCall = newRpcCall;
            rpcCallMethod = newCallMethod;
        }
    }

    /**
     * Se obtienen los datos del protocolo de la llamada RPC dependiendo de como esté siendo invocada
     * 
     * @param request
     * @param invokeMethod
     * @return Map
     */
    private Map _getProtocolData (final HttpServletRequest request,
                                  final int invokeMethod) {
        Map outMap = new HashMap ();

        if (request.getParameterNames() != null) {
            String currParamName = null;
            switch (invokeMethod) {
                
            	// parámetros para la llamada XML RPC
            	case 1:
	                Enumeration en = request.getParameterNames();
	                while (en.hasMoreElements()) {
	                    currParamName = (String) en.nextElement();
	                    if (currParamName.equals("xmlRPCProtocolData")) {
	                        String protocolData = request.getParameter(currParamName);
	                        if ((protocolData != null) && (protocolData.length() > 0)) {
	                            // The fields of xmlRPCProtocolData are merged with the plain
	                            // parameters. On a clash, whichever key is put last in the
	                            // enumeration order wins.
	                            Map data = new XMap (request.getParameter(currParamName));
	                            if (data != null) outMap.putAll(data);
	                        }
	                    }
	                    else if (   !currParamName.equals("RPCToken")
	                    		 && !currParamName.equals("xmlRPC")
	                    		 && !currParamName.equals("thread")) {
	                    	outMap.put(currParamName, request.getParameter(currParamName));
	                    }
	                }
	                break;
	                
	            // parámetros para la llamada GET POST al CUALQUIERA DE LOS MODULOS
                case 2: 
                	en = request.getParameterNames();
	                while (en.hasMoreElements()) {
	                    currParamName = (String) en.nextElement();                                               
	                    if (   !currParamName.equals("RPCToken")
	                    		&& !currParamName.equals("thread")
	                        && !currParamName.equals("module")
	                        && !currParamName.equals("function")
                            && !currParamName.startsWith("param")) {
	                        outMap.put (currParamName, request.getParameter(currParamName));
	                    }
	                }
	        	break;
	        	
	        // parámetros para la llamada GET POST al metodo service de un MODULO
	        case 3: 
	        	en = request.getParameterNames();
	                while (en.hasMoreElements()) {
	                    currParamName = (String) en.nextElement();
	                    if (!currParamName.equals("RPCToken")
	                    	&& !currParamName.equals("thread")
	                        && !currParamName.equals("module")) {
	                        outMap.put (currParamName, request.getParameter(currParamName));
	                    }
	                }
	        	break;            
            	// parámetros para la llamada GET POST al EXECUTOR GLOBAL
	        	case 4:
	        		en = request.getParameterNames();
	                while (en.hasMoreElements()) {	                	
	                    currParamName = (String) en.nextElement();
	                    if (   !currParamName.equals("RPCToken")
        					&& !currParamName.equals("thread")) {
	                        // In mode 4, even module or function parameters would be kept, since
	                        // none of them selected the call.
	                        outMap.put (currParamName, request.getParameter(currParamName));
	                    }
	                }
	        	break;
            }
        }

        // An empty result returns null, and processRequest replaces it with an empty XMap.
        if (outMap.size()==0) return null;
        return outMap;
    }



    /**
     * (para pruebas)
     * Pinta los datos de la llamada RPCCall en HTML
     * @param response HttpServletResponse
     * @param currRPC RPCCall
     * @throws IOException
     */
    private void _printRPCDebugInfoAsHtml(HttpServletResponse response, RPCCall currRPC) throws IOException {
        PrintWriter out = response.getWriter();
        response.setContentType("text/html");
        if (currRPC == null) {
            out.println("<table border='1'>\r\n");
            out.println("\t<tr>\r\n");
            out.println("\t\t<td>Documento XML Nulo</td>\r\n");
            out.println("\t</tr>\r\n");
            out.println("</table>\r\n");
        } else {
            out.println("<table border='1'>\r\n");
            out.println("<tr>\r\n");
            out.println("\t<td colspan='2'>Datos de la llamada RPC</td>\r\n");
            out.println("</tr>\r\n");
            out.println("<tr>\r\n");
            out.println ("\t<td>Modulo:</td><td>"+currRPC.getModule()+"</td>\r\n");
            out.println("</tr>\r\n");
            out.println("<tr>\r\n");
            out.println ("\t<td colspan='2'>Funciones</td>\r\n") ;
            out.println("</tr>\r\n");
            if (currRPC.getFunctions()!=null) {
                Iterator it = currRPC.getFunctions().iterator();
                while (it.hasNext()) {
                	out.println("<tr>\r\n");
                    out.println ("\t<td colspan='2'>"+it.next()+"</td>\r\n");
                    out.println("</tr>\r\n");
                }
            }
            out.println("</table>\r\n");
        }

        out.println("<table border='1'>\r\n");
        out.println("<tr><td>XML de la llamada</td></tr>\r\n");
        out.println("<tr><td></td></tr>\r\n");
        out.println("</table>\r\n");
        out.close();
    }


}

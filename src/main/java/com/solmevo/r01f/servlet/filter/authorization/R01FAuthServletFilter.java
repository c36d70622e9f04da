package com.solmevo.r01f.servlet.filter.authorization;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.reflection.ReflectionException;
import com.solmevo.r01f.xmlproperties.XMLProperties;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Filtro de autorización.
 * Implementación general que utiliza las clases auxiliares genéricas
 * A examinar, distintos puntos donde se pueden considerar para estudiar comportamientos;
 * 1. En el init() guardar la configuración del filtro
 * 2. En el doFilter()
 * 	1o: comprobar si override para ninguna autorización
 * 	2o: en base a la uri ver el modo de acceso: restrict ó allow
 * 	3o: ver si uri protegida (kind=restrict) y usuario autenticado (solicitando login si no)
 * 	4o: ver si autorizado el acceso al uri (solicitando autorización y devolviendo página de no acceso si negado)
 * 	5o: dar de alta el target autorizado en el contexto de autorización
 * 	6o: pasar al siguiente filtro
 */

public class R01FAuthServletFilter implements Filter {

    private final   static String APPCODE = "appCode";								//  parï¿½metro que indica la aplicación que se está ejecutando (ver web.xml)
	private 		FilterConfig _config = null;									//	configuración del filtro
	private static 	Map _appCfgs = null;

	/**
	* Constructor por defecto
	*/
	public R01FAuthServletFilter() {
			_config = null;
	}

	/**
	* init guarda la configuración del filtro
	*/
	public void init(FilterConfig config) throws ServletException {
		setFilterConfig(config);
	}

   /**
	* doFilter es donde se evaluarï¿½ si se tiene acceso a la ruta que ha desencadenado este evento
	* El acceso se evaluarï¿½ examinand la configuraciï¿½n que se haya obtenido
	*/
  	public void doFilter(final ServletRequest request, final ServletResponse response,
					  	   final FilterChain chain)
 					throws IOException, ServletException {

  			R01FLog.to("r01f.auth").info("\n\n\n\n>>>>>>>>>> Inicio: Filtro de Autorizacion >>>>>>>>>>>>>>>>>>>>>>");
  			/* Recarga de configuración sobre la marcha */
  			//	(solo para un usuario autenticado: con el contexto de autorizacion en la sesion)
  			String reqParam = request.getParameter("r01fReload");
  			HttpSession reloadSes = ((HttpServletRequest)request).getSession(false);
  			if (reqParam != null && reqParam.equalsIgnoreCase("true")
  				&& reloadSes != null && reloadSes.getAttribute(R01FAuthFilterConstants.AUTHCTX_SESSIONATTR) != null) {
  				R01FLog.to("r01f.auth").warning("**** REINICIALIZANDO properties... *****");
  				XMLProperties.reload();
  				_appCfgs = null;
  				//	se consulta la sesión existente sin crearla
  		  		((HttpServletRequest)request).getSession(false);
  			}

			/* se obtiene la aplicacion para la que aplica el filtro definida en los init-param que se deben especificar en el web.xml */
			String appCode = _config.getInitParameter(APPCODE);
			R01FAuthCfg authCfg = new R01FAuthCfg();
			//	cargar la configuración (estï¿½tica - a nivel de clase) del fichero de cfg. a travï¿½s del XMLProperties (sï¿½lo la primera vez - WEB que se lanze)
			if (_appCfgs == null || _appCfgs.get(appCode) == null) {
				authCfg.loadConfig(appCode);
				if (_appCfgs == null) _appCfgs = new LinkedHashMap(1);
				_appCfgs.put(appCode,authCfg);
			}
			//	se recupera la configuraciï¿½n cargada antes
			authCfg = (R01FAuthCfg)_appCfgs.get(appCode);
			if (authCfg == null) throw new ServletException("No se ha podido cargar la configuracion de autorizacion para la aplicacion \'" + appCode + "\'. Revisa la seccion <authorization> del fichero \'" + appCode + ".properties.xml\'");
			if (authCfg.provider == null || authCfg.provider.className == null) throw new ServletException("No se ha configurado el provider de autorizacion. Revisa el fichero de configuracion de la aplicacion " + appCode);

			HttpServletRequest req = (HttpServletRequest)request;
			HttpServletResponse res = (HttpServletResponse)response;
			R01FBaseAuthProvider authProvider = null;;
			R01FAuthCtx authCtx = null;
			R01FTargetCtx targetCtx = null;

			// aadir filtro con override para saltarse la autorizacion
			R01FLog.to("r01f.auth").info(authCfg.override?"NO se comprueba la autorizacion!!!!!\n\tParametro override=true":"Comprobando autorizacion...");
			/* Se obtiene la uri */
			String uri = R01FAuthFilterUtils.getURI(request);	
			R01FLog.to("r01f.auth").info("URI: " + uri);
			//		obtener el R01FTargetCfg que le corresponde (en base al patrï¿½n de intercepciï¿½n)
			R01FTargetCfg targetCfg = R01FAuthFilterUtils.getResourceThatFirstMatches(authCfg,uri);
			//		comprobar que si el patrï¿½n de intercepciï¿½n no contiene ninguna referencia a la URL
			if (targetCfg == null) {
				throw new ServletException("El filtro de seguridad R01FAuthServletFilter NO ha verificado ning\ufffdn patron para la uri \'" + uri + "\'.\nRevisa la seccion <authCfg> del fichero " + appCode + ".properties.xml"); 
			}
			//		comprobar autorizaciï¿½n
			if (!authCfg.override && targetCfg.kind == R01FTargetCfg.RESTRICT_KIND) {		// autoriz. requerida...
				R01FLog.to("r01f.auth").info("==== La url " + uri + " tiene el acceso protegido: authCfg.override=" + authCfg.override + " targetCfg.kind=" + targetCfg.kind + " ...comprobaci\ufffdn de la autenticaci\ufffdn:");
				/* se pregunta si se necesita usar session para recoger la informaciï¿½n de autorizaciï¿½n */
				if (authCfg.useSession) {
					R01FLog.to("r01f.auth").info("==== Comprobando si existe el contexto de seguridad en la sesi\ufffdn http");
					HttpSession ses = req.getSession(false);
					if (ses != null) {
						authCtx = (R01FAuthCtx)ses.getAttribute(R01FAuthFilterConstants.AUTHCTX_SESSIONATTR);
						R01FLog.to("r01f.auth").info("\t\t--->Contexto de seguridad obtenido de la sesi\ufffdn web!");
					} else {
						R01FLog.to("r01f.auth").info("\t\t--->NO existe el contexto de seguridad en la sesi\ufffdn web!");	
					}
				}
				else {
					R01FLog.to("r01f.auth").info("==== La informacion de autorizacion NO se guarda en session http");	
					authCtx = null;		// no se consulta el contexto guardado en sesion
				}
				/* si, de momento no hay info -> consultar al provider */
				if (authCtx == null){
					if (authProvider == null) {
						// si no hay provider, instanciarlo
						try {
							authProvider = R01FAuthFilterUtils.obtainAuthProviderInstance(authCfg.provider,req);
						} catch (ReflectionException refEx) { throw new ServletException(refEx); }
					}
					R01FLog.to("r01f.auth").info("No hay contexto de autorizacion:\n\t1.- Es la primera vez\n\t2.- No hay autenticacion");
					//	consultar al provider el contexto de autenticacion
					authCtx = authProvider.getContext(authCfg);	// instancia el objeto (recoge la inf. de autenticacion)
					//	comprobar que el usuario existe
					if (authCtx != null) {
						/* se ha autenticado... */
					} else {
						R01FLog.to("r01f.auth").info("==== El usuario NO se ha autenticado, redirigir a la pagina de login");
						//	redireccinar a la pï¿½gina de acceso
						//	obtener la cadena de login a utilizar
						//	si no se ha definido en la aplicacion se usa r01f.properties.xml > authCfg/provider/loginPage
						//	si tampoco se ha definido se usa r01f.properties.xml > xlnetsLoginURL
						String loginPage = authCfg.provider.loginPage;
						if (loginPage == null || loginPage.length() == 0) loginPage = XMLProperties.getProperty("r01f","authCfg/provider/loginPage");
						if (loginPage == null || loginPage.length() == 0) loginPage = XMLProperties.getProperty("r01f","xlnetsLoginURL");
						if (loginPage == null) { 
							R01FLog.to("r01f.auth").warning("\nATENCI\ufffdN !!! : NO se ha podido encontrar la url de login. El orden de b\ufffdsqueda ha sido:\r\n" +
											  "\t-Propiedad authCfg/provider/loginPage de la aplicacion\r\n" +
											  "\t-Propiedad authCfg/provider/loginPage de R01F\r\n" +
											  "\t-Propiedad xlnetsLoginURL de R01F");
						} else {
							//	aï¿½adir al login el destino a la que vamos
							if (loginPage != null) loginPage += "?N38API=" + req.getRequestURL();
							R01FLog.to("r01f.auth").info("...redirecting to login page: " + loginPage);
							authProvider.redirectToLogin(response,loginPage);
						}
						return;
					}
				}
				/* si llego aqui es porque ya estoy autenticado ... autorizar/registrar info en el context */
				R01FLog.to("r01f.auth").fine("==== El usuario ya est\ufffd autenticado. Comprobar la autorizaci\ufffdn de acceso para la uri " + uri);
				targetCtx = authCtx.getTargetAuth(targetCfg.uriPattern);
				if (targetCtx == null) {
					//	autorizacion via provider
					if (authProvider == null) {
						// si no hay provider, instanciarlo
						try {
							authProvider = R01FAuthFilterUtils.obtainAuthProviderInstance(authCfg.provider,req);
						} catch (ReflectionException refEx) { throw new ServletException(refEx); }
					}
					R01FLog.to("r01f.auth").info("\t\t...autenticando al usuario utilizando el provider " + authCfg.provider.getClassName());
					targetCtx = authProvider.authorize(authCtx,targetCfg);
					
					if (targetCtx == null || targetCtx.authorizedResources == null || targetCtx.authorizedResources.size() == 0) {
						R01FLog.to("r01f.auth").warning("NO se ha podido cargar la info de autorizacion del recurso:\n1.- No hay acceso\n2.- El provider de autorizacion no ha funcionado");
						res.sendError(HttpServletResponse.SC_FORBIDDEN,"El filtro de seguridad R01F NO ha permitido el acceso al recurso!");
						return;
					}
					R01FLog.to("r01f.auth").info("==== Introducir la informacion de autorizacion para el patr\ufffdn de url " + targetCtx.targetCfg.uriPattern + " en el contexto de autorizacion global en sesion");
					if (authCtx.authorizedTargets == null) authCtx.authorizedTargets = new HashMap();
					authCtx.authorizedTargets.put(targetCtx.targetCfg.uriPattern,targetCtx);
				}
				R01FLog.to("r01f.auth").info("==== Autorizado!!!!");
			} 
			else {
				R01FLog.to("r01f.auth").info("==== NO se ha comprobado la seguridad: authCfg.override=" + authCfg.override + " targetCfg.kind=" + targetCfg.kind);
				System.out.println("==== NO se ha comprobado la seguridad: El atributo override=true o bien para el target que machea " + uri + " se ha configurado kind=" + R01FTargetCfg.ALLOW_KIND_STR);
				authCtx = new R01FAuthCtx(true,new R01FUserCtx(),null,new Date(),null);
			}
			/* se pregunta si se necesita usar session para recoger la informaciï¿½n de autorizaciï¿½n */
			if (authCfg.useSession && !authCtx.anonymous) {		// el contexto anónimo (allow/override) no se guarda: si no, un target restrict posterior no pediría autenticación
				HttpSession ses = req.getSession(true);
				ses.setAttribute(R01FAuthFilterConstants.AUTHCTX_SESSIONATTR,authCtx);
			}
			// siempre aï¿½ado el contexto de autorizaciï¿½n en el ServletRequest
			req.setAttribute(R01FAuthFilterConstants.AUTHCTX_REQUESTATTR, authCtx);
			/* Se pasa al siguiente filtro */
			chain.doFilter(request,response);
			R01FLog.to("r01f.auth").info(">>>>>>>>>> Fin: Filtro de Autorizacion >>>>>>>>>>>>>>>>>>>>>>\n\n\n\n");
  			return ;
  	}

	/**
	 * Descructor de la instancia del filtro de autorizaciï¿½n
	 */
	public void destroy() {
			_config = null;
			return;
	 }


	//------------------------------------------------------------------------------------------------------
	// 							ACCESO A LA CONFIGURACIï¿½N DEL FILTRO DE AUTORIZACIï¿½N
	//------------------------------------------------------------------------------------------------------
	/**
	 * Recupera la configuraciï¿½n del filtro
	 * @return
	 */
	public FilterConfig getFilterConfig() {
		return _config;
	}
	/**
	 * Establece la configuraciï¿½n del filtro
	 * @param filterConfig
	 */
	public void setFilterConfig(final FilterConfig filterConfig) {
		_config = filterConfig;
	}

	public static void main(final String[] args) {

		try {
			//	pruebas de carga del fichero de autorizacion
			R01FAuthCfg authCfg = new R01FAuthCfg();
			authCfg.loadConfig("r01l");

			R01FLog.to("r01f.auth").fine("" + authCfg);
		}
		catch(Exception ex) {
			R01FLog.to("r01f.auth").severe("EXCEPTION!!!!: " + ex.toString());
		}
	}
}

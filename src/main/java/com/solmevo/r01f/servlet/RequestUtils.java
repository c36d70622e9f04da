package com.solmevo.r01f.servlet;

import com.solmevo.r01f.log.R01FLog;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RequestUtils {

    /**
     * Obtiene la IP del cliente de una request
     * Puede ser que viniera por un proxy:: es casi un standard el que si es así
     * en la request venga en una cabecera WL-Proxy-Client-IP
     * @param req
     * @return String la IP del cliente
     */
    public static String obtainClientIP(HttpServletRequest req){
        String ip = "noIP";
        if (req != null){
            // The proxy header is preferred over the socket address. "noIP" is returned only when
            // the request is null.
            ip = req.getHeader("WL-Proxy-Client-IP");
            if (ip == null){
                    ip = req.getRemoteAddr();
           }
        }// request != null
        return ip;
    }

    /**
     * Obtiene un request dispatcher
     * Utiliza la función normalize de la clase URLUtils
     * @param ctx
     * @param path Puede ser cualquiera de los siguientes formatos
     * 	/nombre_application/ruta_recurso
     * 	/ruta_recurso
     *	ejemplos:
     *		/webAppName/faces/private/recurso.xhtml
     *		/faces/private/recurso.xhtml
     *		webAppName/faces/private/recurso.xhtml
     *		faces/private/recurso.xhtml
     * @return
     */
    public static RequestDispatcher getRequestDispatcher(ServletContext ctx, String path){
        // Returns null instead of throwing, so callers must check the result.
        if (ctx == null || path == null) {
            R01FLog.to("r01f.util").warning("NO se puede obtener un request dispatcher: servletContext " +
                                                (ctx == null ? null : "no null") + " path " + (path == null ? null : "no null") + ". SE RETORNA UN REQUEST DISPACHER NULL!!!!");
            return null;
        }// ctx == null || path == null

        RequestDispatcher outRD = null;

        // [1] - Normalizar path
        String pathNormalized = URLUtils.normalize(path);

        // [2] - Obtener dipatcher
        if ((!path.startsWith("/")) && (!path.startsWith("\\"))){ // ruta sin cabecera
            outRD = ctx.getRequestDispatcher(pathNormalized);
        } else { // ruta con información de contexto

            String contextPath = URLUtils.getContextPath(pathNormalized);
            String file = URLUtils.getFileName(pathNormalized);

            ServletContext newContext;
            // getContext returns null when no other web application matches or the container
            // denies cross-context access. The whole path is then resolved in this context.
            newContext = ctx.getContext(contextPath);

            if (newContext == null) { // ruta relativa en el mismo contexto
                outRD = ctx.getRequestDispatcher(pathNormalized);
            } else {
                // Only the file part is kept, made absolute within the other context.
                outRD = newContext.getRequestDispatcher("/"+file);
            }

        }
        return outRD;
    }

    /**
     * Realiza una redirección
     * Utiliza la función normalize de la clase URLUtils
     * @param config
     * @param path Puede ser cualquiera de los siguientes formatos
     * 	/nombre_application/ruta_recurso
     * 	/ruta_recurso
     *	ejemplos:
     *		/webAppName/faces/private/recurso.xhtml
     *		/faces/private/recurso.xhtml
     *		webAppName/faces/private/recurso.xhtml
     *		faces/private/recurso.xhtml
     */
    public static void redirect(ServletConfig config, final HttpServletRequest req, final HttpServletResponse res, String path) throws ServletException {
        // Unlike getRequestDispatcher, a missing request or path throws here.
        if (req == null || path == null) {
            R01FLog.to("r01f.util").warning("NO se puede redirigir: request " + (req == null ? null : "no null") + " path " + (path == null ? null : "no null"));
            throw new ServletException("NO se puede redirigir: request " + (req == null ? null : "no null") + " path " + (path == null ? null : "no null"));
        }// req == null || path == null


        // [1] - Normalizar path
        String pathNormalized = URLUtils.normalize(path);

        // [2] - Obtener dipatcher
        try {
            // Only absolute http or https URLs are sent to the browser. Every other path is a
            // server-side forward.
            if ((pathNormalized.startsWith("http://"))||(pathNormalized.startsWith("https://"))){ // ruta url
                if (res == null) {
                    R01FLog.to("r01f.servlet").warning("NO se puede redirigir por cliente ya que la response es nula");
                    throw new ServletException("NO se puede redirigir por cliente ya que la response es nula");
                }

                R01FLog.to("r01f.servlet").info("Redireci\ufffdn absoluta via cliente al path " + pathNormalized);
                res.sendRedirect(pathNormalized);
            } else if ((pathNormalized.startsWith("/")) && (pathNormalized.indexOf('/',1) > 1)){ // ruta con información de contexto
                String contextPath = URLUtils.getContextPath(pathNormalized);
                ServletContext newContext = config.getServletContext().getContext(contextPath);
                
                if (newContext == null)
                	R01FLog.to("r01f.servlet").warning("No se ha podido obtener el contexto del war " + contextPath + " solicitado en la ruta " + pathNormalized  + ". \ufffdpuede ser que no sea un war y sea una redirecci\ufffdn local?");
                if (newContext == null) { // Redirección relativa en el mismo war
                    R01FLog.to("r01f.servlet").info("Redireci\ufffdn relativa en el mismo war al path " + pathNormalized);
                    // Forwards with the full normalized path, including the segment that was taken
                    // for a context.
                    RequestDispatcher rd = req.getRequestDispatcher(pathNormalized);
                    if (rd != null)
                        rd.forward(req,res);
                    else throw new ServletException("Error al obtener un request dispatcher al contexto actual");
                } else { // Redirección relativa en otro war
                    // In the other war the context segment is removed, since that context's
                    // dispatcher resolves paths from its own root.
                    String redirectPath = URLUtils.getPathWithoutContext(pathNormalized);
                    R01FLog.to("r01f.servlet").info("Redireci\ufffdn relativa en otro war al path " + redirectPath);
                    RequestDispatcher rd = newContext.getRequestDispatcher(redirectPath);
                    if (rd != null)
                        rd.forward(req,res);
                    else throw new ServletException("Error al obtener un request dispatcher al contexto " + contextPath);
                }

            } else { // ruta relativa en el mismo war
                R01FLog.to("r01f.servlet").info("Redireci\ufffdn relativa en el mismo war al path " + pathNormalized);
                RequestDispatcher rd = req.getRequestDispatcher(pathNormalized);
                if (rd != null)
                    rd.forward(req,res);
                else throw new ServletException("Error al obtener un request dispatcher al contexto actual");
            }
        } catch (IOException ioEx){
            // Every failure is rethrown wrapped in a ServletException that names the target path,
            // including the ServletExceptions thrown above. forward throws IllegalStateException
            // when the response is already committed.
            throw new ServletException("Error al redirigir a la pagina '" + pathNormalized + "'",ioEx);
        } catch (IllegalStateException illStEx){
            throw new ServletException("Error al redirigir a la pagina '" + pathNormalized + "'",illStEx);
        } catch (ServletException servEx){
            throw new ServletException("Error al redirigir a la pagina '" + pathNormalized + "'",servEx);
        } catch (Exception ex){
            throw new ServletException("Error al redirigir a la pagina '" + pathNormalized + "'",ex);
        }
        return;
    }
    // el contexto raiz es cuando el context path coincida con /
    private static boolean _isRootContext(ServletContext servletContext) {
        // True only when getContext("/") returns this same context object.
        return (servletContext == servletContext.getContext("/"));
    }


    /**
     * Returns a text note instead of throwing when the request or its parameter map is null.
     */
    public static String composeRequestParamsDebufInfo(final HttpServletRequest req){
        StringBuffer sb = new StringBuffer("RequestParameters:\r\n");
        if (req == null) {
            sb.append("\trequest null!");
            return sb.toString();
        }

        Map parameters = req.getParameterMap();
        if (parameters == null) {
            sb.append("\tparameters null!!");
            return sb.toString();
        }

        Iterator it;
        Map.Entry me = null;
        for (it=parameters.entrySet().iterator();it.hasNext();){
            me = (Map.Entry)it.next();
            sb.append("\t" + me.getKey() + "=" + me.getValue() + "\r\n");
        }
        return sb.toString();
    }
}

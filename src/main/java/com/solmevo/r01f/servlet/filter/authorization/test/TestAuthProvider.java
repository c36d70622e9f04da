/*
 * Acts as a sample authorization provider. getContext reads the user name that the login servlet
 * stored in the HTTP session and wraps it in an auth context under the "user" attribute. authorize
 * grants a target only when that name appears in the comma-separated "allowedUsers" property.
 * redirectToLogin sends the browser to the given login page.
 */
package com.solmevo.r01f.servlet.filter.authorization.test;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.servlet.filter.authorization.R01FAuthCfg;
import com.solmevo.r01f.servlet.filter.authorization.R01FAuthCtx;
import com.solmevo.r01f.servlet.filter.authorization.R01FBaseAuthProvider;
import com.solmevo.r01f.servlet.filter.authorization.R01FTargetCfg;
import com.solmevo.r01f.servlet.filter.authorization.R01FTargetCtx;
import com.solmevo.r01f.servlet.filter.authorization.R01FUserCtx;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import xlnetshost.XLNetsLoginServlet;

/**
 * Provider de autorizacion de ejemplo (authCfg de r01f.properties.xml):
 * 	- autenticacion: el usuario que ha dejado en la sesion la pagina de login (XLNetsLoginServlet)
 * 	- autorizacion: el usuario debe estar en el init-param allowedUsers (lista separada por comas)
 */
public class TestAuthProvider
     extends R01FBaseAuthProvider {

	public R01FAuthCtx getContext(final R01FAuthCfg authCfg) {
		// getSession(false) never creates a session, so a request without one yields a null user
		// here.
		HttpSession ses = ((HttpServletRequest)getRequest()).getSession(false);
		String user = ses != null ? (String)ses.getAttribute(XLNetsLoginServlet.USER_SESSIONATTR) : null;
		if (user == null) return null;		// no autenticado: el filtro redirige al login
		Map attrs = new HashMap();
		attrs.put("user",user);
		return new R01FAuthCtx(false,new R01FUserCtx(),null,new Date(),attrs);
	}
	public R01FTargetCtx authorize(final R01FAuthCtx authCtx,final R01FTargetCfg targetCfg) {
		// "user" is the attribute that getContext put into the context.
		String user = authCtx.attributes != null ? (String)authCtx.attributes.get("user") : null;
		String allowedUsers = getProps() != null ? getProps().getProperty("allowedUsers") : null;
		Map authorizedResources = new HashMap();
		// The list is split on commas without trimming, and the match is exact and case-sensitive.
		// For example "ana,luis" admits "luis", but with "ana, luis" the entry is " luis" and does
		// not match.
		if (user != null && allowedUsers != null && Arrays.asList(allowedUsers.split(",")).contains(user)) {
			// A non-empty map means access. The key is the target's uri pattern and the value is
			// the user.
			authorizedResources.put(targetCfg.uriPattern,user);
		}
		R01FLog.to("r01f.auth").info("Usuario " + user + (authorizedResources.isEmpty() ? " NO" : "") + " autorizado en " + targetCfg.uriPattern);
		// A context is returned even on denial; its empty map is what signals no access.
		return new R01FTargetCtx(targetCfg,authorizedResources);
	}
	public void redirectToLogin(final ServletResponse response,final String pageName) {
		try {
			((HttpServletResponse)response).sendRedirect(pageName);
		} catch (IOException ioEx) {
			// The IOException is only logged, so the caller carries on as if the redirect
			// happened.
			R01FLog.to("r01f.auth").severe("No se ha podido redirigir al login " + pageName + ": " + ioEx.getMessage());
		}
	}
}

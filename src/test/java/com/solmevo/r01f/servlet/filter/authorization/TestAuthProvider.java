package com.solmevo.r01f.servlet.filter.authorization;

import java.io.IOException;
import java.util.Collections;
import java.util.Date;

import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletResponse;

/**
 * Provider de pruebas: autentica si la request lleva el parametro user con el usuario de sus
 * initParams y autoriza cualquier target
 */
public class TestAuthProvider 
  extends R01FBaseAuthProvider {

	public R01FAuthCtx getContext(final R01FAuthCfg authCfg) {
		// The init param user must be set. A request whose user parameter differs from it gets a
		// null context.
		return getProps().getProperty("user").equals(getRequest().getParameter("user")) ? new R01FAuthCtx(false,new R01FUserCtx(),null,new Date(),null)
																						: null;
	}
	public R01FTargetCtx authorize(final R01FAuthCtx authCtx,final R01FTargetCfg targetCfg) {
		// Every target is granted with a single wildcard entry.
		return new R01FTargetCtx(targetCfg,Collections.singletonMap("*","*"));
	}
	public void redirectToLogin(final ServletResponse response,final String pageName) {
		try {
			((HttpServletResponse)response).sendRedirect(pageName);
		} catch (IOException ioEx) {
			// Wrapped because this method declares no checked exceptions.
			throw new IllegalStateException(ioEx);
		}
	}
}

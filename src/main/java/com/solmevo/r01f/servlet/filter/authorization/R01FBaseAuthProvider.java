package com.solmevo.r01f.servlet.filter.authorization;

import java.util.Properties;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * Clase abstracta a partir de la cual se deben de crear los provider de autorización.
 * Para utilizar un nuevo provider se debe:
 * 	1.- invocar al constructor de la clase base, y pasar como argumento el ServletRequest interceptado por el filtro
 * 	2.- Implementar los métodos abstractos para:
 * 		- getContext : implementación de la autenticación
 * 		- authorize : implementación de la autorización
 * 		- redirectToLogin : implementación de la página de logeo
 */
public abstract class R01FBaseAuthProvider {
			/**
			 * Package-private, so providers in this package can read and write these fields
			 * directly.
			 */
			ServletRequest 	req = null;
			/**
			 * Stays null unless init runs, and the filter only calls init when initParams are
			 * configured.
			 */
			Properties		props = null;

	/**
	 * Constructor por defecto
	 */
	 public R01FBaseAuthProvider() {
			req = null;
	 }
	/**
	 * Constructor pasandole el objeto request para poder recuoerar los parametros de la peticion
	 */
	 public R01FBaseAuthProvider(final ServletRequest theReq) {
			// The filter sets the request through setRequest after creating the provider.
			// Subclasses should not depend on it being present at construction.
			req = theReq;
	}
	//------------------------------------------------------------------------------------------------------
	// Métodos de acceso básicos
	//------------------------------------------------------------------------------------------------------
	public ServletRequest getRequest() {
				return req;
	}
	public Properties getProps() {
				return props;
	}
	
	//------------------------------------------------------------------------------------------------------
	// Métodos que permiten asociar la request y los parametros después del constructor
	//------------------------------------------------------------------------------------------------------
	public void setRequest(final ServletRequest theReq) {
				req = theReq;
	}

	/**
	 * The filter calls this by name, with a single Properties parameter. Changing its name or
	 * signature makes that call fail, and the failure is only logged.
	 */
	public void init(final Properties theProps) {
				props = theProps;
	}


	//------------------------------------------------------------------------------------------------------
	// Métodos abstractos que deben ser sobreescrito por las clases derivadas
	//------------------------------------------------------------------------------------------------------
	/**
	 * Método de autenticación
	 * @param authCfg
	 * @return
	 */
	public abstract R01FAuthCtx getContext(R01FAuthCfg authCfg);

	/**
	 * Método de autorización
	 * @param authCtx
	 * @param targetCfg
	 * @return
	 */
	public abstract R01FTargetCtx authorize(R01FAuthCtx authCtx,
			 			 	 	 	 	 	R01FTargetCfg targetCfg);
	/**
	 * Método para el login
	 * @param response
	 * @param pageName	url de login
	 */
	public abstract void redirectToLogin(ServletResponse response,
										 String pageName);
}

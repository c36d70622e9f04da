package com.solmevo.r01f.servlet.filter.authorization;

/**
 * Constantes para el filtro de autorización
 */
public class R01FAuthFilterConstants {
/**
	   * El nombre con el que se gurada el objeto R01FAuthCtx (en el objeto session)
	   */  
	public static final String AUTHCTX_SESSIONATTR = "R01FAuthCtx";
	
		/**
	   * El nombre con el que se guarda el objeto R01FAuthCtx (en el objeto ServletRequest)
	   */  
	public static final String AUTHCTX_REQUESTATTR = "R01FAuthCtx";
}

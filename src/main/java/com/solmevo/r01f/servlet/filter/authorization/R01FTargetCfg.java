package com.solmevo.r01f.servlet.filter.authorization;

import java.io.Serializable;

/**
 * Configuración de un target del filtro de autorización: patrón de uri y tipo de acceso
 */
public class R01FTargetCfg 
  implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public static final int RESTRICT_KIND = 0;			// acceso protegido
	public static final int ALLOW_KIND = 1;				// acceso libre
	public static final String ALLOW_KIND_STR = "allow";
	
	/**
	 * A new target starts as RESTRICT_KIND, so access stays protected unless kind is set to
	 * another value.
	 */
	public int kind = RESTRICT_KIND;
	public String uriPattern = null;		// expresión regular que debe encajar con servidor(:puerto)/uri
}

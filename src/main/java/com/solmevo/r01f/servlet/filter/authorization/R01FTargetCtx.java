package com.solmevo.r01f.servlet.filter.authorization;

import java.io.Serializable;
import java.util.Map;

/**
 * Contexto de autorización de un target: lo devuelve el provider en authorize()
 */
public class R01FTargetCtx 
  implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public R01FTargetCfg targetCfg = null;
	public Map authorizedResources = null;		// recursos autorizados (vacío o nulo: no hay acceso)
	
	/**
	 * Keeps the references passed in, not copies, so later changes the caller makes to the map
	 * show through here.
	 */
	public R01FTargetCtx(final R01FTargetCfg newTargetCfg,final Map newAuthorizedResources) {
		targetCfg = newTargetCfg;
		authorizedResources = newAuthorizedResources;
	}
}

package com.solmevo.r01f.servlet.filter.authorization;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

/**
 * Contexto de autorización: se guarda en la sesión y en la request (atributo R01FAuthCtx)
 */
public class R01FAuthCtx 
  implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public boolean anonymous = false;			// contexto sin autenticación (targets allow u override)
	public R01FUserCtx userCtx = null;
	public Map authorizedTargets = null;		// uriPattern -> R01FTargetCtx
	public Date creationDate = null;
	public Map attributes = null;				// otros datos del provider
	
	/**
	 * The maps are stored as given, so later changes to them show up in this context.
	 */
	public R01FAuthCtx(final boolean newAnonymous,final R01FUserCtx newUserCtx,final Map newAuthorizedTargets,
					   final Date newCreationDate,final Map newAttributes) {
		anonymous = newAnonymous;
		userCtx = newUserCtx;
		authorizedTargets = newAuthorizedTargets;
		creationDate = newCreationDate;
		attributes = newAttributes;
	}
	/**
	 * Obtiene el contexto de autorización de un target ya autorizado
	 * @param uriPattern el patrón del target
	 * @return el contexto o null si el target aún no se ha autorizado
	 */
	public R01FTargetCtx getTargetAuth(final String uriPattern) {
		// A null map behaves like an empty one, so any pattern returns null.
		return authorizedTargets != null ? (R01FTargetCtx)authorizedTargets.get(uriPattern) : null;
	}
}

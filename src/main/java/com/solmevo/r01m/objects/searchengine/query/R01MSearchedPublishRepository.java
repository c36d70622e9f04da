package com.solmevo.r01m.objects.searchengine.query;

import java.io.Serializable;

/**
 * Repositorio (destino) de publicación por el que se busca
 */
public class R01MSearchedPublishRepository 
  implements Serializable {
	/**
	 * Unlike the other searched objects this extends no base class and carries only an oid.
	 */
	private static final long serialVersionUID = 3151626085476404821L;

	public String oid;		// oid del repositorio de publicación

	public R01MSearchedPublishRepository() {
		/* vacio */
	}
	public R01MSearchedPublishRepository(final String newOid) {
		// Stored as given. The no-argument constructor leaves the oid null.
		this.oid = newOid;
	}
	public String getOid() {
		return oid;
	}
}

package com.solmevo.r01m.objects.contentmodel;

import java.io.Serializable;

/**
 * Contenido del modelo de contenidos (lo carga el API del gestor de contenidos)
 */
public class R01MContent 
  implements Serializable {
	private static final long serialVersionUID = 3151626085476404860L;

	private String _oid;	// oid del contenido

	/**
	 * The oid is set only here and never changes afterwards.
	 */
	public R01MContent(final String newOid) {
		_oid = newOid;
	}
	public String getOid() {
		return _oid;
	}
}

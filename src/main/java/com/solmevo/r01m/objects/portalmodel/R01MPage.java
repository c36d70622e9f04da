package com.solmevo.r01m.objects.portalmodel;

import java.io.Serializable;

/**
 * Página de un portal (la carga el API de gestión de portales)
 */
public class R01MPage 
  implements Serializable {
	private static final long serialVersionUID = 3151626085476404861L;

	private String _oid;	// oid de la página

	/**
	 * The oid is set only here; there is no setter.
	 */
	public R01MPage(final String newOid) {
		_oid = newOid;
	}
	public String getOid() {
		return _oid;
	}
}

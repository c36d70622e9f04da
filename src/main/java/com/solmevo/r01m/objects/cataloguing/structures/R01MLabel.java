package com.solmevo.r01m.objects.cataloguing.structures;

import java.io.Serializable;

/**
 * Etiqueta de una estructura de catalogación: oid e identificador numérico
 */
public class R01MLabel 
  implements Serializable {
	private static final long serialVersionUID = 3151626085476404862L;

	private String _oid;			// oid de la etiqueta
	/**
	 * Boxed, so it may be null; the constructor accepts a null id as it is.
	 */
	private Integer _labelId;		// identificador numérico de la etiqueta

	public R01MLabel(final String newOid,final Integer newLabelId) {
		_oid = newOid;
		_labelId = newLabelId;
	}
	public String getOid() {
		return _oid;
	}
	public Integer getLabelId() {
		return _labelId;
	}
}

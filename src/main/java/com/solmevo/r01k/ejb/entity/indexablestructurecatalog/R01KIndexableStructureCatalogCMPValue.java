/*
 * Serializable holder for the four fields of a catalog entry. Setters store values unchecked, and
 * getPrimaryKey turns the three id fields into a composite key.
 */
package com.solmevo.r01k.ejb.entity.indexablestructurecatalog;

import java.io.Serializable;

/**
 * Value object del EJB CMP R01KIndexableStructureCatalogCMP: todos los cmp-field
 */
public class R01KIndexableStructureCatalogCMPValue 
  implements Serializable {
	private static final long serialVersionUID = 3151626085476404919L;

	private String _oidObjetoIndexable;
	private String _oidEstructura;
	private String _oidEtiqueta;
	/**
	 * This is the only field the entity's value setter copies after creation.
	 */
	private String _rolEtiquetaEstructura;

	public String getOidObjetoIndexable() {
		return _oidObjetoIndexable;
	}
	public void setOidObjetoIndexable(final String newOidObjetoIndexable) {
		_oidObjetoIndexable = newOidObjetoIndexable;
	}
	public String getOidEstructura() {
		return _oidEstructura;
	}
	public void setOidEstructura(final String newOidEstructura) {
		_oidEstructura = newOidEstructura;
	}
	public String getOidEtiqueta() {
		return _oidEtiqueta;
	}
	public void setOidEtiqueta(final String newOidEtiqueta) {
		_oidEtiqueta = newOidEtiqueta;
	}
	public String getRolEtiquetaEstructura() {
		return _rolEtiquetaEstructura;
	}
	public void setRolEtiquetaEstructura(final String newRolEtiquetaEstructura) {
		_rolEtiquetaEstructura = newRolEtiquetaEstructura;
	}
	/**
	 * Passes the fields in the constructor's object, structure, tag order; each call builds a new
	 * key, so later setter calls do not affect keys already returned.
	 */
	public R01KIndexableStructureCatalogCMPPK getPrimaryKey() {
		return new R01KIndexableStructureCatalogCMPPK(_oidObjetoIndexable,_oidEstructura,_oidEtiqueta);
	}
}

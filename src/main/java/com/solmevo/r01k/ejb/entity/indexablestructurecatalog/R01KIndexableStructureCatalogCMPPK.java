/*
 * Composite key of a catalog entry made of three public strings. equals and hashCode walk the
 * fields in the same order and treat null as a value, so the two stay consistent.
 */
package com.solmevo.r01k.ejb.entity.indexablestructurecatalog;

import java.io.Serializable;

/**
 * Clave primaria del EJB CMP R01KIndexableStructureCatalogCMP (los miembros públicos son los cmp-field de la clave)
 */
public class R01KIndexableStructureCatalogCMPPK 
  implements Serializable {
	private static final long serialVersionUID = 3151626085476404918L;

	public String oidObjetoIndexable;
	public String oidEstructura;
	public String oidEtiqueta;

	public R01KIndexableStructureCatalogCMPPK() {
		/* vacio */
	}
	/**
	 * Argument order is object, structure, tag; swapping two arguments gives a different key.
	 */
	public R01KIndexableStructureCatalogCMPPK(final String oidObjetoIndexable,final String oidEstructura,final String oidEtiqueta) {
		this.oidObjetoIndexable = oidObjetoIndexable;
		this.oidEstructura = oidEstructura;
		this.oidEtiqueta = oidEtiqueta;
	}
	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof R01KIndexableStructureCatalogCMPPK)) return false;
		R01KIndexableStructureCatalogCMPPK otherPK = (R01KIndexableStructureCatalogCMPPK)other;
		// Each part is compared null-safely and all three must match; evaluation stops at the
		// first difference.
		return (oidObjetoIndexable == null ? otherPK.oidObjetoIndexable == null : oidObjetoIndexable.equals(otherPK.oidObjetoIndexable))
		    && (oidEstructura == null ? otherPK.oidEstructura == null : oidEstructura.equals(otherPK.oidEstructura))
		    && (oidEtiqueta == null ? otherPK.oidEtiqueta == null : oidEtiqueta.equals(otherPK.oidEtiqueta));
	}
	@Override
	public int hashCode() {
		int hash = 0;
		// Folds each part as hash*31 + part hash, with null as 0; "a", "b", "c" gives
		// (97*31+98)*31+99 = 96354.
		hash = hash * 31 + (oidObjetoIndexable != null ? oidObjetoIndexable.hashCode() : 0);
		hash = hash * 31 + (oidEstructura != null ? oidEstructura.hashCode() : 0);
		hash = hash * 31 + (oidEtiqueta != null ? oidEtiqueta.hashCode() : 0);
		return hash;
	}
}

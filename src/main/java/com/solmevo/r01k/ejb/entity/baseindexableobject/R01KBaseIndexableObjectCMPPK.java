/*
 * Key class whose single public field mirrors the key cmp-field, with null-safe equality and a
 * hash taken from that oid.
 */
package com.solmevo.r01k.ejb.entity.baseindexableobject;

import java.io.Serializable;

/**
 * Clave primaria del EJB CMP R01KBaseIndexableObjectCMP (los miembros públicos son los cmp-field de la clave)
 */
public class R01KBaseIndexableObjectCMPPK 
  implements Serializable {
	private static final long serialVersionUID = 3151626085476404906L;

	public String oidObjetoIndexable;

	/**
	 * No-argument constructor needed by the container to instantiate the key.
	 */
	public R01KBaseIndexableObjectCMPPK() {
		/* vacio */
	}
	public R01KBaseIndexableObjectCMPPK(final String oidObjetoIndexable) {
		this.oidObjetoIndexable = oidObjetoIndexable;
	}
	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof R01KBaseIndexableObjectCMPPK)) return false;
		R01KBaseIndexableObjectCMPPK otherPK = (R01KBaseIndexableObjectCMPPK)other;
		return (oidObjetoIndexable == null ? otherPK.oidObjetoIndexable == null : oidObjetoIndexable.equals(otherPK.oidObjetoIndexable));
	}
	@Override
	public int hashCode() {
		int hash = 0;
		// Gives the oid's own hash, or 0 for null; for oid "A": 0*31+65 = 65.
		hash = hash * 31 + (oidObjetoIndexable != null ? oidObjetoIndexable.hashCode() : 0);
		return hash;
	}
}

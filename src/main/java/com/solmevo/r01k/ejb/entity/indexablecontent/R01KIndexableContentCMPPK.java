/*
 * Single-field key class for contents: the public oidContent matches the key cmp-field, equality
 * is null-safe and the hash is the oid's own.
 */
package com.solmevo.r01k.ejb.entity.indexablecontent;

import java.io.Serializable;

/**
 * Clave primaria del EJB CMP R01KIndexableContentCMP (los miembros públicos son los cmp-field de la clave)
 */
public class R01KIndexableContentCMPPK 
  implements Serializable {
	private static final long serialVersionUID = 3151626085476404909L;

	public String oidContent;

	public R01KIndexableContentCMPPK() {
		/* vacio */
	}
	public R01KIndexableContentCMPPK(final String oidContent) {
		this.oidContent = oidContent;
	}
	@Override
	public boolean equals(final Object other) {
		// Also false for null, since instanceof rejects it.
		if (!(other instanceof R01KIndexableContentCMPPK)) return false;
		R01KIndexableContentCMPPK otherPK = (R01KIndexableContentCMPPK)other;
		return (oidContent == null ? otherPK.oidContent == null : oidContent.equals(otherPK.oidContent));
	}
	@Override
	public int hashCode() {
		int hash = 0;
		// For oid "A": 0*31+65 = 65; a null oid hashes to 0, consistent with equals.
		hash = hash * 31 + (oidContent != null ? oidContent.hashCode() : 0);
		return hash;
	}
}

/*
 * Key of an indexable data file entity: one public string that the container fills and compares by
 * value. equals and hashCode treat null the same way, so two unset keys match each other and hash
 * alike.
 */
package com.solmevo.r01k.ejb.entity.indexabledatafile;

import java.io.Serializable;

/**
 * Clave primaria del EJB CMP R01KIndexableDataFileCMP (los miembros públicos son los cmp-field de la clave)
 */
public class R01KIndexableDataFileCMPPK 
  implements Serializable {
	private static final long serialVersionUID = 3151626085476404915L;

	public String oidDatafile;

	public R01KIndexableDataFileCMPPK() {
		/* vacio */
	}
	public R01KIndexableDataFileCMPPK(final String oidDatafile) {
		this.oidDatafile = oidDatafile;
	}
	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof R01KIndexableDataFileCMPPK)) return false;
		R01KIndexableDataFileCMPPK otherPK = (R01KIndexableDataFileCMPPK)other;
		return (oidDatafile == null ? otherPK.oidDatafile == null : oidDatafile.equals(otherPK.oidDatafile));
	}
	@Override
	public int hashCode() {
		int hash = 0;
		// The result is the string's own hash, or 0 for null; "a" gives 0*31+97 = 97.
		hash = hash * 31 + (oidDatafile != null ? oidDatafile.hashCode() : 0);
		return hash;
	}
}

/*
 * Single-field key of a stored guide, built with the no-arg constructor and filled through the
 * setter or the public field.
 */
package com.solmevo.r01k.ejb.entity.storedguide;

import java.io.Serializable;

/**
 * Clave primaria del EJB CMP R01KStoredGuideCMP (los miembros públicos son los cmp-field de la clave)
 */
public class R01KStoredGuideCMPPK 
  implements Serializable {
	private static final long serialVersionUID = 3151626085476404901L;

	public String oidStoredGuide;

	public R01KStoredGuideCMPPK() {
		/* vacio */
	}
	public void setOidStoredGuide(final String newOidStoredGuide) {
		this.oidStoredGuide = newOidStoredGuide;
	}
	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof R01KStoredGuideCMPPK)) return false;
		R01KStoredGuideCMPPK otherPK = (R01KStoredGuideCMPPK)other;
		// Null-safe: two unset keys are equal, matching hashCode's 0 for null.
		return (oidStoredGuide == null ? otherPK.oidStoredGuide == null : oidStoredGuide.equals(otherPK.oidStoredGuide));
	}
	@Override
	public int hashCode() {
		int hash = 0;
		// The result is the string's own hash; "a" yields 97.
		hash = hash * 31 + (oidStoredGuide != null ? oidStoredGuide.hashCode() : 0);
		return hash;
	}
}

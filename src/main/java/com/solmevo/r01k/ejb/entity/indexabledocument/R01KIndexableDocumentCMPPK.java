/*
 * Primary key for indexed documents: a single public oidDocument string that the container fills
 * and compares by value.
 */
package com.solmevo.r01k.ejb.entity.indexabledocument;

import java.io.Serializable;

/**
 * Clave primaria del EJB CMP R01KIndexableDocumentCMP (los miembros públicos son los cmp-field de la clave)
 */
public class R01KIndexableDocumentCMPPK 
  implements Serializable {
	private static final long serialVersionUID = 3151626085476404912L;

	public String oidDocument;

	public R01KIndexableDocumentCMPPK() {
		/* vacio */
	}
	public R01KIndexableDocumentCMPPK(final String oidDocument) {
		this.oidDocument = oidDocument;
	}
	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof R01KIndexableDocumentCMPPK)) return false;
		R01KIndexableDocumentCMPPK otherPK = (R01KIndexableDocumentCMPPK)other;
		// Null-safe: two keys both holding null are equal, and an instance of any other class
		// never is.
		return (oidDocument == null ? otherPK.oidDocument == null : oidDocument.equals(otherPK.oidDocument));
	}
	@Override
	public int hashCode() {
		int hash = 0;
		// The result equals the string's own hash, or 0 for null; "a" gives 97.
		hash = hash * 31 + (oidDocument != null ? oidDocument.hashCode() : 0);
		return hash;
	}
}

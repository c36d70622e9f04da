/*
 * Two-part key of a publication record. There is no field constructor, so callers set the public
 * fields directly after using the no-arg constructor.
 */
package com.solmevo.r01k.ejb.entity.publicationinfo;

import java.io.Serializable;

/**
 * Clave primaria del EJB CMP R01KPublicationInfoCMP (los miembros públicos son los cmp-field de la clave)
 */
public class R01KPublicationInfoCMPPK 
  implements Serializable {
	private static final long serialVersionUID = 3151626085476404921L;

	public String oidDocument;
	public String oidRepository;

	public R01KPublicationInfoCMPPK() {
		/* vacio */
	}
	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof R01KPublicationInfoCMPPK)) return false;
		R01KPublicationInfoCMPPK otherPK = (R01KPublicationInfoCMPPK)other;
		// Both parts must match, each compared null-safely, so a key with an unset part only
		// equals another key with the same part unset.
		return (oidDocument == null ? otherPK.oidDocument == null : oidDocument.equals(otherPK.oidDocument))
		    && (oidRepository == null ? otherPK.oidRepository == null : oidRepository.equals(otherPK.oidRepository));
	}
	@Override
	public int hashCode() {
		int hash = 0;
		// Hashes document then repository, with null as 0; "a", "b" gives 97*31+98 = 3105.
		hash = hash * 31 + (oidDocument != null ? oidDocument.hashCode() : 0);
		hash = hash * 31 + (oidRepository != null ? oidRepository.hashCode() : 0);
		return hash;
	}
}

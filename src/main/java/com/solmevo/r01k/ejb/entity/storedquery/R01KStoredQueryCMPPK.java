/*
 * Serializable primary key of the stored query entity, wrapping only the public oidStoredQuery
 * field, with null-safe value equality and a matching hash code.
 */
package com.solmevo.r01k.ejb.entity.storedquery;

import java.io.Serializable;

/**
 * Clave primaria del EJB CMP R01KStoredQueryCMP (los miembros públicos son los cmp-field de la clave)
 */
public class R01KStoredQueryCMPPK 
  implements Serializable {
	private static final long serialVersionUID = 3151626085476404904L;

	public String oidStoredQuery;

	public R01KStoredQueryCMPPK() {
		/* vacio */
	}
	public void setOidStoredQuery(final String newOidStoredQuery) {
		this.oidStoredQuery = newOidStoredQuery;
	}
	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof R01KStoredQueryCMPPK)) return false;
		R01KStoredQueryCMPPK otherPK = (R01KStoredQueryCMPPK)other;
		return (oidStoredQuery == null ? otherPK.oidStoredQuery == null : oidStoredQuery.equals(otherPK.oidStoredQuery));
	}
	@Override
	public int hashCode() {
		int hash = 0;
		// With a single field this reduces to the string's own hash: for example, 0*31 + h = h. A
		// null oid hashes to 0, which agrees with equals treating two null oids as equal.
		hash = hash * 31 + (oidStoredQuery != null ? oidStoredQuery.hashCode() : 0);
		return hash;
	}
}

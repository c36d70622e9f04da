package com.solmevo.r01m.objects.searchengine.results;

import java.io.Serializable;

/**
 * Tipología (cluster, familia, tipo) del contenido de un item de resultado
 */
public class R01MSearchResultItemContentTypology 
  implements Serializable {
	private static final long serialVersionUID = 3151626085476404840L;

	/**
	 * All three start null and are set independently, so a partly filled typology can exist.
	 */
	private String _clusterOid;
	private String _familyOid;
	private String _typeOid;

	public String getClusterOid() {
		return _clusterOid;
	}
	public void setClusterOid(final String newClusterOid) {
		_clusterOid = newClusterOid;
	}
	public String getFamilyOid() {
		return _familyOid;
	}
	public void setFamilyOid(final String newFamilyOid) {
		_familyOid = newFamilyOid;
	}
	public String getTypeOid() {
		return _typeOid;
	}
	public void setTypeOid(final String newTypeOid) {
		_typeOid = newTypeOid;
	}
	/**
	 * @return true si están el cluster, la familia y el tipo
	 */
	public boolean isValid() {
		// Any null makes the typology invalid. Empty strings still count as present.
		return _clusterOid != null && _familyOid != null && _typeOid != null;
	}
}

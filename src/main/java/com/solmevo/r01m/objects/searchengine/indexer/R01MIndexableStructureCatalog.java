package com.solmevo.r01m.objects.searchengine.indexer;

import java.io.Serializable;
import java.util.List;

/**
 * Catalogación de un contenido: estructura, etiqueta (oid e id numérico), rol de la etiqueta en la estructura
 * y los términos de la etiqueta en cada idioma
 */
public class R01MIndexableStructureCatalog 
  implements Serializable {
	private static final long serialVersionUID = 3151626085476404882L;

	private String _structureOid;
	private String _labelOid;
	/**
	 * Held as a String here, while R01MLabel holds the numeric id as an Integer; parse it before
	 * any numeric use.
	 */
	private String _labelNumericId;
	private String _labelRoleInStructure;
	private List _terms;				// R01MIndexableLabelTerm

	public String getStructureOid() {
		return _structureOid;
	}
	public String getLabelOid() {
		return _labelOid;
	}
	public String getLabelNumericId() {
		return _labelNumericId;
	}
	public String getLabelRoleInStructure() {
		return _labelRoleInStructure;
	}
	public List getTerms() {
		return _terms;
	}
}

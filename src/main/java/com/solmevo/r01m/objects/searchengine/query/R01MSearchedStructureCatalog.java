package com.solmevo.r01m.objects.searchengine.query;

import com.solmevo.r01m.objects.searchengine.guide.R01MSearchGuideElement;

import java.io.Serializable;

/**
 * Etiqueta de catalogación por la que se busca.
 * El id numérico de la etiqueta NO viene en la query (xml): se obtiene antes de buscar (hasta entonces vale -1).
 * Si la condición se ha seleccionado en la guía de búsqueda, lleva el elemento de la guía.
 */
public class R01MSearchedStructureCatalog 
  implements Serializable {
	private static final long serialVersionUID = 3151626085476404822L;
///////////////////////////////////////////////////////////////////////////////////////////
//  MIEMBROS
///////////////////////////////////////////////////////////////////////////////////////////
	private String _labelOid;									// oid de la etiqueta
	/**
	 * Stays -1 until setLabelNumericId is called, so -1 means the label has not been resolved from
	 * its oid yet.
	 */
	private int _labelNumericId = -1;							// id numérico de la etiqueta
	private R01MSearchGuideElement _guideCondition = null;		// elemento de la guía (si la condición viene de la guía)
///////////////////////////////////////////////////////////////////////////////////////////
//  CONSTRUCTORES
///////////////////////////////////////////////////////////////////////////////////////////
	public R01MSearchedStructureCatalog() {
		/* vacio */
	}
	/**
	 * Only the oid is set here. The numeric id stays -1 and the guide element stays null.
	 */
	public R01MSearchedStructureCatalog(final String newLabelOid) {
		_labelOid = newLabelOid;
	}
///////////////////////////////////////////////////////////////////////////////////////////
//  GET & SET
///////////////////////////////////////////////////////////////////////////////////////////
	public String getLabelOid() {
		return _labelOid;
	}
	public int getLabelNumericId() {
		return _labelNumericId;
	}
	/**
	 * No range check: any int, including -1 again, is accepted.
	 */
	public void setLabelNumericId(final int newLabelNumericId) {
		_labelNumericId = newLabelNumericId;
	}
	public R01MSearchGuideElement getGuideCondition() {
		return _guideCondition;
	}
}

package com.solmevo.r01m.objects.searchengine.query;

import com.solmevo.r01m.objects.searchengine.guide.R01MSearchGuideElement;

import java.io.Serializable;

/**
 * Objeto tipológico (cluster, familia o tipo) o metaDato por el que se busca.
 * El id numérico NO viene en la query (xml): se obtiene de la configuración de tipología
 * antes de ejecutar la búsqueda (hasta entonces vale -1).
 * Si la condición se ha seleccionado en la guía de búsqueda, lleva el elemento de la guía.
 */
public class R01MBaseSearchedTypoObj 
  implements Serializable {
	private static final long serialVersionUID = 3151626085476404810L;
///////////////////////////////////////////////////////////////////////////////////////////
//  MIEMBROS
///////////////////////////////////////////////////////////////////////////////////////////
	public String oid;											// oid del objeto buscado
	/**
	 * Stays -1 until setNumericId is called with the value from the typology configuration.
	 */
	private int _numericId = -1;								// id numérico (configuración de tipología)
	/**
	 * No setter in this class, so unless it is filled from outside, the condition counts as not
	 * coming from the guide.
	 */
	private R01MSearchGuideElement _guideCondition = null;		// elemento de la guía (si la condición viene de la guía)
///////////////////////////////////////////////////////////////////////////////////////////
//  CONSTRUCTORES
///////////////////////////////////////////////////////////////////////////////////////////
	public R01MBaseSearchedTypoObj() {
		/* vacio */
	}
	public R01MBaseSearchedTypoObj(final String newOid) {
		this.oid = newOid;
	}
///////////////////////////////////////////////////////////////////////////////////////////
//  GET & SET
///////////////////////////////////////////////////////////////////////////////////////////
	public String getOid() {
		return oid;
	}
	public int getNumericId() {
		return _numericId;
	}
	/**
	 * Call before the search runs; until then the id is -1.
	 */
	public void setNumericId(final int newNumericId) {
		_numericId = newNumericId;
	}
	/**
	 * Non-null only when the condition came from the search guide; R01MQueryObject splits its
	 * condition lists on this.
	 */
	public R01MSearchGuideElement getGuideCondition() {
		return _guideCondition;
	}
}

package com.solmevo.r01m.objects.searchengine.guide;

import java.io.Serializable;

/**
 * Elemento de la guía de búsqueda: rama de la guía a la que pertenece (path de la definición del branch),
 * path del elemento dentro de la rama y path en la guía.
 * El número de resultados es NEGATIVO mientras no se haya calculado.
 */
public class R01MSearchGuideElement 
  implements Serializable {
	private static final long serialVersionUID = 3151626085476404830L;
///////////////////////////////////////////////////////////////////////////////////////////
//  MIEMBROS
///////////////////////////////////////////////////////////////////////////////////////////
	private String _branchDefPath;			// path de la definición del branch en la guía
	private String _elementPathInBranch;	// path del elemento dentro del branch
	private String _pathInGuide;			// path del elemento en la guía
	private int _numberOfResults = -1;		// número de resultados (negativo = sin calcular)
	private long _computeTime = 0;			// milisegundos que ha costado calcular el número de resultados
///////////////////////////////////////////////////////////////////////////////////////////
//  CONSTRUCTORES
///////////////////////////////////////////////////////////////////////////////////////////
	public R01MSearchGuideElement() {
		/* vacio */
	}
	/**
	 * Copies every field, including the count and its compute time, so an element whose count is
	 * not yet computed stays negative in the copy.
	 */
	public R01MSearchGuideElement(final R01MSearchGuideElement other) {
		_branchDefPath = other._branchDefPath;
		_elementPathInBranch = other._elementPathInBranch;
		_pathInGuide = other._pathInGuide;
		_numberOfResults = other._numberOfResults;
		_computeTime = other._computeTime;
	}
///////////////////////////////////////////////////////////////////////////////////////////
//  GET & SET
///////////////////////////////////////////////////////////////////////////////////////////
	public String getBranchDefPath() {
		return _branchDefPath;
	}
	public String getElementPathInBranch() {
		return _elementPathInBranch;
	}
	public String getPathInGuide() {
		return _pathInGuide;
	}
	/**
	 * Negative means not computed yet; check for that before using the value as a count.
	 */
	public int getNumberOfResults() {
		return _numberOfResults;
	}
	public void setNumberOfResults(final int newNumberOfResults) {
		_numberOfResults = newNumberOfResults;
	}
	/**
	 * A null count goes back to -1, meaning not computed, instead of failing on unboxing.
	 */
	public void setNumberOfResults(final Integer newNumberOfResults) {
		_numberOfResults = newNumberOfResults != null ? newNumberOfResults.intValue() : -1;
	}
	public long getComputeTime() {
		return _computeTime;
	}
	public void setComputeTime(final long newComputeTime) {
		_computeTime = newComputeTime;
	}
}

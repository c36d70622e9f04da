package com.solmevo.r01m.objects.searchengine.results;

import com.solmevo.r01f.util.Pager;
import com.solmevo.r01m.objects.searchengine.guide.R01MSearchGuideElement;

import java.io.Serializable;

/**
 * Resultado de inicializar la búsqueda en un origen: paginador, elementos de la guía con el número de
 * resultados calculado y los items de la primera página
 */
public class R01MSearchSourceInitResult 
  implements Serializable {
	private static final long serialVersionUID = 3151626085476404844L;
///////////////////////////////////////////////////////////////////////////////////////////
//  MIEMBROS
///////////////////////////////////////////////////////////////////////////////////////////
	private String _sourceOid;								// oid del origen
	private Pager _pager;									// paginador
	private R01MSearchGuideElement[] _guideFutureElements;	// elementos de la guía
	private R01MSearchResultItem[] _firstPageItems;			// items de la primera página
	private R01MSearchSourceResume _sourceDetails;			// nombre y repositorios de publicación del origen
	/**
	 * 0 until set. addSourceInitResult in R01MSessionSearchInitResult sets it when the result is
	 * added.
	 */
	private long _initPerformMillis;						// milisegundos que ha costado inicializar
///////////////////////////////////////////////////////////////////////////////////////////
//  CONSTRUCTORES
///////////////////////////////////////////////////////////////////////////////////////////
	public R01MSearchSourceInitResult(final String newSourceOid,final Pager newPager,
									  final R01MSearchGuideElement[] newGuideFutureElements,
									  final R01MSearchResultItem[] newFirstPageItems) {
		// The arrays are kept by reference, not copied. Source details stay null and the init time
		// stays 0 here.
		_sourceOid = newSourceOid;
		_pager = newPager;
		_guideFutureElements = newGuideFutureElements;
		_firstPageItems = newFirstPageItems;
	}
///////////////////////////////////////////////////////////////////////////////////////////
//  GET & SET
///////////////////////////////////////////////////////////////////////////////////////////
	public String getSourceOid() {
		return _sourceOid;
	}
	public void setSourceOid(final String newSourceOid) {
		// The source oid is the key in R01MSessionSearchInitResult's map. Changing it after adding
		// leaves the entry under the old key.
		_sourceOid = newSourceOid;
	}
	public Pager getPager() {
		return _pager;
	}
	public R01MSearchGuideElement[] getGuideFutureElements() {
		// Returns the internal array, so changes to its elements are seen by this object.
		return _guideFutureElements;
	}
	public R01MSearchResultItem[] getFirstPageItems() {
		return _firstPageItems;
	}
	public R01MSearchSourceResume getSourceDetails() {
		return _sourceDetails;
	}
	public void setSourceDetails(final R01MSearchSourceResume newSourceDetails) {
		_sourceDetails = newSourceDetails;
	}
	public long getInitPerformMillis() {
		return _initPerformMillis;
	}
	public void setInitPerformMillis(final long newInitPerformMillis) {
		_initPerformMillis = newInitPerformMillis;
	}
}

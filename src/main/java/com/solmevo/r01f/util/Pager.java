package com.solmevo.r01f.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Paginador: reparte una lista de elementos en paginas de un tamanho dado y agrupa las paginas
 * en bloques para la barra de navegacion.
 * Los numeros de pagina y de elemento que devuelve son de base 1 (para presentarlos).
 */
public class Pager implements Serializable {
	private static final long serialVersionUID = 1L;
	private static final int DEFAULT_NAV_BLOCK_SIZE = 10;

	private List _elements = new ArrayList();
	private int _pageSize;
	private int _navBlockSize;
	private int _currentPage = 1;

	//------------------------------------------------------------------------------
	//------------------------------------------------------------------ CONSTRUCTORES
	public Pager(final int pageSize) {
		this(pageSize,DEFAULT_NAV_BLOCK_SIZE);
	}
	public Pager(final int pageSize,final int navBlockSize) {
		if (pageSize <= 0 || navBlockSize <= 0) throw new IllegalArgumentException("Tamanho de pagina o de bloque no permitido");
		_pageSize = pageSize;
		_navBlockSize = navBlockSize;
	}
	//------------------------------------------------------------------------------
	//------------------------------------------------------------------ ELEMENTOS
	public void addPageElement(final Object element) {
		_elements.add(element);
	}
	public int getElementCount() {
		return _elements.size();
	}
	public int getPageCount() {
		// Ceiling division with a floor of one page; e.g. 25 elements with pageSize 10 give 3
		// pages, and 0 elements still give 1.
		return Math.max(1,(_elements.size() + _pageSize - 1) / _pageSize);
	}
	/** Numero (base 1) de la pagina actual */
	public int getCurrentPageElementNumber() {
		return _currentPage;
	}
	/** Numero (base 1) del primer elemento de la pagina actual */
	public int getCurrentPageFirstElementNumber() {
		// E.g. page 3 with pageSize 10 starts at element 21.
		return (_currentPage - 1) * _pageSize + 1;
	}
	/** Numero (base 1) del ultimo elemento de la pagina actual */
	public int getCurrentPageLastElementNumber() {
		// Capped at the element count, so the last page of 25 elements ends at 25; with no
		// elements this is 0, below the first number 1.
		return Math.min(_currentPage * _pageSize,_elements.size());
	}
	public Object getCurrentPageFirstElement() {
		return _getElement(getCurrentPageFirstElementNumber() - 1);
	}
	public Object getCurrentPageLastElement() {
		return _getElement(getCurrentPageLastElementNumber() - 1);
	}
	/** El primer elemento de la pagina siguiente o null si la actual es la ultima */
	public Object getNextPageFirstElement() {
		// This zero-based index is the element right after the current page; past the end
		// _getElement gives null.
		return _getElement(_currentPage * _pageSize);
	}
	private Object _getElement(final int index) {
		return index >= 0 && index < _elements.size() ? _elements.get(index) : null;
	}
	//------------------------------------------------------------------------------
	//------------------------------------------------------------------ NAVEGACION
	public void goToNextPage() {
		goToPage(_currentPage + 1);
	}
	public void goToPrevPage() {
		goToPage(_currentPage - 1);
	}
	/** Una pagina fuera de rango lleva a la primera o a la ultima */
	public void goToPage(final int pageNumber) {
		// Clamps to 1..getPageCount(); the current page is not reclamped when elements are added
		// later.
		_currentPage = Math.max(1,Math.min(pageNumber,getPageCount()));
	}
	/** Los numeros de las paginas del bloque de navegacion en el que esta la pagina actual */
	public int[] getCurrentBlockPageNumbers() {
		// Integer division snaps to the block start; e.g. page 14 with block size 10 gives 11 to
		// 20, cut at the page count.
		int first = ((_currentPage - 1) / _navBlockSize) * _navBlockSize + 1;
		int last = Math.min(first + _navBlockSize - 1,getPageCount());
		int[] outPages = new int[last - first + 1];
		for (int i = 0; i < outPages.length; i++) outPages[i] = first + i;
		return outPages;
	}
}

package com.solmevo.r01f.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * Paginado de 23 elementos en paginas de 5 y bloques de navegacion de 3 paginas (como lo usan
 * rpcdispatcher.search.Search y el tag search)
 */
public class PagerTest {

	@Test
	public void paging() {
		Pager pager = new Pager(5,3);
		for (int i = 0; i < 23; i++) pager.addPageElement(Integer.toString(i));
		assertEquals(5,pager.getPageCount());
		assertEquals("0",pager.getCurrentPageFirstElement());
		assertEquals("5",pager.getNextPageFirstElement());
		assertArrayEquals(new int[] {1,2,3},pager.getCurrentBlockPageNumbers());
		
		pager.goToPage(5);		// ultima pagina, incompleta
		assertEquals(21,pager.getCurrentPageFirstElementNumber());
		assertEquals(23,pager.getCurrentPageLastElementNumber());
		assertNull(pager.getNextPageFirstElement());
		assertArrayEquals(new int[] {4,5},pager.getCurrentBlockPageNumbers());
		pager.goToNextPage();
		assertEquals(5,pager.getCurrentPageElementNumber());
		pager.goToPrevPage();
		assertEquals(4,pager.getCurrentPageElementNumber());
		pager.goToPage(0);
		assertEquals(1,pager.getCurrentPageElementNumber());
	}
}

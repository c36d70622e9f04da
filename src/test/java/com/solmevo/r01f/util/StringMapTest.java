/*
 * Checks that StringMap.size counts only filled rows, not the capacity given to the constructor,
 * and that clear leaves room for new puts.
 */
package com.solmevo.r01f.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringMapTest {

	@Test
	public void stringMapCountsFilledRows() {
		StringMap sm = new StringMap(5);
		sm.put("a","1");
		sm.put("b","2");
		assertEquals(2,sm.size());
		assertEquals(0,new StringMap(3).size());
		assertTrue(new StringMap(3).isEmpty());
		sm.clear();	// vacio, con la misma capacidad
		sm.put("c","3");
		assertEquals(1,sm.size());
		assertEquals("3",sm.get("c"));
	}
}

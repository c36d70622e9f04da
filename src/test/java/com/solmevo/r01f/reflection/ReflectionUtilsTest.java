/*
 * Checks ReflectionUtils member paths through map keys and list indexes. It also checks setter
 * lookup for a boolean member whose name starts with is.
 */
package com.solmevo.r01f.reflection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solmevo.r01f.jvt.test.Clase1;
import com.solmevo.r01f.jvt.test.Clase2;
import com.solmevo.r01f.jvt.test.Clase3;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;

public class ReflectionUtilsTest {

	@Test
	public void memberPathThroughMapsAndLists() throws Exception {
		Clase1 c1 = new Clase1("c1","m",new HashMap());
		Clase2 c2 = new Clase2("c2","m2",new ArrayList());
		c2.lista.add(new Clase3("a",1));
		c2.lista.add(new Clase3("b",2));
		c1.mapa.put("c2",c2);
		// mapa[c2] picks the map entry by key and lista[1] picks the second list element, whose
		// oid is b.
		assertEquals("b",ReflectionUtils.getMemberValueUsingPath(c1,"mapa[c2].lista[1].oid",false));
	}

	/** miembro booleano "isActivo" con setter setActivo(boolean) */
	public static class Socio {
		private boolean _activo;
		public boolean isActivo() { return _activo; }
		public void setActivo(final boolean activo) { _activo = activo; }
	}
	@Test
	public void booleanSetterWithoutIsPrefix() throws Exception {
		// The is prefix is dropped: isActivo gives setActivo, not setIsActivo.
		assertEquals("setActivo",ReflectionUtils.getFieldSetterName(Socio.class,"isActivo",boolean.class));
		Socio s = new Socio();
		ReflectionUtils.setMemberValue(s,"isActivo",boolean.class,Boolean.TRUE,true);
		assertTrue(s.isActivo());
	}
}

/*
 * Leaf data holder pairing a string oid with an int value; the default constructor leaves oid null
 * and primitive at 0.
 */
package com.solmevo.r01f.jvt.test;

public class Clase3 {
	public String oid;
	public int primitive;
	
	public Clase3() {/* defaul constructor */}
	public Clase3(final String newOid,final int p) {
		this.oid = newOid;
		this.primitive = p;
	}
	public String getOid() {
		return this.oid;
	}
	public void setOid(final String oid) {
		this.oid = oid;
	}
	public int getPrimitive() {
		return this.primitive;
	}
	public void setPrimitive(final int primitive) {
		this.primitive = primitive;
	}
}

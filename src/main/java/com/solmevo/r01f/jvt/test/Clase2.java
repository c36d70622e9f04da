/*
 * Data holder whose public fields and accessors give the same access; lista is a raw List that the
 * test fills with Clase3 instances.
 */
package com.solmevo.r01f.jvt.test;

import java.util.List;

public class Clase2 {
	public String oid;
    public String miembro;
    public List lista;

	public Clase2() {/* defaul constructor */}
	public Clase2(final String newOid,final String newM) {
		this.oid = newOid;
		this.miembro = newM;
	}
	/**
	 * Chains to the two-argument constructor before storing the list reference.
	 */
	public Clase2(final String newOid,final String newM,final List newL) {
	    this(newOid,newM);
	    this.lista = newL;
	}
	public List getLista() {
		return this.lista;
	}
	public void setLista(final List lista) {
		this.lista = lista;
	}
	public String getMiembro() {
		return this.miembro;
	}
	public void setMiembro(final String miembro) {
		this.miembro = miembro;
	}
	public String getOid() {
		return this.oid;
	}
	public void setOid(final String oid) {
		this.oid = oid;
	}
}

/*
 * Plain data holder with public fields and matching accessors, used as the root of the test object
 * graph. Its mapa holds values keyed by a string such as their oid. Unlike the other two test
 * holders, it is serializable.
 */
package com.solmevo.r01f.jvt.test;

import java.io.Serializable;
import java.util.Map;

public class Clase1 
  implements Serializable {

	/** serialVersionUID  */
	private static final long serialVersionUID = -4067819036586057562L;
	
	public String oid;
    public String miembro;
    public Map mapa;
    
	public Clase1() {/* defaul constructor */}
	public Clase1(final String newOid,final String newM) {
		this.oid = newOid;
		this.miembro = newM;
	}
	/**
	 * Delegates to the two-argument constructor, then stores the given map reference as is.
	 */
	public Clase1(final String newOid,final String newM,final Map newMP) {
	    this(newOid,newM);
	    this.mapa = newMP;
	}
	public Map getMapa() {
		return this.mapa;
	}
	public void setMapa(final Map mapa) {
		this.mapa = mapa;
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

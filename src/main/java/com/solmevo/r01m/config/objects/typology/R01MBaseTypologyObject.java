package com.solmevo.r01m.config.objects.typology;

import java.io.Serializable;
import java.util.Map;

/**
 * Objeto de la tipologia de contenidos: cluster, familia o tipo (segun su nivel en el arbol
 * de la tipologia: raiz > clusters > familias > tipos), con su id numerico
 */
public class R01MBaseTypologyObject 
  implements Serializable {
	private static final long serialVersionUID = 1L;
///////////////////////////////////////////////////////////////////////////////////////////////
// MIEMBROS
///////////////////////////////////////////////////////////////////////////////////////////////
	private String _oid;
	/**
	 * An int, so it is 0 unless assigned.
	 */
	private int _numericId;
	/**
	 * The same class serves every level: children are families for a cluster and types for a
	 * family.
	 */
	private Map _children;			// Map<String oid,R01MBaseTypologyObject>: familias de un cluster, tipos de una familia

///////////////////////////////////////////////////////////////////////////////////////////////
// GET
///////////////////////////////////////////////////////////////////////////////////////////////
	public String getOid() {
		return _oid;
	}
	public int getNumericId() {
		return _numericId;
	}
	public Map getChildren() {
		// Returns the stored map itself, not a copy.
		return _children;
	}
}

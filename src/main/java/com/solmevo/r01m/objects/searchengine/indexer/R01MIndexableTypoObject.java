/*
 * Wraps the oid of one typology object. With no setter, the oid is only set through
 * deserialisation or field mapping.
 */
package com.solmevo.r01m.objects.searchengine.indexer;

import java.io.Serializable;

/**
 * Objeto tipológico (cluster, familia o tipo)
 */
public class R01MIndexableTypoObject 
  implements Serializable {
	private static final long serialVersionUID = 3151626085476404881L;

	private String _oid;

	public String getOid() {
		return _oid;
	}
}

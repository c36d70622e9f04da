/*
 * Groups the three typology levels of an indexable object: cluster, family and type. Each level is
 * a R01MIndexableTypoObject holding only an oid. Without setters the levels are filled by
 * deserialisation or field mapping, and any level left unset is null.
 */
package com.solmevo.r01m.objects.searchengine.indexer;

import java.io.Serializable;

/**
 * Tipología de un objeto indexable: cluster, familia y tipo
 */
public class R01MIndexableTypoInfo 
  implements Serializable {
	private static final long serialVersionUID = 3151626085476404880L;

	private R01MIndexableTypoObject _cluster;
	private R01MIndexableTypoObject _family;
	private R01MIndexableTypoObject _type;

	public R01MIndexableTypoObject getCluster() {
		return _cluster;
	}
	public R01MIndexableTypoObject getFamily() {
		return _family;
	}
	public R01MIndexableTypoObject getType() {
		return _type;
	}
}

package com.solmevo.r01m.searchengine.autonomy;

import java.io.Serializable;
import java.util.List;

/**
 * Respuesta de una query a autonomy: numero total de resultados y los resultados de la pagina
 * (cada uno un Map nombre de campo -> valor)
 */
public class R01MAutonomyQueryResponseWrapper 
  implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private int _totalHits;
	private List _hits;				// List<Map<String,String>>
	
	public R01MAutonomyQueryResponseWrapper(final int totalHits,final List hits) {
		// Both values are stored as given. The list is the caller's own, not a copy.
		_totalHits = totalHits;
		_hits = hits;
	}
	public int getTotalHits() {
		return _totalHits;
	}
	public List getHits() {
		return _hits;
	}
}

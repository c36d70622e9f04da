package com.solmevo.r01m.objects.searchengine.results;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Resultado de inicializar una sesión de búsqueda: el resultado de cada origen (por oid de origen)
 * y el tiempo total de inicialización
 */
public class R01MSessionSearchInitResult 
  implements Serializable {
	private static final long serialVersionUID = 3151626085476404845L;

	private Map _sourcesInitResults = new HashMap();	// oid del origen -> R01MSearchSourceInitResult
	/**
	 * Not computed from the per-source times. It only changes through setInitPerformMillis.
	 */
	private long _initPerformMillis;					// milisegundos que ha costado inicializar la sesión

	/**
	 * Añade el resultado de un origen
	 * @param srcInitResult el resultado del origen
	 * @param initPerformMillis los milisegundos transcurridos hasta que el origen se ha inicializado
	 */
	public void addSourceInitResult(final R01MSearchSourceInitResult srcInitResult,final long initPerformMillis) {
		// Overwrites any time already set on the source result.
		srcInitResult.setInitPerformMillis(initPerformMillis);
		// Keyed by source oid, so a second result for the same oid replaces the first. HashMap
		// also accepts a null oid as key.
		_sourcesInitResults.put(srcInitResult.getSourceOid(),srcInitResult);
	}
	public Map getSourcesInitResults() {
		return _sourcesInitResults;
	}
	public long getInitPerformMillis() {
		return _initPerformMillis;
	}
	public void setInitPerformMillis(final long newInitPerformMillis) {
		_initPerformMillis = newInitPerformMillis;
	}
}

package com.solmevo.r01k.searchorchestrator;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01m.objects.searchengine.results.R01MSearchSourceInitResult;
import com.solmevo.r01m.objects.searchengine.results.R01MSessionSearchInitResult;

/**
 * Collects the per-source init results of one session search; the clock starts when the listener
 * is built, so create it just before the sources start. The parallel multiplexor reports from its
 * worker threads, so adding and reading results are synchronized.
 */
public class R01KSearchSourceInitEventListenerImpl
  implements R01KSearchSourceInitEventsListener {
	private R01MSessionSearchInitResult _sessionSrchInitResult = new R01MSessionSearchInitResult();

	private long _initMuxStartTime = System.currentTimeMillis();


public R01KSearchSourceInitEventListenerImpl() {
}
public synchronized void searchInitializedInSource(R01MSearchSourceInitResult srcInitResult) {
		// Elapsed time is measured from construction, so each value is cumulative, not the
		// source's own duration.
		long initPerformMillis = System.currentTimeMillis() - _initMuxStartTime;
		if (srcInitResult != null) {
			// Only results whose pager reports at least one element are kept; empty or pagerless
			// results are logged and dropped.
			if (srcInitResult.getPager() != null && srcInitResult.getPager().getElementCount() > 0) {
				_sessionSrchInitResult.addSourceInitResult(srcInitResult,initPerformMillis);
			} else {
				R01FLog.to("r01k.session").warning("El origen de resultados " + srcInitResult.getSourceOid() + " ha devuelto un Pager NO VALIDO!!");
			}

		} else {
			R01FLog.to("r01k.session").warning("Un origen de resultados ha devuelto un resultado de inicializaci\ufffdn NULO!");
		}
}
public synchronized R01MSessionSearchInitResult getSessionSearchInitResult() {
		// Stamps the total time at the moment of reading, so calling this again later gives a
		// larger value on the same shared object.
		_sessionSrchInitResult.setInitPerformMillis(System.currentTimeMillis()-_initMuxStartTime);
		return _sessionSrchInitResult;
}
}

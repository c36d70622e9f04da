/*
 * Runs the init phase one source at a time on the caller's thread, in the map's iteration order,
 * calling each performer's init and passing its result straight to the listener callback. Nothing
 * runs in parallel and there is no timeout, so one slow source delays every source after it. A
 * failure in one source is printed and does not stop the others.
 */
package com.solmevo.r01k.searchorchestrator.initmultiplexors;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01k.searchorchestrator.R01KSearchSourceInitEventListenerImpl;
import com.solmevo.r01k.searchorchestrator.searchperformers.R01KSearchPerformer;
import com.solmevo.r01m.exceptions.R01MSearchInitializeException;
import com.solmevo.r01m.exceptions.R01MSearchPerformerException;
import com.solmevo.r01m.objects.searchengine.guide.R01MSearchGuideElement;
import com.solmevo.r01m.objects.searchengine.query.R01MQueryObject;
import com.solmevo.r01m.objects.searchengine.results.R01MSearchSourceInitResult;

import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class R01KSerialInitMultiplexorImpl
    implements R01KSearchSessionInitMultiplexor  {
///////////////////////////////////////////////////////////////////////////////////////////
//	Constructor
///////////////////////////////////////////////////////////////////////////////////////////	
	public R01KSerialInitMultiplexorImpl() {
		// nothing!
	}
	/**
	 * Accepts the same Properties argument as the parallel implementation so that both can be
	 * created the same way, but reads nothing from it.
	 */
	public R01KSerialInitMultiplexorImpl(final Properties props) {
		this();
		// This multiplexorMode has no parameters to be configured at properties file	
	}
///////////////////////////////////////////////////////////////////////////////////////////	
//	A Search-Session Init phase can be multiplexed in:
//		• a serial mode	(A, then B then C...)
//		• a parallel mode (A,B,C in parallel)
///////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Método que dirige la fase de inicialización de la búsqueda en las fuentes
	 * La ejecución es SERIE
	 */
	public void multiplexInitPhase(final String searchSessionOid, final String searchSessionLang,
			                       final R01MQueryObject qry,final R01MSearchGuideElement[] guideFutureElements,
			                       final boolean lazy,
								   final Map srcsSearchPerformers,							  										   
								   final R01KSearchSourceInitEventListenerImpl srcSearchInitializedCallBackObj)
	throws R01MSearchInitializeException {
		R01FLog.to("r01k.initMultiplexor")
		       .info("\r\n\r\n\r\n+++++++++++++++++++++++++++++++++++++++++++++++++\r\n" +
				     "::::Comienza la multiplexaci\ufffdn de las fases init()");
	
		Map.Entry me = null;
		String sourceOid = null;
		R01KSearchPerformer currSrcSearchPerformer = null;
		// Keys are cast to String source oids and values to R01KSearchPerformer; any other types
		// throw ClassCastException.
		for (Iterator it = srcsSearchPerformers.entrySet().iterator(); it.hasNext(); ) {
			me = (Map.Entry) it.next();
			sourceOid = (String)me.getKey();
					
			currSrcSearchPerformer = (R01KSearchPerformer)me.getValue();
			// The try wraps both init and the callback, so an R01MSearchPerformerException from
			// either one skips only the current source.
			try {
				R01FLog.to("r01k.initMultiplexor")
					   .info("\t...inicializando la session del origen: " + sourceOid);			
				R01MSearchSourceInitResult currSessionInitResult = null;
				currSessionInitResult = currSrcSearchPerformer.init(searchSessionOid,searchSessionLang,sourceOid,qry,guideFutureElements,lazy);
				// When a performer returns a result with no source oid, it is stamped with the map
				// key so the listener can tell which source it came from. A null result skips this
				// step and is passed to the callback as null.
				if (currSessionInitResult != null && currSessionInitResult.getSourceOid() == null) currSessionInitResult.setSourceOid(sourceOid);
				// callBack method
				srcSearchInitializedCallBackObj.searchInitializedInSource(currSessionInitResult);
			} catch (R01MSearchPerformerException spEx) {
				// The exception is only printed to standard output; it is not rethrown and is not
				// logged through R01FLog.
				spEx.printStackTrace(System.out);
			}
		} // for
		R01FLog.to("r01k.initMultiplexor")
		       .info(":::::FIN de la multiplexaci\ufffdn de las fases init()\r\n+++++++++++++++++++++++++++++++++++++++++++++++++\r\n\r\n\r\n\r\n");
	}
}

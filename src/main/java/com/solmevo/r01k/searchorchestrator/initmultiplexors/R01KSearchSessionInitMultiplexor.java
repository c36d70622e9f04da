/*
 * Defines the contract for running a search session's init phase over a map of per-source search
 * performers, with each source's result delivered to the given listener.
 */
package com.solmevo.r01k.searchorchestrator.initmultiplexors;

import com.solmevo.r01k.searchorchestrator.R01KSearchSourceInitEventListenerImpl;
import com.solmevo.r01m.exceptions.R01MSearchInitializeException;
import com.solmevo.r01m.objects.searchengine.guide.R01MSearchGuideElement;
import com.solmevo.r01m.objects.searchengine.query.R01MQueryObject;

import java.util.Map;

/**
 * Interface for initialization phase multiplexors
 * 		• serial
 * 		• parallel
 */
public interface R01KSearchSessionInitMultiplexor {
	/**
	 * The map goes from source oid to performer; an implementation may throw
	 * R01MSearchInitializeException when the init phase fails as a whole.
	 */
	public void multiplexInitPhase(final String searchSessionOid,final String lang,
	                               final R01MQueryObject qry,final R01MSearchGuideElement[] guideFutureElements,
	                               final boolean lazy,final Map srcsSearchPerformers,
	                               final R01KSearchSourceInitEventListenerImpl srcSearchInitializedCallBackObj)
	throws R01MSearchInitializeException;
}

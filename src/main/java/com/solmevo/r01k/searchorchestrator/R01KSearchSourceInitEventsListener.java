/*
 * Declares the callback that a search source uses to hand over its init result, one call per
 * source, to whoever collects them for the session.
 */
package com.solmevo.r01k.searchorchestrator;

import com.solmevo.r01m.objects.searchengine.results.R01MSearchSourceInitResult;

import java.util.EventListener;

public interface R01KSearchSourceInitEventsListener
		  extends EventListener {
public void searchInitializedInSource(final R01MSearchSourceInitResult srcInitResult);
}

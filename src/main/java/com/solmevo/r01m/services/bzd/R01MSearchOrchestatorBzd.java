/*
 * Declares the search session operations, each addressed by search engine id, context, session oid
 * and language: opening a session with a query, future guide elements and a lazy flag, fetching
 * one page of results, and getting the engine's native query sentence for that same page.
 */
package com.solmevo.r01m.services.bzd;

import com.solmevo.r01m.exceptions.R01MSearchInitializeException;
import com.solmevo.r01m.exceptions.R01MSearchPerformerException;
import com.solmevo.r01m.objects.searchengine.guide.R01MSearchGuideElement;
import com.solmevo.r01m.objects.searchengine.query.R01MQueryObject;
import com.solmevo.r01m.objects.searchengine.results.R01MSearchResultItem;
import com.solmevo.r01m.objects.searchengine.results.R01MSessionSearchInitResult;

/**
 * Sesion de busqueda: inicializacion, paginas de resultados y sentencia nativa de la query
 */
public interface R01MSearchOrchestatorBzd {
	public R01MSessionSearchInitResult execInitSession(final String searchEngineId,
													   final String context,
													   final String searchSessionOid,
													   final String searchSessionLang,
													   R01MQueryObject qry,
													   final R01MSearchGuideElement[] guideFutureElements,
													   final boolean lazy) throws R01MSearchInitializeException;
	/**
	 * Adds a source oid, the query, a page number and the first and last element oids of the page,
	 * typed Object, to the session coordinates, and returns that page's items.
	 */
	public R01MSearchResultItem[] execGetResults(final String searchEngineId,
												 final String context,
												 final String searchSessionOid,
												 final String searchSessionLang,
												 String sourceOid,
												 R01MQueryObject qry,
												 final int pageNum,
												 Object pageFirstElementOid,
												 Object pageLastElementOid) throws R01MSearchPerformerException;
	/**
	 * Takes the same arguments as execGetResults but returns the query as a single String instead
	 * of result items.
	 */
	public String execGetSearchEngineQuerySentence(final String searchEngineId,
												   final String context,
												   final String searchSessionOid,
												   final String searchSessionLang,
												   String sourceOid,
												   R01MQueryObject qry,
												   final int pageNum,
												   Object pageFirstCod,
												   Object pageLastCod) throws R01MSearchPerformerException;
}

/*
 * Declares the indexing operations, each taking the user context and returning a Map: putting an
 * object, given by oid and int type, on the index or unindex queue, processing the queued objects
 * of one queue manager through a filter, and indexing or unindexing an object at once. Queue
 * operations fail with R01MSearchIndexerQueueProcessorException, immediate ones with
 * R01MSearchIndexerException.
 */
package com.solmevo.r01m.services.bzd;

import com.solmevo.r01m.context.R01MUserContext;
import com.solmevo.r01m.exceptions.R01MSearchIndexerException;
import com.solmevo.r01m.exceptions.R01MSearchIndexerQueueProcessorException;
import java.util.Map;

/**
 * Indexacion: cola de objetos a indexar / desindexar e indexacion inmediata
 */
public interface R01MSearchEngineIndexerBzd {
	public Map execProcessQueuedObjsToIndex(final R01MUserContext userCtx,final String objsToIndexQueueManager,final String filter) throws R01MSearchIndexerQueueProcessorException;
	public Map execQueueObjectToIndex(final R01MUserContext userCtx,final String objectOid,final int objectType) throws R01MSearchIndexerQueueProcessorException;
	public Map execQueueObjectToUnIndex(final R01MUserContext userCtx,final String objectOid,final int objectType) throws R01MSearchIndexerQueueProcessorException;
	public Map execInmediateIndexObject(final R01MUserContext userCtx,final String objectOid,final int objectType) throws R01MSearchIndexerException;
	public Map execInmediateUnIndexObject(final R01MUserContext userCtx,final String objectOid,final int objectType) throws R01MSearchIndexerException;
}

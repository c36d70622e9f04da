/*
 * Declares the queue operations the indexer works with: queue an object for indexing or
 * unindexing, read pending work, purge conflicting entries, remove processed entries and record
 * errors. R01KDAOObjectsToProcessQueueManager implements them with SQL.
 */
package com.solmevo.r01k.searchorchestrator.indexer.queueprocessors;

import com.solmevo.r01m.exceptions.R01MSearchIndexerQueueProcessorException;
import com.solmevo.r01m.objects.misc.R01MOperationInModelObjectResult;

import java.util.List;

public interface R01KIndexerObjectsToProcessQueueManager {
	
	public abstract R01MOperationInModelObjectResult execInsertObjectToIndexInQueue(final String objectOid,final int objectType) throws R01MSearchIndexerQueueProcessorException;
	public abstract R01MOperationInModelObjectResult execInsertObjectToUnIndexInQueue(final String objectOid,final int objectType) throws R01MSearchIndexerQueueProcessorException;
	
	/**
	 * In the DAO implementation these lists hold R01KObjectToIndexVO items, and null is returned
	 * instead of an empty list when nothing is queued.
	 */
	public abstract List execGetObjectsToIndexFromQueue(R01KObjectsToIndexFilter filter) throws R01MSearchIndexerQueueProcessorException;
	public abstract List execGetObjectsToUnIndexFromQueue(R01KObjectsToIndexFilter filter) throws R01MSearchIndexerQueueProcessorException;
	
	public abstract void execPurgeInvalidRecordsFromQueue() throws R01MSearchIndexerQueueProcessorException;
	
	/**
	 * Removes an entry once it has been handled; the DAO implementation deletes by oid alone and
	 * uses the type only for logging.
	 */
	public abstract void execExtractObjectToIndexFromQueue(String objectOid,int objectType) throws R01MSearchIndexerQueueProcessorException;
	public abstract void execExtractObjectToUnIndexFromQueue(String objectOid,int objectType) throws R01MSearchIndexerQueueProcessorException;
	
	public abstract void execLogIndexError(String objectOid,int objectType,String msg) throws R01MSearchIndexerQueueProcessorException;
	public abstract void execLogUnIndexError(String objectOid,int objectType,String msg) throws R01MSearchIndexerQueueProcessorException;

}

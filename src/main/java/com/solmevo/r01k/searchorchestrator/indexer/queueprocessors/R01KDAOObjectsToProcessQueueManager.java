/*
 * Keeps a database queue of objects waiting to be indexed or unindexed by the search engine. It
 * runs named SQL from R01KQueries through a QueryExecutor on the "indexerConnection" connection.
 * Callers queue an oid and type with an operation code (1 to index, 0 to unindex), read pending
 * rows back as R01KObjectToIndexVO lists, remove each row once it is processed, and write failures
 * to an error insert. The class has no fields and every method builds its own QueryExecutor, so
 * nothing is shared between calls. Each SQLException is wrapped in
 * R01MSearchIndexerQueueProcessorException, except a duplicate-key insert, which is reported as
 * success.
 */
package com.solmevo.r01k.searchorchestrator.indexer.queueprocessors;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.sql.QueryExecutor;
import com.solmevo.r01k.util.R01KQueries;
import com.solmevo.r01m.exceptions.R01MSearchIndexerQueueProcessorException;
import com.solmevo.r01m.objects.misc.R01MOperationInModelObjectResult;
import com.solmevo.r01m.utils.R01MConstants;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Has no fields, so an instance carries no queue state of its own; all state lives in the tables
 * reached through the named queries.
 */
public class R01KDAOObjectsToProcessQueueManager 
  implements R01KIndexerObjectsToProcessQueueManager {

    /**
     * Queues the object for indexing by passing operation code 1; if the same entry is already
     * queued, the unique-constraint failure is turned into the same success result a fresh insert
     * gets.
     */
    public R01MOperationInModelObjectResult execInsertObjectToIndexInQueue(final String objectToIndexOid,final int objectToIndexType) throws R01MSearchIndexerQueueProcessorException {
        return _insertRecordInQueue(objectToIndexOid,objectToIndexType,1);
    }
    /**
     * Same path with operation code 0, so an oid and type can hold an unindex entry as well as an
     * index entry.
     */
    public R01MOperationInModelObjectResult execInsertObjectToUnIndexInQueue(final String objectToIndexOid,final int objectToIndexType) throws R01MSearchIndexerQueueProcessorException {
        return _insertRecordInQueue(objectToIndexOid,objectToIndexType,0);
    }
	
	/**
	 * Runs "loadindexablecontents" and maps each row to an R01KObjectToIndexVO with operation type
	 * 1. When the query gives null or no rows it returns null, not an empty list, so callers must
	 * check for null before iterating.
	 */
	@SuppressWarnings("unchecked")
	public List execGetObjectsToIndexFromQueue(R01KObjectsToIndexFilter filter) throws R01MSearchIndexerQueueProcessorException {
		QueryExecutor qryExec = new QueryExecutor(R01MConstants.SEARCHENGINE_APPCODE,"indexerConnection");
		
		String sql = R01KQueries.get("indexerprocessor","loadindexablecontents");
		try {
			R01FLog.to("r01k.indexerProcessor").fine("\tQUEUE MANAGER > Cargando contenidos para hacer indexaci\ufffdn");
			R01FLog.to("r01k.indexerProcessor").finest(new StringBuffer().append("\t\t>>>> SQL: ").append(sql).toString());
			// executeQuery gives one Map per row, looked up below by the column names OID_20 and
			// COMPONENT_TYPE_20.
			List indexableContentData = qryExec.executeQuery(sql);
			
            if (indexableContentData == null
            ||  indexableContentData.size() == 0) {
				R01FLog.to("r01k.indexerProcessor").finest("\t\t>>>> No existen contenidos para indexar");
				
				return null;
			} 
			
			List contentsToIndex = new ArrayList();
			for(int i = 0; i < indexableContentData.size(); i++) {
				Map rowMap = (Map)indexableContentData.get(i);
				
				R01KObjectToIndexVO objToIndexVO = new R01KObjectToIndexVO();
				// Both columns are read with toString(), so a null in either one raises a
				// NullPointerException. COMPONENT_TYPE_20 must also parse as an int (for example
				// "3" gives type 3), or Integer.parseInt throws NumberFormatException. Neither
				// exception is caught by the SQLException handler below.
				objToIndexVO.setOid(rowMap.get("OID_20").toString());
				objToIndexVO.setObjectType(Integer.parseInt(rowMap.get("COMPONENT_TYPE_20").toString()));
				// 1 marks these entries as index work; the unindex reader builds the same objects
				// with 0.
				objToIndexVO.setOperationType(1);
				
				contentsToIndex.add(objToIndexVO);
			}
			return contentsToIndex;
		} catch (SQLException sqlEx) {
			throw new R01MSearchIndexerQueueProcessorException(
								  new StringBuffer("Error al ejecutar la SQL de indexaci\ufffdn: ").append(sqlEx.getMessage()).toString(),
								  sqlEx);
		}
	}

	/**
	 * Mirrors the index reader over "loadunindexablecontents": same row mapping and same null
	 * return when there are no rows, but every object carries operation type 0.
	 */
	@SuppressWarnings("unchecked")
	public List execGetObjectsToUnIndexFromQueue(R01KObjectsToIndexFilter filter) throws R01MSearchIndexerQueueProcessorException {
		QueryExecutor qryExec = new QueryExecutor(R01MConstants.SEARCHENGINE_APPCODE,"indexerConnection");

		String sql = R01KQueries.get("indexerprocessor","loadunindexablecontents");
		try {			
			R01FLog.to("r01k.indexerProcessor").fine("\tQUEUE MANAGER > Cargar contenidos para indexar");
			R01FLog.to("r01k.indexerProcessor").finest(new StringBuffer().append("\t\t>>>> SQL: ").append(sql).toString());
			List indexableContentData = qryExec.executeQuery(sql);
			if (indexableContentData == null
			|| indexableContentData.size() == 0) {
				R01FLog.to("r01k.indexerProcessor").finest("\t>>>> No existen contenidos para desindexar");
				
				return null;
			} 
			
			List contentsToUnIndex = new ArrayList();
			for (int i=0; i < indexableContentData.size(); i++) {
				Map rowMap = (Map)indexableContentData.get(i);

				R01KObjectToIndexVO objToUnIndexVO = new R01KObjectToIndexVO();
				objToUnIndexVO.setOid(rowMap.get("OID_20").toString());
				objToUnIndexVO.setObjectType(Integer.parseInt(rowMap.get("COMPONENT_TYPE_20").toString()));
				objToUnIndexVO.setOperationType(0);
				
				contentsToUnIndex.add(objToUnIndexVO);
			}
			return contentsToUnIndex;
		} catch (SQLException sqlEx) {
			throw new R01MSearchIndexerQueueProcessorException(
								  new StringBuffer("Error SQL al cargar los contenidos a desindexar: ").append(sqlEx.getMessage()).toString(),
								  sqlEx);
		}
	}
	
	/**
	 * Reads the rows returned by "loadindexablecontentstoclean", then deletes each one by its OID
	 * with the same "deleteindexablecontents" statement that execExtractObjectToIndexFromQueue
	 * uses. Nothing is deleted when the lookup gives null or no rows.
	 */
	@SuppressWarnings("unchecked")
	public void execPurgeInvalidRecordsFromQueue() throws R01MSearchIndexerQueueProcessorException {
		QueryExecutor qryExec = new QueryExecutor(R01MConstants.SEARCHENGINE_APPCODE,"indexerConnection");
		
		String sql = R01KQueries.get("indexerprocessor","loadindexablecontentstoclean");
		List contentsToClean = null;
		try {			
			R01FLog.to("r01k.indexerProcessor").fine("\tQUEUE MANAGER> Obteniendo los objetos para los que hay un registro de indexaci\ufffdn y otro de desindexaci\ufffdn");
			R01FLog.to("r01k.indexerProcessor").finest(new StringBuffer().append("\t\t>>>> SQL: ").append(sql).toString());
			contentsToClean = qryExec.executeQuery(sql);
			if (contentsToClean != null
			&& contentsToClean.size() > 0) {
				// sql is reused here: from this point on it holds the delete statement, which runs
				// once per row with that row's OID as its only parameter.
				sql = R01KQueries.get("indexerprocessor","deleteindexablecontents");
				Map rowMap = null;
				for (int i=0; i < contentsToClean.size(); i++) {
					rowMap = (Map)contentsToClean.get(i);

					List<String> params = new ArrayList();
					params.add(rowMap.get("OID_20").toString());

					R01FLog.to("r01k.indexerProcessor").fine("\tQUEUE MANAGER> Eliminando los objetos para los que hay un registro de indexaci\ufffdn y otro de desindexaci\ufffdn");
					R01FLog.to("r01k.indexerProcessor").finest(new StringBuffer().append("\t\t>>>> SQL: ").append(sql).toString());
					// Deletes run one at a time. If one fails, the loop stops and the exception is
					// thrown, and the rows before it have already been passed to executeDelete.
					qryExec.executeDelete(sql,params);
				}
			}
		} catch (SQLException sqlEx) {
			throw new R01MSearchIndexerQueueProcessorException(
								  new StringBuffer("Error SQL eliminando los objetos para los que hay un registro de indexaci\ufffdn y otro de desindexaci\ufffdn: ")
												   .append(sqlEx.getMessage()).toString(),
								  sqlEx);
		}
	}
	
	/**
	 * Removes a processed entry from the index queue. The delete gets the OID as its single
	 * parameter; objectType only goes into the log message.
	 */
	public void execExtractObjectToIndexFromQueue(String objectOid,int objectType) throws R01MSearchIndexerQueueProcessorException {
		QueryExecutor qryExec = new QueryExecutor(R01MConstants.SEARCHENGINE_APPCODE,"indexerConnection");
		
		String sql = R01KQueries.get("indexerprocessor","deleteindexablecontents");
		List params = new ArrayList(1);
		params.add(objectOid);
		try {
			R01FLog.to("r01k.indexerProcessor").fine(new StringBuffer().append("\tQUEUE MANAGER> Quitando objeto ").append(objectOid).append("(").append(objectType).append(") ya indexado de la cola").toString());
			R01FLog.to("r01k.indexerProcessor").finest(new StringBuffer().append("\t\t>>>> SQL: ").append(sql).toString());
			qryExec.executeDelete(sql,params);
		} catch (SQLException sqlEx) {
			throw new R01MSearchIndexerQueueProcessorException(
	                              new StringBuffer("Error quitando objeto indexado: ").append(sqlEx.getMessage()).toString(),
	                              sqlEx);
		}
	}
	
	/**
	 * Same as execExtractObjectToIndexFromQueue but runs "deleteunindexablecontents", so index and
	 * unindex entries are removed by separate statements.
	 */
	public void execExtractObjectToUnIndexFromQueue(String objectOid,int objectType) throws R01MSearchIndexerQueueProcessorException {
		QueryExecutor qryExec = new QueryExecutor(R01MConstants.SEARCHENGINE_APPCODE,"indexerConnection");
		
		String sql = R01KQueries.get("indexerprocessor","deleteunindexablecontents");
		List params = new ArrayList(1);
		params.add(objectOid);
		try {
			R01FLog.to("r01k.indexerProcessor").fine(new StringBuffer().append("\tQUEUE MANAGER> Quitando objeto ").append(objectOid).append("(").append(objectType).append(") desindexado de la cola").toString());
			R01FLog.to("r01k.indexerProcessor").finest(new StringBuffer().append("\t\t>>>> SQL: ").append(sql).toString());
			qryExec.executeDelete(sql,params);
		} catch (SQLException sqlEx) {
			throw new R01MSearchIndexerQueueProcessorException(
                              new StringBuffer("Error quitando contenido desindexado: ").append(sqlEx.getMessage()).toString(),
                              sqlEx);
		}
	}
	
	/**
	 * Index and unindex errors both go through _logError, so both end up in the same
	 * "indexablecontentserror" insert.
	 */
	public void execLogIndexError(String objectOid,int objectType,String msg) throws R01MSearchIndexerQueueProcessorException {
		_logError(objectOid,objectType,msg);
	}
	public void execLogUnIndexError(String objectOid,int objectType,String msg) throws R01MSearchIndexerQueueProcessorException {
		_logError(objectOid,objectType,msg);
	}
	
	// operation: 1 = index, 0 = unindex
	private R01MOperationInModelObjectResult _insertRecordInQueue(final String objectToIndexOid,final int objectToIndexType,final int operation) throws R01MSearchIndexerQueueProcessorException {		
		QueryExecutor qryExec = new QueryExecutor(R01MConstants.SEARCHENGINE_APPCODE,"indexerConnection");
		
		String sql = R01KQueries.get("indexerprocessor","insertobjinqueue");
		// The parameters are positional: the oid, then the operation as an Integer, then the type
		// turned into a String. Changing their order or types changes what each placeholder of
		// "insertobjinqueue" receives.
		List params = new ArrayList(3);
		params.add(objectToIndexOid);
		params.add(new Integer(operation));
		params.add(Integer.toString(objectToIndexType));
		
		try {
			R01FLog.to("r01k.indexerProcessor").fine(new StringBuffer()
								.append("\tQUEUE MANAGER > Insertando en la cola el objeto ").append(objectToIndexOid).append(" de tipo ").append(objectToIndexType)
								.append(" para ").append(operation == 1 ? "indexar" : "desindexar")
								.toString());
			R01FLog.to("r01k.indexerProcessor").finest(new StringBuffer().append("\t\t>>>> SQL: ").append(sql).toString());
			
			qryExec.executeInsert(sql,params);
			// A fresh insert and an ignored duplicate return identical results (true, "OK"), so
			// callers cannot tell them apart.
			return new R01MOperationInModelObjectResult(objectToIndexOid,objectToIndexType,true,"OK");
		} catch (SQLException sqlEx) {
			// Keeps only the text before the first colon, so "ORA-00001: unique constraint ..."
			// becomes "ORA-00001". A message with no colon is compared whole, and a null message
			// skips the trim and relies on the SQLState check.
			String oraMessage = sqlEx.getMessage();
			if (oraMessage != null && oraMessage.indexOf(":") >= 0) {
				oraMessage = oraMessage.substring(0,oraMessage.indexOf(":"));
			}
			// ORA-00001: unique constraint violated (SQLState 23505 on other databases) -> the object was already queued
			if ("ORA-00001".equals(oraMessage) || "23505".equals(sqlEx.getSQLState())) {
				// The duplicate is only logged, as a warning on the "r01d.dao" logger rather than
				// the "r01k.indexerProcessor" logger used elsewhere in this class.
				R01FLog.to("r01d.dao").warning(new StringBuffer()
												.append("INDEXER:\r\n")
												.append("El objeto ").append(objectToIndexOid).append(" de tipo ").append(objectToIndexType)
												.append(" YA estaba registrado para ser indexado/desindexado (se ignora).")
												.toString());
				return new R01MOperationInModelObjectResult(objectToIndexOid,objectToIndexType,true,"OK");
			} else {			
				// Any other SQL failure is rethrown wrapped, with the oid, the type and the full
				// driver message in its text.
				throw new R01MSearchIndexerQueueProcessorException(
									  new StringBuffer().append("Error al insertar el objeto ").append(objectToIndexOid)
														.append(" de tipo ").append(objectToIndexType)
														.append(" para ser indexado/desindexado: ")
														.append(sqlEx.getMessage()).toString(),
									  sqlEx);
			}
		}
	}
	
	/**
	 * Inserts the error row with msg as the only parameter of "indexablecontentserror"; objectOid
	 * and objectType appear only in the log and exception text.
	 */
	private void _logError(String objectOid,int objectType,String msg) throws R01MSearchIndexerQueueProcessorException {
		QueryExecutor qryExec = new QueryExecutor(R01MConstants.SEARCHENGINE_APPCODE,"indexerConnection");
		
		String sql = R01KQueries.get("indexerprocessor","indexablecontentserror");
		List params = new ArrayList(1);
		params.add(msg);
		try {
			qryExec.executeInsert(sql,params);
		} catch (SQLException sqlEx) {
			// A failed error insert is logged as severe and also rethrown, so the caller sees the
			// failure and does not depend on the log alone.
			R01FLog.to("r01k.indexerProcessor").severe(new StringBuffer().append("QUEUE MANAGER> NO se ha podido insertar un registro en la tabla de errores para el objeto: ").append(objectOid).append("(").append(objectType).append("): ").append(sqlEx.getMessage()).toString());
            throw new R01MSearchIndexerQueueProcessorException(
                              new StringBuffer().append("QUEUE MANAGER > NO se ha podido insertar un registro en la tabla de errores para el objeto: ")
                                                .append(objectOid).append("(").append(objectType).append("): ")
                                                .append(sqlEx.getMessage()).toString(),
                              sqlEx);
		}
	}
	
}

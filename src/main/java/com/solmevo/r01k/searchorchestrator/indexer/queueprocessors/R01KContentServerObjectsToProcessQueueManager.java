/*
 * Selects object identifiers for indexing straight from the content tables, with a filter passed
 * by the caller; it does not keep queue records of its own. The get-to-index method builds SQL
 * text for one of two filter modes, a single object chosen by OID and type, or typology and
 * storage criteria. It then runs only the query in the third slot through a query executor and
 * wraps each returned OID in an R01KObjectToIndexVO. The insert methods always throw. The extract
 * methods do nothing, and the purge and error methods only write to the "r01k.indexerProcessor"
 * log, so callers can use the shared queue-manager interface without a real queue behind it.
 */
package com.solmevo.r01k.searchorchestrator.indexer.queueprocessors;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.sql.QueryExecutor;
import com.solmevo.r01m.exceptions.R01MSearchIndexerQueueProcessorException;
import com.solmevo.r01m.objects.misc.R01MOperationInModelObjectResult;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class R01KContentServerObjectsToProcessQueueManager
  implements R01KIndexerObjectsToProcessQueueManager
{
  public R01MOperationInModelObjectResult execInsertObjectToIndexInQueue(String objectToIndexOid, int objectToIndexType)
    throws R01MSearchIndexerQueueProcessorException
  {
    // Every call throws, whatever the arguments, so callers cannot add objects to index through
    // this implementation.
    throw new R01MSearchIndexerQueueProcessorException(new StringBuffer().append("INo se soporta insertar registros en la cola con la clase ").append(getClass().getName()).toString());
  }

  public R01MOperationInModelObjectResult execInsertObjectToUnIndexInQueue(String objectToIndexOid, int objectToIndexType)
    throws R01MSearchIndexerQueueProcessorException
  {
    // This throws the same exception as the insert-to-index method, so objects cannot be queued
    // for removal either.
    throw new R01MSearchIndexerQueueProcessorException(new StringBuffer().append("INo se soporta insertar registros en la cola con la clase ").append(getClass().getName()).toString());
  }

  public List execGetObjectsToIndexFromQueue(R01KObjectsToIndexFilter filter)
    throws R01MSearchIndexerQueueProcessorException
  {
    // A null filter is refused here, before any SQL is built; the single-object branch below also
    // dereferences the filter's getters.
    if (filter == null) {
      throw new R01MSearchIndexerQueueProcessorException("NO se ha especificado el filtro de los objetos a indexar!!!");
    }

    // This holds the candidate queries, one per slot. It stays null if the object branch is taken
    // but the type is none of "content", "document" or "dataFile".
    String[] sqls = null;
    // The single-object mode needs both an OID and a type; if either is missing, the typology and
    // storage branch below is used instead.
    if ((filter.getObjectFilter() != null) && (filter.getObjectFilter().getObjOid() != null) && (filter.getObjectFilter().getObjType() != null)) {
      if (filter.getObjectFilter().getObjType().equals("content")) {
        // For "content" the three slots select the initial-page data files, the documents, and the
        // content row itself, all keyed by the content OID in R01D01T01.
        sqls = new String[3];
        sqls[0] = "";
        sqls[0] = new StringBuffer().append(sqls[0]).append("SELECT R01D20T01.OID_20 OID ").toString();
        sqls[0] = new StringBuffer().append(sqls[0]).append("FROM R01D01T01,R01D12T01,R01D20T01 ").toString();
        sqls[0] = new StringBuffer().append(sqls[0]).append("WHERE R01D01T01.OID_01 = R01D12T01.OID_01 ").toString();
        sqls[0] = new StringBuffer().append(sqls[0]).append("AND R01D12T01.OID_12 = R01D20T01.OID_12 ").toString();
        sqls[0] = new StringBuffer().append(sqls[0]).append("AND R01D20T01.INITIALPAGE_20 = 1 ").toString();
        // The OID goes through toSqlLiteral so that a quote inside it is doubled rather than
        // ending the literal.
        sqls[0] = new StringBuffer().append(sqls[0]).append(new StringBuffer().append("AND R01D01T01.OID_01 = '").append(toSqlLiteral(filter.getObjectFilter().getObjOid())).append("' ").toString()).toString();

        sqls[1] = "";
        sqls[1] = new StringBuffer().append(sqls[1]).append("SELECT R01D12T01.OID_12 OID ").toString();
        sqls[1] = new StringBuffer().append(sqls[1]).append("FROM R01D01T01,R01D12T01 ").toString();
        sqls[1] = new StringBuffer().append(sqls[1]).append("WHERE R01D01T01.OID_01 = R01D12T01.OID_01 ").toString();
        sqls[1] = new StringBuffer().append(sqls[1]).append(new StringBuffer().append("AND R01D01T01.OID_01 = '").append(toSqlLiteral(filter.getObjectFilter().getObjOid())).append("' ").toString()).toString();

        sqls[2] = "";
        sqls[2] = new StringBuffer().append(sqls[2]).append("SELECT R01D01T01.OID_01 OID ").toString();
        sqls[2] = new StringBuffer().append(sqls[2]).append("FROM R01D01T01 ").toString();
        sqls[2] = new StringBuffer().append(sqls[2]).append(new StringBuffer().append("WHERE R01D01T01.OID_01 = '").append(toSqlLiteral(filter.getObjectFilter().getObjOid())).append("' ").toString()).toString();
      }

      if (filter.getObjectFilter().getObjType().equals("document")) {
        // For "document" only two slots are filled, the initial-page data files of the document
        // and the document row. With no third slot, the loop below runs no query.
        sqls = new String[2];
        sqls[0] = "";
        sqls[0] = new StringBuffer().append(sqls[0]).append("SELECT R01D20T01.OID_20 OID ").toString();
        sqls[0] = new StringBuffer().append(sqls[0]).append("FROM R01D12T01,R01D20T01 ").toString();
        sqls[0] = new StringBuffer().append(sqls[0]).append("WHERE R01D12T01.OID_12 = R01D20T01.OID_12 ").toString();
        sqls[0] = new StringBuffer().append(sqls[0]).append("AND R01D20T01.INITIALPAGE_20 = 1 ").toString();
        sqls[0] = new StringBuffer().append(sqls[0]).append(new StringBuffer().append("AND R01D12T01.OID_12 = '").append(toSqlLiteral(filter.getObjectFilter().getObjOid())).append("' ").toString()).toString();

        sqls[1] = "";
        sqls[1] = new StringBuffer().append(sqls[1]).append("SELECT R01D12T01.OID_12 OID ").toString();
        sqls[1] = new StringBuffer().append(sqls[1]).append("FROM R01D12T01 ").toString();
        sqls[1] = new StringBuffer().append(sqls[1]).append(new StringBuffer().append("WHERE R01D12T01.OID_12 = '").append(toSqlLiteral(filter.getObjectFilter().getObjOid())).append("' ").toString()).toString();
      }

      if (filter.getObjectFilter().getObjType().equals("dataFile")) {
        // For "dataFile" only one slot is filled, so, as with "document", the loop below runs no
        // query.
        sqls = new String[1];
        sqls[0] = "";
        sqls[0] = new StringBuffer().append(sqls[0]).append("SELECT R01D20T01.OID_20 OID ").toString();
        sqls[0] = new StringBuffer().append(sqls[0]).append("FROM R01D20T01 ").toString();
        sqls[0] = new StringBuffer().append(sqls[0]).append(new StringBuffer().append("WHERE R01D20T01.OID_20 = '").append(toSqlLiteral(filter.getObjectFilter().getObjOid())).append("' ").toString()).toString();
      }

    }
    else
    {
      // A non-null sub-filter adds its table to the FROM lists below, even if all of its fields
      // are null.
      boolean incTypoFilter = filter.getTypoFilter() != null;
      boolean incStorageFilter = filter.getStorageFilter() != null;

      String sqlTypoFilter = "";
      String sqlStrgFilter = "";

      if (incTypoFilter) {
        // "AND " is added only when the fragment already has text and the next value is non-null.
        // For cluster "C1", no family and type "T1", the result is "R01D02T01.OID_CLUSTER_02 =
        // 'C1' AND R01D02T01.OID_TIPO_02 = 'T1' ".
        sqlTypoFilter = new StringBuffer().append(sqlTypoFilter).append(sqlTypoFilter.length() > 0 ? filter.getTypoFilter().getTypoCluster() != null ? "AND " : "" : "").toString();
        if (filter.getTypoFilter().getTypoCluster() != null) sqlTypoFilter = new StringBuffer().append(sqlTypoFilter).append("R01D02T01.OID_CLUSTER_02 = '").append(toSqlLiteral(filter.getTypoFilter().getTypoCluster())).append("' ").toString();

        sqlTypoFilter = new StringBuffer().append(sqlTypoFilter).append(sqlTypoFilter.length() > 0 ? filter.getTypoFilter().getTypoFamily() != null ? "AND " : "" : "").toString();
        if (filter.getTypoFilter().getTypoFamily() != null) sqlTypoFilter = new StringBuffer().append(sqlTypoFilter).append("R01D02T01.OID_FAMILIA_02 = '").append(toSqlLiteral(filter.getTypoFilter().getTypoFamily())).append("' ").toString();

        sqlTypoFilter = new StringBuffer().append(sqlTypoFilter).append(sqlTypoFilter.length() > 0 ? filter.getTypoFilter().getTypoType() != null ? "AND " : "" : "").toString();
        if (filter.getTypoFilter().getTypoType() != null) sqlTypoFilter = new StringBuffer().append(sqlTypoFilter).append("R01D02T01.OID_TIPO_02 = '").append(toSqlLiteral(filter.getTypoFilter().getTypoType())).append("' ").toString();
      }

      if (incStorageFilter) {
        // The storage fragment is built the same way as the typology one, over the server,
        // datastore, area and work-area columns of R01D03T01.
        sqlStrgFilter = new StringBuffer().append(sqlStrgFilter).append(sqlStrgFilter.length() > 0 ? filter.getStorageFilter().getStorageServer() != null ? "AND " : "" : "").toString();
        if (filter.getStorageFilter().getStorageServer() != null) sqlStrgFilter = new StringBuffer().append(sqlStrgFilter).append("R01D03T01.OID_SERVER_03 = '").append(toSqlLiteral(filter.getStorageFilter().getStorageServer())).append("' ").toString();

        sqlStrgFilter = new StringBuffer().append(sqlStrgFilter).append(sqlStrgFilter.length() > 0 ? filter.getStorageFilter().getStorageStore() != null ? "AND " : "" : "").toString();
        if (filter.getStorageFilter().getStorageStore() != null) sqlStrgFilter = new StringBuffer().append(sqlStrgFilter).append("R01D03T01.OID_DATASTORE_03 = '").append(toSqlLiteral(filter.getStorageFilter().getStorageStore())).append("' ").toString();

        sqlStrgFilter = new StringBuffer().append(sqlStrgFilter).append(sqlStrgFilter.length() > 0 ? filter.getStorageFilter().getStorageArea() != null ? "AND " : "" : "").toString();
        if (filter.getStorageFilter().getStorageArea() != null) sqlStrgFilter = new StringBuffer().append(sqlStrgFilter).append("R01D03T01.OID_AREA_ACTUACION_03 = '").append(toSqlLiteral(filter.getStorageFilter().getStorageArea())).append("' ").toString();

        sqlStrgFilter = new StringBuffer().append(sqlStrgFilter).append(sqlStrgFilter.length() > 0 ? filter.getStorageFilter().getStorageWorkArea() != null ? "AND " : "" : "").toString();
        if (filter.getStorageFilter().getStorageWorkArea() != null) sqlStrgFilter = new StringBuffer().append(sqlStrgFilter).append("R01D03T01.OID_WORKAREA_03 = '").append(toSqlLiteral(filter.getStorageFilter().getStorageWorkArea())).append("' ").toString();
      }

      // The two fragments are joined with " AND " only when both are non-empty; otherwise the
      // result is whichever one has text, or an empty string.
      String sqlTypoAndStrg = new StringBuffer().append(sqlTypoFilter).append((sqlTypoFilter.length() > 0) && (sqlStrgFilter.length() > 0) ? " AND " : "").append(sqlStrgFilter).toString();

      sqls = new String[3];
      sqls[0] = "";
      sqls[0] = new StringBuffer().append(sqls[0]).append("SELECT R01D20T01.OID_20 OID ").toString();
      // Each join to R01D02T01 or R01D03T01 is added only when its fragment has text. The combined
      // criteria then follow a leading "AND ", because the base joins already opened the WHERE
      // clause.
      sqls[0] = new StringBuffer().append(sqls[0]).append("FROM R01D01T01,R01D12T01,R01D20T01 ").append(incTypoFilter ? ",R01D02T01 " : "").append(incStorageFilter ? ",R01D03T01 " : "").append("WHERE R01D01T01.OID_01 = R01D12T01.OID_01 ").append("AND R01D12T01.OID_12 = R01D20T01.OID_12 ").append("AND R01D20T01.INITIALPAGE_20 = 1 ").append(sqlTypoFilter.length() > 0 ? "AND R01D01T01.OID_01 = R01D02T01.OID_01 " : "").append(sqlStrgFilter.length() > 0 ? "AND R01D01T01.OID_01 = R01D03T01.OID_01 " : "").append(sqlTypoAndStrg.length() > 0 ? new StringBuffer().append("AND ").append(sqlTypoAndStrg).toString() : "").toString();

      sqls[1] = "";
      sqls[1] = new StringBuffer().append(sqls[1]).append("SELECT R01D12T01.OID_12 OID FROM R01D01T01,R01D12T01 ").append(incTypoFilter ? ",R01D02T01 " : "").append(incStorageFilter ? ",R01D03T01 " : "").append("WHERE R01D01T01.OID_01 = R01D12T01.OID_01 ").append(sqlTypoFilter.length() > 0 ? "AND R01D01T01.OID_01 = R01D02T01.OID_01 " : "").append(sqlStrgFilter.length() > 0 ? "AND R01D01T01.OID_01 = R01D03T01.OID_01 " : "").append(sqlTypoAndStrg.length() > 0 ? new StringBuffer().append("AND ").append(sqlTypoAndStrg).toString() : "").toString();

      sqls[2] = "";
      // This query has no base join, so WHERE is placed by the fragments. With only storage
      // criteria it reads "WHERE R01D01T01.OID_01 = R01D03T01.OID_01 AND <storage>". With no
      // criteria it has no WHERE and selects every R01D01T01 row.
      sqls[2] = new StringBuffer().append(sqls[2]).append("SELECT R01D01T01.OID_01 OID FROM R01D01T01 ").append(incTypoFilter ? ",R01D02T01 " : "").append(incStorageFilter ? ",R01D03T01 " : "").append(sqlTypoFilter.length() > 0 ? "WHERE R01D01T01.OID_01 = R01D02T01.OID_01 " : "").append((sqlTypoFilter.length() > 0) && (sqlStrgFilter.length() > 0) ? "AND " : sqlStrgFilter.length() > 0 ? "WHERE " : "").append(sqlStrgFilter.length() > 0 ? "R01D01T01.OID_01 = R01D03T01.OID_01 " : "").append(sqlTypoAndStrg.length() > 0 ? new StringBuffer().append("AND ").append(sqlTypoAndStrg).toString() : "").toString();
    }

    // This stays null when no query runs or the executed query returns nothing, so callers must
    // handle null rather than an empty list.
    List outObjsToIndex = null;
    try {
      // The executor is given the "r01k" and "contentsPool" names and is created anew on each
      // call.
      QueryExecutor qryExec = new QueryExecutor("r01k", "contentsPool");
      R01KObjectToIndexVO currObjToIdxVO = null;
      // The loop visits every slot but executes only index 2. That slot exists in the "content"
      // branch and in the criteria branch, and in both it selects R01D01T01 OIDs.
      for (int i = 0; i < sqls.length; i++) {
        // only the third query (contents) is executed
        if (i == 2) {
          R01FLog.to("r01k.indexerProcessor").fine("\tQUEUE MANAGER > Cargando contenidos para hacer indexaci\ufffdn");
          R01FLog.to("r01k.indexerProcessor").finest(new StringBuffer().append("\t\t>>>> SQL: ").append(sqls[i]).toString());
          // Each row comes back as a Map keyed by column alias, which is why every SELECT aliases
          // its column as OID.
          List rslt = qryExec.executeQuery(sqls[i]);
          if ((rslt != null) && (rslt.size() > 0)) {
            outObjsToIndex = new ArrayList(rslt.size());
            // The logged type is 2 - i, which is 0 for the one slot that runs; it matches the type
            // given to each value object below.
            R01FLog.to("r01k.indexerProcessor").finest(new StringBuffer().append("\t\tSe han devuelto ").append(rslt.size()).append(" objetos tipo ").append(2 - i).append(" para indexar").toString());
            for (Iterator it = rslt.iterator(); it.hasNext(); ) {
              // Each OID is wrapped with type 2 - i (0 here) and the constant 1 as the third
              // argument, in result order.
              currObjToIdxVO = new R01KObjectToIndexVO((String)((Map)it.next()).get("OID"), 2 - i, 1);
              outObjsToIndex.add(currObjToIdxVO);
            }
          } else {
            R01FLog.to("r01k.indexerProcessor").finest("\t\tNO se han devuelto objetos");
          }
        }
      }
    } catch (SQLException sqlEx) {
      // The SQL failure is rethrown as the indexer exception, with its message appended and the
      // original kept as the cause.
      throw new R01MSearchIndexerQueueProcessorException(new StringBuffer().append("Error al obtener los objetos a indexar: ").append(sqlEx.getMessage()).toString(), sqlEx);
    }
    return outObjsToIndex;
  }

  public List execGetObjectsToUnIndexFromQueue(R01KObjectsToIndexFilter filter) throws R01MSearchIndexerQueueProcessorException
  {
    return null;
  }

  public void execPurgeInvalidRecordsFromQueue() throws R01MSearchIndexerQueueProcessorException
  {
    // There are no queue records here, so purging only writes a fine-level log entry.
    R01FLog.to("r01k.indexerProcessor").fine("\tQUEUE MANAGER > NO hay nada que purgar (no hay cola...)");
  }

  public void execExtractObjectToIndexFromQueue(String objectOid, int objectType) throws R01MSearchIndexerQueueProcessorException
  {
  }

  public void execExtractObjectToUnIndexFromQueue(String objectOid, int objectType) throws R01MSearchIndexerQueueProcessorException
  {
  }

  public void execLogIndexError(String objectOid, int objectType, String msg) throws R01MSearchIndexerQueueProcessorException
  {
    // Index errors are not stored anywhere; they are written to the indexer log at severe level
    // with the OID, the type and the message.
    R01FLog.to("r01k.indexerProcessor").severe(new StringBuffer().append("ERROR al indexar el objeto ").append(objectOid).append(" de tipo ").append(objectType).append(": ").append(msg).toString());
  }

  public void execLogUnIndexError(String objectOid, int objectType, String msg) throws R01MSearchIndexerQueueProcessorException
  {
    // Unindex errors use the same log channel, level and text as index errors, so log entries do
    // not tell the two apart.
    R01FLog.to("r01k.indexerProcessor").severe(new StringBuffer().append("ERROR al indexar el objeto ").append(objectOid).append(" de tipo ").append(objectType).append(": ").append(msg).toString());
  }

  // escapes single quotes so the value can be placed inside a quoted SQL literal
  private static String toSqlLiteral(Object value)
  {
    // Each single quote is doubled, so "O'Brien" becomes "O''Brien". Callers pass only non-null
    // values, since String.valueOf would turn null into the text "null".
    return String.valueOf(value).replace("'", "''");
  }
}

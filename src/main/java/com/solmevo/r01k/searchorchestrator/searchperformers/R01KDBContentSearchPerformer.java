/*
 * Runs searches against an indexer database through one DBManager connection, building the SQL
 * with a fresh R01KDBSQLBuilder on each call that receives this performer's properties and native
 * date format. A count query must return exactly one row whose COUNT(*) value becomes the total. A
 * page query returns the row maps. First it gathers the distinct content and document oids from
 * those rows. Then it runs two configured follow-up queries for structure labels and document
 * publications. Finally it writes derived VIRTUAL_* entries back into the same row maps before
 * returning the list.
 */
package com.solmevo.r01k.searchorchestrator.searchperformers;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.sql.DBManager;
import com.solmevo.r01f.util.DateUtils;
import com.solmevo.r01f.util.StringUtils;
import com.solmevo.r01m.config.objects.searchmetadatastorage.R01MSearchMetaDataStorageConfig;
import com.solmevo.r01m.exceptions.R01MSearchPerformerException;
import com.solmevo.r01m.objects.searchengine.query.R01MQueryObject;
import com.solmevo.r01m.utils.R01MConstants;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Query performer (Book BD)
 */
public class R01KDBContentSearchPerformer 
     extends R01KBaseContentSearchPerformer {
/////////////////////////////////////////////////////////////////////////////
//	FIELDS
/////////////////////////////////////////////////////////////////////////////
	private static boolean DEBUG = R01FLog.getLogLevel("r01k.searchPerformer").intValue() != Level.OFF.intValue();
		   
////////////////////////////////////////////////////////////////////////////
//  Connection to the indexer DB
////////////////////////////////////////////////////////////////////////////
	private DBManager _dBManager = new DBManager(R01MConstants.SEARCHENGINE_APPCODE,"indexerConnection");
////////////////////////////////////////////////////////////////////////////
//	SearchEngineReturnedDataToResultItemTransformer
////////////////////////////////////////////////////////////////////////////
	protected R01KSearchEngineReturnedDataToResultItemTransformer getSearchEngineReturnedDataToResultItemTransformer(final R01MSearchMetaDataStorageConfig searchMetaDataStorageConfig) {
		// The storage config argument is not consulted; every call builds a new default
		// transformer with the tag db.tableCol.
		return new R01KSearchEngineReturnedDataToResultItemTransformerDefImpl("db.tableCol");
	}

///////////////////////////////////////////////////////////////////////////
////	EXECUTE QUERY
///////////////////////////////////////////////////////////////////////////
	@Override
	public R01KInitQueryResult executeCountQuery(final boolean lazy, final boolean isGuideCountQuery,final String searchSessionOid,final String searchSessionLang,final String searchSourceOid,final R01MQueryObject query) throws R01MSearchPerformerException {
		String querySQL = null;
		List listReturnValues = null;
		try{
			// The first argument true asks for the count form of the query; page number -1 and
			// null page bounds are passed because a count has no page.
			querySQL = composeSearchQuery(true,searchSessionOid,searchSessionLang,searchSourceOid,query,-1,null,null);
			listReturnValues = _dBManager.executeQuery(querySQL,null);
		}catch(SQLException sqlEx){
			throw new R01MSearchPerformerException(	new StringBuffer().append("EXECUTE Query  >>>> Error al ejecutar la query")
																   .append(querySQL)
																   .append(sqlEx.getMessage())
																   .toString(), 
													sqlEx);
		}
		// A null result or any row count other than one falls through to the exception below.
		if (listReturnValues != null && listReturnValues.size() == 1){
			// The cell is cast to String and parsed, so a row {COUNT(*)="42"} gives 42; a
			// non-numeric value ends in NumberFormatException. The result carries only the total,
			// with no first-page rows, whatever the lazy flag says.
			String countResult = (String) ((Map) listReturnValues.get(0)).get("COUNT(*)");
			int foundRecords = Integer.parseInt(countResult);
			return new R01KInitQueryResult(foundRecords,null);
		}		
		throw new R01MSearchPerformerException("La consulta de inicializaci\ufffdn de la query (SELECT COUNT(*)) ha devuelto ninguno o m\ufffds de un registro");
	}
	@Override
	public List executeQuery(final String searchSessionOid,final String searchSessionLang,final String searchSourceOid,final R01MQueryObject qry,final int pageNum,final Object pageFirstElementCod,final Object pageLastElementCod) throws R01MSearchPerformerException{
		String querySQL = null;
		List outSearchResultRows = null;
		try{
			// The false flag selects the page query, bounded by pageNum and the first and last
			// element codes.
			querySQL = composeSearchQuery(false,searchSessionOid,searchSessionLang,searchSourceOid,qry,pageNum,pageFirstElementCod,pageLastElementCod);
			outSearchResultRows = _dBManager.executeQuery(querySQL,null);
			
			// When DBManager returns null, no enrichment runs and null is returned.
			if (outSearchResultRows != null){
				// HashSets remove repeats, so each oid appears once in the IN-style lists built
				// for the follow-up queries.
				Set contentOids = _extractDistinctOids(outSearchResultRows,"OID_CONTENT_03");
				Set documentOids = _extractDistinctOids(outSearchResultRows,"OID_DOCUMENT_04");
				
				R01MSearchMetaDataStorageConfig metaDataStorageCfg = this.getSearchMetaDataStorageConfig(qry,searchSourceOid);
				
				// get the db sql queries to obtain associated data (labels, document pubs,...)
				R01KBaseSearchQueryBuilder queryBuilder = _obtainQueryBuilder();
				// Either pattern may be missing or empty in the storage config; its enrichment is
				// then skipped and the related VIRTUAL_* keys are never set.
				String labelsSelectSQL = queryBuilder.getPattern(metaDataStorageCfg,"db.structureLabelsSelectSQL");
				String pubsSelectSQL = queryBuilder.getPattern(metaDataStorageCfg,"db.documentPubsSelectSQL");
				
				// get content catalogs categories (labels)
				Map contCats = null;
				Map docPubs = null;
				if (contentOids != null && contentOids.size() > 0 && labelsSelectSQL != null && labelsSelectSQL.length() > 0){
					// The placeholder becomes a quoted comma list, for example $CONTENT_OIDs$ with
					// oids {c1,c2} becomes 'c1','c2' (order follows HashSet iteration).
					labelsSelectSQL = StringUtils.replaceString(labelsSelectSQL,"$CONTENT_OIDs$",_stringSetToSeparatedCommaStr(contentOids));
					List cats = _dBManager.executeQuery(labelsSelectSQL,null);
					if (cats != null){
						contCats = new HashMap(cats.size());
						String contCat = null;
						Map currRow = null;
						for (Iterator it = cats.iterator(); it.hasNext();){
							currRow = (Map) it.next();
							// format could be (xx;xx;xx)
							if (currRow.get("OID_ESTRUCTURA_07") != null
							 && currRow.get("OID_ETIQUETA_07") != null
							 && currRow.get("ROL_ETIQUETA_ESTRUCTURA_07") != null){
								// Labels accumulate per indexable object oid: two qualifying rows
								// for c1, (s1;e1;r1) then (s2;e2;r2), give
								// "(s1;e1;r1),(s2;e2;r2)". Rows lacking any of the three fields
								// add nothing.
								contCat = (String) contCats.get(currRow.get("OID_OBJETO_INDEXABLE_07"));
								contCat = ((contCat != null) ? new StringBuffer().append(contCat).append(",").toString() : "");
								contCat = new StringBuffer().append(contCat)
															.append("(")
															.append(currRow.get("OID_ESTRUCTURA_07"))
															.append(";")
															.append(currRow.get("OID_ETIQUETA_07"))
															.append(";")
															.append(currRow.get("ROL_ETIQUETA_ESTRUCTURA_07"))
															.append(")")
															.toString();
							
								contCats.put(currRow.get("OID_OBJETO_INDEXABLE_07"),contCat);
							}
						}
					}
				}
				// get document pubs
				if (documentOids != null && documentOids.size() > 0 && pubsSelectSQL != null && pubsSelectSQL.length() > 0){
					pubsSelectSQL = StringUtils.replaceString(pubsSelectSQL,"$DOCUMENT_OIDs$",_stringSetToSeparatedCommaStr(documentOids));
					List pubs = _dBManager.executeQuery(pubsSelectSQL,null);
					if (pubs != null){
						docPubs = new HashMap(pubs.size());
						String docPub = null;
						String docURL = null;
						Map currRow = null;
						for (Iterator it = pubs.iterator(); it.hasNext();){
							currRow = (Map) it.next();
							if (currRow.get("OID_REPOSITORY_08") != null
							 && currRow.get("STATE_08") != null
							 && currRow.get("FECHA_PUBLICATIONINFO_08") != null
							 && currRow.get("URL_PUBLICATIONINFO_08") != null){
								// Each docPubs value is {url, pubs}; only element 1 is carried
								// forward and extended here, while element 0 is replaced by the
								// URL of the latest qualifying row.
								docPub = (docPubs.get(currRow.get("OID_DOCUMENT_08")) != null) ? ((String[])docPubs.get(currRow.get("OID_DOCUMENT_08")))[1] : null;
								docPub = ((docPub != null) ? new StringBuffer().append(docPub).append(",").toString() : "");
								// detect the publication alias
								String[] urlSplitted = ((String) currRow.get("URL_PUBLICATIONINFO_08")).split("/");
								// Splitting on "/" makes element 0 empty for a leading slash, so
								// "/x/y/z/w" splits into 5 parts and gives alias "x", while
								// "a/b/c/d/e" gives "b". URLs with fewer than five parts get
								// alias_unknown.
								String alias = (urlSplitted.length >= 5 ? urlSplitted[1] : "alias_unknown");
								// convert the pub date to millis
								String pubTimeStamp = DateUtils.reformatDateString((String) currRow.get("FECHA_PUBLICATIONINFO_08"),
										  										  		   getNativeDateFormat(),
										  										  		   "millis");
								docPub = new StringBuffer().append(docPub)
														   .append("(")
														   .append(currRow.get("OID_REPOSITORY_08"))
														   .append(";")
														   .append(alias)
														   .append(";")
														   .append(currRow.get("STATE_08"))
														   .append(";")
														   .append(pubTimeStamp)
														   .append(")")
														   .toString();
							
								docURL = ((currRow.get("URL_PUBLICATIONINFO_08") != null) ? (String) currRow.get("URL_PUBLICATIONINFO_08") : "url_unknown");
								docPubs.put(currRow.get("OID_DOCUMENT_08"),new String[] {docURL,docPub});
							}
						}
					}
				}				
				// enrich results with content catalogs categories and document pubs data
				
				// for each row...
				Map currRow = null;
				String currContentOid = null;
				String currContentCats = null;
				String currDocumentOid = null;
				String[] currDocumentPubs = null;
				// The enrichment puts new keys straight into the row maps DBManager returned, so
				// callers see them in the list returned below.
				for (Iterator it = outSearchResultRows.iterator(); it.hasNext();){
					currRow = (Map) it.next();
					// add content catalogs catgs
					currContentOid = (String) currRow.get("OID_CONTENT_03");
					if (currContentOid != null && contCats != null){
						currContentCats = (String) contCats.get(currContentOid);
						if (currContentCats != null) currRow.put("VIRTUAL_STRUCTURECATALOGSCATS",currContentCats);
					}
					// add documentContentRelativePath
					if (currRow.get("IDIOMA_DOCUMENT_04") != null
					 && currRow.get("NOMBRE_INTERNO_DOCUMENT_04") != null){
						// For IDIOMA "es" and NOMBRE_INTERNO "doc1" this gives "es_doc1".
						currRow.put("VIRTUAL_DOCUMENTCONTENTRELATIVEPATH",
									new StringBuffer().append(currRow.get("IDIOMA_DOCUMENT_04"))
													  .append("_")
													  .append(currRow.get("NOMBRE_INTERNO_DOCUMENT_04"))
													  .toString());
					}
					// add documentWorkAreaRelativePath
					if (currRow.get("PATHRELATIVO_WORKAREA_02") != null
							 && currRow.get("IDIOMA_DOCUMENT_04") != null
							 && currRow.get("NOMBRE_INTERNO_DOCUMENT_04") != null){
								// It reuses the same language_name form under the work area path,
								// for example "wa/es_doc1".
								currRow.put("VIRTUAL_DOCUMENTWORKAREARELATIVEPATH",
											new StringBuffer().append(currRow.get("PATHRELATIVO_WORKAREA_02"))
															  .append("/")
															  .append(currRow.get("IDIOMA_DOCUMENT_04"))
															  .append("_")
															  .append(currRow.get("NOMBRE_INTERNO_DOCUMENT_04"))
															  .toString());
					}
					// add document pubs (url and publication info)
					currDocumentOid = (String) currRow.get("OID_DOCUMENT_04");
					if (currDocumentOid != null && docPubs != null){
						currDocumentPubs = (String[]) docPubs.get(currDocumentOid);
						if (currDocumentPubs != null){
							// Element 1 of the docPubs value, the accumulated publication string,
							// becomes the publication info.
							currRow.put("VIRTUAL_PUBLICATIONINFO",currDocumentPubs[1]);
							// get the MAIN DATA FILE RELATIVE PATH in the workarrea
							Pattern p = Pattern.compile("/?[^/]+/[^/]+/[^/]+/[^_]+_[^/]+/(.*)");
							Matcher m = p.matcher(currDocumentPubs[0]);
							if (m.matches()){
								currRow.put("VIRTUAL_DOCUMENTMAINDATAFILEDEFAULTGENERATEDFILEDOCUMENTRELATIVEPATH",
											m.group(1));
							}else{
								// A URL that does not fit that shape is stored whole as the
								// relative path.
								currRow.put("VIRTUAL_DOCUMENTMAINDATAFILEDEFAULTGENERATEDFILEDOCUMENTRELATIVEPATH",
										    currDocumentPubs[0]);
							}
						}
					}					
				}
			
				
			}
			return outSearchResultRows;
		}catch(SQLException sqlEx){
			// The message concatenates the SQL text and the driver message with no separator;
			// querySQL stays null if composition itself raised the exception.
			throw new R01MSearchPerformerException(	new StringBuffer().append("EXECUTE Query  >>>> Error al ejecutar la query")
																   .append(querySQL)
																   .append(sqlEx.getMessage())
																   .toString(), 
													sqlEx);
		}
	}	
	@Override
	public String executeComposeSearchQuery(final boolean isCountQuery,final String searchSessionOid,final String searchSessionLang,final String searchSourceOid,final R01MQueryObject qry,final int pageNum,final Object pageFirstCod,final Object pageLastCod) throws R01MSearchPerformerException {
		// The session oid and language are not forwarded; only the storage config, count flag,
		// query and page bounds reach the builder.
		R01MSearchMetaDataStorageConfig metaDataStorageCfg = this.getSearchMetaDataStorageConfig(qry,searchSourceOid);
		R01KBaseSearchQueryBuilder queryBuilder = _obtainQueryBuilder();
		String querySQL = queryBuilder.composeSearchQuery(metaDataStorageCfg,
														  isCountQuery,
																		qry,pageNum,pageFirstCod,pageLastCod);
		return querySQL;
	}
///////////////////////////////////////////////////////////////////////////
////	UTILS
///////////////////////////////////////////////////////////////////////////
	private R01KBaseSearchQueryBuilder _obtainQueryBuilder(){
		// set the properties to the instance of the query builder
		R01KDBSQLBuilder queryBuilder = new R01KDBSQLBuilder();
		// A new builder is made per call, so property or date-format changes on this performer
		// take effect on the next query.
		queryBuilder.setProperties(this.getProperties());		
		// set the native date format
		queryBuilder.setNativeDateFormat(this.getNativeDateFormat());
		return queryBuilder;
	}
	/**
	 * Rows whose value for the given key is null are skipped, and an empty result list yields an
	 * empty set.
	 */
	private Set _extractDistinctOids(final List searchResults,final String metaDataName) {
		Set outOids = new HashSet();
		
		Map currResult = null;
		for (Iterator it = searchResults.iterator(); it.hasNext();){
			currResult = (Map) it.next();
			if (currResult.get(metaDataName) != null){
				outOids.add(currResult.get(metaDataName));
			}
		}
		return outOids;
	}
	/**
	 * It quotes each element and joins them with commas, so {a,b} gives "'a','b'" and an empty set
	 * gives "". Callers only pass non-empty sets.
	 */
	private String _stringSetToSeparatedCommaStr(final Set theSet){
		StringBuffer outStr = new StringBuffer("");
		for (Iterator it = theSet.iterator(); it.hasNext();){
			outStr.append(new StringBuffer().append("'")
											.append(it.next())
											.append("'")
											.toString());
			if (it.hasNext()) outStr.append(",");
		}
		return outStr.toString();
	}
}

package com.solmevo.r01k.searchorchestrator.searchperformers;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.util.NumberUtils;
import com.solmevo.r01f.util.StringUtils;
import com.solmevo.r01m.config.objects.searchmetadatastorage.R01MBaseTypoStorageObject;
import com.solmevo.r01m.config.objects.searchmetadatastorage.R01MMetaDataStorageConfig;
import com.solmevo.r01m.config.objects.searchmetadatastorage.R01MSearchMetaDataStorageConfig;
import com.solmevo.r01m.exceptions.R01MSearchPerformerException;
import com.solmevo.r01m.objects.searchengine.query.R01MBaseSearchedStorageObj;
import com.solmevo.r01m.objects.searchengine.query.R01MBaseSearchedTypoObj;
import com.solmevo.r01m.objects.searchengine.query.R01MQueryObject;
import com.solmevo.r01m.objects.searchengine.query.R01MSearchedMetaData;
import com.solmevo.r01m.objects.searchengine.query.R01MSearchedOrderByMetaData;
import com.solmevo.r01m.objects.searchengine.query.R01MSearchedPublishRepository;
import com.solmevo.r01m.objects.searchengine.query.R01MSearchedStructureCatalog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class R01KDBSQLBuilder 
  extends R01KBaseSearchQueryBuilder {
	/**
	 * Matches optional sign, digits with an optional fraction or a leading-dot fraction, and an
	 * optional exponent. Examples: "-3", "2.", ".5" and "1e10" match, while "1.2.3" and "" do not.
	 */
	private static final Pattern NUMERIC_LITERAL_PATTERN = Pattern.compile("[+-]?(\\d+(\\.\\d*)?|\\.\\d+)([eE][+-]?\\d+)?");
	
/////////////////////////////////////////////////////////////////////////////////////////
///
/////////////////////////////////////////////////////////////////////////////////////////
  public String composeSearchQuery(final R01MSearchMetaDataStorageConfig metaDataStorageCfg,final boolean isCountQuery,final R01MQueryObject qry,
								   final int pageNum,final Object pageFirstRow,final Object pageLastRow) throws R01MSearchPerformerException {
	if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").info("\t[Search Query Builder](init)");
	// A null query cannot be composed, so this fails early instead of failing later inside the
	// part builders.
	if (qry == null) throw new R01MSearchPerformerException("NO se puede componer la query de búsqueda: la query es nula!");
	
	// [1] - Compone la sentencia s ejecutar
	StringBuffer[] querySentences = composeSearchQueryBasicParts(metaDataStorageCfg,qry);
	// Parts are read by position: 0 is the selected columns, 1 the tables, 2 the where clause, 3
	// the order by. Their order follows db.queryParts, so any other count or order of parts must
	// be rejected.
	if (querySentences.length != 4) throw new R01MSearchPerformerException("NO se han obtenido todas las partes de la query. Revisa que la propiedad db.queryParts del fichero searchMetaDataStorage.xml tiene el valor selectedCols,tablesList,where,orderBy");
	
	StringBuffer selectedCols = querySentences[0];
	StringBuffer tablesList = querySentences[1];
	StringBuffer where = querySentences[2];
	StringBuffer orderBy = querySentences[3];

	
	// [2] SELECT
	StringBuffer queryStr = new StringBuffer(2000);
	// DISTINCT removes duplicates produced by the joins with the typology tables. Both the count
	// and the paged query are built on this deduplicated set, so they stay consistent with each
	// other.
	queryStr.append("SELECT DISTINCT ");
	queryStr.append(selectedCols);
	
	// [3] FROM
	queryStr.append(" FROM ");
	queryStr.append(tablesList);
	
	// [4] WHERE
	if (where != null && where.length() > 0) {
		queryStr.append(" WHERE ");
		queryStr.append(where);
	}
	
	// [5] ORDER BY
	if (!isCountQuery) {
		if (orderBy != null && orderBy.length() > 0) {
			queryStr.append(" ORDER BY ");
			queryStr.append(orderBy);
		}
	}
	if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").info("\t\t---BASIC query: " + queryStr);
	// Terminada la construcción de la SQL
	
	// [6] Añadir la cláusula de paginación o la de cuenta de elementos
	StringBuffer sql = new StringBuffer();

	// Comprueba si continua por el flujo normal (es una ejecución para obtener el número de elementos o una ejecución directa de la SQL) o se trata de una ejecución de una query páginada		
	if (!isCountQuery && pageNum >= 0 && (pageFirstRow != null ||  pageLastRow != null)) {
		// Es una llamada de ejecución de una query paginada
		
 		if(pageFirstRow != null){
 			String pageFirstElementOid = pageFirstRow.toString();
 		
 			// A missing last-row value becomes "1", so the page ends at the second row at most.
 			// The check below then rejects any first row greater than 1.
 			String pageLastElementOid = pageLastRow == null ? "1" :  pageLastRow.toString() ;
 		  
 			if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").info("\t\t---Paginación>>> pageFirstElementOid=" + pageFirstElementOid + " - pageLastElementOid=" + pageLastElementOid);
 			
 			// Comprueba que los dos son números
 			if (!NumberUtils.isInteger(pageFirstElementOid) ||
	 			!NumberUtils.isInteger(pageLastElementOid)) {
				throw new R01MSearchPerformerException("Error al construir la where de paginación: Al menos uno de los oid de inicio o fin de página NO es un número entero.");	 			
 			}
 			
 			// pageFirstElement debe SER MENOR o IGUAL que pageLastElement
 			if (new Integer(pageFirstElementOid).intValue() > new Integer(pageLastElementOid).intValue()) {
			 	throw new R01MSearchPerformerException("Error al construir la where de paginación: El valor pasado como oid del elemento de inicio de página es MAYOR o IGUAL que el oid del último elemento de la página.");	 			
 			}
 									
	 		// Añade la cláusula de paginación: los códigos de los elementos del Pager son las posiciones de las filas
	 		// empezando en 0, así que la página son las filas pageFirstElementOid+1 a pageLastElementOid+1
			sql.append("SELECT * FROM (");
			sql.append("SELECT filas.*,ROWNUM r FROM (");
			sql.append(queryStr);
			// The inner ordered query must be wrapped before ROWNUM is applied. Otherwise ROWNUM
			// would be assigned before ORDER BY, and the page would be taken from unsorted rows.
			sql.append(") filas ");
			sql.append("WHERE ROWNUM <= ").append(Integer.parseInt(pageLastElementOid) + 1);
			sql.append(") ");
			sql.append("WHERE r > ").append(pageFirstElementOid);
			
 		}else if(pageFirstRow == null && pageLastRow != null){
			throw new R01MSearchPerformerException("Error en la paginación: Al menos uno de los oid de inicio o fin de página es nulo");
 		} 	
	}else if (isCountQuery) {
		// Es una llamada para calcular el número máximo de elementos, envuelve la query que resuelve la query original con una clausula select count
		sql.append("SELECT COUNT(*) FROM (");
		sql.append(queryStr);
		sql.append(")");
	}else{
		// Ejecución directa de la SQL
		sql.append(queryStr);
	}
	if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").info("\t\t---Query final a ejecutar: " + sql);
	
	if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").info("\t[Search Query Builder](end)");

	return sql.toString();
  }
	
/////////////////////////////////////////////////////////////////////////////////////////
///
/////////////////////////////////////////////////////////////////////////////////////////
  protected StringBuffer executeComposeBasicQueryPart(final String partId,final Map preComposedParts,final R01MQueryObject qry,
		  								    final Map searchedClusterStorageCfgs,final Map searchedFamiliesStorageCfgs,final Map searchedTypesStorageCfgs,
		  								    final Map searchedMetaDataStorageCfgs,
								            final Properties patterns) throws R01MSearchPerformerException {
	// [1] - Inicializa variables
	StringBuffer outSQL = new StringBuffer(1500);

	// [2] - Prepara el valor de la parte solicitada
	if (partId != null) {
		// Unknown part ids fall through and return an empty buffer.
		if (partId.equals("selectedCols"))	{
			outSQL = _composeSelectedColsSQL(qry.isReturnDocuments(),qry.isReturnDataFiles(),
											 patterns.getProperty("db.contentColsSelectorSQL"),patterns.getProperty("db.documentColsSelectorSQL"),patterns.getProperty("db.dataFileColsSelectorSQL"),
									         searchedFamiliesStorageCfgs,searchedTypesStorageCfgs);
		}else if (partId.equals("tablesList")) {
			outSQL = _composeTablesListSQL(patterns,searchedFamiliesStorageCfgs,searchedTypesStorageCfgs);
		}else if (partId.equals("where")) {
			outSQL = _composeWhereSQL(qry,searchedClusterStorageCfgs,searchedFamiliesStorageCfgs,searchedTypesStorageCfgs,searchedMetaDataStorageCfgs,patterns);						
		} else if (partId.equals("orderBy")) {
			outSQL = _composeOrderBySQL(searchedMetaDataStorageCfgs,qry.getOrderBy(),patterns);
		}
	}
	return outSQL;
  }

	private StringBuffer _composeSelectedColsSQL(final boolean searchDocs,final boolean searchDataFiles,
			   									 final String contentColsSelectorSQL,final String documentColsSelectorSQL,final String dataFileColsSelectorSQL,
			   									 final Map searchedFamiliesStorageCfgs,final Map searchedTypesStorageCfgs) {
		StringBuffer colsSelectorSQL = new StringBuffer(contentColsSelectorSQL);
		colsSelectorSQL.append(",");
		colsSelectorSQL.append(documentColsSelectorSQL);
		colsSelectorSQL.append(",");
		colsSelectorSQL.append(dataFileColsSelectorSQL);

		// Columnas de las tablas de las tipologías buscadas (familias o, si no hay, tipos)
		StringBuffer typoColsSQL = null;
		// Family tables take precedence. Type tables are used only when no families are searched,
		// matching the FROM list and the joins so that every selected table also appears there.
		if (searchedFamiliesStorageCfgs != null && searchedFamiliesStorageCfgs.size() > 0) {
			typoColsSQL = _composeTypoSelectedCols(searchedFamiliesStorageCfgs);
		} else if (searchedTypesStorageCfgs != null && searchedTypesStorageCfgs.size() > 0) {
			typoColsSQL = _composeTypoSelectedCols(searchedTypesStorageCfgs);			
		}		
		if (typoColsSQL != null && typoColsSQL.length() > 0) {
			colsSelectorSQL.append(",");
			colsSelectorSQL.append(typoColsSQL);
		}
		if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").finest("\t\t         COLUMNS: " + colsSelectorSQL);
		return colsSelectorSQL;
	}
	
	private StringBuffer _composeTypoSelectedCols(final Map searchedTypo) {
		// Averigua las tablas en las que se guardan los elementos a buscar (jerarquía de tipologías)
		R01MBaseTypoStorageObject currTypoStg = null;
		String currTypoTableName = null;
		
		// Calcula las tablas asociadas a los tipos afectados por la búsqueda
		List colsList = new ArrayList();
		// De las configuraciones de los tipos a buscar obtiene la tabla de BD en la que se almacenan
		for(Iterator famIt= searchedTypo.values().iterator(); famIt.hasNext(); ) {
			currTypoStg = (R01MBaseTypoStorageObject)famIt.next();
			
			if (currTypoStg.getProperties() == null || currTypoStg.getProperties().get("db.table") == null) continue;
			
			currTypoTableName = (String)currTypoStg.getProperties().get("db.table");
			// (si hay realmente una tabla de BD en la que se almacenan los datos específicos del tipo)

			// Añade la tabla a colsList
			if (currTypoTableName != null) {
				// Each table is listed once, even when several typologies share it, to avoid
				// duplicate "table.*" column groups.
				if (!colsList.contains(currTypoTableName)) colsList.add(currTypoTableName);
			}
		}
		
		// Compone la sentencia
		StringBuffer outColsSQL = new StringBuffer(250);
		if (colsList.size() > 0) {
			for(Iterator it = colsList.iterator(); it.hasNext(); ) {
				outColsSQL.append(it.next());
				outColsSQL.append(".*");
				if (it.hasNext()) outColsSQL.append(",");
			}
		}		
		
		return outColsSQL;
	}
	
	/**
	 * Prepara la sentencia de las tablas en las que se realiza la query
	 * @param patterns
	 * @param searchedFamiliesStorageCfgs
	 * @param searchedTypesStorageCfgs
	 * @return lista de tablas separadas por comas
	 */
	private StringBuffer _composeTablesListSQL(final Properties patterns,
										     final Map searchedFamiliesStorageCfgs,final Map searchedTypesStorageCfgs) {
		StringBuffer fromBasicTablesListSQL = new StringBuffer(patterns.getProperty("db.fromBasicTablesListSQL"));
		
		StringBuffer outTablesSQL = new StringBuffer(150);
		if (fromBasicTablesListSQL != null) outTablesSQL.append(fromBasicTablesListSQL);

		// Obtiene el SQL para seleccionar las tabas para familias		
		StringBuffer typoTablesSQL = null;
		// The same family-before-type precedence as for the selected columns, so the FROM list and
		// the SELECT list name the same tables.
		if (searchedFamiliesStorageCfgs != null && searchedFamiliesStorageCfgs.size() > 0) {
			typoTablesSQL = _composeTypoTablesList(searchedFamiliesStorageCfgs);
		} else if (searchedTypesStorageCfgs != null && searchedTypesStorageCfgs.size() > 0) {
			typoTablesSQL = _composeTypoTablesList(searchedTypesStorageCfgs);			
		}		
		if (typoTablesSQL != null && typoTablesSQL.length() > 0) {
			// A comma is added only when something precedes it, so an empty base list does not
			// produce a leading comma.
			outTablesSQL.append(outTablesSQL.length() > 0 ? "," : "");
			outTablesSQL.append(typoTablesSQL);
		}
		
		if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").finest("\t\tFROM TABLES LIST: " + outTablesSQL.toString());
		return outTablesSQL;
	}
	
	private StringBuffer _composeTypoTablesList(final Map searchedTypo) {		
		// Averigua las tablas en las que se guardan los elementos a buscar (jerarquía de tipologías)
		R01MBaseTypoStorageObject currTypoStge = null;
		String currTypoTableName = null;
		
		// Calcula las tablas asociadas a las familias afectadas por la búsqueda
		List tablesList = new ArrayList();
		// De las configuraciones de las familias a buscar obtiene la tabla de BD en la que se almacenan
		for(Iterator tit= searchedTypo.values().iterator(); tit.hasNext(); ) {
			currTypoStge = (R01MBaseTypoStorageObject)tit.next();
			
			// Entries without db.table are skipped, so the warning below cannot be reached with
			// the current skip in place.
			if (currTypoStge.getProperties() == null || currTypoStge.getProperties().get("db.table") == null) continue;
			
			currTypoTableName = (String)currTypoStge.getProperties().get("db.table");
			
			// ...si no hay valor advertir que no se incluye el metaDato de esta familia en la SQL y, por tanto, no se muestra
			if (currTypoTableName == null) {
				R01FLog.to("r01k.searchSentenceBuilder").warning("NO se ha definido la propiedad db.table" +
												    " para el tipo " + currTypoStge.getOid() + " o alguno de sus predecesores en la jerarquia de herencia.\r\n" +
												    "La tabla con los metaDatos ESPECIFICOS DEL TIPO no se incluye en la SQL por lo que no se van a devolver datos de estos metaDatos!!!");
			}
						
			// añade la tabla a tablesList
			if (!tablesList.contains(currTypoTableName)) tablesList.add(currTypoTableName);
		}
		
		// Compone la sentencia
		StringBuffer outTablesSQL = new StringBuffer(100);
		if (tablesList.size() > 0) {
			for(Iterator tit = tablesList.iterator(); tit.hasNext(); ) {
				outTablesSQL.append(tit.next());
				if (tit.hasNext()) outTablesSQL.append(",");
			}
		}
		
		return outTablesSQL;
	}

	private StringBuffer _composeWhereSQL(final R01MQueryObject qry,
									      final Map searchedClusterStorageCfgs,final Map searchedFamiliesStorageCfgs,final Map searchedTypesStorageCfgs,final Map searchedMetaDataStorageCfgs,
										  final Properties patterns) throws R01MSearchPerformerException {
		// Joins de las tablas básicas
		StringBuffer basicTablesJoinSQL = new StringBuffer(patterns.getProperty("db.basicTablesJoinSQL"));
		
		// Joins de las tablas de familias
		StringBuffer familyTablesJoinSQL = _composeFamilyTablesJoin(searchedFamiliesStorageCfgs,
																	searchedTypesStorageCfgs,
																	patterns.getProperty("db.typoTableJoinSQL"));
		
		if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").finest("\t\t    TABLES JOINS: " + basicTablesJoinSQL + " | " + familyTablesJoinSQL);

		// Condiciones sobre el almacenamiento de los elementos buscados 
		StringBuffer serverFilterSQL = _composeStorageFilterSQL(qry.getServers(),patterns.getProperty("storageServerOidColName"),patterns.getProperty("db.storageServerFilterSQL"));
		StringBuffer dataStoreFilterSQL = _composeStorageFilterSQL(qry.getDataRepositories(),patterns.getProperty("storageDataStoreOidColName"),patterns.getProperty("db.storageDataStoreFilterSQL"));
		StringBuffer areasFilterSQL = _composeStorageFilterSQL(qry.getAreas(),patterns.getProperty("storageAreaOidColName"),patterns.getProperty("db.storageAreaFilterSQL"));
		StringBuffer workAreasFilterSQL = _composeStorageFilterSQL(qry.getWorkAreas(),patterns.getProperty("storageWorkAreaOidColName"),patterns.getProperty("db.storageWorkAreaFilterSQL"));
		
		if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").finest("\t\t         STORAGE: " + serverFilterSQL + " | " + dataStoreFilterSQL + " | " + areasFilterSQL + " | " + workAreasFilterSQL);		

		// Condiciones sobre la tipología
		// - Contenido
		StringBuffer clustersFilterSQL = _composeTypoFilterSQL(qry.getContentClusters(),patterns.getProperty("db.typoClusterFilterSQL"));
		StringBuffer familiesFilterSQL = _composeTypoFilterSQL(qry.getContentFamilies(),patterns.getProperty("db.typoFamilyFilterSQL"));
		StringBuffer typesFilterSQL = _composeTypoFilterSQL(qry.getContentTypes(),patterns.getProperty("db.typoTypeFilterSQL"));

		if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").finest("\t\t        TIPOLOGY: " + clustersFilterSQL + " | " + familiesFilterSQL + " | " + typesFilterSQL);
		
		// Condiciones sobre los metaDatos
		//a) AND
		StringBuffer andMetaDataFiltersSQL = _composeMetadataFilterSQL("AND",searchedMetaDataStorageCfgs,qry.getMetaData(),patterns.getProperty("db.metaDataFilterSQL"),patterns.getProperty("db.translatecolumn"),patterns.getProperty("db.translatevalue"));
		//b) OR
		StringBuffer orMetaDataFiltersSQL = _composeMetadataFilterSQL("OR",searchedMetaDataStorageCfgs,qry.getORMetaData(),patterns.getProperty("db.metaDataFilterSQL"),patterns.getProperty("db.translatecolumn"),patterns.getProperty("db.translatevalue"));

		if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").finest("\t\t    METADATA AND: " + andMetaDataFiltersSQL);
		if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").finest("\t\t     METADATA OR: " + orMetaDataFiltersSQL);
		
		// Condiciones sobre la catalogación
		StringBuffer catalogFiltersSQL = _composeCatalogsFilterSQL(qry.getCatalogLabelsAnd(), qry.getCatalogLabelsOr(),
																   qry.getGeoCatalogsAnd(), qry.getGeoCatalogsOr(),
																   patterns.getProperty("db.structureLabelFilterSQL"),
																   patterns.getProperty("db.labelsCondition"));

		if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").finest("\t\t         CATALOG: " + catalogFiltersSQL);
		
		// Condiciones sobre la publicación de las versiones buscadas
		StringBuffer publishRepositoryFilterSQL = _composePublicationsFilterSQL(qry.getPublishRepositories(), patterns.getProperty("db.publishRepositoriesFilterSQL"));
		
		if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").finest("\t\t         PUBLISH: " + publishRepositoryFilterSQL);
		
		// Construye la clausula
		StringBuffer outWhereStr = new StringBuffer(1500);
		if (basicTablesJoinSQL.length() > 0) outWhereStr.append(basicTablesJoinSQL);
		if (familyTablesJoinSQL.length() > 0) {
			outWhereStr.append(" AND ");
			outWhereStr.append(familyTablesJoinSQL);
		}
		if (serverFilterSQL.length() > 0) {
			outWhereStr.append(" AND ");
			outWhereStr.append(serverFilterSQL);
		}
		if (dataStoreFilterSQL.length() > 0) {
			outWhereStr.append(" AND ");
			outWhereStr.append(dataStoreFilterSQL);
		}
		if (areasFilterSQL.length() > 0) {
			outWhereStr.append(" AND ");
			outWhereStr.append(areasFilterSQL);
		}
		if (workAreasFilterSQL.length() > 0) {
			outWhereStr.append(" AND ");
			outWhereStr.append(workAreasFilterSQL);
		}
		if (clustersFilterSQL.length() > 0) {
			outWhereStr.append(" AND ");
			outWhereStr.append(clustersFilterSQL);
		}
		if (familiesFilterSQL.length() > 0) {
			outWhereStr.append(" AND ");
			outWhereStr.append(familiesFilterSQL);
		}
		if (typesFilterSQL.length() > 0) {
			outWhereStr.append(" AND ");
			outWhereStr.append(typesFilterSQL);
		}
		if (andMetaDataFiltersSQL.length() > 0) {
			outWhereStr.append(" AND ");
			outWhereStr.append(andMetaDataFiltersSQL);
		}
		if (orMetaDataFiltersSQL.length() > 0) {
			// OR metadata conditions are wrapped in parentheses so that their ORs do not bind
			// looser than the ANDs around them. Without the parentheses, a single OR match would
			// bypass every other filter.
			outWhereStr.append(" AND (");
			outWhereStr.append(orMetaDataFiltersSQL + ")");
		}
		if (catalogFiltersSQL.length() > 0) {
			// No " AND " is added here, because the catalog fragment brings its own leading " AND
			// ".
			outWhereStr.append(catalogFiltersSQL);
		}
		if (publishRepositoryFilterSQL.length() > 0) {
			outWhereStr.append(" AND " + publishRepositoryFilterSQL);
		}
		
		if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").fine("\t\t         WHERE: " + outWhereStr.toString());		
		return outWhereStr;		
	}
		
	private StringBuffer _composeFamilyTablesJoin(final Map searchedFamiliesStorageCfgs,
								      		   	  final Map searchedTypesStorageCfgs,
								      		   	  String typoTableJoinSQLPattern) {
		StringBuffer outTypoTablesJoinSQL = new StringBuffer(300);
		// Families take precedence over types, the same rule used for the table list.
		if (searchedFamiliesStorageCfgs != null && searchedFamiliesStorageCfgs.size() > 0) {
			outTypoTablesJoinSQL.append(_composeTypoTablesJoin(searchedFamiliesStorageCfgs,typoTableJoinSQLPattern));
		} else if (searchedTypesStorageCfgs != null && searchedTypesStorageCfgs.size() > 0) {
			outTypoTablesJoinSQL.append(_composeTypoTablesJoin(searchedTypesStorageCfgs,typoTableJoinSQLPattern));
		}
		return outTypoTablesJoinSQL;		
	}

	private StringBuffer _composeTypoTablesJoin(final Map searchedTypoStorage,
								      		    String typoTableJoinSQLPattern) {
		// Variables auxiliares
		String currTypoTableJoinSQL = null;
		R01MBaseTypoStorageObject currTypoStg = null;
		String currTypoTableName = null;		
		String currTypoTablePK = null;
		
		// Hay que añadir el JOIN con la tabla que almacena los datos propios de cada tipología
		Map varValues = null;
		
		// Crea los JOINS
		// - Calcula la lista de tablas con los metaDatos de las familias para añadir sus JOINS si es que no se ha hecho ya
		List tableJoins = new ArrayList();
		// para las familias afectadas por la búsqueda la tabla en la que se almacena el metaDato
		for(Iterator tit= searchedTypoStorage.values().iterator(); tit.hasNext(); ) {			
			currTypoStg = (R01MBaseTypoStorageObject)tit.next();
						
			// Datos para completar el JOIN
			currTypoTableName = currTypoStg.getProperties() != null ? (String)currTypoStg.getProperties().get("db.table") : null;
			currTypoTablePK = currTypoStg.getProperties() != null ? (String)currTypoStg.getProperties().get("db.pk") : null;
									
			// Completa el JOIN
			if (currTypoTableName != null && currTypoTablePK != null) {
				currTypoTableJoinSQL = new String(typoTableJoinSQLPattern);
				varValues = new HashMap();
				varValues.put("TYPO_TABLE",currTypoTableName);
				varValues.put("TYPO_TABLE_PK",currTypoTablePK);
				currTypoTableJoinSQL = StringUtils.replaceVariableValues(currTypoTableJoinSQL,"$",varValues);			
				
				// Añade el JOIN a tableJoins
				if (!tableJoins.contains(currTypoTableJoinSQL)) tableJoins.add(currTypoTableJoinSQL);
			}			
		}
		
		// Compone el JOIN sobre las familias afectadas
		StringBuffer outTypoTablesJoinSQL = new StringBuffer(300);
		if (tableJoins.size() > 0) {
			for(Iterator tit = tableJoins.iterator(); tit.hasNext(); ) {
				outTypoTablesJoinSQL.append(tit.next());
				// Typology joins are combined with AND, and the caller prefixes the whole block
				// with another AND.
				if (tit.hasNext()) outTypoTablesJoinSQL.append(" AND ");
			}
		}
		
		return outTypoTablesJoinSQL;		
	}

	private StringBuffer _composeOrderBySQL(final Map orderedByMetaDataStorageCfgs,
									   		final List orderByMetaData,
										  	final Properties patterns) throws R01MSearchPerformerException {
		
		StringBuffer outOrderBy = new StringBuffer();
		
		// ¿Orden solicitado por los valores de algún metaDato?
		R01MSearchedOrderByMetaData currSearchedOrderByMetaData = null;
		R01MMetaDataStorageConfig currMetaDataStorageCfg = null;
		// Metadata ordering is attempted only when the query orders by metadata and storage
		// configurations exist. Otherwise the default order applies.
		if (orderByMetaData != null && orderedByMetaDataStorageCfgs != null && orderedByMetaDataStorageCfgs.size() > 0) {
			for(Iterator it = orderByMetaData.iterator(); it.hasNext(); ) {
			    currSearchedOrderByMetaData = (R01MSearchedOrderByMetaData)it.next();
			    
				// - Obtiene la configuración de la búsqueda sobre el metaDato
			    currMetaDataStorageCfg = (R01MMetaDataStorageConfig)orderedByMetaDataStorageCfgs.get(currSearchedOrderByMetaData.getOid());
			    
			    // - Compone la condición de ordenación con el metaDato
				// 1.Nombre de la tabla en la que se encuentra el campo e nombre de la columna en la tabla
			    outOrderBy.append(currMetaDataStorageCfg.getProperty("db.table")).append(".");
			    outOrderBy.append(currMetaDataStorageCfg.getProperty("db.tableCol"));
			    // 2.Nulos siempre al final 
			    String currOrder = currSearchedOrderByMetaData.order != null ? currSearchedOrderByMetaData.order.trim() : null;
			    // Only "", ASC or DESC (in any case) are passed through to SQL, and each gets
			    // NULLS LAST. Any other value, including null, is dropped entirely, so arbitrary
			    // text never reaches the ORDER BY. An empty string still yields " NULLS LAST",
			    // which uses the database's default direction.
			    boolean validOrder = currOrder != null && (currOrder.length() == 0 || currOrder.equalsIgnoreCase("ASC") || currOrder.equalsIgnoreCase("DESC"));
			    outOrderBy.append(" ").append((validOrder ? currOrder + " NULLS LAST" : ""));
			    // 3.Separador entre criterios de orden
				if (it.hasNext()) outOrderBy.append(",");				
			}
		}		
		// ...si todavía no hay orden, usar el configurado por defecto
		if (outOrderBy.length() == 0) outOrderBy.append(patterns.getProperty("db.defaultOrderBy"));

		
		if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").finest("\t\t        ORDER BY: " + outOrderBy);		
		return outOrderBy;		
	}
	
	private StringBuffer _composeStorageFilterSQL(final List searchedStorageObjs,
												  String storageObjColName,
							 		        	  String storageFilterSQLPattern) {
		if (searchedStorageObjs != null && searchedStorageObjs.size() > 0) {
			Map varValues = null;
			
			// Compone la condición
			// - Calcula los oids para poder pasarlos en la sentencia IN
			StringBuffer  storageObjsOids = new StringBuffer(200);
			R01MBaseSearchedStorageObj currSearchedStorageObj = null;
			for(Iterator storageIt = searchedStorageObjs.iterator(); storageIt.hasNext();) {
				currSearchedStorageObj = (R01MBaseSearchedStorageObj)storageIt.next();
				// Oids are quoted and escaped for use inside the pattern's IN list. Example: A and
				// B give 'A','B'.
				storageObjsOids.append("'").append(_escapeSQLLiteral(currSearchedStorageObj.getStorageObjOid())).append("'");
				if (storageIt.hasNext()) storageObjsOids.append(",");
			}

			// - Aplica la sentencia de filtro
			String outFilterSQL = new String(storageFilterSQLPattern);
			outFilterSQL = StringUtils.replaceString(outFilterSQL,"$STORAGE_OBJS_OIDS$",storageObjsOids.toString());
			return new StringBuffer(outFilterSQL);									
		} 
		// An empty list yields an empty fragment, which the WHERE builder skips.
		return new StringBuffer("");
	}
	
	private StringBuffer _composeTypoFilterSQL(final List searchedTypoObjs,
											   String typoFilterSQLPattern) {
		if (searchedTypoObjs != null && searchedTypoObjs.size() > 0) {
			// Compone la condición
			// - Calcula los oids para poder pasarlos en la sentencia IN
			StringBuffer  typoObjsOids = new StringBuffer(200);
			R01MBaseSearchedTypoObj currSearchedTypoObj = null;
			for(Iterator typoIt = searchedTypoObjs.iterator(); typoIt.hasNext();) {
				currSearchedTypoObj = (R01MBaseSearchedTypoObj)typoIt.next();
				typoObjsOids.append("'").append(_escapeSQLLiteral(currSearchedTypoObj.getOid())).append("'");
				if (typoIt.hasNext()) typoObjsOids.append(",");
			}
			
			// - Aplica la sentencia de filtro
			String outFilterSQL = new String(typoFilterSQLPattern);
			outFilterSQL = StringUtils.replaceString(outFilterSQL,"$TYPO_OBJS_OIDS$",typoObjsOids.toString());
			return new StringBuffer(outFilterSQL);									
		} 
		return new StringBuffer("");
	}

	private StringBuffer _composeCatalogsFilterSQL(final List structureLabelsAnd, final List structureLabelsOr,
												   final List geoLabelsAnd, final List geoLabelsOr,
												   String catalogFilterSQLPattern, String catalogLabelsSQLPattern) {

		String junctionClause = "";
		StringBuffer andStructureLabelsSQL = _composeCatalogFilterSQL(structureLabelsAnd, "AND", catalogFilterSQLPattern);
		StringBuffer orStructureLabelsSQL = _composeCatalogFilterSQL(structureLabelsOr, "OR", catalogFilterSQLPattern);
		
		StringBuffer outSQL = new StringBuffer(400);
		if (andStructureLabelsSQL.length() > 0 || orStructureLabelsSQL.length() > 0) {
			// Compone la parte con los subquerys con los identificadores de las etiquetas de catalogación
			if (andStructureLabelsSQL.length() > 0 && orStructureLabelsSQL.length() > 0) junctionClause = "OR";
						   
			Map varValues = new HashMap(3);
			varValues.put("ANDLABELCONDITIONS", andStructureLabelsSQL.toString());
			varValues.put("JUNCTIONCLAUSE", junctionClause);
			varValues.put("ORLABELCONDITIONS", orStructureLabelsSQL.toString());
			// The result already begins with " AND ", which is why the WHERE builder appends it
			// without adding its own connector.
			outSQL.append(" AND ").append(StringUtils.replaceVariableValues(catalogLabelsSQLPattern,"$",varValues));
		}
		return outSQL;								
	}
	
	private StringBuffer _composeCatalogFilterSQL(final List labels, String junctionClause, String catalogFilterSQLPattern) {
		
		StringBuffer outSQL = new StringBuffer(100);
		R01MSearchedStructureCatalog currSearchedLabel = null;
		String currLabelSQL = null;
		
		if (labels != null && !labels.isEmpty()) { 

			for (Iterator labelsIt = labels.listIterator(); labelsIt.hasNext(); ) {
				
				currSearchedLabel = (R01MSearchedStructureCatalog)labelsIt.next();
				currLabelSQL = new String(catalogFilterSQLPattern);
				// Each label oid is escaped before substitution. Fragments are joined with the
				// given AND or OR.
				currLabelSQL = StringUtils.replaceString(currLabelSQL,"$LABELOID$",_escapeSQLLiteral(currSearchedLabel.getLabelOid()));
				outSQL.append(currLabelSQL);
				
				if (labelsIt.hasNext()) outSQL.append(" ").append(junctionClause).append(" ");				
			}
		}
		
		return outSQL;
	}
	private StringBuffer _composePublicationsFilterSQL(final List publishedRepositories, String pubFilterSQLPattern) {
		
		StringBuffer sql = new StringBuffer(100);
		if (publishedRepositories != null && publishedRepositories.size() > 0) {
			
			// - Compone la lista de los oids de los repositorios de publicación
			// con el formato que sea necesario para el SQL
			StringBuffer repListSb = new StringBuffer(50);
			R01MSearchedPublishRepository currSearchedRepository = null;
			for (Iterator pIt = publishedRepositories.iterator(); pIt.hasNext(); ) {				
				currSearchedRepository = (R01MSearchedPublishRepository)pIt.next(); 
				repListSb.append("'").append(_escapeSQLLiteral(currSearchedRepository.getOid())).append("'");
				if (pIt.hasNext()) repListSb.append(",");
			}
				
			// Establece los oids de los repositorios de publicación en la sentencia
			String outSQL = new String(pubFilterSQLPattern);
			outSQL = StringUtils.replaceString(outSQL,"$PUBLISH_REPOSITORIES_LIST$",repListSb.toString());			
			
			sql.append(outSQL);								
		} 
		return sql;
	}

	private StringBuffer _composeMetadataFilterSQL(String union,final Map searchedMetaDataStorageCfgs,final List searchedMetaData,
										  	   	   String metaDataFilterSQLPattern,
										  	   	   String translateColumnPattern,String translateValuePattern) throws R01MSearchPerformerException {
		// Compone el SQL que compara el valor de los metaDatos con las condiciones especificadas, uniendo las
		// subcondiciones con el operador indicado (AND / OR)
		StringBuffer metaDataSubConditions = new StringBuffer(300); 
		// With no storage configurations no condition can be mapped to a column, so an empty
		// fragment is returned.
		if (searchedMetaDataStorageCfgs == null || searchedMetaDataStorageCfgs.size() == 0) return metaDataSubConditions;
		
		R01MMetaDataStorageConfig currSearchedMetaDataStorageCfg;
		String metaDataSQL;
		if (searchedMetaData != null && !searchedMetaData.isEmpty()) {
			R01MSearchedMetaData currSearchedMetaData;
			String fixedMetaDataValue;
			for(Iterator mdIt = searchedMetaData.iterator(); mdIt.hasNext(); ) {
				currSearchedMetaData = (R01MSearchedMetaData)mdIt.next();
				// "fullText" is not a stored column. It expands into LIKE conditions on
				// contentName, documentName and documentDescription joined by OR, and each one is
				// included only if its storage configuration exists.
				if (currSearchedMetaData.getOid().equals("fullText")) {
					// Se trata del fullText, que requiere componer una condición tipo LIKE sobre varios metaDatos
					// (contentName, documentName y documentDescription) unidas con OR:
					//		(metaDato1 LIKE {valor} OR metaDato2 LIKE {valor} OR metaDato3 LIKE {valor})
					R01MMetaDataStorageConfig contentNameStorage = (R01MMetaDataStorageConfig)searchedMetaDataStorageCfgs.get("contentName");
					R01MMetaDataStorageConfig documentNameStorage = (R01MMetaDataStorageConfig)searchedMetaDataStorageCfgs.get("documentName");
					R01MMetaDataStorageConfig documentDescStorage = (R01MMetaDataStorageConfig)searchedMetaDataStorageCfgs.get("documentDescription");
					
					String fullTextSQL = "";					
					
					// - contentName
					if (contentNameStorage != null) {
						String contNameSQL = _composeCurrentMetaDataFilterSQL(contentNameStorage,
																	 		  new R01MSearchedMetaData("contentName","LIKE",currSearchedMetaData.getValue()),
																	 		  metaDataFilterSQLPattern,
																			  translateColumnPattern,translateValuePattern);
						fullTextSQL += (contNameSQL != null ? contNameSQL : "");
					}																	
					
					// - documentName
					if (documentNameStorage != null) {
						String docNameSQL = _composeCurrentMetaDataFilterSQL(documentNameStorage,
																	 		 new R01MSearchedMetaData("documentName","LIKE",currSearchedMetaData.getValue()),
																	 		 metaDataFilterSQLPattern,
																			 translateColumnPattern,translateValuePattern);
						if (docNameSQL != null) fullTextSQL += (fullTextSQL.length() > 0 ? " OR " : "") + docNameSQL;					
					}
					
					// - documentDescription
					if (documentDescStorage != null) {
						String docDescSQL = _composeCurrentMetaDataFilterSQL(documentDescStorage,
																	 		 new R01MSearchedMetaData("documentDescription","LIKE",currSearchedMetaData.getValue()),
																	 		 metaDataFilterSQLPattern,
																			 translateColumnPattern,translateValuePattern);
						if (docDescSQL != null) fullTextSQL += (fullTextSQL.length() > 0 ? " OR " : "") + docDescSQL;
					}
					
					// When none of the three fields produced SQL, nothing is appended, so no empty
					// parentheses appear.
					if (fullTextSQL.length() > 0) {
						fullTextSQL = "(" + fullTextSQL + ")";
						
						metaDataSubConditions = metaDataSubConditions.append(fullTextSQL);
						if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").finest("\t\t\t\tmetaData oid=" + currSearchedMetaData.getOid() + ": " + fullTextSQL);
						
						// Condición entre subcondiciones: AND / OR
						if (mdIt.hasNext()) metaDataSubConditions.append(" ").append(union).append(" ");
					}					
				} else {
					currSearchedMetaDataStorageCfg = (R01MMetaDataStorageConfig)searchedMetaDataStorageCfgs.get(currSearchedMetaData.getOid());
					
					// Compone la subcondición de filtro para el metaDato
					metaDataSQL = _composeCurrentMetaDataFilterSQL(currSearchedMetaDataStorageCfg,
																	 currSearchedMetaData,
																	 metaDataFilterSQLPattern,
																	 translateColumnPattern,translateValuePattern);
	
					if (metaDataSQL != null && metaDataSQL.length() > 0) {
						metaDataSubConditions = metaDataSubConditions.append(metaDataSQL);
						if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").finest("\t\t\t\tmetaData oid=" + currSearchedMetaData.getOid() + ": " + metaDataSQL);
						
						// Condición entre subcondiciones: AND / OR
						if (mdIt.hasNext()) metaDataSubConditions.append(" ").append(union).append(" ");
					}				
				}
			}
		}
		
		String str = metaDataSubConditions.toString();
		// A trailing " AND " or " OR " is left behind when the last metadata item produced no SQL,
		// because the separator is appended only when another item follows, and that item may
		// later be skipped. It is cut here so the fragment never ends in a dangling operator.
		if (str.endsWith(" " + union + " ")) {
			return new StringBuffer(str.substring(0,str.lastIndexOf(" " + union + " ")));
		} else {
			return metaDataSubConditions;
		}
	}
	
	private String _composeCurrentMetaDataFilterSQL(R01MMetaDataStorageConfig currSearchedMetaDataStorageCfg,
										   	 		R01MSearchedMetaData currSearchedMetaData,
										   	 		String metaDataFilterSQLPattern,
										   	 		String translateColumnPattern,String translateValuePattern) throws R01MSearchPerformerException {
		// Without properties there is no table or column to filter on, so this throws instead of
		// silently producing malformed SQL.
		if (currSearchedMetaDataStorageCfg.getProperties() == null) throw new R01MSearchPerformerException("Las propiedades del metaDato " + currSearchedMetaDataStorageCfg.getOid() + " son nulas: No se puede saber en qué tabla y columna se almancena. No se añade la condición sobre el metaDato");
		
		// Nombre de la tabla en la que está el metaDato y nombre de la columna de la relación con la familia
		String familyTableName = (String)currSearchedMetaDataStorageCfg.getProperties().get("db.table");
		String familyTablePKColName = (String)currSearchedMetaDataStorageCfg.getProperties().get("db.pk");			
		// Columna de la tabla en la que se almacena el metaDato
		String metaDataColName = (String)currSearchedMetaDataStorageCfg.getProperties().get("db.tableCol");
		// Si la columna contiene el string "VIRTUAL" el metaDato se ignora
		if(metaDataColName != null && metaDataColName.indexOf("VIRTUAL")>=0){
			return null;
		}
		
		// Obtiene el tipo de dato de acuerdo con la definición del metaDato ya que de esta información depende lo que se va a hacer:
		// 		- Sobre cadenas de caracteres hay que traducir el valor y la columna del metaDato
		Pattern p = null;
		Matcher m = null;
		boolean directiveValid;
		String metaDataColTypeDef = currSearchedMetaDataStorageCfg.getDataType();
		String metaDataColType = "String";

		// The configured data type may carry a parenthesised argument, such as List(String). Only
		// the leading type name in group 1 is kept. If nothing matches, the type stays "String".
		p = Pattern.compile("(unknown|String|Integer|Long|Short|Float|Double|Date|List|Map|R01MStructureCatalog|R01MGeoCatalog|R01MSearchResultItemPublicationInfo)(?:\\((.+)\\))*");
		m = p.matcher(metaDataColTypeDef);
		directiveValid = m.find();
		if (directiveValid && m.groupCount() >= 2) metaDataColType = m.group(1);			
		
		// Comprueba si se debe componer el SQL: si la condición sobre el metaDato no es correcta, IGNORA ESTE METADATO
		if (metaDataColType == null || metaDataColType.length() == 0 ||
			currSearchedMetaData.getOperationSelected() == null || currSearchedMetaData.getOperationSelected().length() == 0 ||
			currSearchedMetaData.getValue() == null || currSearchedMetaData.getValue().length() == 0) {
			if (DEBUG) R01FLog.to("r01k.searchSentenceBuilder").finest("\t\t\t\tmetaData oid=" + currSearchedMetaData.getOid() + " [***WARNING***] se ignora: la condición de filtro NO es válida: el tipo de dato configurado para la columna de base de datos, la operación seleccionada o el valor buscado del metaDato NO son correctos");			
			return null;
		}
		
		// Operador a aplicar
		String[] finallyAppliedMeataDataOperatorAndValue = transformMetaDataOperatorAndValue(metaDataColType,currSearchedMetaData.getOperationSelected(),currSearchedMetaData.getValue());
		
		// This maps the operator key, which may have been altered together with the value, to its
		// SQL operator text. A null result is handled downstream as an ignored condition.
		String appliedMetaDataOperator = (String)METADATA_OPERATION_TYPES.get(finallyAppliedMeataDataOperatorAndValue[0]);	
		
		boolean doStringTranslation = true;
		// String values are upper-cased and wrapped by the translate patterns unless
		// db.doNotTranslate is "true" for this metadata item.
		if ((metaDataColType.equalsIgnoreCase("String")) &&
			(currSearchedMetaDataStorageCfg.getProperty("db.doNotTranslate") != null) &&
			(currSearchedMetaDataStorageCfg.getProperty("db.doNotTranslate").equalsIgnoreCase("true"))) {
			
			doStringTranslation = false;
		}
		
		// Formatea el valor del metaDato de acuerdo con el tipo
		String fixedMetaDataValue = _fixMetaDataValueToConditionValue(metaDataColType,appliedMetaDataOperator,finallyAppliedMeataDataOperatorAndValue[1],
										doStringTranslation ? translateValuePattern : null);
		// Si el valor es vacío o nulo, IGNORA
		if (fixedMetaDataValue == null || fixedMetaDataValue.length() <= 0) return null;

		// Si es String hay que traducir a may|min
		if ((metaDataColType.equalsIgnoreCase("String")) && (doStringTranslation)) {
			metaDataColName = StringUtils.replaceString(translateColumnPattern,"$METADATACOLNAME$",metaDataColName);
		}
		
		// Si la columna es DATE y el operador es de comparación (=, !=, <, >, >=, <=) hay que pasarlo a caracteres para poder comparar con valores tipo 11/01/2009
		if ((metaDataColType.equalsIgnoreCase("Date")) &&
			(appliedMetaDataOperator.equalsIgnoreCase("=") || appliedMetaDataOperator.equalsIgnoreCase("!=") ||
			 appliedMetaDataOperator.equalsIgnoreCase("<")|| appliedMetaDataOperator.equalsIgnoreCase(">") || 
			 appliedMetaDataOperator.equalsIgnoreCase(">=") || appliedMetaDataOperator.equalsIgnoreCase("<="))) {			
			// Date columns compared with =, !=, <, >, >= or <= are wrapped in TO_CHAR, so the
			// comparison runs against the character form of the column. BETWEEN and IN are left
			// out of this list and compare the raw column.
			metaDataColName = "TO_CHAR(".concat(metaDataColName).concat(")");			
		}
		
		// Construye la condición sobre el metaDato
		// - Sentencia SQL
		String metaDataSQL = new String(metaDataFilterSQLPattern);
		
		String fixedMetaDataColName = metaDataColName;
		// When values are translated, the pattern's leading "$METADATA_TABLE$." prefix is dropped,
		// because the translate-column pattern already wraps the bare column name and a table
		// qualifier in front of it would land outside that wrapper.
		if ((doStringTranslation) &&  (metaDataSQL.startsWith("$METADATA_TABLE$."))) metaDataSQL = metaDataSQL.substring("$METADATA_TABLE$.".length());
		
		Map varValues = new HashMap(4);
		varValues.put("METADATA_TABLE",familyTableName);
		varValues.put("METADATAFIELD",fixedMetaDataColName);		
		varValues.put("OPERATOR",appliedMetaDataOperator);
		varValues.put("METADATAVALUE",fixedMetaDataValue);

		// Every $...$ variable in the pattern is substituted here, so the pattern must use exactly
		// these four names.
		metaDataSQL = StringUtils.replaceVariableValues(metaDataSQL,"$",varValues,true);

		// Devuelve el SQL
		return metaDataSQL;		
	}
	
	private String _fixMetaDataValueToConditionValue(String metaDataType,
									  String appliedMetaDataOperator,String metaDataValue,
									  String translateValuePattern) throws R01MSearchPerformerException {
		// El valor del metadato es el que viene en la condición pero asegurándose que se formatea bien para usar en la SQL
		String metaDataValueFormatted = new String(metaDataValue);

		// A null operator is logged and the condition is ignored.
		if (appliedMetaDataOperator == null) {
			R01FLog.to("r01k.searchSentenceBuilder").warning("NO se encuentra la condición de filtro para metaDatos " + appliedMetaDataOperator + 
											    " en el fichero r01k.properties.xml: Se IGNORA la condición");
			return null;
		} else if (appliedMetaDataOperator.equalsIgnoreCase("BETWEEN")) {
			// La condición es tipo BETWEEN
			if (metaDataValue.indexOf(",") <= 0) {
				R01FLog.to("r01k.searchSentenceBuilder").warning("R01KSearchSQLBuilder: Los valores suministrados para " + 
												    " construir la condición de tipo BETWEEN " + metaDataValue + 
					   								" NO contienen el separador que se espera (" + "," + ")" + ": " +
					   								"NO se añade la condición del metadato");
				return null;				
			}
			// El valor formateado es distinto según el tipo de dato
			// Cuando las condiciones son sobre metadatos tipo Integer o Number... no es necesario poner ' ...'
			if (metaDataType.equalsIgnoreCase("String") ||
				metaDataType.equalsIgnoreCase("Date")) {
				// "valor1,valor2" -> "'valor1' AND 'valor2'" 
				StringTokenizer metaDataValTokenizer = new StringTokenizer(metaDataValue,",");
				// String and Date BETWEEN need exactly two values. StringTokenizer skips empty
				// tokens, so "a,,b" counts as two tokens.
				if (metaDataValTokenizer.countTokens() != 2) {
					R01FLog.to("r01k.searchSentenceBuilder").warning("R01KSearchSQLBuilder: El número de elementos pasados para " + 
													    " construir la condición de tipo BETWEEN es distino de 2: " +
													    "NO se añade la condición del metadato");
					return null;				
				}				
				String betweenBeginVal = metaDataValTokenizer.nextToken();
				String betweenEndVal = metaDataValTokenizer.nextToken();
				
				if (metaDataType.equalsIgnoreCase("Date")) {
					// Las fechas de los parámetros BETWEEN no vienen con el formato propio de la BBDD: hay que CONVERTIR
					betweenBeginVal = _prepareDateMetaData(extractDateFromQuery(betweenBeginVal));
					betweenEndVal = _prepareDateMetaData(extractDateFromQuery(betweenEndVal));
					
					metaDataValueFormatted = betweenBeginVal + " AND " + betweenEndVal;
				} else {
					// Single quotes are doubled inside each bound so the value cannot end the SQL
					// literal early. Example: O'Neil becomes 'O''Neil'.
					metaDataValueFormatted = "'" + betweenBeginVal.replaceAll("'", "''") + "'" + " AND " + "'" + betweenEndVal.replaceAll("'", "''") + "'";
				}
			} else {
				// "valor1,valor2" -> "valor1 AND valor2"
				String[] betweenValues = metaDataValue.split(",");
				StringBuffer betweenSb = new StringBuffer();
				for (int i = 0; i < betweenValues.length; i++) {
					betweenSb.append(_composeNumericOrQuotedLiteral(betweenValues[i]));
					if (i < betweenValues.length - 1) betweenSb.append(" AND ");
				}
				metaDataValueFormatted = betweenSb.toString();
			}
		} else if (appliedMetaDataOperator.equalsIgnoreCase("IN")){			
			
			//Los IN tienen que estar en paréntesis. Ej: (val1,val2,valN). Si es así, se procesa cada elemento
			//del conjunto y los de tipo cadena se ponen entre apostrofes. Ej: (a,b,r) -> ('a','b','r')
			
			Pattern p1 = Pattern.compile("\\(([^)]+)\\)");
			Matcher m1 = p1.matcher(metaDataValue); 
			if(m1.matches()) {
				//Hay que formatear la cadena extrayendo cada uno de sus valores separados por comas con el string
				//contenido entre los paréntesis y procesando cada uno de los valores para que si es una cadena quede
				//entre apostrofes
		        String commaSeparatedValues = m1.group(1);
		        
		        String[] values = commaSeparatedValues.split(",");
		        metaDataValueFormatted = "(";
		        for (int i = 0; i < values.length; i++) {
		        	
		        	if (metaDataType.equalsIgnoreCase("String")) {
		        		metaDataValueFormatted =  metaDataValueFormatted +  "'" + values[i].replaceAll("'", "''") + "'";
		        	} else if (metaDataType.equalsIgnoreCase("Date")) {
		        		metaDataValueFormatted = metaDataValueFormatted + _prepareDateMetaData(extractDateFromQuery(values[i]));
		        	} else {
		        		metaDataValueFormatted = metaDataValueFormatted + _composeNumericOrQuotedLiteral(values[i]);
		        	}
		        	
		        	if (i < values.length - 1) {
		        		metaDataValueFormatted = metaDataValueFormatted + ","; 
		        	}
		        }
		        metaDataValueFormatted = metaDataValueFormatted + ")";
		    } else {
				R01FLog.to("r01k.searchSentenceBuilder").warning("R01KSearchSQLBuilder: Los valores suministrados para " + 
												    " construir la condición de tipo IN " + metaDataValue + 
					   								" NO tienen el formato esperado (val1,val2,valN): " +
					   								"NO se añade la condición del metadato");
				return null;
		    }
		} else if (metaDataType.equalsIgnoreCase("String")) {
			//hay que sacar todos los % que haya puesto el usuario, y añadirlos al principio y al final si el operador es LIKE
			//En las cadenas se eliminan los saltos de línea y las comillas dobles se sustituyen por simples
			metaDataValueFormatted = metaDataValueFormatted.replaceAll("\n", "").replaceAll("\r", ""); //elimina los intros y retornos de carro.
			
			String comaSimple ="'";
			String comaDoble ="\"";
			metaDataValueFormatted = metaDataValueFormatted.toString().replaceAll(comaDoble, comaSimple); //sustituye la comilla doble por simple.
			
			if(appliedMetaDataOperator.equalsIgnoreCase("LIKE")){

				// Any user-supplied % is stripped and the value is wrapped in %...%, so LIKE
				// always matches a substring. Example: ab%c becomes %abc%.
				metaDataValueFormatted = metaDataValueFormatted.replaceAll("%","");
				metaDataValueFormatted = "%" + metaDataValueFormatted + "%";
			}
			
			// Escapa las comillas simples para que el valor no rompa el literal SQL
			metaDataValueFormatted = metaDataValueFormatted.replaceAll("'", "''");
			metaDataValueFormatted = "'" + metaDataValueFormatted + "'";
			if (translateValuePattern != null) {
				// The value is upper-cased, quotes included, and placed into the translate
				// pattern. The column gets the matching translation, so both sides compare in the
				// same case.
				metaDataValueFormatted = StringUtils.replaceString(translateValuePattern,"$METADATAVALUE$",metaDataValueFormatted.toUpperCase());
			}
		} else if (metaDataType.equalsIgnoreCase("Date")) {
			// Las fechas se convierten con la sentencia de conversión de la BBDD
			metaDataValueFormatted = _prepareDateMetaData(extractDateFromQuery(metaDataValueFormatted));
		} else {
			// Other types are emitted bare only when they look like a number. Anything else is
			// quoted and escaped.
			metaDataValueFormatted = _composeNumericOrQuotedLiteral(metaDataValueFormatted);
		}
		
		return metaDataValueFormatted;		
	}
	
	/**
	 * A null stays null instead of becoming the text "null". Callers that concatenate the result
	 * would still print "null".
	 */
	private static String _escapeSQLLiteral(final Object value) {
		return value == null ? null : value.toString().replaceAll("'", "''");
	}
	
	/**
	 * The value is trimmed before matching, so " 5 " is emitted as 5. Non-numeric text is quoted
	 * with its single quotes doubled.
	 */
	private static String _composeNumericOrQuotedLiteral(final String value) {
		String trimmed = value.trim();
		if (NUMERIC_LITERAL_PATTERN.matcher(trimmed).matches()) return trimmed;
		return "'" + _escapeSQLLiteral(trimmed) + "'";
	}
	
/////////////////////////////////////////////////////////////////////////////////////////
///
/////////////////////////////////////////////////////////////////////////////////////////
	protected String executeGetPatternsKey(final String searchMetaDataStorageCfgID) {
		// Pattern keys are namespaced with "db.", for example "x" becomes "db.x".
		return "db." + searchMetaDataStorageCfgID;
	}

/////////////////////////////////////////////////////////////////////////////////////////
///
/////////////////////////////////////////////////////////////////////////////////////////
	protected void executeCheckMetaDataStorageConfigs(final Map metaDataStorageCfgs) throws R01MSearchPerformerException {
		// Every metadata item must define db.table, db.pk, db.tableCol and a data type. The first
		// gap found throws, naming the metadata item.
		if (metaDataStorageCfgs == null) return;
		
		R01MMetaDataStorageConfig currMetaDataStorageCfg = null;
		for(Iterator mdIt = metaDataStorageCfgs.values().iterator(); mdIt.hasNext(); ) {
			currMetaDataStorageCfg = (R01MMetaDataStorageConfig)mdIt.next();
			
			// - Comprueba que el metaDato está correctamente definido en la configuración
			if (currMetaDataStorageCfg.getProperties().get("db.table") == null){
				throw new R01MSearchPerformerException("El metaDato " + currMetaDataStorageCfg.getOid() + 
													   " está mal definido en el fichero searchMetaDataStorage.xml" +
													   " ya que no se ha definido la tabla en la que se almacena (propiedad db.table)");
			}
			if (currMetaDataStorageCfg.getProperties().get("db.pk") == null) {
				throw new R01MSearchPerformerException("El metaDato " + currMetaDataStorageCfg.getOid() + 
													   " está mal definido en el fichero searchMetaDataStorage.xml" +
													   " ya que no se ha definido la columna que hace de clave primaria en la tabla " + currMetaDataStorageCfg.getProperties().get("db.table") + 
													   " (propiedad db.pk)");
			}			
			if (currMetaDataStorageCfg.getProperties().get("db.tableCol") == null) {
				throw new R01MSearchPerformerException("El metaDato " + currMetaDataStorageCfg.getOid() + 
													   " está mal definido en el fichero searchMetaDataStorage.xml" +
													   " ya que no se ha definido la columna de la tabla " + currMetaDataStorageCfg.getProperties().get("db.table") + " en la que se almacena" + 
													   " (propiedad db.tableCol)");
			}
			if (currMetaDataStorageCfg.getDataType() == null) {
				throw new R01MSearchPerformerException("El metaDato " + currMetaDataStorageCfg.getOid() + 
													   " está mal definido en el fichero searchMetaDataStorage.xml" +
													   " ya que no se ha definido su tipo de dato (propiedad datatype)");
			}			
		}
	}
/////////////////////////////////////////////////////////////////////////////////////////
///
/////////////////////////////////////////////////////////////////////////////////////////
	protected Properties executeObtainQueryBuilderPatterns(final Map typoStorageProperties) throws R01MSearchPerformerException {
		// All listed patterns are required. Only these keys are copied into the returned
		// properties, so any new pattern must be both checked and copied here.
		if (typoStorageProperties == null) {
			throw new R01MSearchPerformerException("No se ha encontrado la sección <properties>" + 
												   " en la configuración de almacenamiento de tipos: revisa el fichero searchMetaDataStorage.xml");
		}	

		if (typoStorageProperties.get("db.queryParts") == null) {
			throw new R01MSearchPerformerException("No se ha encontrado el patrón 'db.queryParts' en las propiedades de la configuración de almacenamiento de tipos: revisa el fichero searchMetaDataStorage.xml");
		}
		if (typoStorageProperties.get("db.basicSelectSQL") == null) {
			throw new R01MSearchPerformerException("No se ha encontrado el patrón 'db.basicSelectSQL' en las propiedades de la configuración de almacenamiento de tipos: revisa el fichero searchMetaDataStorage.xml");				
		}
		if (typoStorageProperties.get("db.contentColsSelectorSQL") == null) {
			throw new R01MSearchPerformerException("No se ha encontrado el patron 'db.contentColsSelectorSQL' en las propiedades de configuración de almacenamiento de tipos: revisa el fichero searchMetaDataStorage.xml");
		}
		if (typoStorageProperties.get("db.documentColsSelectorSQL") == null) {
			throw new R01MSearchPerformerException("No se ha encontrado el patron 'db.documentColsSelectorSQL' en las propiedades de configuración de almacenamiento de tipos: revisa el fichero searchMetaDataStorage.xml");			
		}
		if (typoStorageProperties.get("db.dataFileColsSelectorSQL") == null) {
			throw new R01MSearchPerformerException("No se ha encontrado el patron 'db.dataFileColsSelectorSQL' en las propiedades de configuración de almacenamiento de tipos: revisa el fichero searchMetaDataStorage.xml");			
		}
		if (typoStorageProperties.get("db.pagerSelectSQL") == null) {
			throw new R01MSearchPerformerException("No se ha encontrado el patrón 'db.pagerSelectSQL' en las propiedades de la configuración de almacenamiento de tipos: revisa el fichero searchMetaDataStorage.xml");				
		}		
		if (typoStorageProperties.get("db.fromBasicTablesListSQL") == null) {
			throw new R01MSearchPerformerException("No se ha encontrado el patrón 'db.fromBasicTablesListSQL' en las propiedades de la configuración de almacenamiento de tipos: revisa el fichero searchMetaDataStorage.xml");				
		}
		if (typoStorageProperties.get("db.basicTablesJoinSQL") == null) {
			throw new R01MSearchPerformerException("No se ha encontrado el patrón 'db.basicTablesJoinSQL' en las propiedades de la configuración de almacenamiento de tipos: revisa el fichero searchMetaDataStorage.xml");				
		}
		if (typoStorageProperties.get("db.typoTableJoinSQL") == null) {
			throw new R01MSearchPerformerException("No se ha encontrado el patrón 'db.typoTableJoinSQL' en las propiedades de la configuración de almacenamiento de tipos: revisa el fichero searchMetaDataStorage.xml");				
		}
		if (typoStorageProperties.get("db.structureLabelFilterSQL") == null) {
			throw new R01MSearchPerformerException("No se ha encontrado el patrón 'db.structureLabelFilterSQL' en las propiedades de la configuración de almacenamiento de tipos: revisa el fichero searchMetaDataStorage.xml");				
		}
		if (typoStorageProperties.get("db.labelsCondition") == null) {
			throw new R01MSearchPerformerException("No se ha encontrado el patrón 'db.labelsCondition' en las propiedades de la configuración para la construcción de la condición a establecer para la información de catalogación: revisa el fichero searchMetaDataStorage.xml");				
		}
		if (typoStorageProperties.get("db.publishRepositoriesFilterSQL") == null) {
			throw new R01MSearchPerformerException("No se ha encontrado el patrón 'db.publishRepositoriesFilterSQL' en las propiedades de la configuración de almacenamiento de tipos: revisa el fichero searchMetaDataStorage.xml");				
		}
		if (typoStorageProperties.get("db.storageServerFilterSQL") == null) {
			throw new R01MSearchPerformerException("No se ha encontrado el patrón 'db.storageServerFilterSQL' en las propiedades de la configuración de almacenamiento de tipos: revisa el fichero searchMetaDataStorage.xml");				
		}
		if (typoStorageProperties.get("db.storageDataStoreFilterSQL") == null) {
			throw new R01MSearchPerformerException("No se ha encontrado el patrón 'db.storageDataStoreFilterSQL' en las propiedades de la configuración de almacenamiento de tipos: revisa el fichero searchMetaDataStorage.xml");				
		}
		if (typoStorageProperties.get("db.storageAreaFilterSQL") == null) {
			throw new R01MSearchPerformerException("No se ha encontrado el patrón 'db.storageAreaFilterSQL' en las propiedades de la configuración de almacenamiento de tipos: revisa el fichero searchMetaDataStorage.xml");				
		}
		if (typoStorageProperties.get("db.storageWorkAreaFilterSQL") == null) {
			throw new R01MSearchPerformerException("No se ha encontrado el patrón 'db.storageWorkAreaFilterSQL' en las propiedades de la configuración de almacenamiento de tipos: revisa el fichero searchMetaDataStorage.xml");				
		}
		if (typoStorageProperties.get("db.typoClusterFilterSQL") == null) {
			throw new R01MSearchPerformerException("No se ha encontrado el patrón 'db.typoClusterFilterSQL' en las propiedades de la configuración de almacenamiento de tipos: revisa el fichero searchMetaDataStorage.xml");				
		}
		if (typoStorageProperties.get("db.typoFamilyFilterSQL") == null) {
			throw new R01MSearchPerformerException("No se ha encontrado el patrón 'db.typoFamilyFilterSQL' en las propiedades de la configuración de almacenamiento de tipos: revisa el fichero searchMetaDataStorage.xml");				
		}
		if (typoStorageProperties.get("db.typoTypeFilterSQL") == null) {
			throw new R01MSearchPerformerException("No se ha encontrado el patrón 'db.typoTypeFilterSQL' en las propiedades de la configuración de almacenamiento de tipos: revisa el fichero searchMetaDataStorage.xml");				
		}
		if (typoStorageProperties.get("db.metaDataFilterSQL") == null) {
			throw new R01MSearchPerformerException("No se ha encontrado el patrón 'db.metaDataFilterSQL' en las propiedades de la configuración de almacenamiento de tipos: revisa el fichero searchMetaDataStorage.xml");				
		}
		if (typoStorageProperties.get("db.defaultOrderBy") == null) {
			throw new R01MSearchPerformerException("No se ha encontrado el patrón 'db.defaultOrderBy' en las propiedades de la configuración de almacenamiento de tipos: revisa el fichero searchMetaDataStorage.xml");				
		}
		if (typoStorageProperties.get("db.translatecolumn") == null) {
			throw new R01MSearchPerformerException("No se ha encontrado el patrón 'db.translatecolumn' en las propiedades de la configuración el fichero searchMetaDataStorage.xml");				
		}
		if (typoStorageProperties.get("db.translatevalue") == null) {
			throw new R01MSearchPerformerException("No se ha encontrado el patrón 'db.translatevalue' en las propiedades de la configuración el fichero searchMetaDataStorage.xml");				
		}
		if (typoStorageProperties.get("db.structureLabelsSelectSQL") == null) {
			throw new R01MSearchPerformerException("No se ha encontrado el patrón 'db.structureLabelsSelectSQL' en las propiedades de la configuración el fichero searchMetaDataStorage.xml");				
		}
		if (typoStorageProperties.get("db.documentPubsSelectSQL") == null) {
			throw new R01MSearchPerformerException("No se ha encontrado el patrón 'db.documentPubsSelectSQL' en las propiedades de la configuración el fichero searchMetaDataStorage.xml");				
		}
		
		// Prepara las propiedades solicitadas
		Properties outProps = new Properties();
		outProps.put("db.queryParts",typoStorageProperties.get("db.queryParts"));
		outProps.put("db.basicSelectSQL",typoStorageProperties.get("db.basicSelectSQL"));
		outProps.put("db.contentColsSelectorSQL",typoStorageProperties.get("db.contentColsSelectorSQL"));
		outProps.put("db.documentColsSelectorSQL",typoStorageProperties.get("db.documentColsSelectorSQL"));
		outProps.put("db.dataFileColsSelectorSQL",typoStorageProperties.get("db.dataFileColsSelectorSQL"));
		outProps.put("db.pagerSelectSQL",typoStorageProperties.get("db.pagerSelectSQL"));
		outProps.put("db.fromBasicTablesListSQL",typoStorageProperties.get("db.fromBasicTablesListSQL"));
		outProps.put("db.basicTablesJoinSQL",typoStorageProperties.get("db.basicTablesJoinSQL"));
		outProps.put("db.typoTableJoinSQL",typoStorageProperties.get("db.typoTableJoinSQL"));
		outProps.put("db.structureLabelFilterSQL",typoStorageProperties.get("db.structureLabelFilterSQL"));
		outProps.put("db.labelsCondition",typoStorageProperties.get("db.labelsCondition"));
		outProps.put("db.publishRepositoriesFilterSQL",typoStorageProperties.get("db.publishRepositoriesFilterSQL"));
		outProps.put("db.storageServerFilterSQL",typoStorageProperties.get("db.storageServerFilterSQL"));
		outProps.put("db.storageDataStoreFilterSQL",typoStorageProperties.get("db.storageDataStoreFilterSQL"));
		outProps.put("db.storageAreaFilterSQL",typoStorageProperties.get("db.storageAreaFilterSQL"));
		outProps.put("db.storageWorkAreaFilterSQL",typoStorageProperties.get("db.storageWorkAreaFilterSQL"));
		outProps.put("db.typoClusterFilterSQL",typoStorageProperties.get("db.typoClusterFilterSQL"));
		outProps.put("db.typoFamilyFilterSQL",typoStorageProperties.get("db.typoFamilyFilterSQL"));
		outProps.put("db.typoTypeFilterSQL",typoStorageProperties.get("db.typoTypeFilterSQL"));
		outProps.put("db.metaDataFilterSQL",typoStorageProperties.get("db.metaDataFilterSQL"));
		outProps.put("db.defaultOrderBy",typoStorageProperties.get("db.defaultOrderBy"));
		outProps.put("db.translatecolumn",typoStorageProperties.get("db.translatecolumn"));
		outProps.put("db.translatevalue",typoStorageProperties.get("db.translatevalue"));
		outProps.put("db.structureLabelsSelectSQL",typoStorageProperties.get("db.structureLabelsSelectSQL"));
		outProps.put("db.documentPubsSelectSQL",typoStorageProperties.get("db.documentPubsSelectSQL"));
		
		return outProps;
	}
	 /**
	   * Realiza la modificación la fecha transformándola en la sentencia de BBDD
	   * @param dateStr String Fecha para formatear en sentencia BBDD
	   * @return String Sentencia de la fecha para la query de BBDD
	   */
	private String _prepareDateMetaData(final String dateStr) {
		// The date is escaped before it is placed in the configured conversion sentence. With no
		// sentence configured, the escaped raw value is returned without quotes.
		if (dateStr == null) return null;
		String outDate = _escapeSQLLiteral(dateStr);
	    
	    // Aplica la sentencia de conversión especificada en el fichero de propiedades de la configuración de la búsqueda,
		// con el formato de fecha nativo de la búsqueda
		String dbDateConvSentence = ((getProperties() != null) && (getProperties().get("dbDateConvertSentence") != null)) ? (String)getProperties().get("dbDateConvertSentence") : null;
		if (dbDateConvSentence != null) {
			dbDateConvSentence = StringUtils.replaceString(dbDateConvSentence,
														   "$NATIVE_DATE_FORMAT$",getNativeDateFormat());
			
			outDate = StringUtils.replaceString(dbDateConvSentence,
												"$DATEVALUE$",outDate);
		}
	    	    
	   	// DEVUELVE la fecha formateada
	    return outDate;		
	}
}

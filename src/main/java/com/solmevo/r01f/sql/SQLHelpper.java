package com.solmevo.r01f.sql;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Composicion de sentencias SQL.
 * Los valores de los datos NO se incluyen en la sentencia: se pone un ? por cada dato y los valores
 * se pasan como parametros en el mismo orden (ver {@link DBManager#executeUpdate(String, List)})
 */
public class SQLHelpper {

	/**
	 * Compone una select
	 * @param columns columnas
	 * @param tables tablas
	 * @param where condicion (sin WHERE; puede ser null)
	 * @param orderBy columnas de ordenacion (sin ORDER BY; puede ser null)
	 * @param distinct si es SELECT DISTINCT
	 * @param forUpdate si se bloquean las filas (FOR UPDATE)
	 * @return la sql
	 */
	public static String composeSelect(final List columns,final List tables,final String where,final String orderBy,
									   final boolean distinct,final boolean forUpdate) {
		// Lists are joined with commas as given; where and orderBy are raw SQL, so data values
		// belong in ? parameters.
		StringBuffer sb = new StringBuffer("SELECT ");
		if (distinct) sb.append("DISTINCT ");
		sb.append(_join(columns)).append(" FROM ").append(_join(tables));
		if (where != null) sb.append(" WHERE ").append(where);
		if (orderBy != null) sb.append(" ORDER BY ").append(orderBy);
		// FOR UPDATE is appended last, after ORDER BY.
		if (forUpdate) sb.append(" FOR UPDATE");
		return sb.toString();
	}
	/**
	 * Compone un update: UPDATE table SET col1=?,col2=? WHERE where
	 * @param data lista de {@link DBData} (ver {@link DBDataListCreator})
	 * @param table tabla
	 * @param where condicion (sin WHERE; puede ser null)
	 * @return la sql
	 */
	public static String composeUpdate(final List data,final String table,final String where) {
		StringBuffer sb = new StringBuffer("UPDATE ").append(table).append(" SET ");
		// The data order fixes the ? order; e.g. data NAME then AGE gives "SET NAME=?,AGE=?",
		// bound as name then age.
		for (Iterator it = data.iterator(); it.hasNext(); ) {
			sb.append(((DBData)it.next()).colName).append("=?");
			if (it.hasNext()) sb.append(",");
		}
		// Any ? inside where is numbered after the SET columns, so its values must follow the data
		// values.
		if (where != null) sb.append(" WHERE ").append(where);
		return sb.toString();
	}
	/**
	 * Compone un insert: INSERT INTO table (col1,col2) VALUES (?,?)
	 * @param data lista de {@link DBData} (ver {@link DBDataListCreator})
	 * @param table tabla
	 * @return la sql
	 */
	public static String composeInsert(final List data,final String table) {
		StringBuffer cols = new StringBuffer();
		StringBuffer vals = new StringBuffer();
		// Columns and ? markers are written in step, so the values must be bound in the order of
		// the data list.
		for (Iterator it = data.iterator(); it.hasNext(); ) {
			cols.append(((DBData)it.next()).colName);
			vals.append("?");
			if (it.hasNext()) {
				cols.append(",");
				vals.append(",");
			}
		}
		return new StringBuffer("INSERT INTO ").append(table).append(" (").append(cols)
							.append(") VALUES (").append(vals).append(")").toString();
	}
	/**
	 * An empty list yields an empty string, leaving a gap such as "SELECT  FROM" in the select.
	 */
	private static String _join(final List items) {
		StringBuffer sb = new StringBuffer();
		for (Iterator it = items.iterator(); it.hasNext(); ) {
			sb.append(it.next());
			if (it.hasNext()) sb.append(",");
		}
		return sb.toString();
	}
	///////////////////////////////////////////////////////////////////////
	//  CLASES INTERNAS
	///////////////////////////////////////////////////////////////////////
	/**
	 * Un dato: columna y valor
	 */
	public class DBData {
		public String colName;
		public Object value;
	}
	/**
	 * Crea la lista de datos (columna, valor) para composeUpdate / composeInsert
	 */
	public class DBDataListCreator {
		private List _dataList = new ArrayList();

		public void addDBData(final String colName,final Object value) {
			DBData data = new DBData();
			data.colName = colName;
			data.value = value;
			_dataList.add(data);
		}
		public List getDBDataList() {
			// Returns the live list, not a copy, so later addDBData calls show up in it.
			return _dataList;
		}
	}
}

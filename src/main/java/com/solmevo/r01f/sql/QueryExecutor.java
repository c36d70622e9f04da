package com.solmevo.r01f.sql;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * Ejecuta sentencias SQL sobre una conexion configurada en el fichero de propiedades de la
 * aplicacion (ver {@link DBManager})
 */
public class QueryExecutor {
	///////////////////////////////////////
	//		CAMPOS
	///////////////////////////////////////
	private DBManager _dbManager = null;

	///////////////////////////////////////
	//		CONSTRUCTORES
	///////////////////////////////////////
	/**
	 * Constructor
	 * @param appCode codigo de aplicacion
	 * @param conxOid oid de la conexion a base de datos
	 */
	public QueryExecutor(final String appCode,final String conxOid) {
		// Holds no connection itself: every call opens and closes its own through DBManager.
		_dbManager = new DBManager(appCode,conxOid);
	}
	///////////////////////////////////////////////////////////////////////
	//  API
	///////////////////////////////////////////////////////////////////////
	/**
	 * Ejecuta una consulta sin parametros
	 * @return lista de filas; cada fila un Map (columna en MAYUSCULAS, valor como String)
	 */
	public List executeQuery(final String sql) throws SQLException {
		// A null parameter list binds nothing, so the sql must contain no ? markers.
		return _dbManager.executeQuery(sql,null);
	}
	/**
	 * The insert and delete variants all run executeUpdate and discard the affected-row count.
	 */
	public void executeInsert(final String sql) throws SQLException {
		_dbManager.executeUpdate(sql,null);
	}
	public void executeInsert(final String sql,final List params) throws SQLException {
		_dbManager.executeUpdate(sql,params);
	}
	public void executeDelete(final String sql,final List params) throws SQLException {
		_dbManager.executeUpdate(sql,params);
	}
	/**
	 * Carga el contenido de un CLOB
	 * @param tableName tabla
	 * @param lobColumnName columna del CLOB
	 * @param pk clave primaria (columna, valor)
	 * @return el texto, o null si no existe
	 */
	public String loadCLOB(final String tableName,final String lobColumnName,final Map pk) throws SQLException {
		return _dbManager.loadCLOB(tableName,lobColumnName,pk);
	}
}

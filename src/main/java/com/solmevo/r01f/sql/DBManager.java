package com.solmevo.r01f.sql;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.xmlproperties.XMLProperties;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * Acceso a BD a traves de una conexion configurada en el fichero de propiedades de la aplicacion:
 * <pre>
 * 	&lt;database&gt;
 * 		&lt;connection oid='conxOid'&gt;
 * 			&lt;jndiName&gt;jdbc/miDataSource&lt;/jndiName&gt;		(DataSource del servidor)
 * 			... o bien ...
 * 			&lt;driver&gt;oracle.jdbc.OracleDriver&lt;/driver&gt;
 * 			&lt;url&gt;jdbc:oracle:thin:@host:1521:sid&lt;/url&gt;
 * 			&lt;user&gt;usr&lt;/user&gt;
 * 			&lt;password&gt;pwd&lt;/password&gt;
 * 		&lt;/connection&gt;
 * 	&lt;/database&gt;
 * </pre>
 * Cada operacion abre su propia conexion y la cierra al terminar (salvo los readers/writers de LOBs,
 * que la cierran en su close())
 */
public class DBManager {
	///////////////////////////////////////
	//		CAMPOS
	///////////////////////////////////////
	private String _appCode = null;
	private String _conxOid = null;

	///////////////////////////////////////
	//		CONSTRUCTORES
	///////////////////////////////////////
	/**
	 * Constructor
	 * @param appCode codigo de aplicacion en cuyo fichero de propiedades esta la conexion
	 * @param conxOid oid de la conexion a base de datos
	 */
	public DBManager(final String appCode,final String conxOid) {
		_appCode = appCode;
		_conxOid = conxOid;
	}
	///////////////////////////////////////////////////////////////////////
	//  CONEXION
	///////////////////////////////////////////////////////////////////////
	/**
	 * Obtiene una conexion: por JNDI si se ha configurado jndiName, si no por DriverManager
	 * @return la conexion
	 * @throws SQLException si no esta configurada o no puede obtenerse
	 */
	public Connection getConnection() throws SQLException {
		String conxXPath = "database/connection[@oid='" + _conxOid + "']";
		String jndiName = XMLProperties.get(_appCode,conxXPath + "/jndiName");
		// jndiName takes precedence: when it is present, url, driver, user and password are not
		// read at all.
		if (jndiName != null) {
			try {
				DataSource ds = (DataSource)(new InitialContext()).lookup(jndiName);
				return ds.getConnection();
			} catch(NamingException namEx) {
				// NamingException is rewrapped so that callers only have to handle SQLException.
				throw new SQLException("No se ha encontrado el DataSource '" + jndiName + "' de la conexion " + _conxOid + " (" + _appCode + "): " + namEx.getMessage());
			}
		}
		String url = XMLProperties.get(_appCode,conxXPath + "/url");
		if (url == null) throw new SQLException("No se ha configurado la conexion '" + _conxOid + "' en " + _appCode + ".properties.xml (" + conxXPath + "/jndiName o url)");
		String driver = XMLProperties.get(_appCode,conxXPath + "/driver");
		// The driver element is optional; without it DriverManager must already have a driver
		// registered that accepts the url.
		if (driver != null) {
			try {
				Class.forName(driver);
			} catch(ClassNotFoundException cnfEx) {
				throw new SQLException("No se encuentra el driver JDBC " + driver);
			}
		}
		// User and password are passed as read, so they are null when the properties omit them.
		return DriverManager.getConnection(url,XMLProperties.get(_appCode,conxXPath + "/user"),
											   XMLProperties.get(_appCode,conxXPath + "/password"));
	}
	///////////////////////////////////////////////////////////////////////
	//  QUERIES
	///////////////////////////////////////////////////////////////////////
	/**
	 * Ejecuta una consulta
	 * @param sql la consulta con ? por cada parametro
	 * @param params valores de los parametros en orden (puede ser null)
	 * @return lista de filas; cada fila un Map (columna en MAYUSCULAS, valor como String)
	 * @throws SQLException
	 */
	public List executeQuery(final String sql,final List params) throws SQLException {
		// Each call opens its own connection and closes it in the finally block, even when the
		// query throws.
		R01FLog.to("r01f.sql").finest("Query: " + sql);
		Connection conx = getConnection();
		try {
			PreparedStatement stmt = _prepare(conx,sql,params);
			ResultSet rs = stmt.executeQuery();
			ResultSetMetaData meta = rs.getMetaData();
			List outRows = new ArrayList();
			while (rs.next()) {
				Map row = new LinkedHashMap();
				// Labels are upper-cased, so an alias "nombre" is read back as "NOMBRE"; two
				// labels differing only in case share one key and the later column wins.
				// LinkedHashMap keeps the select order.
				for (int i = 1; i <= meta.getColumnCount(); i++) {
					// Every value is read with getString, so numbers and dates arrive as text and
					// SQL NULL arrives as null.
					row.put(meta.getColumnLabel(i).toUpperCase(),rs.getString(i));
				}
				outRows.add(row);
			}
			rs.close();
			stmt.close();
			return outRows;
		} finally {
			BDConnectionHelpper.closeConnection(conx);
		}
	}
	/**
	 * Ejecuta una sentencia de actualizacion (insert, update, delete)
	 * @param sql la sentencia con ? por cada parametro
	 * @param params valores de los parametros en orden (puede ser null)
	 * @return el numero de filas afectadas
	 * @throws SQLException
	 */
	public int executeUpdate(final String sql,final List params) throws SQLException {
		R01FLog.to("r01f.sql").finest("Update: " + sql);
		Connection conx = getConnection();
		try {
			PreparedStatement stmt = _prepare(conx,sql,params);
			int outCount = stmt.executeUpdate();
			stmt.close();
			// Commits only driver-managed connections without auto-commit; connections from a
			// server DataSource leave the commit to the container transaction.
			if (!conx.getAutoCommit() && !_isServerDataSource()) conx.commit();
			return outCount;
		} finally {
			BDConnectionHelpper.closeConnection(conx);
		}
	}
	///////////////////////////////////////////////////////////////////////
	//  LOBs
	///////////////////////////////////////////////////////////////////////
	public CLOBReader getCLOBReader(final String tableName,final String lobColumnName,final Map pk) throws SQLException {
		// The new connection is handed to the returned object, which closes it in its own close(),
		// so the caller must close that object.
		return new CLOBReader(getConnection(),true,tableName,lobColumnName,pk);
	}
	public CLOBWriter getCLOBWriter(final String tableName,final String lobColumnName,final Map pk) throws SQLException {
		return new CLOBWriter(getConnection(),true,tableName,lobColumnName,pk);
	}
	public BLOBInputStream getBLOBInputStream(final String tableName,final String lobColumnName,final Map pk) throws SQLException {
		return new BLOBInputStream(getConnection(),true,tableName,lobColumnName,pk);
	}
	public BLOBOutputStream getBLOBOutputStream(final String tableName,final String lobColumnName,final Map pk) throws SQLException {
		return new BLOBOutputStream(getConnection(),true,tableName,lobColumnName,pk);
	}
	/**
	 * Carga el contenido de un CLOB
	 * @param tableName tabla
	 * @param lobColumnName columna del CLOB
	 * @param pk clave primaria (columna, valor)
	 * @return el texto, o null si la fila no existe o el CLOB es nulo
	 * @throws SQLException
	 */
	public String loadCLOB(final String tableName,final String lobColumnName,final Map pk) throws SQLException {
		// The nth ? comes from the nth key of pk.keySet() and is bound to the nth entry of
		// pk.values(), so pk must not change in between.
		List rows = executeQuery(LOBHelpper.composeSelectSQL(tableName,lobColumnName,pk),new ArrayList(pk.values()));
		// The select returns only the LOB column, so the first value of the first row is the text;
		// extra rows are ignored.
		return rows.isEmpty() ? null : (String)((Map)rows.get(0)).values().iterator().next();
	}
	/**
	 * Sustituye el contenido de un CLOB
	 * @param tableName tabla
	 * @param lobColumnName columna del CLOB
	 * @param pk clave primaria (columna, valor)
	 * @param text el nuevo texto
	 * @throws SQLException
	 */
	public void updateCLOB(final String tableName,final String lobColumnName,final Map pk,final String text) throws SQLException {
		StringBuffer sql = new StringBuffer("UPDATE ").append(tableName).append(" SET ").append(lobColumnName).append("=?")
									.append(LOBHelpper.composeWhere(pk));
		Connection conx = getConnection();
		try {
			PreparedStatement stmt = conx.prepareStatement(sql.toString());
			// The text is sent as a character stream of text.length() chars; text must not be
			// null.
			stmt.setCharacterStream(1,new StringReader(text),text.length());
			// The LOB takes parameter 1, so key values start at 2; e.g. a two-column key binds
			// parameters 2 and 3.
			int i = 2;
			for (Iterator it = pk.values().iterator(); it.hasNext(); i++) {
				// Key values are cast to String, so a non-String key value throws
				// ClassCastException.
				stmt.setString(i,(String)it.next());
			}
			// Zero rows updated means the key matched nothing; the exception is thrown before any
			// commit.
			if (stmt.executeUpdate() == 0) throw new SQLException("No se ha encontrado la fila que contiene el CLOB. Es correcta la clave primaria suministrada?");
			stmt.close();
			if (!conx.getAutoCommit() && !_isServerDataSource()) conx.commit();
		} finally {
			BDConnectionHelpper.closeConnection(conx);
		}
	}
	///////////////////////////////////////////////////////////////////////
	//  HELPER PRIVADOS
	///////////////////////////////////////////////////////////////////////
	/**
	 * Las conexiones de un DataSource del servidor (jndiName) estan en la transaccion del contenedor, que hace el commit
	 */
	private boolean _isServerDataSource() {
		return XMLProperties.get(_appCode,"database/connection[@oid='" + _conxOid + "']/jndiName") != null;
	}
	/**
	 * Prepara el statement y asigna los parametros en orden a partir del 1
	 */
	private static PreparedStatement _prepare(final Connection conx,final String sql,final List params) throws SQLException {
		// Values are bound with setObject in list order starting at 1, so the driver picks the SQL
		// type from each Java type; a null list binds nothing.
		PreparedStatement stmt = conx.prepareStatement(sql);
		if (params != null) {
			int i = 1;
			for (Iterator it = params.iterator(); it.hasNext(); i++) {
				stmt.setObject(i,it.next());
			}
		}
		return stmt;
	}
}

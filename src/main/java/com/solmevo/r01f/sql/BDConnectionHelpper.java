package com.solmevo.r01f.sql;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Utilidades para el manejo de las conexiones a BD
 */
public class BDConnectionHelpper {

	public BDConnectionHelpper() {
	}
	/**
	 * Cierra la conexion (si no es nula ni esta ya cerrada)
	 * @param conx la conexion
	 * @throws SQLException
	 */
	public static void closeConnection(final Connection conx) throws SQLException {
		// Can be called from a finally block with a null or already closed connection; both cases
		// do nothing.
		if (conx != null && !conx.isClosed()) conx.close();
	}
}

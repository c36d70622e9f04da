package com.solmevo.r01f.sql;

import com.solmevo.r01f.xmlproperties.XMLProperties;

import java.sql.Blob;
import java.sql.Clob;
import java.sql.SQLException;
import java.sql.Wrapper;
import java.util.Iterator;
import java.util.Map;

import oracle.sql.BLOB;
import oracle.sql.CLOB;

/**
 * Utilidades para el manejo de LOBs (CLOBs y BLOBs de Oracle)
 */
public class LOBHelpper {
	/**
	 * Si se usan los LOBs envueltos por el driver del servidor (WebLogic) hay que desenvolverlos
	 * para obtener el LOB de Oracle
	 */
	private static final boolean isWeblogic = XMLProperties.getBoolean("r01f","database/useWeblogicLOBS");

	/**
	 * Compone la select del LOB: SELECT lobColumnName FROM tableName WHERE pk1=? AND pk2=? ...
	 * (un ? por cada entrada de la clave primaria en el orden en que se recorre el Map)
	 * @param tableName tabla
	 * @param lobColumnName columna del LOB
	 * @param pk clave primaria (columna, valor)
	 * @return la sql
	 */
	public static String composeSelectSQL(final String tableName,final String lobColumnName,final Map pk) {
		// Only the LOB column is selected, which loadCLOB relies on when it takes the first value
		// of the row.
		return new StringBuffer("SELECT ").append(lobColumnName).append(" FROM ").append(tableName)
										  .append(composeWhere(pk)).toString();
	}
	/**
	 * Compone la clausula where de la clave primaria: " WHERE pk1=? AND pk2=? ..."
	 * @param pk clave primaria (columna, valor)
	 * @return la clausula where
	 */
	public static String composeWhere(final Map pk) {
		// The key needs at least one entry, otherwise the clause ends at " WHERE "; e.g. keys ID
		// and LANG give " WHERE ID=? AND LANG=?".
		StringBuffer sb = new StringBuffer(" WHERE ");
		for (Iterator it = pk.keySet().iterator(); it.hasNext(); ) {
			sb.append(it.next()).append("=?");
			if (it.hasNext()) sb.append(" AND ");
		}
		return sb.toString();
	}
	/**
	 * Obtiene el BLOB de Oracle a partir de un Blob JDBC
	 * @param blob el blob
	 * @return el BLOB de oracle (null si el blob es null)
	 * @throws SQLException si el blob no es un BLOB de Oracle
	 */
	public static BLOB castBlob(final Blob blob) throws SQLException {
		if (blob == null) return null;
		// The flag is read once when the class loads; without it a direct cast is used, which
		// throws ClassCastException rather than SQLException for a non-Oracle blob.
		return isWeblogic ? ((Wrapper)blob).unwrap(BLOB.class) : (BLOB)blob;
	}
	/**
	 * Obtiene el CLOB de Oracle a partir de un Clob JDBC
	 * @param clob el clob
	 * @return el CLOB de oracle (null si el clob es null)
	 * @throws SQLException si el clob no es un CLOB de Oracle
	 */
	public static CLOB castClob(final Clob clob) throws SQLException {
		if (clob == null) return null;
		return isWeblogic ? ((Wrapper)clob).unwrap(CLOB.class) : (CLOB)clob;
	}
}

package com.solmevo.r01f.sql;

import java.io.IOException;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.Map;

import oracle.sql.BLOB;

/**
 * Clase de Handling de BLOB's que sirve como OutputStream para un BLOB
 * 
 */
public class BLOBOutputStream
	 extends OutputStream {
	
	/**
	 * Connection used for the locked select; committed and closed in close() only when
	 * _endConnection is true.
	 */
	Connection _conx = null;
	boolean _endConnection = true;
	String _tableName = null;
	String _lobColumnName = null;
	/**
	 * Primary key column values, bound as strings in map iteration order to match the placeholders
	 * of composeSelectSQL.
	 */
	Map/*<colName,colValue>*/ _pk = null;	
	
	private Statement _stmtBlock		= null;
	private ResultSet _rsBlock			= null;
	private BLOB      _blob				= null;	
	private OutputStream _blobOutputStream = null;
	/**
	 * Count of bytes written, used as the length for DBMS_LOB.TRIM when closing.
	 */
	private long	 _blobSize = 0;
	/**
	 * Constructor
	 * @param conx la conexion a BD
	 * @param tableName nombre de la tabla donde se encuentra el BLOB
	 * @param lobColumnName nombre de la columna del BLOB
	 * @param pk
	 * @throws SQLException si no puede obtenerse el BLOB
	 */
    BLOBOutputStream(final Connection conx,final boolean endConnection,final String tableName,final String lobColumnName,final Map pk)
    		  throws SQLException {
    	// [1] - Inicializar variables de instancia
    	_conx = conx;
    	_endConnection = endConnection;
    	_tableName = tableName;
    	_lobColumnName = lobColumnName;
       	_pk = pk;

       	// [2] - Obtener el outputStream desde el BLOB
       	try {
       		_blobOutputStream = _obtainBLOBOutputStream();
       	} catch(SQLException sqlEx) {
       		try {
       			if (_rsBlock != null) _rsBlock.close();
       			if (_stmtBlock != null) _stmtBlock.close();
       			if (_endConnection && _conx != null) {
       				_conx.rollback();
       				BDConnectionHelpper.closeConnection(_conx);
       			}
       		} catch(SQLException ignored) {
       			// se propaga la excepcion original
       		}
       		throw sqlEx;
       	}
    } 
    ///////////////////////////////////
    // 	FINALIZER
    //////////////////////////////////
	/**
	 * Si el usuario no llama a close, cerrar la conexion y sus recursos cuando se
	 * elimine el objeto del heap
	 * @see java.lang.Object#finalize()
	 */
	public void finalize() {
		// Only reached if close() was never called; because close() throws once already closed,
		// this also swallows that case.
		try {
			this.close();
		} catch(Exception ex) {
			// do nothing...
		}	    
	}
    ////////////////////////////////////////////////////////////////////////////////////////////
    //  IMPLEMENTACION DE METODOS DE OutputStream
    //		- delegacion en una instancia de {@link BLOB#getBinaryOutputStream()}
    ////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * @param b
	 * @see java.io.OutputStream#write(int)
	 */
	public void write(int b) throws IOException {
		if (_blobOutputStream == null) throw new IOException("No se puede escribir ya que el blob o el outputStream son nulos");

		_blobOutputStream.write(b);
		// Every write path must add to _blobSize, or the trim on close cuts off data.
		_blobSize ++;
	}

	/**
	 * @param b
	 * @param off
	 * @param len
	 * @see java.io.OutputStream#write(byte[], int, int)
	 */
	public void write(byte[] b, int off, int len) throws IOException {
		if (_blobOutputStream == null) throw new IOException("No se puede escribir ya que el blob o el outputStream son nulos");

		_blobOutputStream.write(b,off,len);
		// Adds len, not b.length, so a write of 5 bytes at offset 2 of a 100-byte array counts 5.
		_blobSize += len;
	}

	/**
	 * @param b
	 * @see java.io.OutputStream#write(byte[])
	 */
	public void write(byte[] b) throws IOException {
		if (_blobOutputStream == null) throw new IOException("No se puede escribir ya que el blob o el outputStream son nulos");

		_blobOutputStream.write(b);
		_blobSize += b.length;
	}

	/**
	 * @see java.io.OutputStream#flush()
	 */
	public void flush() throws IOException {
		if (_blobOutputStream == null) throw new IOException("No se puede escribir ya que el blob o el outputStream son nulos");
		
		_blobOutputStream.flush();
	}

	/**
	 * @see java.io.OutputStream#close()
	 */
	public void close() throws IOException {
		// Unlike the input stream, a second close throws here rather than doing nothing.
		if (_blobOutputStream == null) throw new IOException("No se puede escribir ya que el blob o el outputStream son nulos");
		
		boolean completed = false;
		try { 
			// [-] - Comprimir el BLOB y cerrar el outputStream
			_blobOutputStream.flush();
			// The stream must be closed before trimming so that all bytes are in the BLOB and
			// beyond the old length nothing stays.
			_blobOutputStream.close();
			_blobOutputStream = null;

			// Truncar el BLOB al tamaño escrito
			_truncateBLOB();
			completed = true;
		} catch(SQLException sqlEx) {
			throw new IOException("Error SQL al cerrar el BLOB: No se ha podido comprimir...\n" + sqlEx.toString());
		} finally {			
			// [-] - Cerrar todos los recursos
			try {
				// Cleanup runs even if the trim fails, so the row lock is always released on an
				// owned connection.
				if (_blob != null) {
					if (_blob.isOpen()) _blob.close();
					_blob = null;
				}
				if (_stmtBlock != null) {
					_stmtBlock.close();
					_stmtBlock = null;

					if (_rsBlock != null)  {
						_rsBlock.close();
						_rsBlock = null;
					}
				}
				// Realizar el commit y cerrar la conexion a la BD?
				if (_endConnection && _conx != null) {
					// Commit ends the transaction opened with autoCommit off; without it the
					// written data and FOR UPDATE lock would stay pending.
					if (completed) {
						_conx.commit();
					} else {
						_conx.rollback();
					}
					BDConnectionHelpper.closeConnection(_conx);
					_conx = null;
				}
			} catch(SQLException sqlEx) {
				throw new IOException("Error SQL cerrar el BLOB: No se ha cerrar algun recurso...\n" + sqlEx.toString());
			}
		}
	}
    ////////////////////////////////////////////////////////////////////////////////////////////
    //  HELPER PRIVADOS
    ////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Obtiene un outputStream para el BLOB
     * @return el outputStream
     * @throws SQLException
     */
    OutputStream _obtainBLOBOutputStream() throws SQLException {
		// [1] - Desactivar el autoCommit
		_conx.setAutoCommit(false);

		// [2] - Obtener el BLOB, incluyendo llamada al "select ... for update"
		String sqlBlock = LOBHelpper.composeSelectSQL(_tableName,_lobColumnName,_pk) + " FOR UPDATE";
		
		// [3] - Preparar el statement con los valores de la clave primaria
		PreparedStatement stmtBlock = _conx.prepareStatement(sqlBlock);
		_stmtBlock = stmtBlock;
		int i = 1;
		// Parameter indexes start at 1 and follow the map's iteration order.
		for (Iterator it = _pk.values().iterator(); it.hasNext(); i++) {
			stmtBlock.setString(i,(String)it.next());
		}
		
		// [4] - Ejecutar el cursor
		stmtBlock.execute();
		
		// [5] - Obtener el outputStream para escribir
		_rsBlock = _stmtBlock.getResultSet();
		// The FOR UPDATE select locks the row until commit; only the first matching row is
		// written.
		if (_rsBlock.next()) {
			_blob = LOBHelpper.castBlob(_rsBlock.getBlob(_lobColumnName));
			// A null column has no LOB locator, so the row must be set to EMPTY_BLOB() first.
			if (_blob == null) throw new SQLException("No se ha podido obtener un BLOB de la columna '" + _lobColumnName + "' de la tabla '" + _tableName + "'. "
					   				  +  "Probablemente antes hay que inicializar el BLOB con un EMPTY_BLOB()");			
			return _blob.getBinaryOutputStream();
		} else {
			throw new SQLException("No se ha encontrado la fila que contiene el CLOB. Es correcta la clave primaria suministrada?");
		}
	}

    /**
     * Trunca el BLOB al numero de bytes escritos mediante DBMS_LOB.TRIM
     * @throws SQLException
     */
    void _truncateBLOB() 
    	throws SQLException {
    	PreparedStatement stmtTrim = null;
    	
    	try {
			// Keeps only the first _blobSize bytes, so writing 10 bytes over an older 50-byte
			// value leaves exactly 10.
			stmtTrim = _conx.prepareCall("BEGIN DBMS_LOB.TRIM(?," + _blobSize + "); END;");
			stmtTrim.setBlob(1,_rsBlock.getBlob(_lobColumnName));
			stmtTrim.execute();
    	} finally {	    		
			if (stmtTrim != null) stmtTrim.close();		    		
			stmtTrim = null;
    	}    	
	}
}

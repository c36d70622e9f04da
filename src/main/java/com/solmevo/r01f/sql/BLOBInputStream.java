package com.solmevo.r01f.sql;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Map;

import oracle.sql.BLOB;

/**
 * Clase de Handling de BLOB's que sirve de InputStream para un BLOB
 * 
 */
public class BLOBInputStream
    extends InputStream {;
	
	/**
	 * Connection used for the select; it is closed in close() only when _endConnection is true,
	 * otherwise the caller keeps ownership of it.
	 */
	Connection _conx = null;
	boolean _endConnection = true;
	String _tableName = null;
	String _lobColumnName = null;
	/**
	 * Primary key column values, bound in iteration order as strings; composeSelectSQL must emit
	 * the placeholders in the same order as this map iterates.
	 */
	Map/*<colName,colValue>*/ _pk = null;	
	
	/**
	 * Statement and result set stay open for the whole life of the stream, because the BLOB stream
	 * reads through them until close().
	 */
	PreparedStatement _stmtRead = null;
	ResultSet _rsRead = null;
	BLOB _blob = null;
	private InputStream _blobInputStream = null;	
	
	/**
	 * Constructor
	 * @param conx la conexion a BD
	 * @param tableName
	 * @param lobColumnName
	 * @throws SQLException
	 */
    BLOBInputStream(final Connection conx,final boolean endConnection,final String tableName,final String lobColumnName,final Map pk)
    		throws SQLException {
    	// [1] - Inicializar variables de instancia
    	_conx = conx;
    	_endConnection = endConnection;
    	_tableName = tableName;
    	_lobColumnName = lobColumnName;
       	_pk = pk;
    	
       	// [2] - Obtener el inputStream desde el BLOB
       	try {
       		_blobInputStream = _obtainBLOBInputStream();
       	} catch(SQLException sqlEx) {
       		try {
       			this.close();
       		} catch(IOException ioEx) {
       			// do nothing...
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
		// Runs only if the object is collected without close(); errors are swallowed since nothing
		// can handle them here.
		try {
			this.close();
		} catch(Exception ex) {
			// do nothing...
		}	    
	}
    /////////////////////////////////////////////////////////////////////////////////
    //  IMPLEMENTACION DE METODOS DE InputStream
    //		- delegacion en una instancia de {@link BLOB#getBinaryStream()}
    /////////////////////////////////////////////////////////////////////////////////
	/**
	 * @return
	 * @see java.io.InputStream#read()
	 */
	public int read() throws IOException {
		// After close() the inner stream is null, so every read reports end of stream (-1) instead
		// of failing.
		int b = -1;
		if (_blobInputStream != null) {
			b = _blobInputStream.read();
		}
		return b;
	}

	/**
	 * @param b
	 * @param off
	 * @param len
	 * @return
	 * @see java.io.InputStream#read(byte[], int, int)
	 */
	public int read(byte[] b, int off, int len) throws IOException {
		int readed = -1;
		if (_blobInputStream != null) {
			readed = _blobInputStream.read(b,off,len);
		}
		return readed;
	}

	/**
	 * @param b
	 * @return
	 * @see java.io.InputStream#read(byte[])
	 */
	public int read(byte[] b) throws IOException {
		int readed = -1;
		if (_blobInputStream != null) {
			readed = _blobInputStream.read(b);
		}
		return readed;
	}

	/**
	 * @param len
	 * @return
	 * @see java.io.InputStream#skip(long)
	 */
	public long skip(long len) throws IOException {
		// Returns -1 once closed, although InputStream.skip normally returns zero or more.
		long skiped = -1;
		if (_blobInputStream != null) {
			skiped = _blobInputStream.skip(len);
		}
		return skiped;
	}

	/**
	 * @return
	 * @see java.io.InputStream#available()
	 */
	public int available() throws IOException {
		// Zero once closed, so callers see no data pending.
		int available = 0;
		if (_blobInputStream != null) {
			available = _blobInputStream.available();
		}		
		return available;
	}

	/**
	 * @see java.io.InputStream#close()
	 */
	public void close() throws IOException {
		// [1] - Cerrar el blobInputStream
		if (_blobInputStream != null) {
			// Inner stream is closed before the BLOB, result set and statement that back it.
			_blobInputStream.close();
			_blobInputStream = null;
		}
		
		// [2] - Cerrar la conn,el statement, el resultSet y el blob
		try {
			// Resources are released from innermost to outermost: BLOB, result set, statement,
			// connection.
			if (_blob != null) {
				if (_blob.isOpen()) _blob.close();
				_blob = null;
			}
			if (_rsRead != null) {
				_rsRead.close();
				_rsRead = null;
			}
			if (_stmtRead != null) {
				_stmtRead.close();
				_stmtRead = null;
			}
			// The connection is only closed when this stream owns it; with _endConnection false
			// the caller must close it.
			if (_endConnection && _conx != null) {
				BDConnectionHelpper.closeConnection(_conx);
				_conx = null;
			}
		} catch(SQLException sqlEx) {
			// SQLException is wrapped because InputStream.close only declares IOException; fields
			// already nulled stay null, so a second close skips them.
			throw new IOException("Error al cerrar la conexion a BD: "+ sqlEx.toString());
		}
	}
    /////////////////////////////////////////////////////////////////////////////////
    //  HELPER PRIVADOS
    /////////////////////////////////////////////////////////////////////////////////
    /**
     * Obtiene un inputStream desde el BLOB
     * @return el inputStream
     * @throws SQLException
     */
    InputStream _obtainBLOBInputStream() throws SQLException {
		// [1] - Preparar el Statement y el ResultSet
		String sql = LOBHelpper.composeSelectSQL(_tableName,_lobColumnName,_pk);
		
		// Key values are bound as strings starting at parameter 1, one per map entry in iteration
		// order.
		_stmtRead = _conx.prepareStatement(sql);
		int i = 1;
		for (Iterator it = _pk.values().iterator(); it.hasNext(); i++) {
			_stmtRead.setString(i,(String)it.next()); 
		}
	
		// [2] - Obtener el RS y el BLOB para leer		
		_stmtRead.executeQuery();
		_rsRead = _stmtRead.getResultSet();
		// Only the first row is used; a key that matched several rows would silently read the
		// first one.
		if (_rsRead.next()) {
			// 		- Aqui ya puede obtenerse el blobInputStream!
			_blob = LOBHelpper.castBlob(_rsRead.getBlob(_lobColumnName));
			// A null LOB column yields no BLOB, so the row must hold at least an empty BLOB before
			// it can be read.
			if (_blob == null) throw new SQLException("No se ha podido obtener un BLOB de la columna '" + _lobColumnName + "' de la tabla '" + _tableName + "'. "
					   				  +  "Probablemente antes hay que inicializar el BLOB con un EMPTY_BLOB()");
			return _blob.getBinaryStream();
		} else {
			throw new SQLException("No se ha encontrado la fila que contiene el CLOB. Es correcta la clave primaria suministrada?");
		}
	}


	
}

package com.solmevo.r01f.sql;

import java.io.IOException;
import java.io.Reader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Map;

import oracle.sql.CLOB;

/**
 * Clase de Handling de CLOB's que sirve de "Reader" de un CLOB
 * 
 */
public class CLOBReader
	 extends Reader {
	
	/**
	 * Connection used for the select; closed in close() only when _endConnection is true,
	 * otherwise owned by the caller.
	 */
	Connection _conx = null;
	boolean _endConnection = true;
	String _tableName = null;
	String _lobColumnName = null;
	/**
	 * Primary key values, bound as strings in iteration order to match the select's placeholders.
	 */
	Map/*<colName,colValue>*/ _pk = null;	
	
	/**
	 * Statement and result set stay open while the reader is used, since the character stream
	 * depends on them.
	 */
	PreparedStatement _stmtRead = null;
	ResultSet _rsRead = null;
	CLOB _clob = null;
	private Reader _clobReader = null;	
	
	/**
	 * Constructor
	 * @param conx la conexion a BD
	 * @param tableName
	 * @param lobColumnName
	 * @throws SQLException
	 */
    CLOBReader(final Connection conx,final boolean endConnection,final String tableName,final String lobColumnName,final Map pk)
    		throws SQLException {
    	// [1] - Inicializar variables de instancia
    	_conx = conx;
    	_endConnection = endConnection;
    	_tableName = tableName;
    	_lobColumnName = lobColumnName;
       	_pk = pk;
    	
       	// [2] - Obtener el reader desde el CLOB
       	_clobReader = obtainCLOBReader();    	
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
		// Runs only if the reader is collected without close(); errors are ignored.
		try {
			this.close();
		} catch(Exception ex) {
			// do nothing...
		}	    
	}
    ///////////////////////////////////////////////////////////////////////
    //  IMPLEMENTACION DE METODOS DE Reader
    //		- delegacion en una instancia de {@link CLOB#getCharacterStream()}
    ///////////////////////////////////////////////////////////////////////
	/**
	 * @return
	 * @see java.io.Reader#read()
	 */
	public int read() throws IOException {
		// Once closed, reads return -1 as end of stream instead of failing.
		int c = -1;
		if (_clobReader != null) {
			c = _clobReader.read();
		}
		return c;
	}

	/**
	 * @param c
	 * @param off
	 * @param len
	 * @return
	 * @see java.io.Reader#read(char[], int, int)
	 */
	public int read(char[] c, int off, int len) throws IOException {
		int readed = -1;
		if (_clobReader != null) {
			readed = _clobReader.read(c,off,len);
		}
		return readed;
	}

	/**
	 * @param c
	 * @return
	 * @see java.io.Reader#read(char[])
	 */
	public int read(char[] c) throws IOException {
		int readed = -1;
		if (_clobReader != null) {
			readed = _clobReader.read(c);
		}
		return readed;
	}

	/**
	 * @param len
	 * @return
	 * @see java.io.Reader#skip(long)
	 */
	public long skip(long len) throws IOException {
		// Returns -1 once closed, although Reader.skip normally returns zero or more.
		long skiped = -1;
		if (_clobReader != null) {
			skiped = _clobReader.skip(len);
		}
		return skiped;
	}

	/**
	 * @return
	 * @see java.io.Reader#ready()
	 */
	public boolean ready() throws IOException {
		// False once closed.
		boolean ready = false;
		if (_clobReader != null) {
			ready = _clobReader.ready();
		}
		return ready;
	}

	/**
	 * @see java.io.Reader#close()
	 */
	public void close() throws IOException {
		// [1] - Cerrar el clobReader
		if (_clobReader != null) {
			// Inner reader is closed first, then the CLOB, result set, statement and, if owned,
			// the connection.
			_clobReader.close();
			_clobReader = null;
		}
		
		// [2] - Cerrar la conn,el statement, el resultSet y el clob
		try {
			if (_clob != null) {
				if (_clob.isOpen()) _clob.close();
				_clob = null;
			}
			if (_rsRead != null) {
				_rsRead.close();
				_rsRead = null;
			}
			if (_stmtRead != null) {
				_stmtRead.close();
				_stmtRead = null;
			}
			// Connection is closed only when this reader owns it.
			if (_endConnection && _conx != null) {
				BDConnectionHelpper.closeConnection(_conx);
				_conx = null;
			}
		} catch(SQLException sqlEx) {
			// SQLException is wrapped because Reader.close only declares IOException; nulled
			// fields make a repeated close harmless.
			throw new IOException("Error al cerrar la conexion a BD: "+ sqlEx.toString());
		}
	}
    ///////////////////////////////////////////////////////////////////////
    //  HELPER PRIVADOS
    ///////////////////////////////////////////////////////////////////////
    /**
     * Obtiene el reader desde el CLOB
     * @return el reader
     * @throws SQLException
     */
    Reader obtainCLOBReader() throws SQLException {
		// [1] - Preparar el Statement y el ResultSet
		String sql = LOBHelpper.composeSelectSQL(_tableName,_lobColumnName,_pk);
		
		_stmtRead = _conx.prepareStatement(sql);
		int i = 1;
		// Parameter indexes start at 1 and follow the map's iteration order.
		for (Iterator it = _pk.values().iterator(); it.hasNext(); i++) {
			_stmtRead.setString(i,(String)it.next()); 
		}
	
		// [2] - Obtener el RS y el CLOB para leer		
		_stmtRead.executeQuery();
		_rsRead = _stmtRead.getResultSet();
		// Only the first matching row is read.
		if (_rsRead.next()) {
			// 		- Aqui ya puede obtenerse el ClobReader!
			CLOB clob = LOBHelpper.castClob(_rsRead.getClob(1));
			// A null column gives no CLOB; the row must hold at least EMPTY_CLOB().
			if (clob == null) throw new SQLException("No se ha podido obtener un CLOB de la columna '" + _lobColumnName + "' de la tabla '" + _tableName + "'. "
					   				  +  "Probablemente antes hay que inicializar el CLOB con un EMPTY_CLOB()");			
			return clob.getCharacterStream();
		} else {
			throw new SQLException("No se ha encontrado la fila que contiene el CLOB. Es correcta la clave primaria suministrada?");
		}
	}

	
}

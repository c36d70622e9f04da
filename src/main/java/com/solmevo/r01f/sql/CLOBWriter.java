package com.solmevo.r01f.sql;

import java.io.IOException;
import java.io.Writer;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.Map;

import oracle.sql.CLOB;

/**
 * Clase de Handling de CLOB's que sirve como "Writer" para un CLOB 
 * 
 */
public final class CLOBWriter
	 extends Writer {

	/**
	 * Connection used for the locked select; committed and closed in close() only when
	 * _endConnection is true.
	 */
	Connection _conx = null;
	boolean _endConnection = true;
	String _tableName = null;
	String _lobColumnName = null;
	/**
	 * Primary key values, bound as strings in iteration order.
	 */
	Map/*<colName,colValue>*/ _pk = null;	
	
	private Statement _stmtBlock 		= null;
	private ResultSet _rsBlock			= null;
	private CLOB      _clob				= null;	
	private Writer	  _clobWriter		= null;
	/**
	 * Count of characters written, used as the length for DBMS_LOB.TRIM on close.
	 */
	private long	  _clobSize			= 0;	
	/**
	 * Constructor	 
	 * @param conx la conexion a BD
	 * @param tableName nombre de la tabla donde se encuentra el CLOB
	 * @param lobColumnName nombre de la columna del CLOB
	 * @param pk
	 * @throws SQLException si no puede obtenerse el CLOB
	 */
    CLOBWriter(final Connection conx,final boolean endConnection,final String tableName,final String lobColumnName,final Map pk)
    		  throws SQLException {
    	// [1] - Inicializar variables de instancia
    	_conx = conx;
    	_endConnection = endConnection;
    	_tableName = tableName;
    	_lobColumnName = lobColumnName;
       	_pk = pk;

       	// [2] - Obtener el writer desde el CLOB
       	try {
       		_clobWriter = _obtainCLOBWriter();
       	} catch(SQLException sqlEx) {
       		// Liberar los recursos si no se ha podido obtener el writer
       		try { if (_rsBlock != null) _rsBlock.close(); } catch(Exception ex) { /* do nothing */ }
       		_rsBlock = null;
       		try { if (_stmtBlock != null) _stmtBlock.close(); } catch(Exception ex) { /* do nothing */ }
       		_stmtBlock = null;
       		_clob = null;
       		if (_endConnection && _conx != null) {
       			try { _conx.rollback(); } catch(Exception ex) { /* do nothing */ }
       			try { BDConnectionHelpper.closeConnection(_conx); } catch(Exception ex) { /* do nothing */ }
       			_conx = null;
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
		// Only reached if close() was never called; it also swallows the exception close() throws
		// when already closed.
		try {
			this.close();
		} catch(Exception ex) {
			// do nothing...
		}	    
	}
    ///////////////////////////////////////////////////////////////////////
    //  IMPLEMENTACION DE METODOS DE Writer
    //		- delegacion en una instancia de {@link CLOB#getCharacterOutputStream()}
    ///////////////////////////////////////////////////////////////////////
	/**
	 * @param c
	 * @see java.io.Writer#write(int)
	 */
	public void write(int c) throws IOException {
		if (_clobWriter == null) throw new IOException("No se puede escribir ya que el clob o el writer son nulos");
		
		_clobWriter.write(c);
		// Every write overload must add to _clobSize, or the trim on close cuts off text.
		_clobSize ++;
	}

	/**
	 * @param c
	 * @param off
	 * @param len
	 * @see java.io.Writer#write(char[], int, int)
	 */
	public void write(char[] c, int off, int len) throws IOException {
		if (_clobWriter == null) throw new IOException("No se puede escribir ya que el clob o el writer son nulos");
		
		_clobWriter.write(c,off,len);
		// Adds len, so 3 chars at offset 4 count 3 regardless of the array size.
		_clobSize += len;
	}

	/**
	 * @param c
	 * @see java.io.Writer#write(char[])
	 */
	public void write(char[] c) throws IOException {
		if (_clobWriter == null) throw new IOException("No se puede escribir ya que el clob o el writer son nulos");
		
		_clobWriter.write(c);
		_clobSize += c.length;
	}

	/**
	 * @param str
	 * @param off
	 * @param len
	 * @throws IOException
	 * @see java.io.Writer#write(java.lang.String, int, int)
	 */
	public void write(String str, int off, int len)
		   throws IOException {
		if (_clobWriter == null) throw new IOException("No se puede escribir ya que el clob o el writer son nulos");
		
		_clobWriter.write(str,off,len);
		// Counts len characters of the string, not str.length().
		_clobSize += len;
	}

	/**
	 * @param str
	 * @throws IOException
	 * @see java.io.Writer#write(java.lang.String)
	 */
	public void write(String str) throws IOException {
		if (_clobWriter == null) throw new IOException("No se puede escribir ya que el clob o el writer son nulos");
		
		_clobWriter.write(str);
		// A null str fails in the inner writer before the count is updated.
		_clobSize += str.length();
	}

	/**
	 * @see java.io.Writer#flush()
	 */
	public void flush() throws IOException {
		if (_clobWriter == null) throw new IOException("No se puede escribir ya que el clob o el writer son nulos");
		
		_clobWriter.flush();
	}

	/**
	 * @see java.io.Writer#close()
	 */
	public void close() throws IOException {
		// A second close throws because the writer is already null.
		if (_clobWriter == null) throw new IOException("No se puede cerrar ya que el clob o el writer son nulos");
		
		try { 
			// [-] - Comprimir el CLOB y cerrar el Writer
			_clobWriter.flush();
			// The writer must be closed before trimming so the CLOB holds all written text.
			_clobWriter.close();
			_clobWriter = null;

			// Truncar el CLOB al tamaño escrito
			_truncateCLOB(); 
		} catch(SQLException sqlEx) {
			throw new IOException("Error SQL al cerrar el CLOB: No se ha podido comprimir...\n" + sqlEx.toString());
		} finally {			
			// [-] - Cerrar todos los recursos
			try {
				// Cleanup runs even if the trim fails, so an owned connection is always committed
				// and released.
				if (_clob != null) {
					if (_clob.isOpen()) _clob.close();
					_clob = null;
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
					// Commit ends the transaction opened with autoCommit off and releases the FOR
					// UPDATE row lock.
					_conx.commit();
					BDConnectionHelpper.closeConnection(_conx);
					_conx = null;
				}
			} catch(SQLException sqlEx) {
				throw new IOException("Error SQL cerrar el CLOB: No se ha cerrar algun recurso...\n" + sqlEx.toString());
			}
		}
	}
 
    ///////////////////////////////////////////////////////////////////////
    //  HELPER PRIVADOS
    ///////////////////////////////////////////////////////////////////////
    /**
     * Obtiene un writer para el CLOB
     * Esto debe usarse con "select xxxx for update" !!!
     * @return el writer
     * @throws SQLException
     */
    private Writer _obtainCLOBWriter() throws SQLException {
    	// [1] - Desactivar el autoCommit
		_conx.setAutoCommit(false);   

		// [2] - Obtener el CLOB, incluyendo la llamada al "select for update"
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
		
		// [5] - Obtener el writer
		_rsBlock = _stmtBlock.getResultSet();
		// FOR UPDATE locks the row until commit; only the first matching row is written.
		if (_rsBlock.next()) {
			_clob = LOBHelpper.castClob(_rsBlock.getClob(_lobColumnName));
			// A null column has no locator; the row must be set to EMPTY_CLOB() first.
			if (_clob == null) throw new SQLException("No se ha podido obtener un CLOB de la columna '" + _lobColumnName + "' de la tabla '" + _tableName + "'. "
					   				  +  "Probablemente antes hay que inicializar el CLOB con un EMPTY_CLOB()");
		
			return _clob.getCharacterOutputStream();
		} else {
			throw new SQLException("No se ha encontrado la fila que contiene el CLOB. Es correcta la clave primaria suministrada?");
		}
	}

    /**
     * Trunca el CLOB al numero de caracteres escritos mediante DBMS_LOB.TRIM
     * @throws SQLException
     */
    void _truncateCLOB() 
    	throws SQLException {
    	PreparedStatement stmtTrim = null;
    	
    	try {
    		// Keeps the first _clobSize characters, so writing 10 chars over an older 40-char
    		// value leaves 10.
    		stmtTrim = _conx.prepareCall("BEGIN DBMS_LOB.TRIM(?," + _clobSize + "); END;");
    		stmtTrim.setClob(1,_rsBlock.getClob(_lobColumnName));
    		stmtTrim.execute();
    	} finally {	    		
    		if (stmtTrim != null) stmtTrim.close();		    		
    		stmtTrim = null;
    	}
	}	
}

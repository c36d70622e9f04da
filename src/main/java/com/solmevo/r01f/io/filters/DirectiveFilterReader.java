package com.solmevo.r01f.io.filters;

import com.solmevo.r01f.log.R01FLog;

import java.io.BufferedReader;
import java.io.FilterReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Reader that hands each complete directive, from a beginning delimiter to its ending delimiter,
 * to a listener and emits the listener's output in its place.
 */
public class DirectiveFilterReader
	 extends FilterReader {
	// Las directivas, cada una de ellas implementa el interfaz DirectiveListener y
	// habra tantas directivas como:
	//  _beginningDelimiters[n] != null 
	// 					&&
	//  _endingDelimiters[n] != null
	private List _directiveListeners = null;
	private String[] _beginningDelimiters = null;
	private String[] _endingDelimiters = null;
	
	/**
	 * One character per listener, in registration order, so an index here is also an index into
	 * the delimiter arrays and the listener list.
	 */
	private String _beginningDelimitersFirstLetters = "";
	
	/**
	 * Lookahead limit for mark(): a directive longer than this passes through as plain text.
	 */
	private int _maxDirectiveLength = 255;
	
	/**
	 * Count of characters passed through unchanged; directive text and listener output are not
	 * counted.
	 */
	private long _index = 0;
	
	/**
	 * Pending listener output, drained before any further input is read.
	 */
	private char[] _lastDirectiveOutput = null;
	private int _lastDirectiveOutputIndex = -1;
	
	// indice de la directiva que se esta procesando (-1 si ninguna);
	// _endingDelimiterMatches cuenta los caracteres del delimitador
	// de fin de directiva ya encontrados
	private int _currDirectiveIndex = -1;
	private int _endingDelimiterMatches = 0;
	
	private StringBuffer _directiveText = null;
	/**
	 * Wraps the input in a BufferedReader because matching depends on mark() and reset().
	 */
	public DirectiveFilterReader(final Reader newIn) {
		super(new BufferedReader(newIn));
	}
	
	public DirectiveFilterReader(final Reader newIn, int bufferSize) {
		super(new BufferedReader(newIn, bufferSize));
	}
	
	public DirectiveFilterReader(final Reader newIn, int bufferSize, int newMaxDirectiveLength) {
		super(new BufferedReader(newIn, bufferSize));
		
		this._maxDirectiveLength = newMaxDirectiveLength;
	}
	
	
	/**
	 * A null delimiter is not stored while the listener still is, which shifts the pairing between
	 * listeners and delimiters; beginningDelimiter must also be non-empty for charAt(0).
	 */
	public void addListener(DirectiveListener listener, String beginningDelimiter, String endingDelimiter) {
		if (_directiveListeners == null)
			_directiveListeners = new ArrayList();
		_directiveListeners.add(listener);
		
		this._beginningDelimiters = _insertStringInArray(this._beginningDelimiters,beginningDelimiter);
		this._endingDelimiters = _insertStringInArray(this._endingDelimiters,endingDelimiter);
		
		this._beginningDelimitersFirstLetters = new StringBuffer().append(this._beginningDelimitersFirstLetters).append(beginningDelimiter.charAt(0)).toString();
	}

	/**
	 * Fills the array one character at a time through read(), so directive replacement applies
	 * here too.
	 */
	public int read(char cbuf[],
					int off,
					int len) throws IOException {
	
		int temp,
		    numRead = 0;
		// Stops early at end of stream and returns only the count actually copied.
		for (int i = off; i < off + len; i++) {
			temp = this.read();
			if (temp == -1) break;
			cbuf[i] = (char)temp;
			numRead++;
		}
		// Fin del stream: no se ha podido leer ningun caracter
		if (numRead == 0 && len > 0) return -1;
		return numRead;
	}

	
	public int read() throws IOException {
		/* ---------------------------- */
		if (this._lastDirectiveOutput != null 
					&& 
			 this._lastDirectiveOutputIndex >= 0) {
			// Output is drained one character per call; the buffer is cleared after the last
			// character so the next call reads input again.
			char c = this._lastDirectiveOutput[this._lastDirectiveOutputIndex++];
			if (_lastDirectiveOutputIndex == _lastDirectiveOutput.length) {
				_lastDirectiveOutput = null;
				_lastDirectiveOutputIndex = -1;
			}
			return c;		
		}
		
		/* ---------------------------- */		
		// Si NO se ha encontrado nada que encaje con un delimitador
		// de inicio de directiva
		if (_currDirectiveIndex < 0) {			
			// Se establece una marca de espacio _maxDirectiveLength
			this.in.mark(this._maxDirectiveLength);
			
			// Prueba esta maxima cantidad de caracteres para ver si encuentra
			// un delimitador de inicio de directiva.
			_currDirectiveIndex = this._beginningDelimitersFirstLetters.indexOf(this.in.read(),0);
			if (_currDirectiveIndex >= 0) {
				boolean tryNextDirective;
				do {
					tryNextDirective = false;
					// Checks the rest of the delimiter; on a mismatch, rewinds and looks for the
					// next listener whose delimiter has the same first letter.
					for (int j=1; j < _beginningDelimiters[_currDirectiveIndex].length(); j++) {
						if (_beginningDelimiters[_currDirectiveIndex].charAt(j) != this.in.read()) {
							this.in.reset();
							tryNextDirective = true;
							_currDirectiveIndex = this._beginningDelimitersFirstLetters.indexOf(this.in.read(),_currDirectiveIndex+1);
							break;
						}
					}
				} while (tryNextDirective && _currDirectiveIndex > 0);
			
			
				// no encaja ningun delimitador de inicio: vuelve a la marca
				if (_currDirectiveIndex < 0)
					this.in.reset();
			} else
				this.in.reset();
			
			if (_currDirectiveIndex >=0) {
				
				// The directive text is collected again from the mark, so it includes the
				// beginning delimiter.
				this._directiveText = new StringBuffer();
			
				this.in.reset();
				boolean endDelimiterFound = false;
				int c = -1;
				do {
					c = this.in.read();
					if (c >= 0) {
						_directiveText.append((char)c);
						// Matches only past position 0, so an ending delimiter at the very start
						// of the text does not count.
						endDelimiterFound = _directiveText.lastIndexOf(_endingDelimiters[_currDirectiveIndex]) > 0;
					}
					// The search stops at the mark's limit, so the reset below stays valid.
				   } while (c >= 0 && !endDelimiterFound && _directiveText.length() < this._maxDirectiveLength);
						
						
				if (endDelimiterFound) {
					// Rewinds and skips exactly the directive, leaving input positioned after the
					// ending delimiter.
					this.in.reset();
					this.in.skip(this._directiveText.length());
					DirectiveListener listener = (DirectiveListener)_directiveListeners.get(_currDirectiveIndex);
					// The index given to the listener is the pass-through count minus one, for
					// example 9 after ten plain characters.
					_lastDirectiveOutput = listener.processDirective(_directiveText.toString(),_index-1);
					if(_lastDirectiveOutput != null && _lastDirectiveOutput.length > 0)
						_lastDirectiveOutputIndex = 0;
					else {
						_lastDirectiveOutputIndex = -1;
						_lastDirectiveOutput = null;
					}
					// Resetting before the recursive call makes the next read start with the
					// listener output, or with the following input if there is none.
					_currDirectiveIndex = -1;
					return this.read();
				} else {
					// Se ha encontrado un comienzo de directiva, pero no su final
					// vuelve a la posicion previa al identificador de directiva
					this.in.reset();
					// Without an ending delimiter, only one character passes through, and the
					// beginning delimiter is tried again at the next position.
					_currDirectiveIndex = -1;
					_index++;
					return this.in.read();
				}
			} else {
				// No se ha identificado un delimitador de inicio de directiva
				// por lo que simplemente devuelve un caracter de los inicialmente leidos
				_index++;
				return this.in.read();				
			}
		} else {
			// Dentro de una directiva
			int c = this.in.read();
			// Counts consecutive matches against the ending delimiter; a mismatch does not reset
			// the count.
			if (_endingDelimiters[_currDirectiveIndex].charAt(this._endingDelimiterMatches)
						 == 
				c) {
				if (_endingDelimiters[_currDirectiveIndex].length() 
						==
					this._endingDelimiterMatches+1) {
					_currDirectiveIndex = -1;
					_endingDelimiterMatches = 0;
				} else
					_endingDelimiterMatches++;
			}
			_index++;
			return c;
		}
	}
	/**
	 * Incerta una cadena al final de un array de cadenas
	 * @param oldArray
	 * @param newStringToInsert
	 * @return el nuevo array (o el original si la cadena es null)
	 */
	private String[] _insertStringInArray(String[] oldArray,
											  String newStringToInsert) {
		String[] newArray = null;
		if (newStringToInsert == null) return oldArray;
		
		// Copia el array anterior en uno con una posicion mas
		if (oldArray != null) {
			newArray = new String[oldArray.length + 1];
			System.arraycopy(oldArray,0,newArray,0,oldArray.length);
		} else
			newArray = new String[1];
		newArray[newArray.length -1] = newStringToInsert;
		return newArray;
	}
	
	/**
	 * Sample run with a single listener for delimiters "<!--#" and "-->".
	 */
	public static void main(String args[]) {
		try {
			TestDirectiveListener listener0 = new TestDirectiveListener();
		    TestDirectiveListener listener1 = new TestDirectiveListener();
		
			StringReader reader = new StringReader("<!--:************************************************************:--><!--: portal.example: Example Administration                     :--><!--: Created by:                                                :--><!--:     Example Software S.A.                                  :--><!--:     Example Street, 1                                      :--><!--:     Example City                                           :--><!--:************************************************************:--><!--:============================================================:--><!--:                     PAGE XML DESCRIPTOR                    :--><!--:============================================================:--><!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\"><html xmlns=\"http://www.w3.org/1999/xhtml\" xml:lang=\"es\"><head>   <!-- Directiva para la previsualizaci\ufffdn de la plantilla, se borrar\ufffd de las p\ufffdginas -->      <!-- Area visual que contiene parametros del head en cada idioma:           title           description         metas         Este VA es OBLIGATORIO!!!! y tiene que estar en la seccion HEAD   -->         <title>portal.example: TestPage</title>        <!-- **** MetaTags **** -->            <META name=\"Publisher\" content=\"Example Software\" />        <!-- **** JavaScript for the PageTags **** -->        <script type='text/javascript'>              var r01gIsAdminPage='false';              var r01gLang='<!--#echo var='LANG'-->';              var r01gPortalCode='r33';              var r01gPageCode='containe';        </script>                                       </head><body>   <h1>(Init) R01HProxyWar Test Page</h1>  <hr />  <!--#include virtual='$APPEXT'-->   <hr />  <h1>(End) R01HProxyWar Test Page</h1></body></html>");
		    DirectiveFilterReader directiveFilterReader = new DirectiveFilterReader(reader);
		
		    directiveFilterReader.addListener(listener0,"<!--#","-->");
	
		    int c = 0;
		    do {
		    	c = directiveFilterReader.read();
		    	// A character with value 0 stops this loop just like end of stream.
		    	if (c > 0) System.out.print((char)c);
		    } while (c > 0);
		    
		    System.out.println("\n\n");
		    for (Iterator it = listener0.directivas.iterator(); it.hasNext(); )
		    	R01FLog.getLogger("r01f.io").finest(new StringBuffer().append("Directiva encontrada>>> ").append(it.next()).toString());
		
		    for (Iterator it = listener1.directivas.iterator(); it.hasNext(); )
		    	R01FLog.getLogger("r01f.io").finest(new StringBuffer().append("Directiva encontrada>>> ").append(it.next()).toString());

		} catch(IOException ioEx) {
			System.out.println(new StringBuffer().append("Exception!!!").append(ioEx).toString());
		}
	}
}

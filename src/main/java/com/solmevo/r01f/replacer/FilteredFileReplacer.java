package com.solmevo.r01f.replacer;

import com.solmevo.r01f.io.filters.DirectiveFilterReader;
import com.solmevo.r01f.io.filters.DirectiveListener;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Map;

/**
 * Clase para hacer el reemplazado de textos a nivel de fichero 
 */
public class FilteredFileReplacer 
  implements DirectiveListener,
  			 FileReplacer {
	///////////////////////////////////////////////////////////////////////////////////////////////
	//	ATTRIBUTES
	///////////////////////////////////////////////////////////////////////////////////////////////
	private String _directiveBeginningDelimiter = null;
	/**
	 * Delimiters that mark a directive in the source text; the text between them is passed to
	 * processDirective.
	 */
	private String _directiveEndingDelimiter = null;
	/**
	 * Set on each doReplace call; if it is still null when a directive is found, processDirective
	 * throws.
	 */
	private CharSequenceReplacer _charReplacer = null;
	private ReplaceEventListener _eventListener = null;
	/**
	 * Holds the context of the most recent doReplace, so one instance should process only one file
	 * at a time.
	 */
	private Map _context = null;
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	//	CONSTRUCTOR's
	///////////////////////////////////////////////////////////////////////////////////////////////
	public FilteredFileReplacer(final String directiveBeginningDelimiter,
								final String directiveEndingDelimiter) {
		_directiveBeginningDelimiter = directiveBeginningDelimiter;
		_directiveEndingDelimiter = directiveEndingDelimiter;
	}
	public FilteredFileReplacer(final String directiveBeginningDelimiter,
								final String directiveEndingDelimiter,
								final ReplaceEventListener eventListener) {
		this(directiveBeginningDelimiter,directiveEndingDelimiter);
		_eventListener = eventListener;
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	//	OVERRIDE's
	///////////////////////////////////////////////////////////////////////////////////////////////
	public char[] processDirective(final String directiveText, 
								   final long index) throws IOException {
		
		if (_charReplacer == null) throw new IOException("La clase de remplazado de texto es nula!!!");
		// The replacer must return a String; any other CharSequence type raises
		// ClassCastException.
		String outDirectiveText = (String)_charReplacer.doReplace(_context,directiveText);
		return outDirectiveText.toCharArray();
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	//	DO FILTER
	///////////////////////////////////////////////////////////////////////////////////////////////
	public void doReplace(final Map context,
						  final String srcFile,
						  final String destFile,
						  final CharSequenceReplacer charReplacer) throws IOException {
		// Objetos readers puros
		FileReader reader = null;						// Fichero de entrada
		DirectiveFilterReader fileFilterReader = null;	// Fichero de entrada filtrado
		Writer os = null;								// Fichero de salida
		
		try {
			// Acumulador de informacion del contexto de proceso
			_context = context;
			
			// Disparar evento: ha empezado a trabajar con el fichero
			if (_eventListener != null) _eventListener.beforeFileReplace(_context,srcFile);
			
			
			//Abrir el fichero fuente y el filtro que proporciona las directivas de reemplazado
			_charReplacer = charReplacer;
			// FileReader and FileWriter use the platform default charset, for reading and for output.
			reader = new FileReader(srcFile);
			if (reader == null) throw new IOException("No se ha podido abrir el fichero origen!!!\r\n");
			fileFilterReader = new DirectiveFilterReader(reader);
			fileFilterReader.addListener(this,
										 _directiveBeginningDelimiter,_directiveEndingDelimiter);
			
			// Abrir el fichero destino
			os = new FileWriter(new File(destFile));
			if (os == null) throw new IOException("No se ha podido abrir el fichero destino!!!\r\n");
			
			//Realizar el tratamiento
			int c = 0;
			// Stops at the first value of 0 or less, so both end of stream (-1) and a NUL
			// character end the copy.
			do {
				c = fileFilterReader.read();				// Se lee del reader de entrada
				if (c>0) os.write(c);						// Se escribe en el fichero destino
			} while (c > 0);
			
			// Disparar evento: ha terminado de trabajar sobre el fichero
			if (_eventListener != null) _eventListener.fileReplaced(_context,srcFile);
		} finally {
			// Cerrar ficheros
			if (fileFilterReader != null) fileFilterReader.close();
			// Both the filter and the reader it wraps are closed.
			if (reader != null) reader.close();
			// Flushing happens in finally, so a partial output file stays on disk if reading
			// fails.
			if (os != null) {
				os.flush();
				os.close();
			}
		}
	}
	
}

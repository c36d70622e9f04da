package com.solmevo.r01f.replacer;

import com.solmevo.r01f.log.SimpleLogger;

import java.util.Map;

/**
 * Escuchador de eventos del replacer de textos
 */
public class ReplaceEventLogger 
  implements ReplaceEventListener {
	/** 
	 * Log
	 */
	private SimpleLogger _logger = null;

	/**
	 * Constructor vac?o
	 */
	public ReplaceEventLogger() {
		// Default Constructor
	}
	/**
	 * Carga el objeto logger
	 * @param logger el objeto logger
	 */
	public ReplaceEventLogger(final SimpleLogger logger) {
		// With no logger, every event message goes to standard output.
		_logger = logger;
	}
	
	/**
	 * Evento que se dispara antes de realizar el cambio de nombre de un objeto durante el replacer de textos
	 * @param context objeto contexto de ejecuci?n
	 * @param originalCharSequence el CharSequence original
	 */
	public void beforeCharReplace(Map context,
								  final String originalCharSequence) {
		// do nothing
	}

	/**
	 * Evento que se dispara una vez realizado el cambio de nombre de un objeto durante el replacer de textos
	 * @param context objeto contexto de ejecuci?n
	 * @param originalCharSequence el CharSequence original
	 * @param replacedText la CharSequence sustituida
	 */
	public void charReplaced(Map context,
							 final String originalCharSequence,
							 final String replacedText) {
		// Nothing is logged if either text is null.
		if (originalCharSequence == null || replacedText == null) return;
		
		String msg = "\tFrom: " + originalCharSequence + " - To: " + replacedText;
		
		// El logger
		if (_logger != null) _logger.writeln(msg);
		else System.out.println(msg);
	}
	
	/**
	 * Evento que se dispara antes de procesar un fichero durante el replacer de textos
	 * @param context objeto contexto de ejecuci?n
	 * @param fileName nombre del fichero
	 */
	public void beforeFileReplace(Map context,
			  					  final String fileName) {
		// Unlike charReplaced, a null file name is logged as the text "null".
		String msg = "\t:::::File: " + fileName;
		
		// El logger
		if (_logger != null) _logger.writeln(msg);
		else System.out.println(msg);
	}	

	/**
	 * Evento que se dispara despu?s de procesar un fichero durante el replacer de textos
	 * @param context objeto contexto de ejecuci?n
	 * @param fileName nombre del fichero
	 */
	public void fileReplaced(Map context,
  			  				 final String fileName) {
		String msg = "\t:::::END File: " + fileName;
		
		// El logger
		if (_logger != null) _logger.writeln(msg);
		else System.out.println(msg);
	}

	/**
	 * Evento que se dispara cuando se empieza a procesar un nuevo directorio durante el replacer de textos
	 * @param context objeto contexto de ejecuci?n
	 * @param dirName el nombre del directorio
	 */
	public void directoryEntering(Map context,
								  final String dirName) {
		String msg = ">>>>>>> Entering directory: " + dirName;
		
		// El logger
		if (_logger != null) _logger.writeln(msg);
		else System.out.println(msg);
	}
	
	/**
	 * Evento que se dispara cuando se termina de procesar un directorio durante el replacer de textos
	 * @param context objeto contexto de ejecuci?n
	 * @param dirName el nombre del directorio
	 */
	public void directoryExiting(Map context,
								 final String dirName) {
		String msg = "<<<<<<< Exiting directory:" + dirName;
		
		// El logger
		if (_logger != null) _logger.writeln(msg);
		else System.out.println(msg);
	}

	/**
	 * Evento gen?rico: mensaje informativo
	 * @param context objeto contexto de ejecuci?n
	 * @param eventText el mensaje informativo
	 */
	public void generalEvent(Map context,
						     final String eventText) {
		// Only a null message is skipped; an empty one is still written.
		if (eventText == null) return;
		
		// El logger
		if (_logger != null) _logger.writeln(eventText);
		else System.out.println(eventText);
	}
}

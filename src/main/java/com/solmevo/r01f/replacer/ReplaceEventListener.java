package com.solmevo.r01f.replacer;

import java.util.Map;

/**
 * Interfaz de cara a un listener que recibe eventos relativos al replacer de textos (CharSequenceReplacer)
 */
public interface ReplaceEventListener {
		
	/**
	 * Evento que se dispara antes de realizar el cambio de nombre de un objeto durante el replacer de textos
	 * @param context objeto contexto de ejecuci?n
	 * @param originalText el texto buscado (real, en algún fichero, en un CharSequence, etc)
	 */
	public void beforeCharReplace(Map context,
								  String originalText);
	
	
	/**
	 * Evento que se dispara una vez realizado el cambio de nombre de un objeto durante el replacer de textos
	 * @param context objeto contexto de ejecuci?n
	 * @param originalText el texto buscado (real, en algún fichero, en un CharSequence, etc)
	 * @param replacedText el texto por el que se ha sustituido
	 */
	public void charReplaced(Map context,
						   String originalText,
						   String replacedText);

	
	/**
	 * Evento que se dispara antes de procesar un fichero durante el replacer de textos
	 * @param context objeto contexto de ejecuci?n
	 * @param fileName nombre del fichero
	 */
	public void beforeFileReplace(Map context,
								  String fileName);
	
	/**
	 * Evento que se dispara despu?s de procesar un fichero durante el replacer de textos
	 * @param context objeto contexto de ejecuci?n
	 * @param fileName nombre del fichero
	 */
	public void fileReplaced(Map context,
						   String fileName);
	
	/**
	 * Evento que se dispara cuando se entra en un nuevo directorio durante el recorrido del "?rbol" de directorios
	 * @param context objeto contexto de ejecuci?n
	 * @param dirName el nombre del directorio
	 */
	public void directoryEntering(Map context,
								  String dirName);
	
	/**
	 * Evento que se dispara cuando se sale de un directorio durante el recorrido del "?rbol" de directorios
	 * @param context objeto contexto de ejecuci?n
	 * @param dirName el nombre del directorio
	 */
	public void directoryExiting(Map context,
								 String dirName);
	
	/**
	 * Evento gen?rico: mensaje informativo
	 * @param context objeto contexto de ejecuci?n
	 * @param eventText el mensaje informativo
	 */
	public void generalEvent(Map context,
						   String eventText);
	
}

package com.solmevo.r01f.replacer;

import java.util.Map;

/**
 * Interfaz padre de "sustituidores" de "CharSequence"s: textos dentro de un flujo de datos (un fichero, un string, etc)
 * El idea es poder sustituir dichos CharSequences a voluntad
 */
public interface CharSequenceReplacer {
	
	/**
	 * Ejecuta el reemplazado del CharSequence
	 * @param context el contexto del proceso (se puede utilizar para acumular informaci?n)
	 * @param charSeq CharSequence en el flujo de datos
	 * @return el valor con el que se sustituir? el CharSequence
	 */
	public CharSequence doReplace(final Map context,
								  final CharSequence charSeq);
}

package com.solmevo.r01f.replacer;

import com.solmevo.r01f.util.StringUtils;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <code>CharSequenceReplacer</code> basado en una expresi?n regular para buscar el texto que ser? sustituido 
 * (la expresi?n regular debe incluir un grupo donde se identifique o contenga el texto a reemplazar
 * 
 * <ul>
 *  <li>por ejemplo la expresi?n regular : "(.*)\\..*$" tiene un grupo que identifica el texto antes del ?ltimo punto
 *  <li>Ejemplo de ficheros:
 *  	<ul>
 *  		<li> uno.java -> se reemplazar? el "uno"
 *  		<li> dos.bundle.xml -> se reemplazar? el "dos.bundle"
 *  		<li> tres.con.el.estandar.xml -> se reemplazar? el "tres.con.el.estandar"
 *  	</ul>
 *  </li>
 * </ul>
 *  
 * La tabla de traducci?n se construye cargando el mapa desde un fichero con 2 columnas:
 * <pre class='code'>
 *  #cuentas# #accounts#
 *  #contactos# #contacts#
 * </pre>
 * De tal forma que si el "buscado" contiene en el "grupo identificador" un texto que est? en la tabla de traducci?n
 * (la tabla de traducci?n es un Map que encapsula un mapeo buscado-encontrado), el texto hallado es sustituido por el encontrado
 * en la tabla de traducci?n.
 * 
 * Este "reemplazador de CharSequences" intenta acotar el ?mbito de actuaci?n del reemplazado de textos durante el tratamiento de ficheros:
 * en el ejemplo anterior, el string "ThisExampleIsCuenta" hallar?a la palabra "cuenta", pero con esta clase NO se reemplazar?a
 */
public class PatternMatchTableBasedCharReplacer 
	 implements CharSequenceReplacer {
	///////////////////////////////////////////////////////////////////////////////////////////////
	//	ATTRIBUTES
	///////////////////////////////////////////////////////////////////////////////////////////////
	private String _textFinderRegExp = null;		// Expresion regular que identifica el texto buscado/encontrado
	/**
	 * Key is the captured text found in the source and value is what replaces it; a value that is
	 * not a String raises ClassCastException.
	 */
	private Map _translateTable = null;				// Tabla de traducci?n
	private ReplaceEventListener _eventListener = null;
	
	/**
	 * Holds only the context of the most recent call.
	 */
	private Map _context = null;
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	//	CONSTRUCTORES
	///////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Constructor vac?o (para usar como bean)
	 */
	public PatternMatchTableBasedCharReplacer() {
		// Default Constructor
	}
	
	/**
	 * A partir de un mapa previamente generado
	 * @param textFinderRegExp expresi?n que identifica un texto que ser? sustituido
	 * @param translateTable tabla de traducci?n con las subtituciones: <key, value> ==> la clave es el texto en den origen y el valor es el valor por el que se sustituir?
	 * @param eventListener escuchador de eventos
	 */
	public PatternMatchTableBasedCharReplacer(final String textFinderRegExp,
											  final Map translateTable,
											  final ReplaceEventListener eventListener) {
		_textFinderRegExp = textFinderRegExp;
		_translateTable = translateTable;
		_eventListener = eventListener;
	}

	///////////////////////////////////////////////////////////////////////////////////////////////
	//	OVERRIDE's
	///////////////////////////////////////////////////////////////////////////////////////////////		
	public CharSequence doReplace(final Map context,
								  final CharSequence charSeq) {
		// Both the regex and the table must be set, as the default bean constructor leaves them
		// null.
		if (_textFinderRegExp == null) throw new IllegalStateException("La expresion regular para buscar el texto a sustituir es nula!!!");
		if (_translateTable == null) throw new IllegalStateException("La tabla de mapeo de clases es nula!!!");
	
		// Copiar el contexto de proceso
		_context = context;
		
		// Copiar el texto al string de salida
		String outDirectiveText = new String( (String)charSeq );
			
		// Buscar la palabra en la expresi?n regular: buscamos la secuencia de caracteres
		String patternStr = _textFinderRegExp;
		Pattern p = null;
		Matcher m = null;
		// The whole text must match, not just part of it, and the pattern is compiled again on
		// every call.
		p = Pattern.compile(patternStr);
		m = p.matcher(outDirectiveText);
		// Listeners hear about every full match, even when the table has no entry and the text
		// comes back unchanged.
		if (m.matches()) {
			// El evento
			if (_eventListener != null) _eventListener.beforeCharReplace(_context,(String)charSeq);
			
			// Efectivamente la expresi?n regular encaja con el contenido del texto recibido como par?metro
			// ==> Buscar la tabla de traducci?n a ver si le cambiamos el nombre
			if (m.groupCount() == 1) {
				// Buscar el texto hallado en la tabla de traducci?n
				if (_translateTable.get(m.group(1)) != null) {
					// Sustituir la palabra hallada por la buscada
					outDirectiveText = StringUtils.replaceString(outDirectiveText,
																 m.group(1),
																 (String)_translateTable.get(m.group(1)));
				}
			}
			
			// El evento	
			if (_eventListener != null) _eventListener.charReplaced(_context,
																	(String)charSeq,
																	outDirectiveText);
		}
		// When nothing matches, the text is returned as it came in.
		return outDirectiveText;	// El varlor de salida sera el texto devuelto
	}
}

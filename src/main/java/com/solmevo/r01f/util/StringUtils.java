package com.solmevo.r01f.util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Utilidades de manejo de cadenas
 */
public class StringUtils {
	//------------------------------------------------------------------------------
	//------------------------------------------------------------------ VACIO
	/**
	 * Una cadena nula o que solo tiene espacios se considera vacia
	 */
	public static boolean isEmptyString(final String str) {
		return str == null || str.trim().length() == 0;
	}
	public static boolean isEmptyStringBuffer(final StringBuffer sb) {
		return sb == null || isEmptyString(sb.toString());
	}
	//------------------------------------------------------------------------------
	//------------------------------------------------------------------ TRANSFORMACION
	public static String capitalizeFirstLetter(final String str) {
		// Only the first char changes and the rest keeps its case, e.g. "hello World" gives "Hello
		// World".
		if (str == null || str.length() == 0) return str;
		return Character.toUpperCase(str.charAt(0)) + str.substring(1);
	}
	/**
	 * Reemplaza TODAS las apariciones literales (no expresion regular) de find por repl
	 */
	public static String replaceString(final String src,final String find,final String repl) {
		if (src == null || find == null || find.length() == 0) return src;
		// An empty find returns src unchanged, since String.replace would put repl between every
		// char; a null repl deletes the matches.
		return src.replace(find,repl == null ? "" : repl);
	}
	/**
	 * Reemplaza cada caracter de from por la cadena de la misma posicion en to
	 */
	public static String filterChars(final String src,final char[] from,final String[] to) {
		if (src == null) return null;
		StringBuffer sb = new StringBuffer(src.length());
		for (int i = 0; i < src.length(); i++) {
			char c = src.charAt(i);
			int j = 0;
			while (j < from.length && from[j] != c) j++;
			if (j < from.length) {
				sb.append(to[j]);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
	/**
	 * Sustituye las variables delimitadas (ej: $nombre$) por su valor en el mapa.
	 * Las variables que no estan en el mapa se dejan tal cual.
	 */
	public static String replaceVariableValues(final String text,final String delim,final Map vars) {
		return replaceVariableValues(text,delim,vars,false);
	}
	public static String replaceVariableValues(final String text,final char delim,final Map vars) {
		return replaceVariableValues(text,String.valueOf(delim),vars,false);
	}
	/**
	 * @param valuesWithVars si es true, las variables que aparezcan en los valores sustituidos
	 *                       tambien se sustituyen
	 */
	public static String replaceVariableValues(final String text,final String delim,final Map vars,final boolean valuesWithVars) {
		if (text == null || vars == null || delim == null || delim.length() == 0) return text;
		StringBuffer sb = new StringBuffer(text.length());
		int pos = 0;
		int p1;
		// Scanning resumes after the text already copied; e.g. "$a$ costs $5" with a=x gives "x
		// costs $5".
		while ((p1 = text.indexOf(delim,pos)) >= 0) {
			int p2 = text.indexOf(delim,p1 + delim.length());
			// An unmatched opening delimiter ends the scan, and the rest is copied unchanged
			// below.
			if (p2 < 0) break;
			String varName = text.substring(p1 + delim.length(),p2);
			Object value = vars.get(varName);
			if (value != null) {
				sb.append(text,pos,p1);
				String valueStr = value.toString();
				// Nested replacement runs only one level deep, so a value that refers to itself
				// cannot recurse without end.
				sb.append(valuesWithVars ? replaceVariableValues(valueStr,delim,vars,false) : valueStr);
				pos = p2 + delim.length();
			} else {
				// no es una variable: se deja el primer delimitador y se sigue desde el segundo
				sb.append(text,pos,p2);
				// Restarting at p2 lets that delimiter open the next variable; e.g. "$5 and $a$"
				// with a=x gives "$5 and x".
				pos = p2;
			}
		}
		sb.append(text.substring(pos));
		return sb.toString();
	}
	public static String lPadWithChar(final String str,final char c,final int length) {
		StringBuffer sb = new StringBuffer(str == null ? "" : str);
		while (sb.length() < length) sb.insert(0,c);
		return sb.toString();
	}
	public static String rPadWithChar(final String str,final char c,final int length) {
		StringBuffer sb = new StringBuffer(str == null ? "" : str);
		while (sb.length() < length) sb.append(c);
		return sb.toString();
	}
	//------------------------------------------------------------------------------
	//------------------------------------------------------------------ FICHEROS / STREAMS
	public static String loadFromStream(final InputStream is) throws IOException {
		// Bytes are decoded with the platform default charset, and the stream is left open for the
		// caller to close.
		Reader r = new InputStreamReader(is);
		StringWriter sw = new StringWriter();
		char[] buf = new char[4096];
		int n;
		while ((n = r.read(buf)) > 0) sw.write(buf,0,n);
		return sw.toString();
	}
	public static void saveToFile(final String filePath,final String data) throws IOException {
		OutputStream os = new FileOutputStream(filePath);
		try {
			// getBytes() uses the platform default charset, the same one loadFromStream decodes
			// with.
			os.write(data.getBytes());
		} finally {
			os.close();
		}
	}
	/**
	 * Carga un fichero de lineas divididas en columnas por el caracter divider
	 */
	public static String[][] loadColumnsFromFile(final String filePath,final char divider) throws IOException {
		List rows = new ArrayList();
		BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(filePath)));
		try {
			String line;
			while ((line = br.readLine()) != null) {
				// Blank or space-only lines produce no row.
				if (line.trim().length() == 0) continue;
				int p = line.indexOf(divider);
				// Only the first divider splits, so a row has one or two columns; e.g. "a=b=c"
				// with '=' gives "a" and "b=c".
				rows.add(p < 0 ? new String[] {line} : new String[] {line.substring(0,p),line.substring(p + 1)});
			}
		} finally {
			br.close();
		}
		return (String[][])rows.toArray(new String[rows.size()][]);
	}
	//------------------------------------------------------------------------------
	//------------------------------------------------------------------ ESCAPADO
	/**
	 * Escapa los caracteres especiales de XML (&amp; &lt; &gt; &apos; &quot;), para texto o valores de atributo
	 */
	public static String escapeXML(final String inValue) {
		// inValue must not be null; quotes are escaped too so the result fits attributes in either
		// quote style.
		StringBuilder out = new StringBuilder(inValue.length());
		for (int i = 0; i < inValue.length(); i++) {
			char c = inValue.charAt(i);
			switch (c) {
				case '&': out.append("&amp;"); break;
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '\'': out.append("&apos;"); break;
				case '"': out.append("&quot;"); break;
				default: out.append(c);
			}
		}
		return out.toString();
	}
	/**
	 * Escapa el texto para un literal de cadena JavaScript (entre comillas simples o dobles)
	 */
	public static String escapeJavaScriptString(String str)
	{
		StringBuffer sb = new StringBuffer(str.length());
		for (int i = 0; i < str.length(); i++)
		{
			char c = str.charAt(i);
			switch (c)
			{
				case '\\': sb.append("\\\\"); break;
				case '\'': sb.append("\\'"); break;
				case '"':  sb.append("\\\""); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				// Angle brackets become unicode escapes so a value containing "</script>" cannot
				// end an enclosing script block.
				case '<':  sb.append("\\u003C"); break;
				case '>':  sb.append("\\u003E"); break;
				// These two separators count as line terminators in older JavaScript and would
				// break the literal if left raw.
				case '\u2028': sb.append("\\u2028"); break;
				case '\u2029': sb.append("\\u2029"); break;
				default:   sb.append(c);
			}
		}
		return sb.toString();
	}
}

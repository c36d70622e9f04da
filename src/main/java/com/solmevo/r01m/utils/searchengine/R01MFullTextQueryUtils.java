package com.solmevo.r01m.utils.searchengine;

/**
 * Utilidades para el texto libre de las busquedas
 */
public class R01MFullTextQueryUtils {
	/**
	 * Texto libre corregido y numero de palabras que contiene
	 */
	public static class FixedQuery {
		public String fixedQuery;
		public int wordCount;
	}
	/**
	 * Corrige el texto libre de una busqueda para que no lleve funciones del motor de busqueda,
	 * palabras reservadas ni palabras a eliminar, y no pase de la longitud ni del numero de palabras maximos
	 * @param fullText el texto libre
	 * @param maxLength longitud maxima (0 = sin limite)
	 * @param maxWords numero maximo de palabras (0 = sin limite)
	 * @param wordsToRemoveRegExp expresion regular de las palabras a eliminar (puede ser null)
	 * @param reservedWordsRegExp expresion regular de las palabras reservadas del motor (puede ser null)
	 * @param searchEngineFunctionsRegExp expresion regular de las funciones del motor (puede ser null)
	 * @return el texto corregido (fixedQuery vacio si no queda ninguna palabra) o null si el texto es nulo
	 */
	public static FixedQuery fixSearchQueryString(final String fullText,
												  final int maxLength,final int maxWords,
												  final String wordsToRemoveRegExp,
												  final String reservedWordsRegExp,
												  final String searchEngineFunctionsRegExp) {
		if (fullText == null) return null;
		String text = fullText;
		// Truncation comes first, so maxLength counts the raw text and may cut a word. For
		// example, "hello world" with maxLength 7 gives "hello w".
		if (maxLength > 0 && text.length() > maxLength) text = text.substring(0,maxLength);
		// Functions, then reserved words, then words to remove. Each match becomes a space so
		// neighbouring words don't merge.
		if (searchEngineFunctionsRegExp != null && searchEngineFunctionsRegExp.length() > 0) text = text.replaceAll(searchEngineFunctionsRegExp," ");
		if (reservedWordsRegExp != null && reservedWordsRegExp.length() > 0) text = text.replaceAll(reservedWordsRegExp," ");
		if (wordsToRemoveRegExp != null && wordsToRemoveRegExp.length() > 0) text = text.replaceAll(wordsToRemoveRegExp," ");
		
		FixedQuery outQry = new FixedQuery();
		StringBuffer fixed = new StringBuffer();
		// Blank text still splits into one empty string, which is skipped, giving "" and wordCount
		// 0.
		String[] words = text.trim().split("\\s+");
		for (int i = 0; i < words.length; i++) {
			if (words[i].length() == 0) continue;
			// For example, "a  b c" with maxWords 2 gives "a b" and wordCount 2.
			if (maxWords > 0 && outQry.wordCount == maxWords) break;
			if (fixed.length() > 0) fixed.append(" ");
			fixed.append(words[i]);
			outQry.wordCount++;
		}
		outQry.fixedQuery = fixed.toString();
		return outQry;
	}
}

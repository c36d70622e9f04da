package com.solmevo.r01f.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * Utilidades de manejo de fechas
 */
public class DateUtils {
	/**
	 * Formato especial que representa la fecha como milisegundos
	 */
	public static final String MILLIS_FORMAT = "millis";

	/**
	 * "millis" is not a SimpleDateFormat pattern: it writes epoch milliseconds, e.g. one second
	 * after the epoch gives "1000".
	 */
	public static String getDateFormated(final Date date,final String pattern) {
		if (date == null) return null;
		if (MILLIS_FORMAT.equals(pattern)) return Long.toString(date.getTime());
		// A new formatter on every call, because one SimpleDateFormat cannot be shared by several
		// threads at once.
		return new SimpleDateFormat(pattern).format(date);
	}
	/**
	 * Devuelve la fecha a partir de una cadena con el formato indicado
	 * @throws NumberFormatException si la cadena no tiene el formato
	 */
	public static Date getDateFromFormatedString(final String dateStr,final String pattern) {
		if (dateStr == null) return null;
		if (MILLIS_FORMAT.equals(pattern)) return new Date(Long.parseLong(dateStr.trim()));
		try {
			SimpleDateFormat fmt = new SimpleDateFormat(pattern);
			// Lenient off rejects a value like month 13 instead of rolling it into the following
			// year.
			fmt.setLenient(false);
			return fmt.parse(dateStr);
		} catch (ParseException parseEx) {
			// Rethrown unchecked as NumberFormatException, the same type a malformed "millis"
			// value throws.
			throw new NumberFormatException("La fecha '" + dateStr + "' no tiene el formato " + pattern);
		}
	}
	/**
	 * Pasa una fecha de un formato a otro (cualquiera de los dos puede ser "millis")
	 */
	public static String reformatDateString(final String dateStr,final String inPattern,final String outPattern) {
		if (dateStr == null) return null;
		return getDateFormated(getDateFromFormatedString(dateStr,inPattern),outPattern);
	}
	/**
	 * Devuelve el formato de fecha de un idioma: formats es un mapa idioma -> formato; si el idioma
	 * es nulo o no esta, el formato de la clave "default"
	 */
	public static String getLanguageDateFormat(final String lang,final Map formats) {
		if (formats == null) return null;
		Object format = lang != null ? formats.get(lang) : null;
		// Falls back to "default" also when lang maps to null; returns null when neither key
		// exists.
		return (String)(format != null ? format : formats.get("default"));
	}
}

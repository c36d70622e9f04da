package com.solmevo.r01f.debug;

import com.solmevo.r01f.util.StringUtils;

/**
 * Utilidades para depuración:
 * - Comprobación de precondiciones...
 * - Y comprobaciones de seguridad de @see CheckException.java
 * Ademas, se definen dos variables estaticas finales que indican
 * el modo de checks y precondiciones:
 * - Si las precondiciones están ACTIVADAS, se podrá hacer todo tipo de comprobaciones de
 *   parametros en los métodos
 * - Si sólo los checks están ACTIVADOS, sólo se podrá hacer comprobaciones de seguridad
 *   de @see CheckException.java
 * - Si los checks están DESACTIVADOS, no se podrá hacer ningún tipo de comprobación
 *   puesto que el compilador "ignora" todo el código encerrado en el if...
 * 
 */
public class DebugUtils {

	// Texto identificador de la aplicación 
	private static String _name = "EJIE";

	/**
	 * Indica si se debe resolver las precondiciones en los métodos.
	 */
	public final static boolean precs = true; 

	/**
	 * Indica si se deben realizar las comprobaciones de segurdad (check) en los métodos.
	 */
	public final static boolean checks = true;


	/**
	 * Comprobación de seguridad @see CheckException.java.
	 */
	public final static void check (boolean test, String msg) {
		// checks is a compile-time constant, so with false the compiler drops this throw. The
		// message built by the overloads below is still concatenated before the call.
		if (checks && !test) {
			throw new CheckException(msg);
		} 
	}

	public final static void check (boolean test) {
		check(test, "Check failed[" + _name + "]: invoked method should be fixed");
	}

	public final static void check (Object o) {
		check(o != null, "Check failed[" + _name + "]: null reference found");
	}

	public final static void check (String str) {
		// A null str fails before isEmptyString is reached, so isEmptyString never receives null.
		check(str != null && !StringUtils.isEmptyString(str),
			  "Check failed[" + _name + "]: Empty String");
	}


	/**
	 * Comprobación de precondiciones de los métodos si están activadas.
	 * Se lanzará la excepción @see PreconditionException.java
	 */
	public final static void prec (boolean test, String msg) {
		// Same compile-time switch as check, driven by precs. Failures throw
		// PreconditionException, which is a DebugException.
		if (precs && !test) {
			throw new PreconditionException(msg);
		}
	}

	public final static void prec (Object o) {
		prec(o != null, "Precondition failed[" + _name + "]: null parameter");
	}

	/**
	 * Only tests for null. A String argument selects prec(String, String) instead, which also
	 * rejects an empty string.
	 */
	public final static void prec (Object o, String msg) {
		prec(o != null, msg);
	}

	public final static void prec (String str) {
		prec(str != null && !StringUtils.isEmptyString(str),
			 "Precondition failed[" + _name + "]: empty string parameter");
	}

	public final static void prec (String str, String msg) {
		prec(str != null && !StringUtils.isEmptyString(str), msg);
	}

}

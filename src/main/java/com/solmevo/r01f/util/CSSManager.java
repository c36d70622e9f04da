/*
 * Fills a CSS template by passing it, a separator and a variable map to
 * StringUtils.replaceVariableValues; the two-argument form uses "$" as the separator.
 */
package com.solmevo.r01f.util;

import java.util.Map;

public class CSSManager {
	public static String getCSS(final Map variable,final String cssTemplate,final String separador) {
		return StringUtils.replaceVariableValues(cssTemplate, separador, variable);
	}
	public static String getCSS(final Map variable,final String cssTemplate) {
		return StringUtils.replaceVariableValues(cssTemplate, "$", variable);
	}
}

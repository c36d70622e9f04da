/*
 * Matches one regular expression against a whole character sequence and, on a match, reports and
 * returns the text of its single capturing group.
 */
package com.solmevo.r01f.textsearch;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PatternMatchSearch
  implements TextSearch {
// ============================================
// ======================= properties
// ============================================
  private String _textFinderRegExp = null;
  private TextSearchEventListener _eventListener = null;
  private Map _context = null;

// ============================================
// ======================= constructors
// ============================================
  public PatternMatchSearch() {
  }
  public PatternMatchSearch(final String textFinderRegExp,
		                  final TextSearchEventListener eventListener) {
    this._textFinderRegExp = textFinderRegExp;
    this._eventListener = eventListener;
  }

// ============================================
// ======================= TextSearch implementation
// ============================================
  /**
   * @param charSeq: char sequence donde se buscará el texto
   */
  public CharSequence doSearch(Map context,
		                         CharSequence charSeq) {
    // The no-argument constructor leaves the expression null, so such an instance fails here on
    // its first search.
    if (this._textFinderRegExp == null) throw new IllegalStateException("La expresion regular para buscar el texto es nula!!!");
    this._context = context;

    String patternStr = this._textFinderRegExp;
	Pattern p = null;
	Matcher m = null;
    p = Pattern.compile(patternStr);
    m = p.matcher(charSeq);
    // Both conditions must hold: matches() needs the whole sequence to fit, and the expression
    // must have exactly one capturing group. The pattern href=(\w+) yields abc for href=abc but
    // null for x href=abc, and a two-group expression always yields null.
    if (m.matches() && m.groupCount() == 1) {
        if (this._eventListener != null) this._eventListener.searchSuccess(this._context,m.group(1));
        return m.group(1);
    }
    return null;
  }
}

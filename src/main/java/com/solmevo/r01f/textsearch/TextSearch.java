package com.solmevo.r01f.textsearch;

import java.util.Map;

/**
 * Searches a piece of text and returns what was found, or null.
 */
public interface TextSearch {
  /**
   * @param charSeq: char sequence donde se buscará el texto
   */
  public CharSequence doSearch(Map context,
                          	   CharSequence charSeq);
}

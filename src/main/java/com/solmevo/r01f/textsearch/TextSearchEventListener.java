/*
 * Callbacks fired around a search: one per match found, before and after each file, and on
 * entering and leaving each directory, each given the shared context map.
 */
package com.solmevo.r01f.textsearch;

import java.util.Map;

public interface TextSearchEventListener {
  public void searchSuccess(Map context,
                          String url);

  public void beforeFileProcesed(Map context,
                               String fileName);
  public void fileProcesed(Map context,
                               String fileName);
  public void enteringDirectory(Map context,
                                String dirPath);
  public void exitingDirectory(Map context,
                               String dirPath);
}

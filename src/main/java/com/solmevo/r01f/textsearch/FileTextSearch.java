/*
 * Contract for running a TextSearch over one file given by its path.
 */
package com.solmevo.r01f.textsearch;

import java.io.IOException;
import java.util.Map;

public interface FileTextSearch {
  public void doSearch(Map context,
		  			   String srcFile,
		  			   TextSearch textSearch) throws IOException;
}

/*
 * Event listener that writes one line per match, to the given SimpleLogger or to standard output
 * when none was given; the file and directory events are ignored.
 */
package com.solmevo.r01f.textsearch;

import com.solmevo.r01f.log.SimpleLogger;

import java.util.Map;

public class TextSearchLogger
  implements TextSearchEventListener {

// ============================================
// ======================= properties
// ============================================
  private SimpleLogger _logger = null;
  /**
   * Only the first character of the platform separator property is kept.
   */
  private static char _fileSeparator = System.getProperty("file.separator").charAt(0);


// ============================================
// ======================= constructors
// ============================================
  public TextSearchLogger() {
  }
  public TextSearchLogger(SimpleLogger logger) {
    this._logger = logger;
  }

// ============================================
// ======================= TextSearchEventListener impl
// ============================================
  @Override
  public void searchSuccess(Map context,String url) {
    String msg = "";

	// The line is the path with separators turned into |, then the raw path, then the match. With
	// / as separator, /a/b.txt and x.html give |a|b.txt|/a/b.txt|x.html. A missing currentFile
	// entry prints null in both places, and the context itself must not be null.
	String fileName = (String)context.get("currentFile");
	String filePath = fileName != null ? fileName.replace(_fileSeparator,'|') : null;
    msg = (filePath == null ? "null" : filePath) + "|" +
		  (fileName == null ? "null" : fileName) + "|" +
          url;

    if (this._logger != null) {
        this._logger.writeln(msg);
    } else {
        System.out.println(msg);
    }
  }

  @Override
public void beforeFileProcesed(Map context,String fileName) {
  }

  @Override
public void fileProcesed(Map context,String fileName) {
  }

  @Override
public void enteringDirectory(Map context,String dirPath) {
  }

  @Override
public void exitingDirectory(Map context,String dirPath) {
  }
}

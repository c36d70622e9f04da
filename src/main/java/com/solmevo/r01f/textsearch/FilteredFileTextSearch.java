/*
 * Runs a TextSearch over the text found between a pair of delimiters in one file. doSearch saves
 * the context and search in fields and records the path under "currentFile" in the context. It
 * then reads the file to the end through a DirectiveFilterReader, with this object registered as
 * listener for those delimiters, so each directive reaches processDirective and from there the
 * search. Listener events bracket the read. The per-call state lives in fields, so one instance
 * cannot serve two searches at the same time.
 */
package com.solmevo.r01f.textsearch;

import com.solmevo.r01f.io.filters.DirectiveFilterReader;
import com.solmevo.r01f.io.filters.DirectiveListener;

import java.io.FileReader;
import java.io.IOException;
import java.util.Map;

public class FilteredFileTextSearch
     implements DirectiveListener,
                FileTextSearch {
// ============================================
// ======================= properties
// ============================================
  private String _directiveBeginningDelimiter = null;
  private String _directiveEndingDelimiter = null;
  private TextSearch _textSearch = null;
  private TextSearchEventListener _eventListener = null;
  private Map _context = null;

// ============================================
// ======================= constructor
// ============================================
  public FilteredFileTextSearch(final String beginningDelimiter,
		                     final String endingDelimiter) {
    this._directiveBeginningDelimiter = beginningDelimiter;
    this._directiveEndingDelimiter = endingDelimiter;
  }
  public FilteredFileTextSearch(final String beginningDelimiter,
		                     final String endingDelimiter,
		                     final TextSearchEventListener eventListener) {
    this(beginningDelimiter,endingDelimiter);
    this._eventListener = eventListener;
  }

// ============================================
// ======================= DirectiveListener implementation
// ============================================
  @Override
  public char[] processDirective(final String directiveText,
		  					   long index) {
    // The search result is discarded here; matches are reported only through the search's own
    // event listener.
    this._textSearch.doSearch(this._context,
    		                  directiveText);

    return null;
  }

// ============================================
// ======================= methods
// ============================================
  public void doSearch(Map context,
		               String srcFile,
		               TextSearch textSearch) throws IOException {
    FileReader reader = null;
    DirectiveFilterReader fileFilterReader = null;

    try {
        // The context map must be non-null, since the path is stored in it below; TextSearchLogger
        // reads that "currentFile" entry to label each match.
        this._context = context;
        this._textSearch = textSearch;

        // event
        this._context.put("currentFile",srcFile);
        if (this._eventListener != null) this._eventListener.beforeFileProcesed(this._context,
        		                                                                srcFile);

        // open the source file
        reader = new FileReader(srcFile);
        if (reader == null) throw new IOException("No se ha podido abrir el fichero origen!!!\r\n");

        fileFilterReader = new DirectiveFilterReader(reader);
        fileFilterReader.addListener(this,
        		                     this._directiveBeginningDelimiter,
        		                     this._directiveEndingDelimiter);
        // The loop only drains the reader; the characters are discarded, and the directives are
        // handled by the callback as the reader passes them.
        int c = 0;
        do {
          c = fileFilterReader.read();
        } while (c > 0);

        // event
        if (this._eventListener != null) this._eventListener.fileProcesed(this._context,
        		                                                          srcFile);
    } finally {
      // The filter reader is closed before the underlying FileReader. fileProcesed above fires
      // only if the whole read ends without an exception.
      if (fileFilterReader != null) fileFilterReader.close();
      if (reader != null) reader.close();
    }
  }
}

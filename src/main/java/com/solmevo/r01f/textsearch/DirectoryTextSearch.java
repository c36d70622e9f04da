/*
 * Walks a directory tree and runs a per-file search on each file the walker hands back, echoing
 * the tree to the console. doReplace stores the context, the TextSearch and the FileTextSearch in
 * fields, then drives a DirectoryWalker with this object as its listener. The walker's
 * enteringDirectory, exitingDirectory and file callbacks read those fields, so they work only
 * after doReplace has set them. Directory events also go to an optional TextSearchEventListener,
 * and the depth kept in _ident sets the tab indent of the console output.
 */
package com.solmevo.r01f.textsearch;

import com.solmevo.r01f.file.DirectoryWalker;
import com.solmevo.r01f.file.DirectoryWalkerEventListener;
import com.solmevo.r01f.file.DirectoryWalkerLogger;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// ================================================================================================
// =============== Util para buscar texto en un conjunto de ficheros dentro de un directorio
// ================================================================================================
public class DirectoryTextSearch
  implements DirectoryWalkerEventListener {

// ============================================
// ======================= properties
// ============================================
  private TextSearch _textSearch = null;
  private FileTextSearch _fileTextSearch = null;
  /**
   * Current directory depth, raised on entering and lowered on leaving a directory; _ident() turns
   * it into that many tabs.
   */
  private int _ident = 0;
  private TextSearchEventListener _eventListener = null;
  private Map _context = null;

// ============================================
// ======================= constructor
// ============================================
  public DirectoryTextSearch(TextSearchEventListener eventListener) {
    this._eventListener = eventListener;
  }

// ============================================
// ======================= DirectoryWalkerEventListener implementation
// ============================================
  @Override
  public void enteringDirectory(File theDirectory) {
    // The depth is raised before printing here and lowered after printing in exitingDirectory, so
    // both lines for one directory get the same indent; at depth 2 each gets two tabs.
    _ident++;
    System.out.println(_ident() + "[d] " + theDirectory.getName());
    if (this._eventListener != null) this._eventListener.enteringDirectory(this._context, theDirectory.getName());
  }
  @Override
  public void exitingDirectory(File theDirectory) {
    System.out.println(_ident() + "[d] " + theDirectory.getName());
    _ident--;
    if (this._eventListener != null) this._eventListener.exitingDirectory(this._context, theDirectory.getName());
  }

  @Override
  public void file(File theFile) {
    // An IOException from resolving the canonical path or from the search is printed and
    // swallowed, so one unreadable file does not stop the walk over the rest.
    try {
      System.out.println("=====>" + theFile.getAbsolutePath());
      this._fileTextSearch.doSearch(this._context,
			                        		 theFile.getCanonicalPath(),
			                       		 this._textSearch);
    } catch (IOException ioEx) {
        ioEx.printStackTrace(System.out);
    }
  }

// ============================================
// ======================= util public methods
// ============================================
  public void doReplace(final Map context,
		                final String dir,
		                final String fileFilterExpr,
		                final TextSearch textSearch,
		                final FileTextSearch fileTextSearch) {
    // These fields must be set before the walker starts, because every callback it fires reads
    // them.
    this._context = context;
    this._textSearch = textSearch;
    this._fileTextSearch = fileTextSearch;

    DirectoryWalker dirWalk = null;
    if (fileFilterExpr != null) {
        FileFilter fileFilter = new FileFilter() {
          @Override
		public boolean accept(File file) {
                                    // matches() tests the whole absolute path, not a part of it:
                                    // the expression .*\.html accepts /site/index.html, while the
                                    // expression html alone would reject it. CANON_EQ makes
                                    // canonically equivalent Unicode forms compare equal.
                                    Pattern p = Pattern.compile(fileFilterExpr,
                                    		                    Pattern.CANON_EQ);
                                    Matcher m = p.matcher(file.getAbsolutePath());
                                    return m.matches();
                                  }
        };
        @SuppressWarnings("unused")
		DirectoryWalkerLogger logger = new DirectoryWalkerLogger();
        dirWalk = new DirectoryWalker(dir,
        			                  this,
        			                  fileFilter);
    } else {
        dirWalk = new DirectoryWalker(dir,
        			                  this);
    }
    // walking the tree fires the listener events
    while (dirWalk.hasNext()) {
      dirWalk.next();
    }
  }

// ============================================
// ======================= util privated methods
// ============================================
  private String _ident() {
    String outIdent = "";
    for (int i=0; i<_ident; i++) outIdent+="\t";
    return outIdent;
  }
}

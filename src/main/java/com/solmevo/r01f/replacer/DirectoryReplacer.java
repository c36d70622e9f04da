/*
 * Walks a directory tree and rewrites each visited file through a FileReplacer, acting as the
 * DirectoryWalker's event listener. doReplace stores the context map and both replacers in fields,
 * then drives the walker to its end, and the walker calls back enteringDirectory, file and
 * exitingDirectory. Each file is first renamed to name.bak, and the FileReplacer then reads the
 * .bak file and writes the result under the original name. A stack of directory names kept under
 * "dirStack" in the shared context, plus an indent counter for console output, tracks the current
 * depth.
 */
package com.solmevo.r01f.replacer;

import com.solmevo.r01f.file.DirectoryWalker;
import com.solmevo.r01f.file.DirectoryWalkerEventListener;
import com.solmevo.r01f.file.FileUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.Map;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Clase que realiza el recorrido de un directorio realizando un reemplazado de los textos
 * contenidos en los ficheros
 */
public class DirectoryReplacer 
  implements DirectoryWalkerEventListener {
	///////////////////////////////////////////////////////////////////////////////////////////////
	//	ATTRIBUTES
	///////////////////////////////////////////////////////////////////////////////////////////////
	private CharSequenceReplacer _charReplacer = null;
	/**
	 * Set by doReplace before walking starts; file() needs it to be non-null.
	 */
	private FileReplacer _fileReplacer = null;
	
	/**
	 * Current directory depth, raised on entry and lowered on exit; it sets the tab indent built
	 * by _ident().
	 */
	private int _ident = 0;
	private ReplaceEventListener _eventListener = null;
	/**
	 * Caller's context map, shared with the replacers and the listener; enteringDirectory stores
	 * the directory stack in it.
	 */
	private Map _context = null;
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	//	CONSTRUCTOR
	///////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Constructor a partir del escuchador de eventos
	 */
	public DirectoryReplacer(final ReplaceEventListener eventListener) {
		_eventListener = eventListener;
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	//	OVERRIDE'S
	///////////////////////////////////////////////////////////////////////////////////////////////
	public void enteringDirectory(final File theDirectory) {
		// The stack is created lazily inside the caller's map, so a map reused across runs keeps
		// the same stack.
		if (_context.get("dirStack") == null) _context.put("dirStack",
													   new Stack() );
		Stack dirStack = (Stack)_context.get("dirStack");
		dirStack.push(theDirectory.getName());
		
		_ident++;
		
		// Printed after the increment, so the first directory entered shows one tab.
		System.out.println(_ident() + "[d] " + theDirectory.getName());
		
		if (_eventListener != null) _eventListener.directoryEntering(_context,
																	 theDirectory.getName() );
	}
	public void exitingDirectory(final File theDirectory) {
		Stack dirStack = (Stack)_context.get("dirStack");
		// This pop pairs with the push in enteringDirectory; an exit without a matching entry
		// would throw EmptyStackException.
		dirStack.pop();
		
		_ident--;
		
		if (_eventListener != null) _eventListener.directoryExiting(_context,
																	theDirectory.getName() );
	}
	public void file(final File theFile) {
		// Renombrar el fichero añadiéndole la extension .bak
		try {
			String originalFileName = theFile.getCanonicalPath();
			// Example: /data/a.txt becomes /data/a.txt.bak, which is read as the source while
			// /data/a.txt is written again as the destination.
			String modifiedFileName = theFile.getCanonicalPath() + ".bak";
			FileUtils.renameFile(originalFileName,
								 modifiedFileName);
			
			_fileReplacer.doReplace(_context, 
									modifiedFileName,
									originalFileName,
									_charReplacer);
		} catch (IOException ioEx) {
			// An IOException from the rename or the rewrite is printed, and the walk goes on with
			// the next file.
			ioEx.printStackTrace(System.out);
		}
		
	}	
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	//	DO REPLACE
	///////////////////////////////////////////////////////////////////////////////////////////////	
	public void doReplace(final Map context,
						  final String dir, 
						  final String fileFilterExpr,
						  final CharSequenceReplacer charReplacer,
						  final FileReplacer fileReplacer) {
		// El contexto de proceso
		_context = context;
		
		_charReplacer = charReplacer;
		_fileReplacer = fileReplacer;
		
		// Recorrer el directorio
		DirectoryWalker dirWalk = null;
		// Without an expression, every file the walker reports is accepted.
		if (fileFilterExpr != null) {
			FileFilter fileFilter = new FileFilter() {
								    	public boolean accept(File file) {
											Pattern p = null;
											Matcher m = null;
											// The pattern is compiled again on each accept call;
											// matches() needs the whole name to match, so "txt"
											// rejects "a.txt" while ".*\\.txt" accepts it, and
											// CANON_EQ equates canonically equivalent Unicode
											// forms.
											p = Pattern.compile(fileFilterExpr,
																Pattern.CANON_EQ);
											m = p.matcher(file.getName());
											return m.matches();
										}
									};
			dirWalk = new DirectoryWalker(dir, 
										  this,
										  fileFilter);
		} else {
			dirWalk = new DirectoryWalker(dir, 
										  this);
		}
		// All the work happens in the listener callbacks fired by next(); the loop only runs the
		// walker to its end.
		while (dirWalk.hasNext() ) {
			dirWalk.next();
		}
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	//	INTERNAL USE
	///////////////////////////////////////////////////////////////////////////////////////////////
	private String _ident() {
		// Builds one tab per depth level, so depth 2 gives two tabs.
		String outIdent = "";
		for (int i=0; i < _ident; i++) {
			outIdent = outIdent + "\t";
		}
		return outIdent;
	}
}

/*
 * Iterates lazily and depth-first over a directory tree, returning each file and subdirectory
 * once, and can report file, entering and exiting events to a listener. A stack of DirContext
 * objects, one per open directory, holds the entries not yet returned. _walk takes items from the
 * deepest context, opens subdirectories and closes exhausted ones. The walker always computes one
 * item ahead into _nextFile and queues that item's events in _events. next() fires those events
 * before advancing. The filter applies to files only; every subdirectory is returned and entered.
 */
package com.solmevo.r01f.file;

import com.solmevo.r01f.log.R01FLog;

import java.io.File;
import java.io.FileFilter;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.logging.Level;

public class DirectoryWalker implements Iterator {

    /**
     * True unless the r01f.util level is OFF; it gates the per-item fine log in _walk.
     */
    private static final boolean DEBUG = (R01FLog.getLogLevel("r01f.util").intValue() != Level.OFF.intValue()) ? true : false;

    String                        _startingDirectory = null;
    LinkedList                    _dirStack = null;
    File                          _nextFile = null;
    LinkedList                    _events = new LinkedList();
    DirectoryWalkerEventListener  _listener = null;
    FileFilter                    _filter = null;
    /**
     * Current depth below the starting directory, used only to indent the debug log.
     */
    int                           _ident = 0;

    public DirectoryWalker(String startingDirectory) {
    super();
    setStartingDirectory(startingDirectory);
    // Pre-fetches the first item so hasNext can answer before the first next call.
    _nextFile = _walk();
}

    public DirectoryWalker(String startingDirectory, DirectoryWalkerEventListener listener) {
    super();
    setStartingDirectory(startingDirectory);
    setListener(listener);
    // The listener is set before this first _walk, so the events of the first item are queued too.
    _nextFile = _walk();
}

    public DirectoryWalker(String startingDirectory, FileFilter filter) {
    super();
    // The filter must be set before setStartingDirectory, because that call already lists the
    // starting directory through _processDir.
    _filter = filter;
    setStartingDirectory(startingDirectory);
    _nextFile = _walk();
}

    public DirectoryWalker(String startingDirectory, DirectoryWalkerEventListener listener, FileFilter filter) {
    super();
    _filter = filter;
    setStartingDirectory(startingDirectory);
    setListener(listener);
    _nextFile = _walk();
}

    public void setStartingDirectory(String startingDirectory) {
        if (startingDirectory == null || startingDirectory.length() == 0)
            throw new IllegalArgumentException("El directorio para empezar el recorrido no es v\ufffdlido");

        _startingDirectory = startingDirectory;

        File startingDir = new File(_startingDirectory);
        if (!startingDir.exists() || !startingDir.isDirectory())
            throw new IllegalArgumentException("El directorio " + _startingDirectory + " no existe o no es un directorio");

        // A fresh stack holding only the starting directory's context; no entering event is ever
        // queued for it.
        _dirStack = new LinkedList();
        _processDir(startingDir);
    }

    public String getStartingDirectory() {
    return _startingDirectory;
}

    public void setListener(DirectoryWalkerEventListener listener) {
    _listener = listener;
}

    public DirectoryWalkerEventListener getListener() {
    return _listener;
}

    public boolean hasNext() {
    return _nextFile != null;
}

    public Object next() {
    File outFile = _nextFile;
    if (outFile == null)
        throw new NoSuchElementException("No hay mas ficheros o directorios para procesar");
    // Events queued while the returned item was pre-fetched are fired now, so the listener hears
    // of an item during the next call that returns it. Exiting events for finished directories
    // come before the file or entering event that followed them.
    while (!_events.isEmpty()) {
        WalkerEvent theEvent = (WalkerEvent) _events.removeFirst();
        theEvent.throwEvent();
    }
    _nextFile = _walk();
    // When no item is left, no later next call remains to carry the exit events queued by the
    // final walk, so they are fired here.
    if (_nextFile == null) while (!_events.isEmpty()) ((WalkerEvent) _events.removeFirst()).throwEvent();	// the last exit events
    return outFile;
}

    public void remove() {
    throw new UnsupportedOperationException("Operacion no soportada: No se puede borrar un fichero utilizando esta clase");
}

    /**
     * Snapshots one directory. Files are kept only if there is no filter or the filter accepts
     * them, and subdirectories are always kept. An empty or unlistable directory still gets a
     * context, which _walk pops on its first visit.
     */
    private void _processDir(File dir) {
        DirContext dirCtx = new DirContext(dir);
        File[] files = dir.listFiles();
        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    if (_filter != null && _filter.accept(files[i])) {
                        dirCtx.addFile(files[i]);
                    }
                    else if (_filter == null) {
                        dirCtx.addFile(files[i]);
                    }
                }
                else if (files[i].isDirectory()) {
                    dirCtx.addDir(files[i]);
                }
            }
        }
        _dirStack.addLast(dirCtx);
    }

    /**
     * Events are queued only when a listener is set; otherwise the event is dropped. A null
     * source is dropped with a message.
     */
    private void _pushEvent(int eventCode, File eventSource) {
        if (_listener != null && eventSource != null) {
            _events.addLast(new WalkerEvent(eventCode, eventSource));
        }
        else if (_listener != null)
            System.out.println("EventSource = null!!!!");
    }

    /**
     * Returns the next item, or null once the stack is empty. Each pass looks at the deepest open
     * directory: a pending file is returned first; otherwise a pending subdirectory is opened,
     * pushed and returned; otherwise the directory is closed and the loop retries with its parent.
     * Example: start S holding file a and subdirectory D, which holds b, yields a, then D, then b,
     * then queues D's exit event and finally returns null.
     */
    private File _walk() {
        File currItem = null;
        do {
            if (_dirStack.isEmpty())
                return null;

            DirContext dirCtx = (DirContext) _dirStack.getLast();
            currItem = (File) dirCtx.getNextFile();
            if (currItem == null) {
                currItem = (File) dirCtx.getNextDir();
                if (currItem != null) {
                    _processDir(currItem);
                    _ident++;
                    _pushEvent(WalkerEvent.EVENT_ENTERING_DIR, currItem);
                }
            }
            else {
                _pushEvent(WalkerEvent.EVENT_FILE, currItem);
            }
            if (currItem == null) {
                // Also decremented when the starting directory is popped, so the depth ends at -1.
                _ident--;
                DirContext exitedDir = (DirContext) _dirStack.removeLast();
                // the starting directory has no entering event, so it has no exiting one either
                if (!_dirStack.isEmpty()) _pushEvent(WalkerEvent.EVENT_EXITING_DIR, exitedDir.dir);
            }
            if (currItem != null) {
                String logStr = _ident() + 
                                (currItem.isFile() ? "\t" : "[d] ") + currItem.getName();
                if (DEBUG) R01FLog.to("r01f.util").fine(logStr);
            }            	
        } while (currItem == null);
        return currItem;
    }

    /**
     * One tab per open level; gives an empty string at depth zero or below.
     */
    private String _ident() {
    String outIdent = "";
    for (int i = 0; i < _ident; i++)
        outIdent += "\t";
    return outIdent;
}

    /**
     * Pending entries of one open directory. The lists are created on first add. Both getters
     * remove and return the last entry, so entries come out in reverse listFiles order, and null
     * means none are left.
     */
    private class DirContext {
        File     dir = null;
        LinkedList     _files = null;
        LinkedList     _dirs = null;

        DirContext(File newDir) {
            dir = newDir;
        }

        void addFile(File file) {
            if (_files == null)
                _files = new LinkedList();
            _files.addLast(file);
        }

        void addDir(File theDir) {
            if (_dirs == null)
                _dirs = new LinkedList();
            _dirs.addLast(theDir);
        }

        File getNextFile() {
            if (_files != null && _files.size() > 0)
                return (File) _files.removeLast();
            return null;
        }

        File getNextDir() {
            if (_dirs != null && _dirs.size() > 0)
                return (File) _dirs.removeLast();
            return null;
        }
    }


    private class WalkerEvent {
        int _code = -1;
        File     _source = null;
        static final int EVENT_FILE = 0;
        static final int EVENT_ENTERING_DIR = 1;
        static final int EVENT_EXITING_DIR = 2;

        WalkerEvent(int eventCode, File eventSource) {
            _code = eventCode;
            _source = eventSource;
        }

        /**
         * Dispatches on the code to the matching listener method; an unknown code does nothing.
         * Events are only queued while _listener is non-null.
         */
        void throwEvent() {
            switch (_code) {
                case EVENT_FILE:
                    _listener.file(_source);
                    break;
                case EVENT_ENTERING_DIR:
                    _listener.enteringDirectory(_source);
                    break;
                case EVENT_EXITING_DIR:
                    _listener.exitingDirectory(_source);
                    break;
            }
        }

        public int hashCode() {
        return _code & _source.hashCode();
    }
    }

    /**
     * Walks a fixed local directory with the renaming listener and prints elapsed time. Integer
     * division means 2500 ms prints as 2sg - 2500msg.
     */
    public static void main(String[] args) {
        try {
            long t1 = System.currentTimeMillis();
            int testTimes = 1;
            for (int times = 0; times < testTimes; times++) {
                DirectoryWalker dirWalk = new DirectoryWalker("d:/test", new DirectoryWalkerFileNameChanger());
                while (dirWalk.hasNext()) {
                    dirWalk.next();
                }
                System.out.println("---> Finito!!!");
            }
            long t2 = System.currentTimeMillis();

            System.out.println("\r\n\r\nTime Elapsed: " + ((t2 - t1) / 1000) + "sg - " + (t2 - t1) + "msg");
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}

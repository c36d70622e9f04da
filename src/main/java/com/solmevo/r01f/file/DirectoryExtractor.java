/*
 * Collects the entries under one existing directory into a flat list using a breadth-first scan.
 * The constructor checks the path once. Each getter then runs a fresh scan through _walk, which
 * descends into every subdirectory and keeps only entries of the requested kind that the filter
 * accepts.
 */
package com.solmevo.r01f.file;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class DirectoryExtractor {
    private final File _startingDirectory;

    /**
     * A null path throws NullPointerException. An empty, missing or non-directory path throws
     * IllegalArgumentException, so _walk starts from a path that was a directory when checked.
     */
    public DirectoryExtractor(String startingDirectory) {
    	if (startingDirectory == null)
            throw new NullPointerException();
        if (startingDirectory.length() == 0)
            throw new IllegalArgumentException("El directorio inicial no puede ser nulo");
        _startingDirectory = new File(startingDirectory);
        if (!_startingDirectory.exists())
            throw new IllegalArgumentException("El directorio " + startingDirectory + " no existe");
        if (!_startingDirectory.isDirectory())
            throw new IllegalArgumentException(startingDirectory + " no es un directorio");
    }

    public Collection getFiles(FileFilter filter) {
        return _walk(filter, true, false);
    }

    public Collection getDirectories(FileFilter filter) {
        return _walk(filter, false, true);
    }

    public Collection getFilesAndDirectories(FileFilter filter) {
        return _walk(filter, true, true);
    }

    private Collection _walk(FileFilter filter, boolean includeFiles, boolean includeDirectories) {
        Collection results = new ArrayList();
        // The starting directory is itself a candidate and is tested against the filter like any
        // subdirectory.
        if (includeDirectories && filter.accept(_startingDirectory)) {
            results.add(_startingDirectory);
        }
        // Used as a FIFO queue: taken from the front and appended at the end, so all children are
        // listed before any grandchildren.
        List pendingDirectories = new LinkedList();
        pendingDirectories.add(_startingDirectory);
        while (!pendingDirectories.isEmpty()) {
        	File currDir = (File) pendingDirectories.get(0);
            pendingDirectories.remove(0);
            File[] files = currDir.listFiles();
            // listFiles returns null on an I/O error or when the path is no longer a directory;
            // that directory is skipped instead of failing the scan.
            if (files == null)
                continue;
            for (int i = 0; i < files.length; i++) {
            	File currentFile = files[i];
                if (includeFiles 
                 && currentFile.isFile() && filter.accept(currentFile)) {
                    results.add(currentFile);
                }
                else if (currentFile.isDirectory()) {
                    if (includeDirectories && filter.accept(currentFile))
                        results.add(currentFile);
                    // Queued even when the filter rejects it, so matching entries deeper down are
                    // still found.
                    pendingDirectories.add(currentFile);
                }
            }
        }
        return results;
    }
}

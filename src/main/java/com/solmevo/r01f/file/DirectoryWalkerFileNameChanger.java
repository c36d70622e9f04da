package com.solmevo.r01f.file;

import java.io.File;

/**
 * Prints the walked tree, indented one tab per entered directory, and renames each file whose name
 * begins with r46- so that it begins with r59- instead.
 */
public class DirectoryWalkerFileNameChanger implements DirectoryWalkerEventListener {
    private int _ident = 0;
    private File     _currDir = null;

    /**
     * Remembers the directory last entered.
     */
    public void enteringDirectory(File theDirectory) {
        _currDir = theDirectory;
        _ident++;
        System.out.println(_ident() + "[d] " + theDirectory.getName());
    }

    public void exitingDirectory(File theDirectory) {
        _ident--;
    }

    public void file(File theFile) {
        System.out.println(_ident() + "\t" + theFile.getName());
        if (theFile.getName().startsWith("r46-")) {
            // substring(4) drops the four-character prefix, so r46-a.txt becomes r59-a.txt in the
            // same parent directory.
            String newFileName = "r59-" + theFile.getName().substring(4);
            theFile.renameTo(new File(theFile.getParentFile(), newFileName));
            System.out.println("El nuevo nombre del fichero es: " + newFileName);
        }
    }

    private String _ident() {
        String outIdent = "";
        for (int i = 0; i < _ident; i++) {
            outIdent += "\t";
        }
        return outIdent;
    }
}

package com.solmevo.r01f.file;

import java.io.File;

/**
 * Prints each walked entry indented one tab per open directory, marking directories with [d]. The
 * depth is raised before printing, so a directory prints at its own level.
 */
public class DirectoryWalkerLogger implements DirectoryWalkerEventListener {
    private int _ident = 0;

    public void enteringDirectory(File theDirectory) {
        _ident++;
        System.out.println(_ident() + "[d] " + theDirectory.getName());
    }

    public void exitingDirectory(File theDirectory) {
        _ident--;
    }

    public void file(File theFile) {
        System.out.println(_ident() + "\t" + theFile.getName());
    }

    private String _ident() {
        String outIdent = "";
        for (int i = 0; i < _ident; i++)
            outIdent += "\t";
        return outIdent;
    }
}

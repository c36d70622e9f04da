package com.solmevo.r01f.file;

import java.io.File;

/**
 * Callbacks a DirectoryWalker fires for each file, entered directory and exited directory.
 */
public interface DirectoryWalkerEventListener {
    public void file(File theFile);
    public void enteringDirectory(File theDirectory);
    public void exitingDirectory(File theDirectory);
}

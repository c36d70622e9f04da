/*
 * Builds small file trees in a JUnit temporary folder and runs DirectoryWalker over them. The
 * tests check the entries the walker returns, the order of listener events, renaming through
 * DirectoryWalkerFileNameChanger, and FileUtils.copyFile for a single file and for a whole
 * directory. Every source file comes from _file, and its content is its own relative path.
 */
package com.solmevo.r01f.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DirectoryWalkerTest {
	@Rule public TemporaryFolder _tmp = new TemporaryFolder();

	/**
	 * The content is the path text, so a/b/c.txt holds 9 bytes; the copy test compares that
	 * length.
	 */
	private File _file(final String path) throws Exception {
		File f = new File(_tmp.getRoot(),path);
		FileUtils.saveFile(f,new ByteArrayInputStream(path.getBytes()));	// crea los directorios padre
		return f;
	}

	@Test
	public void walkWithEvents() throws Exception {
		_file("raiz.txt");
		_file("sub/dentro.txt");
		final List events = new ArrayList();
		DirectoryWalker walker = new DirectoryWalker(_tmp.getRoot().getPath(),new DirectoryWalkerEventListener() {
			public void file(File f) { events.add("F:" + f.getName()); }
			public void enteringDirectory(File d) { events.add("E:" + d.getName()); }
			public void exitingDirectory(File d) { events.add("X:" + d.getName()); }
		});
		List items = new ArrayList();
		while (walker.hasNext()) items.add(((File)walker.next()).getName());
		// Three entries from two files means next() returns at least one directory as well as
		// files.
		assertEquals(3,items.size());
		// ficheros antes que subdirectorios; la ultima salida tambien se entrega
		assertEquals(Arrays.asList("F:raiz.txt","E:sub","F:dentro.txt","X:sub"),events);
	}

	@Test
	public void renamedFilesStayInTheirDirectory() throws Exception {
		_file("r46-a.txt");
		_file("sub/r46-b.txt");
		DirectoryWalker walker = new DirectoryWalker(_tmp.getRoot().getPath(),new DirectoryWalkerFileNameChanger());
		while (walker.hasNext()) walker.next();
		// Only the prefix changes: r46-a.txt becomes r59-a.txt in the same directory, and the file
		// one level down is renamed in place too.
		assertTrue(new File(_tmp.getRoot(),"r59-a.txt").exists());
		assertTrue(new File(_tmp.getRoot(),"sub/r59-b.txt").exists());
	}

	@Test
	public void copyCreatesParentDirectories() throws Exception {
		File src = _file("a/b/c.txt");
		File dst = new File(_tmp.getRoot(),"x/y/z.txt");
		FileUtils.copyFile(src,dst);
		assertEquals(src.length(),dst.length());
		// Copying a directory copies its whole tree and creates the missing target directories, so
		// copia/b/c.txt exists afterwards.
		FileUtils.copyFile(new File(_tmp.getRoot(),"a"),new File(_tmp.getRoot(),"copia"));
		assertTrue(new File(_tmp.getRoot(),"copia/b/c.txt").exists());
	}
}

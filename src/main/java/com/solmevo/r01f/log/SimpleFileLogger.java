/*
 * Writes log text to a file opened in append mode, or to standard output when the path is null.
 * Every write calls start() first, so the writer opens lazily, and after stop() the next write
 * reopens it.
 */
package com.solmevo.r01f.log;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Logger simple que escribe en un fichero; sin fichero (path nulo) escribe en la consola
 */
public class SimpleFileLogger implements SimpleLogger {
	private String _filePath;
	private PrintWriter _out;

	public SimpleFileLogger(final String filePath) {
		_filePath = filePath;
	}
	@Override
	public void start() {
		if (_out != null) return;
		try {
			_out = _filePath == null ? new PrintWriter(System.out,true) : new PrintWriter(new FileWriter(_filePath,true),true);
		} catch (IOException ioEx) {
			throw new IllegalStateException("No se puede abrir el fichero de log " + _filePath + ": " + ioEx.getMessage());
		}
	}
	@Override
	public void stop() {
		if (_out != null) _out.flush();
		// Only a file writer is closed. The console writer is just flushed, so System.out stays
		// open.
		if (_out != null && _filePath != null) _out.close();
		_out = null;
	}
	@Override
	public void write(final String message) {
		start();
		_out.print(message);
		_out.flush();
	}
	@Override
	public void writeln(final String message) {
		start();
		// println flushes on its own because the writer has autoflush on. print does not, which is
		// why write() flushes explicitly.
		_out.println(message);
	}
	@Override
	public void writeln() {
		writeln("");
	}
}

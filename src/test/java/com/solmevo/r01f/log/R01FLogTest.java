/*
 * Checks that R01FLog builds loggers from the r01ftest log section. The test covers the level, the
 * file handler and what it writes, the level of a quiet component, and the line layout of
 * DateTimeLogFormatter.
 */
package com.solmevo.r01f.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;

/**
 * Seccion log de r01ftest: nivel INFO, handler FILE con fileName %t/r01ftest%u.log, DateTimeLogFormatter,
 * componente "quiet" a OFF
 */
public class R01FLogTest {

	@Test
	public void loggerConfiguredFromTheLogSection() throws Exception {
		Logger log = R01FLog.to("r01ftest.app");
		assertEquals(Level.INFO,log.getLevel());
		assertEquals(Level.OFF,R01FLog.to("r01ftest.quiet").getLevel());
		String msg = "mensaje " + System.nanoTime();
		log.info(msg);
		log.fine("no se escribe");
		// Flushing before the files are read puts the INFO line on disk; the FINE line is below
		// INFO and must be absent.
		for (Handler h : log.getHandlers()) h.flush();
		assertTrue(log.getHandlers()[0] instanceof FileHandler);
		// %t/r01ftest%u.log: %u es 0 salvo que otro proceso tenga ese fichero
		String written = "";
		// Every r01ftest<n>.log file in the temp directory is read, because %u is not always 0.
		for (File f : new File(System.getProperty("java.io.tmpdir")).listFiles()) {
			if (f.getName().matches("r01ftest\\d+\\.log")) written += new String(Files.readAllBytes(f.toPath()));
		}
		assertTrue(written,written.contains("] " + msg + "\r\n") && !written.contains("no se escribe"));
	}

	@Test
	public void timestampsIn24Hours() {
		LogRecord rec = new LogRecord(Level.INFO,"m");
		rec.setMillis(new java.util.GregorianCalendar(2026,11,12,15,30,5).getTimeInMillis());
		// Hour 15 prints as 15, not 3, and the line ends with CRLF after the message.
		assertEquals("12/12/2026 [15:30:05] m\r\n",new DateTimeLogFormatter().format(rec));
	}
}

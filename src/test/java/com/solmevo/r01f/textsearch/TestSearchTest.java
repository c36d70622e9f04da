/*
 * Runs the TestSearch and LinkFinder mains with captured stdout over a temporary HTML file: a
 * regexp with one group is matched and each hit is reported as file|group, with LinkFinder reading
 * the same options from a parameter file.
 */
package com.solmevo.r01f.textsearch;

import static org.junit.Assert.assertTrue;

import com.solmevo.r01f.TestWebApp;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * TestSearch and LinkFinder (the same search, with the arguments read from a file)
 */
public class TestSearchTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * linkFinder picks which main runs; both get the same args, and the returned text is
	 * everything they print to stdout.
	 */
	private static String run(final boolean linkFinder,final String... args) throws Exception {
		return TestWebApp.stdout(() -> {
			if (linkFinder) LinkFinder.main(args);
			else TestSearch.main(args);
		});
	}
	@Test
	public void logsTheMatches() throws Exception {
		File src = tmp.newFile("page.html");
		Files.writeString(src.toPath(),"<p><a href=\"uno.html\">1</a><a name=\"x\">2</a></p>");
		File log = new File(tmp.getRoot(),"search.log");
		run(false,"-patternRegExp=<a href=\"(.*)\">","-logFile=" + log,"-srcFile=" + src);
		// The last line of the log pairs the source file name with the captured group.
		assertTrue(Files.readString(log.toPath()).trim().endsWith("page.html|uno.html"));

		File params = tmp.newFile("params.txt");
		// The parameter file holds one option per line, in the same -name=value form used on the
		// command line.
		Files.writeString(params.toPath(),"# params\n-patternRegExp=<a name=\"(.*)\">\n-srcFile=" + src + "\n");
		String out = run(true,"-paramFile=" + params);
		assertTrue(out,out.contains("page.html|x"));
	}
	@Test
	public void missingParamGivesUsage() throws Exception {
		// Without -patternRegExp the run prints the parameter error and the usage instead of
		// searching; the same holds when the options come from a parameter file.
		String out = run(false,"-srcFile=a.html");
		assertTrue(out,out.contains("ERROR EN LOS PARAMETROS DE ENTRADA") && out.contains("Utilizacion:"));
		File params = tmp.newFile("params.txt");
		Files.writeString(params.toPath(),"-srcFile=a.html\n");
		out = run(true,"-paramFile=" + params);
		assertTrue(out,out.contains("Utilizacion:"));
	}
}

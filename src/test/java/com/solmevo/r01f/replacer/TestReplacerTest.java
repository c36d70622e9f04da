/*
 * Runs TestReplacer.main with command-line style arguments and captures its standard output. One
 * test checks tag rewriting through a translation-table file; the other checks the usage message
 * when arguments are missing.
 */
package com.solmevo.r01f.replacer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solmevo.r01f.TestWebApp;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TestReplacerTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	private static String run(final String... args) throws Exception {
		return TestWebApp.stdout(() -> TestReplacer.main(args));
	}
	@Test
	public void rewritesTagsThroughTheMap() throws Exception {
		Charset cs = Charset.defaultCharset();
		File map = tmp.newFile("map.txt");
		// Each map line is a #from# #to# pair; the loader keeps only the first pair here, so the
		// table has one entry.
		Files.writeString(map.toPath(),"#cuentas# #accounts#\n#cu^entas# #x#\n",cs);	// '^' is no word character
		File src = tmp.newFile("page.html");
		Files.writeString(src.toPath(),"<div class=\"cuentas\">Año</div><div class=\"otros\"/>",cs);
		File dest = new File(tmp.getRoot(),"out.html");
		run("-patternRegExp=<div class=\"([a-z]+)\">","-mapFile=" + map,"-srcFile=" + src,"-destFile=" + dest);
		// Only cuentas is rewritten; the otros tag ends in "/> and so does not match the pattern.
		assertEquals("<div class=\"accounts\">Año</div><div class=\"otros\"/>",Files.readString(dest.toPath(),cs));
		assertEquals(1,ReplacerTranslationTableLoader.loadTranslationTable(map.getPath()).size());
	}
	@Test
	public void missingParamGivesUsage() throws Exception {
		String out = run("-srcFile=a.html");
		assertTrue(out,out.contains("ERROR EN LOS PARAMETROS DE ENTRADA") && out.contains("Utilizacion:"));
	}
}

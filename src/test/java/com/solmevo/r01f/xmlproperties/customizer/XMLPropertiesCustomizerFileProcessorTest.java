/*
 * Runs the customizer main over a template tree, writing each file into the target dir with
 * $[var]$ placeholders filled from the command line and a vars file, and #if blocks kept or
 * dropped by the env value.
 */
package com.solmevo.r01f.xmlproperties.customizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solmevo.r01f.TestWebApp;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XMLPropertiesCustomizerFileProcessorTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	private static String run(final String... args) throws Exception {
		return TestWebApp.stdout(() -> XMLPropertiesCustomizerFileProcessor.main(args));
	}
	@Test
	public void customizesTheTemplatesTree() throws Exception {
		File templates = tmp.newFolder("templates","conf");
		Files.writeString(new File(templates,"app.properties.xml").toPath(),
						  "<properties appCode=\"$[appCode]$\"><!--#if{$env$=='des'}<debug/>#endif--><db url=\"$[dbUrl]$\"/></properties>");
		File vars = tmp.newFile("vars.xml");
		// dbUrl itself refers to $[env]$ and $[appCode]$, and these are resolved too: with env des
		// and appCode r01x it becomes jdbc:des/r01x.
		Files.writeString(vars.toPath(),"<propertiesCustomizations><property name='env'><![CDATA[des]]></property>"
									  + "<property name='dbUrl'><![CDATA[jdbc:$[env]$/$[appCode]$]]></property></propertiesCustomizations>");
		File target = tmp.newFolder("target");
		// templatesDir is the parent of conf, so the output keeps the relative path
		// conf/app.properties.xml under target.
		String out = run("-appCode=r01x","-env=des","-templatesDir=" + templates.getParent(),"-targetDir=" + target,"-varsFile=" + vars);
		assertEquals("<properties appCode=\"r01x\"><debug/><db url=\"jdbc:des/r01x\"/></properties>",
					 Files.readString(new File(target,"conf/app.properties.xml").toPath()));
		assertTrue(out,out.contains("Time Elapsed"));
	}
	@Test
	public void missingParamGivesUsage() throws Exception {
		String out = run("-appCode=r01x");
		// With only appCode given, the run prints a missing-parameters message together with the
		// usage line of -env.
		assertTrue(out,out.contains("Faltan parametros") && out.contains("-env=[Entorno"));
	}
}

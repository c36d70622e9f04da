/*
 * Loads the r01fweb authorization config and checks its session flag, provider class, login page
 * and init params, then that URLs resolve against the target patterns in declared order.
 */
package com.solmevo.r01f.servlet.filter.authorization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/**
 * Configuracion authCfg de r01fweb.properties.xml (el filtro con esa configuracion: R01FAuthServletFilterTest)
 */
public class R01FAuthCfgTest {

	@Test
	public void loadConfig() {
		R01FAuthCfg cfg = new R01FAuthCfg();
		cfg.loadConfig("r01fweb");
		assertTrue(cfg.useSession);
		assertEquals(TestAuthProvider.class.getName(),cfg.provider.getClassName());
		assertEquals("/login.jsp",cfg.provider.loginPage);
		assertEquals("ana",cfg.provider.getInitParams().getProperty("user"));
		// The targets keep their declared order, which matters because lookup takes the first
		// pattern that matches: a public URL also matches .* yet gets ALLOW, since the public
		// pattern comes first.
		assertEquals(Arrays.asList(".*/public/.*",".*"),Arrays.asList(cfg.getTargets().keySet().toArray()));
		assertEquals(R01FTargetCfg.ALLOW_KIND,R01FAuthFilterUtils.getResourceThatFirstMatches(cfg,"localhost:8080/app/public/a.html").kind);
		assertEquals(R01FTargetCfg.RESTRICT_KIND,R01FAuthFilterUtils.getResourceThatFirstMatches(cfg,"localhost:8080/app/a.html").kind);
	}
}

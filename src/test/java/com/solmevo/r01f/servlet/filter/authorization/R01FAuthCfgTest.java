package com.solmevo.r01f.servlet.filter.authorization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solmevo.r01f.TestWebApp;

import java.io.IOException;
import java.util.Arrays;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.descriptor.web.FilterDef;
import org.apache.tomcat.util.descriptor.web.FilterMap;
import org.junit.Test;

/**
 * Configuracion authCfg de r01fweb.properties.xml, y el filtro con esa configuracion en un Tomcat embebido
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
		assertEquals(Arrays.asList(".*/public/.*",".*"),Arrays.asList(cfg.getTargets().keySet().toArray()));
		assertEquals(R01FTargetCfg.ALLOW_KIND,R01FAuthFilterUtils.getResourceThatFirstMatches(cfg,"localhost:8080/app/public/a.html").kind);
		assertEquals(R01FTargetCfg.RESTRICT_KIND,R01FAuthFilterUtils.getResourceThatFirstMatches(cfg,"localhost:8080/app/a.html").kind);
	}

	@Test
	public void allowedPageDoesNotAuthenticate() throws Exception {
		Tomcat tomcat = TestWebApp.tomcat(ctx -> {
			FilterDef filterDef = new FilterDef();
			filterDef.setFilterName("auth");
			filterDef.setFilter(new R01FAuthServletFilter());
			filterDef.addInitParameter("appCode","r01fweb");
			ctx.addFilterDef(filterDef);
			FilterMap filterMap = new FilterMap();
			filterMap.setFilterName("auth");
			filterMap.addURLPattern("/*");
			ctx.addFilterMap(filterMap);
			Tomcat.addServlet(ctx,"ok",new HttpServlet() {
				protected void service(final HttpServletRequest req,final HttpServletResponse res) throws IOException {
					req.getSession(true);
					res.getWriter().print("ok");
				}
			});
			ctx.addServletMappingDecoded("/*","ok");
		});
		String base = "http://127.0.0.1:" + tomcat.getConnector().getLocalPort();
		try {
			// con la sesion de una pagina libre (allow) una pagina protegida sigue pidiendo login
			TestWebApp client = new TestWebApp();
			client.request(base + "/public/a.html");
			assertEquals(200,client.status);
			client.request(base + "/private");
			assertEquals(302,client.status);
			assertEquals("/login.jsp?N38API=" + base + "/private",client.location);
		} finally {
			tomcat.stop();
			tomcat.destroy();
		}
	}
}

package com.solmevo.r01f.servlet.filter.authorization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solmevo.r01f.TestWebApp;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.descriptor.web.FilterDef;
import org.apache.tomcat.util.descriptor.web.FilterMap;
import org.junit.Test;

/**
 * The authorization filter of the started application (authCfg of r01f.properties.xml, provider
 * TestAuthProvider): a restricted page without a session goes to the login page, then answers for an
 * allowed user and gives 403 to a user the provider refuses; and the filter with the authCfg of r01fweb
 * (provider TestAuthProvider) in a plain Tomcat
 */
public class R01FAuthServletFilterTest {

	@Test
	public void restrictedPage() throws Exception {
		String page = TestWebApp.baseURL() + "/private/index.jsp";
		TestWebApp client = new TestWebApp();
		client.request("/private/index.jsp");
		assertEquals(302,client.status);
		// The login redirect carries the full requested URL in N38API so the login can send the
		// user back to it.
		assertEquals("/r01f/xlnets/login?N38API=" + page,client.location);
		// The same client logs in, so its next request for the page is no longer sent to the
		// login.
		client.request("/xlnets/login","usuario","ana","N38API",page);
		assertEquals(page,client.location);
		assertTrue(client.request(page).contains("Usuario: ana"));
		assertEquals(200,client.status);

		TestWebApp refused = new TestWebApp();
		// A second client logs in as pepe, whom the provider refuses. The page then answers 403
		// rather than redirecting.
		refused.request("/xlnets/login","usuario","pepe");
		refused.request(page);
		assertEquals(403,refused.status);
	}

	@Test
	public void allowedPageDoesNotAuthenticate() throws Exception {
		// A plain Tomcat with only the filter in front of a servlet that opens a session and
		// prints ok.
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
					// The allowed page opens a session itself. The private request below arrives
					// with it and must still be sent to login.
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
			// The r01fweb config uses /login.jsp as its login page, and N38API still holds the
			// full URL.
			assertEquals("/login.jsp?N38API=" + base + "/private",client.location);
		} finally {
			tomcat.stop();
			tomcat.destroy();
		}
	}
}

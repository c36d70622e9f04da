package com.solmevo.r01f.servlet.filter.authorization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solmevo.r01f.TestWebApp;

import org.junit.Test;

/**
 * The authorization filter of the started application (authCfg of r01f.properties.xml, provider
 * TestAuthProvider): a restricted page without a session goes to the login page, then answers for an
 * allowed user and gives 403 to a user the provider refuses
 */
public class R01FAuthServletFilterTest {

	@Test
	public void restrictedPage() throws Exception {
		String page = TestWebApp.baseURL() + "/private/index.jsp";
		TestWebApp client = new TestWebApp();
		client.request("/private/index.jsp");
		assertEquals(302,client.status);
		assertEquals("/r01f/xlnets/login?N38API=" + page,client.location);
		client.request("/xlnets/login","usuario","ana","N38API",page);
		assertEquals(page,client.location);
		assertTrue(client.request(page).contains("Usuario: ana"));
		assertEquals(200,client.status);

		TestWebApp refused = new TestWebApp();
		refused.request("/xlnets/login","usuario","pepe");
		refused.request(page);
		assertEquals(403,refused.status);
	}
}

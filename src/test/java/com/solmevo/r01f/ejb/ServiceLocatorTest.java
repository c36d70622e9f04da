package com.solmevo.r01f.ejb;

import org.junit.Test;

/**
 * Un home remoto que no esta en el contexto JNDI por defecto
 */
public class ServiceLocatorTest {

	@Test(expected=ServiceLocatorException.class)
	public void remoteHomeNotFoundInDefaultContext() throws Exception {
		// A remote home that is not bound must surface as ServiceLocatorException.
		ServiceLocator.getInstance().obtainHome(false,"ejb/r01fNoExiste",null);
	}
}

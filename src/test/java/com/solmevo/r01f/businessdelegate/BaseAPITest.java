package com.solmevo.r01f.businessdelegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.solmevo.r01f.businessdelegate.test.TestBzd;

import java.util.Date;

import org.junit.Test;

/**
 * Business Delegates de tipo Class: directo (getClassBzd, como TestAPI) y desde la configuracion
 * businessDelegatesConfig de r01fweb.properties.xml
 */
public class BaseAPITest 
  extends BaseAPI {

	@Test
	public void classBzd() throws Exception {
		// getClassBzd and getBzd are inherited from BaseAPI, which is why this test extends it.
		TestBzd bzd = (TestBzd)getClassBzd("com.solmevo.r01f.businessdelegate.test.TestBzd",
										   "com.solmevo.r01f.businessdelegate.test.TestObj");
		assertEquals("Haciendo algo con Obj",bzd.doSomething("Obj"));
		try {
			bzd.doSomethingWrong(new Date());
			fail();
		} catch (IllegalArgumentException illArgEx) {
			// la excepcion de la implementacion llega tal cual
		}
	}

	@Test
	public void configuredClassBzd() throws Exception {
		// testClassBZD is looked up in businessDelegatesConfig of r01fweb and must behave like the
		// directly built delegate.
		TestBzd bzd = (TestBzd)getBzd("r01fweb","testClassBZD");
		assertEquals("Haciendo algo con X",bzd.doSomething("X"));
	}
}

/*
 * Exercises the process package: Jobs run through the shared JobManager pool, an AbstractExecQueue
 * that dispatches from its own thread once its upper limit is reached, and the JobManager property
 * checks. Job results and failures reach the test both through getResult and through a
 * CallBackCapable receptor. The receptor's list is filled by pool threads, so the test only reads
 * it after waiting for the jobs.
 */
package com.solmevo.r01f.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.junit.Test;

public class JobManagerTest {

	/**
	 * Records each result, or the simple class name of each exception, so one list shows both
	 * outcomes of the jobs it is given to.
	 */
	static class Receptor implements CallBackCapable {
		/**
		 * Synchronized because callbacks arrive from the pool's threads, not the test thread.
		 */
		final List _recibido = Collections.synchronizedList(new ArrayList());
		public void receiveResponse(final Object result) { _recibido.add(result); }
		public void receiveException(final Throwable th) { _recibido.add(th.getClass().getSimpleName()); }
	}

	@Test
	public void jobsRunInThePool() throws Exception {
		Receptor cb = new Receptor();
		// A null first argument is allowed: the assertion below shows the job still ends up with
		// an id.
		Job ok = new Job(null,"hola",String.class.getMethod("toUpperCase"),null,cb,null);
		// "hola" has length 4, so substring(9) throws StringIndexOutOfBoundsException inside the
		// job.
		Job ko = new Job("ko","hola",String.class.getMethod("substring",int.class),new Object[] {Integer.valueOf(9)},cb,null);
		JobManagerFactory.getInstance().waitForAll(Arrays.asList(ok,ko),20);
		assertTrue(ok.isEnded() && ko.isEnded());
		assertTrue(ok.getJobId() != null);
		assertEquals("HOLA",ok.getResult());
		try {
			// getResult rethrows the job's own exception rather than returning it.
			ko.getResult();
			fail();
		} catch (StringIndexOutOfBoundsException ex) { /* la excepcion del trabajo */ }
		assertEquals(2,cb._recibido.size());
		assertTrue(cb._recibido.toString(),cb._recibido.contains("HOLA") && cb._recibido.contains("StringIndexOutOfBoundsException"));
	}

	@Test(timeout = 20000)
	public void queueServedAtItsUpperLimit() throws Exception {
		final List servidos = Collections.synchronizedList(new ArrayList());
		// Limits 0 and 3: the queue is held until it reaches three entries.
		AbstractExecQueue cola = new AbstractExecQueue(0,3) {
			public void service(final Object obj) {
				if ("x".equals(obj)) throw new IllegalStateException("x");
				servidos.add(obj);
			}
		};
		Thread.sleep(50);	// el thread de despacho queda a la espera
		cola.push("a");
		cola.push("b");
		Thread.sleep(50);
		// With two entries, below the upper limit of 3, nothing has been served yet.
		assertEquals(2,cola.size());
		cola.push("c");
		// Polls for up to about one second (100 × 10 ms) while the dispatch thread serves a, b and
		// c in order.
		for (int i = 0; i < 100 && servidos.size() < 3; i++) Thread.sleep(10);
		assertEquals(Arrays.asList("a","b","c"),servidos);
		cola.setLimits(1,3);
		cola.push("d");
		cola.flush();	// vacia la cola tambien por debajo del limite inferior
		assertTrue(cola.isEmpty());
		cola.push("x");	// un objeto que falla no para el despacho
		cola.push("e");
		cola.flush();
		assertEquals(Arrays.asList("a","b","c","d","e"),servidos);
	}

	@Test
	public void propertiesChecks() {
		Properties props = new Properties();
		props.setProperty("minThreads","2");	// sin maxThreads: sin limite superior
		props.setProperty("debug","false");
		JobManager jm = new JobManager(props);
		assertEquals(2,jm.getStats().minThreads);
		assertFalse(jm._debug);
		// maxThreads 1 is below minThreads 2, so the constructor must reject it.
		props.setProperty("maxThreads","1");
		try {
			new JobManager(props);
			fail();
		} catch (IllegalArgumentException iaEx) { /* minThreads > maxThreads */ }
	}
}

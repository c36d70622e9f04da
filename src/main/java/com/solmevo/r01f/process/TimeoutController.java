package com.solmevo.r01f.process;

/**
 * Ejecuta una tarea en un hilo aparte y deja de esperarla si no termina en el tiempo indicado
 */
public class TimeoutController {
	/**
	 * La tarea no ha terminado en el tiempo indicado
	 */
	public static class TimeoutException extends Exception {
		private static final long serialVersionUID = 1L;
		public TimeoutException(final String msg) {
			super(msg);
		}
	}
	/**
	 * timeout is in milliseconds, and 0 waits until the task ends. Exceptions thrown by the task
	 * do not reach the caller.
	 */
	public static void execute(final Runnable task,final long timeout) throws TimeoutException {
		Thread t = new Thread(task,"TimeoutController");
		// The thread is a daemon, so a task still running after the timeout does not keep the JVM
		// alive.
		t.setDaemon(true);
		t.start();
		try {
			t.join(timeout);
		} catch (InterruptedException intEx) {
			// An interrupted caller stops waiting early and keeps its interrupt flag. A task still
			// running at that point is then reported as a timeout.
			Thread.currentThread().interrupt();
		}
		if (t.isAlive()) {
			// interrupt only asks the task to stop, and it keeps running unless it reacts.
			t.interrupt();
			throw new TimeoutException("La tarea no ha terminado en " + timeout + " milisegundos");
		}
	}
}

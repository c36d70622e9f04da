/*
 * Console driver for JobManager that runs the same two-job scenario ten times and prints the total
 * wall-clock time. Each round first runs the jobs with waitForAll and prints every job's result.
 * It then runs the same list again with startAll and polls getStats until no job is in progress.
 * Both jobs call TestJobPerformer.diHola through reflection, and only the first also carries a
 * completion callback.
 */
package com.solmevo.r01f.process;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TestJobManager {
	public static void main(String[] args) {
		try {
			long t1 = System.currentTimeMillis();
			
			int testTimes = 10;
			for (int times = 0; times < testTimes; times++) {
				JobManager.Stats stats = null;
			
				// The manager is fetched from the factory each round; whether it is a shared
				// instance depends on JobManagerFactory.
				JobManager jobManager = JobManagerFactory.getInstance();
			
				CallBackCapable cb = new TestCallBackCapable();
				Method cbM = cb.getClass().getMethod("operationCompleted",
						new Class[] { String.class });
				
				Method jpm = TestJobPerformer.class.getMethod("diHola",
															  new Class[] { });
				TestJobPerformer jp1 = new TestJobPerformer("Hola Caracola!");
				TestJobPerformer jp2 = new TestJobPerformer("Adios pirulo!");
			   
				List jobList = new ArrayList();

				// job1 carries the TestCallBackCapable instance and its operationCompleted method
				// as callback; job2 passes null for both, so it runs with no callback.
				Job job1 = new Job(null,jp1,jpm,null,cb,cbM);
				Job job2 = new Job(null,jp2,jpm,null,null,null);

				// Runs once, so the list holds exactly two jobs; raising the bound adds the same
				// two Job objects again, not new ones.
				for (int i=0;i<1;i++) {
				   jobList.add(job1);
				   jobList.add(job2);
				}
				System.out.println("\r\n\r\n\r\n\r\n\r\n---->Se comienza la ejecuci\ufffdn de los trabajos!!!");
				// The value 1000 is passed through as it is; JobManager defines how waitForAll
				// uses it.
				jobManager.waitForAll(jobList,1000);
				System.out.println("\r\n\r\n\r\n\r\n\r\n---->Se han ejecutado todos los trabajos!!!");
				
				System.out.println(">>> Resultados de la ejecuci\ufffdn: ");
				
				Iterator it = jobList.iterator();
				Object result = null;
				while (it.hasNext()) {
					Job currJob = (Job)it.next();
					  try {
						  result = currJob.getResult();
						  System.out.println("Resultado>>>>> " +result);
					  } catch (Exception ex) {
						ex.printStackTrace(System.out);
					  }
				}
			   
				stats = jobManager.getStats();
				System.out.println(">>>>Estadisticas de la ejecuci\ufffdn de trabajos\r\n" + stats.composeDebugInfo() + "\r\n----------------------------------------------------->");
				
			System.out.println("\r\n\r\n\r\n========= FIN PRIMER TEST =========\r\n\r\n\r\n");

			   System.out.println("\r\n\r\n\r\n\r\n\r\n---->Se comienza la ejecuci\ufffdn de los trabajos!!!");
				// Reuses the same Job objects that have already run once under waitForAll.
				jobManager.startAll(jobList);
				System.out.println("\r\n\r\n\r\n\r\n\r\n---->NO se sabe si se han ejecutado todos los trabajos!!!");
				
				try {
					do {
						stats = jobManager.getStats();
						System.out.println(">>>>Estadisticas de la ejecuci\ufffdn de trabajos\r\n"+ stats.composeDebugInfo() + "\r\n----------------------------------------------------->");
						// Sleeps 500 ms only while stats report pending jobs; otherwise the loop
						// re-reads stats at once, until jobsInProgress reaches zero.
						if(stats.pendingJobs > 0)
						Thread.sleep(500);
					   	} while (stats.jobsInProgress > 0 );
						System.out.println("---->Todos los trabajos han terminado!!!");
					} catch (InterruptedException intEx) {
						intEx.printStackTrace(System.out);
					}
			}

			long t2 = System.currentTimeMillis();
			// Integer division truncates the seconds, so 2500 ms prints as "2sg - 2500msg".
			System.out.println("\r\n\r\nTime Elapsed: " + ((long)(t2 - t1) / 1000) + "sg - " + (t2 - t1) + "msg");
			
		} catch (Exception ex){
			ex.printStackTrace();
		} 
	}
}

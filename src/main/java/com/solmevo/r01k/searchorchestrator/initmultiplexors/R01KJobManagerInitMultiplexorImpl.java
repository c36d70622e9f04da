/*
 * Runs the init phase of a search session across several sources in parallel, submitting one job
 * per source to a shared thread pool and then polling until every job ends or a configured time
 * budget runs out. The pool and its settings come from a lazily initialized holder class: values
 * are read from the r01k XML properties and defaulted when missing, and the constructor can
 * override them from a Properties object. multiplexInitPhase resolves the performer's init method
 * and the listener's callback by reflection, wraps each source in a Job that calls init and then
 * the callback, and starts them all together. The caller gets an exception only when no source
 * finishes in time; partial timeouts are just logged.
 */
package com.solmevo.r01k.searchorchestrator.initmultiplexors;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.process.Job;
import com.solmevo.r01f.process.JobManager;
import com.solmevo.r01f.xmlproperties.XMLProperties;
import com.solmevo.r01k.searchorchestrator.R01KSearchSourceInitEventListenerImpl;
import com.solmevo.r01k.searchorchestrator.searchperformers.R01KSearchPerformer;
import com.solmevo.r01m.exceptions.R01MSearchInitializeException;
import com.solmevo.r01m.exceptions.R01MSearchPerformerException;
import com.solmevo.r01m.objects.searchengine.guide.R01MSearchGuideElement;
import com.solmevo.r01m.objects.searchengine.query.R01MQueryObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class R01KJobManagerInitMultiplexorImpl
    implements R01KSearchSessionInitMultiplexor  {
///////////////////////////////////////////////////////////////////////////////////////////
//	Singleton: El JobManager SE INICIALIZA UNA SOLA VEZ con el constructor
//			   cargado en el singleton initializador de clase
///////////////////////////////////////////////////////////////////////////////////////////		
	private static final class JobManagerSingletonHolder {
		/**
		 * A missing int setting reads as Integer.MIN_VALUE; each default applies only when the read
		 * returns that exact value.
		 */
		static int MIN_THREADS = XMLProperties.getInt("r01k",
										   "initMultiplexor/multiplexorImpl[@id='jobManager']/properties/minThreads");
		static	int MAX_THREADS = XMLProperties.getInt("r01k",
										    "initMultiplexor/multiplexorImpl[@id='jobManager']/properties/maxThreads");
		static	int MAX_THREADIDLETIME = XMLProperties.getInt("r01k",
														   "initMultiplexor/multiplexorImpl[@id='jobManager']/properties/maxThreadIdleTime");
		static int JOBS_END_TEST_MILLIS = XMLProperties.getInt("r01k",
								 					    "initMultiplexor/multiplexorImpl[@id='jobManager']/properties/jobsEndTestMillis");	
		static	int JOBS_END_MAX_MILLIS = XMLProperties.getInt("r01k",
															"initMultiplexor/multiplexorImpl[@id='jobManager']/properties/jobsEndMaxMillis");
		static	boolean DEBUG = XMLProperties.getBoolean("r01k",
												  "initMultiplexor/multiplexorImpl[@id='jobManager']/properties/debug");
		
		/**
		 * The JVM initializes this nested class on the first access to any of its static fields,
		 * and class initialization runs only once and under the JVM's own lock, so the static
		 * block below builds exactly one JobManager for the whole process.
		 */
		static final JobManager jobManagerInstance;
		static {
			//> Checkea los parametros del fichero properties y les asigna un valor por defecto 
			//  si no estan definidos
			if (MIN_THREADS == Integer.MIN_VALUE) {
				R01FLog.to("r01k.initMultiplexor")
					   .warning("Se esta utilizando el multiplexor de llamadas a Init() en base al JobManager. No se ha definido el n\ufffdmero m\ufffdnimo de threads en la propiedad initMultiplexor/multiplexorImpl[@id='jobManager']/properties/minTreads del fichero r01k.properties. Se toma el valor 1");
				MIN_THREADS = 1;
			}
			if (MAX_THREADS == Integer.MIN_VALUE) {
				R01FLog.to("r01k.initMultiplexor")
					   .warning("Se esta utilizando el multiplexor de llamadas a Init() en base al JobManager. No se ha definido el n\ufffdmero m\ufffdximo de threads en la propiedad initMultiplexor/multiplexorImpl[@id='jobManager']/properties/maxTreads del fichero r01k.properties. Se toma el valor 5");			
				MAX_THREADS = 5;
			}
			if (MAX_THREADIDLETIME == Integer.MIN_VALUE) {
				R01FLog.to("r01k.initMultiplexor")
					   .warning("Se esta utilizando el multiplexor de llamadas a Init() en base al JobManager. No se ha definido el tiempo m\ufffdximo que un thread permanece en estado idle en el pool antes de ser destruido (propiedad initMultiplexor/multiplexorImpl[@id='jobManager']/properties/maxTreadIdleTime del fichero r01k.properties). Los threads creados permanecen indefinidadmente en el pool de threads!");			
				// The debug summary below labels -1 as an infinite idle time.
				MAX_THREADIDLETIME = -1;
			}
			if (JOBS_END_TEST_MILLIS == Integer.MIN_VALUE) {
				R01FLog.to("r01k.initMultiplexor")
					   .warning("Se esta utilizando el multiplexor de llamadas a Init() en base al JobManager. No se ha definido el n\ufffdmero de milisegundos que se duerme el thread entre comprobaciones para ver si ha terminado la llamamda (propiedad initMultiplexor/multiplexorImpl[@id='jobManager']/properties/jobsEndTestMillis). Se toma el valor 500 - 0,5 sg -");
				JOBS_END_TEST_MILLIS = 500;
			}
			// This check runs after the test-interval check, so the default is derived from the
			// already resolved interval: with neither key set, the interval becomes 500 and the
			// maximum 4 * 500 = 2000 ms.
			if (JOBS_END_MAX_MILLIS == Integer.MIN_VALUE) {
				R01FLog.to("r01k.initMultiplexor")
					   .warning("Se esta utilizando el multiplexor de llamadas a Init() en base al JobManager. No se ha definido el n\ufffdmero de milisegundos que puede durar como m\ufffdximo la fase init() (propiedad initMultiplexor/multiplexorImpl[@id='jobManager']/properties/jobsEndMaxMillis). Se toma el valor 4 veces el tiempo entre comprobaciones = " + 4*JOBS_END_TEST_MILLIS);
				JOBS_END_MAX_MILLIS = 4*JOBS_END_TEST_MILLIS;	
			}
			if (!DEBUG) {
				R01FLog.to("r01k.initMultiplexor")
					   .warning("Las trazas del JobManager para el initMultiplexor est\ufffdn DESHABILITADAS. Se pueden habilitar poniendo a true la propiedad initMultiplexor/multiplexorImpl[@id='jobManager']/properties/maxTreads del fichero r01k.properties");			
			}
			// Debug!
			StringBuffer debugSb = new StringBuffer("Configuracion del JobManager para inicializaci\ufffdn de B\ufffdsquedas (DEBUG=" + DEBUG + "):\r\n");
			debugSb.append("\tN\ufffdmero m\ufffdnimo de threads en el pool: " + MIN_THREADS + "\r\n");
			debugSb.append("\tN\ufffdmero m\ufffdximo de threads en el pool: " + MAX_THREADS + "\r\n");
			debugSb.append("\tTiempo m\ufffdximo de permanencia de un thread en el pool en estado idle (-1=infinito): " + MAX_THREADIDLETIME + " msg\r\n");
			debugSb.append("\tPeriodo de comprobaci\ufffdn de finalizaci\ufffdn de trabajos multiplexados: " + JOBS_END_TEST_MILLIS + " msg\r\n");
			debugSb.append("\tTiempo m\ufffdximo de finalizaci\ufffdn de los trabajos multiplexados: " + JOBS_END_MAX_MILLIS + "msg \r\n");					
			// The configuration summary is logged at warning level whatever the DEBUG flag says,
			// so it always shows up once, when the holder initializes.
			R01FLog.to("r01k.initMultiplexor")
				   .warning(debugSb.toString());
			// JobManager
			jobManagerInstance = new JobManager(DEBUG,MIN_THREADS,MAX_THREADS,MAX_THREADIDLETIME);
		}
	}
///////////////////////////////////////////////////////////////////////////////////////////
//	CONSTRUCTOR
///////////////////////////////////////////////////////////////////////////////////////////		
	public R01KJobManagerInitMultiplexorImpl() { 
		// nothing!		 
	}
	/**
	 * The first assignment below to a holder field triggers the holder's static initialization, so
	 * its XML reading, its defaults and the JobManager are all in place before these overrides are
	 * written. Only keys present in props are applied, and Integer.parseInt throws
	 * NumberFormatException for a non-integer value.
	 */
	public R01KJobManagerInitMultiplexorImpl(final Properties props) {
		this();
		// Read properties - if present on properties file -
		if (props != null) {			
			if (props.get("minThreads") != null)
				JobManagerSingletonHolder.MIN_THREADS = Integer.parseInt(props.getProperty("minThreads",
																			   "1"));
			if (props.get("maxThreads") != null)
				JobManagerSingletonHolder.MAX_THREADS = Integer.parseInt(props.getProperty("maxThreads",
																			   "5"));
			if (props.get("maxThreadIdleTime") != null)
				JobManagerSingletonHolder.MAX_THREADIDLETIME = Integer.parseInt(props.getProperty("maxThreadIdleTime",
																			   "-1"));
			if (props.get("jobsEndTestMillis") != null)
				JobManagerSingletonHolder.JOBS_END_TEST_MILLIS = Integer.parseInt(props.getProperty("jobsEndTestMillis",
																				"500"));
			if (props.get("jobsEndMaxMillis") != null)
			 JobManagerSingletonHolder.JOBS_END_MAX_MILLIS = Integer.parseInt(props.getProperty("jobsEndMaxMillis",	
																			 Integer.toString(4 * JobManagerSingletonHolder.JOBS_END_TEST_MILLIS)));
			// The match is exact and case-sensitive: only the string "true" turns DEBUG on, and
			// any other value, including "TRUE", turns it off.
			if (props.get("debug") != null)
				JobManagerSingletonHolder.DEBUG = props.getProperty("debug").equals("true");				
		}
	}
///////////////////////////////////////////////////////////////////////////////////////////
//	R01KSearchSessionInitMultiplexor
///////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Método que dirige la fase de inicialización de la búsqueda en las fuentes en modo 
	 * paralelo.
	 * Para cada fuente de resultados lanza un trabajo asíncrono en un threadpool y espera 
	 * a que terminen todos o a que se agote el tiempo máximo configurado
	 */
	public void multiplexInitPhase(final String searchSessionOid, final String searchSessionLang,
			                       final R01MQueryObject qry,final R01MSearchGuideElement[] guideFutureElements,
			                       final boolean lazy,
								   final Map srcsSearchPerformers,						 		  	   
								   final R01KSearchSourceInitEventListenerImpl srcSearchInitializedCallBackObj)
	throws R01MSearchInitializeException {	
		// [1] - Obtener por reflexion el metodo de callback del listener 
		//		 (searchInitializedInSource) y el metodo init() del R01KSearchPerformer
		Method srcSearchInitializedCallBackMethod = null;
		// Both Method objects are looked up again on every call; only the Class objects they
		// depend on are cached in static fields.
		Method initMethod = null;
		try {			
			// 'searchInitializedInSource(R01MSearchSourceInitResult result)' method of R01KSearchSourceInitEventListenerImpl
			if (R01KJobManagerInitMultiplexorImpl.searchSourceInitEventListenerClass == null) {
				R01KJobManagerInitMultiplexorImpl.searchSourceInitEventListenerClass = 
					R01KJobManagerInitMultiplexorImpl.loadClass("com.solmevo.r01k.searchorchestrator.R01KSearchSourceInitEventListenerImpl");
			}
			if (R01KJobManagerInitMultiplexorImpl.searchSourceInitResultClass == null) {
				R01KJobManagerInitMultiplexorImpl.searchSourceInitResultClass = 
					R01KJobManagerInitMultiplexorImpl.loadClass("com.solmevo.r01m.objects.searchengine.results.R01MSearchSourceInitResult");
			}
			// The callback must be a public method that takes exactly one
			// R01MSearchSourceInitResult, since getMethod matches the parameter types exactly.
			srcSearchInitializedCallBackMethod = R01KJobManagerInitMultiplexorImpl.searchSourceInitEventListenerClass
					   .getMethod("searchInitializedInSource",
							      R01KJobManagerInitMultiplexorImpl.searchSourceInitResultClass);
			
			/////////////////////////////////////////////
			// Query the R01KSearchPerformer.init() method
			/////////////////////////////////////////////
			if (R01KJobManagerInitMultiplexorImpl.searchPerformerClass == null) {
				R01KJobManagerInitMultiplexorImpl.searchPerformerClass = 
					R01KJobManagerInitMultiplexorImpl.loadClass("com.solmevo.r01k.searchorchestrator.searchperformers.R01KSearchPerformer");			
			}
			
			// The parameter types must match init's signature in order: three Strings, the query
			// object, an array of guide elements (given here by its JVM binary name) and a
			// primitive boolean. The Object[] built for each Job below follows the same order.
			initMethod = R01KJobManagerInitMultiplexorImpl.searchPerformerClass
						 		  							  .getMethod("init",new Class[] {R01KJobManagerInitMultiplexorImpl.stringClass == null ? R01KJobManagerInitMultiplexorImpl.stringClass = R01KJobManagerInitMultiplexorImpl.loadClass("java.lang.String") : R01KJobManagerInitMultiplexorImpl.stringClass,
										     												 R01KJobManagerInitMultiplexorImpl.stringClass == null ? R01KJobManagerInitMultiplexorImpl.stringClass = R01KJobManagerInitMultiplexorImpl.loadClass("java.lang.String") : R01KJobManagerInitMultiplexorImpl.stringClass,
										     												 R01KJobManagerInitMultiplexorImpl.stringClass == null ? R01KJobManagerInitMultiplexorImpl.stringClass = R01KJobManagerInitMultiplexorImpl.loadClass("java.lang.String") : R01KJobManagerInitMultiplexorImpl.stringClass,
										     												 R01KJobManagerInitMultiplexorImpl.queryObjectClass == null ? R01KJobManagerInitMultiplexorImpl.queryObjectClass = R01KJobManagerInitMultiplexorImpl.loadClass("com.solmevo.r01m.objects.searchengine.query.R01MQueryObject") : R01KJobManagerInitMultiplexorImpl.queryObjectClass,
										     												 R01KJobManagerInitMultiplexorImpl.guideElementArrayClass == null ? R01KJobManagerInitMultiplexorImpl.guideElementArrayClass = R01KJobManagerInitMultiplexorImpl.loadClass("[Lcom.solmevo.r01m.objects.searchengine.guide.R01MSearchGuideElement;") : R01KJobManagerInitMultiplexorImpl.guideElementArrayClass,
										     												 boolean.class});
		} catch (NoSuchMethodException nsmEx) {
			// A missing method is only printed, and execution carries on with the jobs below.
			nsmEx.printStackTrace(System.out);
		}
		
		// [2] -	A Job for each source is created. 
		// 			The Job knows the callBackMethod and executes it using the callBackOBJ
		// 			The jobs are stored in a list
		final List initJobs = new ArrayList();
		Map.Entry me = null;
		String currSrcOid = null;
		R01KSearchPerformer currSrcSearchPerformer = null;
		// Keys must be String source oids and values R01KSearchPerformer instances, or the casts
		// throw ClassCastException. Jobs are created in the map's iteration order.
		for (Iterator it = srcsSearchPerformers.entrySet().iterator(); it.hasNext(); ) {
			me = (Map.Entry) it.next();
			currSrcOid = (String)me.getKey();
					
			// Each job's id is the session oid, a dash and the source oid, so session "S1" and
			// source "srcA" give "S1-srcA". lazy is boxed to Boolean because reflective invocation
			// takes only objects.
			currSrcSearchPerformer = (R01KSearchPerformer)me.getValue();
			//>[2.1] -	Crear el trabajo para cada fuente
			final Job initJob = new Job(searchSessionOid + "-" + currSrcOid,							// jobId
										    currSrcSearchPerformer,											// target object
										    initMethod,														// method to execute
										    new Object[] {searchSessionOid,searchSessionLang,
										    			  currSrcOid,qry,guideFutureElements,new Boolean(lazy)},		// init method params
										    srcSearchInitializedCallBackObj,								// callback target object
										    srcSearchInitializedCallBackMethod);							// callback method
		    //>[2.2] - Añadir el trabajo en la lista   
			initJobs.add(initJob);
		}
		
		//---- JobManager Debug
		if (JobManagerSingletonHolder.DEBUG) R01FLog.to("r01k.initMultiplexor")
											 .info("\r\n\r\n\r\n+++++++++++++++++++++++++++++++++++++++++++++++++\r\n" +
											       "::::Comienza la multiplexaci\ufffdn de las fases init()");
				
		//---- [3] Ejecutar todos los JOBS
		JobManagerSingletonHolder.jobManagerInstance.startAll(initJobs);
		//---- Esperar por la finalización de la ejecución de todos los trabajos
		JobManager.Stats stats = null;
		// The try covers both the waiting loop and the reporting that follows, because
		// Thread.sleep can throw InterruptedException.
		try {
			// maxCount adds up the nominal sleep intervals rather than measuring wall-clock time,
			// so time spent outside sleep is not counted against the budget.
			int maxCount = 0;
			int pending = 0;
			// Worked example with an interval of 500 and a maximum of 2000: while jobs are
			// pending, each pass sleeps 500 and adds 500, so at most four sleeps happen before
			// maxCount reaches 2000 and the loop stops.
			do {
				// The stats are used only in the debug trace below; the exit decision rests on
				// this call's own jobs through countPending.
				stats = JobManagerSingletonHolder.jobManagerInstance.getStats();
				pending = R01KJobManagerInitMultiplexorImpl.countPending(initJobs);
				// When no job is pending there is no sleep, so the loop ends on the first pass
				// without any wait.
				if (pending > 0) {
					// El thread ira a dormir JobManagerSingletonHolder.JOBS_END_TEST_MILLIS 
					Thread.sleep(JobManagerSingletonHolder.JOBS_END_TEST_MILLIS);
				}
				// The interval is added even on a pass that did not sleep. With an interval of 0,
				// maxCount never grows and the loop ends only when every job has ended; a negative
				// interval makes Thread.sleep throw IllegalArgumentException.
				maxCount += JobManagerSingletonHolder.JOBS_END_TEST_MILLIS;	
				//---- JobManager Debug
				if (JobManagerSingletonHolder.DEBUG) R01FLog.to("r01k.initMultiplexor")
													 .finest("\t...aun no han finalizado todas las inicializaciones (JobsInProgress=" + stats.jobsInProgress + ", overAllMillis=" + maxCount + ")");															
			} while ((pending > 0) && (maxCount < JobManagerSingletonHolder.JOBS_END_MAX_MILLIS));
			//---- JobManager Debug
			if (JobManagerSingletonHolder.DEBUG) R01FLog.to("r01k.initMultiplexor")
												 .info(":::::FIN de la multiplexaci\ufffdn de las fases init()\r\n+++++++++++++++++++++++++++++++++++++++++++++++++\r\n\r\n\r\n\r\n");
			
			// "None answered" is inferred by comparing this call's pending job count with this
			// call's job count. An empty map starts no jobs and does not throw.
			if ((pending > 0) && (pending == initJobs.size())) {
				// Ninguno de los origenes ha respondido antes del tiempo máximo de respuesta
				throw new R01MSearchInitializeException("Ninguno de los or\ufffdgenes de resultados ha respondido a la fase de inicializaci\ufffdn init() en el tiempo m\ufffdximo especificado: " + JobManagerSingletonHolder.JOBS_END_MAX_MILLIS+ " msg");
			}
			else if ((pending > 0) && (maxCount >= JobManagerSingletonHolder.JOBS_END_MAX_MILLIS)) {
				// Here some sources have ended and others are still running when the budget runs
				// out, so the method returns normally and the caller goes on with whatever results
				// the callbacks have delivered.
				R01FLog.to("r01k.initMultiplexor")
					   .warning("ATENCION!!: Ha habido un origen de resultados de b\ufffdsqueda que NO ha respondido a la fase init() en el tiempo m\ufffdximo especificado: " + JobManagerSingletonHolder.JOBS_END_MAX_MILLIS + " msg. Sin embargo, el resto de or\ufffdgenes pueden haber respondido...");
			}
								
			// [3.1] Estado final de los JOBs
			//---- JobManager Debug
			if (JobManagerSingletonHolder.DEBUG) {
				// This debug-only report shows, for each job, whether it ended and whether its
				// result is null.
				R01FLog.to("r01k.initMultiplexor")
					   .finest(">>> JobManager TEST: Resultados de la ejecuci\ufffdn (los objetos pager): ");
				for (Iterator it = initJobs.iterator(); it.hasNext(); ) {
					final Job currJob = (Job)it.next();
					// getResult can rethrow what a source's init raised. Each failure is caught
					// here so that one failing source does not stop the report for the jobs after
					// it.
					try {	
						if (currJob.isEnded()) {
							final Object result = currJob.getResult();
							R01FLog.to("r01k.initMultiplexor")
								   .finest("\tResultado>>>>> " + (result == null ? "null" : "no null"));
						}
						else {
							R01FLog.to("r01k.initMultiplexor")
								   .finest("\tEl trabajo " + currJob.getJobId() + " NO se ha terminado: started=" + currJob.hasBeenStarted() + " ended=" + currJob.isEnded());
						}
					} catch (R01MSearchPerformerException spEx) {
						R01FLog.to("r01k.initMultiplexor")
							   .finest("\tResultado>>>> El origen ha lanzado una excepcion: " + spEx.getMessage());
						spEx.printStackTrace(System.out);
					} catch (Exception ex) {
						R01FLog.to("r01k.initMultiplexor")
						   	   .finest("\tResultado>>>> El origen ha lanzado una excepcion: " + ex.getMessage());
						ex.printStackTrace(System.out);
					}
				}
			}
			
		} catch (InterruptedException intEx) {
			// An interrupt during a sleep ends the wait early. It is logged and printed, and the
			// method then returns normally, without reaching the no-source-answered check.
			R01FLog.to("r01k.initMultiplexor")
				   .warning("Interrupted Exception en el JobManagerInitMultiplexor: " + intEx.getMessage());
			intEx.printStackTrace(System.out);
		}
	}
	
	// Aux: clases cargadas bajo demanda para la reflexion
	static Class searchSourceInitResultClass;
	/**
	 * These Class references are shared by every instance and filled in lazily by
	 * multiplexInitPhase through loadClass.
	 */
	static Class searchSourceInitEventListenerClass;
	static Class stringClass;
	static Class queryObjectClass;
	static Class guideElementArrayClass;
	static Class searchPerformerClass;

	/**
	 * Counts the jobs whose isEnded() is still false; an empty list gives 0.
	 */
	private static int countPending(final List jobs) {
		int pending = 0;
		for (Iterator it = jobs.iterator(); it.hasNext(); ) {
			if (!((Job)it.next()).isEnded()) pending++;
		}
		return pending;
	}
		
	/**
	 * Wraps ClassNotFoundException, which is checked, in an unchecked NoClassDefFoundError that
	 * keeps the original as its cause, so the inline lookups in multiplexInitPhase need no catch
	 * block.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
		}
	}
}

package com.solmevo.r01f.process;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.util.DateUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

/**
 * Gestor de pools de Worker Threads 
 * Guarda una lista de Threads en forma de pool, asignando los trabajos para su ejecución al siguiente thread disponible.
 * La lista de trabajos se administra de forma FIFO
 * <pre>
 * Si _debug es true, se loguea información adicional durante el proceso de debug del gestor de trabajos.
 * Si _maxThreads es -1, no hay límite máximo de número de Worker Threads
 * Si _minThreads es -1, no hay límite mínimo de número de Worker Threads
 * 		nota: observad el caso en el que _maxThreads y _minThreads coinciden, esto es número fijo de worker threads
 *      y el caso en el que _maxThreads es -1 y _minThreads es -1 número variable de worker threads 
 * </pre>
 */
public class JobManager {

	//  Atributos
    /**
     * El número máximo de Worker Threads que aparecerán en el pool
     */
	int _maxThreads = -1;
	/**
	 * El número mínimo de Worker Threads que aparecerán en el pool
	 */
	int _minThreads = -1;
	/**
	 * El tiempo máximo en milisegundos que un Worker Thread estará disponible para tareas asíncronas
	 * sino ha sido requerido, el thread será destruido y eliminado del pool de worker threads
	 */
	int _maxIdleTime = -1;
	
	/**
	 * Trabajos pendientes de ejecutar
	 */
	Vector _pendingJobs = new Vector();
	
	/**
	 * Pool de Worker Threads
	 */
	List _availableThreads = new ArrayList();
	
	/**
	 * Indica si estamos en modo debug
	 */
	boolean _debug = false;
	
	//  Constructores
	/**
	 * Constructor
	 */
	public JobManager(final boolean debug,
					  final int minThreads,
					  final int maxThreads,
					  final int maxIdleTime)
	  throws NumberFormatException, IllegalArgumentException {
		
		// This constructor stores its values without checking them. Only the Properties
		// constructor validates its input.
		_debug = debug;
		
		_minThreads = minThreads;
		
		_maxThreads = maxThreads;
	
		_maxIdleTime = maxIdleTime;
	}
	
	/**
	 * _maxIdleTime stays -1 here, so idle workers wait with no timeout.
	 */
	public JobManager(final boolean debug,
					  final int minThreads,
					  final int maxThreads) 
	  throws IllegalArgumentException {
		_debug = debug;
		
		_minThreads = minThreads;
		
		_maxThreads = maxThreads;
	}

	/**
	 * Constructor a partir de propiedades
	 * Si no se suministran propiedades se usan los valores por defecto
	 */
	public JobManager(final Properties props)
	  throws NumberFormatException,
	  		 IllegalArgumentException {
		// Si no hay propiedades NO hacer nada: seran utilizados los valores por defecto
		if (props == null) return;
		
		//- Leer las propiedades
		// (1) Numero maximo de Worker Threads
		Object o = props.getProperty("maxThreads");
		// Non-numeric text throws NumberFormatException from parseInt.
		if (o != null) {
			int n = Integer.parseInt((String)o);
			if (n < 1)
				throw new IllegalArgumentException("El par\ufffdmetro maxThreads debe de ser un entero mayor que 0");
			
			_maxThreads = n;
		}
		
		// (2) Numero minimo de Worker Threads
		o = props.getProperty("minThreads");
		if (o != null) {
			int n = Integer.parseInt((String)o);
			if (n < -1)
				throw new IllegalArgumentException("El par\ufffdmetro minThreads debe de ser un entero de valor mayor o igual a 0 o -1");
			// maxThreads -1 (absent): no upper limit to compare against
			if (_maxThreads != -1 && n > _maxThreads)
				throw new IllegalArgumentException("El par\ufffdmetro minThreads no puede ser mayor que  maxThreads");
			
             _minThreads = n;
         }
		
		// (3) Tiempo máximo de idle: si el Worker Thread sobrepasa este valor el thread al que representa es destruído
        //		=> No será devuelto al pool y el objeto Thread garbage collected y el objeto worker de la lista lo 
        //         podrá ser también
		o = props.getProperty("maxIdleTime");
		if (o != null) {
			int n = Integer.parseInt((String)o);
			if (n < 1)
				throw new IllegalArgumentException("El par\ufffdmetro maxIdleTime debe de ser un entero mayor que 0");
			
			_maxIdleTime = n;
		}
		
		// (4) Indicador de debug
		o = props.getProperty("debug");
		if (o != null) 
			_debug = Boolean.valueOf((String)o).booleanValue();
	}
	
	//  Métodos
	/**
	 * Los Worker Threads, si estan en estado idle (dormido) pueden seguir existiendo una vez que se destruya 
	 * la instancia de JobManager... finalize() se asegura de terminar los threads que están aun en el pool
	 */
	protected void finalize() 
	  throws Throwable {
		// Thread interrupts are only sent if the collector ever finalizes this manager. Running
		// worker threads reference it through the inner class, so that may not happen.
		super.finalize();
		
		purgeAvailableThreadPool();
		_availableThreads = null;		
	}
	/**
	 * Destruye todos los Worker Threads del pool: Esto es tremendamente peligroso: Los Threads que están realizando trabajos
	 * no se detendrán hasta que acaben su trabajo.
	 */
	public void purgeAvailableThreadPool() {
		if (_availableThreads != null && _availableThreads.size() > 0) {
			Iterator it = _availableThreads.iterator();
			while (it.hasNext()) {
				PoolElement currEl = (PoolElement)it.next();
                // A worker waiting in wait() leaves the pool when it catches the interrupt. A
                // worker running a job only sees the flag at its next wait().
                currEl.thread.interrupt();
			}
		}
		// The list is replaced without holding the old list's lock. Code that later locks
		// _availableThreads may be using a different object from the one other threads hold.
		_availableThreads = new ArrayList();
	}
	/**
	 * Encola un lista de trabajos y espera hasta que se terminen de procesar
	 * @param jobList la lista de trabajos a hacer
	 * @param testMillis cada cuanto tiempo queremos testear si se han acabado
	 * @param maxMillis cuanto queremos "esperar" como máximo a que acaben (-1: sin límite)
	 */
	public void waitForAll(final List jobList,
						   final long testMillis,
						   long maxMillis) {
		// Cambiar el maxMillis a un número grande
		if (maxMillis == -1) maxMillis = Long.MAX_VALUE;
		
		// Enlistar la lista de trabajos
		startAll(jobList);
		
		// The loop exits once no job is pending or in progress, or when maxMillis has passed.
		Stats stats = null;
		try {
			long countMillis = 0;
			// Runs at least once, so each job gets one chance at a first check.
			do {
				stats = getStats(); 
				if (_debug) {
					R01FLog.to("r01f.process").finest(new StringBuffer(">>>>Estadisticas de la ejecuci\ufffdn de trabajos\r\n").append(stats.composeDebugInfo())
					                                .append("\r\n----------------------------------------------------->")
					                                .toString());
		        }
					
				// Esperar una cantidad de tiempo para ver que pasa
				if (stats.pendingJobs > 0 || stats.jobsInProgress > 0)
					Thread.sleep(testMillis);
					
				// Contar el tiempo...
				countMillis += testMillis;
				
			// Salir:
			// - si se terminaron los trabajos o
			// - se pasó el tiempo máximo de esperar
			} while ((stats.pendingJobs > 0 || stats.jobsInProgress > 0) && countMillis < maxMillis);

		} catch(InterruptedException intEx) {
			// An interrupt ends the wait early without rethrowing and without restoring the
			// interrupt flag.
			intEx.printStackTrace(System.out);
		}
	}
	/**
	 * Encola un lista de trabajos y espera hasta que se terminen de procesar
	 * Equivale a llamar a waitForAll(jobsList,testMillis,-1)
	 * @param jobList la lista de trabajos a hacer
	 * @param testMillis cada cuanto tiempo queremos testear si se han acabado
	 */
	public void waitForAll(final List jobList,
						   final long testMillis) {
		// El maxMillis lo ponemos a -1 porque no queremos unas espera máxima... La espera será hasta que acaben todos
		waitForAll(jobList,
				   testMillis,
				   -1);
	}

	/**
	 * Encola un lista de trabajos
	 * @param jobList
	 */
	public void startAll(final List jobList) {
		// A null list is ignored.
		_startJobs(jobList);
	}
	/**
	 * Encola un trabajo
	 * @param theJob
	 */
	public void startJob(final Job theJob) {
		_startJob(theJob);
	}

	/**
	 * Busca un trabajo por id
	 * Se recorre toda la lista de trabajos pendientes, si se encuentra es devuelto el valor, si no: null 
	 * @param jobId Id del trabajo
	 * @return El trabajo al que pertenece el <code>jobId</code> si se encontró, <code>null</code> en caso contrario
	 */
	public Job findJobById(final String jobId) {
		// Only pending jobs are searched. Once a worker takes a job, it can no longer be found
		// here.
		Job outJob = null;
		synchronized (_pendingJobs) {
			Job currJob = null;
			Iterator it = _pendingJobs.iterator();
			while (it.hasNext()) {
				currJob = (Job)it.next();
				// Calling this on a job with a null id throws NullPointerException.
				if (currJob.getJobId().equals(jobId))
					return currJob;
			}
		}
		return outJob;
	}

	/**
	 * Obtiene las estadisticas de los workerThreads que se utilizan para realizar los trabajos
	 * @return las estadisticas
	 */
	public Stats getStats() {
		// Asegurarse de que no esta configurando nada la lista de availableThreads al mismo tiempo
		synchronized (_availableThreads) {			
			Stats stats = new Stats();

			stats.maxThreads = _maxThreads;
			stats.minThreads = _minThreads;
			stats.maxIdleTime = _maxIdleTime;
			stats.pendingJobs = _pendingJobs.size();
			stats.numThreads = _availableThreads.size();
			// In-progress counts pool entries not marked idle. A freshly created or just-notified
			// worker counts as busy before it actually picks up a job.
			stats.jobsInProgress = _availableThreads.size() - _findNumIdleWorkerThreads();
	
			return stats;
		}
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////////
	// Miembros auxiliares
	///////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Elemento del pool de Threads
	 */
	private class PoolElement {
		// Background Thread
		Thread thread;
		// Indica si está ocioso en el momento que se le pide el trabajo
		boolean idle;


        //- Constructor
        public PoolElement(Thread newThread)
        {
            // New entries start as idle. _startJob sets idle to false before starting the thread.
            thread = newThread;
            idle = true;
        }
    }
    /**
     * Estadisticas
     */
	public class Stats {
		public int maxThreads;
		public int minThreads;
		public int maxIdleTime;
		public int numThreads;
		public int pendingJobs;
		public int jobsInProgress;
		
		public String toString() {
			StringBuffer sb = new StringBuffer();
			
			String strMax = (maxThreads == -1)
				?	"No limit"
				:	new Integer(maxThreads).toString();
			String strMin = (minThreads == -1)
				? "No limit"
				: new Integer(minThreads).toString();
			
			sb.append(new StringBuffer("maxThreads = ").append(strMax)
								.append("\r\n").toString());
			sb.append(new StringBuffer("minThreads = ").append(strMin)
								.append("\r\n").toString());
			sb.append(new StringBuffer("maxIdleTime = ").append(maxIdleTime)
								.append("\r\n").toString());
			sb.append(new StringBuffer("numThreads = ").append(numThreads)
								.append("\r\n").toString());
			sb.append(new StringBuffer("pendingJobs = ").append(pendingJobs)
								.append("\r\n").toString());
			sb.append(new StringBuffer("jobsInProgress = ").append(jobsInProgress).toString());
			
			return sb.toString();
		}
        public String composeDebugInfo() {
        	return toString();
        }
	}

	/**
	 * Trabajador que pertenece al pool asincrono de threads
	 */
	private class WorkerThread
	  extends Thread {

		// Constructor
		public WorkerThread() {
	    }
		
		/**
		 * Limpieza del objeto WorkerThread
		 */
		protected void finalize()
		  throws Throwable {
			super.finalize();
			
			// This always prints to standard output, not just in debug mode.
			System.out.println("**************** WorkerThread del JobManager BORRADO DEL MAPA!!!!");
			if (_debug) R01FLog.to("r01f.process").info("**************** WorkerThread del JobManager BORRADO DEL MAPA!!!!");
		}

		// Metodo principal de ejecucion (se ejecuta en background)
		public void run() {
			// Each worker takes jobs in FIFO order from the shared _pendingJobs.
			Job job = null;

	        // Loop principal del thread
			for ( ;; ) {
				for ( ;; ) {
					// 1.- Obtener un trabajo
					//     Asegurarse de que no esta modificando la lista de trabajos otro worker especificando el mismo trabajo
					synchronized (_pendingJobs) {
						// The inner loop drains every pending job before the worker goes idle, so
						// one worker can run many jobs in a row.
						if (_pendingJobs.size() == 0) break;
		                job = (Job)_pendingJobs.firstElement();
		                if (_debug) R01FLog.to("r01f.process").info(new StringBuffer("trabajar > Ejecutar el trabajo de id='").append(job.getJobId())
																		  .append("' encolado hace ").append(System.currentTimeMillis() - job.getJobEnqueuedTimeStamp())
																		  .append(" msg")		
																		  .toString());
		                // The job is removed under the same lock as it was read, so no two workers
		                // get the same job.
		                _pendingJobs.removeElementAt(0);
					} 
					// 2.- Trabajar con él
		            job.perform();
		            if (_debug) { R01FLog.to("r01f.process").info(_composeDebugInfo(job)); }
		            job = null;
				}
		        // El thread está sin tareas que realizar de momento: dormir
		        try {
		        	if (_debug) R01FLog.to("r01f.process").finest(new StringBuffer("dormir > NO hay trabajos para realizar... dormir el thread ")
		        																										   .append((_maxIdleTime == -1) ? "indefinidamente" : Integer.toString(_maxIdleTime))
		        																										   .append(" (sg)")
		        																										   .toString());
		        	// Definir que el elemento está IDLE
		        	PoolElement me;
		        	// The pool list is locked first and released before the worker's own monitor
		        	// is taken, so no lock is held in the opposite order to _startJob.
	        		synchronized(_availableThreads) {
	            		int index = _findMe();
	            		// If the worker is no longer in the pool, for example after
	            		// purgeAvailableThreadPool replaced the list, it ends.
	            		if (index == -1) return;
	            		if (_pendingJobs.size() > 0) continue;
	            		me = (PoolElement)_availableThreads.get(index);
	            		me.idle = true;
					} // synchronized(_availableThreads)
		        	synchronized(this) {
		        		// Dormir un tiempo determinado durante el que no hay trabajno pendiente de realizar
						// ya que de lo contrario me destruyo (me borro del pool de Threads)
		        		if (me.idle) {
		            		if (_maxIdleTime == -1)
								wait();
		        			else
		        				wait(_maxIdleTime);
		        		}
		        	} // synchronized(this) 
		        }  
		        // Me he despertado de otra manera: me borro del pool
		        catch (InterruptedException e) {
		        	synchronized (_availableThreads) {
						// Me quito del pool
		        		if (_debug) R01FLog.to("r01f.process").severe("Thread Interrupted!!!");
		        		_removeMe();
		        	}
		        	// Self-destruct
		        	return;
		        }
		        // El thread ha estado durmiendo un tiempo determinado durante el que no se le ha venido trabajo
		        //  . Si no hay suficiente threads en el pool se "despierta" para quedarse disponible
		        //  . Si hay sufientes: el thread destruye
		        synchronized (_availableThreads) {
		            // Reached after a timed wait ends or after a notify. If jobs arrived
		            // meanwhile, the outer loop goes back to draining them.
		            if (_pendingJobs.size() == 0) {
						if (_debug) R01FLog.to("r01f.process").finest("despertar > NO hay trabajos para realizar...devolver el thread al pool");

		            	// El pool de Worker Threads no tiene elementos libres:
						// - Si el numero de Worker Threads > _maxThreads -> destruir el Thread
		            	// - Si el numero de Worker Threads <= _maxThreads -> devolverlo al pool 
						if (_minThreads == -1 || _availableThreads.size() > _maxThreads) {
							if (_debug) R01FLog.to("r01f.process").finest("\t\tel pool esta lleno...>>> Descartarlo!");
							_removeMe();
							return;
						} else {
							if (_debug) R01FLog.to("r01f.process").finest("\t\tdevolver al pool");
						}
		            }
		        }// synchronized (_availableThreads)
			}
	    } // public void run()
		
		/**
		 * Timestamps are formatted through java.sql.Date, which carries milliseconds.
		 */
		private String _composeDebugInfo(final Job theJob) {
			StringBuffer sb = new StringBuffer(new StringBuffer("Estadisticas de ejecucion del trabajo ").append(theJob.getJobId())
																			  .toString());
			sb.append(new StringBuffer("\r\n\tEncolado del trabajo     : ").append(DateUtils.getDateFormated(new java.sql.Date(theJob.getJobEnqueuedTimeStamp()),
																									"dd/MM/yyyy [HH:mm:ss:SSSS]"))
											  .toString());
			sb.append(new StringBuffer("\r\n\tComienzo del trabajo     : ").append(DateUtils.getDateFormated(new java.sql.Date(theJob.getJobStartedTimeStamp()),
																									"dd/MM/yyyy [HH:mm:ss:SSSS]"))
											  .toString());
			sb.append(new StringBuffer("\r\n\tFinalizacion del trabajo : ").append(DateUtils.getDateFormated(new java.sql.Date(theJob.getJobPerformedTimeStamp()),
																									"dd/MM/yyyy [HH:mm:ss:SSSS]"))
											  .toString());
			sb.append(new StringBuffer("\r\n\tTiempo desde el encolado hasta el comienzo del trabajo : ").append(theJob.getJobStartedTimeStamp() - theJob.getJobEnqueuedTimeStamp())
																												 .append(" milisegundos")
																										   .toString());
			sb.append(new StringBuffer("\r\n\tTiempo total de ejecucion del trabajo                  : ").append(theJob.getJobPerformedTimeStamp() - theJob.getJobStartedTimeStamp())
																											 .append(" milisegundos")
																									   .toString());
			return sb.toString();
		}
	}
	/**
	 * Encola un enjambre de trabajo
	 * @param jobs
	 */
    private void _startJobs(final List jobs) {
        // 1º) Encolado de trabajos
        if (jobs != null) {
            // Jobs are queued one at a time. A worker may start the first job before the rest are
            // queued.
            Iterator it = jobs.iterator();
            while (it.hasNext()) {
            	_startJob((Job)it.next());
            }
        }
    }
    /**
	 * Encola el trabajo a realizar
	 * @param theJob
	 */
    private void _startJob(final Job theJob) {
	    // (1) encolar el trabajo. Asegurarse de que no esta modificando la lista de trabajos al mismo tiempo otro worker
        if (theJob != null)
        	_pendingJobs.add(theJob);

        // Asegurarse de que no esta configurando nada la lista de availableThreads
        // al mismo tiempo que lo estará haciendo otro worker
		synchronized (_availableThreads) {
	        // (2)    Buscar algún thread disponible para procesar el trabajo
			int index = _findFirstIdleWorkerThread();	
			// El conjunto de worker threads no tiene ningun libre para utilizar
			// (a) El numero de Worker Threads ha sobrepasado el número _maxThreads?
			//		. Si es asi: el trabajo quedará encolado hasta que otro thread quede libre
			//		. Si no es asi: crear el worker thread y encolarlo
			if (index == -1) {
				// Only one worker is created per call. If the pool is at _maxThreads, the job
				// waits until a busy worker finishes its drain loop.
				if (_maxThreads == -1 || _availableThreads.size() < _maxThreads) {
		            if (_debug) R01FLog.to("r01f.process").finest("addJob > Creando un nuevo Thread para procesar el trabajo");
		            PoolElement newWorkerThread = new PoolElement(new WorkerThread());
		            newWorkerThread.idle = false;
		            newWorkerThread.thread.start();
		            _availableThreads.add(newWorkerThread);
				} 
				else {
					if (_debug) R01FLog.to("r01f.process").finest(new StringBuffer("addJob > Se ha alcanzado el n\ufffdmero m\ufffdximo de threads del pool (").append(_maxThreads)
																								.append("). El trabajo se pone en cola (").append(_pendingJobs.size())
																								.append(")")
																		          .toString());
					return;
		        }
			}
	        // Había thread disponible para trabajar
			// Los worker threads deberían de estar en modo idle
			// siempre y claro... cuando esperan a que hayan trabajos para procesar
			else {
				if (_debug) R01FLog.to("r01f.process").finest("addJob > Utilizando un thread existente en el pool de worker threads...");
				// The entry is marked busy before notify(), so a second _startJob call holding the
				// pool lock will not pick the same worker.
				synchronized(((PoolElement)_availableThreads.get(index)).thread) {
					((PoolElement)_availableThreads.get(index)).idle = false;
					// - Despertar al thread de la lista de availableThreads
			        ((PoolElement)_availableThreads.get(index)).thread.notify();
				}
				
	        }
			
		} // synchronized (_availableThreads)
    }
    /**
     * Busca el número de threads dormidos (disponibles) 
     * @return El número de worker threads que están en modo dormido
     */
    int _findNumIdleWorkerThreads() {
    	// The caller must hold the _availableThreads lock. These helpers index the list without
    	// locking.
    	int idleThreads = 0;
		int size = _availableThreads.size();
	    for (int i = 0; i < size; i++) {
			PoolElement pe = (PoolElement)_availableThreads.get(i);
			if (pe.idle) idleThreads++;
		}
	    return idleThreads;
	}
 	/**
 	 * Busca que thread está disponible (dormido)
 	 * @return El indice del worker thread que está dormido
 	 */
 	int _findFirstIdleWorkerThread() {
		// Buscar un worker thread ocioso en la lista	
		int size = _availableThreads.size();
	    for (int i = 0; i < size; i++) {
			PoolElement pe = (PoolElement)_availableThreads.get(i);
			if (pe.idle) return i;
		}
	    return -1;
	}
	/**
	 * Busca el "worker thread" en la lista de availableThreads
	 * @return La posición (indice) donde podemos encontrar nuestro thread, si no esta retorna -1
	 */
	int _findMe() {
		// Matches the entry by thread identity against the calling thread.
		int size = _availableThreads.size();
	    for (int i = 0; i < size; i++) {
			PoolElement pe = (PoolElement)_availableThreads.get(i);
			// Encontrado
			if (pe.thread == Thread.currentThread())
				return i;
		}
	    return -1;
	}
	/**
	 * El elemento de la lista que representa al WorkerThread es borrado
	 */
	void _removeMe() {
		// Does nothing if the calling thread is not in the pool.
		int size = _availableThreads.size();
	    for (int i = 0; i < size; i++) {
			PoolElement pe = (PoolElement)_availableThreads.get(i);
			// Encontrado
			if (pe.thread == Thread.currentThread()) {
				_availableThreads.remove(i);
				if (_debug) R01FLog.to("r01f.process").finest(new StringBuffer("Ha pasado el tiempo de ").append(_maxIdleTime)
															   	 .append(" milisegundos sin que se haya asignado ningun trabajo al thread: Se mata")
															   	 .toString());
				return;
			}
		}
	}
}

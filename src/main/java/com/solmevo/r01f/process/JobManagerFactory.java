package com.solmevo.r01f.process;

/**
 * Factoria de gestores de Jobs
 * implementa un SingleTon Holder Pattern
 */
public class JobManagerFactory {
    /**
     * Constructor por defecto
     */
    JobManagerFactory() {
        // Package-private, so only this package can create a factory. getInstance() is static
        // anyway.
        super();
	}

    /**
     * Únicas instancias del objeto
     */
    private static final class SingletonHolder {
        /**
         * Built on first call to getInstance(). JVM class initialization makes this once-only
         * without locking. The instance has debug off, at least 1 worker, at most 7, and no idle
         * timeout.
         */
        static final JobManager instance = new JobManager(false,      // debug? 
            											  1,          // min Threads
                                                          7);         // max Threads
    }

    /**
     * Metodo de clase que devuelve una instancia de la clase.
     * @return La instancia única del gestor de trabajos de la aplicación
     */
    public static JobManager getInstance() {
        // Every caller shares one manager and one pending-job queue.
        return SingletonHolder.instance;
    }
    
}

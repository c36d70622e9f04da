package com.solmevo.r01f.process;

import com.solmevo.r01f.log.R01FLog;

import java.util.LinkedList;

/**
 * <pre>
 * Cola asincrona de ejecucion con limites superior e inferior.
 *  - Cuando se alcanza el limite superior comienza el fregado de los objetos de la cola
 *  - Cuando se alcanza el limite inferior se deja de fregar objetos de la cola y esta se queda a la espera
 * </pre>
 */
public abstract class AbstractExecQueue {

	// Despacho: Thread que realiza las ejecuciones
    private class ExecThread
	    extends Thread {
		// Variable idle: Indica si el Thread esta ocioso o no
		public boolean idle = false;

		// ///////////////////////////////////////////////////////////////////////////////////////
		// Constructor
		// ///////////////////////////////////////////////////////////////////////////////////////
        public ExecThread() {
        	setDaemon(true);
        }
        
		// ///////////////////////////////////////////////////////////////////////////////////////
		// Metodos
		// ///////////////////////////////////////////////////////////////////////////////////////
		public void run() {
			// Runs for the life of the thread. Nothing in this class ends the loop; the dispatcher is
			// a daemon thread, so it doesn't keep the process alive.
			for (;;) {
				// ///////////////////////////////////////////////////////////////////////////////////////
				// * Si la cola tiene elementos para consumir y se sobrepasa el limite inferior...
				// ///////////////////////////////////////////////////////////////////////////////////////
				if ((_queue != null) && (_queue.size() != 0) && (_queue.size() > _limiteInf)) {
					// * Tomar el obj a servir
					Object objToService = pull();
					// pull() returns null when another caller emptied the queue between the size
					// check above and this call.
					if (objToService != null) {
						// service() runs outside any lock on the queue, so push() can add entries
						// while an object is being served. A failure serving one object is logged and
						// the thread goes on with the next one.
						try {
							service(objToService);
						} catch (RuntimeException rtEx) {
							R01FLog.getLogger("r01f.process").severe("<<Cola>> - Error al servir un objeto de la cola: " + rtEx);
						}
					}
					else {
						// This branch is only reached when a concurrent pull() or clear() took the
						// last entries after the size check.
						R01FLog.getLogger("r01f.process").warning("<<Cola>> - No hay objeto que servir -");
					}
				}
				// ///////////////////////////////////////////////////////////////////////////////////////
				// * Si NO hay elementos en la cola o NO se sobrepasa el limite inferior: irse a la cama!!!!
				// ///////////////////////////////////////////////////////////////////////////////////////
				else {
					// Reached when the queue holds _limiteInf entries or fewer. For example, with
					// limits 5/30 the thread serves down to 5 entries and then sleeps with those 5
					// still queued.
					R01FLog.getLogger("r01f.process").finest("<<Cola>> - Se acabo el trabajo por ahora....");
					// Dormir al thread
					try {
						R01FLog.getLogger("r01f.process").finest("<<Cola>> - No hay trabajo: A dormir....");
						// idle is set and wait() is called under the same monitor that push() and
						// flush() lock before calling notify(). This means a notify sent after
						// idle became true is not lost.
						synchronized (this) {
							idle = true;
							// There is no timeout. The thread only wakes through push() reaching
							// _limiteSup, flush(), an interrupt or a spurious wakeup.
							wait();
						}
					}
					catch (InterruptedException interrEx) {
						// Se ignora: el thread vuelve a comprobar la cola
					}
					// idle is cleared under the same monitor, so a notifier never sees idle true
					// after the thread has left wait().
					synchronized (this) {
						idle = false;
					}
				} // fin else
			} // fin for (;;)
		}// fin run()
	}

	// //////////////////////////////////////////////////////////////////////////////////////////
	// Atributos
	// //////////////////////////////////////////////////////////////////////////////////////////
    // Limites: El limite superior indica el numero maximo de objetos en la cola antes de que estos se comiencen a fregar
    //          El inferior indica el limite minimo permitido
	int _limiteSup = 30;
	/**
	 * The default limits are inferior 5 and superior 30. setLimits() requires 0 <= inferior <
	 * superior.
	 */
	int _limiteInf = 5;

    // Despacho: Thread que realiza las ejecuciones
    private ExecThread _execTh = new ExecThread();

    // Cola
    LinkedList _queue;

	// //////////////////////////////////////////////////////////////////////////////////////////
	// Constructor
	// //////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Inicia el Thread para atender los worker de la cola y crea la cola
	 */
    public AbstractExecQueue() {
        // Levanta el despacho
        _execTh.start();

        // Inicializa la cola
        _queue = new LinkedList();
    }

	/**
	 * Crea la cola con los limites inferior y superior indicados
	 * 
	 * @param limInf
	 * @param limSup
	 */
    public AbstractExecQueue(final int limInf, final int limSup) {
        // The no-argument constructor starts the dispatcher before setLimits() runs. For a brief
        // moment, the thread can see the default limits.
        this();  // --> LLamo al constructor sin parametros
        setLimits(limInf,
                  limSup);
    }

	/**
	 * Define los limites inferior y superior para servir objetos encolados Si el número de objetos en la cola supera el límite superior: se sirven los objetos Si el número de objetos está por
	 * debajo del límite inferior se mantienen los objetos en la cola sin servirlos
	 * 
	 * @param newLowerLimit
	 * @param newUpperLimit
	 */
    public void setLimits(final int newLowerLimit,
    					  final int newUpperLimit) {
        // Rejected inputs include a negative inferior limit, a superior limit of zero or less, and
        // equal limits. For example, (5,5) throws, while (0,1) is accepted.
        if ((newLowerLimit < 0) || (newUpperLimit <= 0) || (newLowerLimit >= newUpperLimit)) throw new IllegalArgumentException("ExecQueue:setLimits(): Error al establecer los l\ufffdmites de la cola");

        // The fields are written without a lock, so the dispatcher may read old values until it
        // next checks them.
        _limiteInf = newLowerLimit;
        _limiteSup = newUpperLimit;
    }

	/**
	 * Mete un elemento en el listao
	 * 
	 * @param obj
	 */
    public void push(final Object obj) {
        // Variable -> indica si hay que despachar la cola para servir elementos
        boolean haveToProcess = false;

        // This locks the queue, so push, pull, size and clear never change the list at the same
        // time.
        synchronized (_queue) {
            // Añadir un elemento
            _queue.addLast(obj);

			// * Si la cola ha sobrepasado el límite de elementos superior:
			// - Comenzar el fregado
			if (_queue.size() >= _limiteSup) {
                // The dispatcher is only woken once the size reaches _limiteSup, including the
                // push that lands exactly on it. For example, with a limit of 30, the 30th push
                // wakes it.
                R01FLog.getLogger("r01f.process").info(new StringBuffer("<<Cola>> - Ya se ha alcanzado el limite superior: ").append(_limiteSup)
                                                                                                                              .append("... comienza el curro")
                                                                                                                              .toString());

                // This nests the dispatcher lock inside the queue lock. Taking them in the
                // opposite order elsewhere could deadlock.
                synchronized (_execTh) {
					// Notificar al Thread para que compruebe la cola
					// (si estaba ocioso despierta, si no... sigue despachando)
					if (_execTh.idle) _execTh.notify();
                }
            }
			// * Si la cola todavia no ha superado el límite de elementos superior se mantienen los objetos en la cola
			else {
                // Below the superior limit the object just waits in the queue. Nothing is served
                // until the threshold is reached or flush() is called.
                R01FLog.getLogger("r01f.process").finest(new StringBuffer("<<Cola>> - Aun no se ha alcanzado el limite superior: ").append(_limiteSup)
                                                                                                                                  .append(", la longitud acutal de la cola es ")
                                                                                                                                  .append(_queue.size())
                                                                                                                                  .toString());
            }
        } // fin synchronized (_queue)
    }

    /**
     * Saca un elemento de la cola
     * 
     * @return El elemento obtenido
     */
    public Object pull() {
        Object pulledObj = null;

        synchronized (_queue) {
            // On an empty queue this returns null rather than throwing.
            if (_queue.size() == 0) return null;

            // Saca el primer elemento
            pulledObj = (Object) _queue.removeFirst();

            return pulledObj;
        }
    }

    /**
     * Tamaño de la cola
     */
    public int size() {
        synchronized (_queue) {
            return _queue.size();
        }
    }

	/**
	 * Indica si la cola esta vacia
	 * 
	 * @return boolean
	 */
    public boolean isEmpty() {
        // This goes through size(), so the read happens under the queue lock.
        return (size() == 0);
    }

	/**
	 * Método de servicio al que se llama por cada objeto de la cola que se debe de servir.
	 * 
	 * @param obj
	 */
    public abstract void service(Object obj);

	/**
	 * Borra todos los elementos de la cola
	 */
	public void clear() {
		// Cleared entries are never passed to service().
		synchronized (_queue) {
			_queue.clear();
		}
	}

	/**
	 * Despierta el thread de despacho poniendo temporalmente a cero el límite inferior de la cola.
	 */
	public void flush() {
		// Necesitamos ponerle el limite inferior a cero para que pare de despachar de nuevo al vaciar la cola
		int tmpLimiteInf = _limiteInf;
		_limiteInf = 0;

		// Despertar el thread hasta que vacie la cola (sin retener su monitor mientras se espera)
		while (!isEmpty()) {
			synchronized (_execTh) {
				if (_execTh.idle) _execTh.notify();
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException interrEx) {
				break;
			}
		}

		// Restaurar el limite inferior
		_limiteInf = tmpLimiteInf;
	}
}

package com.solmevo.r01f.process;

import com.solmevo.r01f.guids.GUIDDispenserException;
import com.solmevo.r01f.guids.GUIDDispenserManager;
import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.reflection.ReflectionException;
import com.solmevo.r01f.reflection.ReflectionUtils;

import java.lang.reflect.Method;

/**
 * Un job contiene información que el JobManager pueda utilizar para la ejecución de la tarea que el job representa.
 * 
 * Está compuesto por:
 *		1. Id del Job (opcional) Si no se suministra se genera a partir de un dispensador de guids de la propia libreria
 *		2. Ejecutor: objeto y método utilizado para la invocacion 
 *		3. Válor devuelto por el ejecutor (opcional) 
 *			=> Si el método lanza una excepcion -> el Job la lanza al pedir el resultado
 *		4. CallBack Object: objeto al que se invoca  (opcional) y método que se llama (opcional)=> Si la clase implementa <code>CallBackCapable</code> está no es necesario
 * 
 */
public class Job {

	///////////////////////////////////////////////////////////////////////////////////////////
	// Propiedades
	///////////////////////////////////////////////////////////////////////////////////////////
	// Id del job
	private String _jobId;
	
	// objeto y método de ejecución
	private Object _jobPerformerObj;
	/**
	 * With the no-argument constructor, the id and timestamps stay unset: the id is null and the
	 * timestamps are 0, not Long.MIN_VALUE.
	 */
	private Method _jobPerformerMethod = null;
	// parametros de la invocacion al método
	private Object[] _jobPerformerMethodArgsValues;
		
	// objeto de callback
	private Object _callBackObj = null;
	// (opcional) método de callback
	private Method _callBackMethod = null;
	
	// Indicadores sellos de tiempo de los distintos estados del Job
	private long _jobEnqueuedTimeStamp;
	/**
	 * This holds Long.MIN_VALUE until perform() runs, so differences computed before then
	 * overflow.
	 */
	private long _jobStartedTimeStamp;
	private long _jobPerformedTimeStamp;
	
	// Valor de retorno tras la ejecución del job
	private Object _result;
	
	// Indicadores de estado del job
	private boolean _started = false;
	/**
	 * Set true at the end of perform() even when the job method threw. It means "finished", not
	 * "succeeded".
	 */
	private boolean _ended = false;
	

	///////////////////////////////////////////////////////////////////////////////////////////
	// Constructores
	///////////////////////////////////////////////////////////////////////////////////////////
	public Job() {
	}
	public Job(final String newJobId,
			   final Object newJobPerformerObj,
			   final Method newJobPerformerMethod,
			   final Object[] newJobPerformerMethodArgsValues,
			   final Object newCallBackObj,
			   final Method newCallBackMethod) {
		// Passing a null id makes setJobId() generate one. That call can throw
		// IllegalStateException.
		this();
		setJobId(newJobId);
		setJobPerformerObject(newJobPerformerObj);
		setJobPerformerMethod(newJobPerformerMethod);
		setJobPerformerMethodArgsValues(newJobPerformerMethodArgsValues);
		setCallBackObject(newCallBackObj);
		setCallBackMethod(newCallBackMethod);
		
		// The enqueue timestamp is taken at construction, not when the job is added to a
		// JobManager.
		_jobEnqueuedTimeStamp = System.currentTimeMillis();
		_jobStartedTimeStamp = Long.MIN_VALUE;
		_jobPerformedTimeStamp = Long.MIN_VALUE;
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////////
	// Metodos
	/////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Realiza el trabajo y lo devuelve al emisor...
	 */
	public void perform() {
		// Both the job method and the callback run inside this try. An exception thrown by a
		// callback method therefore also lands in _result and is reported through
		// receiveException.
		try {
			_started =  true;
			_jobStartedTimeStamp = System.currentTimeMillis();
			
			Object retObj = ReflectionUtils.invokeMethod(_jobPerformerObj,
														 _jobPerformerMethod,
														 _jobPerformerMethodArgsValues);
			
			// El trabajo se realizó con exito... Asignar el valor devuelto por el método
			_result = retObj;
			
			// CallBack Handling
			if (_callBackObj != null && _callBackMethod != null) {
				// The callback method receives exactly one argument, the returned value, which may
				// be null for void methods.
				ReflectionUtils.invokeMethod(_callBackObj,
							   				 _callBackMethod,
			 				   				 new Object[] {retObj});
			} 
			// El objeto de callback no tiene el método callback definido... pero si implementa 
			// CallBackCapable se envía la response vía el callback por defecto!!
			else if (_callBackObj != null && _callBackMethod == null) {
				// If the callback object does not implement CallBackCapable and has no method set,
				// the result is dropped silently.
				if (CallBackCapable.class.isAssignableFrom(_callBackObj.getClass())) {
					((CallBackCapable)_callBackObj).receiveResponse(retObj);
				} 
			}
		} 
		// Este error es en tiempo de invocación: se ignora
		catch(ReflectionException refEx) {
		}
		// Excepciones generadas por el objeto donde se invoca el método
		catch(Throwable th) {
			// El trabajo no se realizó con exito... 
			// => No sabiendo el objeto de callback: se loguea
			_result = th;

			// A thrown Throwable replaces any value already stored in _result.
			if (_callBackObj != null) {
				// Si el objeto de callback está preparado para recibir excepciones: se asigna
				if (CallBackCapable.class.isAssignableFrom(_callBackObj.getClass())) {
					((CallBackCapable)_callBackObj).receiveException(th);
				}
				// En caso contrario: se loguea
				else {
					th.printStackTrace(System.out);
				}
			}
			else {
				th.printStackTrace(System.out);
			}
		}
		
		// Runs on every path, including the ReflectionException path where _result stays as it
		// was.
		_jobPerformedTimeStamp = System.currentTimeMillis();
		_ended = true;		
	}
	/**
	 * Devuelve el resultado del trabajo; si el resultado es una excepción, la lanza
	 * @return el resultado del trabajo
	 */
	public Object getResult()
	  throws Exception {
		// Only Exception subclasses are rethrown. Errors and other Throwables stored in _result
		// are returned as plain values.
		if (_result != null
		&& ReflectionUtils.isSubClassOf(_result.getClass(),Exception.class)) {
			throw (Exception)_result;
		}
		return _result;
	}
	///////////////////////////////////////////////////////////////////////////////////////////
	// Propiedades
	///////////////////////////////////////////////////////////////////////////////////////////
	public String getJobId() {
		return _jobId;
	}
	/**
	 * Every job without an id asks the manager for a dispenser named "r01f"/"workerThreadPool".
	 */
	public void setJobId(final String newJobId) {
		// Si no se suministra se asigna uno automaticamente desde el GUIDDispenser de la clase
		if (newJobId == null) {
			try {
				R01FLog.to("r01f.process").warning("No se ha suministrado un id para el trabajo...se genera uno automaticamente!");
				_jobId = GUIDDispenserManager.createDispenser("r01f",
															  "workerThreadPool").getGUID();
			} catch (GUIDDispenserException guidDispEx) {
				throw new IllegalStateException("No se ha podido generar automaticamente un id para el trabajo: " + guidDispEx.getMessage());
			}
		} 
		// Id suministrado
		else {
			_jobId = newJobId;
		}
	}
	
	public Object getJobPerformerObject() {
		return _jobPerformerObj;
	}
	public void setJobPerformerObject(final Object jobPerformerObj) {
		_jobPerformerObj = jobPerformerObj;
	}
	
	public Method getJobPerformerMethod() {
		return _jobPerformerMethod;
	}
	public void setJobPerformerMethod(final Method m) {
		_jobPerformerMethod = m;
	}
	
	public Object[] getJobPerformerMethodArgsValues() {
		return _jobPerformerMethodArgsValues;
	}
	public void setJobPerformerMethodArgsValues(final Object[] argsValues) {
		_jobPerformerMethodArgsValues = argsValues;
	}
	
	public Object getCallBackObject() {
		return _callBackObj;
	}
	public void setCallBackObject(final Object newObj) {
		_callBackObj = newObj;
	}
	
	public Method getCallBackMethod() {
		return _callBackMethod;
	}
	public void setCallBackMethod(final Method newMethod) {
		_callBackMethod = newMethod;
	}
	
	public boolean hasBeenStarted() {
		return _started;
	}
	public boolean isEnded() {
		return _ended;
	}
	
	public long getJobEnqueuedTimeStamp() {
		return _jobEnqueuedTimeStamp;
	}
	
	public long getJobStartedTimeStamp() {
		return _jobStartedTimeStamp;
	}
	
	public long getJobPerformedTimeStamp() {
		return _jobPerformedTimeStamp;
	}
}

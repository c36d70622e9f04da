package com.solmevo.r01f.sql;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.xmlproperties.XMLProperties;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Blob;
import java.sql.SQLException;

import oracle.sql.BLOB;

public class BLOBInvocationHandler
	     implements InvocationHandler {

	/**
	 * Read once when the class loads; decides whether incoming Blobs are unwrapped from the
	 * WebLogic wrapper.
	 */
	private static final boolean isWeblogic = XMLProperties.getBoolean("r01f","database/useWeblogicLOBS");
	///////////////////////////////////////
	//		CAMPOS
	///////////////////////////////////////
	private BLOB _blobInstance;


	public BLOBInvocationHandler(){}

	///////////////////////////////////////
	//		CONSTRUCTORES
	///////////////////////////////////////
	public BLOBInvocationHandler (final Blob blob) throws SQLException {
		// The cast to BLOB fails with ClassCastException if the Blob is not an Oracle BLOB (after
		// unwrapping when isWeblogic).
		if (isWeblogic) this._blobInstance = ((java.sql.Wrapper)blob).unwrap(BLOB.class);
		else			this._blobInstance = (BLOB)blob;
	}
	/**
	 * Invoca el metodo con el mismo nombre y signatura sobre el BLOB de Oracle
	 * @param proxy
	 * @param method
	 * @param args
	 * @return
	 * @throws Throwable
	 */
	public Object invoke(final Object proxy, final Method method, final Object[] args)
		   throws Throwable {
		// La llamada al metodo es nula ????
		if (method == null) return null;

		// The proxied interface method is looked up by name and parameter types on the concrete
		// BLOB class and invoked there.
		try {
			// Obtener el método a invocar
			//			   NOTA  > Wrapper dinamico de jdbc a oracle
			//			           Se debe tener un metodo con IGUAL nombre y signatura sino generara un java.lang.NoSuchMethodException!!!
			Method lobMethod = _blobInstance.getClass().getMethod(method.getName(),
					                                                 method.getParameterTypes());
			return lobMethod.invoke(_blobInstance,args);

		} catch(NoSuchMethodException nsmEx) {
			// The method must exist on the BLOB class with exactly the same signature; the lookup
			// fails otherwise.
			R01FLog.to("r01f.sql").severe("No se encuentra el metodo (" + method + ") en el objeto " + _blobInstance.getClass().getName() + ". "
						   + "Este objeto DEBE TENER LOS MISMOS METODOS y CON LA MISMA SIGNATURA que el Business Delegate!!!");
			throw nsmEx;
		} catch(IllegalAccessException illAccEx) {
			throw new Exception(illAccEx);
		} catch(InvocationTargetException invTgtEx) {
			// Unwraps so callers see the exception the BLOB method itself threw, not the
			// reflection wrapper.
			throw invTgtEx.getTargetException();
		}
	}

}

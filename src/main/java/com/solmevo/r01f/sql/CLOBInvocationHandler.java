package com.solmevo.r01f.sql;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.xmlproperties.XMLProperties;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Clob;
import java.sql.SQLException;

import oracle.sql.CLOB;

public class CLOBInvocationHandler 
	 implements InvocationHandler {

	/**
	 * Read once when the class loads; decides whether incoming Clobs are unwrapped from the
	 * WebLogic wrapper.
	 */
	private static final boolean isWeblogic = XMLProperties.getBoolean("r01f","database/useWeblogicLOBS");
	///////////////////////////////////////
	//		CAMPOS
	///////////////////////////////////////
	private CLOB _clobInstance;
	
	
	public CLOBInvocationHandler(){}
	
	///////////////////////////////////////
	//		CONSTRUCTORES
	///////////////////////////////////////
	public CLOBInvocationHandler (final Clob clob) throws SQLException {
		// The cast to CLOB fails with ClassCastException if the Clob is not an Oracle CLOB (after
		// unwrapping when isWeblogic).
		if (isWeblogic) this._clobInstance = ((java.sql.Wrapper)clob).unwrap(CLOB.class);
		else			this._clobInstance = (CLOB)clob;		
	}
	/**
	 * Invoca el metodo con el mismo nombre y signatura sobre el CLOB de Oracle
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
		// CLOB class and invoked there.
		try {
			// Obtener el método a invocar
			//			   NOTA  > Wrapper dinamico de jdbc a oracle
			//			           Se debe tener un metodo con IGUAL nombre y signatura sino generara un java.lang.NoSuchMethodException!!!			   
			Method lobMethod = _clobInstance.getClass().getMethod(method.getName(),
																  method.getParameterTypes());
			return lobMethod.invoke(_clobInstance,args);  
			
		} catch(NoSuchMethodException nsmEx) {
			// The method must exist on the CLOB class with exactly the same signature; the lookup
			// fails otherwise.
			R01FLog.to("r01f.sql").severe("No se encuentra el metodo (" + method + ") en el objeto " + _clobInstance.getClass().getName() + ". "
						   + "Este objeto DEBE TENER LOS MISMOS METODOS y CON LA MISMA SIGNATURA que el Business Delegate!!!");
			throw nsmEx;
		} catch(IllegalAccessException illAccEx) {
			throw new Exception(illAccEx);
		} catch(InvocationTargetException invTgtEx) {
			// Unwraps so callers see the exception the CLOB method itself threw, not the
			// reflection wrapper.
			throw invTgtEx.getTargetException();
		}		
	}
	
}

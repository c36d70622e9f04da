package com.solmevo.r01f.businessdelegate;

import com.solmevo.r01f.reflection.ReflectionException;
import com.solmevo.r01f.reflection.ReflectionUtils;

import java.lang.reflect.Method;

/**
 * Invocation Handler que llama al metodo con el mismo nombre y signatura en una instancia de la
 * clase que implementa el Bzd (no es necesario que la clase implemente el interfaz del Bzd)
 * La clase se configura en businessDelegatesConfig/businessDelegate[@oid='...']/bzdImpl
 */
/*package*/class LocalClassBusinessDelegateInvocationHandler
	 extends BaseBusinessDelegateInvocationHandler {
/////////////////////////////////////////////////////////////////////////////////////////
//	DATA
/////////////////////////////////////////////////////////////////////////////////////////	
	private Object _bzdImplInstance = null;		// instancia de la clase que implementa el Bzd
/////////////////////////////////////////////////////////////////////////////////////////
//	CONSTRUCTOR 
/////////////////////////////////////////////////////////////////////////////////////////	
	LocalClassBusinessDelegateInvocationHandler(final String newAppCode,final String newBzdOid) throws BzdConfigException {
		// The implementing class name comes from the bzdImpl setting.
		this(newAppCode,newBzdOid,
			 BaseBusinessDelegateInvocationHandler.getBzdConfigProperty(newAppCode,newBzdOid,"bzdImpl","bzdImpl"));
	}
	/**
	 * One instance is created here and shared by every call through this handler.
	 */
	LocalClassBusinessDelegateInvocationHandler(final String newAppCode,final String newBzdOid,
												final String newBzdImplClassName) throws BzdConfigException {
		super(newAppCode,newBzdOid);
		if (newBzdImplClassName == null) throw new BzdConfigException("No esta definido el parametro businessDelegatesConfig/businessDelegate[@oid='" + newBzdOid + "']/bzdImpl en el fichero de configuracion de BZD");
		try {
			_bzdImplInstance = ReflectionUtils.getObjectInstance(newBzdImplClassName);
		} catch (ReflectionException refEx) {
			throw new BzdConfigException("No se ha podido crear una instancia de la clase " + newBzdImplClassName + " que implementa el Bzd: " + refEx.getMessage());
		}
	}
/////////////////////////////////////////////////////////////////////////////////////////
// 	InvocationHandlerBase implementation
/////////////////////////////////////////////////////////////////////////////////////////
	Object doInvoke(final Method method,final Object[] args) throws Throwable {
		// The method is looked up on every call, and only public methods are found. A missing
		// method fails with NoSuchMethodException. Exceptions thrown by the implementation arrive
		// wrapped in InvocationTargetException.
		Method implMethod = _bzdImplInstance.getClass().getMethod(method.getName(),method.getParameterTypes());
		return implMethod.invoke(_bzdImplInstance,args);
	}
}

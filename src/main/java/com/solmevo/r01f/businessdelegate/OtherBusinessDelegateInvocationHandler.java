/*
 * Passes each business-delegate call to a client-supplied InvocationHandler whose class name comes
 * from the bzdImpl setting. The handler is instantiated once, in the constructor. That one
 * instance then receives every later call through doInvoke.
 */
package com.solmevo.r01f.businessdelegate;

import com.solmevo.r01f.reflection.ReflectionException;
import com.solmevo.r01f.reflection.ReflectionUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Invocation Handler para implementaciones propias del cliente: la clase configurada en
 * businessDelegatesConfig/businessDelegate[@oid='...']/bzdImpl es un {@link InvocationHandler}
 * al que se le pasan las llamadas (el parametro proxy le llega nulo)
 */
/*package*/class OtherBusinessDelegateInvocationHandler
	 extends BaseBusinessDelegateInvocationHandler {
/////////////////////////////////////////////////////////////////////////////////////////
//	DATA
/////////////////////////////////////////////////////////////////////////////////////////	
	private InvocationHandler _clientHandler = null;
/////////////////////////////////////////////////////////////////////////////////////////
//	CONSTRUCTOR 
/////////////////////////////////////////////////////////////////////////////////////////	
	OtherBusinessDelegateInvocationHandler(final String newAppCode,final String newBzdOid) throws BzdConfigException {
		super(newAppCode,newBzdOid);
		String handlerClassName = BaseBusinessDelegateInvocationHandler.getBzdConfigProperty(newAppCode,newBzdOid,"bzdImpl","bzdImpl");
		// A missing bzdImpl setting stops construction, so _clientHandler is never null once the
		// object exists.
		if (handlerClassName == null) throw new BzdConfigException("No esta definido el parametro businessDelegatesConfig/businessDelegate[@oid='" + newBzdOid + "']/bzdImpl en el fichero de configuracion de BZD");
		try {
			// A class that can be instantiated but does not implement InvocationHandler fails this
			// cast. The ClassCastException becomes a configuration error here instead of surfacing
			// on the first call.
			_clientHandler = (InvocationHandler)ReflectionUtils.getObjectInstance(handlerClassName);
		} catch (ReflectionException refEx) {
			throw new BzdConfigException("No se ha podido crear una instancia de la clase " + handlerClassName + ": " + refEx.getMessage());
		} catch (ClassCastException ccEx) {
			throw new BzdConfigException("La clase " + handlerClassName + " debe implementar java.lang.reflect.InvocationHandler");
		}
	}
/////////////////////////////////////////////////////////////////////////////////////////
// 	InvocationHandlerBase implementation
/////////////////////////////////////////////////////////////////////////////////////////
	Object doInvoke(final Method method,final Object[] args) throws Throwable {
		// The proxy argument is always null, so a client handler must not use it. Anything the
		// client handler throws propagates unchanged.
		return _clientHandler.invoke(null,method,args);
	}
}

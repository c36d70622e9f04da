/*
 * Turns a business-delegate call into a call on an EJB 2.x bean. The constructor reads the
 * settings: the JNDI name, an optional home interface class and optional JNDI context properties.
 * Each invocation looks up a home, creates the bean through EJBAdapter and calls the method with
 * the same name and parameter types. The local home is used only when checkLocalEjb is true and
 * the service locator reports a local home under that JNDI name. Otherwise the remote home is
 * looked up with the stored class and context properties. createLocalEJB or createRemoteEJB is
 * called again on every invocation.
 */
package com.solmevo.r01f.businessdelegate;

import com.solmevo.r01f.ejb.EJBAdapter;
import com.solmevo.r01f.ejb.ServiceLocator;
import com.solmevo.r01f.reflection.ReflectionUtils;

import java.lang.reflect.Method;
import java.util.Properties;

import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;

/**
 * Invocation Handler que llama al metodo con el mismo nombre y signatura en un EJB (2.x):
 * localiza el home (local si se permite y existe, si no remoto), hace create() y llama al metodo.
 * Configuracion en businessDelegatesConfig/businessDelegate[@oid='...']/bzdRemote:
 * 		checkLocalEjb (true|false), ejbJndi, ejbHomeClass, contextFactory, contextURLProvider, contextUser, contextPassword
 * (sin contextURLProvider se usa el contexto JNDI por defecto)
 */
/*package*/class EJBBusinessDelegateInvocationHandler
	 extends BaseBusinessDelegateInvocationHandler {
/////////////////////////////////////////////////////////////////////////////////////////
//	DATA
/////////////////////////////////////////////////////////////////////////////////////////	
	private boolean _checkLocalEjb = false;
	private String _ejbJndi = null;
	private Class _ejbHomeClass = null;
	private Properties _contextProps = null;		// null: contexto JNDI por defecto
/////////////////////////////////////////////////////////////////////////////////////////
//	CONSTRUCTOR 
/////////////////////////////////////////////////////////////////////////////////////////	
	EJBBusinessDelegateInvocationHandler(final String newAppCode,final String newBzdOid) throws BzdConfigException {
		// Each setting is read by a short key and by a path under bzdRemote. checkLocalEjb is true
		// only for the text "true" in any letter case, so a missing or different value means
		// remote calls only.
		this(newAppCode,newBzdOid,
			 "true".equalsIgnoreCase(getBzdConfigProperty(newAppCode,newBzdOid,"checkLocalEjb","bzdRemote/checkLocalEjb")),
			 getBzdConfigProperty(newAppCode,newBzdOid,"ejbJndi","bzdRemote/ejbJndi"),
			 getBzdConfigProperty(newAppCode,newBzdOid,"ejbHomeClass","bzdRemote/ejbHomeClass"),
			 getBzdConfigProperty(newAppCode,newBzdOid,"contextFactory","bzdRemote/contextFactory"),
			 getBzdConfigProperty(newAppCode,newBzdOid,"contextURLProvider","bzdRemote/contextURLProvider"),
			 getBzdConfigProperty(newAppCode,newBzdOid,"contextUser","bzdRemote/contextUser"),
			 getBzdConfigProperty(newAppCode,newBzdOid,"contextPassword","bzdRemote/contextPassword"));
	}
	EJBBusinessDelegateInvocationHandler(final String newAppCode,final String newBzdOid,
										 final boolean checkLocalEjb,
										 final String ejbJndi,final String ejbHomeClassName,
										 final String contextFactory,final String contextURLProvider,
										 final String contextUser,final String contextPassword) throws BzdConfigException {
		super(newAppCode,newBzdOid);
		// ejbJndi is the only required setting. The check runs before any field is assigned.
		if (ejbJndi == null) throw new BzdConfigException("No esta definido el parametro businessDelegatesConfig/businessDelegate[@oid='" + newBzdOid + "']/bzdRemote/ejbJndi en el fichero de configuracion de BZD");
		_checkLocalEjb = checkLocalEjb;
		_ejbJndi = ejbJndi;
		// With no class name, _ejbHomeClass stays null and is passed as null to the remote
		// obtainHome call.
		if (ejbHomeClassName != null) {
			try {
				// A class that cannot be found is reported as a configuration error, so the
				// delegate fails when it is built rather than on its first call.
				_ejbHomeClass = ReflectionUtils.getObjectClassDef(ejbHomeClassName);
			} catch (ClassNotFoundException cnfEx) {
				throw new BzdConfigException("No se encuentra la clase del interfaz home " + ejbHomeClassName);
			}
		}
		// Context properties exist only when a URL provider is configured. Otherwise _contextProps
		// stays null, which the field comment treats as the default JNDI context.
		if (contextURLProvider != null) {
			_contextProps = new Properties();
			// Properties is a Hashtable and rejects null values, so a missing factory, user or
			// password is stored as an empty string. Once a URL is given, all four keys are always
			// present.
			_contextProps.put("factory",contextFactory != null ? contextFactory : "");
			_contextProps.put("url",contextURLProvider);
			_contextProps.put("user",contextUser != null ? contextUser : "");
			_contextProps.put("password",contextPassword != null ? contextPassword : "");
		}
	}
/////////////////////////////////////////////////////////////////////////////////////////
// 	InvocationHandlerBase implementation
/////////////////////////////////////////////////////////////////////////////////////////
	Object doInvoke(final Method method,final Object[] args) throws Throwable {
		// [1] - EJB local (si se permite y esta en el servidor)
		if (_checkLocalEjb && ServiceLocator.getInstance().checkLocalHomeInterface(_ejbJndi)) {
			// The local lookup uses the default locator instance and passes neither a home class
			// nor context properties.
			EJBLocalHome localHome = (EJBLocalHome)ServiceLocator.getInstance().obtainHome(true,_ejbJndi,null);
			return EJBAdapter.invokeLocalMethod(EJBAdapter.createLocalEJB(localHome),
												method.getName(),method.getParameterTypes(),args);
		}
		// [2] - EJB remoto
		EJBHome home = (EJBHome)ServiceLocator.getInstance(_contextProps).obtainHome(false,_ejbJndi,_ejbHomeClass,_contextProps);
		return EJBAdapter.invokeRemoteMethod(EJBAdapter.createRemoteEJB(home),
											 method.getName(),method.getParameterTypes(),args);
	}
}

package com.solmevo.r01f.businessdelegate;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.reflection.ReflectionUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.logging.Level;

/** 
 *  Base class for creating Business Delegates
 */
public abstract class BaseBusinessDelegateFactory {
	// This's a constant: indicate the log level from the r01f.bzd category!
	static boolean DEBUG = (R01FLog.getLogLevel("r01f.bzd").intValue() != Level.OFF.intValue());

	//------------------------------------------------------------------------------------------------
	//	FACTORY
	//------------------------------------------------------------------------------------------------
	/**
	 * Gets a Bzd object from the application's bzd configuration
	 *  @param appCode	the application code used for getting the bzdOid xml tag from XMLProperties
	 *  @param bzdOid	the Bzd Oid
	 *  @return			the business delegate
	 *  @throws BzdConfigException
	 */
	protected Object getBzd(final String appCode,final String bzdOid) 
  throws BzdConfigException {
		// ...get the Bzd interface name
		String bzdInterface = null;
		// The result is the cached configured name of the interface class that the proxy will
		// implement.
		bzdInterface = BaseBusinessDelegateInvocationHandler.getBzdConfigProperty(appCode,bzdOid,"bzdClass","bzdClass");
			
		// get the Bzd type (EJB, RPC,..., localClass)
		int bzdType = BaseBusinessDelegateInvocationHandler.getBusinessDelegateType(appCode,bzdOid);
		
		// Only ClassNotFoundException is caught, so the BzdConfigException thrown by the switch
		// goes straight to the caller.
		try {
			// ...get the InvocationHandler depending on the BZD implementation type: Class, EJB, RPC
			InvocationHandler handler = null;
			switch (bzdType) {
				// These cases match the BZD_* constants of the invocation handler; BZD_WEBSERVICE
				// (5) has no case and ends in the default branch.
				case -1:
					throw new BzdConfigException("NO se conoce el tipo de BZD a crear!");
				case 1:  // Local class
					if (DEBUG) R01FLog.to("r01f.bzd").finest("Bzd v\ufffda clase Java.........");
					handler = new LocalClassBusinessDelegateInvocationHandler(appCode,bzdOid);
					break;
				case 2:  // EJB
					if (DEBUG) R01FLog.to("r01f.bzd").finest("Bzd v\ufffda RMI (EJB).........");
					handler = new EJBBusinessDelegateInvocationHandler(appCode,bzdOid);
					break;
				case 3:  // RPC Servlet
					if (DEBUG) R01FLog.to("r01f.bzd").finest("Bzd v\ufffda RPC Servlet.........\r\n"); 
					handler = new RPCServletBusinessDelegateInvocationHandler(appCode,bzdOid);
					break;
				case 4:  // OTRA
					if (DEBUG) R01FLog.to("r01f.bzd").finest("Bzd v\ufffda OTHER (Client Customized Implementation)........"); 
					handler = new OtherBusinessDelegateInvocationHandler(appCode,bzdOid);
					break;
				default:
					throw new BzdConfigException("Business Delegate NO soportado actualmente. Revisa el parametro clientObjectsConfig/bzdType en el fichero de properties de las clases cliente");
			}
			
			// The bzdInterface definition is used at the Proxy class creation
			// The bzdInterface class is loaded from the classPath or jarFile						    		
			Class bzdInterfaceDef = ReflectionUtils.getObjectClassDef(bzdInterface);
			
			// ...create a proxy class and return te created object
			return _createProxyInstance(bzdInterfaceDef,handler);
		} catch (ClassNotFoundException cnfEx) {
			cnfEx.printStackTrace(System.out);  // <-- Debug
			throw new BzdConfigException(new StringBuffer("Error al obtener la definicion del interfaz ")
										.append(bzdInterface)
										.append(". Comprobar si el interfaz esta en el classpath!!")
										.toString());
		}
	}
	/**
	 * Gets a Bzd EJB 
	 *  @param bzdInterface the interface implemented by the Bzd
	 * 	@param checkLocalEjb can use local ejbs?
	 	@param ejbJndi
		@param ejbHomeClassName
		@param contextFactory
		@param contextURLProvider
		@param contextUser
		@param contextPassword
	 *  @return the business delegate
	 *  @throws BzdConfigException
	 */
	protected Object getEjbBzd(final String bzdInterface,final boolean checkLocalEjb,
  													 final String ejbJndi,final String ejbHomeClassName,
  													 final String contextFactory,final String contextURLProvider,
  													 final String contextUser,final String contextPassword) 
  throws BzdConfigException {
		// These explicit-parameter factories do not read configuration; they use fixed appCode
		// "r01f" and a fixed oid for the handler.
		try {
			InvocationHandler handler = null;
			// Initializing the the invocation handler (EJBs)
			handler = new EJBBusinessDelegateInvocationHandler("r01f","defEjb",checkLocalEjb,
																																				ejbJndi,ejbHomeClassName,
																																				contextFactory,contextURLProvider,
																																				contextUser,contextPassword);
			
			// The bzdInterface definition is used at the Proxy class creation
			Class bzdInterfaceDef = ReflectionUtils.getObjectClassDef(bzdInterface);
			
			// ...create a proxy class and return te created object
			return _createProxyInstance(bzdInterfaceDef,handler);
		} catch (ClassNotFoundException cnfEx) {
			cnfEx.printStackTrace(System.out);  // <-- Debug
			throw new BzdConfigException(new StringBuffer("Error al obtener la definicion del interfaz ")
										.append(bzdInterface)
										.append(". Comprobar si el interfaz esta en el classpath!!")
										.toString());
		}
	}
	/**
	 * Gets a Bzd RPC Servlet
	 * @param bzdInterface
	 * @param rpcServletURL
	 * @param rpcModule
	 * @param xoMapFile
	 * @param conxTimeOut
	 * @param proxyHost
	 * @param proxyPort
	 * @param proxyUsr
	 * @param proxyPwd
	 * @return the business delegate
	 * @throws com.solmevo.r01f.businessdelegate.BzdConfigException
	 */
	protected Object getRPCServletBzd(final String bzdInterface,
														final String rpcServletURL,final String rpcModule,
														final String xoMapFile,final long conxTimeOut,
														final String proxyHost,final String proxyPort,
														final String proxyUsr,final String proxyPwd) 
	  throws BzdConfigException {
		try {
			InvocationHandler handler = null;
			// Initializing the the invocation handler (RPC)
			handler = new RPCServletBusinessDelegateInvocationHandler("r01f","defRPC",rpcServletURL,rpcModule,
																	  	   xoMapFile,conxTimeOut,
																	  	   proxyHost,proxyPort,proxyUsr,proxyPwd);
			
			// The bzdInterface definition is used at the Proxy class creation
			Class bzdInterfaceDef = ReflectionUtils.getObjectClassDef(bzdInterface);
			
			// ...create a proxy class and return te created object
			return _createProxyInstance(bzdInterfaceDef,handler);
		} catch (ClassNotFoundException cnfEx) {
			cnfEx.printStackTrace(System.out);  // <-- Debug
			throw new BzdConfigException(new StringBuffer("Error al obtener la definicion del interfaz ")
										.append(bzdInterface)
										.append(". Comprobar si el interfaz esta en el classpath!!")
										.toString());
		}
	}
	/**
	 * Gets a Bzd from a local class
	 *  @param bzdInterface the interface implemented by the Bzd
	 * 	@param bzdImpl Bzd implementation class name
	 *  @return the business delegate
	 *  @throws BzdConfigException
	 */
	protected Object getClassBzd(final String bzdInterface,final String bzdImpl) 
	throws BzdConfigException {
		try {
			InvocationHandler handler = null;
			// Initialize the the invocation handler (LocalClass)
			handler = new LocalClassBusinessDelegateInvocationHandler("r01f","defLocalClass",bzdImpl);
			
			// The bzdInterface definition is used at the Proxy class creation
			Class bzdInterfaceDef = ReflectionUtils.getObjectClassDef(bzdInterface);
			
			// ...create a proxy class and return te created object
			return _createProxyInstance(bzdInterfaceDef,handler);
		} catch (ClassNotFoundException cnfEx) {
			cnfEx.printStackTrace(System.out);  // <-- Debug
			throw new BzdConfigException(new StringBuffer("Error al obtener la definicion del interfaz ")
										.append(bzdInterface)
										.append(". Comprobar si el interfaz esta en el classpath!!")
										.toString());
		}
	}
	
	/**
	 * Create a proxy instance using the param InvocationHandler as the method invocation handler
	 * @param bzdClassDef
	 * @param handler
	 * @return the proxy instance
	 */
	private static Object _createProxyInstance(final Class bzdClassDef,final InvocationHandler handler) {
		// The proxy uses the interface's own class loader, so the interface must be visible from
		// it.
		return Proxy.newProxyInstance(bzdClassDef.getClassLoader(),
										  				  new Class[] {bzdClassDef},
										  				  handler);
	}
	
}

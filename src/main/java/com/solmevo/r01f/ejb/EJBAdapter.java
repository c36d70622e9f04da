/*
 * Static helpers that call EJB methods by name through ReflectionUtils. The create and find
 * helpers check that a local or remote home is not null, call the create method or a finder on it
 * through invokeLocalHomeMethod or invokeRemoteHomeMethod, and cast the result to the component
 * interface. invokeLocalMethod and invokeRemoteMethod do the same for business methods on
 * component objects. Each invoke helper logs at finest level to the "r01f.ejb" logger before the
 * call. It catches only ReflectionException and rethrows it with a message naming the method and
 * the kind of interface.
 */
package com.solmevo.r01f.ejb;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.reflection.ReflectionException;
import com.solmevo.r01f.reflection.ReflectionUtils;

import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;
import javax.ejb.EJBLocalObject;
import javax.ejb.EJBObject;

/**
 * Esta clase será la encargada de invocar a los métodos de los interfaces
 * home y objecto (tanto locales como remotos) del ejb
 */

public class EJBAdapter {
    /**
     * The constructor is private and every other member is static, so the class is used only
     * through its static methods.
     */
    private EJBAdapter() {
    	super();
    }

    /**
     * Crea un ejb con un interfaz HOME local asociado a él
     * @param localHome
     * @return
     * @throws Throwable
     */
    public static EJBLocalObject createLocalEJB(final EJBLocalHome localHome) throws Throwable {
        // Passes null for both the argument types and the argument values; how those nulls pick a
        // create method is decided by ReflectionUtils.invokeMethod.
        return createLocalEJB(localHome, null, null);
    }

    public static EJBLocalObject createLocalEJB(final EJBLocalHome localHome,
                                                final Class[] ejbCreateArgsTypes,final Object[] ejbCreateArgsValues) throws Throwable {
        EJBLocalObject localObj = null;
        // The null home is rejected before any reflection, so the caller gets an argument error
        // instead of a wrapped ReflectionException.
        if (localHome == null) {
            throw new IllegalArgumentException ("El interfaz home local es nulo!");
        }

        // The cast sits outside the invoke helper's try block. If create returns something that is
        // not an EJBLocalObject, the ClassCastException reaches the caller unwrapped.
        localObj = (EJBLocalObject) invokeLocalHomeMethod(localHome,"create", ejbCreateArgsTypes, ejbCreateArgsValues);
        return localObj;
    }

    /**
     * Crea un ejb con un interfaz HOME remoto asociado a él
     * @param home
     * @return
     * @throws Throwable
     */
    public static EJBObject createRemoteEJB(final EJBHome home) throws Throwable {
        return createRemoteEJB(home, null, null);
    }

    public static EJBObject createRemoteEJB(final EJBHome home,
                                            final Class[] ejbCreateArgsTypes,final Object[] ejbCreateArgsValues) throws Throwable{
        EJBObject remoteObj = null;
        if (home == null) {
            throw new IllegalArgumentException ("El interfaz home remoto es nulo!");
        }

        // As in the local variant, a create result that is not an EJBObject fails on this cast and
        // is not wrapped.
        remoteObj = (EJBObject) invokeRemoteHomeMethod(home,"create", ejbCreateArgsTypes, ejbCreateArgsValues);
        return remoteObj;
    }

    public static EJBLocalObject findLocalEJBByPrimaryKey(final EJBLocalHome localHome,
    													  final Object pk, final String methodFinder) throws Throwable {
    	EJBLocalObject localObj = null;
        if (localHome == null) {
            throw new IllegalArgumentException ("El interfaz home local es nulo!");
        }
        // The single parameter type is the runtime class of pk, so an Integer key looks up
        // methodFinder(Integer). A null pk fails with NullPointerException here, before the home
        // method is called, because pk is not checked.
        localObj = (EJBLocalObject) invokeLocalHomeMethod(localHome,methodFinder,new Class[] {pk.getClass()},new Object[] {pk});
        return localObj;
    }

    public static EJBObject findRemoteEJBByPrimaryKey(final EJBHome home,final Object pk,
	    	  		  								  final String methodFinder) throws Throwable{
        EJBObject remoteObj = null;
        if (home == null) {
            throw new IllegalArgumentException ("El interfaz home remoto es nulo!");
        }
        // Same lookup rule as the local finder: the runtime class of pk gives the parameter type,
        // and pk must not be null.
        remoteObj = (EJBObject) invokeRemoteHomeMethod(home,methodFinder,new Class[] {pk.getClass()},new Object[] {pk});
        return remoteObj;
    }

    public static EJBLocalObject findLocalEJBByPrimaryKey(final EJBLocalHome localHome,final Object pk) throws Throwable {
        // Uses the finder named "findByPrimaryKey"; call the three-argument overload to use
        // another finder.
        return findLocalEJBByPrimaryKey(localHome, pk,"findByPrimaryKey");
    }

    public static EJBObject findRemoteEJBByPrimaryKey(final EJBHome home,final Object pk) throws Throwable{
        return findRemoteEJBByPrimaryKey(home, pk,"findByPrimaryKey");
    }

    /**
     * Activa el metodo de un interfaz HOME local del ejb
     * @param localHome
     * @param methodName
     * @param argsTypes
     * @param argsValues
     * @return
     * @throws Throwable
     */
    public static Object invokeLocalHomeMethod (final EJBLocalHome localHome,final String methodName,
                                                final Class argsTypes[],final Object argsValues[]) throws Throwable {
    	Object result = null;
        try {
            // [1] - Localiza el método por su nombre
            R01FLog.to("r01f.ejb").finest(new StringBuffer().append("...invocando al metodo ").append(methodName).append(" en el interfaz home local del ejb").toString());
            // Only ReflectionException is caught below. Any other Throwable from invokeMethod
            // leaves this method unchanged, which is why the signature declares throws Throwable.
            result = ReflectionUtils.invokeMethod(localHome,methodName, argsTypes, argsValues);
        }
        catch (ReflectionException refEx) {
            // The new exception carries refEx.toString() in its text and refEx as its cause. For
            // example, a failed create gives "Error al llamar al metodo create en el interfaz home
            // local del ejb: " followed by the original exception text.
            throw new ReflectionException(new StringBuffer().append("Error al llamar al metodo ")
			                           									.append(methodName)
			                                                                        .append(" en el interfaz home local del ejb: ")
			                                                                        .append(refEx.toString()).toString(),
                                          refEx);
        }
        return result;
    }

    /**
     * Invoca a un método del interfaz HOME remoto del ejb
     * @param home
     * @param methodName
     * @param argsTypes
     * @param argsValues
     * @return
     * @throws Throwable
     */
    public static Object invokeRemoteHomeMethod (final EJBHome home,final String methodName,
                                                 final Class argsTypes[],final Object argsValues[]) throws Throwable{
    	Object result = null;
        try {
            // [1] - Localiza el método por su nombre
            R01FLog.to("r01f.ejb").finest(new StringBuffer().append("...invocando al metodo ").append(methodName).append(" en el interfaz home remoto ejb").toString());
            // Same flow as the local home helper; only the log and error text name the remote home
            // interface.
            result = ReflectionUtils.invokeMethod(home,methodName, argsTypes, argsValues);
        }
        catch (ReflectionException refEx) {
            throw new ReflectionException(new StringBuffer().append("Error al llamar al metodo ")
			                                                                    .append(methodName)
			                                                                    .append(" en el interfaz home remoto del ejb: ")
			                                                                    .append(refEx.toString()).toString(),
                                          refEx);
        }
        return result;
    }

    /**
     * Unlike the home helpers reached through create or find, this method does not check localObj
     * for null, so a null target goes straight to ReflectionUtils.invokeMethod.
     */
    public static Object invokeLocalMethod(final EJBLocalObject localObj,final String methodName,
                                           final Class[] argsTypes,final Object[] argsValues) throws Throwable{
    	Object result = null;
        try {
            R01FLog.to("r01f.ejb").finest(new StringBuffer().append("...invocando al metodo ").append(methodName).append(" en el interfaz local del ejb").toString());
            result = ReflectionUtils.invokeMethod(localObj,methodName, argsTypes, argsValues);
        }
        catch (ReflectionException refEx) {
            // The rewrapped message says "interfaz local" so that a failed business-method call
            // can be told apart from a failed home-method call.
            throw new ReflectionException(new StringBuffer().append("Error al llamar al metodo ")
			                           									.append(methodName)
			                           									.append(" en el interfaz local del ejb: ")
			                           									.append(refEx.toString()).toString(),
                                          refEx);
        }
        return result;
    }

    /**
     * Does not check remoteObj for null either; the argument types and values are passed on as
     * given.
     */
    public static Object invokeRemoteMethod(final EJBObject remoteObj,final String methodName,
                                            final Class[] argsTypes,final Object[] argsValues) throws Throwable {
    	Object result = null;
        try {
            R01FLog.to("r01f.ejb").finest(new StringBuffer().append("...invocando al metodo ").append(methodName).append(" en el interfaz remoto del ejb").toString());
            result = ReflectionUtils.invokeMethod(remoteObj,methodName, argsTypes, argsValues);
        }
        catch (ReflectionException refEx) {
            throw new ReflectionException(new StringBuffer().append("Error al llamar al metodo ")
			                           									.append(methodName)
			                                                               .append(" en el interfaz remoto del ejb: ")
			                                                               .append(refEx.toString()).toString(),
                                          refEx);
        }
        // The result is returned uncast, as Object, so the caller must cast it to the business
        // method's return type.
        return result;
    }
}

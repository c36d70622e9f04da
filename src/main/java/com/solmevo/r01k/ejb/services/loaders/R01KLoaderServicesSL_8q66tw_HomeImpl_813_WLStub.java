/*
 * Acts as the client-side proxy for the loader-services home. Each method packs its arguments into
 * an Object array and hands it to the remote reference together with a static descriptor and the
 * reflected Method at the same index, then casts the result. The Method array and the descriptors
 * md0 to md9 are static and are filled once by ensureInitialized, which the constructor calls. The
 * index each method uses must therefore match the order in which Utilities.getRemoteRMIMethods
 * returns the interface methods. Errors, runtime exceptions and each method's declared checked
 * exceptions are rethrown unchanged, while any other Throwable is wrapped in
 * RemoteRuntimeException.
 */
package com.solmevo.r01k.ejb.services.loaders;

import java.lang.reflect.Method;
import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.ejb.EJBMetaData;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;
import javax.ejb.RemoveException;

import weblogic.ejb20.interfaces.RemoteHome;
import weblogic.rmi.extensions.RemoteRuntimeException;
import weblogic.rmi.extensions.server.RemoteReference;
import weblogic.rmi.extensions.server.RuntimeMethodDescriptor;
import weblogic.rmi.extensions.server.Stub;
import weblogic.rmi.internal.MethodDescriptor;
import weblogic.rmi.internal.StubInfo;
import weblogic.rmi.internal.StubInfoIntf;
import weblogic.rmi.utils.Utilities;

public final class R01KLoaderServicesSL_8q66tw_HomeImpl_813_WLStub extends Stub implements StubInfoIntf, R01KLoaderServicesSLHome, EJBHome, RemoteHome {
    
    /**
     * Kept so that getStubInfo and toString can return or describe the value the stub was built
     * with.
     */
    private final StubInfo stubinfo;
    /**
     * The remote reference that carries every call, taken from the stub info at construction.
     */
    private final RemoteReference ror;
    /**
     * Remote methods shared by all instances, indexed in step with md0 to md9; null until the
     * first stub is constructed.
     */
    private static Method[] m = null;
    /**
     * Set only at the end of ensureInitialized, after all ten descriptors exist.
     */
    private static boolean initialized = false;

    /**
     * The empty array stands for a call with no arguments; the null first argument is the same in
     * every method of this stub.
     */
    public EJBObject allocateEJBObject() throws RemoteException {
        EJBObject v = null;
        try {
            Object o[] = new Object[0];
            v = (EJBObject) this.ror.invoke(null, md0, o, m[0]);
        } catch (Error e) {
            throw e;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Throwable e) {
            // Only checked exceptions that this method does not declare reach this branch, and
            // they surface unchecked as RemoteRuntimeException.
            throw new RemoteRuntimeException("Unexpected Exception", e);
        }
        return v;
    }
    private static RuntimeMethodDescriptor md0;

    /**
     * The single argument travels as element 0, and the call uses slot 1 of both the descriptors
     * and the methods.
     */
    public EJBObject allocateEJBObject(Object arg0) throws RemoteException {
        EJBObject v = null;
        try {
            Object o[] = new Object[1];
            o[0] = arg0;
            v = (EJBObject) this.ror.invoke(null, md1, o, m[1]);
        } catch (Error e) {
            throw e;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Throwable e) {
            throw new RemoteRuntimeException("Unexpected Exception", e);
        }
        return v;
    }
    private static RuntimeMethodDescriptor md1;

    /**
     * Unlike the other methods, CreateException is rethrown as itself, matching the throws clause
     * of create.
     */
    public R01KLoaderServicesSL create() throws CreateException, RemoteException {
        R01KLoaderServicesSL v = null;
        try {
            Object o[] = new Object[0];
            v = (R01KLoaderServicesSL) this.ror.invoke(null, md2, o, m[2]);
        } catch (Error e) {
            throw e;
        } catch (RuntimeException e) {
            throw e;
        } catch (CreateException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Throwable e) {
            throw new RemoteRuntimeException("Unexpected Exception", e);
        }
        return v;
    }
    private static RuntimeMethodDescriptor md2;

    public EJBMetaData getEJBMetaData() throws RemoteException {
        EJBMetaData v = null;
        try {
            Object o[] = new Object[0];
            v = (EJBMetaData) this.ror.invoke(null, md3, o, m[3]);
        } catch (Error e) {
            throw e;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Throwable e) {
            throw new RemoteRuntimeException("Unexpected Exception", e);
        }
        return v;
    }
    private static RuntimeMethodDescriptor md3;

    public HomeHandle getHomeHandle() throws RemoteException {
        HomeHandle v = null;
        try {
            Object o[] = new Object[0];
            v = (HomeHandle) this.ror.invoke(null, md4, o, m[4]);
        } catch (Error e) {
            throw e;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Throwable e) {
            throw new RemoteRuntimeException("Unexpected Exception", e);
        }
        return v;
    }
    private static RuntimeMethodDescriptor md4;

    /**
     * Uses descriptor and method slot 5; the server's value is cast to String, so a result of
     * another type fails with ClassCastException.
     */
    public String getIsIdenticalKey() throws RemoteException {
        String v = null;
        try {
            Object o[] = new Object[0];
            v = (String) this.ror.invoke(null, md5, o, m[5]);
        } catch (Error e) {
            throw e;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Throwable e) {
            throw new RemoteRuntimeException("Unexpected Exception", e);
        }
        return v;
    }
    private static RuntimeMethodDescriptor md5;

    /**
     * The Object overload uses slot 6 and the Handle overload uses slot 7, so Java overload
     * resolution on the argument's static type picks the remote method.
     */
    public void remove(Object arg0) throws RemoteException, RemoveException {
        try {
            Object o[] = new Object[1];
            o[0] = arg0;
            this.ror.invoke(null, md6, o, m[6]);
        } catch (Error e) {
            throw e;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (RemoveException e) {
            throw e;
        } catch (Throwable e) {
            throw new RemoteRuntimeException("Unexpected Exception", e);
        }
    }
    private static RuntimeMethodDescriptor md6;

    public void remove(Handle arg0) throws RemoteException, RemoveException {
        try {
            Object o[] = new Object[1];
            o[0] = arg0;
            this.ror.invoke(null, md7, o, m[7]);
        } catch (Error e) {
            throw e;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (RemoveException e) {
            throw e;
        } catch (Throwable e) {
            throw new RemoteRuntimeException("Unexpected Exception", e);
        }
    }
    private static RuntimeMethodDescriptor md7;

    /**
     * A void call: the result of invoke is discarded.
     */
    public void undeploy() throws RemoteException {
        try {
            Object o[] = new Object[0];
            this.ror.invoke(null, md8, o, m[8]);
        } catch (Error e) {
            throw e;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Throwable e) {
            throw new RemoteRuntimeException("Unexpected Exception", e);
        }
    }
    private static RuntimeMethodDescriptor md8;

    public boolean usesBeanManagedTx() throws RemoteException {
        boolean v = false;
        try {
            Object o[] = new Object[0];
            // The result is unboxed from Boolean; a null result would throw NullPointerException,
            // which the RuntimeException branch rethrows.
            v = ((Boolean) this.ror.invoke(null, md9, o, m[9])).booleanValue();
        } catch (Error e) {
            throw e;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Throwable e) {
            throw new RemoteRuntimeException("Unexpected Exception", e);
        }
        return v;
    }
    private static RuntimeMethodDescriptor md9;
    /**
     * Lazily cached home interface class, passed to each descriptor created in ensureInitialized.
     */
    private static Class homeClass;

    /**
     * ensureInitialized runs before ror is assigned, so the static tables are in place before this
     * instance can make any call.
     */
    public R01KLoaderServicesSL_8q66tw_HomeImpl_813_WLStub(final StubInfo stubinfo) {
        super(stubinfo);
        this.stubinfo = stubinfo;
        ensureInitialized(this.stubinfo);
        this.ror = stubinfo.getRemoteRef();
    }
    public StubInfo getStubInfo() {
        return this.stubinfo;
    }

    /**
     * Synchronized, so a stub built concurrently waits until the first caller has filled m and md0
     * to md9; later calls return at once.
     */
    private static synchronized void ensureInitialized(final StubInfo stubinfo0) {
        if (initialized) {
            return;
        }
        // The interfaces come from the first stub info's class loader, and that one lookup serves
        // every later instance.
        m = Utilities.getRemoteRMIMethods(stubinfo0.getInterfaces(stubinfo0.getClassLoader()));
        // Every descriptor gets the same home class and the same trailing flags; only its Method
        // slot differs.
        md0 = new MethodDescriptor(m[0], (homeClass == null ? (homeClass = loadClass("com.solmevo.r01k.ejb.services.loaders.R01KLoaderServicesSLHome")) : homeClass),false,true,false,true,0);
        md1 = new MethodDescriptor(m[1], (homeClass == null ? (homeClass = loadClass("com.solmevo.r01k.ejb.services.loaders.R01KLoaderServicesSLHome")) : homeClass),false,true,false,true,0);
        md2 = new MethodDescriptor(m[2], (homeClass == null ? (homeClass = loadClass("com.solmevo.r01k.ejb.services.loaders.R01KLoaderServicesSLHome")) : homeClass),false,true,false,true,0);
        md3 = new MethodDescriptor(m[3], (homeClass == null ? (homeClass = loadClass("com.solmevo.r01k.ejb.services.loaders.R01KLoaderServicesSLHome")) : homeClass),false,true,false,true,0);
        md4 = new MethodDescriptor(m[4], (homeClass == null ? (homeClass = loadClass("com.solmevo.r01k.ejb.services.loaders.R01KLoaderServicesSLHome")) : homeClass),false,true,false,true,0);
        md5 = new MethodDescriptor(m[5], (homeClass == null ? (homeClass = loadClass("com.solmevo.r01k.ejb.services.loaders.R01KLoaderServicesSLHome")) : homeClass),false,true,false,true,0);
        md6 = new MethodDescriptor(m[6], (homeClass == null ? (homeClass = loadClass("com.solmevo.r01k.ejb.services.loaders.R01KLoaderServicesSLHome")) : homeClass),false,true,false,true,0);
        md7 = new MethodDescriptor(m[7], (homeClass == null ? (homeClass = loadClass("com.solmevo.r01k.ejb.services.loaders.R01KLoaderServicesSLHome")) : homeClass),false,true,false,true,0);
        md8 = new MethodDescriptor(m[8], (homeClass == null ? (homeClass = loadClass("com.solmevo.r01k.ejb.services.loaders.R01KLoaderServicesSLHome")) : homeClass),false,true,false,true,0);
        md9 = new MethodDescriptor(m[9], (homeClass == null ? (homeClass = loadClass("com.solmevo.r01k.ejb.services.loaders.R01KLoaderServicesSLHome")) : homeClass),false,true,false,true,0);
        initialized = true;
    }

    /**
     * Converts ClassNotFoundException into NoClassDefFoundError, so a missing home interface fails
     * initialisation with an Error.
     */
    static Class loadClass(final String name) {
        try {       
            return Class.forName(name);
        } catch(final ClassNotFoundException e) {   
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Delegates to the stub info so that the stub prints as its remote target.
     */
    public String toString() {
        return this.stubinfo.toString();
    }


}

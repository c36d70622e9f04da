/*
 * Client-side proxy for the remote loader interface. Each EJBObject and business method packs its
 * arguments into an array and forwards the call through the remote reference taken from StubInfo.
 * It names the call by a static descriptor and the matching entry of a shared Method array. Those
 * statics are filled once per class by ensureInitialized, which the constructor runs before any
 * call can be made. Each method rethrows errors, runtime exceptions, RemoteException and its
 * declared exceptions as they come, and wraps any other throwable in RemoteRuntimeException.
 */
package com.solmevo.r01k.ejb.services.loaders;

import com.solmevo.r01m.config.objects.searchengine.R01MSearchEngineConfig;
import com.solmevo.r01m.exceptions.R01MConfigLoadException;

import java.lang.reflect.Method;
import java.rmi.RemoteException;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.RemoveException;

import weblogic.ejb20.interfaces.BaseEJBObjectIntf;
import weblogic.rmi.extensions.RemoteRuntimeException;
import weblogic.rmi.extensions.server.RemoteReference;
import weblogic.rmi.extensions.server.RuntimeMethodDescriptor;
import weblogic.rmi.extensions.server.Stub;
import weblogic.rmi.internal.MethodDescriptor;
import weblogic.rmi.internal.StubInfo;
import weblogic.rmi.internal.StubInfoIntf;
import weblogic.rmi.utils.Utilities;

public final class R01KLoaderServicesSL_8q66tw_EOImpl_813_WLStub
  extends Stub
  implements StubInfoIntf, R01KLoaderServicesSL, EJBObject, BaseEJBObjectIntf
{
  /**
   * The descriptors and the Method array are static and shared by every proxy instance; they stay
   * null until ensureInitialized runs.
   */
  private static RuntimeMethodDescriptor mdGetEJBHome;
  private static RuntimeMethodDescriptor mdGetHandle;
  private static RuntimeMethodDescriptor mdGetPrimaryKey;
  private static Method[] methods;
  private static RuntimeMethodDescriptor mdLoadSearchEngineConfig;
  /**
   * Per-instance reference through which every call is sent; it is fixed at construction.
   */
  private final RemoteReference remoteReference;
  private static RuntimeMethodDescriptor mdIsIdentical;
  /**
   * Set last in ensureInitialized, so a descriptor build that throws leaves it false and a later
   * construction retries the setup.
   */
  private static boolean initialized;
  private static RuntimeMethodDescriptor mdRemove;
  private static RuntimeMethodDescriptor mdReset;
  private final StubInfo stubinfo;
  /**
   * Cached interface class, loaded on first use through classForName and reused for every later
   * descriptor.
   */
  private static Class classR01KLoaderServicesSL;

  public R01KLoaderServicesSL_8q66tw_EOImpl_813_WLStub(StubInfo stubinfo)
  {
    super(stubinfo);

    this.stubinfo = stubinfo;
    // Runs before the instance can be used, so the static descriptors exist for the first call.
    ensureInitialized(this.stubinfo);
    this.remoteReference = this.stubinfo.getRemoteRef();
  }

  public StubInfo getStubInfo()
  {
    return this.stubinfo;
  }

  /**
   * Synchronized on the class so that concurrent first constructions build the descriptors only
   * once; later calls return at the flag check.
   */
  private static synchronized void ensureInitialized(StubInfo stubInfo)
  {
    if (initialized) {
      return;
    }
    Class[] interfaces = stubInfo.getInterfaces(stubInfo.getClassLoader());
    // Each descriptor below binds one fixed index of this array, and the matching invoke call
    // passes the same index, so index and descriptor must stay paired, for example index 4 with
    // loadSearchEngineConfig.
    methods = Utilities.getRemoteRMIMethods(interfaces);

    // The inline test loads the interface class only while the cached field is still null, so on
    // success only the first of these seven lines calls Class.forName.
    mdGetEJBHome = new MethodDescriptor(methods[0], classR01KLoaderServicesSL == null ? (classR01KLoaderServicesSL = classForName("com.solmevo.r01k.ejb.services.loaders.R01KLoaderServicesSL")) : classR01KLoaderServicesSL, false, true, false, false, 0);

    mdGetHandle = new MethodDescriptor(methods[1], classR01KLoaderServicesSL == null ? (classR01KLoaderServicesSL = classForName("com.solmevo.r01k.ejb.services.loaders.R01KLoaderServicesSL")) : classR01KLoaderServicesSL, false, true, false, false, 0);

    mdGetPrimaryKey = new MethodDescriptor(methods[2], classR01KLoaderServicesSL == null ? (classR01KLoaderServicesSL = classForName("com.solmevo.r01k.ejb.services.loaders.R01KLoaderServicesSL")) : classR01KLoaderServicesSL, false, true, false, false, 0);

    mdIsIdentical = new MethodDescriptor(methods[3], classR01KLoaderServicesSL == null ? (classR01KLoaderServicesSL = classForName("com.solmevo.r01k.ejb.services.loaders.R01KLoaderServicesSL")) : classR01KLoaderServicesSL, false, true, false, false, 0);

    mdLoadSearchEngineConfig = new MethodDescriptor(methods[4], classR01KLoaderServicesSL == null ? (classR01KLoaderServicesSL = classForName("com.solmevo.r01k.ejb.services.loaders.R01KLoaderServicesSL")) : classR01KLoaderServicesSL, false, true, false, false, 0);

    mdRemove = new MethodDescriptor(methods[5], classR01KLoaderServicesSL == null ? (classR01KLoaderServicesSL = classForName("com.solmevo.r01k.ejb.services.loaders.R01KLoaderServicesSL")) : classR01KLoaderServicesSL, false, true, false, false, 0);

    mdReset = new MethodDescriptor(methods[6], classR01KLoaderServicesSL == null ? (classR01KLoaderServicesSL = classForName("com.solmevo.r01k.ejb.services.loaders.R01KLoaderServicesSL")) : classR01KLoaderServicesSL, false, true, false, false, 0);

    initialized = true;
  }

  /**
   * Turns a checked ClassNotFoundException into NoClassDefFoundError so that the static setup
   * needs no throws clause.
   */
  static Class classForName(String name)
  {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage()); } 
  }

  public EJBHome getEJBHome() throws RemoteException
  {
    Object o = null;
    try
    {
      // An empty array stands for no arguments.
      Object[] args = new Object[0];

      return (EJBHome)this.remoteReference.invoke(null, mdGetEJBHome, args, methods[0]);
    }
    catch (Error e) {
      throw e;
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    } catch (Throwable t) {
      throw new RemoteRuntimeException("Unexpected Exception", t);
    }
  }

  public Handle getHandle()
    throws RemoteException
  {
    Object o = null;
    try
    {
      Object[] args = new Object[0];

      return (Handle)this.remoteReference.invoke(null, mdGetHandle, args, methods[1]);
    }
    catch (Error e) {
      throw e;
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    } catch (Throwable t) {
      throw new RemoteRuntimeException("Unexpected Exception", t);
    }
  }

  public Object getPrimaryKey()
    throws RemoteException
  {
    Object o = null;
    try
    {
      Object[] args = new Object[0];

      return this.remoteReference.invoke(null, mdGetPrimaryKey, args, methods[2]);
    }
    catch (Error e) {
      throw e;
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    } catch (Throwable t) {
      throw new RemoteRuntimeException("Unexpected Exception", t);
    }
  }

  public boolean isIdentical(EJBObject obj)
    throws RemoteException
  {
    Object o = null;
    try
    {
      // The other EJBObject is sent as the only argument.
      Object[] args = new Object[] { obj };

      Object retValue = this.remoteReference.invoke(null, mdIsIdentical, args, methods[3]);

      // The remote result arrives boxed and is unwrapped to a boolean.
      return ((Boolean)retValue).booleanValue();
    }
    catch (Error e) {
      throw e;
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    } catch (Throwable t) {
      throw new RemoteRuntimeException("Unexpected Exception", t);
    }
  }

  public R01MSearchEngineConfig loadSearchEngineConfig()
    throws R01MConfigLoadException, RemoteException
  {
    Object o = null;
    try
    {
      Object[] args = new Object[0];

      return (R01MSearchEngineConfig)this.remoteReference.invoke(null, mdLoadSearchEngineConfig, args, methods[4]);
    }
    catch (Error e) {
      throw e;
    }
    catch (RuntimeException e) {
      throw e;
    } catch (R01MConfigLoadException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    } catch (Throwable t) {
      throw new RemoteRuntimeException("Unexpected Exception", t);
    }
  }

  public void remove()
    throws RemoteException, RemoveException
  {
    Object o = null;
    try
    {
      Object[] args = new Object[0];

      this.remoteReference.invoke(null, mdRemove, args, methods[5]);
    }
    catch (Error e) {
      throw e;
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    } catch (RemoveException e) {
      throw e;
    } catch (Throwable t) {
      throw new RemoteRuntimeException("Unexpected Exception", t);
    }
  }

  public void reset()
    throws RemoteException
  {
    Object o = null;
    try
    {
      Object[] args = new Object[0];

      // reset returns nothing, so the result of invoke is ignored.
      this.remoteReference.invoke(null, mdReset, args, methods[6]);
    }
    catch (Error e) {
      throw e;
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    } catch (Throwable t) {
      throw new RemoteRuntimeException("Unexpected Exception", t);
    }
  }

  public String toString()
  {
    // Describes the proxy by its StubInfo.
    return this.stubinfo.toString();
  }
}

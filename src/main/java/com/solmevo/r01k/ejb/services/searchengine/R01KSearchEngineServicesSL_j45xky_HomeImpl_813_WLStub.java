/*
 * Acts as the client-side proxy for the search engine home. Every home operation packs its
 * arguments into an Object array and sends them through the RemoteReference taken from the
 * StubInfo, naming the call with a RuntimeMethodDescriptor and the matching reflective Method. The
 * descriptors and the method array are static: the first constructor call builds them under the
 * class lock, and every later instance shares them. Each call rethrows Errors, runtime exceptions
 * and its declared checked exceptions, and wraps anything else in RemoteRuntimeException.
 */
package com.solmevo.r01k.ejb.services.searchengine;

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

public final class R01KSearchEngineServicesSL_j45xky_HomeImpl_813_WLStub extends Stub implements StubInfoIntf, R01KSearchEngineServicesSLHome, EJBHome, RemoteHome
{
   /**
    * Taken from stubinfo in the constructor; every remote call goes through it.
    */
   private final RemoteReference ror;
   /**
    * Each descriptor is bound in ensureInitialized to one slot of remoteMethods, and each method
    * below must use that same slot for the Method it passes to invoke.
    */
   private static RuntimeMethodDescriptor allocateEJBObjectDescriptor;
   private static RuntimeMethodDescriptor getHomeHandleDescriptor;
   private static RuntimeMethodDescriptor getIsIdenticalKeyDescriptor;
   private static RuntimeMethodDescriptor removeHandleDescriptor;
   private static RuntimeMethodDescriptor createDescriptor;
   /**
    * Indexes 0 to 9 are read, so fewer than ten remote methods makes ensureInitialized throw
    * ArrayIndexOutOfBoundsException.
    */
   private static Method[] remoteMethods;
   private static RuntimeMethodDescriptor allocateEJBObjectWithPkDescriptor;
   private static Class homeInterfaceClass;
   private static RuntimeMethodDescriptor usesBeanManagedTxDescriptor;
   private static RuntimeMethodDescriptor getEJBMetaDataDescriptor;
   /**
    * Read and written only under the class lock in ensureInitialized.
    */
   private static boolean initialized;
   private static RuntimeMethodDescriptor undeployDescriptor;
   private final StubInfo stubinfo;
   private static RuntimeMethodDescriptor removeObjectDescriptor;

   public R01KSearchEngineServicesSL_j45xky_HomeImpl_813_WLStub(StubInfo stubinfo) {
      super(stubinfo);
      this.stubinfo = stubinfo;
      // This runs before the stub is usable, so no method can reach invoke with a null descriptor.
      ensureInitialized(this.stubinfo);
      this.ror = this.stubinfo.getRemoteRef();
   }

   public StubInfo getStubInfo() {
      return this.stubinfo;
   }

   /**
    * Synchronizing on the class stops two stubs built at once from both filling the statics. The
    * flag is set last, so if any step throws, the next constructor retries from the start.
    */
   private static synchronized void ensureInitialized(StubInfo stubinfo) {
      if(!initialized) {
         remoteMethods = Utilities.getRemoteRMIMethods(stubinfo.getInterfaces(stubinfo.getClassLoader()));
         // The home interface, loaded once and cached, is the invoke class for every descriptor.
         Class invokeClass = homeInterfaceClass == null?(homeInterfaceClass = classForName("com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSLHome")):homeInterfaceClass;
         // All ten descriptors take the same flag and integer arguments; only the Method differs.
         allocateEJBObjectDescriptor = new MethodDescriptor(remoteMethods[0], invokeClass, false, true, false, true, 0);
         allocateEJBObjectWithPkDescriptor = new MethodDescriptor(remoteMethods[1], invokeClass, false, true, false, true, 0);
         createDescriptor = new MethodDescriptor(remoteMethods[2], invokeClass, false, true, false, true, 0);
         getEJBMetaDataDescriptor = new MethodDescriptor(remoteMethods[3], invokeClass, false, true, false, true, 0);
         getHomeHandleDescriptor = new MethodDescriptor(remoteMethods[4], invokeClass, false, true, false, true, 0);
         getIsIdenticalKeyDescriptor = new MethodDescriptor(remoteMethods[5], invokeClass, false, true, false, true, 0);
         removeObjectDescriptor = new MethodDescriptor(remoteMethods[6], invokeClass, false, true, false, true, 0);
         removeHandleDescriptor = new MethodDescriptor(remoteMethods[7], invokeClass, false, true, false, true, 0);
         undeployDescriptor = new MethodDescriptor(remoteMethods[8], invokeClass, false, true, false, true, 0);
         usesBeanManagedTxDescriptor = new MethodDescriptor(remoteMethods[9], invokeClass, false, true, false, true, 0);
         initialized = true;
      }

   }

   static Class classForName(String className) {
	      try {
	         return Class.forName(className);
	      } catch (ClassNotFoundException cnf) {
	         // A missing home interface therefore fails stub construction with an Error.
	         throw new NoClassDefFoundError(cnf.getMessage());
	      }
	   }

   /**
    * Slot 0. Each method here follows one pattern: Error, RuntimeException and each declared
    * checked exception are rethrown as they are, and only a Throwable outside them all is wrapped
    * with the message "Unexpected Exception" and the original as cause.
    */
   public EJBObject allocateEJBObject() throws RemoteException {
      RemoteRuntimeException unexpected = null;

      EJBObject result;
      try {
         Object[] args = new Object[0];
         // The first argument is a null Stub; the descriptor and remoteMethods[0] together name
         // the remote call.
         result = (EJBObject)this.ror.invoke((Stub)null, allocateEJBObjectDescriptor, args, remoteMethods[0]);
         return result;
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable t) {
         unexpected = new RemoteRuntimeException("Unexpected Exception", t);
         throw unexpected;
      }
   }

   /**
    * Slot 1; the key is the only argument.
    */
   public EJBObject allocateEJBObject(Object key) throws RemoteException {
      RemoteRuntimeException unexpected = null;

      EJBObject result;
      try {
         Object[] args = new Object[]{key};
         result = (EJBObject)this.ror.invoke((Stub)null, allocateEJBObjectWithPkDescriptor, args, remoteMethods[1]);
         return result;
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable t) {
         unexpected = new RemoteRuntimeException("Unexpected Exception", t);
         throw unexpected;
      }
   }

   /**
    * Slot 2. CreateException and RemoteException are unrelated, so their order doesn't matter, but
    * both must come before the Throwable clause or they would be wrapped.
    */
   public R01KSearchEngineServicesSL create() throws CreateException, RemoteException {
      RemoteRuntimeException unexpected = null;

      R01KSearchEngineServicesSL result;
      try {
         Object[] args = new Object[0];
         result = (R01KSearchEngineServicesSL)this.ror.invoke((Stub)null, createDescriptor, args, remoteMethods[2]);
         return result;
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (CreateException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable t) {
         unexpected = new RemoteRuntimeException("Unexpected Exception", t);
         throw unexpected;
      }
   }

   /**
    * Slot 3; if the reply is not an EJBMetaData, the cast throws ClassCastException, which the
    * RuntimeException clause passes on.
    */
   public EJBMetaData getEJBMetaData() throws RemoteException {
      RemoteRuntimeException unexpected = null;

      EJBMetaData result;
      try {
         Object[] args = new Object[0];
         result = (EJBMetaData)this.ror.invoke((Stub)null, getEJBMetaDataDescriptor, args, remoteMethods[3]);
         return result;
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable t) {
         unexpected = new RemoteRuntimeException("Unexpected Exception", t);
         throw unexpected;
      }
   }

   /**
    * Slot 4; returns the HomeHandle received.
    */
   public HomeHandle getHomeHandle() throws RemoteException {
      RemoteRuntimeException unexpected = null;

      HomeHandle result;
      try {
         Object[] args = new Object[0];
         result = (HomeHandle)this.ror.invoke((Stub)null, getHomeHandleDescriptor, args, remoteMethods[4]);
         return result;
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable t) {
         unexpected = new RemoteRuntimeException("Unexpected Exception", t);
         throw unexpected;
      }
   }

   /**
    * Slot 5; returns the String reply unchanged.
    */
   public String getIsIdenticalKey() throws RemoteException {
      RemoteRuntimeException unexpected = null;

      String result;
      try {
         Object[] args = new Object[0];
         result = (String)this.ror.invoke((Stub)null, getIsIdenticalKeyDescriptor, args, remoteMethods[5]);
         return result;
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable t) {
         unexpected = new RemoteRuntimeException("Unexpected Exception", t);
         throw unexpected;
      }
   }

   /**
    * Slot 6; removal by key. A RemoveException reaches the caller unwrapped.
    */
   public void remove(Object key) throws RemoteException, RemoveException {
      RemoteRuntimeException unexpected = null;

      try {
         Object[] args = new Object[]{key};
         this.ror.invoke((Stub)null, removeObjectDescriptor, args, remoteMethods[6]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (RemoveException e) {
         throw e;
      } catch (Throwable t) {
         unexpected = new RemoteRuntimeException("Unexpected Exception", t);
         throw unexpected;
      }
   }

   /**
    * Slot 7; like remove(Object), with the handle as the single argument.
    */
   public void remove(Handle handle) throws RemoteException, RemoveException {
      RemoteRuntimeException unexpected = null;

      try {
         Object[] args = new Object[]{handle};
         this.ror.invoke((Stub)null, removeHandleDescriptor, args, remoteMethods[7]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (RemoveException e) {
         throw e;
      } catch (Throwable t) {
         unexpected = new RemoteRuntimeException("Unexpected Exception", t);
         throw unexpected;
      }
   }

   /**
    * Slot 8; no arguments, and RemoteException is the only checked exception.
    */
   public void undeploy() throws RemoteException {
      RemoteRuntimeException unexpected = null;

      try {
         Object[] args = new Object[0];
         this.ror.invoke((Stub)null, undeployDescriptor, args, remoteMethods[8]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable t) {
         unexpected = new RemoteRuntimeException("Unexpected Exception", t);
         throw unexpected;
      }
   }

   /**
    * Slot 9. The reply arrives as a Boolean; a null reply would make booleanValue throw
    * NullPointerException, which the RuntimeException clause passes on.
    */
   public boolean usesBeanManagedTx() throws RemoteException {
      RemoteRuntimeException unexpected = null;

      Boolean result;
      try {
         Object[] args = new Object[0];
         result = (Boolean)this.ror.invoke((Stub)null, usesBeanManagedTxDescriptor, args, remoteMethods[9]);
         return Boolean.valueOf(result.booleanValue()).booleanValue();
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable t) {
         unexpected = new RemoteRuntimeException("Unexpected Exception", t);
         throw unexpected;
      }
   }

   /**
    * Describes the stub by its StubInfo, not by object identity.
    */
   public String toString() {
      return this.stubinfo.toString();
   }
}

/*
 * Serves remote calls on the loader service's EJB home by mapping an integer method index to a
 * call on the target object. The stream-based invoke reads any argument from the inbound request
 * and calls the target, cast to RemoteHome, R01KLoaderServicesSLHome or EJBHome. It then links the
 * transaction context to the response and writes the return value. The array-based invoke uses the
 * same index mapping from 0 to 9 but takes its arguments from an array and returns results
 * directly. The static Class fields are filled lazily by loadClass and shared by both paths.
 */
package com.solmevo.r01k.ejb.services.loaders;

import java.io.DataOutput;
import java.io.IOException;
import java.rmi.MarshalException;
import java.rmi.UnmarshalException;

import javax.ejb.EJBHome;
import javax.ejb.EJBMetaData;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;

import weblogic.ejb20.interfaces.RemoteHome;
import weblogic.rmi.internal.BasicServerRef;
import weblogic.rmi.internal.Skeleton;
import weblogic.rmi.spi.InboundRequest;
import weblogic.rmi.spi.OutboundResponse;

public final class R01KLoaderServicesSL_8q66tw_HomeImpl_WLSkel extends Skeleton {
   /**
    * These are the declared types used when reading arguments and writing results. Each stays null
    * until the first call that needs it, then holds the class loaded by name for later calls.
    */
   private static Class objectClass;
   private static Class handleClass;
   private static Class stringClass;
   private static Class ejbObjectClass;
   private static Class homeHandleClass;
   private static Class ejbMetaDataClass;
   private static Class r01KLoaderServicesSLClass;

   // Dispatches a remote home call by its method index, reading arguments from the request and writing the result to the response.
   public OutboundResponse invoke(int methodIndex, InboundRequest msgOrigin, OutboundResponse msgResponse, Object objTarget) throws Exception {
      switch(methodIndex) {
      case 0:
         EJBObject rvEjbObject = ((RemoteHome)objTarget).allocateEJBObject();
         // BasicServerRef.associateTxContext runs after the target call returns and before
         // anything is written to the output, and every case keeps that order.
         BasicServerRef.associateTxContext(msgOrigin, msgResponse);

         try {
            // An IOException while writing the result becomes a MarshalException, so the caller
            // sees a remote marshalling failure rather than a plain I/O error.
            msgResponse.getMsgOutput().writeObject(rvEjbObject, ejbObjectClass == null ? (ejbObjectClass = loadClass("javax.ejb.EJBObject")) : ejbObjectClass);
            return msgResponse;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      case 1:
         Object allocateArg;
         try {
            // Both read and class-resolution failures surface as UnmarshalException before the
            // target is called, so allocateEJBObject never runs on a bad request.
            allocateArg = (Object)msgOrigin.getMsgInput().readObject(objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass);
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         }

         EJBObject rvAllocatedEjbObject = ((RemoteHome)objTarget).allocateEJBObject(allocateArg);
         BasicServerRef.associateTxContext(msgOrigin, msgResponse);

         try {
            msgResponse.getMsgOutput().writeObject(rvAllocatedEjbObject, ejbObjectClass == null ? (ejbObjectClass = loadClass("javax.ejb.EJBObject")) : ejbObjectClass);
            return msgResponse;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      case 2:
         // Index 2 is the only case that casts to the bean-specific home interface, and its result
         // is written with R01KLoaderServicesSL as the declared type.
         R01KLoaderServicesSL rvR01KLoaderServicesSL = ((R01KLoaderServicesSLHome)objTarget).create();
         BasicServerRef.associateTxContext(msgOrigin, msgResponse);

         try {
            msgResponse.getMsgOutput().writeObject(rvR01KLoaderServicesSL, r01KLoaderServicesSLClass == null ? (r01KLoaderServicesSLClass = loadClass("com.solmevo.r01k.ejb.services.loaders.R01KLoaderServicesSL")) : r01KLoaderServicesSLClass);
            return msgResponse;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      case 3:
         EJBMetaData rvEjbMetaData = ((EJBHome)objTarget).getEJBMetaData();
         BasicServerRef.associateTxContext(msgOrigin, msgResponse);

         try {
            msgResponse.getMsgOutput().writeObject(rvEjbMetaData, ejbMetaDataClass == null ? (ejbMetaDataClass = loadClass("javax.ejb.EJBMetaData")) : ejbMetaDataClass);
            return msgResponse;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      case 4:
         HomeHandle rvHomeHandle = ((EJBHome)objTarget).getHomeHandle();
         BasicServerRef.associateTxContext(msgOrigin, msgResponse);

         try {
            msgResponse.getMsgOutput().writeObject(rvHomeHandle, homeHandleClass == null ? (homeHandleClass = loadClass("javax.ejb.HomeHandle")) : homeHandleClass);
            return msgResponse;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      case 5:
         String rvString = ((RemoteHome)objTarget).getIsIdenticalKey();
         BasicServerRef.associateTxContext(msgOrigin, msgResponse);

         try {
            msgResponse.getMsgOutput().writeObject(rvString, stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
            return msgResponse;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      case 6:
         Object removeKey;

         try {
            removeKey = (Object)msgOrigin.getMsgInput().readObject(objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass);
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         }

         ((EJBHome)objTarget).remove(removeKey);
         // Cases 6, 7 and 8 return void, so the response is returned with nothing written to its
         // output.
         BasicServerRef.associateTxContext(msgOrigin, msgResponse);
         return msgResponse;
      case 7:
         Handle removeHandle;

         try {
            // Reading the argument as a Handle selects the remove(Handle) overload, while index 6
            // reads a plain Object and calls remove(Object).
            removeHandle = (Handle)msgOrigin.getMsgInput().readObject(handleClass == null ? (handleClass = loadClass("javax.ejb.Handle")) : handleClass);
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         }

         ((EJBHome)objTarget).remove(removeHandle);
         BasicServerRef.associateTxContext(msgOrigin, msgResponse);
         return msgResponse;
      case 8:
         ((RemoteHome)objTarget).undeploy();
         BasicServerRef.associateTxContext(msgOrigin, msgResponse);
         return msgResponse;
      case 9:
         boolean rvBoolean = ((RemoteHome)objTarget).usesBeanManagedTx();
         BasicServerRef.associateTxContext(msgOrigin, msgResponse);

         try {
            ((DataOutput)msgResponse.getMsgOutput()).writeBoolean(rvBoolean);
            return msgResponse;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      default:
         // Any index outside 0 to 9 is rejected. For example, index 12 gives the message "Method
         // identifier [12] out of range".
         throw new UnmarshalException(new StringBuffer("Method identifier [").append(methodIndex).append("] out of range").toString());
      }
   }

   /**
    * Uses the same index mapping as the stream-based invoke. For index 9 the primitive result is
    * boxed into a Boolean, and the void calls at indexes 6 to 8 return null.
    */
   public Object invoke(int methodIndex, Object[] args, Object objTarget) throws Exception {
      switch(methodIndex) {
      case 0:
         return ((RemoteHome)objTarget).allocateEJBObject();
      case 1:
         // Indexes 1, 6 and 7 read args[0], so args must hold at least one element for them. Index
         // 7 also needs that element to be a Handle, or the cast fails.
         return ((RemoteHome)objTarget).allocateEJBObject(args[0]);
      case 2:
         return ((R01KLoaderServicesSLHome)objTarget).create();
      case 3:
         return ((EJBHome)objTarget).getEJBMetaData();
      case 4:
         return ((EJBHome)objTarget).getHomeHandle();
      case 5:
         return ((RemoteHome)objTarget).getIsIdenticalKey();
      case 6:
         ((EJBHome)objTarget).remove(args[0]);
         return null;
      case 7:
         ((EJBHome)objTarget).remove((Handle)args[0]);
         return null;
      case 8:
         ((RemoteHome)objTarget).undeploy();
         return null;
      case 9:
         return new Boolean(((RemoteHome)objTarget).usesBeanManagedTx());
      default:
         throw new UnmarshalException(new StringBuffer("Method identifier [").append(methodIndex).append("] out of range").toString());
      }
   }

   /**
    * Turns a missing class into an unchecked NoClassDefFoundError, so the lazy lookups inside
    * expressions need no checked-exception handling.
    */
   static Class loadClass(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}

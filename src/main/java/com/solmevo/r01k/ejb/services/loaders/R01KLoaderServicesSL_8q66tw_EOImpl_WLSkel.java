/*
 * Dispatches remote calls on the loader-services bean object, choosing the operation by an integer
 * method index. Indexes 0 to 3 are the standard EJBObject operations, 4 and 6 are
 * loadSearchEngineConfig and reset, and 5 is remove. The streaming invoke reads any argument from
 * the request, calls the target object, associates the request's transaction context with the
 * response, then marshals the result, turning I/O failures into MarshalException or
 * UnmarshalException. The array-based invoke runs the same dispatch on arguments that are already
 * unmarshalled. Both share Class fields that loadClass fills on first use.
 */
package com.solmevo.r01k.ejb.services.loaders;

import com.solmevo.r01m.config.objects.searchengine.R01MSearchEngineConfig;

import java.io.DataOutput;
import java.io.IOException;
import java.rmi.MarshalException;
import java.rmi.UnmarshalException;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;

import weblogic.rmi.internal.BasicServerRef;
import weblogic.rmi.internal.Skeleton;
import weblogic.rmi.spi.InboundRequest;
import weblogic.rmi.spi.OutboundResponse;

public final class R01KLoaderServicesSL_8q66tw_EOImpl_WLSkel extends Skeleton {
    /**
     * Class tokens used to type the marshalled values, each null until its case first runs; two
     * threads may both see null and both load and assign the same class.
     */
    private static Class searchEngineConfigClass;

    private static Class handleClass;

    private static Class ejbObjectClass;

    private static Class objectClass;

    private static Class ejbHomeClass;

    /**
     * The index numbering must match the other invoke; a value outside 0 to 6 is rejected before
     * anything is read or written.
     */
    public OutboundResponse invoke(final int methodIndex, final InboundRequest request,
        final OutboundResponse response, final Object obj) throws Exception {
        EJBHome ejbHome;
        Handle handle;
        Object primaryKey;
        boolean identical;
        com.solmevo.r01m.config.objects.searchengine.R01MSearchEngineConfig config;
        switch (methodIndex) {

        case 0:
            // javax.ejb.EJBHome getEJBHome()
            ejbHome = ((EJBObject) obj).getEJBHome();

            // write return value
            BasicServerRef.associateTxContext(request, response);
            // The transaction context is associated only after the bean call returns, so an
            // exception from the bean leaves invoke with nothing associated or written.
            try {
                response.getMsgOutput().writeObject(ejbHome, ejbHomeClass == null ? (ejbHomeClass = loadClass("javax.ejb.EJBHome")) : ejbHomeClass);
            } catch(final IOException iose) {
                throw new MarshalException("error marshalling return", iose);
            }
            break;

        case 1:
            // javax.ejb.Handle getHandle()
            handle = ((EJBObject) obj).getHandle();

            // write return value
            BasicServerRef.associateTxContext(request, response);
            try {
                response.getMsgOutput().writeObject(handle, handleClass == null ? (handleClass = loadClass("javax.ejb.Handle")) : handleClass);
            } catch(final IOException iose) {
                throw new MarshalException("error marshalling return", iose);
            }
            break;

        case 2:
            // java.lang.Object getPrimaryKey()
            primaryKey = ((EJBObject) obj).getPrimaryKey();

            // write return value
            BasicServerRef.associateTxContext(request, response);
            try {
                response.getMsgOutput().writeObject(primaryKey, objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass);
            } catch(final IOException iose) {
                throw new MarshalException("error marshalling return", iose);
            }
            break;

        case 3:
            // boolean isIdentical(javax.ejb.EJBObject otherObject);

            // read in parameters
            javax.ejb.EJBObject otherObject;
            // The argument is read with its declared type EJBObject, and both I/O and
            // class-resolution failures become UnmarshalException before the bean is called.
            try {
                otherObject = (EJBObject) request.getMsgInput().readObject(ejbObjectClass == null ? (ejbObjectClass = loadClass("javax.ejb.EJBObject")) : ejbObjectClass);
            } catch(final IOException iose) {
                throw new UnmarshalException("error unmarshalling arguments", iose);
            } catch(final ClassNotFoundException cnfe) {
                throw new UnmarshalException("error unmarshalling arguments", cnfe);
            }

            // invoke bean method
            identical = ((EJBObject) obj).isIdentical(otherObject);

            // write return value
            BasicServerRef.associateTxContext(request, response);
            // The primitive result goes through DataOutput.writeBoolean rather than writeObject,
            // which relies on the message output also implementing DataOutput.
            try {
                ((DataOutput) response.getMsgOutput()).writeBoolean(identical);
            } catch(final IOException ioe) {
                throw new MarshalException("error marshalling return", ioe);
            }
            break;

        case 4:
            // com.solmevo.r01m.config.objects.searchengine.R01MSearchEngineConfig loadSearchEngineConfig()
            config = ((R01KLoaderServicesSL) obj).loadSearchEngineConfig();

            // write return value
            BasicServerRef.associateTxContext(request, response);
            try {
                response.getMsgOutput().writeObject(config, searchEngineConfigClass == null ? (searchEngineConfigClass = loadClass("com.solmevo.r01m.config.objects.searchengine.R01MSearchEngineConfig")) : searchEngineConfigClass);
            } catch(final IOException iose) {
                throw new MarshalException("error marshalling return", iose);
            }
            break;

        // remove and reset return void, so after the call only the transaction context is
        // associated and nothing is written to the response.
        case 5:

            // remove()
            ((EJBObject) obj).remove();

            BasicServerRef.associateTxContext(request, response);
            break;

        case 6:

            // reset()
            ((R01KLoaderServicesSL) obj).reset();

            BasicServerRef.associateTxContext(request, response);
            break;

        default:
            // For example, index 7 yields "Method identifier [7] out of range".
            throw new UnmarshalException("Method identifier [" + methodIndex + "] out of range");
        }
        return response;
    }
    
    /**
     * The checked ClassNotFoundException becomes NoClassDefFoundError, an Error that the
     * IOException handlers around the writes do not catch.
     */
    static Class loadClass(final String name) {
        try {       
            return Class.forName(name);
        } catch(final ClassNotFoundException e) {   
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Arguments arrive in declared order, so case 3 expects args[0] to be the other EJBObject; the
     * boolean result is boxed, and the void cases return null.
     */
    public Object invoke(final int methodIndex, final Object[] args, final Object obj)
        throws Exception {
        switch (methodIndex) {
        case 0:
            return ((EJBObject) obj).getEJBHome();

        case 1:
            return ((EJBObject) obj).getHandle();

        case 2:
            return ((EJBObject) obj).getPrimaryKey();

        case 3:
            return new Boolean(((EJBObject) obj).isIdentical((EJBObject) args[0]));

        case 4:
            return ((R01KLoaderServicesSL) obj).loadSearchEngineConfig();

        case 5:
            ((EJBObject) obj).remove();
            return null;

        case 6:
            ((R01KLoaderServicesSL) obj).reset();
            return null;

        default:
            throw new UnmarshalException("Method identifier [" + methodIndex + "] out of range");
        }
    }
}

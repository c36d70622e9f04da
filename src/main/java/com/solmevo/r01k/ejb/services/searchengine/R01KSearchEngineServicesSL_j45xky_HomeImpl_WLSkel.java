/*
 * Dispatches remote calls on a bean home by numeric method id. Each case casts the home object to
 * the interface that declares the operation, reads any argument, calls it, and writes the result.
 * The first invoke works on serialized request and response messages. The second takes an already
 * unmarshalled parameter array and uses the same id-to-operation mapping. Class objects for
 * marshalled types are loaded on first use through loadClass and cached in the static fields.
 */
package com.solmevo.r01k.ejb.services.searchengine;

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

public final class R01KSearchEngineServicesSL_j45xky_HomeImpl_WLSkel extends Skeleton {

	/**
	 * This and the following Class fields start null and are filled the first time a case in
	 * invoke needs that type; later calls reuse the cached value.
	 */
	private static Class stringClass;

	private static Class homeHandleClass;

	private static Class ejbMetaDataClass;

	private static Class searchEngineServicesSLClass;

	private static Class handleClass;

	private static Class ejbObjectClass;

	private static Class objectClass;

	/**
	 * Returns the response it was given. Any argument is read from request before the home method
	 * runs. After the call returns, BasicServerRef.associateTxContext is invoked, and only then is
	 * a return value written. Read failures become UnmarshalException and write failures become
	 * MarshalException. Exceptions thrown by the home method itself pass through unchanged.
	 */
	public OutboundResponse invoke(int methodId, InboundRequest request, OutboundResponse response, Object home) throws Exception {
		switch (methodId) {
		case 0:
			EJBObject _eob = ((RemoteHome) home).allocateEJBObject();
			// Runs only after the home call has returned, because an exception from that call
			// leaves the switch first.
			BasicServerRef.associateTxContext(request, response);
			try {
				response.getMsgOutput().writeObject(_eob,
						ejbObjectClass == null ? (ejbObjectClass = loadClass("javax.ejb.EJBObject")) : ejbObjectClass);
			} catch (IOException _ioe_) {
				throw new MarshalException("error marshalling return", _ioe_);
			}
			break;

		case 1:
			// All cases of a switch share one scope, so case 6 also assigns this variable. Moving
			// it into a braced block would stop case 6 from compiling.
			Object argument;
			try {
				// ClassNotFoundException arises when the serialized object names a class that
				// cannot be loaded here.
				argument = (Object) request.getMsgInput().readObject(
						objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass);
			} catch (IOException _ioe_) {
				throw new UnmarshalException("error unmarshalling arguments", _ioe_);
			} catch (ClassNotFoundException _cnf_) {
				throw new UnmarshalException("error unmarshalling arguments", _cnf_);
			}
			// This reuses the _eob declared in case 0, so it is assigned here rather than
			// redeclared.
			_eob = ((RemoteHome) home).allocateEJBObject(argument);
			BasicServerRef.associateTxContext(request, response);
			try {
				response.getMsgOutput().writeObject(_eob,
						ejbObjectClass == null ? (ejbObjectClass = loadClass("javax.ejb.EJBObject")) : ejbObjectClass);
			} catch (IOException _ioe_) {
				throw new MarshalException("error marshalling return", _ioe_);
			}
			break;

		case 2:
			// Only this case casts to the bean-specific home type; the result is written with
			// declared type R01KSearchEngineServicesSL.
			R01KSearchEngineServicesSL _stub = ((R01KSearchEngineServicesSLHome) home).create();
			BasicServerRef.associateTxContext(request, response);
			try {
				response.getMsgOutput()
						.writeObject(
								_stub,
								searchEngineServicesSLClass == null ? (searchEngineServicesSLClass = loadClass("com.solmevo.r01k.ejb.services.searchengine.R01KSearchEngineServicesSL"))
										: searchEngineServicesSLClass);
			} catch (IOException _ioe_) {
				throw new MarshalException("error marshalling return", _ioe_);
			}
			break;

		case 3:
			EJBMetaData _meta = ((EJBHome) home).getEJBMetaData();
			BasicServerRef.associateTxContext(request, response);
			try {
				response.getMsgOutput().writeObject(_meta,
						ejbMetaDataClass == null ? (ejbMetaDataClass = loadClass("javax.ejb.EJBMetaData")) : ejbMetaDataClass);
			} catch (IOException _ioe_) {
				throw new MarshalException("error marshalling return", _ioe_);
			}
			break;

		case 4:
			HomeHandle _hh = ((EJBHome) home).getHomeHandle();
			BasicServerRef.associateTxContext(request, response);
			try {
				response.getMsgOutput().writeObject(_hh,
						homeHandleClass == null ? (homeHandleClass = loadClass("javax.ejb.HomeHandle")) : homeHandleClass);
			} catch (IOException _ioe_) {
				throw new MarshalException("error marshalling return", _ioe_);
			}
			break;

		case 5:
			String _s = ((RemoteHome) home).getIsIdenticalKey();
			BasicServerRef.associateTxContext(request, response);
			try {
				response.getMsgOutput().writeObject(_s,
						stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
			} catch (IOException _ioe_) {
				throw new MarshalException("error marshalling return", _ioe_);
			}
			break;

		case 6:
			// Removal by primary key returns nothing, so no return value is written to the
			// response.
			try {
				argument = (Object) request.getMsgInput().readObject(
						objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass);
			} catch (IOException _ioe_) {
				throw new UnmarshalException("error unmarshalling arguments", _ioe_);
			} catch (ClassNotFoundException _cnf_) {
				throw new UnmarshalException("error unmarshalling arguments", _cnf_);
			}
			((EJBHome) home).remove(argument);
			BasicServerRef.associateTxContext(request, response);
			break;

		case 7:
			Handle handle;
			try {
				// If the stream holds an object that is not a Handle, the cast throws
				// ClassCastException, which these catch blocks do not handle.
				handle = (Handle) request.getMsgInput().readObject(
						handleClass == null ? (handleClass = loadClass("javax.ejb.Handle")) : handleClass);
			} catch (IOException _ioe_) {
				throw new UnmarshalException("error unmarshalling arguments", _ioe_);
			} catch (ClassNotFoundException _cnf_) {
				throw new UnmarshalException("error unmarshalling arguments", _cnf_);
			}
			((EJBHome) home).remove(handle);
			BasicServerRef.associateTxContext(request, response);
			break;

		// undeploy takes no argument and returns nothing, so only the transaction association
		// follows it.
		case 8:
			((RemoteHome) home).undeploy();
			BasicServerRef.associateTxContext(request, response);
			break;

		case 9:
			// The boolean is written as a primitive through DataOutput rather than writeObject, so
			// no Class lookup is needed. The cast requires the message output to implement
			// DataOutput.
			boolean _b = ((RemoteHome) home).usesBeanManagedTx();
			BasicServerRef.associateTxContext(request, response);
			try {
				((DataOutput) response.getMsgOutput()).writeBoolean(_b);
			} catch (IOException _ioe_) {
				throw new MarshalException("error marshalling return", _ioe_);
			}
			break;

		default:
			// For example, id 10 produces the message "Method identifier [10] out of range".
			throw new UnmarshalException(new StringBuffer().append("Method identifier [").append(methodId).append("] out of range").toString());
		}
		return response;
	}

	/**
	 * A missing class becomes NoClassDefFoundError, an Error. The catch blocks in invoke handle
	 * only IOException and ClassNotFoundException, so this Error escapes them.
	 */
	static Class loadClass(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * No stream reading, writing or transaction association happens here. Void operations return
	 * null, and ids 1, 6 and 7 require params[0] to be present.
	 */
	public Object invoke(int methodId, Object[] params, Object home) throws Exception {
		switch (methodId) {
		case 0:
			return ((RemoteHome) home).allocateEJBObject();

		case 1:
			return ((RemoteHome) home).allocateEJBObject((Object) params[0]);

		case 2:
			R01KSearchEngineServicesSLHome slHome = (R01KSearchEngineServicesSLHome) home;
			return slHome.create();

		case 3:
			return ((EJBHome) home).getEJBMetaData();

		case 4:
			return ((EJBHome) home).getHomeHandle();

		case 5:
			return ((RemoteHome) home).getIsIdenticalKey();

		case 6:
			((EJBHome) home).remove((Object) params[0]);
			return null;

		case 7:
			((EJBHome) home).remove((Handle) params[0]);
			return null;

		case 8:
			((RemoteHome) home).undeploy();
			return null;

		case 9:
			// The primitive result is boxed because this method returns Object.
			return new Boolean(((RemoteHome) home).usesBeanManagedTx());
		}
		// Reached by any id outside 0 to 9, since no case matched and returned.
		throw new UnmarshalException(new StringBuffer().append("Method identifier [").append(methodId).append("] out of range").toString());
	}
}

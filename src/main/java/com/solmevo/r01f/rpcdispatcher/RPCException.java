/*
 * Represents a failure while dispatching an RPC call. The constructors pass a message, a cause and
 * an optional numeric error code on to R01FBaseException. The variants that take an RPCContext
 * also store the context of the failing call in the public context field.
 */
package com.solmevo.r01f.rpcdispatcher;

import com.solmevo.r01f.exceptions.R01FBaseException;

public class RPCException
     extends R01FBaseException {
	private static final long serialVersionUID = 8577106906789478833L;

	public RPCException() {
		super();
	}
	public RPCException(final Exception cause) {
		super(cause);
	}
	public RPCException(final String message) {
		super(message);
	}
	public RPCException(final String message,final Exception cause) {
		super(message,cause);
	}
	public RPCException(final int errorCode,final String message) {
		super(errorCode,message);
	}
	public RPCException(final int errorCode,final String message,final Exception cause) {
		super(errorCode,message,cause);
	}
    /**
     * This field stays null unless one of the RPCContext constructors was used, and it is assigned
     * after the superclass constructor has run.
     */
    public RPCContext context;
	public RPCException(final RPCContext rpcContext) {
		this();
		context = rpcContext;
	}
    public RPCException(final RPCContext rpcContext,final String message) {
		this(message);
		context = rpcContext;
    }
    public RPCException(final RPCContext rpcContext,
    			 final int errorCode,
    			     final String message) {
		this(errorCode,message);
		context = rpcContext;
    }
    public RPCException(final RPCContext rpcContext,final Exception ex) {
		super(ex);
		context = rpcContext;
    }
    public RPCException(final RPCContext rpcContext,
    			 final String msg,
    			final Exception ex) {
		super(msg,ex);
		context = rpcContext;
    }
    public RPCException(final RPCContext rpcContext,
    			 final int errorCode,
    			     final String message,
    			    final Exception ex) {
		super(errorCode,message,ex);
		context = rpcContext;
    }
}

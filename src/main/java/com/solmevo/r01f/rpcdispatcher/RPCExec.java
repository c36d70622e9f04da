/*
 * Base for executors: subclasses implement initialize and service, which returns a String, and may
 * override destroy; rpcContext is set by the constructor or setRPCContext.
 */
package com.solmevo.r01f.rpcdispatcher;

public abstract class RPCExec {
	protected RPCContext rpcContext = null;
	public RPCExec() {
	}
	public RPCExec(final RPCContext otherContext) {
		this.rpcContext = otherContext;
	}
	public abstract String service() 
	throws RPCException;
	public abstract void initialize(final RPCContext context) 
	throws RPCException;
	public void destroy() {
	}
	public void setRPCContext(final RPCContext newRPCContext) {
		rpcContext = newRPCContext;
	}
}

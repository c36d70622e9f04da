/*
 * Test executor with plain public methods: service returns "service:" plus the protocol data value
 * under key x, and the rest add two ints, test parity, shift a date by one hour or throw.
 */
package com.solmevo.r01f.rpcdispatcher;

import java.util.Date;

/**
 * Ejecutor del modulo 'test' de la configuracion rpcDispatcherConfig de r01fweb
 */
public class TestRPCDispatcherExec
	 extends RPCExec {
	
	public void initialize(final RPCContext context) throws RPCException {
	}
	public String service() throws RPCException {
		return "service:" + rpcContext.protocolData.get("x");
	}
	public int sum(final int a,final int b) {
		return a + b;
	}
	public boolean isEven(final int n) {
		// For a negative odd n, n % 2 is -1, which still differs from 0, so the method gives
		// false.
		return n % 2 == 0;
	}
	public Date addHour(final Date date) {
		// 3600000 ms is one hour, so a date at epoch millisecond 0 comes back at 3600000.
		return new Date(date.getTime() + 3600000L);
	}
	public String fail(final String msg) {
		throw new IllegalArgumentException(msg);
	}
}

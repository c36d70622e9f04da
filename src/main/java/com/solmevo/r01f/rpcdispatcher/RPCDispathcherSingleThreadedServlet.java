/*
 * Marks the dispatcher servlet with SingleThreadModel, so each instance handles one request at a
 * time.
 */
package com.solmevo.r01f.rpcdispatcher;

import javax.servlet.SingleThreadModel;

public class RPCDispathcherSingleThreadedServlet extends RPCDispatcherServlet implements SingleThreadModel{
	private static final long serialVersionUID = 9133298033743664981L;

}

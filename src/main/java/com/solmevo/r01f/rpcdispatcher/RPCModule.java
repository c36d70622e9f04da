/*
 * Plain holder for one configured module, keyed by name in the config's module map, with an
 * executor and an optional error page.
 */
package com.solmevo.r01f.rpcdispatcher;

public class RPCModule {
	public String name;
	public String executor;
	public String errorPage;
	public RPCModule() {}
	public RPCModule(final String newName,final String newExecutor) {
		name = newName;
		executor = newExecutor;
	}
	public RPCModule(final String newName,final String newExecutor,final String newErrorPage) {
		name = newName;
		executor = newExecutor;
		errorPage = newErrorPage;
	}
}

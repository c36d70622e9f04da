package com.solmevo.r01f.businessdelegate;

/**
 * Base class for API service classes
 */	
public abstract class BaseAPI 
	 extends BaseBusinessDelegateFactory {

	/**
	 * Protected so that only subclasses create instances.
	 */
	protected BaseAPI() {
		
	}
	
}

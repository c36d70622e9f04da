package com.solmevo.r01f.servlet;

import javax.servlet.http.HttpServletRequest;

/**
 * Acceso a los parametros de una request
 */
public class RequestParamParser {
	
	private HttpServletRequest _request = null;
	
	/**
	 * Stores the request as given.
	 */
	public RequestParamParser(final HttpServletRequest request) {
		_request = request;
	}
}

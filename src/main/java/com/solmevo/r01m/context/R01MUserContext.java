package com.solmevo.r01m.context;

import java.io.Serializable;

/**
 * Contexto del usuario que llama a los APIs de r01m
 */
public class R01MUserContext 
  implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private String _userCode;
	
	public R01MUserContext(final String userCode) {
		// Stored as given; null is accepted without a check.
		_userCode = userCode;
	}
	public String getUserCode() {
		return _userCode;
	}
}

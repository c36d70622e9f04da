package com.solmevo.r01f.rpcdispatcher;

import java.io.Serializable;

/**
 * Holds the type code and textual value taken from a call result document.
 */
public class RPCCallResult implements Serializable {

	private static final long serialVersionUID = -6382089412292539709L;

	// Tipo resultado
	public int resutlType;
	
	// Cadena de la respuesta
	public String result;

	/**
	 * @return the result
	 */
	public String getResult() {
		return result;
	}

	/**
	 * @param result the result to set
	 */
	public void setResult(String result) {
		this.result = result;
	}

	/**
	 * @return the resutlType
	 */
	public int getResutlType() {
		return resutlType;
	}

	/**
	 * @param resutlType the resutlType to set
	 */
	public void setResutlType(int resutlType) {
		this.resutlType = resutlType;
	}
}

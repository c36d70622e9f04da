/*
 * Serializable object representing a null RPC result, printing "null".
 */
package com.solmevo.r01f.rpcdispatcher;

import java.io.Serializable;

public class RPCCallResultNull implements Serializable {

	private static final long serialVersionUID = -3997620452738778425L;

	public String toString(){
		return "null";
	}
}

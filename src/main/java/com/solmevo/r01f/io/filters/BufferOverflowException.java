/*
 * Checked exception for a buffer overflow; a subclass of IOException, with an optional message.
 */
package com.solmevo.r01f.io.filters;

import java.io.IOException;

public class BufferOverflowException extends IOException {
	private static final long serialVersionUID = -2478555465350317898L;
    
	public BufferOverflowException() {
	  super();
	}
	public BufferOverflowException(String msg) {
	  super(msg);
	}
}

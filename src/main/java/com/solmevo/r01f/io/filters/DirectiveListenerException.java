/*
 * Checked IOException subclass for directive listener failures, with an optional detail message.
 */
package com.solmevo.r01f.io.filters;

import java.io.IOException;

public class DirectiveListenerException extends IOException {
	private static final long serialVersionUID = -6430775090455669866L;
    
	public DirectiveListenerException() {
	  super();
	}
	public DirectiveListenerException(String msg) {
	  super(msg);
	}
}

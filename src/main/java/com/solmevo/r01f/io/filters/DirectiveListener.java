/*
 * Callback that turns a directive's text into replacement characters.
 */
package com.solmevo.r01f.io.filters;

import java.io.IOException;

public interface DirectiveListener {
	public char[] processDirective(String directiveText, long index) throws IOException;
}

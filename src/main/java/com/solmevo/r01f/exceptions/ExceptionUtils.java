package com.solmevo.r01f.exceptions;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class ExceptionUtils {
	/**
	 * Returns the stack trace as content
	 * @return the stack trace as string
	 */
	public static String serializeExceptionStackTrace(final Throwable th) {
		// Returns the full printStackTrace text, causes included. A null throwable gives an empty
		// string.
		String outStr = "";
		if (th == null) return outStr;

		// catch all the stack to a ByteArrayOutputStream
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// The bytes are written and read back with the platform default charset, so both sides
		// match.
		PrintStream ps = new PrintStream(bos);
		th.printStackTrace(ps);
		outStr = bos.toString();
		return outStr;
	}
}

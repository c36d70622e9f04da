/*
 * Thin wrapper that passes the string and charset name straight to java.net.URLEncoder.encode.
 */
package com.solmevo.r01f.util;

import java.io.UnsupportedEncodingException;

/**
 * Codifica cadenas para una URL
 */
public class URLEncoder {
	public static String encode(final String str,final String enc) throws UnsupportedEncodingException {
		return java.net.URLEncoder.encode(str,enc);
	}
}

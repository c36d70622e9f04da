/*
 * Writes tag output to the page's current JspWriter, rethrowing write failures as JspException so
 * tag methods can declare them.
 */
package com.solmevo.r01f.taglibs.util;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

public class ResponseUtils {

	public static void write(PageContext pageContext,String text) throws JspException {
		JspWriter writer = pageContext.getOut();
		try {
			writer.print(text);
		} catch(IOException ioEx) {
			// The IOException text is kept only in the message, not chained as the cause.
			throw new JspException("Error al escribir en la salida del custom tag: " + ioEx.toString());
		}
	}
	public static void write(PageContext pageContext,StringBuffer text) throws JspException {
		write(pageContext,text.toString());
	}	
}

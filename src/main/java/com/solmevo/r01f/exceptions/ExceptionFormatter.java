/*
 * Static helpers that render an exception as text in four shapes: a one-line summary, a multi-line
 * dump of the top-level stack, and XML or HTML documents that walk the whole cause chain. Each
 * shape reads the error code and raw message from R01FBaseException instances and uses -1, plus
 * the throwable's own or an empty message, for anything else. The exception classes call these
 * helpers from getMessage, getDetailedMessage, toXML and toHtml. For that reason the helpers read
 * text through getRawMessage rather than getMessage, which would call back into this class. An
 * optional inMsg replaces the message wherever it is non-null.
 */
package com.solmevo.r01f.exceptions;

public final class ExceptionFormatter {
	/**
	 * -> #nº ERROR#: CLASE.MÉTODO(nº LÍNEA): MENSAJE
	 */
	public static String getShortMsg(final Exception ex) {
		// A null inMsg makes the message come from the exception itself: the raw message for an
		// R01FBaseException, an empty string otherwise.
		return getShortMsg(ex, null);
	}

	public static String getShortMsg(final Exception ex, final String inMsg) {
		
		/* ***************************************************************************************
		   *** Obtenemos un array con todos el Stack de excepciones
		   ***************************************************************************************/
		StackTraceElement[] stackElements = ex.getStackTrace();
		
		/* ***************************************************************************************
		   *** Extraemos el mensaje del error
		   ***************************************************************************************/
		
		long exNumber = -1;
		String msg = inMsg;
		
		// Only R01FBaseException subclasses contribute an error code and a stored message; any
		// other exception gets -1 and, unless inMsg is given, an empty string rather than its own
		// getMessage().
		if (ex instanceof R01FBaseException) {
			exNumber = ((R01FBaseException) ex).getErrorNumber();
			if (msg == null) {
				// The raw message may itself be null, in which case StringBuffer appends the text
				// "null".
				msg = ((R01FBaseException)ex).getRawMessage();
			}
		} else {
			exNumber = -1;
			if (msg == null) {
				msg = "";
			}
		}
		
		/* ***************************************************************************************
		   *** Formateamos el mensaje
		   ************************************************************************************* */
		StackTraceElement originator = null;
		// Element 0 is the frame where the exception was created, since the trace is captured at
		// construction; a trace can be empty, hence the length check.
		if ((stackElements != null) && (stackElements.length > 0)) {
			originator = stackElements[0];
			// getLineNumber is negative when the line is unknown or the frame is native, so the
			// parentheses can hold -1 or -2.
			if (originator != null) {
				return new StringBuffer()
							.append("#").append(exNumber).append("#: ")
							.append( originator.getClassName() ).append(".")
							.append( originator.getMethodName() ).append("(").append(originator.getLineNumber()).append("): ")
							.append(msg)
						 .toString();
			}
		}
		
		/* ***************************************************************************************
		   *** Devolvemos el mensaje si no hay info para extraer . . .
		   ************************************************************************************* */
		return new StringBuffer()
						.append("#").append(exNumber).append("#: ")
						.append(msg)
					.toString();
	}
	///////////////////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Generamos el dump de la excepción
	 */
	public static String getLongMsg(final Exception ex) {
		// A null inMsg makes the message come from the exception: the raw message for an
		// R01FBaseException, otherwise its own getMessage(), which may be null.
		return getLongMsg(ex, null);
	}

	/**
	 * Builds a CRLF-separated dump: a banner, "ERROR    : #code#: msg", then the file, class and
	 * method of the top frame, then one "Class.method(line)" line per frame of this exception
	 * only, with causes not listed. With no frames it returns getShortMsg(ex), which does not
	 * receive inMsg and derives the message again.
	 */
	public static String getLongMsg(final Exception ex,final String inMsg)
	{
            /* ***************************************************************************************
               *** Obtenemos un array con todos el Stack de excepciones
               ***************************************************************************************/
            StackTraceElement[] stackElements = ex.getStackTrace();

            /* ***************************************************************************************
               *** Extraemos el mensaje del error
               ***************************************************************************************/
            long exNumber = -1;
            String msg = inMsg;
            // Unlike getShortMsg, a non-R01F exception falls back to its own getMessage() here, so
            // a null there prints as "null".
            if (ex instanceof R01FBaseException)
            {
                    exNumber = ((R01FBaseException) ex).getErrorNumber();
                    if (msg == null) msg = ((R01FBaseException)ex).getRawMessage();
            } else {
                    exNumber = -1;
                    if (msg == null) msg = ex.getMessage();
            }

            /* ***************************************************************************************
               *** Formateamos el mensaje
               ************************************************************************************* */
            if ((stackElements != null) && (stackElements.length > 0))
            {
                    // The leading CRLF puts the banner on its own line when the result is appended
                    // after other text.
                    StringBuffer exSb = new StringBuffer("\r\n");
                    exSb.append("EXCEPTION!!!!!!_______________________________________________________\r\n");
                    exSb.append(new StringBuffer().append("ERROR    : #").append(exNumber).append("#: ").append(msg).append("\r\n").toString());
                    exSb.append(new StringBuffer().append("FICHERO  : ").append(stackElements[0].getFileName()).append("\r\n").toString());
                    exSb.append(new StringBuffer().append("CLASE    : ").append(stackElements[0].getClassName()).append("\r\n").toString());
                    exSb.append(new StringBuffer().append("METODO   : ").append(stackElements[0].getMethodName()).append("\r\n").toString());
                    exSb.append("PILA DE LLAMADAS _____________________________________________________ \r\n");
                    // Iterates every frame, including frame 0 already summarised above, ending
                    // each line with CRLF.
                    for (int i=0; i < stackElements.length; i++)
                    {
                            exSb.append(new StringBuffer().append(stackElements[i].getClassName()).append(".")
                                                                                        .append(stackElements[i].getMethodName()).append("(")
                                                                                        .append(stackElements[i].getLineNumber()).append(")\r\n").toString());
                    }
                    exSb.append("______________________________________________________________________\r\n");
                    return exSb.toString();
            }

            /* ***************************************************************************************
                   *** Por último, devolvemos la versión short
                   ************************************************************************************* */
            return getShortMsg(ex);
	}
	///////////////////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Generamos el dump de la excepción
	 */
	public static String getXML(final Exception ex) {
		// A null inMsg lets each exception in the chain show its own message.
		return getXML(ex, null);
	}
	/**
	 * Produces "<exceptionStack>" holding one "<exception>" per throwable, from ex down through
	 * getCause(), outermost first. Each one holds "<error code='n'>msg</error>" and a "<stack>"
	 * with file, class, method and line for every frame. Example: an exception wrapping one cause
	 * yields two <exception> elements, the wrapper first.
	 */
	public static String getXML(final Exception ex,final String inMsg)
	{
            /* ***************************************************************************************
            *** Extraemos el mensaje del error
            ***************************************************************************************/
            StringBuffer exSb = new StringBuffer("<exceptionStack>");

            // Declared as Throwable because getCause() can return any throwable, not only an
            // Exception.
            Throwable currEx = ex;

            // The loop ends when getCause() returns null, which Throwable also returns when an
            // exception was given itself as cause.
            while (currEx != null)
            {
                    exSb.append("<exception>");

                    /* ***************************************************************************************
                       *** Obtenemos un array con todos el Stack de excepciones
                       ***************************************************************************************/
                    StackTraceElement[] stackElements = currEx.getStackTrace();

                    /* ***************************************************************************************
                                   *** Extraemos el mensaje del error
                                   ***************************************************************************************/
                    long exNumber = -1;
                    // inMsg is reapplied at every level, so a non-null inMsg labels every
                    // exception in the chain with the same text.
                    String msg = inMsg;
                    // Same rule as the other shapes: code and raw message only from
                    // R01FBaseException, otherwise -1 and getMessage().
                    if (currEx instanceof R01FBaseException)
                    {
                            exNumber = ((R01FBaseException) currEx).getErrorNumber();
                            if (msg == null) msg = ((R01FBaseException)currEx).getRawMessage();
                    } else
                    {
                            exNumber = -1;
                            if (msg == null) msg = currEx.getMessage();
                    }

                    /* ***************************************************************************************
                                   *** Formateamos el mensaje
                                   ************************************************************************************* */
                    if ((stackElements != null) && (stackElements.length > 0))
                    {
                            // The code reads -1 for any throwable outside R01FBaseException; file
                            // names can print as "null" when the frame has none.
                            exSb.append(new StringBuffer().append("\t<error code='").append(exNumber).append("'>")
                                                                                                    .append(msg).append("</error>\r\n").toString());
                            exSb.append("\t<stack>\r\n");
                            // One <element> per frame, in the order getStackTrace() returns them,
                            // innermost call first.
                            for (int i=0; i < stackElements.length; i++)
                            {
                                exSb.append("\t\t<element>\r\n");
                                exSb.append(new StringBuffer().append("\t\t\t<file>").append(stackElements[i].getFileName())
                                                                                                                            .append("</file>\r\n").toString());
                                exSb.append(new StringBuffer().append("\t\t\t<class>").append(stackElements[i].getClassName())
                                                                                                            .append("</class>\r\n").toString());
                                exSb.append(new StringBuffer().append("\t\t\t<method>").append(stackElements[i].getMethodName())
                                                                                                                            .append("</method>\r\n").toString());
                                exSb.append(new StringBuffer().append("\t\t\t<line>").append(stackElements[i].getLineNumber())
                                                                                                                            .append("</line>\r\n").toString());
                                exSb.append("\t</element>\r\n");
                            }
                            exSb.append("\t</stack>\r\n");
                    }
                    // An exception without stack frames still appears, as an empty
                    // "<exception></exception>" pair.
                    exSb.append("</exception>");

                    /* ***************************************************************************************
                       *** Siguiente causa
                       ***************************************************************************************/
                    currEx = currEx.getCause();
            }
            /* ***************************************************************************************
               *** Por último, cerramos y devolvemos el XML
               ************************************************************************************* */
            exSb.append("</exceptionStack>");
            return exSb.toString();
	}
	///////////////////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Generamos el dump de la excepción
	 */
	public static String getHTML(final Exception ex)
	{
            // A null inMsg lets each exception in the chain show its own message.
            return getHTML(ex, null);
	}

	/**
	 * Builds an HTML table with an h1 "EXCEPTION!!!!!!" heading. Then, for each throwable in the
	 * cause chain, it adds an h4 row holding the message and a bordered table with File, Class,
	 * Method and Line columns and one row per frame.
	 */
	public static String getHTML( final Exception ex, final String inMsg )
	{
            /* ***************************************************************************************
             *** Extraemos el mensaje del error
             ***************************************************************************************/
            StringBuffer exSb = new StringBuffer("");

            exSb.append("<table width='100%'>\r\n");
            exSb.append("<tr><td><h1>EXCEPTION!!!!!!</h1></td></tr>\r\n");
            // Walks the chain the same way as getXML: outermost exception first, then each cause
            // until getCause() returns null.
            Throwable currEx = ex;
            while (currEx != null)
            {
                    /* ***************************************************************************************
                       *** Obtenemos un array con todos el Stack de excepciones
                       ***************************************************************************************/
                    StackTraceElement[] stackElements = currEx.getStackTrace();

                    /* ***************************************************************************************
                                   *** Extraemos el mensaje del error
                                   ***************************************************************************************/
                    long exNumber = -1;
                    // A non-null inMsg replaces the message at every level of the chain.
                    String msg = inMsg;
                    if (currEx instanceof R01FBaseException)
                    {
                            exNumber = ((R01FBaseException) currEx).getErrorNumber();
                            if (msg == null) msg = ((R01FBaseException)currEx).getRawMessage();
                    } else
                    {
                            exNumber = -1;
                            if (msg == null) msg = currEx.getMessage();
                    }

                    /* ***************************************************************************************
                       *** Formateamos el mensaje
                       ************************************************************************************* */
                    if ((stackElements != null) && (stackElements.length > 0))
                    {
                            // Each exception's message heads its own frame table; exceptions
                            // without frames add nothing to the output.
                            exSb.append(new StringBuffer().append("<tr><td><h4>").append(msg).append("</h4></td></tr>\r\n").toString());
                            exSb.append("<tr><td>\r\n");
                            exSb.append("<table width='100%' style='border:1px solid'>\r\n");
                            exSb.append("<tr>\r\n");
                            exSb.append("<td valign='top'><h2>File</h2></td>\r\n");
                            exSb.append("<td valign='top'><h2>Class</h2></td>\r\n");
                            exSb.append("<td valign='top'><h2>Method</h2></td>\r\n");
                            exSb.append("<td valign='top'><h2>Line</h2></td>\r\n");
                            exSb.append("</tr>\r\n");

                            // One row per frame, innermost call first; line numbers can be
                            // negative for unknown or native frames.
                            for (int i=0; i < stackElements.length; i++)
                            {
                                exSb.append("<tr>\r\n");
                                exSb.append(new StringBuffer().append("<td valign='top'>").append(stackElements[i].getFileName())
                                                                                                                            .append("</td>\r\n").toString());
                                exSb.append(new StringBuffer().append("<td valign='top'>").append(stackElements[i].getClassName())
                                                                                                            .append("</td>\r\n").toString());
                                exSb.append(new StringBuffer().append("<td valign='top'>").append(stackElements[i].getMethodName())
                                                                                                                            .append("</td>\r\n").toString());
                                exSb.append(new StringBuffer().append("<td valign='top'>").append(stackElements[i].getLineNumber())
                                                                                                                            .append("</td>\r\n").toString());
                                exSb.append("</tr>\r\n");
                            }
                            exSb.append("\t\t</table>\r\n");
                            exSb.append("</tr></td>\r\n");
                            exSb.append("</table>\r\n");
                    }
                    /* ***************************************************************************************
                       *** Siguiente causa
                       ***************************************************************************************/
                    currEx = currEx.getCause();
            }
            /* ***************************************************************************************
               *** Por último, devolvemos el HTML
               ************************************************************************************* */
            return exSb.toString();
	}
}

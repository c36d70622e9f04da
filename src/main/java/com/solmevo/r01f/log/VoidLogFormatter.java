/*
 * Renders log records as text with CRLF line ends. Records at the SEVERE or WARNING level become a
 * framed block headed by the level tag and the source class and method. Every other level prints
 * just the message on one line. The raw message from getMessage is used, so placeholder parameters
 * and any attached throwable are not rendered.
 */
package com.solmevo.r01f.log;

import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;

public class VoidLogFormatter
  extends Formatter
{

    public VoidLogFormatter()
    {
    }

    public String format(LogRecord record)
    {

        // Levels are matched by numeric value rather than identity, so a custom Level whose value
        // equals SEVERE's (1000) also gets the severe frame.
        if(record.getLevel().intValue() == Level.SEVERE.intValue())
        {
            StringBuffer sb = new StringBuffer("\r\n\r\n\r\n[SEVERE]===================\r\n" + "(" + record.getSourceClassName() + "." + record.getSourceMethodName() + ")\r\n");
            sb.append(record.getMessage());

            sb.append("\r\n=========================\r\n\r\n\r\n");

            return sb.toString();
        }
        else
        if(record.getLevel().intValue() == Level.WARNING.intValue())
        {
            StringBuffer sb = new StringBuffer("\r\n\r\n\r\n[WARNING]===================\r\n" + "(" + record.getSourceClassName() + "." + record.getSourceMethodName() + ")\r\n");
            sb.append(record.getMessage());

            sb.append("\r\n============================\r\n\r\n\r\n");
            return sb.toString();
        }
        else
        {
            // Covers INFO, FINE and every other non-matching level, including custom ones between
            // WARNING and SEVERE, which get no tag or source line.
            return (new StringBuffer()).append(record.getMessage()).append("\r\n").toString();
        }
    }
}

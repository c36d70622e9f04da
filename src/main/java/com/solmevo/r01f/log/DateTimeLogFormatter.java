/*
 * Formats each log record as a day/month/year timestamp with the time in brackets, followed by the
 * record's message. SEVERE and WARNING records are wrapped in a banner that also names the source
 * class and method.
 */
package com.solmevo.r01f.log;

import com.solmevo.r01f.util.DateUtils;

import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;

public class DateTimeLogFormatter 
     extends Formatter {

	public String format(final LogRecord record) {
		StringBuffer sb = new StringBuffer();
		sb.append(DateUtils.getDateFormated(new Date(record.getMillis()),"dd/MM/yyyy [HH:mm:ss]"));
		sb.append(" ");
		// Levels are compared by int value, so only records at exactly SEVERE or WARNING get a
		// banner. getMessage is used as is, so any {0}-style parameters stay unsubstituted.
		if (record.getLevel().intValue() == Level.SEVERE.intValue()) {
			sb.append("\r\n\r\n\r\n[SEVERE]===================\r\n(" 
					  + record.getSourceClassName() +"."+ record.getSourceMethodName() + ")\r\n");
			sb.append(record.getMessage());
			sb.append("\r\n=========================\r\n\r\n\r\n");
		} else if (record.getLevel().intValue() == Level.WARNING.intValue()) {
			sb.append("\r\n\r\n\r\n[WARNING]===================\r\n(" 
					  + record.getSourceClassName() +"."+ record.getSourceMethodName() + ")\r\n");
			sb.append(record.getMessage());
			sb.append("\r\n============================\r\n\r\n\r\n");
		} else {
			sb.append(record.getMessage() + "\r\n");
		}
		return sb.toString();
	}

}

/*
 * Fills a text template in two passes over the same Properties: first each variable placeholder,
 * by default $[name]$, is replaced with the property of that name, then each conditional block, by
 * default <!--#if{$name$=='a|b'}text#endif-->, is replaced with its inner text when the condition
 * holds. Both passes stream the text through a DirectiveFilterReader that hands each delimited
 * directive to a listener and writes back the characters the listener returns. Because
 * substitution runs first, placeholders inside a conditional block are already filled by the time
 * the block is kept or dropped.
 */
package com.solmevo.r01f.util;

import com.solmevo.r01f.io.filters.DirectiveFilterReader;
import com.solmevo.r01f.io.filters.DirectiveListener;
import com.solmevo.r01f.log.R01FLog;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextCustomizer {
	
	/**
	 * Passed as the buffer size to the filter readers of both passes.
	 */
	private static final int BUFFER_SIZE = 1024 * 1024;
	private static final transient String VARIABLE_BEGIN = "$["; 
	private static final transient String VARIABLE_END = "]$";
	private static final transient String IF_BEGIN = "<!--#if";
	private static final transient String IF_END = "#endif-->";
	private static final transient String IF_VAR_DELIMITER = "$";
	
	/**
	 * Delimiters read by both inner listeners; only the five-argument constructor changes them,
	 * and the if pair is also built into the regular expression each time an IFDirectiveListener
	 * is created.
	 */
	String _varBegin = VARIABLE_BEGIN;
	String _varEnd = VARIABLE_END;
	String _ifBegin = IF_BEGIN;
	String _ifEnd = IF_END;
	
	/**
	 * When false, a conditional block whose test fails or which doesn't parse is removed from the
	 * output; when true it is copied through unchanged.
	 */
	private boolean _keepNotMatchingIfs = false;
	public TextCustomizer() {
	}
	public TextCustomizer(boolean keepNotMatchingIfs) {
		this();
		_keepNotMatchingIfs = keepNotMatchingIfs;
	}
	public TextCustomizer(String varBegin,String varEnd,
						  String ifBegin,String ifEnd,
						  boolean keepNotMatchingIfs) {
		_varBegin = varBegin;
		_varEnd = varEnd;
		_ifBegin = ifBegin;
		_ifEnd = ifEnd;
		_keepNotMatchingIfs = keepNotMatchingIfs;
	}
	public boolean isKeepNotMatchingIfs() {
		return _keepNotMatchingIfs;
	}
	public void setKeepNotMatchingIfs(boolean keepNotMatchingIfs) {
		_keepNotMatchingIfs = keepNotMatchingIfs;
	}
	/**
	 * Needs a non-null reader; the whole output of the first pass is held as a String and read
	 * again by the second.
	 */
	public String customize(Reader textReader,Properties vars) throws IOException {
		String propertiesCustomized = _doCustomizeText(textReader,vars);
		String propertiesIfsProcesed = _doProcessConditionalProperties(new StringReader(propertiesCustomized),vars);
		return propertiesIfsProcesed;
	}
	/**
	 * Renders each entry as a tab, a dash and name=value, with the value trimmed and its CR and LF
	 * turned into spaces, joining entries with CRLF and no trailing separator; e.g. key a with
	 * value " x\n" gives a tab followed by "-a=x". Keys and values must be Strings or the casts
	 * throw, and null vars gives an empty string.
	 */
	public String composeVarsDebugInfo(Properties vars) {
		StringBuffer varsDebug = new StringBuffer();
		if (vars != null) {
			Iterator it = vars.entrySet().iterator();
			while (it.hasNext() ) {
				Map.Entry me = (Map.Entry)it.next();
				
				String varName = (String)me.getKey();
				
				String varValue = (String)me.getValue();
				varValue = varValue.trim();
				varValue = varValue.replace('\r',' ');
				varValue = varValue.replace('\n',' ');
				varsDebug.append("\t-" + varName + "=" + varValue);
				if (it.hasNext()) varsDebug.append("\r\n");
			}
		}
		return varsDebug.toString();
	}
	/**
	 * Copies the text through the filter reader, which swaps each placeholder for whatever
	 * VariablesDirectiveListener returns for it.
	 */
	private String _doCustomizeText(Reader r,Properties vars) throws IOException {
		if (r == null) throw new IOException("El reader es null: No se puede customizar el fichero de propiedades!");

		Writer w = new StringWriter();		
				
		VariablesDirectiveListener directiveListener = new VariablesDirectiveListener(vars);
		
		DirectiveFilterReader directiveFilterReader = new DirectiveFilterReader(r,BUFFER_SIZE);
	
		directiveFilterReader.addListener(directiveListener,_varBegin,_varEnd);
		
		// The loop stops at the first read result that isn't positive: -1 at end of stream, or a
		// zero character.
		int c = 0;
		do {
			c = directiveFilterReader.read();
			if (c > 0) w.write(c);		
		} while (c > 0);
		directiveFilterReader.close();

		return w.toString();
	}
	private String _doProcessConditionalProperties(Reader r,Properties vars) throws IOException {
		if (r == null) throw new IOException("El reader es null: No se puede customizar el fichero de propiedades!");

		Writer w = new StringWriter();		
				
		// Built with the outer flag, so the listener's own default of true doesn't apply here.
		IFDirectiveListener directiveListener = new IFDirectiveListener(vars,_keepNotMatchingIfs);
		
		// An if block may be as long as the buffer.
		DirectiveFilterReader directiveFilterReader = new DirectiveFilterReader(r,BUFFER_SIZE,BUFFER_SIZE);
	
		directiveFilterReader.addListener(directiveListener,_ifBegin,_ifEnd);
		
		int c = 0;
		do {
			c = directiveFilterReader.read();
			if (c > 0) w.write(c);		
		} while (c > 0);
		directiveFilterReader.close();

		return w.toString();
	}
	
	/**
	 * Inner class so that it reads the enclosing instance's variable delimiters.
	 */
	class VariablesDirectiveListener implements DirectiveListener {
		private Properties _vars = null;
		
		public VariablesDirectiveListener() {
		}
		public VariablesDirectiveListener(Properties vars) {
			_vars = vars;
		}
		/**
		 * Strips the begin and end delimiters to get the name: $[var1]$ has length 8, more than 2
		 * + 2, and substring(2, 6) yields var1. With no vars, nothing between the delimiters or no
		 * such property, it logs a warning and returns the directive unchanged, so the placeholder
		 * stays in the text.
		 */
		public char[] processDirective(final String directiveText,final long index) throws IOException {
			if (_vars != null && directiveText.length() > _varBegin.length() + _varEnd.length()) {
				String varName = directiveText.substring(_varBegin.length(),directiveText.length() - _varEnd.length());
				String varValue = (String)_vars.getProperty(varName);
				if (varValue != null) return varValue.toCharArray();
			}
			R01FLog.getGlobal().warning("NO se ha computado la directiva " + directiveText + " ya que:\r\n" + 
										 "\t1.- No se han pasado variables\r\n" +
										 "\t2.- No se ha pasado valor para la variable");
			return directiveText.toCharArray();
		}
	}
	
	class IFDirectiveListener implements DirectiveListener {
		private Properties _vars = null;
		private boolean _returnNotMatchingIfs = true;
		
		public IFDirectiveListener() {
		}
		public IFDirectiveListener(Properties vars,boolean returnNotMatchingIfs) {
			_vars = vars;
			_returnNotMatchingIfs = returnNotMatchingIfs;
		}
		
		// groups: 1 variable name, 2 operator, 3 '|'-separated values, 4 conditional text
		private String regExp = _ifBegin + 
								"\\{\\" + IF_VAR_DELIMITER + "([^]]*)\\" + IF_VAR_DELIMITER + "(==|!=)'([^']*)'\\}" +
								"(.*)" +
								_ifEnd;
		/**
		 * The expression must match the whole directive; DOTALL lets the text group span line
		 * breaks, as in blocks written over several lines.
		 */
		public char[] processDirective(final String directiveText,final long index) throws IOException {
			if (_vars != null && directiveText.length() > _varBegin.length() + _varEnd.length()) {
				Pattern p = Pattern.compile(regExp,Pattern.DOTALL);
				Matcher m = p.matcher(directiveText);
				if (m.matches()) {
					String  varName 	= m.group(1),
							operator 	= m.group(2),
							varValue1 	= m.group(3),
							varValue2 	= _vars.getProperty(varName),
							property 	= m.group(4);
					// A name absent from vars leaves varValue2 null, so the block counts as
					// failing whatever the operator.
					if ( varValue1 != null && varValue2 != null) {
						boolean conditionOK = false;
						// With "==" any listed value equal to the property passes; with "!=" it
						// passes only when no listed value equals the property.
						StringTokenizer st = new StringTokenizer(varValue1,"|");
						// For 'a|b' against a property of b, token a is tried, then b sets
						// conditionOK; with != that result is then flipped to false.
						do {
							String currVar = st.nextToken();
							if (currVar.equals(varValue2)) {
								conditionOK = true;
								break;
							} else {
								if (!st.hasMoreTokens()) break;								
							}
						} while (1 == 1);
						if (operator.equals("!=")) conditionOK = !conditionOK;
						// Only the inner text is returned, so the if header and the end marker are
						// dropped.
						if (conditionOK) return property.toCharArray();
					}
					R01FLog.getGlobal().finest("La directiva IF " + directiveText + " NO cumple la condicion " + varName + "=" + varValue1 + ": (valor real " + varName + "=" + varValue2 + ")");
					if (_returnNotMatchingIfs)
						return directiveText.toCharArray();
					else
						return "".toCharArray();
				}
			}
			// Reached when vars is null, the directive is too short, or the directive doesn't
			// match the expected form.
			R01FLog.getGlobal().warning("NO se han computado las condiciones IF de la directiva " + directiveText + " ya que:\r\n" + 
				    "\t1.- No se han pasado variables\r\n" +
				    "\t2.- La directiva if esta mal formada (debe ser <!--#if{$varName$=='varValue'}Propiedad#endif-->)");
			if (_returnNotMatchingIfs)
				return directiveText.toCharArray();
			else
				return "".toCharArray();
		}
	}
	/**
	 * Demo: var3 has no property, so $[var3]$ stays in the output and logs a warning, while vs is
	 * only printed through composeVarsDebugInfo. Elapsed seconds come from integer division, so
	 * runs under 1000 ms show 0.
	 */
	public static void main(String[] args) {
		try {
			TextCustomizer customizer = new TextCustomizer();
			String text = "" + 
				   "<properties>\r\n" + 
				   "    <!--#if{$var1$=='var1Value'}\r\n" + 
				   "    <miPropiedad>$[var1]$</miPropiedad>\r\n" + 
				   "    #endif-->\r\n" + 
				   "    <miPropiedad2 attr='$[var3]$'>\r\n" + 
				   "        <value>Esto es va1=$[var1]$' (sustituido)</value>\r\n" + 
				   "    </miPropiedad2>\r\n" +
				   "    <miXML>\r\n" +
				   "        $[varXML]$\r\n" +
				   "    </miXML>\r\n" +
				   "</properties>";
			
			Properties vars = new Properties();
			vars.setProperty("var1","var1Value");
			vars.setProperty("var2","var2Value");
			vars.setProperty("varXML","<hola>\r\n" +
								 "\t<adios>by</adios>\r\n" +
								 "</hola>\r\n");
			
			long t1 = System.currentTimeMillis();
			int testTimes = 1;
			for (int times=0;times<testTimes;times++) {
				Properties vs = new Properties();
				vs.setProperty("var1Value","hola");
				vs.setProperty("var2Value","adios");
				vs.setProperty("var3Value","hola caracola");
				System.out.println("Variables: " + "\r\n" + customizer.composeVarsDebugInfo(vs));
				
				System.out.println(customizer.customize(new StringReader(text),vars));
				System.out.println("\r\n\r\n\r\n\r\n" +
								   "--------------------------------------------------------------");
			}
			long t2 = System.currentTimeMillis();
			System.out.println("\r\n\r\nTime Elapsed: " + (long)((long)(t2-t1)/(long)1000) + "sg - " + (t2-t1) + "msg");
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
}

package com.solmevo.r01f.io.filters;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Encontrar las directivas SSI en un documento.
 */
public class SSIProcessor {
	
	/**
	 * Opening and closing marks of an SSI directive. The validity pattern in SSIDirective is built
	 * from these same constants, so changing them changes what counts as valid.
	 */
	private static final transient String DIRECTIVE_BEGIN = "<!--#";
	private static final transient String DIRECTIVE_END = "-->";
	
	/**
	 * Número máximo de caracteres habitual que tendrá uno de los bloques directive pudiendo superarse
	 * en cierto factor al parsear el bloque
	 */
	private int _maxDirectiveLength = 8000;
	
	/**
	 * Constructor 
	 */
	public SSIProcessor() {
		super();
	}
	/**
	 * Constructor pasando el máximo número de caracteres que puede tener cada directive
	 * @param maxDirectiveChars
	 */
	public SSIProcessor(final int maxDirectiveChars) {
		// No range check is applied here. The value is passed unchanged to DirectiveFilterReader
		// for every document this instance parses.
		_maxDirectiveLength = maxDirectiveChars;
	}
	
	/**
	 * Procesa el documento en busqueda de directivas SSI
	 * @param r
	 * @return
	 * @throws IOException
	 */
	public String parseDocument(Reader r) throws IOException {
		// A null reader is reported as an IOException, not as a null result, so callers handle it
		// the same way as any read failure.
		if (r == null) 
			throw new IOException("El reader es null: No se pueden anlizar las directivas SSI");

		// Crear el listener
		  SSIDirectiveListener directiveListener = new SSIDirectiveListener();
		  
		// Crear el filtro de entrada que controlará la entrada que estará formada
		// por el DirectiveFilterReader envolviendo al reader que contenga el string con el 
		  // documento 
		  DirectiveFilterReader directiveFilterReader = new DirectiveFilterReader(r,_maxDirectiveLength,_maxDirectiveLength);
		  // The listener is registered before the first read so that every directive in the stream
		  // is handed to it.
		  directiveFilterReader.addListener(directiveListener,DIRECTIVE_BEGIN,DIRECTIVE_END);
		  
		   // Leer todo el documento con las directivas procesadas
		  StringWriter sw = new StringWriter();
		  int c = 0;
		  while(true) {
		   // leer el documento : como la entrada es un 'filter' evalua el contenido que leé
		   // buscando las declaraciones 'directive'
			  c = directiveFilterReader.read();
			  // Negative values are never written. A zero char is written before the loop stops on
			  // it.
			  if (c >= 0) sw.write(c);
			  // Reading stops at end of stream (-1) and also at a char value of 0, so anything
			  // after a NUL char is not copied.
			  if (c <= 0) break;		// no hay más caracteres
		  }
		  // The filter is closed here only when the loop finishes. If a read throws, it is not
		  // closed.
		  directiveFilterReader.close();
		  
		  // documento con las directivas procesadas
		  System.out.println(sw.toString());
		  
		  // Returns the filtered text: the document with each directive block handled by the
		  // listener.
		  return sw.toString();

	}

	/**
	 * Listener que sustituye cada directiva SSI válida por el contenido a incluir
	 */
	class SSIDirectiveListener implements DirectiveListener {
		public SSIDirectiveListener() {
		}
		public SSIDirectiveListener(final String docRoot) {
			this();
		}
		
 		/**
 		 * Every directive, valid or not, returns a replacement. A valid one becomes the fixed text
 		 * "aaaaa", and any other becomes an empty array.
 		 */
 		public char[] processDirective(String directiveText,long index) throws IOException {
 			  SSIDirective directive = new SSIDirective(directiveText);
 			  
 			  if (directive.isValid) {
 				  return "aaaaa".toCharArray();
 			  }
 			  else {
 				  return new char[0];
 			  }
  		}
		
	}
	/**
	 * Componente 'de juguete' para el parsing de la directiva SSI
	 */
	private class SSIDirective {
 		public long index = -1;
 		public String fullText = "";
 		public boolean isValid = false;
 		public boolean isFile = false;
 		public boolean isVirtual = false; 
 		public String includedURI = null;
 		
		public SSIDirective() {
			super();
		}
		public SSIDirective(final String directiveText) {
			this.fullText = directiveText;
			parsePortalSSIDirective();
		}
		public String toString() {
			StringBuffer sb = new StringBuffer();
			sb.append("{")
			  .append(this.index)
			  .append("} ")
			  .append(fullText)
			  .append("\r\n")
			  .append(" \t")
			  .append("valid='")
			  .append(this.isValid)
			  .append("'\r\n")
			  .append("\tvirtual='")
			  .append(this.isVirtual)
			  .append("'\r\n")
			  .append("\tfile='")
			  .append(this.isFile)
			  .append("'\r\n")
			  .append("\tincludedURI='")
			  .append(this.includedURI)
			  .append("'");
			
			return sb.toString();
       }

		/**
		 * Sets isValid, includedURI and exactly one of isVirtual or isFile. If the text is
		 * invalid, all of these keep their defaults (false, false, false, null).
		 */
		public void parsePortalSSIDirective() {

			  String patternStr = null;
			  Pattern p = null;
			  Matcher m = null;
			  
			  // Mirar si es una directiva del api-ssi, comprobando que todo está ok
			  patternStr = "^" + DIRECTIVE_BEGIN + "\\s*include\\s+(virtual|file)=(\"|\').*(\"|\')\\s*" + DIRECTIVE_END + "$";
			  // The pattern is anchored with ^ and $, so the whole directive text must match, with
			  // nothing before or after it.
			  p = Pattern.compile(patternStr);
			  m = p.matcher(this.fullText);

			  // isValid is true only for "include virtual=" or "include file=" followed by a
			  // quoted value. Spaces are allowed after the opening mark and before the closing
			  // one.
			  this.isValid = m.find();
			  
			  if (this.isValid) {
				  // Obtener el URI del include
				  patternStr = "(\"|\').*(\"|\')";
				  p = Pattern.compile(patternStr);
				  m = p.matcher(fullText);
				  // This find cannot fail, because a valid text has already matched a pattern that
				  // needs two quotes.
				  m.find();
				  // The greedy .* spans from the first quote to the last one. For example,
				  // "<!--#include virtual='/as/as.html'-->" gives "'/as/as.html'".
				  String uri = m.group(); 
				  // Drops the first and last char (the quotes), so the example gives
				  // "/as/as.html".
				  includedURI = uri.substring(1,uri.length()-1);
				  
				  // Se debe mirar si es virtual o file
				  if (this.fullText.indexOf("virtual") > 0) {
					  this.isVirtual = true;
				  }
				  else {
					  this.isFile = true;
				  }
			  }

		}

     }

	/**
	 * Runs one sample document through a processor with a 50000-char directive limit and prints
	 * how long it took.
	 */
	public static void main(String[] args) {
		try {
			long t1 = System.currentTimeMillis();

			int testTimes = 1;
			for (int times=0;times<testTimes;times++) {
				String doc = "<html>"
						   + "<body>"
						   + "<!--#include virtual='/as/as.html'-->"
						   + "</body>"
						   + "</html>";
				
				// This map is filled but never handed to the processor.
				Map<String,String> newDataIslandsValues = new HashMap<String,String>();
				newDataIslandsValues.put("r01gPageDef","[nuevo XML del dataIsland id1]");
				newDataIslandsValues.put("id2","[nuevo XML del dataIsland id2]");
		
				SSIProcessor diReplacer = new SSIProcessor(50000);
				diReplacer.parseDocument(new StringReader(doc));

			}
			long t2 = System.currentTimeMillis();
			System.out.println("\r\n\r\n"
								+ "Time Elapsed: " + ((t2-t1)/1000) + "sg - " + (t2-t1) + "msg");

		} catch(Exception ex) {
			ex.printStackTrace();
		}
		
	}



}

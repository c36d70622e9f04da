/*
 * Filters text from a source Reader through two circular buffers: read() fills the search buffer
 * from the source, a regular expression pass moves its text into the output buffer, and callers
 * read from the output buffer. Listeners and expressions are registered in pairs in two parallel
 * lists. A separate chunk path, readBuffer with proccessText and _parseText, takes text the caller
 * has already read and writes it to a StringWriter, with each <!--#...--> directive bracketed by
 * transformDirective. It returns the offset where the text it did not write begins. main drives
 * that chunk path over a sample page.
 */
package com.solmevo.r01f.io.filters;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegExpDirectiveFilterReader
extends Reader {
	// Las directivas, cada una de ellas implementa el interfaz DirectiveListener y
	// se asocia a la expresion regular de la misma posicion en _regExps
	private List _directiveListeners = null;
	private List _regExps = null;
	
	private int _maxDirectiveLength = 255;
	
	private Reader _in;
	/**
	 * Raw source text waiting to be searched; _fillCircularBuffer writes into it and
	 * _processCircularBuffer drains it.
	 */
	private CircularCharBuffer _regExCircularBuff;
	/**
	 * Text ready for callers; everything drained from the search buffer lands here, and every read
	 * method serves from it.
	 */
	private CircularCharBuffer _outCircularBuff;
	
	// Indica si el buffer de caracteres esta lleno
	private boolean _circularCharBufferFull = false;

	public RegExpDirectiveFilterReader(final Reader newIn) {
		this._in = newIn;
		_regExCircularBuff = new CircularCharBuffer(false);    // sin eliminar
		_outCircularBuff = new CircularCharBuffer(false);        // sin eliminar
	}
	
	public RegExpDirectiveFilterReader(final Reader newIn, int bufferSize) {
		this._in = newIn;
		// Only the search buffer gets the requested size; the output buffer uses the constructor
		// without a size.
		_regExCircularBuff = new CircularCharBuffer(bufferSize, false);

		_outCircularBuff = new CircularCharBuffer(false);       
	}
	
	public RegExpDirectiveFilterReader(final Reader newIn, int bufferSize, int newMaxDirectiveLength) {
		this(newIn, bufferSize);
		
		this._maxDirectiveLength = newMaxDirectiveLength;
	}
	
	
	/**
	 * Both lists grow in the same call, so the listener and its expression share an index; each
	 * list is created on first use.
	 */
	public void addListener(String regExp, DirectiveListener listener) {
		if (_directiveListeners == null)
			_directiveListeners = new ArrayList();
		_directiveListeners.add(listener);

		if (_regExps == null)
			_regExps = new ArrayList();
		_regExps.add(regExp);
	}

	public CircularCharBuffer getBuffer() {
		return _regExCircularBuff;
	}
	
	public void close() throws IOException {
		// The source is closed first, so an exception from it leaves the search buffer's writer
		// open.
		_in.close();
		_regExCircularBuff.writer.close();
	}
	
	/**
	 * Refills only when the output buffer is empty; a refill copies all the buffered text to the
	 * output, with matches wrapped in brackets.
	 */
	public int read() throws IOException {
		// The emptiness check, the refill and the read run under one lock, so concurrent callers
		// on this instance cannot interleave a refill with another read.
		synchronized(this) {
			if (_outCircularBuff.isEmpty()) {
				_fillCircularBuffer();
			}
			return _outCircularBuff.getReader().read();
		}
	}
	
	public int read(char cbuf[]) throws IOException {
		synchronized(this) {
			if (_outCircularBuff.isEmpty()) {
				_fillCircularBuffer();
			}
			return _outCircularBuff.getReader().read(cbuf);
		}
	}

	public int read(char cbuf[], int off, int len) throws IOException {
		synchronized(this) {
			if (_outCircularBuff.isEmpty()) {
				_fillCircularBuffer();
			}
			return _outCircularBuff.getReader().read(cbuf,off,len);
		}
	}
	
	private int _fillCircularBuffer() throws IOException {
		int charsReaded = -1;
		int availableToRead = 0;
		availableToRead = _regExCircularBuff.getSpaceLeft();
		char[] tmpBuff = new char[availableToRead];
		// Asks the source for at most the search buffer's free space, so the write below fits; the
		// value returned is the source's count, -1 at end of stream.
		charsReaded = _in.read(tmpBuff);
		// A result of 0 or -1 closes the search buffer's writer instead of processing.
		if (charsReaded > 0) {           
			_regExCircularBuff.getWriter().write(tmpBuff, 0, charsReaded);
	        _processCircularBuffer();
		} else {
			System.out.println("...cerrando...");
			_regExCircularBuff.getWriter().close();
		}
		return charsReaded;
	
	}
	
	private void _processCircularBuffer() throws IOException {
		
		   // The pattern is compiled on every call, and the circular buffer itself is the
		   // CharSequence that the matcher scans.
		   Pattern p = Pattern.compile ("caracola");   // define el patron a buscar
		   Matcher m = p.matcher(_regExCircularBuff);       // REMITE A CLASE QUE ENVUELVE AL BUFFER CIRCULAR PARA APLICAR FUNCICONALIDAD DEL MATCHER
			boolean match = m.find();
            char[] buff = null; 
            CharSequence matchStr = null;
		   	// For each match, the m.start() characters before it are read and copied to the
		   	// output. Then a block the length of the match is read and dropped, and the match text
		   	// is written in brackets in its place.
		   	while (match) {
				matchStr = _regExCircularBuff.subSequence(m.start(),m.end());
				buff = new char[m.start()];
				_regExCircularBuff.getReader().read(buff,0,m.start()); 
				_outCircularBuff.getWriter().write(buff);	
				_regExCircularBuff.getReader().read(new char[matchStr.length()]);
				// TRANSFORMACION
				_outCircularBuff.getWriter().write(" [" + matchStr + "] ");	
				// A new matcher is built each round, and its start() is again used as the count of
				// characters to move ahead of the match.
				m = p.matcher(_regExCircularBuff);
				match = m.find();	
		   	}
			// After the last match, whatever length() still reports is copied to the output
			// unchanged.
			buff = new char[_regExCircularBuff.length()];
			_regExCircularBuff.getReader().read(buff,0,buff.length);
			_outCircularBuff.getWriter().write(buff);
	}
	
	/**
	 * Writes the text between matches to outWriter and, when a transform method is given, the
	 * transformed match too; the returned offset marks where unwritten text begins.
	 */
	private static int _parseText(String pattern, String text, StringWriter outWriter,boolean bSkipPattern,Method transformMethod) {
			   		   
		   Pattern p = Pattern.compile (pattern);   // define el patron a buscar
		   Matcher m = p.matcher(text);
           int end = 0;
           
		   	// find(int) resets the matcher and searches from that index. With pattern "<", text
		   	// "ab<cd<e" and bSkipPattern false, the calls are find(1), which hits 2 and writes
		   	// "ab", then find(3), which hits 5 and writes "<cd". The method returns 5.
		   	while (m.find(bSkipPattern ? end : end + pattern.length())) {
			   outWriter.write(text.substring(end,m.start()));
			   try {			   		
			   		// The method is invoked as a static method with the matched text as its only
			   		// argument; any exception is printed and the loop goes on.
			   		if (transformMethod != null)
			   			outWriter.write((String)transformMethod.invoke(null, new String[] {text.substring(m.start(),m.end())}));
			   } catch (Exception e) {
			   	System.out.println(new StringBuffer().append("2 \ufffd ").append(e).toString());
			   } 
			   // In skip mode the next search starts after the match; otherwise end stays on the
			   // match, so the match text begins the next written piece.
			   end = bSkipPattern ? m.end() : m.end() - pattern.length();
		   	}

		   	return end;
		}
	
		/**
		 * Metodo transformDirective.
		 * Descripcion : Metodo que realiza la transformacion de la directiva que recibe como argumento
		 * en el nuevo formato definido para esta.
		 * @param directive
		 * @return String con el formato definido para la directiva inicial
		 */
		public static String transformDirective(final String directive) {
			String out = "";
			// For "<!--#echo-->" this yields " [<!--#echo-->] ".
			out = new StringBuffer().append(" [").append(directive).append("] ").toString();
			return out;
		}
		
	private static int proccessText(StringWriter outWriter,String inputText,int readBufferSize,int circularBufferSize) {
		int Matchersize = 0;
		// Uses the whole input if it is shorter than both sizes, else the smaller size: length
		// 300, readBufferSize 100, circularBufferSize 200 gives 100.
		Matchersize = inputText.length() < circularBufferSize && inputText.length() < readBufferSize ? inputText.length() : circularBufferSize < readBufferSize ? circularBufferSize : readBufferSize;
		String text = inputText.substring(0,Matchersize);		
		int end = 0;
		try { 		     	        
		   	// getMethod finds only public methods, so this lookup depends on transformDirective
		   	// staying public.
		   	final Method transformMethod = RegExpDirectiveFilterReader.class.getMethod("transformDirective",
		   				new Class[]{String.class});
		   	// The lazy .*? makes each match stop at the first "-->", so two directives on one line
		   	// stay separate.
		   	end = _parseText("<!--#.*?-->",text,outWriter,true,transformMethod); 
		   	// The second pass writes what follows the last directive up to its last '<', and adds
		   	// that '<' offset to end.
		   	end +=_parseText("<",text.substring(end),outWriter,false,null);  	
		   	// end is 0 only when neither pass wrote anything, and then the whole input, not just
		   	// the truncated text, is written.
		   	if (end == 0)
		   		outWriter.write(inputText.substring(end));     		
		}catch (Exception e) {
			System.out.println(e);
		}
		
		return end;
	}
	
	
	public int readBuffer(StringWriter outWriter,CircularCharBuffer circularBuffer,char[] buff,int charsReaded) {		
		 int readSize = 0;
		 int initReadPosition = circularBuffer.readPosition;
		 try {
			circularBuffer.getWriter().write(buff,0,charsReaded);
			// Sizes passed are the chunk array length and the circular array length, which
			// together bound how much text proccessText scans.
			int end = proccessText(outWriter, circularBuffer.toString(true), buff.length, circularBuffer.buffer.length);			
			circularBuffer.markPosition = circularBuffer.writePosition;
			// The read position moves to the buffer slot matching the unwritten offset end.
			circularBuffer.readPosition = circularBuffer.getPositionFromLineal(end);
			
			// When the read position did not move, all three positions return to 0 and the array
			// is cleared with '\0'.
			if (initReadPosition == circularBuffer.readPosition) {
				circularBuffer.writePosition = 0;
                circularBuffer.markPosition  = 0;
                circularBuffer.readPosition  = 0;
                
                Arrays.fill(circularBuffer.buffer, '\0');
			}
			
			// With end 0 the next read is the smaller of the two array lengths; otherwise it is
			// end, capped at the chunk length. For example, end 40 and buff length 150 give 40.
			readSize = (end == 0) ? (circularBuffer.buffer.length > buff.length ? buff.length : circularBuffer.buffer.length) : (end > buff.length ? buff.length : end); 
						
			if (circularBuffer.getSpaceLeft() < readSize) {
				readSize = circularBuffer.getSpaceLeft();
				System.out.println(" ##### C\ufffdLCULO DE CARACTERES DE LECTURA DEL SIGUIENTE CICLO ERR\ufffdNEO ##### ");
			}
		} catch (Exception e) {
			System.out.println(e);
		}
		// If an exception stops processing before readSize is set, 0 is returned, and main's next
		// read of 0 characters returns 0 and ends its loop.
		return readSize;
	}    

	public static void main(String args[]) {
		try {
			String srcStr = "<!--:************************************************************:--><!--: portal.example: Example Administration                     :--><!--: Created by:                                                :--><!--:     Example Software S.A.                                  :--><!--:     Example Street, 1                                      :--><!--:     Example City                                           :--><!--:************************************************************:--><!--:============================================================:--><!--:                     PAGE XML DESCRIPTOR                    :--><!--:============================================================:--><!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\"><html xmlns=\"http://www.w3.org/1999/xhtml\" xml:lang=\"es\"><head>   <!-- Directiva para la previsualizaci\ufffdn de la plantilla, se borrar\ufffd de las p\ufffdginas -->      <!-- Area visual que contiene parametros del head en cada idioma:           title           description         metas         Este VA es OBLIGATORIO!!!! y tiene que estar en la seccion HEAD   -->         <title>portal.example: TestPage</title>        <!-- **** MetaTags **** -->            <META name=\"Publisher\" content=\"Example Software\" />        <!-- **** JavaScript for the PageTags **** -->        <script type='text/javascript'>              var r01gIsAdminPage='false';              var r01gLang='<!--#echo var='LANG'-->';              var r01gPortalCode='r33';              var r01gPageCode='containe';        </script>                                       </head><body>   <h1>(Init) R01HProxyWar Test Page</h1>  <hr />  <!--#include virtual='$APPEXT'-->   <hr />  <h1>(End) R01HProxyWar Test Page</h1></body></html>";
			StringReader srcReader = new StringReader(srcStr);
			StringWriter outWriter = new StringWriter();
		    // The search buffer is sized to a quarter of the source length.
		    RegExpDirectiveFilterReader directiveFilterReader = 
		    	new RegExpDirectiveFilterReader(srcReader,
		    				srcStr.length() / 4);
			directiveFilterReader.addListener("<!--#.*-->",new DirectiveListener() {
				public char[] processDirective(String directiveText,long index) {
						return "Patr\ufffdn de directiva encontrado.".toCharArray();
				}   	  
			});
			
			directiveFilterReader.addListener("<",new DirectiveListener() {
				public char[] processDirective(String directiveText,long index) {
						return "Inicio de etiqueta encontrada.".toCharArray();
				}   	  
			});
			
		    directiveFilterReader.getBuffer().getReader();
		    Writer circularBufferWriter = directiveFilterReader.getBuffer().getWriter();
		    
		    directiveFilterReader.getBuffer().setEventListener(new BufferEventListener() {
		    	
				/**
				 * Metodo implementado para saber si Bufer esta vacio
				 */
		    	public void bufferEmpty() {
					System.out.println("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffdBuffer vacio!!!");
				}
		    	
				public void bufferFull() {
					System.out.println("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffdBuffer lleno!!!");
				}
		    	
		    });
		    
		    int charsReaded = -1;
		    // The first chunk is a fifth of the source; a 1000-character page gives 200 here and a
		    // buffer of 250.
		    int readSize = (srcStr.length() / 5);
		    char[] buff = new char[readSize];
		    
		    int initReadPosition = 0;
		    // The loop reads the source directly and hands each chunk to readBuffer, whose result
		    // sets the next chunk's length.
		    while ((charsReaded = srcReader.read(buff,0,readSize)) > 0) {
		    	readSize = directiveFilterReader.readBuffer(outWriter, directiveFilterReader.getBuffer(), buff, charsReaded);
		        Arrays.fill(buff ,'\0');
		    }		    		    	  	    
		    // Text still held in the circular buffer after the last chunk is appended unprocessed.
		    outWriter.write(directiveFilterReader.getBuffer().toString(true));
		    System.out.println(outWriter.toString());
		    outWriter.close();
		    circularBufferWriter.close();  
		} catch(IOException ioEx) {
			System.out.println(new StringBuffer().append("Exception!!!").append(ioEx).toString());
			System.out.println(ioEx);	
		}	
	}
}

package com.solmevo.r01f.io.filters;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Encontrar los XMLDataIslands en un HTML
 */
public class XMLDataIslandsInHTMLParser {
	
	
	/**
	 * These marks begin with the replacer's "<!--@@" and "@@-->" plus one more @, so the two
	 * classes look for different blocks.
	 */
	private static final transient String DIRECTIVE_BEGIN = "<!--@@@";
	private static final transient String DIRECTIVE_END = "@@@-->";
	
	
	/**
	 * Constructor 
	 */
	public XMLDataIslandsInHTMLParser() {
		super();
	}
	
	/**
	 * Obtiene un array de String con cada uno de los xml data-islands que se han encontrado en el 
	 * texto del documento a parsear
	 * @param r
	 * @return String[]
	 * @throws IOException
	 */
	public String[] findXMLDataIslandsInDocument(Reader r) throws IOException {
		// A null reader gives null here, while _doParseDocument throws on null. Callers must check
		// for both.
		if (r == null) return null;
		return _doParseDocument(r);
	}
	public String[] findXMLDataIslandsInDocument(File f) throws IOException {
		if (f == null) return null;
		
		if (!f.exists()) 
			throw new IOException("El fichero " + f.getAbsolutePath() + " NO existe. No se pueden obtener los XMLData Islands");
		
		// This reader is not closed here if parsing throws. It is closed only through
		// directiveFilterReader.close() when parsing succeeds.
		FileReader fr = new FileReader(f);
		
		// new always returns an object, so this check never returns.
		if (fr == null) return null;
		
		return 	  _doParseDocument(fr);
	}
	public String[] findXMLDataIslandsInDocument(String filePath) throws IOException {
		if (filePath == null) return null;

		File f = new File(filePath);

		// A nonexistent path reaches the File overload and fails there with an IOException.
		return findXMLDataIslandsInDocument(f);
	}
	
	
	/**
	 * Procesa el documento en busqueda de comentarios SSI dentro de los que están los XML data-islands
	 * @param r
	 * @return
	 * @throws IOException
	 */
	private String[] _doParseDocument(Reader r) throws IOException {
		if (r == null) 
			throw new IOException("El reader es null: No se pueden encontrar los XMLDataIslands");

		// Crear el listener
		  DataIslandDirectiveListener directiveListener = new DataIslandDirectiveListener();
		  
		 // Crear el filtro de entrada que controlará la entrada que estará formada
		 // por el DirectiveFilterReader envolviendo al reader que contenga el string con el 
		 // documento 
		  DirectiveFilterReader directiveFilterReader = new DirectiveFilterReader(r,8000,8000);
		  // Data-islands of up to 8000 characters, as in the replacer and SSIProcessor.
		  directiveFilterReader.addListener(directiveListener,DIRECTIVE_BEGIN,DIRECTIVE_END);
		  
		   // Leer todo el documento para que el listener recoja los data-islands
		  int c = 0;
		  while(true) {
		   // leer el documento : como la entrada es un 'filter' evalua el contenido que leé
		   // buscando las declaraciones 'directive'
			  c = directiveFilterReader.read();
			  // The output is discarded, and the loop only drives the listener. It stops at -1 and
			  // also at a char value of 0.
			  if (c <= 0) break;		// no hay más caracteres
		  }
		  directiveFilterReader.close();
		  
		  // Returns null, not an empty array, when no block had content.
		  return directiveListener.getXMLDataIslands();
	}

	/**
	 * Listener que recoge el contenido de cada comentario que contiene un xml data-island
	 */
	class DataIslandDirectiveListener implements DirectiveListener {
 
		private List _xmlDataIslands = null;
 		public char[] processDirective(String directiveText,long index) throws IOException {
 			
 			  // No se devuelve nada
 			  if (directiveText.length() > DIRECTIVE_BEGIN.length() + DIRECTIVE_END.length()) {
 				 if (_xmlDataIslands == null) _xmlDataIslands = new ArrayList();
 				 // Stores the text between the marks as-is, including surrounding whitespace, in
 				 // document order.
 				 _xmlDataIslands.add(directiveText.subSequence(DIRECTIVE_BEGIN.length(),directiveText.length() - DIRECTIVE_END.length()));
 			  }
 			  
 			  // Returns null as the listener's replacement.
 			  return null;
  		}
 		
 		public String[] getXMLDataIslands() {
 			if (_xmlDataIslands != null) {
 				// The toArray cast to String[] holds because the list receives subSequence results
 				// of a String.
 				return (String[])_xmlDataIslands.toArray(new String[_xmlDataIslands.size()]);
 			}
 			return null;
 		}
 		
	}

	/* ****************************************************************************************************************
	 *								M A I N 
	 * ****************************************************************************************************************/
	public static void main(String[] args) {
		try {
			long t1 = System.currentTimeMillis();

			int testTimes = 1;
			for (int times=0;times<testTimes;times++) {
				String doc = "<html><head/>"
						   + "<body><h1>DataIsland Parser</h1>"
						   + "<!--@@@<xml id='id1'><element>el</element></xml>@@@-->"
						   + "<p>Hola caracola</p>"
						   + "<!--@@@<xml id='id1'><element>el55</element></xml>@@@-->"
						   + "</body>"
						   + "</html>";
				
				// - parser de data-islands 
				XMLDataIslandsInHTMLParser diParser = new XMLDataIslandsInHTMLParser();
		
				String[] dataIslands = diParser.findXMLDataIslandsInDocument(new StringReader(doc));
				
				if (dataIslands != null) {
					for (int i=0;i<dataIslands.length;i++) {
						System.out.println(dataIslands[i]);
					}
				}

			}
			long t2 = System.currentTimeMillis();
			System.out.println("\r\n\r\n"
								+ "Time Elapsed: " + ((t2-t1)/1000) + "sg - " + (t2-t1) + "msg");

		} catch(Exception ex) {
			ex.printStackTrace();
		}
		
	}



}

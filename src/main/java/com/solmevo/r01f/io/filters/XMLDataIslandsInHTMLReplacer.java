package com.solmevo.r01f.io.filters;

import com.solmevo.r01f.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reemplazar los XMLDataIslands en un HTML
 */
public class XMLDataIslandsInHTMLReplacer {
	
	
	/**
	 * These marks begin the prefix of the parser's "<!--@@@" marks, so a parser block also starts
	 * with this replacer's opening mark.
	 */
	private static final transient String DIRECTIVE_BEGIN = "<!--@@";
	private static final transient String DIRECTIVE_END = "@@-->";
	
	/**
	 * Map que contiene los id de los xml data-islands y el nuevo contenido xml a sustituir
	 */
	private Map _newDataIslandXMLs;
	
	/**
	 * Documento con los XML data-islands reemplazados
	 */
	private String _replacedDocumentStr;
	
	/**
	 * Número máximo de caracteres habitual que tendrá uno de los bloques directive pudiendo superarse
	 * en cierto factor al parsear el bloque
	 */
	private int _maxDirectiveLength = 8000;
	
	/**
	 * Constructor 
	 */
	public XMLDataIslandsInHTMLReplacer() {
		super();
	}
	/**
	 * Constructor sin pasarle los XMLDataIslands que se van a sustituir
	 * pero si el número máximo de caracteres de cada bloque directive 
	 * @param maxDirectiveChars
	 */
	public XMLDataIslandsInHTMLReplacer(final int maxDirectiveChars) {
		// Leaves _newDataIslandXMLs null, so every replace call returns 0 until a map is supplied.
		_maxDirectiveLength = maxDirectiveChars;
	}
	/**
	 * Constructor 
	 * @param idsAndNewXML Map con los id's y los XMLs a sustituir 
	 */
	public XMLDataIslandsInHTMLReplacer(final Map idsAndNewXML) {
		this();
		// The map is kept by reference, and later changes to it affect later replacements.
		_newDataIslandXMLs = idsAndNewXML;
	}
	/**
	 * Constructor pasando el número máximo de caracteres de cada directive
	 * @param idsAndNewXML
	 * @param maxDirectiveChars
	 */
	public XMLDataIslandsInHTMLReplacer(final Map idsAndNewXML,
									    final int maxDirectiveChars) {
		this();
		_newDataIslandXMLs = idsAndNewXML;
		_maxDirectiveLength = maxDirectiveChars;
	}
	/**
	 * Setter del map con los xml's a sustituir 
	 * @param newDataIslandsXMLs Map
	 */
	public void setNewDataIslandsXMLs(final Map newDataIslandsXMLs) {
		this._newDataIslandXMLs = newDataIslandsXMLs;
	}
	/**
	 * Devuelve el documento original pero con los data-islands reemplazados
	 * @return
	 */
	public String getReplacedDocument() {
		return _replacedDocumentStr;
	}
	
	
	/**
	 * Reemplaza el contenido de los data-islands por los que hay en this._newDataIslandXMLs map y
	 * devuelve un nuevo doc
	 * @param r reader con el documento en el que se quiere reemplazar los data-islands
	 * @return número de data-islands que se sustituyeron
	 * @throws IOException
	 */
	public int replaceXMLDataIslandsInDocument(Reader r) throws IOException {
		if (r == null) return 0;
		
		// The result document is stored in _replacedDocumentStr as a side effect. If this returns
		// early, the previous value is kept.
		return _doParseDocument(_newDataIslandXMLs,r);
	}
	/**
	 * Reemplaza el contenido de los data-islands por los que hay en el map y
	 * devuelve un nuevo doc
	 * @param newXMLDataIslandsXMLs Map con los nuevos XMLDataIslands mapeados por data-island id
	 * @param r reader con el documento en el que se quiere reemplazar los data-islands
	 * @return número de data-islands que se sustituyeron
	 * @throws IOException
	 */
	public int replaceXMLDataIslandsInDocument(final Map newXMLDataIslandsXMLs,
										   	   final Reader r) throws IOException {
		// The new map replaces the stored one for all later calls, not just this one.
		_newDataIslandXMLs = newXMLDataIslandsXMLs; 
		return replaceXMLDataIslandsInDocument(r);
	}
	
	/**
	 * Reemplaza el contenido de los data-islands por los que hay en el map y
	 * devuelve un nuevo doc
	 * @param f el fichero con el documento en el que se quiere reemplazar los data-islands
	 * @return número de data-islands que se sustituyeron
	 * @throws IOException
	 */
	public int replaceXMLDataIslandsInDocument(File f) throws IOException {
		if (f == null) return 0;
		
		if (!f.exists()) 
			throw new IOException("El fichero " + f.getAbsolutePath() + " NO existe. No se pueden obtener los XMLData Islands");
		
		// This reader is not closed here if parsing throws.
		FileReader fr = new FileReader(f);
		
		// new never yields null, so this branch is never taken.
		if (fr == null) return 0;
		
		return 	  _doParseDocument(_newDataIslandXMLs,fr);
		
	}
	
	/**
	 * Reemplaza los data-islands del fichero pasado pero con los nuevos XML data-islands
	 * @param newXMLDataIslandsXMLs
	 * @param f el fichero con los xml data-islands
	 * @return número de data-islands que se sustituyeron
	 * @throws IOException
	 */
	public int replaceXMLDataIslandsInDocument(final Map newXMLDataIslandsXMLs,
										       final File f) throws IOException {
		this._newDataIslandXMLs = newXMLDataIslandsXMLs;
		return replaceXMLDataIslandsInDocument(f);
	}
	/**
	 * Reemplaza el contenido de los data-islands por los que hay en this._newDataIslandXMLs map y
	 * devuelve un nuevo doc
	 * @param filePath el path al fichero con el documento en el que se quiere reemplazar los data-islands
	 * @return número de data-islands que se sustituyeron
	 * @throws IOException
	 */
	public int replaceXMLDataIslandsInDocument(String filePath) throws IOException {
		if (filePath == null) return 0;

		File f = new File(filePath);

		// Goes through the Map+File overload with the current map, so the stored map is reassigned
		// to itself.
		return replaceXMLDataIslandsInDocument(_newDataIslandXMLs,f);
	}
	/**
	 * Reemplaza los data-islands del fichero pasado pero con los nuevos XML data-islands
	 * @param newXMLDataIslandsXMLs
	 * @param filePath el path al fichero con el documento en el que se quiere reemplazar los data-islands
	 * @return número de data-islands que se sustituyeron
	 * @throws IOException
	 */
	public int replaceXMLDataIslandsInDocument(Map newXMLDataIslandsXMLs,String filePath) throws IOException {
		this._newDataIslandXMLs = newXMLDataIslandsXMLs;
		return replaceXMLDataIslandsInDocument(filePath);
	}
	
	/**
	 * Procesa el documento en busqueda de comentarios SSI dentro de los que están los XML data-islands
	 * @param newXMLDataIslandsXMLs Map con los nuevos XMLDataIslands mapeados por data-island id
	 * @param r
	 * @return El número de Data-Islands que se sustituyeron
	 * @throws IOException
	 */
	private int _doParseDocument(final Map newXMLDataIslandsXMLs,
							     final Reader r) throws IOException {
		// A null or empty map returns 0 before the reader is read, and _replacedDocumentStr is
		// left unchanged.
		if (newXMLDataIslandsXMLs == null) return 0;
		if (newXMLDataIslandsXMLs.size() == 0) return 0;
		
		if (r == null) 
			throw new IOException("El reader es null: No se pueden encontrar los XMLDataIslands");

		// Crear el listener
		DataIslandDirectiveListener directiveListener = new DataIslandDirectiveListener(newXMLDataIslandsXMLs);
		  
		// Crear el filtro de entrada que controlará la entrada que estará formada
		// por el DirectiveFilterReader envolviendo al reader que contenga el string con el 
		// documento 
		DirectiveFilterReader directiveFilterReader = new DirectiveFilterReader(r,_maxDirectiveLength,_maxDirectiveLength);
		directiveFilterReader.addListener(directiveListener,DIRECTIVE_BEGIN,DIRECTIVE_END);
		  
		// Leer todo el documento 
		StringWriter sw = new StringWriter();
		 int c = 0;
		 while(true) {
		  // leer el documento : como la entrada es un 'filter' evalua el contenido que leé
		  // buscando las declaraciones 'directive'
		   c = directiveFilterReader.read();
		    // Negative values are never written. A zero char is written, then the loop stops.
		    if (c >= 0) sw.write (c);
		   if (c <= 0) break;		// no hay más caracteres
		 }
		 directiveFilterReader.close();
		  
		 // documento con los IDataIslands reemplazados
		_replacedDocumentStr = sw.toString();
		
		// The count covers only blocks whose id had a non-null value in the map.
		return directiveListener.getReplacedXMLDataIslandsCount();
	}

	/**
	 * Listener que sustituye el contenido del xml data-island de cada comentario
	 * por el XML asociado a su id
	 */
	class DataIslandDirectiveListener implements DirectiveListener {
		/**
		 * Grupos: 1 = etiqueta de apertura <xml id=...>, 2 = id, 3 = contenido, 4 = etiqueta de cierre
		 */
		private static final String DATAISLAND_MATCHER_REGEXP = "\\s*(<xml\\s+id=['\"]([^'\"]+)['\"]\\s*>)(.*)(</xml>)\\s*"; 
		
		private int _replacedDataIslandsCount = 0;
		private Map _xmlsToReplace;
		
		public DataIslandDirectiveListener() {
			super();
		}
		public DataIslandDirectiveListener(final Map xmlsToReplace) {
			this._xmlsToReplace = xmlsToReplace;
		}
		
 		public char[] processDirective(String directiveText,long index) throws IOException {
 			
 			if (_xmlsToReplace == null) return null;
 			
 			  // Blocks of 11 chars or fewer (6 for "<!--@@" plus 5 for "@@-->") are empty, and
 			  // null is returned for them.
 			  if (directiveText.length() > DIRECTIVE_BEGIN.length() + DIRECTIVE_END.length()) {
 				 
 				  // Extraer el nodo xml completo que se ha pasado en el comentario 
 				 CharSequence currDataIslandXML = directiveText.subSequence(DIRECTIVE_BEGIN.length(),directiveText.length() - DIRECTIVE_END.length());

 				  // Mirar el id del xml 
				 Pattern p = Pattern.compile(DATAISLAND_MATCHER_REGEXP,Pattern.DOTALL);
				 Matcher m = p.matcher(currDataIslandXML);
				 
				 // CharSequence que devolver
				 StringBuffer sb = new StringBuffer(DIRECTIVE_BEGIN);
				 
				 if (m.find()) {
					
					 String id = m.group(2);
					 
					 String replacement = null;
 		 			 // A missing id or a null value keeps the original block content.
 		 			 if (_xmlsToReplace.get(id) != null) {
 		 				replacement = _xmlsToReplace.get(id).toString();
 		 				
 		 				// Escapar el $ para que no se interprete como referencia a un grupo
 		 				replacement = Matcher.quoteReplacement(replacement);

 		 				if (replacement != null) {
							 // Keeps the opening tag (group 1) and closing tag (group 4) and swaps
							 // only the content. Whitespace around the tags matched by \s* is
							 // dropped.
							 m.appendReplacement(sb,"$1" + replacement + "$4");
							 m.appendTail(sb);

	 		 				_replacedDataIslandsCount++;
 		 				} else {
 		 					// No sustituimos nada
 		 					sb.append(currDataIslandXML);
 		 				}
 		 			 }
 		 			 else {
 		 				// No hay XML de reemplazo para el id del data-island
 		 				sb.append(currDataIslandXML);
 		 			 }
				 }
				 
				 else {
				 	// No es un xml data-island: se deja el bloque como estaba
				 	sb.append(currDataIslandXML);
				 }
  				// Every non-empty block is returned with both marks around it, whether replaced or
  				// not.
  				sb.append(DIRECTIVE_END);
  				
 		 		// Los caracteres escritos en el bloque de reemplazo
				return sb.toString().toCharArray();
 			  }
 			  
 			  return null;
  		}
 		/**
 		 * Devuelve el número de dataislands sustituidos
 		 * @return
 		 */
 		public int getReplacedXMLDataIslandsCount() {
 			return _replacedDataIslandsCount;
 		}
 		
	}

	/* ############################################################################################################
	 *										M A I N 
	 * ############################################################################################################ */
	public static void main(String[] args) {
		try {
			long t1 = System.currentTimeMillis();

			int testTimes = 1;
			for (int times=0;times<testTimes;times++) {
				// Each byte is cast to a char, so multi-byte encodings are not decoded.
				FileInputStream fis = new FileInputStream(new File("d:/temp_adm/r33-copy02.shtml"));
				StringBuffer sb = new StringBuffer();
				int b = 0;
				while ((b=fis.read()) != -1) {
					sb.append((char)b);
				}
				String doc = sb.toString();
				
				Map<String,String> newDataIslandsValues = new HashMap<String,String>();
				newDataIslandsValues.put("r01gPageDef","[nuevo XML del dataIsland id1]");
				newDataIslandsValues.put("id2","[nuevo XML del dataIsland id2]");
		
				XMLDataIslandsInHTMLReplacer diReplacer = new XMLDataIslandsInHTMLReplacer(newDataIslandsValues,50000);
		
				int replacedCount = diReplacer.replaceXMLDataIslandsInDocument(new StringReader(doc));
				
				String replacedDoc = diReplacer.getReplacedDocument();
				
				System.out.println(">>>>" + replacedCount + " dataIslands sustituidos");
				System.out.println(doc);
				System.out.println(replacedDoc);

			}
			long t2 = System.currentTimeMillis();
			System.out.println("\r\n\r\n"
								+ "Time Elapsed: " + ((t2-t1)/1000) + "sg - " + (t2-t1) + "msg");

		} catch(Exception ex) {
			ex.printStackTrace();
		}
		
	}



}

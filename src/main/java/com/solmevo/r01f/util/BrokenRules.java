package com.solmevo.r01f.util;

import com.solmevo.r01f.xmlbuilder.XMLNode;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Colección de objetos BrokenRule, cada uno con un código y un mensaje para un idioma.
 *
 */
public class BrokenRules 
  extends ArrayList {
	/**
	 * A list that accepts only BrokenRule objects. Strings passed to add, set or addAll are
	 * wrapped as BrokenRule objects, and any other type causes IllegalArgumentException.
	 */
	private static final long serialVersionUID = 2955357472834059423L;
	//-----------------------------------------------------------------------------------------------
	// CONSTRUCTORES
	//-----------------------------------------------------------------------------------------------
	/**
	 * Constructor
	 */
	public BrokenRules() {
      super();
    }
    /**
     * Constructor con otro objeto BrokenRules
     * @param brokenRules
     */
    public BrokenRules(final Collection brokenRules) {
      this();
      // Goes through the overridden addAll, so every element passes the type check.
      this.addAll(brokenRules);
    }
    /**
     * Constructor con un objeto InputStream
     * @param is
     */
    public BrokenRules(final InputStream is) {
      super();
      // A null stream gives an empty list rather than an error.
      if (is == null) return;
      
      try {
    	  Collection loadedBrokenRules = loadFromXML(is);
    	  this.addAll(loadedBrokenRules);
      }
      catch(SAXException saxEx) {
    	  // Parse errors come out as an unchecked IllegalArgumentException, so callers of the
    	  // constructor need no throws clause.
    	  throw new IllegalArgumentException(saxEx.toString());	// <-- En cuanto se cree la clase dese esta excepcion se sacará a nivel "alto"
      }      
    } 
    /**
     * Constructor con un String en XML
     * @param inXMLStr
     */
    public BrokenRules(final String inXMLStr) {
      super();
      // A null string gives an empty list.
      if (inXMLStr == null) return;
      
      try {
    	  // The string is read as characters, so no byte decoding depends on the platform charset
    	  // or on the XML declaration.
    	  Collection loadedBrokenRules = loadFromXML(new InputSource(new StringReader(inXMLStr)));
    	  this.addAll(loadedBrokenRules);
      }
      catch(SAXException saxEx) {
    	  throw new IllegalArgumentException(saxEx.toString());	// <-- En cuanto se cree la clase dese esta excepcion se sacará a nivel "alto"
      }
    }
    /**
     * Parseando el InputStream XML podemos crear el objeto BrokenRules 
     * @param is
     * @return
     */
    public Collection loadFromXML(final InputStream is)
    throws SAXException {
    	return loadFromXML(new InputSource(is));
    }
    /**
     * Parseando el InputSource XML podemos crear el objeto BrokenRules 
     * @param src
     * @return
     */
    private Collection loadFromXML(final InputSource src)
    throws SAXException {    	
    	// The factory is created per call, so no parser state is shared between loads.
    	try {	
	        SAXParserFactory factory = SAXParserFactory.newInstance();
	        // No resolver entidades externas
	        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	        // With external entities off, entity references in the input are not fetched from
	        // outside.
	        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	        BrokenRulesParser brokenRulesParser = new BrokenRulesParser();
	        SAXParser saxParser = factory.newSAXParser();
	        saxParser.parse(src,brokenRulesParser);
            // This is null when the document has no brokenRules root element. addAll on null then
            // throws NullPointerException.
            return brokenRulesParser.outBrokenRules; 
        } 
        catch(ParserConfigurationException  pcEx) { 
        	// Configuration and IO failures are rewrapped so callers handle a single checked type.
        	throw new SAXException("Error en la configuraci\ufffdn del parser:\r\n" + pcEx.getMessage());
        } 
        catch(IOException ioEx) {
        	throw new SAXException("Error de IO:\r\n" + ioEx.getMessage());
        }
    }   	                     	
    //-----------------------------------------------------------------------------------------------
    // add methods
    //-----------------------------------------------------------------------------------------------
    /**
     * Permite añadir un BrokenRule o un string cualquiera.
     * Si se añade un objeto String este se "mete" dentro de un objeto BrokenRule
     * @param newBrokenRule  String o BrokenRule
     */ 
    public boolean add(final Object newBrokenRule) {
      // The String check comes first. An incoming BrokenRule is stored as it is, without a copy.
      if (newBrokenRule instanceof String)
      	 return super.add(new BrokenRule((String)newBrokenRule));
      
      if (newBrokenRule instanceof BrokenRule)
         return super.add(newBrokenRule) ;
      
      throw new IllegalArgumentException("A la clase BrokenRules solo se pueden a\ufffdadir Strings o objetos BrokenRule");
    }    
    /**
     * Permite añadir a una posición concreta un objeto BrokenRule o un String.
     * Si se añade un objeto String este se "mete" dentro de un objeto BrokenRule
     * @param index
     * @param newBrokenRule  String o BrokenRule
     */
    public void add(final int index,final Object newBrokenRule) {
      if (newBrokenRule instanceof String)
  	  	 super.add(index,new BrokenRule((String)newBrokenRule));
      else if (newBrokenRule instanceof BrokenRule)
         super.add(index,newBrokenRule);
      else
         throw new IllegalArgumentException("A la clase BrokenRules solo se pueden a\ufffdadir Strings o objetos BrokenRule");
    } 
    /**
     * Añade todos los objetos pasados como parámetro a la colección
     * Si objeto de la colección es un String se agrega un objeto BrokenRule que contenga dicho String, de otro modo agrega cualquier otro objeto
     * @param brokenRules Collection de objetos BrokenRule
     */
    public boolean addAll(final Collection brokenRules) {
       // Recorrer la colección añadiendo cada objeto (String o BrokenRule) a la colección
       Iterator it = brokenRules.iterator();
       // Each element goes through add, so a bad element throws after the earlier ones have
       // already been added.
       while (it.hasNext())
    	  add(it.next());
       // Returns true for any non-empty input, without checking whether the list changed.
       return brokenRules.size() > 0;
    }
    /**
     * A la posición indicada se agregan todos los objetos pasados como parámetro a la colección
     * Si objeto de la colección es un String se agrega un objeto BrokenRule que contenga dicho String, de otro modo agrega cualquier otro objeto
     * @param fromIndex
     * @param brokenRules Collection de objetos BrokenRule
     */
    public boolean addAll(int fromIndex,final Collection brokenRules) {
    	// Recorrer la colección añadiendo cada objeto (String o BrokenRule) a la colección
    	int i = fromIndex;
    	Iterator it = brokenRules.iterator();
    	while (it.hasNext()) {
    		// The index moves forward with each insert, so the input order is kept from fromIndex
    		// on.
    		add(i,it.next());
    		i++;	// ... para que se vaya añadiendo correctamente
    	}    	   
        return brokenRules.size() > 0;
    }
    /**
     * Establecer un objeto en la posición indicada.
     * Si brokenRule es un String este se envuelve dentro de un objeto BrokenRule
     * @param index
     * @param brokenRule String o BrokenRule
     * @return
     */
    public Object set(final int index,final Object brokenRule) {
    	if (brokenRule instanceof String)
    		return super.set(index,new BrokenRule((String)brokenRule));
    	else if (brokenRule instanceof BrokenRule)
	        return super.set(index,brokenRule);    	
    	else
    		throw new IllegalArgumentException("A la clase BrokenRules solo se pueden a\ufffdadir Strings o objetos BrokenRule");    	
    }
    //-----------------------------------------------------------------------------------------------
    // UTILITY methods
    //-----------------------------------------------------------------------------------------------
    /**
     * Añade un BrokenRule creado con un código y un mensaje en castellano
     * @param newErrorCode código asociado al BrokenRule
     * @param newCastellano mensaje asociado al BrokenRule en castellano
     */
    public boolean addBrokenRule(final int newErrorCode,final String newCastellano) {
      // The Euskera text is left null.
      return add(new BrokenRule(newErrorCode,newCastellano));
    }
    
    /**
     * Colocar una nueva regla rota
     * @param newErrorCode el código de error
     * @param newCastellano el texto de la regla rota en castellano (o por defecto)
     * @param newEuskera el texto de la regla rota en euskera
     */
    public boolean addBrokenRule(final int newErrorCode,final String newCastellano,final String newEuskera) {
      return add(new BrokenRule(newErrorCode,newCastellano,newEuskera));
    }
    /**
     * Toda la colección de objetos BrkonenRule en XML 
     * @return
     */
    public String toXML() {
    	XMLNode rulesNode = new XMLNode("brokenRules");
        
    	Iterator it = this.iterator();
        while (it.hasNext()) {
        	// The cast cannot fail, because all mutators admit only BrokenRule objects.
        	BrokenRule currBrokenRule = (BrokenRule)it.next(); 
          	rulesNode.addSubNode(currBrokenRule.getXMLNode());
        }
        return rulesNode.toString();        
    }
    //-----------------------------------------------------------------------------------------------
	// CLASES INTERNAS
	//-----------------------------------------------------------------------------------------------
	/**
     * Objeto con código de error y mensaje de error en diferentes idiomas
     */
    public class BrokenRule {
      //-- Atributos --
      public int errorCode;
      public String castellano;
      public String euskera;
      //-- Constructores --
      public BrokenRule() {}
      /**
       * errorCode stays 0 when only text is given.
       */
      public BrokenRule(final String newCastellano) {
        this.castellano = newCastellano;        
      }
      public BrokenRule(final int newErrorCode,final String newCastellano) {
        this.errorCode = newErrorCode;
        this.castellano = newCastellano;        
      }
      public BrokenRule(final int newErrorCode,final String newCastellano,final String newEuskera) {        
        this.errorCode = newErrorCode;
        this.castellano = newCastellano;
        this.euskera = newEuskera;        
      }
      //-- Presentacion --
      /**
       * Presentar el mensaje de regla de negocio no satisfecha como cadena
       */
      public String toString() {
        // Example: code 2 with only Spanish text gives "#2# >> text :: ".
        return "#" + errorCode + "# >> " + 
               (castellano != null ? castellano : "") + " :: " + 
               (euskera != null ? euskera : "");
      }
      /**
       * Presentar el mensaje de regla de negocio no satisfecha en XML
       * @return
       */
      public String toXML() {
    	  return getXMLNode().toString();
      }
      /**
       * Componer el nodo XML
       * @return
       */
      public XMLNode getXMLNode() {
    	  XMLNode ruleNode = new XMLNode("brokenRule");
    	  // The code attribute is always written, even when it is 0.
    	  ruleNode.addAttribute("code",Integer.toString(errorCode));
    	  
    	  // Null or empty messages are omitted, so parsing the XML back gives null for them.
    	  if (castellano != null && castellano.length() > 0) {
	    	  XMLNode castellanoNode = new XMLNode("castellano",castellano);
	    	  ruleNode.addSubNode(castellanoNode);
    	  }
    	  if (euskera != null && euskera.length() > 0) {
	    	  XMLNode euskeraNode = new XMLNode("euskera",euskera);
	    	  ruleNode.addSubNode(euskeraNode);    		  
    	  }
    	  return ruleNode;
      }
    }
	
    /**
     * Builds the list from brokenRules, brokenRule, castellano and euskera elements. Tag names
     * match case-insensitively.
     */
    private class BrokenRulesParser 
    extends DefaultHandler {
	    // XML names
	    private static final String BROKENRULES_TAG_NAME = "brokenRules";
	    private static final String BROKENRULE_TAG_NAME = "brokenRule";
	    private static final String BROKENRULE_CODE_ATTR_NAME = "code";
	    private static final String BROKENRULE_CASTELLANO_TAG_NAME = "castellano";
	    private static final String BROKENRULE_EUSKERA_TAG_NAME = "euskera";
	    // vars
	    BrokenRules outBrokenRules = null;	    
	    private BrokenRule currRule = null;
	    private String currNodeName = null;
	    private StringBuffer chars = null;
	    
	    
	    public BrokenRulesParser() {
	    	// this class needs no contructor
	    }
	    //----------------------------------- SAX parser methods ----------------------------------------
	    /**
	     * Reciben notificación del inicio del documento
	     */
	    public void startDocument() {
	    }
	    
	    /**
	     * Recibe notificación sobre etiqueta de inicio. 
	     * @param namespaceURI
	     * @param lName
	     * @param qName
	     * @param attrs
	     * @throws SAXException
	     */
	    public void startElement(String namespaceURI,
									   String lName,
									   String qName,
									   Attributes attrs)
	    throws SAXException {

			String eName = lName; // element name
			// Without namespace awareness the local name arrives empty, so the qualified name is
			// used instead.
			if ("".equals(eName)) eName = qName; // namespaceAware = false
			
			this.currNodeName = eName;
			// chars is reset on every start tag, so text is collected only for castellano and
			// euskera.
			this.chars = null;
			
			if (currNodeName.equalsIgnoreCase(BROKENRULES_TAG_NAME)) {
				// A nested brokenRules element would replace the list built so far.
				this.outBrokenRules = new BrokenRules();
				
			} else if (currNodeName.equalsIgnoreCase(BROKENRULE_TAG_NAME)) {
				this.currRule = new BrokenRule();
			 	// A brokenRule with no code attribute, or with a non-numeric one, stops the whole
			 	// parse.
			 	if (attrs != null && attrs.getLength() > 0) {
			 		String cod = attrs.getValue(BROKENRULE_CODE_ATTR_NAME);
			 		if (cod == null)
			 			throw new SAXException("Error en la definici\ufffdn de la regla rota: El c\ufffddigo es nulo");
			 		try {
				 		this.currRule.errorCode = Integer.parseInt(cod);
			 		} catch (NumberFormatException nfEx) {
			 			throw new SAXException("Error en la definici\ufffdn de la regla rota: El c\ufffddigo no es numerico");
			 		}
			 	} else 
			 		throw new SAXException("Error en la definici\ufffdn de la regla rota... no se ha definido el codigo");
				
			} else if (currNodeName.equalsIgnoreCase(BROKENRULE_CASTELLANO_TAG_NAME)) {
				this.chars = new StringBuffer();
			} else if (currNodeName.equalsIgnoreCase(BROKENRULE_EUSKERA_TAG_NAME)) {
				this.chars = new StringBuffer();
			} 
	    }
	    
	    /**
	     * Mensaje de texto
	     * @param buf
		 * @param offset
		 * @param len
	     */
	    public void characters(char[] buf,
	    					   int offset,
	    					   int len) {
			String s = new String(buf,offset,len);
			if (this.currNodeName.equalsIgnoreCase(BROKENRULE_CASTELLANO_TAG_NAME) ||
				this.currNodeName.equalsIgnoreCase(BROKENRULE_EUSKERA_TAG_NAME)) {
				// SAX may split text across several calls, so the chunks are appended. Text after
				// a child element inside castellano would hit a null chars.
				this.chars.append(s);
			}
	    }
	    
	    /**
	     * Fin de la etiqueta "tag"
	     * @param namespaceURI
	     * @param sName
	     * @param qName
	     */
	    public void endElement(String namespaceURI,
									 String sName,
									 String qName) {
			String eName = sName; // element name
			if ("".equals(eName)) eName = qName; // namespaceAware = false
			
			if (eName.equalsIgnoreCase(BROKENRULE_CASTELLANO_TAG_NAME)) {
				// Surrounding whitespace is trimmed, so indented XML round-trips cleanly.
				this.currRule.castellano = this.chars.toString().trim();
			} else if (eName.equalsIgnoreCase(BROKENRULE_EUSKERA_TAG_NAME)) {
				this.currRule.euskera = this.chars.toString().trim();
			} else if (eName.equalsIgnoreCase(BROKENRULE_TAG_NAME)) {
				// The rule is added only on its end tag, after all its messages are set.
				this.outBrokenRules.add(this.currRule);
			} 			
	    }
	    
	    /**
	     * Fin del documento
	     */
	    public void endDocument () {
	    }
  }  
  
  public static void main(String[] argv) {
		  String XML = 
	      	"<?xml version='1.0' encoding='ISO-8859-1'?>" +
	      	"<brokenRules>" +
	      		"<brokenRule code='2'>" +
	      			"<castellano>El dato 'referencia' del objeto PeticionPago es obligatorio y debe tener 13 caracteres</castellano>" +
	      		"</brokenRule>" +
	      		"<brokenRule code='3'>" +
	      			"<castellano>La 'identificacion' del objeto PeticionPago es obligatorio y debe tener al menos 6 caracteres</castellano>" +
	      		"</brokenRule>" +
	      		"<brokenRule code='6'>" +
	      			"<castellano>Cuando el sufijo es mayor de 500, la identificacion es la fecha limite de pago, pero en este caso NO tiene el formato correcto 'dmmaa'</castellano>" +
	      		"</brokenRule>" +
		    "</brokenRules>";
		  
		  BrokenRules rules = new BrokenRules(XML);
		  Iterator it = rules.iterator();
		  while(it.hasNext()) {
			  BrokenRule rule = (BrokenRule)it.next();
			  System.out.println(rule);
		  }
  }
}

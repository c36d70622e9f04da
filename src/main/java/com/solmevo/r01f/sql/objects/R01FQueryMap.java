/*
 * Holds a map from entity name to an inner map of query id to query text, and can build that map
 * from XML shaped as queries, entity and query elements, or write it back in that shape. Parsing
 * runs through a SAX handler whose fields carry the current entity and query between events. Every
 * Map method passes straight to the wrapped map but throws IllegalStateException while that map is
 * null, which happens when a stream or string constructor gets null.
 */
package com.solmevo.r01f.sql.objects;

import com.solmevo.r01f.xmlbuilder.XMLNode;
import com.solmevo.r01f.xmlproperties.XMLProperties;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class R01FQueryMap implements Map
{
	/**
	 * Only the no-argument constructor and successful parsing set this, so a null here marks an
	 * object built from null input.
	 */
	private Map _map;
	

	
	public R01FQueryMap()
	{
		_map = new HashMap();	
	}
	/**
	 * Null input returns at once and leaves the wrapped map null. A SAXException, including any IO
	 * or parser setup error, becomes an IllegalArgumentException carrying the parser message.
	 */
	public R01FQueryMap(InputStream is)
	{
		// - Nulo
		if (is == null)
			return;
		// - Cargar desde el XML
		try
		{
			_map = loadFromXML(is);
		}
		catch	(SAXException saxEx)
		{	
			_map = null;
			throw new IllegalArgumentException(saxEx.getMessage());
		}
	}
	public R01FQueryMap(String inXMLStr)
	{
		// - Nulo
		if (inXMLStr == null)
			return;
		// - Cargar desde el XML
		try
		{
			// The string becomes bytes in the platform default charset before the parser sees it.
			_map = loadFromXML(new ByteArrayInputStream(inXMLStr.getBytes()));
		}
		catch	(SAXException saxEx)
		{	
			_map = null;
			throw new IllegalArgumentException(saxEx.getMessage());
		}
	}
	
	
	public String toString()
	{
		// Printing the object gives its XML form, not a list of entries.
		return toXML();
	}

	public String toXML()
	{
		XMLNode mapNode = new XMLNode("queries");

		// With no wrapped map the result is just an empty queries element.
		if (_map == null)
			return mapNode.toString();		
		// - Recorrer el Map y convertir cada uno de sus pares a nodos xml
		Iterator       it = _map.entrySet().iterator();
		while(it.hasNext())
		{
			// - Crear el nodo de la entidad con un nodo por query
			Map.Entry me = (Map.Entry) it.next();
			XMLNode currNode = new XMLNode("entity");
			// Keys and inner values are cast to String and Map, so put() must store only entity
			// names mapped to maps of id to text; for example X to {q1 to SELECT 1} becomes an
			// entity named X holding one query with id q1 and that text.
			currNode.addAttribute("name",(String) me.getKey());
			for (Iterator itQ = ((Map) me.getValue()).entrySet().iterator(); itQ.hasNext(); )
			{
				Map.Entry meQ = (Map.Entry) itQ.next();
				XMLNode queryNode = new XMLNode("query",(String) meQ.getValue(),true);
				queryNode.addAttribute("id",(String) meQ.getKey());
				currNode.addSubNode(queryNode);
			}
			// - Añadir el nodo de la entidad al nodo raiz
			mapNode.addSubNode(currNode);	 
		}
		return mapNode.toString();	
	}

	/**
	 * Returns a new map and leaves the wrapped map as it is. Setup and IO errors are turned into
	 * SAXException, so callers need to handle only one type.
	 */
	public Map loadFromXML(InputStream is) throws SAXException
	{
		try
		{
			// - Parsear el XML y retornar el map de entidades
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// - No resolver entidades externas
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser saxParser = factory.newSAXParser();
			XMLMapLoader loader = new XMLMapLoader();
			saxParser.parse(is,loader);	
			// This stays null if no queries element is met, because only that start tag creates
			// the map.
			return  loader.entityMap;
		} 
		catch (ParserConfigurationException pcEx)
		{
			throw new SAXException("Error en la configuraci\ufffdn del parser: " + pcEx.getMessage());			
		}
		catch (IOException ioEx)
		{
			throw new SAXException("Error de IO " + ioEx.getMessage());			
		}
	}

	//---------------------------------------------------------------------------------------------------
	//	OBJETOS INTERNOS
	//---------------------------------------------------------------------------------------------------
	private class XMLMapLoader extends DefaultHandler
	{
		/**
		 * entityMap is the result; queryMap collects the queries of the entity being read and is
		 * then stored under that entity name.
		 */
		public Map entityMap; 
		public Map queryMap; 
		
		//---- ATRIBUTOS ----------------------------------------------------------------------------------
		private final String 		QUERIES_TAG_NAME = "queries";
		private final String 		ENTITY_TAG_NAME = "entity";
		private final String 		QUERY_TAG_NAME = "query";

		/**
		 * Parse state shared by the events: the current tag, the text gathered so far, and the
		 * open entity and query names.
		 */
		private String		 		_currNodeName = null;
		private String		 		_currNodeValue = null;
		private String		 		_currNodeEntityName = null;
		private String		 		_currNodeQueryName = null;
		
		//---- CONSTRUCTOR ----------------------------------------------------------------------------------
		public XMLMapLoader()
		{
		}
		
		//------ EVENTOS DEL PARSER ---------------------------------------------------------------------------
		// - Comienzo del documento
		public void startDocument() 
		{
		}
		// - Comienzo del elemento
		public void startElement(String namespaceURI,String lName, String qName, Attributes attrs)
		{
		     // - Tomar el nombre del nodo
		     _currNodeName = lName;
		     // A factory that is not namespace-aware reports an empty local name, so the qualified
		     // name is used.
		     if ("".equals(_currNodeName))
		       _currNodeName = qName;
		     
		     // - Nodo raiz
		     if (_currNodeName.equalsIgnoreCase(QUERIES_TAG_NAME))
		     {	    	
		    	// Tag names are matched ignoring case.
		    	_currNodeName = null;
		    	entityMap = new HashMap();
		    	return;
		     }
		     // - Nodo de entidad
		     if (_currNodeName.equalsIgnoreCase(ENTITY_TAG_NAME)) 
		     {
		    	// A new inner map starts for each entity element.
		    	_currNodeEntityName = attrs.getValue("name");	
		    	queryMap = new HashMap();
		    	return;
		     }
		     // - Nodo de query
		     if (_currNodeName.equalsIgnoreCase(QUERY_TAG_NAME))
		     {	    	
		    	_currNodeQueryName = attrs.getValue("id");
		    }
		}
		// - Datos de texto de un nodo
		public void characters(char[] buf, int offset, int len) 
		{
			// A parser may deliver one text node over several calls, so the pieces are appended.
			if (_currNodeValue == null) 
				_currNodeValue = new String(buf, offset, len);
			else
				_currNodeValue += new String(buf, offset, len);
		}
		// - Final del elemento
		public void endElement(String namespaceURI, String sName, String qName) 
		{			
			// - Procesar el nodo
			// Solo si se está procesando una entidad concreta, ya que la map de esa entidad no se
			//  apunta hasta no haber entrado en un nodo de entidad
			if (_currNodeEntityName != null) 
			{	
				// An open query id means this end tag closes a query; otherwise it closes the
				// entity and its queries are stored.
				if (_currNodeQueryName != null)
				{
					if (_currNodeValue == null) _currNodeValue = "";
					// The text holds everything since the last end tag, including whitespace
					// between tags, which trim removes.
					queryMap.put(_currNodeQueryName,_currNodeValue.trim());
					_currNodeQueryName = null;
				} 
				else 
				{
					// Reusing an entity name replaces the queries stored for it earlier.
					entityMap.put(_currNodeEntityName,queryMap);
					queryMap = null;
					_currNodeEntityName = null;
				}				
				_currNodeName = null;
				// Clearing the text makes the next element start from empty.
				_currNodeValue = null;
			}
		}
		// - Final del documento
		public void endDocument() 
		{
		}
	}
	
	//---------------------------------------------------------------------------------------------------
	//	METODOS DE LA INTERFAZ MAP (SE APLICAN EN EL MAP ENCAPSULADO)
	//---------------------------------------------------------------------------------------------------
	public void clear()
	{
		if (_map == null)
			throw new IllegalStateException("No se ha inicializado el objeto a partir de XML");	
		_map.clear();
	}
	/**
	 * Like every method below, this fails with IllegalStateException while the wrapped map is null
	 * instead of returning a default.
	 */
	public boolean containsKey(Object obj)
	{
		if (_map == null)
			throw new IllegalStateException("No se ha inicializado el objeto a partir de XML");	
		return _map.containsKey(obj);
	}

	public boolean containsValue(Object obj)
	{
		if (_map == null)
			throw new IllegalStateException("No se ha inicializado el objeto a partir de XML");	
		return _map.containsValue(obj);
	}

	public Set entrySet()
	{
		if (_map == null)
			throw new IllegalStateException("No se ha inicializado el objeto a partir de XML");	
		return _map.entrySet();
	}

	public boolean equals(Object obj)
	{
		if (_map == null)
			throw new IllegalStateException("No se ha inicializado el objeto a partir de XML");	
		// Equality and hashCode use only the wrapped map, so this returns true against any map
		// with the same entries.
		return _map.equals(obj);
	}

	public Object get(Object obj)
	{
		if (_map == null)
			throw new IllegalStateException("No se ha inicializado el objeto a partir de XML");	
		return _map.get(obj);
	}

	public int hashCode()
	{
		if (_map == null)
			throw new IllegalStateException("No se ha inicializado el objeto a partir de XML");	
		return _map.hashCode();
	}

	public boolean isEmpty()
	{
		if (_map == null)
			throw new IllegalStateException("No se ha inicializado el objeto a partir de XML");	
		return _map.isEmpty();
	}

	/**
	 * The keys are entity names; each value is that entity's map of query id to text.
	 */
	public Set keySet()
	{
		if (_map == null)
			throw new IllegalStateException("No se ha inicializado el objeto a partir de XML");	
		return _map.keySet();
	}

	public Object put(Object key, Object obj)
	{
		if (_map == null)
			throw new IllegalStateException("No se ha inicializado el objeto a partir de XML");	
		return _map.put(key,obj);
	}

	public void putAll(Map map)
	{
		if (_map == null)
			throw new IllegalStateException("No se ha inicializado el objeto a partir de XML");	
		_map.putAll(map);
	}

	public Object remove(Object obj)
	{
		if (_map == null)
			throw new IllegalStateException("No se ha inicializado el objeto a partir de XML");	
		return _map.remove(obj);
	}

	public int size()
	{
		if (_map == null)
			throw new IllegalStateException("No se ha inicializado el objeto a partir de XML");	
		return _map.size();
	}

	public Collection values()
	{
		if (_map == null)
			throw new IllegalStateException("No se ha inicializado el objeto a partir de XML");	
		return _map.values();
	}


	/**
	 * Loads the file whose path XMLProperties returns for r01d and mapFiles/queries, then prints
	 * each entity with its query ids and texts.
	 */
	public static void main(String[] args)
	{
		try {
			FileInputStream is = new FileInputStream(new File ( XMLProperties.get("r01d","mapFiles/queries")));
			R01FQueryMap map = new R01FQueryMap(is);
			Map.Entry clave;
			Iterator it = map.entrySet().iterator();
			while (it.hasNext()) 
			{
				clave = (Map.Entry) it.next();
				// Each value is the inner query map built for that entity.
				Map mapQuery = (Map) clave.getValue();
				System.out.println("Entity:" + clave.getKey());
				
				Map.Entry claveQuery;
				Iterator it2 = mapQuery.entrySet().iterator();
				while (it2.hasNext()) 
				{
					claveQuery = (Map.Entry) it2.next();
					
					String strQuery = (String) claveQuery.getValue();
					System.out.println("\tQuery:" + claveQuery.getKey() + " - " + strQuery);
				}
			}

		} catch (Exception e)
		{
			e.printStackTrace(System.out);			
		}
				
	}
}

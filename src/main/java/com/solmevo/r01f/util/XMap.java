/*
 * Implements Map by delegating to a backing HashMap that is either created empty or loaded from
 * flat XML of the form <map><key>value</key>...</map>, and writes itself back out as XML through
 * XMLNode. The XML constructors parse with SAX through loadFromXML and XMLMapLoader, turning a
 * parse error into IllegalArgumentException. When they receive null, the backing map stays null:
 * every Map method then throws IllegalStateException, and toXML returns just the empty Map node.
 */
package com.solmevo.r01f.util;

import com.solmevo.r01f.xmlbuilder.XMLNode;

import java.io.ByteArrayInputStream;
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

public class XMap
  implements Map {
  private Map _map;
  public XMap() {
    _map = new HashMap();
  }
  public XMap(final int size) {
    _map = new HashMap(size);
  }
  public XMap(final InputStream is) {
    if (is == null) return;
    try {
      _map = loadFromXML(is);
    } catch (SAXException saxEx) {
      _map = null;
      throw new IllegalArgumentException(saxEx.getMessage());
    }
  }
  public XMap(final String inXMLStr) {
    if (inXMLStr == null) return;
    try {
      _map = loadFromXML(new ByteArrayInputStream(inXMLStr.getBytes()));
    } catch (SAXException saxEx) {
      _map = null;
      throw new IllegalArgumentException(saxEx.getMessage());
    }
  }
  public String toString() {
    return toXML();
  }
  /**
   * Each entry becomes a child node named by its key with its value as content; keys and values
   * must be Strings or the casts throw ClassCastException.
   */
  public String toXML() {
  	XMLNode mapNode = new XMLNode("Map");
  	
  	if (_map == null) return mapNode.toString();
  	
  	Iterator it = _map.entrySet().iterator();
  	while (it.hasNext()) {
  		Map.Entry me = (Map.Entry)it.next();
  		XMLNode currNode = new XMLNode(((String)me.getKey()),((String)me.getValue()));
  		mapNode.addSubNode(currNode);
  	}
  	return mapNode.toString();
  }

  /**
   * Returns a newly loaded map without touching this instance's backing map. Parser configuration
   * and IO failures are rewrapped as SAXException so that callers handle a single exception type.
   */
  public Map loadFromXML(final InputStream is) throws SAXException {
    try {
      SAXParserFactory factory = SAXParserFactory.newInstance();
      // no external entities or DTDs are resolved
      factory.setFeature("http://xml.org/sax/features/external-general-entities",false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities",false);
      // A parser that doesn't recognise one of these feature names makes setFeature throw a
      // SAXException subclass, which reaches the caller like a parse error.
      factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",false);

      SAXParser saxParser = factory.newSAXParser();

      XMLMapLoader loader = new XMLMapLoader();
      saxParser.parse(is,loader);

      return loader.loadedMap;
    } catch (ParserConfigurationException pcEx) {
      throw new SAXException("Error en la configuraci\ufffdn del parser: " + pcEx.getMessage());
    } catch (IOException ioEx) {
      throw new SAXException("Error de IO " + ioEx.getMessage());
    }
  }

  /**
   * Expects a map element, matched case-insensitively, before any entry, since entries go into the
   * HashMap that element creates; e.g. <map><a>1</a><b/></map> loads a as 1 and b as an empty
   * string.
   */
  private class XMLMapLoader
    extends DefaultHandler {
    public Map loadedMap;
    private final String MAP_TAG_NAME = "map";
    private String _currNodeName = null;
    private String _currNodeValue = null;
    /**
     * Counts open entry elements; the map element itself is not counted.
     */
    private int _level = 0;
    public XMLMapLoader() {
    }
    public void startDocument() {
    }
    public void startElement(String namespaceURI,String lName,String qName,Attributes attrs) throws SAXException {
      _currNodeName = lName;
      if ("".equals(_currNodeName)) _currNodeName = qName;

      _currNodeValue = null;

      // Every map element starts a fresh HashMap, so a second one discards the entries loaded
      // before it.
      if (_currNodeName.equalsIgnoreCase(MAP_TAG_NAME)) {
        _currNodeName = null;
        loadedMap = new HashMap();
        return;
      }

      _level++;

      // An element opened inside an entry brings the level to 2 and aborts the parse, keeping the
      // format one level deep.
      if (_level == 2) throw new SAXException("El documento XML no tiene el formato adecuado para importar un Mapa");
    }
    /**
     * SAX may split one text node across several calls, so the pieces are appended in order.
     */
    public void characters(char[] buf,int offset,int len) {
      if (_currNodeValue == null) {
        _currNodeValue = new String(buf,offset,len);
      } else {
        _currNodeValue = _currNodeValue + new String(buf,offset,len);
      }
    }
    public void endElement(String namespaceURI,String sName,String qName) {
      // The end tag of map finds the name null and adds nothing; text between entries, such as
      // indentation, is discarded when the next element starts.
      if (_currNodeName != null) {
        if (_currNodeValue == null) _currNodeValue = "";
        loadedMap.put(_currNodeName,_currNodeValue);

        _level--;

        _currNodeName = null;
        _currNodeValue = null;
      }
    }
    public void endDocument() {
    }
  }
  /**
   * Each Map method from here on rejects an unloaded instance and then delegates; views such as
   * entrySet and keySet are the backing map's own, so changes made through them change this map.
   */
  public void clear() {
    if (_map == null) throw new IllegalStateException("No se ha inicializado el objeto a partir de XML");
    _map.clear();
  }
  public boolean containsKey(Object obj) {
    if (_map == null) throw new IllegalStateException("No se ha inicializado el objeto a partir de XML");
    return _map.containsKey(obj);
  }
  public boolean containsValue(Object obj) {
    if (_map == null) throw new IllegalStateException("No se ha inicializado el objeto a partir de XML");
    return _map.containsValue(obj);
  }
  public Set entrySet() {
    if (_map == null) throw new IllegalStateException("No se ha inicializado el objeto a partir de XML");
    return _map.entrySet();
  }
  /**
   * Equality and hash code are those of the backing HashMap, so an XMap equals any Map holding the
   * same entries.
   */
  public boolean equals(Object obj) {
    if (_map == null) throw new IllegalStateException("No se ha inicializado el objeto a partir de XML");
    return _map.equals(obj);
  }
  public Object get(Object obj) {
    if (_map == null) throw new IllegalStateException("No se ha inicializado el objeto a partir de XML");
    return _map.get(obj);
  }
  public int hashCode() {
    if (_map == null) throw new IllegalStateException("No se ha inicializado el objeto a partir de XML");
    return _map.hashCode();
  }
  public boolean isEmpty() {
    if (_map == null) throw new IllegalStateException("No se ha inicializado el objeto a partir de XML");
    return _map.isEmpty();
  }
  public Set keySet() {
    if (_map == null) throw new IllegalStateException("No se ha inicializado el objeto a partir de XML");
    return _map.keySet();
  }
  public Object put(Object key,Object obj) {
    if (_map == null) throw new IllegalStateException("No se ha inicializado el objeto a partir de XML");
    return _map.put(key,obj);
  }
  public void putAll(final Map map) {
    if (_map == null) throw new IllegalStateException("No se ha inicializado el objeto a partir de XML");
    _map.putAll(map);
  }
  public Object remove(Object obj) {
    if (_map == null) throw new IllegalStateException("No se ha inicializado el objeto a partir de XML");
    return _map.remove(obj);
  }
  public int size() {
    if (_map == null) throw new IllegalStateException("No se ha inicializado el objeto a partir de XML");
    return _map.size();
  }
  public Collection values() {
    if (_map == null) throw new IllegalStateException("No se ha inicializado el objeto a partir de XML");
    return _map.values();
  }
}

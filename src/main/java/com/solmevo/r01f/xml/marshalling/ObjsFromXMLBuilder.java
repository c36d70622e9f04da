/*
 * Parses XML with SAX into a tree of ClassInstance nodes guided by an XOMap, then walks that tree
 * and sets real object members by reflection. parseXML needs a map, given in a constructor or
 * through setORMap. It runs a fresh ObjsFromXMLLoader as both content and lexical handler, then
 * hands loader.mainInstance to _buildObject. The loader keeps two parallel stacks, one of tag
 * names and one of open nodes, and attaches each closed node to its parent; member values are
 * assigned only afterwards, recursively, in _buildObject. Elements under a raw XML member are
 * copied as text into a StringBuffer instead of being mapped.
 */
package com.solmevo.r01f.xml.marshalling;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.reflection.ReflectionException;
import com.solmevo.r01f.reflection.ReflectionUtils;
import com.solmevo.r01f.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.logging.Level;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.DefaultHandler;

// Builds objects from an XML document using the XML-object mapping (XOMap)

final class ObjsFromXMLBuilder {
	/**
	 * Drives both the parse and the build; parseXML throws while it is null.
	 */
	XOMap _map;


	
	/**
	 * Empty constructor
	 */
	public ObjsFromXMLBuilder() { }
	/**
	 * Constructor
	 * @param map
	 */
	public ObjsFromXMLBuilder(final XOMap map) {
		this();
		_map = map;
	}
	/**
	 * Constructor
	 * @param mapIS the inputStream with the mapping definition
	 * @throws SAXException
	 */
	public ObjsFromXMLBuilder(final InputStream mapIS) throws SAXException {
		this();
		// With a null stream _map stays null, so parseXML will throw until setORMap is called.
		if (mapIS != null) {
			XOMap loadedMap = new XOMap();
			// If loadFromXML throws, the SAXException leaves the constructor and no builder is
			// created.
			loadedMap.loadFromXML(mapIS);
			_map = loadedMap;
		}
	}
	public final void setORMap(final XOMap map) { 
		_map = map;
	}
	public final XOMap getORMap() { return _map; }
	public final Object getObject(final String xmlStr) throws XOMarshallerException {
		if (xmlStr == null) throw new XOMarshallerException("xmlStr null");
		// getBytes uses the platform default charset; when the map names an encoding, parseXML
		// decodes these bytes with that encoding instead.
		return parseXML(new ByteArrayInputStream(xmlStr.getBytes()));
	}
	public final Object getObject(final InputStream is) throws XOMarshallerException {
		if (is == null) throw new XOMarshallerException("InputStream null");
		return parseXML(is);
	}
	public final Object getObject(final File file) throws XOMarshallerException {
		if (file == null) throw new XOMarshallerException("File null");
		try {
			FileInputStream fis = new FileInputStream(file);
			// parseXML closes this stream after a successful build.
			return parseXML(fis);
		} catch (FileNotFoundException fnfEx) {
			// Only the text of the exception is kept; the cause is not chained.
			throw new XOMarshallerException(fnfEx.toString());
		}
	}
	public final Object parseXML(final InputStream xmlIS) throws XOMarshallerException {
		if (_map == null) {
			throw new XOMarshallerException("No se ha establecido el documento de mapeo de clases a XML: Llamar a setORMap, o establecerlo en el constructor");
		}
		// The map is checked first, so a null stream with no map still throws, while a null stream
		// with a map returns null.
		if (xmlIS == null) return null;
		try {
			// Tener en cuenta que los comentarios son ignorados...
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// No resolver entidades ni DTDs externos
			factory.setFeature("http://xml.org/sax/features/external-general-entities",false);
			// Together with the line above and below, this stops the parser from loading external
			// entities and external DTDs.
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities",false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",false);
			SAXParser saxParser = factory.newSAXParser();			
			// A new loader is needed for every parse, because the loader nulls its stacks at
			// endDocument and refuses a second document.
			ObjsFromXMLLoader loader = new ObjsFromXMLLoader();
			// Registering the loader as lexical handler is what delivers startCDATA and endCDATA,
			// which raw XML capture needs to rewrite CDATA markers.
			saxParser.setProperty("http://xml.org/sax/properties/lexical-handler",loader);
			// With a map encoding, the bytes are decoded by a Reader using that charset; otherwise
			// the parser detects the encoding from the stream.
			if (_map.getEncoding() != null) {			
			    InputStreamReader reader = new InputStreamReader(xmlIS,_map.getEncoding());
				InputSource source = new InputSource(reader);
				saxParser.parse(source,loader);			
			} else {
				saxParser.parse(xmlIS,loader);
			}
			// At this point only the ClassInstance tree exists; no member of the target objects
			// has been set yet.
			ClassInstance instance = loader.mainInstance;
			Object outObj = _buildObject(instance);		 
			xmlIS.close();
			return outObj;
		}catch (ParserConfigurationException pcEx) {
			throw new XOMarshallerException("Error en la configuraci\ufffdn del parser:\r\n" + pcEx.getMessage());
		} catch (SAXException saxEx) {
			throw new XOMarshallerException("Error SAX:\r\n" + saxEx.getMessage(),saxEx);
		} catch (IOException ioEx) {
			throw new XOMarshallerException("Error de IO:\r\n" + ioEx.getMessage(),ioEx);
		} catch (Exception ex) {
			// The stack trace goes to standard output before the error is wrapped.
			ex.printStackTrace(System.out);
			throw new XOMarshallerException("Error desconocido en el proceso de marshalling:\r\n" + ex.getMessage(),ex);
		}
	}
	/**
	 * Crea el objeto a partir de la clase instanciada
	 * Debe traducir la instancia de clase a objeto
	 * Cada miembro puede contener referencias a también instancias de clase que se deben 
	 * traducir...
	 * @param clsInstance
	 * @return 
	 * @throws	XOMarshallerException
	 */
	final Object _buildObject(final ClassInstance clsInstance) throws XOMarshallerException {
		// Returns the cached object when the node is already built, for example by _getOID while
		// keying a map. Otherwise it sets each member by reflection according to what the loader
		// left in member.instance. A String or StringBuffer holds text, and a nested ClassInstance
		// is built recursively. An ArrayList becomes a native array or a Java collection, and a
		// HashMap becomes a map.
		Object outObj = null;
		if (clsInstance != null && clsInstance.isBuilt && clsInstance.instance != null) {
			return clsInstance.instance;
		}
		if (clsInstance != null) {
			try {
				// Members are set in place on the object already held by the ClassInstance, so the
				// result is that same object.
				outObj = clsInstance.instance;
				if (clsInstance.members != null) {
					ClassInstance.MemberInstance currMember = null;
					Iterator it = clsInstance.members.values().iterator();
					while(it.hasNext()) {
						currMember = (ClassInstance.MemberInstance)it.next();
							// A member with no captured value keeps the object's default.
							if (currMember.instance != null) {
								if (currMember.instance instanceof String) {
									String value = (String)currMember.instance;
									// String values come from attributes, as stored by
									// _setAttributes; StringBuffer values hold element text.
									MappingReflectionUtils.setMemberValue(outObj,currMember.memberMap,value);
								} else if (currMember.instance instanceof StringBuffer) {
									String value = ((StringBuffer)currMember.instance).toString();
									MappingReflectionUtils.setMemberValue(outObj,currMember.memberMap,value);
								} else if (currMember.instance instanceof ClassInstance) {
									Object obj = _buildObject((ClassInstance)currMember.instance);
									MappingReflectionUtils.setMemberValue(outObj,currMember.memberMap,obj);
								} else if (currMember.instance instanceof ArrayList) {
									List value = (List)currMember.instance;
									// An empty list leaves the member untouched, so no empty array
									// or collection is created.
									if (value.size() > 0) {
										Object obj = null;
										if (currMember.memberMap.collection == 0) {	// array nativo
											Class classDef = null;
											// Without a ClassMap for the element type, only
											// "String" is handled, by setting a String[] of the
											// list size directly.
											if (_map.getClassFromClassName(currMember.memberMap.dataTypeName) == null) {
												// No hay clase para ese tipo de datos
												if (currMember.memberMap.dataTypeName.equals("String")) {
													// The String class is loaded once and cached in the
													// static field.
													classDef = (stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass);
													ReflectionUtils.setMemberValue(outObj,
																				   currMember.memberMap.name,
																				   (stringArrayClass == null ? (stringArrayClass = classForName("[Ljava.lang.String;")) :  stringArrayClass),
																				   new String[value.size()],
																				   false);
												} 
											} else {
												// si hay clase definida para ese tipo de datos...
												ClassMap classMap = _map.getClassFromClassName(currMember.memberMap.dataTypeName);
												// The element class name is the mapped package plus
												// the type name, so package "a.b" and type "Item"
												// give "a.b.Item".
												String fullClassName = classMap.packageName + "." + currMember.memberMap.dataTypeName;
												classDef = ReflectionUtils.getObjectClassDef(fullClassName);
												// The array length equals the list size, so a list
												// of 3 items gives a length-3 array filled below by
												// index.
												MappingReflectionUtils.setMemberValue(outObj,
																					  currMember.memberMap,
																					  MappingReflectionUtils.getArrayInstance(classDef,value.size()));
											}
										} else {
											// Colección Java

											MappingReflectionUtils.setMemberValue(outObj,currMember.memberMap,MappingReflectionUtils.getListInstance(currMember.memberMap.collection,value.size()));
										}
										// i is the array slot; for a Java collection it is counted
										// but items are appended with addValueToList.
										int i = 0;									
										Iterator listIt = value.iterator();
										while(listIt.hasNext()) {
											obj = listIt.next();
											// List items are either nested ClassInstance nodes or
											// StringBuffer text from raw or unmapped elements.
											if (obj instanceof ClassInstance) {
												obj = _buildObject((ClassInstance)obj);
											} else if (obj instanceof StringBuffer) {
												obj = ((StringBuffer)obj).toString();
											}
											if (currMember.memberMap.collection == 0) {
												MappingReflectionUtils.setValueIntoArray(outObj,currMember.memberMap,obj,i);
											} else {
												MappingReflectionUtils.addValueToList(outObj,currMember.memberMap,obj);
											}
											i++;
										}									
									}
								} else if (currMember.instance instanceof HashMap) {									
									Map value = (Map)currMember.instance;
									if (value.size() > 0) {
										Object obj = null;
										// The map instance is created and set on the member before
										// entries are put into it.
										MappingReflectionUtils.setMemberValue(outObj,currMember.memberMap,
																			  MappingReflectionUtils.getMapInstance(currMember.memberMap.collection,value.size()));									
										Iterator entryIt = value.entrySet().iterator();
										while(entryIt.hasNext()) {
											Map.Entry entry = (Map.Entry)entryIt.next();
											if (entry.getValue() instanceof ClassInstance) {
												obj = _buildObject((ClassInstance)entry.getValue());
											} else if (entry.getValue() instanceof StringBuffer) {
												obj = ((StringBuffer)entry.getValue()).toString();
											}
											// Keys are element names for text entries or OIDs from
											// _getOID; a StringBuffer key is passed as its String.
											if (entry.getKey() instanceof StringBuffer) {
												MappingReflectionUtils.putValueIntoMap(outObj,currMember.memberMap,entry.getKey().toString(),obj);
											} else {
												MappingReflectionUtils.putValueIntoMap(outObj,currMember.memberMap,entry.getKey(),obj);
											}
										}
									}								
								}
							}
					}
				}
			} catch (ReflectionException refEx) {
				throw new XOMarshallerException("Error de introspeccion: " + refEx.getMessage(),refEx);
			} catch (ClassNotFoundException cnfEx) {
				throw new XOMarshallerException("NO se encuentra la clase " + cnfEx.getMessage(),cnfEx);
			}
		}
		// Marking the node built makes later calls return the cached instance instead of setting
		// members again.
		clsInstance.isBuilt = true;
		return outObj;
	}
	/**
	 * SAX handler that builds the tree of class instances
	 */
	private class ObjsFromXMLLoader
		extends DefaultHandler
		implements
			LexicalHandler
		{		
		/**
		 * Holds the names of open mapped elements; elements inside raw XML capture are never
		 * pushed.
		 */
		Stack _tagStack = new Stack();
		/**
		 * Holds the open nodes. A ClassInstance is followed by the MemberInstance of each child
		 * element, and that may be followed by the member's StringBuffer, ArrayList or HashMap.
		 * endElement pops such a container together with the node beneath it.
		 */
		Stack _objStack = new Stack();
		/**
		 * Root node, created at the first element and read by parseXML after the parse.
		 */
		ClassInstance mainInstance = null;
		
		String _rawXMLStartTagName = null;
		/**
		 * Depth of nested elements sharing the raw member's tag name, so only its matching end tag
		 * ends capture; <d><d/></d> counts 1, 2, 1, 0.
		 */
		int _rawXMLStartTagCount = 0;	// para tags repetidos...
		/**
		 * True between startCDATA and endCDATA; text inside CDATA is appended without escaping.
		 */
		boolean _inCDATA = false;
		
		
	    /**
		 * Empty Constructor
		 */
		public ObjsFromXMLLoader() { }
		
		//-- LexicalHandler implementation --//
		@Override
		public void comment(char[] ch, int start, int length) throws SAXException { }

		/**
		 * DTD and entity boundaries, like comments, are ignored; only CDATA events affect the
		 * loader.
		 */
		@Override
		public void endDTD() throws SAXException { }

		@Override
		public void endEntity(String name) throws SAXException { }

		@Override
		public void startDTD(String name, String publicId, String systemId) throws SAXException {	}

		@Override
		public void startEntity(String name) throws SAXException { }
		
		//-- ContentHandler implementation --//
		/**
		 * Checks that the handler is not being reused
		 */
		@Override
		public void startDocument()
				throws SAXException {
			
			// endDocument nulls the stacks, so a loader that already parsed one document fails
			// here.
			if (_tagStack == null) {
				throw new SAXException("ATENCION!!! Esta clase no puede ser compartida ya que NO ES THREAD SAFE, crea una nueva instancia cada vez que quieras convertir a objetos. \r\nNOTA:El objeto de mapeo SI PUEDE SER COMPARTIDO");
			}
		}	
		/**
		 * Pushes the instance that corresponds to the opened tag
		 */
		@Override
		public void startElement(final String namespaceURI, final String lName, final String qName, final Attributes attrs)
				throws SAXException {
			String eName = lName;		//element local name
			// Without namespace awareness the local name is empty and the qualified name is used.
			if ("".equals(eName)) eName = qName;	// namespaceAware = false
			
			// Si se ha encontrado un tag interno con raw XML aplazarlo para cuando se cierre...
			if (_rawXMLStartTagCount > 0) {
				// A same-named nested element raises the depth so its end tag is not taken as the
				// end of the raw member.
				if (eName.equals(_rawXMLStartTagName)) {	// Hay un hijo con el mismo nombre
					_rawXMLStartTagCount++;
				}
				// During capture the top of the object stack is the raw member's buffer.
				StringBuffer rawXML = (StringBuffer)_objStack.peek();
				rawXML.append("<").append(eName);
				for (int i = 0; i < attrs.getLength(); i++) {
					// Attributes are rewritten with single quotes and escaped values, for example
					// x='1'.
					rawXML.append(" ").append(attrs.getQName(i)).append("='").append(StringUtils.escapeXML(attrs.getValue(i))).append("'");
				}
				rawXML.append(">");
				// Raw children touch neither stack, so endElement must skip its pops for them too.
				return;
			}
			
			this._tagStack.push(eName);
			
			// The first element must map to a root ClassMap; otherwise the parse fails.
			if (mainInstance == null) {
				ClassMap newObjClassMap = _map.getClassFromXMLTag(eName);
				if (newObjClassMap == null) {
					throw new SAXException("No se encuentra la definicion de la clase raiz que corresponde con el tag '" + eName + "' revisa el documento de mapeo");
				}
				mainInstance = new ClassInstance(eName,newObjClassMap);
				// Root attributes become member instances holding their String values.
				_setAttributes(mainInstance,attrs);
				_objStack.push(mainInstance);
				
				_printDebugInfo(eName,mainInstance,true);
				return;
			}
			
			// The node on top of the stack decides the role of the new element.
			Object parentObj = _objStack.peek();
			if (parentObj instanceof ClassInstance) {	// Nueva clase
				ClassInstance parentInstance = (ClassInstance)parentObj;
				// A child of a class element becomes a member registered under the element name.
				// It is pushed, and the branch below then treats it by the kind of value it holds.
				ClassInstance.MemberInstance parentMember = ((ClassInstance)parentInstance).addMember(eName,parentInstance.classMap.getMemberFromXMLElement(eName));
				_objStack.push(parentMember);
				parentObj = parentMember;				
			}
				if (parentObj instanceof ClassInstance.MemberInstance) {
					ClassInstance.MemberInstance parentMember = ((ClassInstance.MemberInstance)parentObj);
					// A text member pushes its buffer so characters append straight into it.
					if (parentMember.instance instanceof StringBuffer) {	// Estamos dentro de características... miembros del MemberInstance
						_objStack.push(parentMember.instance);
						// A member of this data type starts raw capture at depth 1 under this
						// element's name.
						if (parentMember.memberMap.dataType == 16) {	// XML en bruto
							_rawXMLStartTagCount = 1;
							_rawXMLStartTagName = eName;
						}
					} else if (parentMember.instance instanceof ClassInstance) {
						ClassInstance parentClass = (ClassInstance)parentMember.instance;
						// Attributes of this element go to the nested ClassInstance already held
						// by the member.
						_setAttributes(parentClass,attrs);
						_objStack.push(parentMember.instance);
					} else {
						// A collection member pushes its container so each child element is added
						// to it.
						if (parentMember.memberMap.isCollection()) {
							_objStack.push(parentMember.instance);
						}
					}
				} else if (parentObj instanceof HashMap
						|| parentObj instanceof ArrayList) {
					// Each collection item is either a class mapped by its tag or an unmapped
					// element whose text is collected.
					ClassMap newObjClassMap = _map.getClassFromXMLTag(eName);
					ClassInstance newInstance = null;
					if (newObjClassMap == null) {		// No hay un objeto definido en el mapping-> asrtbutos o memebers del objeto modelo
						newInstance = new ClassInstance(eName,null);
						_objStack.push(newInstance);
						// Both the node and its value holder are pushed; endElement pops the
						// holder and the node together.
						_objStack.push(newInstance.instance);
					} else { 	// es un objeto definido en el mapping
						newInstance = new ClassInstance(eName,newObjClassMap);
						_setAttributes(newInstance,attrs);
						_objStack.push(newInstance);
					}
				}
				_printDebugInfo(eName,_objStack.peek(),true);
		}		
		/**
		 * Add the characters to the current text buffer or member
		 */
		@Override
		public void characters(final char[] buf, final int offset, final int len) {			
			// Text goes to whatever node is open: a buffer directly, or a class member named by
			// the current tag.
			Object currObj = _objStack.peek();
			String tag =  (String)_tagStack.peek();	// Nombre del tag o atributo
			
			if (currObj instanceof StringBuffer) {
				// In raw capture the parser has already unescaped text, so it is escaped again;
				// inside CDATA it is copied as is between the written markers.
				if (_rawXMLStartTagCount > 0 && !_inCDATA) {
					((StringBuffer)currObj).append(StringUtils.escapeXML(new String(buf, offset, len)));
				} else {
					((StringBuffer)currObj).append(buf, offset, len);
				}
			} else if (currObj instanceof ClassInstance) {	//	(XXXX) representa un TAG o attributo no encontrado en el OMap
				ClassInstance instance = (ClassInstance)currObj;
				MemberMap memberMap = instance.classMap.getMemberFromXMLElement(tag);
				if (memberMap != null) {	// hay un miembro del OMap que mapea un valor de este tag o attributo XML
					ClassInstance.MemberInstance member = (ClassInstance.MemberInstance)instance.members.get(tag);
					// Unmappable text is only logged as a warning; the parse continues.
					if (member == null) {
						R01FLog.to("r01f.xoMap").warning("No se ha definido el miembro en el que se mapean los caracteres del tag '" + tag + "' en la clase '" + instance.classMap.name + "'");
					} else if (member.instance instanceof StringBuffer) {
						((StringBuffer)member.instance).append(buf, offset, len);
					} else {
						R01FLog.to("r01f.xoMap").warning("Los datos del texto del tag '" + tag
								                    + "' no se pueden mapear directamente a un miembro de la clase '" + instance.classMap.name + "'"
								                    + " que no sea de un tipo basico: (String, Date, Integer, etc)!!."
								                    + "\r\nRevisa el documento de mapeo");
					}
				}
			}
		}
		/**
		 * CDATA start
		 */
		@Override
		public void startCDATA() throws SAXException {
			_inCDATA = true;
			// CDATA markers are written only during raw capture; elsewhere only the flag changes.
			if (_rawXMLStartTagCount > 0) {
				StringBuffer rawXML = (StringBuffer)_objStack.peek();
				rawXML.append("<![CDATA[");
			}			
		}
		/**
		 * CDATA end
		 */
		@Override
		public void endCDATA() throws SAXException {
			_inCDATA = false;
			if (_rawXMLStartTagCount > 0) {
				StringBuffer rawXML = (StringBuffer)_objStack.peek();
				rawXML.append("]]>");
			}			
		}
		/**
		 * Prepare to move up one level in the tree
		 */
		@Override
		public void endElement(final String namespaceURI, final String sName, final String qName)
				throws SAXException {
			String eName = sName;
			if ("".equals(eName)) eName = qName;
			// Si se ha encontrado un tag interno... (con raw XML) cerrar y añada al StringBuffer del padre X toString
			if (_rawXMLStartTagCount > 0){
				if (_rawXMLStartTagName.equals(eName)) {
					_rawXMLStartTagCount--;
				}			
				if (_rawXMLStartTagCount > 0) {
					StringBuffer rawXML = (StringBuffer)_objStack.peek();
					rawXML.append("</").append(eName).append(">");
					return;
				}
				// Capture has ended here, so the method goes on to pop the raw member like any
				// other.
				_rawXMLStartTagCount = 0;
				_rawXMLStartTagName = null;
			}
			String currTag = (String)_tagStack.pop();
			Object currObj = _objStack.pop();
			// A container is popped with the node beneath it, so currObj becomes the owning member
			// or ClassInstance.
			if (currObj instanceof StringBuffer
			 || currObj instanceof HashMap
			 || currObj instanceof ArrayList) {
				currObj = _objStack.pop();				
				_printDebugInfo(eName,currObj,false);
			}
			Object parent = null;
			// Closing the root leaves the stack empty; parent is set to currObj so nothing gets
			// attached.
			if (_objStack.isEmpty()) {	// raiz
				parent = currObj;
			} else {
				parent = _objStack.peek();
			}
			// A closed list item stores its text buffer when it is raw or unmapped, otherwise the
			// node itself.
			if (parent instanceof ArrayList) {
				List theList = (List)parent;
				ClassInstance instance = (ClassInstance)currObj;
				if (instance.instance instanceof StringBuffer) {	// miembro de tipo raw...
					theList.add(instance.instance);
				} else {
					theList.add(currObj);
				}
			} else if (parent instanceof HashMap) {
				Map theMap = (Map)parent;
				ClassInstance instance = (ClassInstance)currObj;
				if (instance.instance instanceof StringBuffer) {	// miembro de tipo raw...
					// Text entries are keyed by element name and class entries by OID, which may
					// build the object early.
					theMap.put(eName,instance.instance);
				} else {
					theMap.put(_getOID((ClassInstance)currObj),currObj);
				}
			} else if (currObj instanceof ClassInstance && parent != currObj) {
				ClassInstance.MemberInstance member = (ClassInstance.MemberInstance)parent;
				member.instance = currObj;
				Object discartedObj = _objStack.pop();
				discartedObj = null;
			}
			_printDebugInfo(eName,currObj,false);
			currObj = null;
			//! Notar que aqui NO asignamos los miembros, estos se asignan cuando TODA la estructura ha sido cargada, así nos ahorramos
			//! hacer peticiones de datos a altos niveles de la jerarquía... Ya será bastante con los children de las collecciones...
		}
		/**
		 * Called after whole document is finished; releases the stacks so the handler can't be reused
		 */
		@Override
		public void endDocument() {			
			// Nulling the stacks is what startDocument checks to reject reuse.
			_tagStack = null;
			_objStack = null;
		}
		//--- Auxiliares
		private final void _setAttributes(ClassInstance clsInst,final Attributes attrs) throws SAXException {
			// Each attribute becomes a member found by its qualified name and holds the
			// attribute's String value.
			for (int i = 0; i < attrs.getLength(); i++) {
				ClassInstance.MemberInstance attrMemberInstance = clsInst.addMember(attrs.getQName(i),clsInst.classMap.getMemberFromXMLAttribute(attrs.getQName(i)));
				attrMemberInstance.instance = attrs.getValue(i);
			}
		}
		private final Object _getOID(final ClassInstance clsInst) throws SAXException {
			// Si hay un metodo de acceso al oid se construye el objeto y se invoca; si no, se busca el miembro oid
			if (clsInst.classMap.getOidAccessorMethodName() != null) {
				try {
					if (!clsInst.isBuilt) {
						clsInst.instance = _buildObject(clsInst);
					}					
					return ReflectionUtils.invokeMethod(clsInst.instance,clsInst.classMap.getOidAccessorMethodName(),new Class[0],new Object[0]);
				} catch(ReflectionException ex) {
                    throw new SAXException(ex);
				} catch (Throwable ex) {
					// Other failures are printed and the code falls through to the member lookup.
					ex.printStackTrace(System.out);
				}
			} 
			if (clsInst != null && clsInst.members != null) {
				Iterator it = clsInst.members.values().iterator();
				while(it.hasNext()) {
					ClassInstance.MemberInstance currMember = (ClassInstance.MemberInstance)it.next();
					if (currMember.memberMap.isOID) {
						// Returns whatever the loader stored, such as an attribute String or a
						// text StringBuffer.
						return currMember.instance;
					}
				}
			}
			// With no accessor result and no OID member the key is null.
			return null;			
		}
		// Depuración
		private int _tabs = 0;
		private final void _printDebugInfo(String tagName, Object theObj, boolean open) {
			// Output happens only when the logger has a level of FINEST or lower; a null level
			// skips it.
			if (R01FLog.to("r01f.xoMap").getLevel() == null) return;
			if (R01FLog.to("r01f.xoMap").getLevel().intValue() > Level.FINEST.intValue()) return;
			// _tabs tracks nesting depth; it drops before a closing line and rises after an
			// opening one.
			if (!open) _tabs--;
			StringBuffer sb = new StringBuffer(200);
			for (int i = 0; i < _tabs; i++) sb.append("\t");
			sb.append("<");
			if (!open) sb.append("/");
			sb.append(tagName).append("> ");
			if (open) sb.append(" ");
			sb.append(theObj.getClass().getName()).append("\r\n");			
			if (open) _tabs++;
			R01FLog.to("r01f.xoMap").fine(sb.toString());			
		}	
	}
	

/* -- Para el Class.forName -- */
static Class stringClass;
/**
 * Class objects for String and String[] are loaded on first use and kept in static fields.
 */
static Class stringArrayClass;
// Loads a class, turning ClassNotFoundException into NoClassDefFoundError
static Class classForName(final String className) {
	 // A ClassNotFoundException is turned into a NoClassDefFoundError, and rethrow throws any
	 // Throwable unchecked, so callers need no throws clause.
	 try {
        try {
            return Class.forName(className);
        }catch (ClassNotFoundException cnfe){
        	throw new NoClassDefFoundError().initCause(cnfe);
        }
	} catch (Throwable t) {
		throw rethrow(t);
	}
}
@SuppressWarnings("unchecked")
private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
 // The cast to T is erased, so checked exceptions pass through without being declared.
 throw (T)thrown;
 }
}

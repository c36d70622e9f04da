package com.solmevo.r01f.xml.marshalling;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Esta clase encapsula una definición de mapeo XML <> OBJETOS.
 * 
 * 
 * Ejemplo de definición: <classes encoding="ISO-8859-1"> <class
 * name="UserSearchCriteria" package="com.solmevo.r01f.usergroups.UserCriteria">
 * <member name="String_userName" dataType="String"/> <member
 * name="String_orgCdes" dataType="Collection" collection="Vector"
 * ofElements="orgCde"/> <member name="Boolean_activeUsers" dataType="boolean"
 * /> <member name="Boolean_blockedUsers" dataType="boolean"/> </class>
 * <class name="OrganizationCriteria"
 * package="com.solmevo.r01f.userGroup.Criteria"> <member name="String_orgName"
 * dataType="String"/> </class> </classes> El objeto XOMap se rellena
 * a traves de un stream con la definición XML, se hace con la función
 * loadFromXML(InputStream is). Si se quiere generar una cadena de texto con
 * información sobre los mapeos del objeto, se llama a la función toString().
 * El mapa se compone de un HashMap
 * _objClasses con los objetos ClassMap que representa cada una de las clases
 * mapeadas, HashMap formado por parejas; nombre clase/ClassMap y HashMap
 * _xmlClasses con los objetos ClassMap que representa cada una de las clases
 * mapeadas, HashMap formado por parejas; tag/ClassMap que hará referencia al
 * mismo objeto ClassMap que el HashMap _objClasses, de esa forma, puedo
 * obtener, dado un objeto un tag, y dado un tag el objeto. Para añadir o
 * modificar una clase se usa el método setClassMap(ClassMap theClassMap).
 * En cuanto a las funciones get, para obtener las clases, podemos
 * obtener una ClassMap mediante dos consultas distintas, dado el tag donde se
 * define esa clase mediante getClassFromXMLTag(String tagName) o dado el nombre
 * de la clase (tal cual está en los mapeos) mediante
 * getClassFromClassName(String className). Todas las clases se obtienen
 * mediante getClasses().
 */
public class XOMap implements Serializable {
/*			MEMBERS																													*/
    private static final long serialVersionUID = 417007530672726223L;
    /**
     * Taken from the encoding attribute of the root classes element; null when that attribute is
     * absent.
     */
    private String _encoding; // Codificación

    // Map<String,ClassMap>
    private Map _objClasses; // Las clases que forman el mapa por nombre de clase
    /**
     * Holds the same ClassMap instances as _objClasses, keyed by the fromElement tag instead of
     * the class name, so a tag and a class name both reach one shared object. Both maps are null
     * until a document is loaded or setClassMap is first called.
     */
    private Map _xmlClasses; // Las clases que forman el mapa por nombre de tag En este MAP
    // este ClassMap será el mismo que el MAP _objClasses

    /*			CONSTANTES																											*/
    public static final int DATATYPE_null = 0;
    public static final int DATATYPE_String = 1;
    public static final int DATATYPE_Integer = 2;
    public static final int DATATYPE_int = 3;
    public static final int DATATYPE_Long = 4;
    public static final int DATATYPE_long = 5;
    public static final int DATATYPE_Double = 6;
    public static final int DATATYPE_double = 7;
    public static final int DATATYPE_Float = 8;
    public static final int DATATYPE_float = 9;
    public static final int DATATYPE_Boolean = 10;
    public static final int DATATYPE_boolean = 11;
    public static final int DATATYPE_Date = 12;
    public static final int DATATYPE_SQLDate = 13;
    public static final int DATATYPE_Object = 14;
    public static final int DATATYPE_Collection = 15;
    public static final int DATATYPE_XML = 16;
    /**
     * Indexed by the DATATYPE_ codes. The loader stores the array position of the matching name as
     * the type code, so the order here must stay in step with the constants above.
     */
    public static final String[] DATATYPES_DESCS = {"null","String","Integer","int","Long","long","Double","double","Float","float","Boolean","boolean","Date","SQLDate","Object","Collection","XML"};

    /**
     * Has no entry in COLLECTION_DESCS.
     */
    public static final int COLLECTION_NO_COLLECTION = -1;
    public static final int COLLECTION_ARRAY = 0;
    public static final int COLLECTION_HASHTABLE = 1;
    public static final int COLLECTION_HASHMAP = 2;
    public static final int COLLECTION_XMLMAP = 3;
    public static final int COLLECTION_STATEMAP = 4;
    public static final int COLLECTION_MAP = 5;
    public static final int COLLECTION_VECTOR = 6;
    public static final int COLLECTION_ARRAYLIST = 7;
    public static final int COLLECTION_LIST = 8;
    /**
     * Indexed by the COLLECTION_ codes 0 to 8. The loader assigns the position of the matching
     * name, so reordering changes the codes.
     */
    public static final String[] COLLECTION_DESCS = {"Array","Hashtable","HashMap","XMLMap","StateMap","Map","Vector","ArrayList","List"};

    public static final int RELATION_COMPOSITION = 0;
    public static final int RELATION_AGGREGATION = 1;
    public static final int RELATION_NO_RELATION = -1;
    /**
     * Indexed by RELATION_COMPOSITION and RELATION_AGGREGATION; RELATION_NO_RELATION has no entry.
     */
    public static final String[] RELATION_DESCS = {"composition","aggregation"};

/*			CONSTRUCTORES																												*/

    /**
     * Constructor por defecto
     */
    public XOMap() {
        /* vacio */
    } // XOMap


    /**
     * Constructor a partir de un IS al fichero XML con la definición del mapeo
     * @param is
     * @throws SAXException
     */
    public XOMap(InputStream is) throws SAXException {
        this();
        loadFromXML(is);
    } // XOMap

    /**
     * Constructor a partir de una cadena con el texto XML con la definición del
     * mapeo
     * @param inXMLStr
     * @throws SAXException
     */
    public XOMap(String inXMLStr) throws SAXException {
        this();
        // String.getBytes() encodes with the platform default charset, while the parser decodes by
        // the document's own declaration (UTF-8 when none). Non-ASCII text therefore survives only
        // when the two agree.
        loadFromXML(new ByteArrayInputStream(inXMLStr.getBytes()));
    } // XOMap

    /**
     * @return la codificación declarada en el documento de mapeo
     */
    public String getEncoding() {
        return this._encoding;
    } // getEncoding

    /**
     * @param theEncoding codificación a establecer
     */
    public void setEncoding(String theEncoding) {
        this._encoding = theEncoding;
    } // setEncoding

/*			GET'ers y SET'ers																										*/
    /**
     * Carga la información de mapeo leyéndola de un XML
     * @param is stream al XML con la información de mapeo
     * @throws SAXException si se produce algún error de lectura o en el documento de mapeo
     */
    public void loadFromXML(InputStream is) throws SAXException {
        try {
            //Parser
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // No se resuelven entidades externas
            factory.setFeature("http://xml.org/sax/features/external-general-entities",false);
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities",false);
            SAXParser saxParser = factory.newSAXParser();

            //Handler!!
            XOMapLoader loader = new XOMapLoader();

            //Y al curro!!!
            saxParser.parse(is,loader);

            //Pillo la información leida por el Handler de lectura
            this._encoding = loader.encoding;
            // The fields are replaced only after a successful parse; on any exception the map
            // keeps whatever it held before.
            this._objClasses = loader.loadedObjClasses;
            this._xmlClasses = loader.loadedXMLClasses;

        } catch (ParserConfigurationException pcEx) {
            // Configuration and I/O failures are rethrown as SAXException with the original as
            // cause, so callers handle a single exception type.
            throw new SAXException("Error en la configuraci\ufffdn del parser: " + pcEx.toString(),pcEx);
        } catch (IOException ioEx) {
            throw new SAXException("Error de IO " + ioEx.toString(),ioEx);
        }

    } // loadFromXML

    /**
     * Devuelve todos los mapeos de clases
     * @return
     */
    public Collection getClasses() {
        // Null, not an empty collection, before anything is loaded or set. Otherwise this is the
        // live values view of the map.
        if (this._objClasses == null) return null;
        return this._objClasses.values();
    } // getClasses

    /**
     * Devuelve una clase a partir de su nombre XML
     * @param tagName
     * @return
     */
    public ClassMap getClassFromXMLTag(String tagName) {
        // Null both when nothing is loaded and when the tag is unknown.
        if (this._xmlClasses == null) return null;
        return (ClassMap) this._xmlClasses.get(tagName);
    } // getClassFromXMLTag

    /**
     * Devuelve una clase a partir de su nombre de clase
     * @param className
     * @return
     */
    public ClassMap getClassFromClassName(String className) {
        if (this._objClasses == null) return null;
        return (ClassMap) this._objClasses.get(className);
    } // getClassFromClassName

    /**
     * Setea una clase en el mapa. Si ya está mapeada esa clase se reemplaza la
     * que había. Reseñar que si se mete una clase B que contiene mapeos a una
     * clase A, previamente definida y que se machaca, B seguirá teniendo mapeos
     * con A (si quieres actualizarlos, guarda la referencia, antes del test, del
     * miembro que se mapea con A y acutalizará el objeto [porque se devuelve la
     * referencia al objeto presente en el MAP y si este se machaca, B seguirá
     * referenciando al objeto].
     * @param newClassMap nuevo classMap que se incluirá
     */
    public void setClassMap(ClassMap newClassMap) {
        // Añado al Map
        if ((newClassMap != null) &&
            (newClassMap.name != null) &&
            (newClassMap._tagName != null)) {
            // Si aún no se ha creado el map lo creo
            if (this._objClasses == null) this._objClasses = new HashMap();
            if (this._xmlClasses == null) this._xmlClasses = new HashMap();
            // An existing class of the same name is replaced. If its tag changed, though, the old
            // tag in _xmlClasses still points to the replaced ClassMap. Calls with a null map,
            // name or tag are ignored without error.
            this._objClasses.put(newClassMap.name,newClassMap);
            this._xmlClasses.put(newClassMap._tagName,newClassMap);
        }
    } // setClassMap

    /*---------------------------------------------------------------------------------------*/
    /*---------------------------------------------------------------------------------------*/
    /*---------------------------------------------------------------------------------------*/
    /*							Handler de lectura del documento de mapeo							*/
    /**
     * Handler de lectura del documento XML de mepeo de clases <> XML
     */
    class XOMapLoader extends DefaultHandler {

/*			MEMBERS																											*/
        // TAGS XML
        private static final String CLASSES = "classes";
        /**
         * Element names are compared ignoring case, but these attribute names are looked up
         * exactly as written.
         */
        private static final String ENCODING = "encoding";
        private static final String CLASS = "class";
        private static final String PACKAGE = "package";
        private static final String USEACCESSORS = "useAccessors";
        private static final String OIDACCESSORMETHOD = "oidAccessorMethod";
        private static final String LOADER = "customMarshaller";
        private static final String NAME = "name";
        private static final String MEMBER = "member";
        private static final String DATATYPE = "dataType";
        private static final String COLLECTION = "collection";
        private static final String RELATION = "relation";
        private static final String CREATEMETHOD = "createMethod";
        private static final String ISOID = "isOID";
        private static final String FROMATTRIBUTE = "fromAttribute";
        private static final String FROMELEMENT = "fromElement";
        private static final String OFELEMENTS = "ofElements";
        private static final String ISCDATA = "isCDATA";
        private static final String ISTRANSIENT = "isTransient";

        // Encoding
        public String encoding;

        // El HashMap con definicion de clases
        public Map loadedObjClasses;
        public Map loadedXMLClasses;

        // Variables auxiliares
        private Stack _tagStack = null; 			// Stack con los tags

        /**
         * Holds the ClassMap of the class element currently open; each member is attached to the
         * top entry.
         */
        private Stack _objsStack = null;			// Stack con los ClassMap

/*			METODOS																											*/
        /**
         * Método lanzado antes de empezar el documento
         */
        public void startDocument() {
            // Both stacks must exist before the first startElement, which pushes onto them.
            this._tagStack = new Stack(); 		// Pila de tags
            this._objsStack = new Stack(); 		// Pila de Clases
        } // startDocument

        /**
         * Método lanzado al encontrar un tag de apertura
         * @param namespaceURI
         * @param lName
         * @param qName
         * @param attrs
         * @throws SAXException
         */
        public void startElement(String namespaceURI, String lName, // local name
                                 String qName, // qualified name
                                 Attributes attrs) throws SAXException {

            // Usando el local name, si no, el cualified
            String eName = lName; // element name
            // The factory is not namespace-aware, so the parser may leave the local name empty;
            // the qualified name is used in that case.
            if ("".equals(eName)) eName = qName; // namespaceAware = false

            // Apilo el tag
            this._tagStack.push(eName);

            // Definición de Clases (elemento raíz)
            if (eName.equalsIgnoreCase(XOMapLoader.CLASSES)) {
                // The maps exist only once a classes element is opened, and every class is put
                // into them when it closes.
                this.loadedObjClasses = new HashMap();
                this.loadedXMLClasses = new HashMap();

                // Encoding (atributo del elemento "classes")
                if ((attrs != null) && (attrs.getValue(XOMapLoader.ENCODING) != null)) {
                    // The encoding is only recorded here; it does not affect how this document is
                    // parsed.
                    this.encoding = attrs.getValue(XOMapLoader.ENCODING);
                }
            }
            // Definicion de clase (elemento "class")
            else if (eName.equalsIgnoreCase(XOMapLoader.CLASS)) {
                String _collection = null;
                ClassMap newClass = new ClassMap();

                if (attrs != null) {
                    if (attrs.getValue(XOMapLoader.NAME) != null) newClass.name = attrs.getValue(XOMapLoader.NAME);
                    if (attrs.getValue(XOMapLoader.PACKAGE) != null) newClass.packageName = attrs.getValue(XOMapLoader.PACKAGE);
                    // Without fromElement the class is registered under a null tag, so a second
                    // class without it is rejected as a duplicate tag.
                    if (attrs.getValue(XOMapLoader.FROMELEMENT) != null) newClass._tagName = attrs.getValue(XOMapLoader.FROMELEMENT);
                    // Any value other than true, in any letter case, gives false. isTransient and
                    // isOID below need exactly lowercase true.
                    if (attrs.getValue(XOMapLoader.USEACCESSORS) != null) newClass.useAccessors = attrs.getValue(XOMapLoader.USEACCESSORS).equalsIgnoreCase("true");
                    if (attrs.getValue(XOMapLoader.OIDACCESSORMETHOD) != null) newClass.oidAccessorMethod = attrs.getValue(XOMapLoader.OIDACCESSORMETHOD);
                }

                // Apilo el objeto
                this._objsStack.push(newClass);
            } else if (eName.equalsIgnoreCase(XOMapLoader.MEMBER)) {
                // Variables para las condiciones
                String _name;
                String _dataType;
                String _collection;
                String _relation;
                String _association;
                String _getMethod;
                String _setMethod;
                String _createMethod;
                String _isOID;
                String _isTransient;
                String _compare;
                boolean _isXMLAttribute; // Se mapea como atributo, o
                // como elemento?
                String _isCDATA;
                String _xmlSourceTag; // Nombre del atributo o elemento XML del que se lee el miembro
                _name = _dataType = _collection = _relation = _association = _getMethod = _setMethod = _createMethod = _isOID = _isTransient = _compare = null;
                _isXMLAttribute = false;
                _isCDATA = _xmlSourceTag = null;

                // The member is attached to the class on top of the object stack, so member
                // elements must sit inside a class element. Outside one, Stack.peek throws
                // EmptyStackException.
                MemberMap newMember = new MemberMap();
                // Leo los atributos del tag member
                if (attrs != null) {
                    if ((_name = attrs.getValue(XOMapLoader.NAME)) != null) {
                        newMember.name = _name;
                    }
                    if ((_dataType = attrs.getValue(XOMapLoader.DATATYPE)) != null) {
                        _dataType = _dataType.trim();

                        boolean dataTypeFound = false;
                        // The type name is matched first against the basic types, then against
                        // collection names. Anything else is taken as the name of a mapped class,
                        // resolved in endDocument.
                        for (int i = 0; i < XOMap.DATATYPES_DESCS.length; i++) {
                            if (XOMap.DATATYPES_DESCS[i].equals(_dataType)) {
                                newMember.dataType = i;
                                newMember.dataTypeName = XOMap.DATATYPES_DESCS[i];
                                dataTypeFound = true;
                                break;
                            } else if (!dataTypeFound) {
                                // This check runs on the first name that does not match, so a type
                                // starting with Date or SQLDate must carry a format.
                                // Date(dd/MM/yyyy) is accepted, plain Date is rejected, and the
                                // full text is kept as the type name.
                                if (_dataType.startsWith(XOMap.DATATYPES_DESCS[XOMap.DATATYPE_Date])) {
                                    newMember.dataType = DATATYPE_Date;
                                    if (_checkDateFormat(_dataType))
                                        newMember.dataTypeName = _dataType;
                                    else
                                        throw new SAXException("Los tipos Date se definen como Date(format), donde format es el formato de la fecha, por ejemplo: dd/MM/yyyy [HH:mm:ss:SSS] o ddMMyy");
                                    dataTypeFound = true;
                                    break;
                                } else if (_dataType.startsWith(XOMap.DATATYPES_DESCS[XOMap.DATATYPE_SQLDate])) {
                                    newMember.dataType = DATATYPE_SQLDate;
                                    if (_checkDateFormat(_dataType))
                                        newMember.dataTypeName = _dataType;
                                    else
                                        throw new SAXException("Los tipos SQLDate se definen como SQLDate(format), donde format es el formato de la fecha, por ejemplo: dd/MM/yyyy [HH:mm:ss:SSS] o ddMMyy");
                                    dataTypeFound = true;
                                    break;
                                }
                            }
                        }
                        if (!dataTypeFound) {
                            // Veo si es una colección
                            for (int i = 0; i < XOMap.COLLECTION_DESCS.length; i++) {
                                if (XOMap.COLLECTION_DESCS[i].equals(_dataType)) {
                                    // A collection name used directly as dataType, e.g.
                                    // dataType="Vector", sets both the Collection type and the
                                    // collection kind. A collection attribute read later can still
                                    // change the kind.
                                    newMember.dataType = XOMap.DATATYPE_Collection;
                                    newMember.collection = i;
                                    newMember.collectionName = XOMap.COLLECTION_DESCS[i];

                                    _dataType = XOMap.DATATYPES_DESCS[XOMap.DATATYPE_Collection];
                                    dataTypeFound = true;
                                    break;
                                }
                            }
                        }
                        // Parece ser que el tipo contiene un objeto (basado en el maps)
                        if (!dataTypeFound) {
                            // Kept as text here; endDocument looks it up as a class name and fails
                            // if no class of that name exists.
                            newMember.dataType = DATATYPE_Object;
                            newMember.dataTypeName = _dataType;
                        }
                    }
                    if ((_collection = attrs.getValue(XOMapLoader.COLLECTION)) != null) {
                        for (int i = 0; i < XOMap.COLLECTION_DESCS.length; i++) {
                            if (XOMap.COLLECTION_DESCS[i].equals(_collection)) {
                                newMember.collection = i;
                                newMember.collectionName = XOMap.COLLECTION_DESCS[i];
                                break;
                            }
                        }
                        // An unmatched name is detected by collection still holding
                        // COLLECTION_NO_COLLECTION after the loop.
                        if (newMember.collection == XOMap.COLLECTION_NO_COLLECTION) {
                            throw new SAXException("Error en el documento de mapeo: El tipo de colecci\ufffdn '" + _collection + "' no esta soportado");
                        }
                    }
                    if ((_relation = attrs.getValue(XOMapLoader.RELATION)) != null) {
                        for (int i = 0; i < XOMap.RELATION_DESCS.length; i++) {
                            if (XOMap.RELATION_DESCS[i].equals(_relation)) {
                                newMember.relation = i;
                                newMember.relationName = XOMap.RELATION_DESCS[i];
                                break;
                            }
                        }
                        // Only composition and aggregation, spelled exactly, are accepted.
                        if (newMember.relation == XOMap.RELATION_NO_RELATION) {
                            throw new SAXException("Error en el documento de mapeo: El tipo de relacion '" + _relation + "' no esta soportado");
                        }
                    }
                    if ((_createMethod = attrs.getValue(XOMapLoader.CREATEMETHOD)) != null) {
                        newMember.createMethod = _createMethod;
                    }

                    // Only the exact string true sets the flag; any other value, or none, leaves
                    // it false.
                    if ((_isTransient = attrs.getValue(XOMapLoader.ISTRANSIENT)) != null) {
                        if (_isTransient.equals("true"))
                            newMember.isTransient = true;
                        else
                            newMember.isTransient = false;
                    } else
                        newMember.isTransient = false; // Por defecto es falso
                    if ((_isOID = attrs.getValue(XOMapLoader.ISOID)) != null) {
                        if (_isOID.equals("true"))
                            newMember.isOID = true;
                        else
                            newMember.isOID = false;
                    } else
                        newMember.isOID = false; // Por defecto es falso
                    // XML
                    if ((_xmlSourceTag = attrs.getValue(XOMapLoader.FROMATTRIBUTE)) != null) {
                        // fromAttribute wins when both fromAttribute and fromElement are given.
                        // With neither, the source tag stays null and the member goes into the
                        // element map under a null key, so a class may hold only one such member.
                        _isXMLAttribute = true;
                    } else if ((_xmlSourceTag = attrs.getValue(XOMapLoader.FROMELEMENT)) != null) {
                        _isXMLAttribute = false;
                    }
                    // Soporte para textos CDATA
                    if (!_isXMLAttribute) {
                        // Si es un atributo ni miro
                        if ((_isCDATA = attrs.getValue(XOMapLoader.ISCDATA)) != null) {
                            // isCDATA is read only for element members. Values other than true or
                            // false leave the flag as it was.
                            if (_isCDATA.equals("true"))
                                newMember.isCDATA = true;
                            else if (_isCDATA.equals("false"))
                                newMember.isCDATA = false;
                        }
                    }

                    // Nombre del tag de los elementos de las colecciones tipo lista
                    if (newMember.collection == XOMap.COLLECTION_ARRAY || // Array
                        newMember.collection == XOMap.COLLECTION_ARRAYLIST || // ArrayList
                        newMember.collection == XOMap.COLLECTION_VECTOR || // Vector
                        newMember.collection == XOMap.COLLECTION_LIST) {
                        // Tipo List, con propiedad ofelements para List, Vector, ArrayList o array
                        newMember.tagNameOfCollectionElement = attrs.getValue(XOMapLoader.OFELEMENTS);
                    }

                    // Checked after all attributes are read, so it catches a collection set either
                    // through dataType or through the collection attribute.
                    if (_isXMLAttribute && (newMember.collection != XOMap.COLLECTION_NO_COLLECTION))
                        throw new SAXException("Si un miembro se mapea como atributo NO puede ser una coleccion");
                } // if
                // Añado el nuevo member a la clase de la pila
                ClassMap currClass = (ClassMap) this._objsStack.peek(); // Clase a la que
                // referenciará este
                // miembro
                newMember.declaringClassMap = currClass; // Declaro la clase a la
                // cual pertenece este
                // miembro

                // Se inicializan los Maps con miembros de la clase, así,
                // siempre me estarán apuntando al mismo map
                if (currClass.members == null) {
                    // All three maps are created together on the first member. A class without
                    // members therefore keeps members null, which endDocument skips.
                    currClass.members = new HashMap();
                    currClass._xmlAttrMembers = new HashMap();
                    currClass._xmlElemMembers = new HashMap();
                }

                // Lo añado al map de miembros
                currClass.members.put(newMember.name,newMember);

                // Lo añado a la colección de miembros mapeados con atributos, o a la
                // colección de miembros mapeados con elementos
                if (_isXMLAttribute) {
                    // A repeated member name simply overwrites the earlier one in members. Only a
                    // repeated XML attribute or element name within one class is rejected.
                    if (currClass._xmlAttrMembers.put(_xmlSourceTag,newMember) != null) {
                        // He encontrado un miembro mapeado con atributo ya mapeado
                        throw new SAXException("El miembro tipo atributo " + _xmlSourceTag + " esta duplicado en la clase " + currClass.name);
                    }
                } else {
                    if (currClass._xmlElemMembers.put(_xmlSourceTag,newMember) != null) {
                        // He encontrado un miembro mapeado con elemento ya mapeado
                        throw new SAXException("El miembro tipo elemento " + _xmlSourceTag + " esta duplicado en la clase " + currClass.name);
                    }
                }
            } else {
                // Any element other than classes, class or member, at any depth, aborts the load.
                throw (new SAXException("Error en la configuracion del documento de mapeo: " + "Hay un elemento que no es 'CLASS' o 'MEMBER'"));
            }
        } // startElement

        /**
         * Método lanzado con el texto contenido entre un tag de apertura y uno de
         * cierre
         * @param buf
         * @param offset
         * @param len
         */
        public void characters(char[] buf,int offset,int len) {
            /* nada atm */
        }// characters

        /**
         * Método lanzado al encontrar un tag de cierre
         * @throws SAXException
         */
        public void endElement(String namespaceURI,String sName,String qName) throws SAXException {
            // Nombre del tag sin namespace
            String eName = sName; // element name
            if ("".equals(eName)) eName = qName; // namespaceAware = false

            // Des apilo el tag actual
            this._tagStack.pop();

            // A class is registered only when its element closes, after all its members have been
            // added.
            if (eName.equalsIgnoreCase(CLASS)) {
                ClassMap currClass = (ClassMap) this._objsStack.pop();
                // Class names and tags must both be unique across the document; a clash aborts the
                // load.
                if (this.loadedObjClasses.put(currClass.name,currClass) != null) {
                    throw new SAXException("La clase " + currClass.name + " est\ufffd duplicada en el documento de mapeo, revisalo");
                }
                if (this.loadedXMLClasses.put(currClass._tagName,currClass) != null) {
                    throw new SAXException("El tag en el cual se define la clase " + currClass.name + "(" + currClass._tagName + "), tambi\ufffdn define otra clase, revisa el documento de mapeo");
                }
            }

        } // endElement

        /**
         * Método lanzado al terminar de leer el documento
         * @throws SAXException
         */
        public void endDocument() throws SAXException {
            // Libero la pila de tags
            this._tagStack = null;

            // Recorro todos los mapeos para comprobar que las clases de los miembros de
            // tipo objeto están definidas y enlazarlas con su ClassMap
            Iterator cit = this.loadedObjClasses.values().iterator();
            // Runs only after every class has been registered, so a member may refer to a class
            // defined later in the document. The lookup uses the class name, not the tag.
            while (cit.hasNext()) {
                ClassMap currClass = (ClassMap) cit.next();
                if (currClass.members == null) continue;
                Iterator mit = currClass.members.values().iterator();
                while (mit.hasNext()) {
                    MemberMap currMember = (MemberMap) mit.next();
                    // Tipo de dato propio???
                    if (currMember.dataType == XOMap.DATATYPE_Object) {
                        // objetos propios: se les mete una referencia al objeto mapeado
                        currMember.classMap = (ClassMap) this.loadedObjClasses.get(currMember.dataTypeName);
                        if (currMember.classMap == null) {
                            throw new SAXException("No se ha definido la clase " + currMember.dataTypeName + " en el documento de mapeo. El miembro " + currMember.name + " de la clase " + currClass.name + " es de este tipo. Revisa el documento de mapeo");
                        }

                    }
                }
            }
        } // endDocument

        /**
         * Método que devuelve false si se espera el formato de fecha, pero no es el
         * adecuado
         * @param dateDef
         * @return
         */
        private boolean _checkDateFormat(String dateDef) {
            // True when the text has a '(' and its first ')' is the last character.
            // Date(dd/MM/yyyy) passes, while Date and Date(x)y fail. The format inside is not
            // checked, so Date() also passes.
            int p1 = dateDef.indexOf("(");
            int p2 = dateDef.indexOf(")");
            if ((p1 >= 0) && (p2 >= 0) && (p1 <= p2) && ((p2) == dateDef.length() - 1)) return true;
            return false;
        } // _checkDateFormat
    } // XOMapLoader

    /*---------------------------------------------------------------------------------------*/
    /*---------------------------------------------------------------------------------------*/
    /*---------------------------------------------------------------------------------------*/

    /**
     * Devuelve una cadena de texto en formato XML con toda la información definida
     * en el objeto de mapeo
     */
    public String toString() {
        // Lists the classes in HashMap order, one toXML block per CRLF-terminated line. Empty when
        // nothing is loaded.
        if (this._objClasses != null) {
            StringBuffer sb = new StringBuffer();
            Iterator it = this._objClasses.values().iterator();
            while (it.hasNext())
                sb.append(((ClassMap) it.next()).toXML()).append("\r\n");
            return sb.toString();
        } else return "";
    } // toString
} // XOMap

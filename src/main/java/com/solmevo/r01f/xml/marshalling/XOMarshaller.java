package com.solmevo.r01f.xml.marshalling;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;

import org.xml.sax.SAXException;

/**
* xml (String, File o InputStream) <-> objetos
*
*/
public class XOMarshaller implements Serializable {

    private static final long serialVersionUID = -683404380473220906L;
    /**
     * Null when built with the empty constructor; it is handed on as is to the builders.
     */
    XOMap _map;

    /**
     * Constructor vacío, procurar no usar
     */
    public XOMarshaller() {
        /* vacio */
    } // XOMarshaller

    /**
     * Constructor con un objeto con definición de mapeo
     * @param newMap definición de mapeo
     */
    public XOMarshaller(XOMap newMap) {
        this();
        this._map = newMap;
    } // XOMarshaller

    /**
     * Constructor a partir de un String que contiene la definición de mapeo XML <>
     * objetos
     * @param xmlMap
     * @throws XOMarshallerException
     */
    public XOMarshaller(String xmlMap) throws XOMarshallerException {
        this();
        if (xmlMap == null)
            throw new IllegalArgumentException("El xml con el mapeo xml <> objetos es nulo");
        try {
            this._map = new XOMap(xmlMap);
        } catch (SAXException saxEx) {
            // Only the message text of the parse error is kept; the SAX exception is not attached
            // as cause.
            throw new XOMarshallerException(saxEx.toString());
        }
    } // XOMarshaller

    /**
     * Constructor a partir de un File que contiene la definición de mapeo de XML
     * <> OBJECTS
     * @param mapFile
     * @throws XOMarshallerException
     */
    public XOMarshaller(File mapFile) throws XOMarshallerException {
        if (mapFile == null)
            throw new IllegalArgumentException("El fichero xml con el mapeo xml <> objetos es nulo");
        try {
            // Opened first only so that a missing file is reported with its own message before any
            // parsing starts.
            new FileInputStream(mapFile); // <-- ver si el fichero existe
            this._map = new XOMap(new FileInputStream(mapFile));
        } catch (FileNotFoundException fnfEx) {
            throw new XOMarshallerException("El fichero xml con el mapeo xml <> objetos no existe");
        } catch (SAXException saxEx) {
            throw new XOMarshallerException(saxEx.toString());
        }
    } // XOMarshaller

    /**
     * Constructor a partir de un IS que guarda la definición xml de la definición
     * de mapeo de XML <> OBJECTS
     * @param mapIs
     * @throws XOMarshallerException
     */
    public XOMarshaller(InputStream mapIs) throws XOMarshallerException {
        if (mapIs == null)
            throw new IllegalArgumentException("El IS a la definici\ufffdn de la transformaci\ufffdn xml <> objetos es nulo");
        try {
            this._map = new XOMap(mapIs);
        } catch (SAXException saxEx) {
            throw new XOMarshallerException(saxEx.toString());
        }
    } // XOMarshaller

    /**
     * Obtiene un objeto a partir de una cadena xml
     *
     * @param xml
     * @return
     * @throws XOMarshallerException
     */
    public Object unmarshall(String xml) throws XOMarshallerException {
        return getObject(xml);
    }

    /**
     * Obtiene un xml interno -sin headers- a partir de un objeto interno
     *
     * @param obj
     * @return
     * @throws XOMarshallerException
     */
    public String marshall(Object obj) throws XOMarshallerException {
        return getXML(obj);
    }

    /**
     * Obtiene un xml interno -sin headers- a partir de un objeto interno
     * @param obj
     * @return xml asociado al objeto
     * @throws XOMarshallerException
     */
    public String getXML(Object obj) throws XOMarshallerException {
        XMLFromObjsBuilder xmlBuilder = new XMLFromObjsBuilder(this._map);
        if (xmlBuilder != null)
            return xmlBuilder.toXML(obj);
        else
            return "<?xml version='1.0' encoding='ISO-8859-1'?><error/>";
    } // getXML

    /**
     * Obtiene un objeto a partir de un XML que se le pasa como String. Si el XML
     * no trae la directiva de inicio xml, se le añade antes de parsearlo
     * @param xml El XML a parsear
     * @return El objeto con la info
     * @throws XOMarshallerException Error al "parsear"
     */
    public Object getObject(String xml) throws XOMarshallerException {
        // A null string gives null rather than an error; the File overload behaves the same way.
        if (xml == null)
            return null;
        else {

            // Any other declaration is replaced by one claiming ISO-8859-1, which is added when
            // missing. The string is then encoded as ISO-8859-1 to match that declaration.
            if (!_isXMLHeaderDirectivePresent(xml)) {
                if (xml.startsWith("<?xml")) xml = xml.substring(xml.indexOf("?>") + 2);
                xml = "<?xml version='1.0' encoding='ISO-8859-1'?>" + xml;
            }

            return getObject(new ByteArrayInputStream(xml.getBytes(StandardCharsets.ISO_8859_1)));
        }
    } // getObject

    /**
     * Obtiene un objeto a partir de un XML almacenado en fichero
     * @param file
     * @return
     * @throws XOMarshallerException
     */
    public Object getObject(File file) throws XOMarshallerException {
        if (file == null) return null;
        FileInputStream fis;
        try {
            fis = new FileInputStream(file);
            return getObject(fis);
        } catch (FileNotFoundException fnfEx) {
            throw new XOMarshallerException(fnfEx.toString());
        }
    } // getObject

    /**
     * Obtiene un objeto a partir de un IS al XML
     * @param is stream al XML a parsear
     * @return El objeto con la info
     * @throws XOMarshallerException Error al "parsear"
     */
    public Object getObject(InputStream is) throws XOMarshallerException {
        // Motor del parser de objetos
        ObjsFromXMLBuilder objsBuilder = new ObjsFromXMLBuilder(this._map);

        // Si obtuve el builder de objetos...
        if (objsBuilder != null)
            return objsBuilder.getObject(is);
        else
            return null;
    } // getObject

    /**
     * @return el mapa de objetos a parsear
     */
    public XOMap getMap() {
        return this._map;
    } // getMap

/*		PRIVATE																		*/
    /**
     * Devuelve true si se encuentra la directiva de inicio de xml con codificación
     * @param xml El XML con las posibles directivas de inicio
     * @return true si está la directiva: "<?xml version='1.0' encoding='ISO-8859-1'?>"
     */
    private boolean _isXMLHeaderDirectivePresent(String xml) {
        // Only these two exact spellings count. Any other prolog, such as one declaring UTF-8
        // or using extra spaces, is replaced by the caller; one starting with a BOM is treated
        // as absent.
        boolean headerPresent = false;
        // Si no viene el xml con el header para la inicialización...
        if (xml.startsWith("<?xml version='1.0' encoding='ISO-8859-1'?>")) headerPresent = true;
        else if (xml.startsWith("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>")) headerPresent = true;
        return headerPresent;
    } // _isXMLHeaderDirectivePresent
} // XOMarshaller

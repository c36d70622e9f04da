package com.solmevo.r01f.xml.marshalling;

import com.solmevo.r01f.exceptions.R01FBaseException;

/**
 * Excepción lanzada por el marshaller XML <> objetos
 * 
 */
public class XOMarshallerException extends R01FBaseException {

    private static final long serialVersionUID = -1329474484762120728L;

    /**
     * Constructor por defecto
     */
    public XOMarshallerException() {
        super();
    } // XOMarshallerException

    /**
     * Excepción con un mensaje personalizado
     * @param s
     */
    public XOMarshallerException(String s) {
        super(s);
    } // XOMarshallerException

    /**
     * Excepción a partir de otra excepción
     * @param s
     * @param otherEx
     */
    public XOMarshallerException(String s,Exception otherEx) {
        // Keeps the originating exception as cause. The message-only constructor, used by
        // XOMarshaller, carries just the text.
        super(s,otherEx);
    } // XOMarshallerException
} // XOMarshallerException

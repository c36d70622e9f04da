package com.solmevo.r01f.debug;

import com.solmevo.r01f.exceptions.BaseRunTimeException;

/**
 * Clase base de de las excepciones lanzadas en modo DEBUG para los check de seguridad (asertos...)
 * de las precondiciones ó postcondiciones de los metodos...
 */
public abstract class DebugException 
	 extends BaseRunTimeException { 

	/**
	 * Abstract, so only subclasses such as PreconditionException are thrown. Catching this type
	 * catches precondition failures but not CheckException.
	 */
	private static final long serialVersionUID = -6184673075984833511L;

	public DebugException() {
        super();
    }
	
    public DebugException(Exception e) {
        super(e);
    }
	
    /**
     * Every constructor only forwards to BaseRunTimeException; ex is passed on unchanged.
     */
    public DebugException(long ex, Exception e) {
    	super(ex, e);
    }

    public DebugException(long ex, String str, Exception e) {
    	super(ex, str, e);
    }
    
    public DebugException(long ex, String str) {
    	super(ex, str);
    }

    public DebugException(String str, Exception e) {
    	super(str, e);
    }
    
    public DebugException(String str) {
    	super(str);
    }

}

package com.solmevo.r01f.debug;

import com.solmevo.r01f.exceptions.BaseRunTimeException;

/*
 * Clase base para todas las excepciones lanzadas desde los check de seguridad de @see DebugUtils.java.
 *
 * Por ser esta excepcion de tipo RuntimeException no sera necesario declararlas en los throws y su captura sera opcional.
 */
public class CheckException
    extends BaseRunTimeException {
	
	/**
	 * Extends BaseRunTimeException directly, not DebugException, so a catch of DebugException does
	 * not catch a failed check.
	 */
	private static final long serialVersionUID = 4706198568361025455L;

	public CheckException() {
        super();
    }
	
    public CheckException(Exception e) {
        super(e);
    }
	
    /**
     * Every constructor only forwards to BaseRunTimeException; the long ex is passed on unchanged.
     */
    public CheckException(long ex, Exception e) {
    	super(ex, e);
    }

    public CheckException(long ex, String str, Exception e) {
    	super(ex, str, e);
    }
    
    public CheckException(long ex, String str) {
    	super(ex, str);
    }

    public CheckException(String str, Exception e) {
    	super(str, e);
    }
    
    public CheckException(String str) {
    	super(str);
    }

}

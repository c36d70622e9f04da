package com.solmevo.r01f.debug;

/*
 * Clase base para todas las excepciones lanzadas desde los checkings de los argumentos de entrada de metodos.
 *
 * Por ser esta excepcion de tipo RuntimeException no sera necesario declararlas en los throws
 * y su captura sera opcional.
 */
public class PreconditionException 
	 extends DebugException { 

	/**
	 * Subclass of DebugException, so one catch of DebugException handles it. It is the type
	 * DebugUtils.prec throws.
	 */
	private static final long serialVersionUID = -8668528508683712932L;

	public PreconditionException() {
        super();
    }
	
    public PreconditionException(Exception e) {
        super(e);
    }
	
    /**
     * ex is forwarded unchanged through DebugException to BaseRunTimeException.
     */
    public PreconditionException(long ex, Exception e) {
    	super(ex, e);
    }

    public PreconditionException(long ex, String str, Exception e) {
    	super(ex, str, e);
    }
    
    public PreconditionException(long ex, String str) {
    	super(ex, str);
    }

    public PreconditionException(String str, Exception e) {
    	super(str, e);
    }
    
    public PreconditionException(String str) {
    	super(str);
    }

}

package com.solmevo.r01f.jvt;

import com.solmevo.r01f.exceptions.R01FBaseException;

/**
 * Checked exception for the comparator package; every constructor only forwards to the matching
 * R01FBaseException constructor, so numbering, message and cause handling live in the base class.
 */
public class JVTComparatorException 
	 extends R01FBaseException {

	/** serialVersionUID  */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Constructor por defecto
	 */
	public JVTComparatorException() {
		super();
	}
	/**
	 * Constructor
	 * @param cause la causa
	 */
	public JVTComparatorException(final Exception cause) {
		super(cause);
	}
	/**
	 * Constructor
	 * @param exNumber el numero de la excepcion 
	 * @param cause la causa
	 */
	public JVTComparatorException(final long exNumber,
							 	  final Exception cause) {
		// The exception number is passed through untouched; no range is checked here.
		super(exNumber,cause);
	}
	/**
	 * Constructor
	 * @param msg el mensaje
	 */
	public JVTComparatorException(final String msg) {
		super(msg);
	}
	/**
	 * Constructor
	 * @param exNumber el numero de la excepcion 
	 * @param msg el mensaje
	 */
	public JVTComparatorException(final long exNumber,
									final String msg) {
		super(exNumber,msg);
	}
	/**
	 * Constructor
	 * @param msg el mensaje
	 * @param cause la causa
	 */
	public JVTComparatorException(final String msg,final Exception cause) {
		super(msg,cause);
	}
	/**
	 * Constructor
	 * @param exNumber el numero de la excepcion 
	 * @param msg el mensaje
	 * @param cause la causa
	 */
	public JVTComparatorException(final long exNumber,
									final String msg,final Exception cause) {
		super(exNumber,msg,cause);
	}
}

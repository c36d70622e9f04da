package com.solmevo.r01f.guids;

import com.solmevo.r01f.exceptions.R01FBaseException;

/**
 * Error al obtener un dispensador de identificadores
 */
public class GUIDDispenserException extends R01FBaseException {
	private static final long serialVersionUID = 1L;
	/**
	 * Thrown by createDispenser when the application or dispenser name is null.
	 */
	public GUIDDispenserException(final String msg) {
		super(msg);
	}
}

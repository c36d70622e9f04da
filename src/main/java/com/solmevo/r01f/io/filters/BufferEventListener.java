package com.solmevo.r01f.io.filters;

/**
 * Callbacks a CircularCharBuffer invokes once a listener is registered through setEventListener.
 */
public interface BufferEventListener {

	/**
	 * Se llama cuando el buffer esta lleno
	 */
	public abstract void bufferFull();

	/**
	 * Se llama cuando el buffer esta vac&iacute;o
	 */
	public abstract void bufferEmpty();

}

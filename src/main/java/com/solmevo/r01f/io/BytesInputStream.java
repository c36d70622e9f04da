package com.solmevo.r01f.io;

import java.io.ByteArrayInputStream;

/**
 * InputStream sobre un array de bytes
 */
public class BytesInputStream extends ByteArrayInputStream {
	/**
	 * The array is not copied, so later changes to it show up in reads.
	 */
	public BytesInputStream(final byte[] bytes) {
		super(bytes);
	}
}

package com.solmevo.r01f.util;

import java.net.URLConnection;

/**
 * Peticion HTTP de cliente sobre una conexion: la prepara para enviar el cuerpo de la peticion
 */
class R01FClientHttpRequest {
	R01FClientHttpRequest(final URLConnection connection) {
		// Must run before the connection is opened; URLConnection rejects it with
		// IllegalStateException once connected.
		connection.setDoOutput(true);
	}
}

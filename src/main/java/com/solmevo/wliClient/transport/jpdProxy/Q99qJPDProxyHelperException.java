package com.solmevo.wliClient.transport.jpdProxy;

/**
 * Q99qJPDProxyHelperException
 * Clase de excepciones que puede aparecer en el uso del asistente de comunicaciï¿½n con un JPDProxy.
 */

public class Q99qJPDProxyHelperException extends Exception
{

	/**
	 * Crea la Q99qJPDProxyHelperException con un mensaje específico.
	 * @param String message Mensaje de la excepción.
	 */
	public Q99qJPDProxyHelperException( String message )
	{
		// Used for argument validation failures, which have no underlying cause.
		super( message );
	}//Fin del Constructor

	/**
	 * Crea la  Q99qJPDProxyHelperException encapsulando otra excepción
	 * @param String message Mensaje de la excepción. 
	 * @param Throwable cause Excepción de origen.
	 */
	public Q99qJPDProxyHelperException( String message, Throwable cause )
	{
		// Wraps class loading, field lookup and proxy creation failures, keeping the original
		// exception as cause.
		super( message, cause );
	}//Fin del Constructor
	
}//Fin de la clase

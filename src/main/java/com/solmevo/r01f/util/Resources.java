package com.solmevo.r01f.util;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Representa los ficheros de recursos ligados al idioma.
 * El fichero debe tener formato properties. Ejemplo __es.properties
 */
public class Resources {

	private ResourceBundle _resourceBundle = null;
	private Locale _locale;
	private String _fileNameRoot = "properties"; 


	public Resources () {}


	/**
	 * Crea el recurso con el locale indicado
	 * @param newLocale -Locale.
	 */
	public Resources ( Locale newLocale ) {
		this._locale = newLocale;
	}


	/**
	 * Crea el recurso con el locale indicado y el nombre
	 * ligado al locale
	 * @param newLocale -Locale.
	 * @param newFileNameRoot -String nombre ligado al recurso (sin el sufijo locale)
	 */
	public Resources ( Locale newLocale, String newFileNameRoot ) {
		this._locale = newLocale;
		this._fileNameRoot = newFileNameRoot;
	}



	/**
	 * Devuelve el valor del recurso solicitado.
	 * @param key -String clave de identificacion de recurso.
	 * @return -String valor del recurso.
	 */
	public String get( String key ) {
		String valor = null;

		// The bundle is loaded lazily on the first call and reused by later calls.
		if ( this._resourceBundle == null ) this._loadResources();

		// ResourceBundle.getString throws MissingResourceException for an absent key instead of
		// returning a value.
		valor = this._resourceBundle.getString( key );

		if ( valor == null ) valor = "";

		return valor;

	}


	/**
	 * Carga los recursos
	 */
	private void _loadResources() {

		if ( this._resourceBundle == null ) {
			// Sin locale se usa el locale por defecto del servidor
			Locale locale = this._locale == null ? Locale.getDefault() : this._locale;
			// The base name and locale pick the file. For example, "properties" with Spanish looks
			// for properties_es.properties and falls back to less specific bundles. It throws if
			// none exists.
			this._resourceBundle = ResourceBundle.getBundle( this._fileNameRoot, locale );
		}

	}

}

package com.solmevo.r01m.objects.searchengine.indexer;

import java.io.Serializable;

/**
 * Término (texto) de una etiqueta de catalogación en un idioma
 */
public class R01MIndexableLabelTerm 
  implements Serializable {
	private static final long serialVersionUID = 3151626085476404883L;

	/**
	 * No constructor or setter assigns the language or the term text.
	 */
	private String _lang;
	private String _termText;

	public String getLang() {
		return _lang;
	}
	public String getTermText() {
		return _termText;
	}
}

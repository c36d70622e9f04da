package com.solmevo.r01m.objects.searchengine.results;

import java.io.Serializable;
import java.util.List;

/**
 * Resumen de un origen de búsqueda: nombre (en el idioma de la sesión) y repositorios de publicación disponibles
 */
public class R01MSearchSourceResume 
  implements Serializable {
	private static final long serialVersionUID = 3151626085476404843L;

	private String _sourceName;
	/**
	 * Raw List with no declared element type. It stays null until the setter is called.
	 */
	private List _availablePublicationTargets;

	public String getSourceName() {
		return _sourceName;
	}
	public void setSourceName(final String newSourceName) {
		_sourceName = newSourceName;
	}
	public List getAvailablePublicationTargets() {
		return _availablePublicationTargets;
	}
	public void setAvailablePublicationTargets(final List newAvailablePublicationTargets) {
		_availablePublicationTargets = newAvailablePublicationTargets;
	}
}

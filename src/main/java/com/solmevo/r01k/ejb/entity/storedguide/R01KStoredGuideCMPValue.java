/*
 * Serializable holder carrying the three cmp-field values of the stored guide entity as plain
 * strings, with one getter and setter per field and no checks, so any value, including null, is
 * kept as given.
 */
package com.solmevo.r01k.ejb.entity.storedguide;

import java.io.Serializable;

/**
 * Value object del EJB CMP R01KStoredGuideCMP: todos los cmp-field
 */
public class R01KStoredGuideCMPValue 
  implements Serializable {
	/**
	 * Fixed serialization id; keep it when fields change so previously serialized instances still
	 * deserialize.
	 */
	private static final long serialVersionUID = 3151626085476404902L;

	private String _oidStoredGuide;
	private String _storedGuideDescription;
	private String _storedGuideXml;

	public String getOidStoredGuide() {
		return _oidStoredGuide;
	}
	public void setOidStoredGuide(final String newOidStoredGuide) {
		_oidStoredGuide = newOidStoredGuide;
	}
	public String getStoredGuideDescription() {
		return _storedGuideDescription;
	}
	public void setStoredGuideDescription(final String newStoredGuideDescription) {
		_storedGuideDescription = newStoredGuideDescription;
	}
	public String getStoredGuideXml() {
		return _storedGuideXml;
	}
	public void setStoredGuideXml(final String newStoredGuideXml) {
		_storedGuideXml = newStoredGuideXml;
	}
}

/*
 * Holds one catalog entry of a result item as three strings fixed by the constructor. No setters
 * exist, so the values cannot change afterwards.
 */
package com.solmevo.r01m.objects.searchengine.results;

import java.io.Serializable;

/**
 * Catalogación de un item de resultado: (área/estructura; código; valor)
 */
public class R01MSearchResultItemStructureCatalog 
  implements Serializable {
	private static final long serialVersionUID = 3151626085476404842L;

	private String _areaOid;
	private String _code;
	private String _value;

	/**
	 * Takes the values as given; null is accepted for any of them.
	 */
	public R01MSearchResultItemStructureCatalog(final String newAreaOid,final String newCode,final String newValue) {
		_areaOid = newAreaOid;
		_code = newCode;
		_value = newValue;
	}
	public String getAreaOid() {
		return _areaOid;
	}
	public String getCode() {
		return _code;
	}
	public String getValue() {
		return _value;
	}
}

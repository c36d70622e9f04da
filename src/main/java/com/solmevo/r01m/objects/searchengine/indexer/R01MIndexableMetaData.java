/*
 * Holds one metadata entry of a data file: its oid, type and value, all kept as strings. With no
 * setters or constructor arguments, the fields are only set by deserialisation or field-level
 * mapping.
 */
package com.solmevo.r01m.objects.searchengine.indexer;

import java.io.Serializable;

/**
 * MetaDato de un dataFile a indexar: oid, tipo y valor
 */
public class R01MIndexableMetaData 
  implements Serializable {
	private static final long serialVersionUID = 3151626085476404874L;

	private String _metaDataOid;
	private String _metaDataType;
	private String _metaDataValue;

	public String getMetaDataOid() {
		return _metaDataOid;
	}
	public String getMetaDataType() {
		return _metaDataType;
	}
	public String getMetaDataValue() {
		return _metaDataValue;
	}
}

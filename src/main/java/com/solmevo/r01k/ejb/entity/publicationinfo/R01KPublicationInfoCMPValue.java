/*
 * Serializable holder for the five fields of a publication record, read by the entity's ejbCreate
 * and value setter. Setters store values exactly as given.
 */
package com.solmevo.r01k.ejb.entity.publicationinfo;

import java.io.Serializable;
import java.util.Date;

/**
 * Value object del EJB CMP R01KPublicationInfoCMP: todos los cmp-field
 */
public class R01KPublicationInfoCMPValue 
  implements Serializable {
	private static final long serialVersionUID = 3151626085476404922L;

	/**
	 * Together with _oidRepository this forms the record key; the key class has no constructor
	 * taking them, so set its public fields from these.
	 */
	private String _oidDocument;
	private String _oidRepository;
	/**
	 * Because this is a primitive, it reads 0 until set, and the entity stores that 0.
	 */
	private int _state;
	/**
	 * Kept by reference, so the caller and this object share one Date.
	 */
	private Date _fechaPublicationInfo;
	private String _urlPublicationInfo;

	public String getOidDocument() {
		return _oidDocument;
	}
	public void setOidDocument(final String newOidDocument) {
		_oidDocument = newOidDocument;
	}
	public String getOidRepository() {
		return _oidRepository;
	}
	public void setOidRepository(final String newOidRepository) {
		_oidRepository = newOidRepository;
	}
	public int getState() {
		return _state;
	}
	public void setState(final int newState) {
		_state = newState;
	}
	public Date getFechaPublicationInfo() {
		return _fechaPublicationInfo;
	}
	public void setFechaPublicationInfo(final Date newFechaPublicationInfo) {
		_fechaPublicationInfo = newFechaPublicationInfo;
	}
	public String getUrlPublicationInfo() {
		return _urlPublicationInfo;
	}
	public void setUrlPublicationInfo(final String newUrlPublicationInfo) {
		_urlPublicationInfo = newUrlPublicationInfo;
	}
}

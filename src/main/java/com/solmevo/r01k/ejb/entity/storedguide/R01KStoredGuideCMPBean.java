/*
 * Maps a stored search guide (an id, a description and an XML string) as a container-managed
 * entity. ejbCreate fixes the key and then applies the value setter. getR01KStoredGuideCMPValue
 * snapshots all three fields into a new value object, and the setter writes back only the two
 * non-key fields.
 */
package com.solmevo.r01k.ejb.entity.storedguide;

import com.solmevo.r01k.ejb.entity.R01KBaseCMPBean;

import javax.ejb.CreateException;

/**
 * EJB de entidad CMP 2.x R01KStoredGuideCMP: Guía de navegación del buscador guardada en BD (xml de la guía).
 * cmp-fields: oidStoredGuide, storedGuideDescription, storedGuideXml (clave: oidStoredGuide)
 */
public abstract class R01KStoredGuideCMPBean 
           extends R01KBaseCMPBean {
	private static final long serialVersionUID = 3151626085476404903L;

///////////////////////////////////////////////////////////////////////////////////////////
//  CMP-FIELDS
///////////////////////////////////////////////////////////////////////////////////////////
	public abstract String getOidStoredGuide();
	public abstract void setOidStoredGuide(String oidStoredGuide);
	public abstract String getStoredGuideDescription();
	public abstract void setStoredGuideDescription(String storedGuideDescription);
	public abstract String getStoredGuideXml();
	public abstract void setStoredGuideXml(String storedGuideXml);
///////////////////////////////////////////////////////////////////////////////////////////
//  CREACION
///////////////////////////////////////////////////////////////////////////////////////////
	public R01KStoredGuideCMPPK ejbCreate(final R01KStoredGuideCMPValue value) throws CreateException {
		// The key is set only here, before the insert; the value setter never touches it.
		setOidStoredGuide(value.getOidStoredGuide());
		setR01KStoredGuideCMPValue(value);
		// CMP 2.x requires null; the container builds the key from oidStoredGuide.
		return null;
	}
	public void ejbPostCreate(final R01KStoredGuideCMPValue value) {
		/* nada */
	}
///////////////////////////////////////////////////////////////////////////////////////////
//  VALUE OBJECT
///////////////////////////////////////////////////////////////////////////////////////////
	public R01KStoredGuideCMPValue getR01KStoredGuideCMPValue() {
		// Builds a new object on each call, so edits to it do not reach the entity until passed
		// back through the setter.
		R01KStoredGuideCMPValue value = new R01KStoredGuideCMPValue();
		value.setOidStoredGuide(getOidStoredGuide());
		value.setStoredGuideDescription(getStoredGuideDescription());
		value.setStoredGuideXml(getStoredGuideXml());
		return value;
	}
	/**
	 * Establece los cmp-field que no son de la clave
	 */
	public void setR01KStoredGuideCMPValue(final R01KStoredGuideCMPValue value) {
		// The oidStoredGuide in value is ignored, so applying a snapshot taken from another guide
		// copies only its text fields.
		setStoredGuideDescription(value.getStoredGuideDescription());
		setStoredGuideXml(value.getStoredGuideXml());
	}
}

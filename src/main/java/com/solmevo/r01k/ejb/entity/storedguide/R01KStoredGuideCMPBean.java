package com.solmevo.r01k.ejb.entity.storedguide;

import javax.ejb.CreateException;
import javax.ejb.EntityBean;
import javax.ejb.EntityContext;

/**
 * EJB de entidad CMP 2.x R01KStoredGuideCMP: Guía de navegación del buscador guardada en BD (xml de la guía).
 * cmp-fields: oidStoredGuide, storedGuideDescription, storedGuideXml (clave: oidStoredGuide)
 */
public abstract class R01KStoredGuideCMPBean 
           implements EntityBean {
	private static final long serialVersionUID = 3151626085476404903L;

	private EntityContext _ctx;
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
		setOidStoredGuide(value.getOidStoredGuide());
		setR01KStoredGuideCMPValue(value);
		return null;
	}
	public void ejbPostCreate(final R01KStoredGuideCMPValue value) {
		/* nada */
	}
///////////////////////////////////////////////////////////////////////////////////////////
//  VALUE OBJECT
///////////////////////////////////////////////////////////////////////////////////////////
	public R01KStoredGuideCMPValue getR01KStoredGuideCMPValue() {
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
		setStoredGuideDescription(value.getStoredGuideDescription());
		setStoredGuideXml(value.getStoredGuideXml());
	}
///////////////////////////////////////////////////////////////////////////////////////////
//  EntityBean
///////////////////////////////////////////////////////////////////////////////////////////
	public void setEntityContext(final EntityContext ctx) {
		_ctx = ctx;
	}
	public void unsetEntityContext() {
		_ctx = null;
	}
	public void ejbActivate() {
		/* nada */
	}
	public void ejbPassivate() {
		/* nada */
	}
	public void ejbLoad() {
		/* nada */
	}
	public void ejbStore() {
		/* nada */
	}
	public void ejbRemove() {
		/* nada */
	}
}

/*
 * Maps the publication of an indexed document in one repository as a container-managed entity,
 * keyed by document and repository together. ejbCreate fixes both key fields and then applies the
 * value setter. That setter updates only state, date and url, so it serves both creation and later
 * updates.
 */
package com.solmevo.r01k.ejb.entity.publicationinfo;

import com.solmevo.r01k.ejb.entity.R01KBaseCMPBean;

import java.util.Date;

import javax.ejb.CreateException;

/**
 * EJB de entidad CMP 2.x R01KPublicationInfoCMP: Publicación de un documento indexado en BD (repositorio, estado, fecha y url).
 * cmp-fields: oidDocument, oidRepository, state, fechaPublicationInfo, urlPublicationInfo (clave: oidDocument, oidRepository)
 */
public abstract class R01KPublicationInfoCMPBean 
           extends R01KBaseCMPBean {
	private static final long serialVersionUID = 3151626085476404923L;

///////////////////////////////////////////////////////////////////////////////////////////
//  CMP-FIELDS
///////////////////////////////////////////////////////////////////////////////////////////
	public abstract String getOidDocument();
	public abstract void setOidDocument(String oidDocument);
	public abstract String getOidRepository();
	public abstract void setOidRepository(String oidRepository);
	public abstract int getState();
	/**
	 * state is a primitive int, so a value object that never set it passes 0.
	 */
	public abstract void setState(int state);
	public abstract Date getFechaPublicationInfo();
	public abstract void setFechaPublicationInfo(Date fechaPublicationInfo);
	public abstract String getUrlPublicationInfo();
	public abstract void setUrlPublicationInfo(String urlPublicationInfo);
///////////////////////////////////////////////////////////////////////////////////////////
//  CREACION
///////////////////////////////////////////////////////////////////////////////////////////
	public R01KPublicationInfoCMPPK ejbCreate(final R01KPublicationInfoCMPValue value) throws CreateException {
		// Both key parts must be set here, before the container inserts the row; nothing in this
		// class rewrites them afterwards.
		setOidDocument(value.getOidDocument());
		setOidRepository(value.getOidRepository());
		setR01KPublicationInfoCMPValue(value);
		// CMP 2.x requires null here; the container derives the key from oidDocument and
		// oidRepository.
		return null;
	}
	public void ejbPostCreate(final R01KPublicationInfoCMPValue value) {
		/* nada */
	}
///////////////////////////////////////////////////////////////////////////////////////////
//  VALUE OBJECT
///////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Establece los cmp-field que no son de la clave
	 */
	public void setR01KPublicationInfoCMPValue(final R01KPublicationInfoCMPValue value) {
		// The key fields in value are ignored, so an update cannot move the record to another
		// document or repository.
		setState(value.getState());
		setFechaPublicationInfo(value.getFechaPublicationInfo());
		setUrlPublicationInfo(value.getUrlPublicationInfo());
	}
}

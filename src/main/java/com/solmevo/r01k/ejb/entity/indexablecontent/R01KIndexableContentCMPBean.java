/*
 * Abstract CMP 2.x entity for a content indexed in the database; the container implements the
 * accessors and persists the fields, including the indexable XML as a string and two dates.
 * ejbCreate fixes the content oid as key and then fills the remaining fields from the value object
 * via setR01KIndexableContentCMPValue, which the local interface also offers for later updates.
 * Lifecycle callbacks are inherited empty.
 */
package com.solmevo.r01k.ejb.entity.indexablecontent;

import com.solmevo.r01k.ejb.entity.R01KBaseCMPBean;

import java.util.Date;

import javax.ejb.CreateException;

/**
 * EJB de entidad CMP 2.x R01KIndexableContentCMP: Contenido indexado en BD.
 * cmp-fields: oidContent, nombreContent, nombreInternoContent, descripcionContent, urlEdicionContent, sistemaContent, creationDate, contentResponsible, newnessUntilDate, xmlIndexableContent (clave: oidContent)
 */
public abstract class R01KIndexableContentCMPBean 
           extends R01KBaseCMPBean {
	/**
	 * Kept constant across builds that keep the class compatible, so serialized forms still load.
	 */
	private static final long serialVersionUID = 3151626085476404911L;

///////////////////////////////////////////////////////////////////////////////////////////
//  CMP-FIELDS
///////////////////////////////////////////////////////////////////////////////////////////
	public abstract String getOidContent();
	/**
	 * Key field: written only in ejbCreate, because CMP 2.x forbids changing a primary key field
	 * once the entity exists.
	 */
	public abstract void setOidContent(String oidContent);
	public abstract String getNombreContent();
	public abstract void setNombreContent(String nombreContent);
	public abstract String getNombreInternoContent();
	public abstract void setNombreInternoContent(String nombreInternoContent);
	public abstract String getDescripcionContent();
	public abstract void setDescripcionContent(String descripcionContent);
	public abstract String getUrlEdicionContent();
	public abstract void setUrlEdicionContent(String urlEdicionContent);
	public abstract String getSistemaContent();
	public abstract void setSistemaContent(String sistemaContent);
	public abstract Date getCreationDate();
	public abstract void setCreationDate(Date creationDate);
	public abstract String getContentResponsible();
	public abstract void setContentResponsible(String contentResponsible);
	public abstract Date getNewnessUntilDate();
	public abstract void setNewnessUntilDate(Date newnessUntilDate);
	public abstract String getXmlIndexableContent();
	public abstract void setXmlIndexableContent(String xmlIndexableContent);
///////////////////////////////////////////////////////////////////////////////////////////
//  CREACION
///////////////////////////////////////////////////////////////////////////////////////////
	public R01KIndexableContentCMPPK ejbCreate(final R01KIndexableContentCMPValue value) throws CreateException {
		// Must run before returning, since the container builds the key from this field.
		setOidContent(value.getOidContent());
		setR01KIndexableContentCMPValue(value);
		// Null by CMP 2.x rule; the container forms the R01KIndexableContentCMPPK itself.
		return null;
	}
	/**
	 * Signature matches ejbCreate as the container requires.
	 */
	public void ejbPostCreate(final R01KIndexableContentCMPValue value) {
		/* nada */
	}
///////////////////////////////////////////////////////////////////////////////////////////
//  VALUE OBJECT
///////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Establece los cmp-field que no son de la clave
	 */
	public void setR01KIndexableContentCMPValue(final R01KIndexableContentCMPValue value) {
		// Leaves oidContent alone, so calling this on an existing entity only rewrites the nine
		// non-key fields.
		setNombreContent(value.getNombreContent());
		setNombreInternoContent(value.getNombreInternoContent());
		setDescripcionContent(value.getDescripcionContent());
		setUrlEdicionContent(value.getUrlEdicionContent());
		setSistemaContent(value.getSistemaContent());
		setCreationDate(value.getCreationDate());
		setContentResponsible(value.getContentResponsible());
		setNewnessUntilDate(value.getNewnessUntilDate());
		setXmlIndexableContent(value.getXmlIndexableContent());
	}
}

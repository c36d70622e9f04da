/*
 * Defines an indexed document as a container-managed entity: the container implements the abstract
 * accessors and persists them. ejbCreate and setR01KIndexableDocumentCMPValue copy a value object
 * into those accessors. Creation sets the key oidDocument first and then every other field through
 * the shared value setter, so creation and later updates fill the non-key fields the same way.
 */
package com.solmevo.r01k.ejb.entity.indexabledocument;

import com.solmevo.r01k.ejb.entity.R01KBaseCMPBean;

import java.util.Date;

import javax.ejb.CreateException;

/**
 * EJB de entidad CMP 2.x R01KIndexableDocumentCMP: Documento indexado en BD.
 * cmp-fields: oidDocument, oidContent, nombreDocument, nombreInternoDocument, descripcionDocument, urlEdicionDocument, approvalStatus, sistemaDocument, documentLanguage, depthLevel, creationDate, documentAuthor, xmlIndexableDocument (clave: oidDocument)
 */
public abstract class R01KIndexableDocumentCMPBean 
           extends R01KBaseCMPBean {
	private static final long serialVersionUID = 3151626085476404914L;

///////////////////////////////////////////////////////////////////////////////////////////
//  CMP-FIELDS
///////////////////////////////////////////////////////////////////////////////////////////
	public abstract String getOidDocument();
	/**
	 * oidDocument is the key, and only ejbCreate writes it, since EJB 2.x forbids changing a
	 * primary key after creation.
	 */
	public abstract void setOidDocument(String oidDocument);
	public abstract String getOidContent();
	public abstract void setOidContent(String oidContent);
	public abstract String getNombreDocument();
	public abstract void setNombreDocument(String nombreDocument);
	public abstract String getNombreInternoDocument();
	public abstract void setNombreInternoDocument(String nombreInternoDocument);
	public abstract String getDescripcionDocument();
	public abstract void setDescripcionDocument(String descripcionDocument);
	public abstract String getUrlEdicionDocument();
	public abstract void setUrlEdicionDocument(String urlEdicionDocument);
	public abstract String getApprovalStatus();
	public abstract void setApprovalStatus(String approvalStatus);
	public abstract String getSistemaDocument();
	public abstract void setSistemaDocument(String sistemaDocument);
	public abstract String getDocumentLanguage();
	public abstract void setDocumentLanguage(String documentLanguage);
	/**
	 * depthLevel is a primitive int, so a value object that never set it passes 0 into the entity.
	 */
	public abstract int getDepthLevel();
	public abstract void setDepthLevel(int depthLevel);
	public abstract Date getCreationDate();
	public abstract void setCreationDate(Date creationDate);
	public abstract String getDocumentAuthor();
	public abstract void setDocumentAuthor(String documentAuthor);
	public abstract String getXmlIndexableDocument();
	public abstract void setXmlIndexableDocument(String xmlIndexableDocument);
///////////////////////////////////////////////////////////////////////////////////////////
//  CREACION
///////////////////////////////////////////////////////////////////////////////////////////
	public R01KIndexableDocumentCMPPK ejbCreate(final R01KIndexableDocumentCMPValue value) throws CreateException {
		// The key must be set inside ejbCreate, before the container inserts the row; a null value
		// object fails here with a NullPointerException.
		setOidDocument(value.getOidDocument());
		setR01KIndexableDocumentCMPValue(value);
		// CMP 2.x requires ejbCreate to return null; the container builds the key from the
		// cmp-field set above.
		return null;
	}
	/**
	 * This must match ejbCreate's parameters, and it runs once the entity has its identity; no
	 * work is needed here.
	 */
	public void ejbPostCreate(final R01KIndexableDocumentCMPValue value) {
		/* nada */
	}
///////////////////////////////////////////////////////////////////////////////////////////
//  VALUE OBJECT
///////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Establece los cmp-field que no son de la clave
	 */
	public void setR01KIndexableDocumentCMPValue(final R01KIndexableDocumentCMPValue value) {
		// Copies all twelve non-key fields, with nulls passing through unchanged. The value's
		// oidDocument is ignored, so applying a value carrying another key updates this entity
		// without changing its identity.
		setOidContent(value.getOidContent());
		setNombreDocument(value.getNombreDocument());
		setNombreInternoDocument(value.getNombreInternoDocument());
		setDescripcionDocument(value.getDescripcionDocument());
		setUrlEdicionDocument(value.getUrlEdicionDocument());
		setApprovalStatus(value.getApprovalStatus());
		setSistemaDocument(value.getSistemaDocument());
		setDocumentLanguage(value.getDocumentLanguage());
		setDepthLevel(value.getDepthLevel());
		setCreationDate(value.getCreationDate());
		setDocumentAuthor(value.getDocumentAuthor());
		setXmlIndexableDocument(value.getXmlIndexableDocument());
	}
}

/*
 * Abstract CMP 2.x entity for a dataFile indexed in the database; the container implements the
 * accessors and stores the fields, which carry a document oid, approval status, creation date, an
 * int initial page and the indexable XML as text. ejbCreate sets the dataFile oid as key, then
 * copies the remaining twelve fields from the value object with setR01KIndexableDataFileCMPValue,
 * which the local interface exposes for updating an existing row. Lifecycle callbacks are
 * inherited empty.
 */
package com.solmevo.r01k.ejb.entity.indexabledatafile;

import com.solmevo.r01k.ejb.entity.R01KBaseCMPBean;

import java.util.Date;

import javax.ejb.CreateException;

/**
 * EJB de entidad CMP 2.x R01KIndexableDataFileCMP: DataFile indexado en BD.
 * cmp-fields: oidDatafile, oidDocument, nombreDatafile, nombreInternoDatafile, descripcionDatafile, dataCaptureTemplate, urlEdicionDatafile, approvalStatusDatafile, sistemaDatafile, creationDate, initialPage, generatedFiles, xmlIndexableDatafile (clave: oidDatafile)
 */
public abstract class R01KIndexableDataFileCMPBean 
           extends R01KBaseCMPBean {
	/**
	 * Constant so serialized instances remain readable across compatible builds.
	 */
	private static final long serialVersionUID = 3151626085476404917L;

///////////////////////////////////////////////////////////////////////////////////////////
//  CMP-FIELDS
///////////////////////////////////////////////////////////////////////////////////////////
	public abstract String getOidDatafile();
	/**
	 * Key field: set only in ejbCreate, as CMP 2.x does not allow a primary key field to change
	 * after creation.
	 */
	public abstract void setOidDatafile(String oidDatafile);
	public abstract String getOidDocument();
	/**
	 * Ordinary cmp-field, not part of the key, so the bulk setter may change it on an existing
	 * entity.
	 */
	public abstract void setOidDocument(String oidDocument);
	public abstract String getNombreDatafile();
	public abstract void setNombreDatafile(String nombreDatafile);
	public abstract String getNombreInternoDatafile();
	public abstract void setNombreInternoDatafile(String nombreInternoDatafile);
	public abstract String getDescripcionDatafile();
	public abstract void setDescripcionDatafile(String descripcionDatafile);
	public abstract String getDataCaptureTemplate();
	public abstract void setDataCaptureTemplate(String dataCaptureTemplate);
	public abstract String getUrlEdicionDatafile();
	public abstract void setUrlEdicionDatafile(String urlEdicionDatafile);
	public abstract String getApprovalStatusDatafile();
	public abstract void setApprovalStatusDatafile(String approvalStatusDatafile);
	public abstract String getSistemaDatafile();
	public abstract void setSistemaDatafile(String sistemaDatafile);
	public abstract Date getCreationDate();
	public abstract void setCreationDate(Date creationDate);
	public abstract int getInitialPage();
	/**
	 * Primitive int, so the stored value can never be null.
	 */
	public abstract void setInitialPage(int initialPage);
	public abstract String getGeneratedFiles();
	public abstract void setGeneratedFiles(String generatedFiles);
	public abstract String getXmlIndexableDatafile();
	public abstract void setXmlIndexableDatafile(String xmlIndexableDatafile);
///////////////////////////////////////////////////////////////////////////////////////////
//  CREACION
///////////////////////////////////////////////////////////////////////////////////////////
	public R01KIndexableDataFileCMPPK ejbCreate(final R01KIndexableDataFileCMPValue value) throws CreateException {
		// Key first, before returning, so the container can build the primary key.
		setOidDatafile(value.getOidDatafile());
		setR01KIndexableDataFileCMPValue(value);
		// Null as CMP 2.x requires; the container forms the key from oidDatafile.
		return null;
	}
	public void ejbPostCreate(final R01KIndexableDataFileCMPValue value) {
		/* nada */
	}
///////////////////////////////////////////////////////////////////////////////////////////
//  VALUE OBJECT
///////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Establece los cmp-field que no son de la clave
	 */
	public void setR01KIndexableDataFileCMPValue(final R01KIndexableDataFileCMPValue value) {
		// Skips oidDatafile, so this also works on an existing entity; here the document oid
		// itself can be reassigned.
		setOidDocument(value.getOidDocument());
		setNombreDatafile(value.getNombreDatafile());
		setNombreInternoDatafile(value.getNombreInternoDatafile());
		setDescripcionDatafile(value.getDescripcionDatafile());
		setDataCaptureTemplate(value.getDataCaptureTemplate());
		setUrlEdicionDatafile(value.getUrlEdicionDatafile());
		setApprovalStatusDatafile(value.getApprovalStatusDatafile());
		setSistemaDatafile(value.getSistemaDatafile());
		setCreationDate(value.getCreationDate());
		setInitialPage(value.getInitialPage());
		setGeneratedFiles(value.getGeneratedFiles());
		setXmlIndexableDatafile(value.getXmlIndexableDatafile());
	}
}

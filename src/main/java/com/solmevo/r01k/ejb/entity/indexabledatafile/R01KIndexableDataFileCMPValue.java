/*
 * Holds every persisted field of one indexable data file as a plain serializable bean, so a whole
 * record can move between layers as one object. Setters store what they receive without checks or
 * copies, getters return the stored references, and getPrimaryKey turns the current id into a key
 * object.
 */
package com.solmevo.r01k.ejb.entity.indexabledatafile;

import java.io.Serializable;
import java.util.Date;

/**
 * Value object del EJB CMP R01KIndexableDataFileCMP: todos los cmp-field
 */
public class R01KIndexableDataFileCMPValue 
  implements Serializable {
	/**
	 * A pinned serial version keeps the serialized form's version from shifting on recompilation;
	 * changing the fields still needs care.
	 */
	private static final long serialVersionUID = 3151626085476404916L;

	/**
	 * This key field is the only value getPrimaryKey reads.
	 */
	private String _oidDatafile;
	private String _oidDocument;
	private String _nombreDatafile;
	private String _nombreInternoDatafile;
	private String _descripcionDatafile;
	private String _dataCaptureTemplate;
	private String _urlEdicionDatafile;
	private String _approvalStatusDatafile;
	private String _sistemaDatafile;
	/**
	 * Held by reference, so a caller that mutates the Date after a set or get also changes this
	 * object's value.
	 */
	private Date _creationDate;
	/**
	 * Because this is a primitive, an unset value reads as 0 rather than null, and callers cannot
	 * tell 0 from never set.
	 */
	private int _initialPage;
	private String _generatedFiles;
	private String _xmlIndexableDatafile;

	public String getOidDatafile() {
		return _oidDatafile;
	}
	public void setOidDatafile(final String newOidDatafile) {
		_oidDatafile = newOidDatafile;
	}
	public String getOidDocument() {
		return _oidDocument;
	}
	public void setOidDocument(final String newOidDocument) {
		_oidDocument = newOidDocument;
	}
	public String getNombreDatafile() {
		return _nombreDatafile;
	}
	public void setNombreDatafile(final String newNombreDatafile) {
		_nombreDatafile = newNombreDatafile;
	}
	public String getNombreInternoDatafile() {
		return _nombreInternoDatafile;
	}
	public void setNombreInternoDatafile(final String newNombreInternoDatafile) {
		_nombreInternoDatafile = newNombreInternoDatafile;
	}
	public String getDescripcionDatafile() {
		return _descripcionDatafile;
	}
	public void setDescripcionDatafile(final String newDescripcionDatafile) {
		_descripcionDatafile = newDescripcionDatafile;
	}
	public String getDataCaptureTemplate() {
		return _dataCaptureTemplate;
	}
	public void setDataCaptureTemplate(final String newDataCaptureTemplate) {
		_dataCaptureTemplate = newDataCaptureTemplate;
	}
	public String getUrlEdicionDatafile() {
		return _urlEdicionDatafile;
	}
	public void setUrlEdicionDatafile(final String newUrlEdicionDatafile) {
		_urlEdicionDatafile = newUrlEdicionDatafile;
	}
	public String getApprovalStatusDatafile() {
		return _approvalStatusDatafile;
	}
	public void setApprovalStatusDatafile(final String newApprovalStatusDatafile) {
		_approvalStatusDatafile = newApprovalStatusDatafile;
	}
	public String getSistemaDatafile() {
		return _sistemaDatafile;
	}
	public void setSistemaDatafile(final String newSistemaDatafile) {
		_sistemaDatafile = newSistemaDatafile;
	}
	public Date getCreationDate() {
		return _creationDate;
	}
	public void setCreationDate(final Date newCreationDate) {
		_creationDate = newCreationDate;
	}
	public int getInitialPage() {
		return _initialPage;
	}
	public void setInitialPage(final int newInitialPage) {
		_initialPage = newInitialPage;
	}
	public String getGeneratedFiles() {
		return _generatedFiles;
	}
	public void setGeneratedFiles(final String newGeneratedFiles) {
		_generatedFiles = newGeneratedFiles;
	}
	public String getXmlIndexableDatafile() {
		return _xmlIndexableDatafile;
	}
	public void setXmlIndexableDatafile(final String newXmlIndexableDatafile) {
		_xmlIndexableDatafile = newXmlIndexableDatafile;
	}
	/**
	 * Builds a new key on each call from the current _oidDatafile, so a later setOidDatafile does
	 * not alter keys already returned. A null oid gives a key equal to any other null-oid key.
	 */
	public R01KIndexableDataFileCMPPK getPrimaryKey() {
		return new R01KIndexableDataFileCMPPK(_oidDatafile);
	}
}

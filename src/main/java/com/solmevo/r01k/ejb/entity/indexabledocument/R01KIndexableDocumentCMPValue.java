/*
 * Serializable holder for all thirteen fields of an indexed document, passed as one object to the
 * entity's ejbCreate and setR01KIndexableDocumentCMPValue. Setters store values unchecked, getters
 * return them as held, and getPrimaryKey turns the current oidDocument into a key object.
 */
package com.solmevo.r01k.ejb.entity.indexabledocument;

import java.io.Serializable;
import java.util.Date;

/**
 * Value object del EJB CMP R01KIndexableDocumentCMP: todos los cmp-field
 */
public class R01KIndexableDocumentCMPValue 
  implements Serializable {
	private static final long serialVersionUID = 3151626085476404913L;

	/**
	 * ejbCreate reads this to set the entity key, and getPrimaryKey reads it too;
	 * setR01KIndexableDocumentCMPValue ignores it.
	 */
	private String _oidDocument;
	private String _oidContent;
	private String _nombreDocument;
	private String _nombreInternoDocument;
	private String _descripcionDocument;
	private String _urlEdicionDocument;
	private String _approvalStatus;
	private String _sistemaDocument;
	private String _documentLanguage;
	/**
	 * Defaults to 0 when never set, and that 0 is what the entity stores.
	 */
	private int _depthLevel;
	/**
	 * Shared by reference with callers, so mutating the Date after passing it in changes what
	 * ejbCreate later reads.
	 */
	private Date _creationDate;
	private String _documentAuthor;
	/**
	 * Stored as a single string, with no parsing or validation here.
	 */
	private String _xmlIndexableDocument;

	public String getOidDocument() {
		return _oidDocument;
	}
	public void setOidDocument(final String newOidDocument) {
		_oidDocument = newOidDocument;
	}
	public String getOidContent() {
		return _oidContent;
	}
	public void setOidContent(final String newOidContent) {
		_oidContent = newOidContent;
	}
	public String getNombreDocument() {
		return _nombreDocument;
	}
	public void setNombreDocument(final String newNombreDocument) {
		_nombreDocument = newNombreDocument;
	}
	public String getNombreInternoDocument() {
		return _nombreInternoDocument;
	}
	public void setNombreInternoDocument(final String newNombreInternoDocument) {
		_nombreInternoDocument = newNombreInternoDocument;
	}
	public String getDescripcionDocument() {
		return _descripcionDocument;
	}
	public void setDescripcionDocument(final String newDescripcionDocument) {
		_descripcionDocument = newDescripcionDocument;
	}
	public String getUrlEdicionDocument() {
		return _urlEdicionDocument;
	}
	public void setUrlEdicionDocument(final String newUrlEdicionDocument) {
		_urlEdicionDocument = newUrlEdicionDocument;
	}
	public String getApprovalStatus() {
		return _approvalStatus;
	}
	public void setApprovalStatus(final String newApprovalStatus) {
		_approvalStatus = newApprovalStatus;
	}
	public String getSistemaDocument() {
		return _sistemaDocument;
	}
	public void setSistemaDocument(final String newSistemaDocument) {
		_sistemaDocument = newSistemaDocument;
	}
	public String getDocumentLanguage() {
		return _documentLanguage;
	}
	public void setDocumentLanguage(final String newDocumentLanguage) {
		_documentLanguage = newDocumentLanguage;
	}
	public int getDepthLevel() {
		return _depthLevel;
	}
	public void setDepthLevel(final int newDepthLevel) {
		_depthLevel = newDepthLevel;
	}
	public Date getCreationDate() {
		return _creationDate;
	}
	public void setCreationDate(final Date newCreationDate) {
		_creationDate = newCreationDate;
	}
	public String getDocumentAuthor() {
		return _documentAuthor;
	}
	public void setDocumentAuthor(final String newDocumentAuthor) {
		_documentAuthor = newDocumentAuthor;
	}
	public String getXmlIndexableDocument() {
		return _xmlIndexableDocument;
	}
	public void setXmlIndexableDocument(final String newXmlIndexableDocument) {
		_xmlIndexableDocument = newXmlIndexableDocument;
	}
	/**
	 * Returns a fresh key on each call, so later changes to _oidDocument leave earlier keys alone.
	 * A null oid yields a key that equals other null-oid keys and hashes to 0.
	 */
	public R01KIndexableDocumentCMPPK getPrimaryKey() {
		return new R01KIndexableDocumentCMPPK(_oidDocument);
	}
}

/*
 * Serializable holder for all ten content cmp-fields, moved as one unit into the entity bean.
 * ejbCreate reads only the oid from it and setR01KIndexableContentCMPValue reads the other nine;
 * no field is checked, so nulls are copied as they are.
 */
package com.solmevo.r01k.ejb.entity.indexablecontent;

import java.io.Serializable;
import java.util.Date;

/**
 * Value object del EJB CMP R01KIndexableContentCMP: todos los cmp-field
 */
public class R01KIndexableContentCMPValue 
  implements Serializable {
	/**
	 * Kept constant so serialized instances keep loading while fields stay compatible.
	 */
	private static final long serialVersionUID = 3151626085476404910L;

	/**
	 * Key oid: consumed only by ejbCreate, never by the bulk setter.
	 */
	private String _oidContent;
	private String _nombreContent;
	private String _nombreInternoContent;
	private String _descripcionContent;
	private String _urlEdicionContent;
	/**
	 * Copied to the bean's sistemaContent by the bulk setter like every other non-key field.
	 */
	private String _sistemaContent;
	/**
	 * The Date fields are held and returned as the same mutable instances passed in.
	 */
	private Date _creationDate;
	private String _contentResponsible;
	private Date _newnessUntilDate;
	/**
	 * The indexable XML is kept whole as text, matching the bean's String cmp-field.
	 */
	private String _xmlIndexableContent;

	public String getOidContent() {
		return _oidContent;
	}
	/**
	 * Plain assignment with no checks.
	 */
	public void setOidContent(final String newOidContent) {
		_oidContent = newOidContent;
	}
	public String getNombreContent() {
		return _nombreContent;
	}
	public void setNombreContent(final String newNombreContent) {
		_nombreContent = newNombreContent;
	}
	public String getNombreInternoContent() {
		return _nombreInternoContent;
	}
	public void setNombreInternoContent(final String newNombreInternoContent) {
		_nombreInternoContent = newNombreInternoContent;
	}
	public String getDescripcionContent() {
		return _descripcionContent;
	}
	public void setDescripcionContent(final String newDescripcionContent) {
		_descripcionContent = newDescripcionContent;
	}
	public String getUrlEdicionContent() {
		return _urlEdicionContent;
	}
	public void setUrlEdicionContent(final String newUrlEdicionContent) {
		_urlEdicionContent = newUrlEdicionContent;
	}
	public String getSistemaContent() {
		return _sistemaContent;
	}
	public void setSistemaContent(final String newSistemaContent) {
		_sistemaContent = newSistemaContent;
	}
	public Date getCreationDate() {
		return _creationDate;
	}
	public void setCreationDate(final Date newCreationDate) {
		_creationDate = newCreationDate;
	}
	public String getContentResponsible() {
		return _contentResponsible;
	}
	public void setContentResponsible(final String newContentResponsible) {
		_contentResponsible = newContentResponsible;
	}
	public Date getNewnessUntilDate() {
		return _newnessUntilDate;
	}
	public void setNewnessUntilDate(final Date newNewnessUntilDate) {
		_newnessUntilDate = newNewnessUntilDate;
	}
	public String getXmlIndexableContent() {
		return _xmlIndexableContent;
	}
	public void setXmlIndexableContent(final String newXmlIndexableContent) {
		_xmlIndexableContent = newXmlIndexableContent;
	}
}

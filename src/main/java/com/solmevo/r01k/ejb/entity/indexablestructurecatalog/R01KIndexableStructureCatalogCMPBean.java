/*
 * Maps one catalog entry, linking an indexed object to a structure and a tag with a role, as a
 * container-managed entity. Three cmp-fields form a composite key that only ejbCreate sets. The
 * value setter updates the single non-key field, rolEtiquetaEstructura.
 */
package com.solmevo.r01k.ejb.entity.indexablestructurecatalog;

import com.solmevo.r01k.ejb.entity.R01KBaseCMPBean;

import javax.ejb.CreateException;

/**
 * EJB de entidad CMP 2.x R01KIndexableStructureCatalogCMP: Catalogación (estructura, etiqueta y rol) de un objeto indexado en BD.
 * cmp-fields: oidObjetoIndexable, oidEstructura, oidEtiqueta, rolEtiquetaEstructura (clave: oidObjetoIndexable, oidEstructura, oidEtiqueta)
 */
public abstract class R01KIndexableStructureCatalogCMPBean 
           extends R01KBaseCMPBean {
	private static final long serialVersionUID = 3151626085476404920L;

///////////////////////////////////////////////////////////////////////////////////////////
//  CMP-FIELDS
///////////////////////////////////////////////////////////////////////////////////////////
	public abstract String getOidObjetoIndexable();
	public abstract void setOidObjetoIndexable(String oidObjetoIndexable);
	public abstract String getOidEstructura();
	public abstract void setOidEstructura(String oidEstructura);
	public abstract String getOidEtiqueta();
	public abstract void setOidEtiqueta(String oidEtiqueta);
	public abstract String getRolEtiquetaEstructura();
	public abstract void setRolEtiquetaEstructura(String rolEtiquetaEstructura);
///////////////////////////////////////////////////////////////////////////////////////////
//  CREACION
///////////////////////////////////////////////////////////////////////////////////////////
	public R01KIndexableStructureCatalogCMPPK ejbCreate(final R01KIndexableStructureCatalogCMPValue value) throws CreateException {
		// All three key parts must be set here, before the container inserts the row; a null part
		// in the value is stored as a null key part.
		setOidObjetoIndexable(value.getOidObjetoIndexable());
		setOidEstructura(value.getOidEstructura());
		setOidEtiqueta(value.getOidEtiqueta());
		setR01KIndexableStructureCatalogCMPValue(value);
		// Returning null is what CMP 2.x requires; the container builds the composite key from the
		// three fields just set.
		return null;
	}
	public void ejbPostCreate(final R01KIndexableStructureCatalogCMPValue value) {
		/* nada */
	}
///////////////////////////////////////////////////////////////////////////////////////////
//  VALUE OBJECT
///////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Establece los cmp-field que no son de la clave
	 */
	public void setR01KIndexableStructureCatalogCMPValue(final R01KIndexableStructureCatalogCMPValue value) {
		// Only the role changes on update. The key parts in value are ignored, so an update cannot
		// move an existing entry to another object, structure or tag.
		setRolEtiquetaEstructura(value.getRolEtiquetaEstructura());
	}
}

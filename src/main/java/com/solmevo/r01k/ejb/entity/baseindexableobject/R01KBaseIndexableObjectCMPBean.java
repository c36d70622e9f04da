/*
 * Abstract CMP 2.x entity for the basic record of an indexed object; the container supplies the
 * field accessors and persists them. ejbCreate stores the key oid and then copies every other
 * field from the value object through setR01KBaseIndexableObjectCMPValue, which the local
 * interface also exposes for later updates of an existing row. Lifecycle callbacks come empty from
 * R01KBaseCMPBean.
 */
package com.solmevo.r01k.ejb.entity.baseindexableobject;

import com.solmevo.r01k.ejb.entity.R01KBaseCMPBean;

import javax.ejb.CreateException;

/**
 * EJB de entidad CMP 2.x R01KBaseIndexableObjectCMP: Información básica de un objeto indexado en BD (tipo, autor, almacenamiento y tipología).
 * cmp-fields: oidObjetoIndexable, tipoObjeto, autor, oidServidorAlmac, oidDatastoreAlmac, oidAreaAlmac, oidWorkareaAlmac, pathRelativoWorkarea, oidClusterTipologia, oidFamiliaTipologia, oidTipoTipologia (clave: oidObjetoIndexable)
 */
public abstract class R01KBaseIndexableObjectCMPBean 
           extends R01KBaseCMPBean {
	/**
	 * Fixed so serialized instances stay readable while the class remains compatible.
	 */
	private static final long serialVersionUID = 3151626085476404908L;

///////////////////////////////////////////////////////////////////////////////////////////
//  CMP-FIELDS
///////////////////////////////////////////////////////////////////////////////////////////
	public abstract String getOidObjetoIndexable();
	/**
	 * Key field: set here only inside ejbCreate, since a CMP 2.x container rejects changing the
	 * primary key after creation.
	 */
	public abstract void setOidObjetoIndexable(String oidObjetoIndexable);
	public abstract String getTipoObjeto();
	public abstract void setTipoObjeto(String tipoObjeto);
	public abstract String getAutor();
	public abstract void setAutor(String autor);
	public abstract String getOidServidorAlmac();
	public abstract void setOidServidorAlmac(String oidServidorAlmac);
	public abstract String getOidDatastoreAlmac();
	public abstract void setOidDatastoreAlmac(String oidDatastoreAlmac);
	public abstract String getOidAreaAlmac();
	public abstract void setOidAreaAlmac(String oidAreaAlmac);
	public abstract String getOidWorkareaAlmac();
	public abstract void setOidWorkareaAlmac(String oidWorkareaAlmac);
	public abstract String getPathRelativoWorkarea();
	public abstract void setPathRelativoWorkarea(String pathRelativoWorkarea);
	public abstract String getOidClusterTipologia();
	public abstract void setOidClusterTipologia(String oidClusterTipologia);
	public abstract String getOidFamiliaTipologia();
	public abstract void setOidFamiliaTipologia(String oidFamiliaTipologia);
	public abstract String getOidTipoTipologia();
	public abstract void setOidTipoTipologia(String oidTipoTipologia);
///////////////////////////////////////////////////////////////////////////////////////////
//  CREACION
///////////////////////////////////////////////////////////////////////////////////////////
	public R01KBaseIndexableObjectCMPPK ejbCreate(final R01KBaseIndexableObjectCMPValue value) throws CreateException {
		// The key has to be set before returning so the container can build the primary key from
		// it.
		setOidObjetoIndexable(value.getOidObjetoIndexable());
		setR01KBaseIndexableObjectCMPValue(value);
		// CMP 2.x convention: ejbCreate returns null and the container derives the primary key
		// from the cmp-fields.
		return null;
	}
	/**
	 * Must mirror ejbCreate's parameters, as the container pairs the two; nothing is done after
	 * creation.
	 */
	public void ejbPostCreate(final R01KBaseIndexableObjectCMPValue value) {
		/* nada */
	}
///////////////////////////////////////////////////////////////////////////////////////////
//  VALUE OBJECT
///////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Establece los cmp-field que no son de la clave
	 */
	public void setR01KBaseIndexableObjectCMPValue(final R01KBaseIndexableObjectCMPValue value) {
		// The key is not touched here, so this method can also run on an already created entity
		// through the local interface.
		setTipoObjeto(value.getTipoObjeto());
		setAutor(value.getAutor());
		setOidServidorAlmac(value.getOidServidorAlmac());
		setOidDatastoreAlmac(value.getOidDatastoreAlmac());
		setOidAreaAlmac(value.getOidAreaAlmac());
		setOidWorkareaAlmac(value.getOidWorkareaAlmac());
		setPathRelativoWorkarea(value.getPathRelativoWorkarea());
		setOidClusterTipologia(value.getOidClusterTipologia());
		setOidFamiliaTipologia(value.getOidFamiliaTipologia());
		setOidTipoTipologia(value.getOidTipoTipologia());
	}
}

/*
 * Serializable holder carrying every cmp-field of the indexed-object entity, key included, into
 * the bean. The bean's ejbCreate reads the oid from it, and setR01KBaseIndexableObjectCMPValue
 * reads the other ten fields; nothing is validated, so null fields go through unchanged.
 */
package com.solmevo.r01k.ejb.entity.baseindexableobject;

import java.io.Serializable;

/**
 * Value object del EJB CMP R01KBaseIndexableObjectCMP: todos los cmp-field
 */
public class R01KBaseIndexableObjectCMPValue 
  implements Serializable {
	/**
	 * Fixed so serialized instances remain readable while the field set stays compatible.
	 */
	private static final long serialVersionUID = 3151626085476404907L;

	/**
	 * Key oid; only ejbCreate uses it, the bulk setter skips it.
	 */
	private String _oidObjetoIndexable;
	private String _tipoObjeto;
	private String _autor;
	private String _oidServidorAlmac;
	private String _oidDatastoreAlmac;
	private String _oidAreaAlmac;
	private String _oidWorkareaAlmac;
	private String _pathRelativoWorkarea;
	/**
	 * The three Tipologia oids are copied to the bean in the order cluster, family, type.
	 */
	private String _oidClusterTipologia;
	private String _oidFamiliaTipologia;
	private String _oidTipoTipologia;

	public String getOidObjetoIndexable() {
		return _oidObjetoIndexable;
	}
	/**
	 * Plain assignment with no checks, so nulls and empty strings are stored as given.
	 */
	public void setOidObjetoIndexable(final String newOidObjetoIndexable) {
		_oidObjetoIndexable = newOidObjetoIndexable;
	}
	public String getTipoObjeto() {
		return _tipoObjeto;
	}
	public void setTipoObjeto(final String newTipoObjeto) {
		_tipoObjeto = newTipoObjeto;
	}
	public String getAutor() {
		return _autor;
	}
	public void setAutor(final String newAutor) {
		_autor = newAutor;
	}
	/**
	 * Storage oids (server, datastore, area, workarea) are copied to the bean in this field order.
	 */
	public String getOidServidorAlmac() {
		return _oidServidorAlmac;
	}
	public void setOidServidorAlmac(final String newOidServidorAlmac) {
		_oidServidorAlmac = newOidServidorAlmac;
	}
	public String getOidDatastoreAlmac() {
		return _oidDatastoreAlmac;
	}
	public void setOidDatastoreAlmac(final String newOidDatastoreAlmac) {
		_oidDatastoreAlmac = newOidDatastoreAlmac;
	}
	public String getOidAreaAlmac() {
		return _oidAreaAlmac;
	}
	public void setOidAreaAlmac(final String newOidAreaAlmac) {
		_oidAreaAlmac = newOidAreaAlmac;
	}
	public String getOidWorkareaAlmac() {
		return _oidWorkareaAlmac;
	}
	public void setOidWorkareaAlmac(final String newOidWorkareaAlmac) {
		_oidWorkareaAlmac = newOidWorkareaAlmac;
	}
	public String getPathRelativoWorkarea() {
		return _pathRelativoWorkarea;
	}
	public void setPathRelativoWorkarea(final String newPathRelativoWorkarea) {
		_pathRelativoWorkarea = newPathRelativoWorkarea;
	}
	public String getOidClusterTipologia() {
		return _oidClusterTipologia;
	}
	public void setOidClusterTipologia(final String newOidClusterTipologia) {
		_oidClusterTipologia = newOidClusterTipologia;
	}
	public String getOidFamiliaTipologia() {
		return _oidFamiliaTipologia;
	}
	public void setOidFamiliaTipologia(final String newOidFamiliaTipologia) {
		_oidFamiliaTipologia = newOidFamiliaTipologia;
	}
	public String getOidTipoTipologia() {
		return _oidTipoTipologia;
	}
	public void setOidTipoTipologia(final String newOidTipoTipologia) {
		_oidTipoTipologia = newOidTipoTipologia;
	}
}

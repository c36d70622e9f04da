package com.solmevo.r01k.ejb.entity.storedquery;

import javax.ejb.CreateException;
import javax.ejb.EntityBean;
import javax.ejb.EntityContext;

/**
 * EJB de entidad CMP 2.x R01KStoredQueryCMP: Query del buscador guardada en BD (xml de la query).
 * cmp-fields: oidStoredQuery, storedQueryXml (clave: oidStoredQuery)
 */
public abstract class R01KStoredQueryCMPBean 
           implements EntityBean {
	private static final long serialVersionUID = 3151626085476404905L;

	private EntityContext _ctx;
///////////////////////////////////////////////////////////////////////////////////////////
//  CMP-FIELDS
///////////////////////////////////////////////////////////////////////////////////////////
	public abstract String getOidStoredQuery();
	public abstract void setOidStoredQuery(String oidStoredQuery);
	public abstract String getStoredQueryXml();
	public abstract void setStoredQueryXml(String storedQueryXml);
///////////////////////////////////////////////////////////////////////////////////////////
//  CREACION
///////////////////////////////////////////////////////////////////////////////////////////
	public R01KStoredQueryCMPPK ejbCreate(final String oidStoredQuery,final String storedQueryXml) throws CreateException {
		setOidStoredQuery(oidStoredQuery);
		setStoredQueryXml(storedQueryXml);
		return null;
	}
	public void ejbPostCreate(final String oidStoredQuery,final String storedQueryXml) {
		/* nada */
	}
///////////////////////////////////////////////////////////////////////////////////////////
//  EntityBean
///////////////////////////////////////////////////////////////////////////////////////////
	public void setEntityContext(final EntityContext ctx) {
		_ctx = ctx;
	}
	public void unsetEntityContext() {
		_ctx = null;
	}
	public void ejbActivate() {
		/* nada */
	}
	public void ejbPassivate() {
		/* nada */
	}
	public void ejbLoad() {
		/* nada */
	}
	public void ejbStore() {
		/* nada */
	}
	public void ejbRemove() {
		/* nada */
	}
}

/*
 * Abstract CMP 2.x entity bean for a stored search query. The container implements the abstract
 * accessors, and creation copies both arguments into the cmp-fields before the container inserts
 * the row.
 */
package com.solmevo.r01k.ejb.entity.storedquery;

import com.solmevo.r01k.ejb.entity.R01KBaseCMPBean;

import javax.ejb.CreateException;

/**
 * EJB de entidad CMP 2.x R01KStoredQueryCMP: Query del buscador guardada en BD (xml de la query).
 * cmp-fields: oidStoredQuery, storedQueryXml (clave: oidStoredQuery)
 */
public abstract class R01KStoredQueryCMPBean 
           extends R01KBaseCMPBean {
	private static final long serialVersionUID = 3151626085476404905L;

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
		// The key cmp-field must be set here, inside ejbCreate, because CMP forbids changing the
		// primary key once creation has finished.
		setOidStoredQuery(oidStoredQuery);
		setStoredQueryXml(storedQueryXml);
		// Returning null is the CMP convention: the container builds the primary key itself from
		// the oidStoredQuery value set above.
		return null;
	}
	public void ejbPostCreate(final String oidStoredQuery,final String storedQueryXml) {
		/* nada */
	}
}

package com.solmevo.r01k.ejb.entity;

import javax.ejb.EntityBean;
import javax.ejb.EntityContext;

/**
 * Base de los EJB de entidad CMP 2.x: el ciclo de vida no hace nada (el contenedor persiste los cmp-fields)
 */
public abstract class R01KBaseCMPBean 
           implements EntityBean {
	/**
	 * The EntityContext passed to setEntityContext is thrown away, so a subclass that needs it
	 * must override that method and keep it.
	 */
	private static final long serialVersionUID = 1L;

///////////////////////////////////////////////////////////////////////////////////////////
//  EntityBean
///////////////////////////////////////////////////////////////////////////////////////////
	public void setEntityContext(final EntityContext ctx) {
		/* nada */
	}
	public void unsetEntityContext() {
		/* nada */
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

package com.solmevo.r01k.ejb.entity.indexablecontent;

import javax.ejb.EJBObject;

/**
 * Interfaz remota del EJB CMP R01KIndexableContentCMP
 */
public interface R01KIndexableContentCMP 
         extends EJBObject {
}

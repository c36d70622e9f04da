package com.solmevo.r01k.ejb.entity.publicationinfo;

import javax.ejb.EJBLocalObject;

/**
 * Interfaz local del EJB CMP R01KPublicationInfoCMP
 */
public interface R01KPublicationInfoCMPLocal 
         extends EJBLocalObject {
}

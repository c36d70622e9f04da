/*
 * Holds one publication of a result item: repository oid, view, publication number and date, all
 * set at construction. The private fields have getters only, while repositoryOid is a public field
 * that can be reassigned. The copy constructor gives the copy its own Date object.
 */
package com.solmevo.r01m.objects.searchengine.results;

import java.io.Serializable;
import java.util.Date;

/**
 * Publicación de un item de resultado: repositorio, vista, número de publicación y fecha
 */
public class R01MSearchResultItemPublicationInfo 
  implements Serializable {
	/**
	 * Changing this value breaks deserialization of instances stored before the change.
	 */
	private static final long serialVersionUID = 3151626085476404841L;
///////////////////////////////////////////////////////////////////////////////////////////
//  MIEMBROS
///////////////////////////////////////////////////////////////////////////////////////////
	public String repositoryOid;			// oid del repositorio de publicación
	private String _publicationView;		// vista
	private int _publicationNumber;			// número de publicación
	private Date _publicationDate;			// fecha de publicación
///////////////////////////////////////////////////////////////////////////////////////////
//  CONSTRUCTORES
///////////////////////////////////////////////////////////////////////////////////////////
	public R01MSearchResultItemPublicationInfo(final String newRepositoryOid,final String newView,
											   final int newPublicationNumber,final Date newPublicationDate) {
		repositoryOid = newRepositoryOid;
		_publicationView = newView;
		_publicationNumber = newPublicationNumber;
		_publicationDate = newPublicationDate;
	}
	/**
	 * Reads other's fields directly, so a null argument throws NullPointerException. The date is
	 * rebuilt from its millisecond value so the two objects never share a Date; a null date stays
	 * null.
	 */
	public R01MSearchResultItemPublicationInfo(final R01MSearchResultItemPublicationInfo other) {
		this(other.repositoryOid,other._publicationView,
			 other._publicationNumber,other._publicationDate != null ? new Date(other._publicationDate.getTime()) : null);
	}
///////////////////////////////////////////////////////////////////////////////////////////
//  GET
///////////////////////////////////////////////////////////////////////////////////////////
	public String getRepositoryOid() {
		// Reads the public field, so it returns whatever value was last assigned to repositoryOid
		// directly.
		return repositoryOid;
	}
	public String getPublicationView() {
		return _publicationView;
	}
	public int getPublicationNumber() {
		return _publicationNumber;
	}
	public Date getPublicationDate() {
		return _publicationDate;
	}
}

package com.solmevo.r01m.objects.searchengine.indexer;

import java.io.Serializable;
import java.util.Date;

/**
 * Publicación de un documento en un repositorio: repositorio (oid, alias, id numérico), estado (1=publicado, 0=despublicado) y fecha
 */
public class R01MIndexablePublicationInfo 
  implements Serializable {
	private static final long serialVersionUID = 3151626085476404877L;

	private String _repositoryOid;
	private String _repositoryAlias;
	private int _repositoryNumericId;
	/**
	 * 1 means published and 0 unpublished. R01MIndexableDocument.isPublishedInRepository treats
	 * only 1 as published.
	 */
	private int _state;
	private Date _publishDate;

	public String getRepositoryOid() {
		return _repositoryOid;
	}
	public String getRepositoryAlias() {
		return _repositoryAlias;
	}
	public int getRepositoryNumericId() {
		return _repositoryNumericId;
	}
	public int getState() {
		return _state;
	}
	public Date getPublishDate() {
		return _publishDate;
	}
}

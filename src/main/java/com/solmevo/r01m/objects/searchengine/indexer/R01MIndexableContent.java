package com.solmevo.r01m.objects.searchengine.indexer;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Contenido a indexar: datos del contenido, almacenamiento, tipología, catalogación y sus documentos
 */
public class R01MIndexableContent 
     extends R01MBaseIndexableObject {
	private static final long serialVersionUID = 3151626085476404871L;
///////////////////////////////////////////////////////////////////////////////////////////
//  MIEMBROS
///////////////////////////////////////////////////////////////////////////////////////////
	private int _objectType;						// tipo de objeto (0=contenido, 4=página de portal)
	private String _name;
	private String _internalName;
	private String _description;
	private String _author;
	private String _responsible;
	private Date _createDate;
	private Date _newnessUntilDate;					// es novedad hasta esta fecha
	private String _workAreaRelativePath;			// path relativo al área de trabajo
	private Map _editURLs;							// idioma -> url de edición
	private R01MIndexableStorageInfo _storage;		// almacenamiento
	private R01MIndexableTypoInfo _typo;			// tipología
	private List _structureCatalogs;				// R01MIndexableStructureCatalog
	private Map _documents;							// oid -> R01MIndexableDocument
///////////////////////////////////////////////////////////////////////////////////////////
//  GET
///////////////////////////////////////////////////////////////////////////////////////////
	public int getObjectType() {
		return _objectType;
	}
	public String getName() {
		return _name;
	}
	public String getInternalName() {
		return _internalName;
	}
	public String getDescription() {
		return _description;
	}
	public String getAuthor() {
		return _author;
	}
	public String getResponsible() {
		return _responsible;
	}
	public Date getCreateDate() {
		return _createDate;
	}
	public Date getNewnessUntilDate() {
		return _newnessUntilDate;
	}
	public String getWorkAreaRelativePath() {
		return _workAreaRelativePath;
	}
	/**
	 * These getters hand out the internal collections, not copies, so a caller that changes them
	 * changes this content.
	 */
	public Map getEditURLs() {
		return _editURLs;
	}
	public R01MIndexableStorageInfo getStorage() {
		return _storage;
	}
	public R01MIndexableTypoInfo getTypo() {
		return _typo;
	}
	public List getStructureCatalogs() {
		return _structureCatalogs;
	}
	public Map getDocuments() {
		return _documents;
	}
	/**
	 * @param documentOid oid del documento
	 * @return el documento o null si el contenido no lo tiene
	 */
	public R01MIndexableDocument getDocument(final String documentOid) {
		// Null both when the content has no documents map and when the oid is not in it. Map
		// values are cast, so anything other than an R01MIndexableDocument in the map throws
		// ClassCastException.
		return _documents != null ? (R01MIndexableDocument)_documents.get(documentOid) : null;
	}
}

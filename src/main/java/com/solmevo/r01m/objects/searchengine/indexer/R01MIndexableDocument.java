package com.solmevo.r01m.objects.searchengine.indexer;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Documento (versión idiomática de un contenido) a indexar: datos del documento, publicaciones y dataFiles
 */
public class R01MIndexableDocument 
     extends R01MBaseIndexableObject {
	private static final long serialVersionUID = 3151626085476404872L;
///////////////////////////////////////////////////////////////////////////////////////////
//  MIEMBROS
///////////////////////////////////////////////////////////////////////////////////////////
	private String _name;
	private String _internalName;
	private String _description;
	private String _author;
	private String _language;						// idioma del documento
	private Date _createDate;
	private int _approvalStatus;					// estado de aprobación
	private int _depthLevel;						// nivel de profundidad del documento
	private String _workAreaRelativePath;			// path relativo al área de trabajo
	private Map _editURLs;							// idioma -> url de edición
	private List _publicationInfo;					// R01MIndexablePublicationInfo
	private Map _dataFiles;							// oid -> R01MIndexableDataFile
///////////////////////////////////////////////////////////////////////////////////////////
//  GET
///////////////////////////////////////////////////////////////////////////////////////////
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
	public String getLanguage() {
		return _language;
	}
	public Date getCreateDate() {
		return _createDate;
	}
	public int getApprovalStatus() {
		return _approvalStatus;
	}
	public int getDepthLevel() {
		return _depthLevel;
	}
	public String getWorkAreaRelativePath() {
		return _workAreaRelativePath;
	}
	public Map getEditURLs() {
		return _editURLs;
	}
	public List getPublicationInfo() {
		return _publicationInfo;
	}
	public Map getDataFiles() {
		return _dataFiles;
	}
	/**
	 * @param dataFileOid oid del dataFile
	 * @return el dataFile o null si el documento no lo tiene
	 */
	public R01MIndexableDataFile getDataFile(final String dataFileOid) {
		// Null both when the document has no dataFiles map and when the oid is not in it.
		return _dataFiles != null ? (R01MIndexableDataFile)_dataFiles.get(dataFileOid) : null;
	}
	/**
	 * @return el dataFile principal del documento o null si no lo tiene
	 */
	public R01MIndexableDataFile getMainDataFile() {
		// Returns the first dataFile flagged as main in the map's iteration order; if more than
		// one carries the flag, that order decides which one comes back.
		if (_dataFiles == null) return null;
		for (Iterator it = _dataFiles.values().iterator(); it.hasNext(); ) {
			// The cast throws ClassCastException if the map holds anything other than
			// R01MIndexableDataFile.
			R01MIndexableDataFile currDf = (R01MIndexableDataFile)it.next();
			if (currDf.isMainDataFile()) return currDf;
		}
		return null;
	}
	/**
	 * @param repositoryOid oid del repositorio de publicación
	 * @return true si el documento está publicado (estado 1) en el repositorio
	 */
	public boolean isPublishedInRepository(final String repositoryOid) {
		// A null repository oid, or a document with no publication info, counts as not published.
		if (_publicationInfo == null || repositoryOid == null) return false;
		for (Iterator it = _publicationInfo.iterator(); it.hasNext(); ) {
			R01MIndexablePublicationInfo currPub = (R01MIndexablePublicationInfo)it.next();
			// Only state 1 counts. Several entries for the same repository pass if any one of them
			// is in state 1.
			if (repositoryOid.equals(currPub.getRepositoryOid()) && currPub.getState() == 1) return true;
		}
		return false;
	}
}

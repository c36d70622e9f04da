/*
 * Holds the data of one search hit: its position and score, the source it came from, content
 * fields with their typology and catalog entries, document fields, the document's publication list
 * and a metadata map. Every setter stores the given value or reference as is and every getter
 * hands back that same reference, with no checks or copies. Fields that are never set stay null,
 * and the public itemNumber and score stay 0 and 0.0.
 */
package com.solmevo.r01m.objects.searchengine.results;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Item de resultado de una búsqueda.
 * Los miembros se rellenan por reflexión a partir de las columnas que devuelve el motor de búsqueda según el
 * miembro (searchResultItemMember) configurado para cada metaDato en searchMetaDataStorage.xml
 * (un miembro, un path como contentTypology.clusterOid, Map(miembro), List(miembro) o documentMetaData)
 */
public class R01MSearchResultItem 
  implements Serializable {
	/**
	 * Changing this value makes instances serialized before the change fail to deserialize.
	 */
	private static final long serialVersionUID = 3151626085476404846L;
///////////////////////////////////////////////////////////////////////////////////////////
//  MIEMBROS
///////////////////////////////////////////////////////////////////////////////////////////
	public int itemNumber;										// posición del item en el conjunto de resultados
	/**
	 * Stored as given; no range is enforced here.
	 */
	public float score;											// relevancia
	private String _searchSourceOid;							// origen de búsqueda del que viene el item
	
	private String _contentOid;									// contenido
	private String _contentName;
	/**
	 * May be null; R01MSearchResultItemContentTypology.isValid is true only when its cluster,
	 * family and type oids are all non-null.
	 */
	private R01MSearchResultItemContentTypology _contentTypology;	// tipología del contenido
	/**
	 * Raw List, so element types are not checked when it is set; readers must cast each element.
	 */
	private List _structureCatalogs;							// R01MSearchResultItemStructureCatalog
	
	private String _documentOid;								// documento
	private String _documentName;
	private String _documentDescription;
	private String _documentLanguage;
	private String _documentWorkAreaRelativePath;
	private String _documentContentRelativePath;
	private String _documentMainDataFileDefaultGeneratedFileDocumentRelativePath;
	private List _documentPublicationInfo;						// R01MSearchResultItemPublicationInfo
	/**
	 * Raw Map with untyped keys and values; null until setDocumentMetaData is called.
	 */
	private Map _documentMetaData;								// oid del metaDato -> valor
///////////////////////////////////////////////////////////////////////////////////////////
//  GET & SET
///////////////////////////////////////////////////////////////////////////////////////////
	public String getSearchSourceOid() {
		return _searchSourceOid;
	}
	public void setSearchSourceOid(final String newSearchSourceOid) {
		_searchSourceOid = newSearchSourceOid;
	}
	public String getContentOid() {
		return _contentOid;
	}
	public void setContentOid(final String newContentOid) {
		_contentOid = newContentOid;
	}
	public String getContentName() {
		return _contentName;
	}
	public void setContentName(final String newContentName) {
		_contentName = newContentName;
	}
	public R01MSearchResultItemContentTypology getContentTypology() {
		return _contentTypology;
	}
	public void setContentTypology(final R01MSearchResultItemContentTypology newContentTypology) {
		_contentTypology = newContentTypology;
	}
	/**
	 * Returns the held list, not a copy: adding to or removing from it changes this item.
	 */
	public List getStructureCatalogs() {
		return _structureCatalogs;
	}
	/**
	 * Keeps the caller's list itself, so later changes to that list show up in this item.
	 */
	public void setStructureCatalogs(final List newStructureCatalogs) {
		_structureCatalogs = newStructureCatalogs;
	}
	public String getDocumentOid() {
		return _documentOid;
	}
	public void setDocumentOid(final String newDocumentOid) {
		_documentOid = newDocumentOid;
	}
	public String getDocumentName() {
		return _documentName;
	}
	public void setDocumentName(final String newDocumentName) {
		_documentName = newDocumentName;
	}
	public String getDocumentDescription() {
		return _documentDescription;
	}
	public void setDocumentDescription(final String newDocumentDescription) {
		_documentDescription = newDocumentDescription;
	}
	public String getDocumentLanguage() {
		return _documentLanguage;
	}
	public void setDocumentLanguage(final String newDocumentLanguage) {
		_documentLanguage = newDocumentLanguage;
	}
	public String getDocumentWorkAreaRelativePath() {
		return _documentWorkAreaRelativePath;
	}
	public void setDocumentWorkAreaRelativePath(final String newPath) {
		_documentWorkAreaRelativePath = newPath;
	}
	public String getDocumentContentRelativePath() {
		return _documentContentRelativePath;
	}
	public void setDocumentContentRelativePath(final String newPath) {
		_documentContentRelativePath = newPath;
	}
	public String getDocumentMainDataFileDefaultGeneratedFileDocumentRelativePath() {
		return _documentMainDataFileDefaultGeneratedFileDocumentRelativePath;
	}
	public void setDocumentMainDataFileDefaultGeneratedFileDocumentRelativePath(final String newPath) {
		_documentMainDataFileDefaultGeneratedFileDocumentRelativePath = newPath;
	}
	/**
	 * Null until set; an item with no publications may hold null or an empty list, depending on
	 * the caller.
	 */
	public List getDocumentPublicationInfo() {
		return _documentPublicationInfo;
	}
	public void setDocumentPublicationInfo(final List newDocumentPublicationInfo) {
		_documentPublicationInfo = newDocumentPublicationInfo;
	}
	public Map getDocumentMetaData() {
		return _documentMetaData;
	}
	/**
	 * Keeps the caller's map itself; changes made to it after the call are seen through
	 * getDocumentMetaData.
	 */
	public void setDocumentMetaData(final Map newDocumentMetaData) {
		_documentMetaData = newDocumentMetaData;
	}
}

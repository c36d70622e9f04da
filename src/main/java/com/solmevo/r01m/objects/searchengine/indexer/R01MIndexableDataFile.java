package com.solmevo.r01m.objects.searchengine.indexer;

import java.util.Date;
import java.util.Map;

/**
 * DataFile (fichero de datos de un documento) a indexar: datos del dataFile, ficheros generados y metaDatos
 */
public class R01MIndexableDataFile 
     extends R01MBaseIndexableObject {
	private static final long serialVersionUID = 3151626085476404873L;
///////////////////////////////////////////////////////////////////////////////////////////
//  MIEMBROS
///////////////////////////////////////////////////////////////////////////////////////////
	private String _name;
	private String _internalName;
	private String _description;
	private Date _createDate;
	private String _dataCaptureTemplate;								// plantilla de captura de datos
	/**
	 * R01MIndexableDocument.getMainDataFile returns the first dataFile it finds with this flag
	 * set.
	 */
	private boolean _mainDataFile;										// es el dataFile principal del documento
	private boolean _metaDataContainer;									// contiene metaDatos
	private String _defaultTemplateGeneratedFileDocumentRelativePath;	// fichero generado por la plantilla por defecto
	private Map _generatedFilesDocumentRelativePaths;					// fichero generado -> path relativo al documento
	private Map _editURLs;												// idioma -> url de edición
	/**
	 * Null unless filled from outside this class; getMetaData(String) below allows for that.
	 */
	private Map<String,R01MIndexableMetaData> _metaData;				// oid del metaDato -> metaDato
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
	public Date getCreateDate() {
		return _createDate;
	}
	public String getDataCaptureTemplate() {
		return _dataCaptureTemplate;
	}
	public boolean isMainDataFile() {
		return _mainDataFile;
	}
	public boolean isMetaDataContainer() {
		return _metaDataContainer;
	}
	public String getDefaultTemplateGeneratedFileDocumentRelativePath() {
		return _defaultTemplateGeneratedFileDocumentRelativePath;
	}
	public Map getGeneratedFilesDocumentRelativePaths() {
		return _generatedFilesDocumentRelativePaths;
	}
	public Map getEditURLs() {
		return _editURLs;
	}
	/**
	 * Returns the internal map itself, not a copy, and null when the dataFile has no metaData.
	 */
	public Map<String,R01MIndexableMetaData> getMetaData() {
		return _metaData;
	}
	public R01MIndexableMetaData getMetaData(final String metaDataOid) {
		// Null both when there is no metaData map and when the oid is not in it.
		return _metaData != null ? _metaData.get(metaDataOid) : null;
	}
}

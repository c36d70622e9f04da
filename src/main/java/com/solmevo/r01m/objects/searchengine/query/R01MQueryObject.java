package com.solmevo.r01m.objects.searchengine.query;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Query del buscador: condiciones de búsqueda (texto libre, tipología, almacenamiento, metaDatos, catalogación,
 * repositorios de publicación), ordenación y propiedades de presentación (r01PageSize, r01NavBarBlockSize...).
 * Se pasa a/desde xml con el fichero de mapeo R01MConstants.QUERYOBJECT_MAPFILE
 */
public class R01MQueryObject 
  implements Serializable {
	private static final long serialVersionUID = 3151626085476404800L;
///////////////////////////////////////////////////////////////////////////////////////////
//  MIEMBROS
///////////////////////////////////////////////////////////////////////////////////////////
	private String _queryOid;					// oid de la query
	private String _context;					// contexto del buscador en el que se busca
	private boolean _modified = false;			// la query se ha modificado (no usar las sentencias cacheadas)
	
	private boolean _fullTextSearch = false;	// búsqueda de texto libre
	private String _fullText;					// texto libre
	private int _fullTextWordCount = 0;			// número de palabras del texto libre
	
	private boolean _publishedItemsOnly = false;	// buscar sólo en contenidos publicados
	private boolean _returnDocuments = false;		// devolver documentos
	private boolean _returnDataFiles = false;		// devolver dataFiles
	private boolean _returnAttachments = false;		// devolver adjuntos
	
	public List contentClusters;				// R01MSearchedCluster
	private List _contentFamilies;				// R01MSearchedFamily
	private List _contentTypes;					// R01MSearchedContentType
	
	private List _servers;						// R01MSearchedServer
	private List _dataRepositories;				// R01MSearchedDataRepository
	private List _areas;						// R01MSearchedArea
	private List _workAreas;					// R01MSearchedWorkArea
	
	private List _metaData;						// R01MSearchedMetaData (condición AND)
	private List _orMetaData;					// R01MSearchedMetaData (condición OR)
	private List _orderBy;						// R01MSearchedOrderByMetaData
	
	private List _publishRepositories;			// R01MSearchedPublishRepository
	
	private List _catalogLabelsAnd;				// R01MSearchedStructureCatalog
	private List _catalogLabelsOr;				// R01MSearchedStructureCatalog
	private List _geoCatalogsAnd;				// R01MSearchedStructureCatalog
	private List _geoCatalogsOr;				// R01MSearchedStructureCatalog
	
	private Map _presentationProperties;		// propiedades de presentación
///////////////////////////////////////////////////////////////////////////////////////////
//  CONSTRUCTORES
///////////////////////////////////////////////////////////////////////////////////////////
	public R01MQueryObject() {
		/* vacio */
	}
///////////////////////////////////////////////////////////////////////////////////////////
//  GET & SET
///////////////////////////////////////////////////////////////////////////////////////////
	public String getQueryOid() {
		return _queryOid;
	}
	public void setQueryOid(final String newQueryOid) {
		_queryOid = newQueryOid;
	}
	public String getContext() {
		return _context;
	}
	public boolean isModified() {
		return _modified;
	}
	public void setModified(final boolean newModified) {
		_modified = newModified;
	}
	public boolean isFullTextSearch() {
		return _fullTextSearch;
	}
	public String getFullText() {
		return _fullText;
	}
	public void setFullText(final String newFullText) {
		_fullText = newFullText;
	}
	public int getFullTextWordCount() {
		return _fullTextWordCount;
	}
	public void setFullTextWordCount(final int newFullTextWordCount) {
		_fullTextWordCount = newFullTextWordCount;
	}
	public boolean isPublishedItemsOnly() {
		return _publishedItemsOnly;
	}
	public boolean isReturnDocuments() {
		return _returnDocuments;
	}
	public boolean isReturnDataFiles() {
		return _returnDataFiles;
	}
	public boolean isReturnAttachments() {
		return _returnAttachments;
	}
	public List getContentClusters() {
		return contentClusters;
	}
	public void setContentClusters(final List newContentClusters) {
		contentClusters = newContentClusters;
	}
	public List getContentFamilies() {
		return _contentFamilies;
	}
	public void setContentFamilies(final List newContentFamilies) {
		_contentFamilies = newContentFamilies;
	}
	public List getContentTypes() {
		return _contentTypes;
	}
	public void setContentTypes(final List newContentTypes) {
		_contentTypes = newContentTypes;
	}
	public List getServers() {
		return _servers;
	}
	public List getDataRepositories() {
		return _dataRepositories;
	}
	public List getAreas() {
		return _areas;
	}
	public List getWorkAreas() {
		return _workAreas;
	}
	public List getMetaData() {
		return _metaData;
	}
	public List getORMetaData() {
		return _orMetaData;
	}
	public List getOrderBy() {
		return _orderBy;
	}
	public List getPublishRepositories() {
		return _publishRepositories;
	}
	public void setPublishRepositories(final List newPublishRepositories) {
		_publishRepositories = newPublishRepositories;
	}
	public List getCatalogLabelsAnd() {
		return _catalogLabelsAnd;
	}
	public List getCatalogLabelsOr() {
		return _catalogLabelsOr;
	}
	public List getGeoCatalogsAnd() {
		return _geoCatalogsAnd;
	}
	public List getGeoCatalogsOr() {
		return _geoCatalogsOr;
	}
	/**
	 * @param propName nombre de la propiedad de presentación (ej: r01PageSize)
	 * @return el valor de la propiedad o null si no está
	 */
	public String getPresentationProperty(final String propName) {
		return _presentationProperties != null ? (String)_presentationProperties.get(propName) : null;
	}
///////////////////////////////////////////////////////////////////////////////////////////
//  CONDICIONES QUE VIENEN (O NO) DE LA GUIA DE BUSQUEDA
///////////////////////////////////////////////////////////////////////////////////////////
	public List getGuideContentClusters() {
		return _filterTypoObjs(contentClusters,true);
	}
	public List getNotGuideContentClusters() {
		return _filterTypoObjs(contentClusters,false);
	}
	public List getGuideContentFamilies() {
		return _filterTypoObjs(_contentFamilies,true);
	}
	public List getNotGuideContentFamilies() {
		return _filterTypoObjs(_contentFamilies,false);
	}
	public List getGuideContentTypes() {
		return _filterTypoObjs(_contentTypes,true);
	}
	public List getNotGuideContentTypes() {
		return _filterTypoObjs(_contentTypes,false);
	}
	public List getGuideCatalogLabelsAnd() {
		return _filterCatalogs(_catalogLabelsAnd,true);
	}
	public List getNotGuideCatalogLabelsAnd() {
		return _filterCatalogs(_catalogLabelsAnd,false);
	}
	public List getGuideGeoCatalogsAnd() {
		return _filterCatalogs(_geoCatalogsAnd,true);
	}
	public List getNotGuideGeoCatalogsAnd() {
		return _filterCatalogs(_geoCatalogsAnd,false);
	}
///////////////////////////////////////////////////////////////////////////////////////////
//  AÑADIR / ELIMINAR CONDICIONES
///////////////////////////////////////////////////////////////////////////////////////////
	public void addContentCluster(final String clusterOid) {
		if (contentClusters == null) contentClusters = new ArrayList();
		contentClusters.add(new R01MSearchedCluster(clusterOid));
	}
	public void removeContentCluster(final String clusterOid) {
		_removeTypoObj(contentClusters,clusterOid);
	}
	public void addContentFamily(final String familyOid) {
		if (_contentFamilies == null) _contentFamilies = new ArrayList();
		_contentFamilies.add(new R01MSearchedFamily(familyOid));
	}
	public void removeContentFamily(final String familyOid) {
		_removeTypoObj(_contentFamilies,familyOid);
	}
	public void addContentType(final String typeOid) {
		if (_contentTypes == null) _contentTypes = new ArrayList();
		_contentTypes.add(new R01MSearchedContentType(typeOid));
	}
	public void removeContentType(final String typeOid) {
		_removeTypoObj(_contentTypes,typeOid);
	}
	public void addMetaData(final String metaDataOid,final String operation,final String value) {
		if (_metaData == null) _metaData = new ArrayList();
		_metaData.add(new R01MSearchedMetaData(metaDataOid,operation,value));
	}
	/**
	 * @param metaDataOid oid del metaDato
	 * @return el metaDato (condición AND) buscado con ese oid o null si no se busca por él
	 */
	public R01MSearchedMetaData getMetaData(final String metaDataOid) {
		if (_metaData == null) return null;
		for (Iterator it = _metaData.iterator(); it.hasNext(); ) {
			R01MSearchedMetaData currMetaData = (R01MSearchedMetaData)it.next();
			if (currMetaData.getOid() != null && currMetaData.getOid().equals(metaDataOid)) return currMetaData;
		}
		return null;
	}
	public void addPublishRepository(final String repositoryOid) {
		if (_publishRepositories == null) _publishRepositories = new ArrayList();
		_publishRepositories.add(new R01MSearchedPublishRepository(repositoryOid));
	}
	public void removePublishRepository(final String repositoryOid) {
		if (_publishRepositories == null) return;
		for (Iterator it = _publishRepositories.iterator(); it.hasNext(); ) {
			R01MSearchedPublishRepository currRep = (R01MSearchedPublishRepository)it.next();
			if (currRep.getOid() != null && currRep.getOid().equals(repositoryOid)) it.remove();
		}
	}
	public void addANDStructureCatalog(final String labelOid) {
		if (_catalogLabelsAnd == null) _catalogLabelsAnd = new ArrayList();
		_catalogLabelsAnd.add(new R01MSearchedStructureCatalog(labelOid));
	}
	public void removeANDStructrueCatalog(final String labelOid) {
		_removeCatalog(_catalogLabelsAnd,labelOid);
	}
	public void removeORStructrueCatalog(final String labelOid) {
		_removeCatalog(_catalogLabelsOr,labelOid);
	}
///////////////////////////////////////////////////////////////////////////////////////////
//  DEBUG
///////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * @return un texto con las condiciones de la query
	 */
	public String composeDebugInfo() {
		StringBuffer sb = new StringBuffer(500);
		sb.append("Query oid=").append(_queryOid).append(" context=").append(_context).append("\r\n");
		sb.append("\tfullTextSearch=").append(_fullTextSearch).append(" fullText=").append(_fullText).append(" (").append(_fullTextWordCount).append(" palabras)\r\n");
		sb.append("\tpublishedItemsOnly=").append(_publishedItemsOnly)
		  .append(" returnDocuments=").append(_returnDocuments)
		  .append(" returnDataFiles=").append(_returnDataFiles)
		  .append(" returnAttachments=").append(_returnAttachments).append("\r\n");
		sb.append("\tclusters: ").append(_typoObjOids(contentClusters)).append("\r\n");
		sb.append("\tfamilias: ").append(_typoObjOids(_contentFamilies)).append("\r\n");
		sb.append("\ttipos: ").append(_typoObjOids(_contentTypes)).append("\r\n");
		sb.append("\tmetaDatos AND: ").append(_typoObjOids(_metaData)).append("\r\n");
		sb.append("\tmetaDatos OR: ").append(_typoObjOids(_orMetaData)).append("\r\n");
		sb.append("\torden: ").append(_typoObjOids(_orderBy)).append("\r\n");
		sb.append("\tcatalogacion AND: ").append(_catalogOids(_catalogLabelsAnd)).append("\r\n");
		sb.append("\tcatalogacion OR: ").append(_catalogOids(_catalogLabelsOr)).append("\r\n");
		if (_publishRepositories != null) {
			sb.append("\trepositorios de publicacion:");
			for (Iterator it = _publishRepositories.iterator(); it.hasNext(); ) sb.append(" ").append(((R01MSearchedPublishRepository)it.next()).getOid());
			sb.append("\r\n");
		}
		sb.append("\tpropiedades de presentacion: ").append(_presentationProperties);
		return sb.toString();
	}
///////////////////////////////////////////////////////////////////////////////////////////
//  METODOS PRIVADOS
///////////////////////////////////////////////////////////////////////////////////////////
	private static List _filterTypoObjs(final List typoObjs,final boolean fromGuide) {
		if (typoObjs == null) return null;
		List outObjs = new ArrayList(typoObjs.size());
		for (Iterator it = typoObjs.iterator(); it.hasNext(); ) {
			R01MBaseSearchedTypoObj currObj = (R01MBaseSearchedTypoObj)it.next();
			if ((currObj.getGuideCondition() != null) == fromGuide) outObjs.add(currObj);
		}
		return outObjs;
	}
	private static List _filterCatalogs(final List catalogs,final boolean fromGuide) {
		if (catalogs == null) return null;
		List outCats = new ArrayList(catalogs.size());
		for (Iterator it = catalogs.iterator(); it.hasNext(); ) {
			R01MSearchedStructureCatalog currCat = (R01MSearchedStructureCatalog)it.next();
			if ((currCat.getGuideCondition() != null) == fromGuide) outCats.add(currCat);
		}
		return outCats;
	}
	private static void _removeTypoObj(final List typoObjs,final String oid) {
		if (typoObjs == null) return;
		for (Iterator it = typoObjs.iterator(); it.hasNext(); ) {
			R01MBaseSearchedTypoObj currObj = (R01MBaseSearchedTypoObj)it.next();
			if (currObj.getOid() != null && currObj.getOid().equals(oid)) it.remove();
		}
	}
	private static void _removeCatalog(final List catalogs,final String labelOid) {
		if (catalogs == null) return;
		for (Iterator it = catalogs.iterator(); it.hasNext(); ) {
			R01MSearchedStructureCatalog currCat = (R01MSearchedStructureCatalog)it.next();
			if (currCat.getLabelOid() != null && currCat.getLabelOid().equals(labelOid)) it.remove();
		}
	}
	private static String _typoObjOids(final List typoObjs) {
		if (typoObjs == null) return "";
		StringBuffer sb = new StringBuffer();
		for (Iterator it = typoObjs.iterator(); it.hasNext(); ) {
			sb.append(((R01MBaseSearchedTypoObj)it.next()).getOid());
			if (it.hasNext()) sb.append(",");
		}
		return sb.toString();
	}
	private static String _catalogOids(final List catalogs) {
		if (catalogs == null) return "";
		StringBuffer sb = new StringBuffer();
		for (Iterator it = catalogs.iterator(); it.hasNext(); ) {
			sb.append(((R01MSearchedStructureCatalog)it.next()).getLabelOid());
			if (it.hasNext()) sb.append(",");
		}
		return sb.toString();
	}
}

/*
 * Holds one search query as mutable state: free-text settings, result-type flags, typology,
 * storage, metadata, catalogue and publish-repository conditions, ordering and a
 * presentation-property map. Every list starts null. The add methods create their list on first
 * use, and the setters replace it outright, so readers must expect null. The guide getters split
 * the cluster, family, type and AND catalogue lists into conditions that carry a search-guide
 * element and those that do not, always building new lists. Private helpers read each condition's
 * oid or guide element by its runtime type, and composeDebugInfo renders the conditions as text.
 */
package com.solmevo.r01m.objects.searchengine.query;

import com.solmevo.r01m.objects.searchengine.guide.R01MSearchGuideElement;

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
	/**
	 * Adding or removing conditions never touches this flag; only setModified changes it.
	 */
	private boolean _modified = false;			// la query se ha modificado (no usar las sentencias cacheadas)
	
	/**
	 * No setter exists for this flag, and setFullText leaves it unchanged.
	 */
	private boolean _fullTextSearch = false;	// búsqueda de texto libre
	private String _fullText;					// texto libre
	/**
	 * setFullText does not recompute this count; it changes only through setFullTextWordCount.
	 */
	private int _fullTextWordCount = 0;			// número de palabras del texto libre
	
	private boolean _publishedItemsOnly = false;	// buscar sólo en contenidos publicados
	private boolean _returnDocuments = false;		// devolver documentos
	private boolean _returnDataFiles = false;		// devolver dataFiles
	private boolean _returnAttachments = false;		// devolver adjuntos
	
	/**
	 * Public, unlike the other lists, so outside code can read or replace it directly as well as
	 * through get/setContentClusters.
	 */
	public List contentClusters;				// R01MSearchedCluster
	private List _contentFamilies;				// R01MSearchedFamily
	private List _contentTypes;					// R01MSearchedContentType
	
	private List _servers;						// R01MSearchedServer
	private List _dataRepositories;				// R01MSearchedDataRepository
	private List _areas;						// R01MSearchedArea
	private List _workAreas;					// R01MSearchedWorkArea
	
	/**
	 * Only this AND list has an add method and an oid lookup; the OR list and the order-by list
	 * are only read here.
	 */
	private List _metaData;						// R01MSearchedMetaData (condición AND)
	private List _orMetaData;					// R01MSearchedMetaData (condición OR)
	private List _orderBy;						// R01MSearchedOrderByMetaData
	
	private List _publishRepositories;			// R01MSearchedPublishRepository
	
	/**
	 * Both label lists can be removed from, but only the AND labels have an add method; the geo
	 * lists are only read.
	 */
	private List _catalogLabelsAnd;				// R01MSearchedStructureCatalog
	private List _catalogLabelsOr;				// R01MSearchedStructureCatalog
	private List _geoCatalogsAnd;				// R01MSearchedStructureCatalog
	private List _geoCatalogsOr;				// R01MSearchedStructureCatalog
	
	/**
	 * Values must be Strings, because getPresentationProperty casts each one on read.
	 */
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
		// A null map and a missing key both give null; for example, asking for r01PageSize with no
		// such entry returns null.
		return _presentationProperties != null ? (String)_presentationProperties.get(propName) : null;
	}
///////////////////////////////////////////////////////////////////////////////////////////
//  CONDICIONES QUE VIENEN (O NO) DE LA GUIA DE BUSQUEDA
///////////////////////////////////////////////////////////////////////////////////////////
	public List getGuideContentClusters() {
		// Returns a new list, never the field itself. It is null only when the field is null, so
		// an empty result means there are no guide conditions.
		return _filterByGuide(contentClusters,true);
	}
	public List getNotGuideContentClusters() {
		// Complement of getGuideContentClusters: together the two calls return every cluster
		// exactly once, each keeping its original order.
		return _filterByGuide(contentClusters,false);
	}
	public List getGuideContentFamilies() {
		return _filterByGuide(_contentFamilies,true);
	}
	public List getNotGuideContentFamilies() {
		return _filterByGuide(_contentFamilies,false);
	}
	public List getGuideContentTypes() {
		return _filterByGuide(_contentTypes,true);
	}
	public List getNotGuideContentTypes() {
		return _filterByGuide(_contentTypes,false);
	}
	public List getGuideCatalogLabelsAnd() {
		return _filterByGuide(_catalogLabelsAnd,true);
	}
	public List getNotGuideCatalogLabelsAnd() {
		return _filterByGuide(_catalogLabelsAnd,false);
	}
	public List getGuideGeoCatalogsAnd() {
		return _filterByGuide(_geoCatalogsAnd,true);
	}
	public List getNotGuideGeoCatalogsAnd() {
		return _filterByGuide(_geoCatalogsAnd,false);
	}
///////////////////////////////////////////////////////////////////////////////////////////
//  AÑADIR / ELIMINAR CONDICIONES
///////////////////////////////////////////////////////////////////////////////////////////
	public void addContentCluster(final String clusterOid) {
		// The first add allocates the list. There is no duplicate check, so adding the same oid
		// twice gives two entries, and removeContentCluster then drops both.
		if (contentClusters == null) contentClusters = new ArrayList();
		contentClusters.add(new R01MSearchedCluster(clusterOid));
	}
	public void removeContentCluster(final String clusterOid) {
		_remove(contentClusters,clusterOid);
	}
	public void addContentFamily(final String familyOid) {
		if (_contentFamilies == null) _contentFamilies = new ArrayList();
		_contentFamilies.add(new R01MSearchedFamily(familyOid));
	}
	public void removeContentFamily(final String familyOid) {
		_remove(_contentFamilies,familyOid);
	}
	public void addContentType(final String typeOid) {
		if (_contentTypes == null) _contentTypes = new ArrayList();
		_contentTypes.add(new R01MSearchedContentType(typeOid));
	}
	public void removeContentType(final String typeOid) {
		_remove(_contentTypes,typeOid);
	}
	public void addMetaData(final String metaDataOid,final String operation,final String value) {
		if (_metaData == null) _metaData = new ArrayList();
		// Each call appends a new AND condition, so the same oid can appear with different
		// operations, but getMetaData(String) returns only the first match.
		_metaData.add(new R01MSearchedMetaData(metaDataOid,operation,value));
	}
	/**
	 * @param metaDataOid oid del metaDato
	 * @return el metaDato (condición AND) buscado con ese oid o null si no se busca por él
	 */
	public R01MSearchedMetaData getMetaData(final String metaDataOid) {
		// Searches AND conditions only; entries in the OR metadata list are never looked at.
		if (_metaData == null) return null;
		for (Iterator it = _metaData.iterator(); it.hasNext(); ) {
			R01MSearchedMetaData currMetaData = (R01MSearchedMetaData)it.next();
			// Entries with a null oid are skipped, and a null argument matches nothing because
			// equals(null) is false.
			if (currMetaData.getOid() != null && currMetaData.getOid().equals(metaDataOid)) return currMetaData;
		}
		return null;
	}
	public void addPublishRepository(final String repositoryOid) {
		if (_publishRepositories == null) _publishRepositories = new ArrayList();
		_publishRepositories.add(new R01MSearchedPublishRepository(repositoryOid));
	}
	public void removePublishRepository(final String repositoryOid) {
		_remove(_publishRepositories,repositoryOid);
	}
	public void addANDStructureCatalog(final String labelOid) {
		if (_catalogLabelsAnd == null) _catalogLabelsAnd = new ArrayList();
		// Appends without a duplicate check, the same as the other add methods.
		_catalogLabelsAnd.add(new R01MSearchedStructureCatalog(labelOid));
	}
	public void removeANDStructrueCatalog(final String labelOid) {
		_remove(_catalogLabelsAnd,labelOid);
	}
	public void removeORStructrueCatalog(final String labelOid) {
		_remove(_catalogLabelsOr,labelOid);
	}
///////////////////////////////////////////////////////////////////////////////////////////
//  DEBUG
///////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * @return un texto con las condiciones de la query
	 */
	public String composeDebugInfo() {
		// The capacity of 500 is only a sizing hint; the buffer grows as needed.
		StringBuffer sb = new StringBuffer(500);
		// A null oid or context appends the text null instead of failing.
		sb.append("Query oid=").append(_queryOid).append(" context=").append(_context).append("\r\n");
		sb.append("\tfullTextSearch=").append(_fullTextSearch).append(" fullText=").append(_fullText).append(" (").append(_fullTextWordCount).append(" palabras)\r\n");
		sb.append("\tpublishedItemsOnly=").append(_publishedItemsOnly)
		  .append(" returnDocuments=").append(_returnDocuments)
		  .append(" returnDataFiles=").append(_returnDataFiles)
		  .append(" returnAttachments=").append(_returnAttachments).append("\r\n");
		// Both a null list and an empty list print nothing after the label, because _oids returns
		// an empty string for each.
		sb.append("\tclusters: ").append(_oids(contentClusters)).append("\r\n");
		sb.append("\tfamilias: ").append(_oids(_contentFamilies)).append("\r\n");
		sb.append("\ttipos: ").append(_oids(_contentTypes)).append("\r\n");
		// Only the oid of each metadata or order-by entry is shown, not its operation or value.
		sb.append("\tmetaDatos AND: ").append(_oids(_metaData)).append("\r\n");
		sb.append("\tmetaDatos OR: ").append(_oids(_orMetaData)).append("\r\n");
		sb.append("\torden: ").append(_oids(_orderBy)).append("\r\n");
		sb.append("\tcatalogacion AND: ").append(_oids(_catalogLabelsAnd)).append("\r\n");
		sb.append("\tcatalogacion OR: ").append(_oids(_catalogLabelsOr)).append("\r\n");
		// Repositories print only when the list exists, each with a leading space. Servers, data
		// repositories, areas, work areas and geo catalogues are never printed.
		if (_publishRepositories != null) {
			sb.append("\trepositorios de publicacion:");
			for (Iterator it = _publishRepositories.iterator(); it.hasNext(); ) sb.append(" ").append(((R01MSearchedPublishRepository)it.next()).getOid());
			sb.append("\r\n");
		}
		// The map is appended through its toString, and null prints as null. This last line gets
		// no trailing line break.
		sb.append("\tpropiedades de presentacion: ").append(_presentationProperties);
		return sb.toString();
	}
///////////////////////////////////////////////////////////////////////////////////////////
//  METODOS PRIVADOS
///////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Los objetos buscados son objetos tipológicos o metaDatos (R01MBaseSearchedTypoObj), etiquetas de catalogación
	 * (R01MSearchedStructureCatalog) o repositorios de publicación (R01MSearchedPublishRepository)
	 */
	private static String _oid(final Object searchedObj) {
		// Dispatches on runtime type: catalogue conditions give their label oid and publish
		// repositories give their oid. Anything else is cast to R01MBaseSearchedTypoObj, so an
		// object of another type throws ClassCastException.
		if (searchedObj instanceof R01MSearchedStructureCatalog) return ((R01MSearchedStructureCatalog)searchedObj).getLabelOid();
		if (searchedObj instanceof R01MSearchedPublishRepository) return ((R01MSearchedPublishRepository)searchedObj).getOid();
		return ((R01MBaseSearchedTypoObj)searchedObj).getOid();
	}
	private static R01MSearchGuideElement _guideCondition(final Object searchedObj) {
		// Catalogue conditions carry their own guide element; every other object is cast to
		// R01MBaseSearchedTypoObj.
		if (searchedObj instanceof R01MSearchedStructureCatalog) return ((R01MSearchedStructureCatalog)searchedObj).getGuideCondition();
		return ((R01MBaseSearchedTypoObj)searchedObj).getGuideCondition();
	}
	private static List _filterByGuide(final List searchedObjs,final boolean fromGuide) {
		// Null in gives null out, so callers can tell a missing list from one with no matching
		// entries.
		if (searchedObjs == null) return null;
		// Presized to the input size, which is the most the result can hold.
		List outObjs = new ArrayList(searchedObjs.size());
		for (Iterator it = searchedObjs.iterator(); it.hasNext(); ) {
			Object currObj = it.next();
			// Keeps an entry when having a guide element matches fromGuide. For example, [A with
			// guide, B without] gives [A] for true and [B] for false.
			if ((_guideCondition(currObj) != null) == fromGuide) outObjs.add(currObj);
		}
		return outObjs;
	}
	private static void _remove(final List searchedObjs,final String oid) {
		if (searchedObjs == null) return;
		for (Iterator it = searchedObjs.iterator(); it.hasNext(); ) {
			// Removes every match, not just the first. Entries with a null oid are kept, and a
			// null argument removes nothing. The removal must go through it.remove(), because
			// removing through the list during the loop would throw
			// ConcurrentModificationException.
			String currOid = _oid(it.next());
			if (currOid != null && currOid.equals(oid)) it.remove();
		}
	}
	private static String _oids(final List searchedObjs) {
		// A null list renders as empty text, the same as an empty list.
		if (searchedObjs == null) return "";
		StringBuffer sb = new StringBuffer();
		for (Iterator it = searchedObjs.iterator(); it.hasNext(); ) {
			sb.append(_oid(it.next()));
			// The separator goes only between entries: three oids a, b, c become a,b,c with no
			// trailing comma.
			if (it.hasNext()) sb.append(",");
		}
		return sb.toString();
	}
}

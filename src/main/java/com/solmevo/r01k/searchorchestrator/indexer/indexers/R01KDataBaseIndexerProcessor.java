/*
 * Stores and removes search-index records for contents, documents and data files through CMP
 * entity beans. Each indexing method fills an entity value object from the incoming indexable
 * object, including an XML snapshot made by XOManager with the indexable-objects mapping file. A
 * findByPrimaryKey lookup then decides whether the existing entity is overwritten with that value
 * object or a new one is created. Content and document indexing also delete all existing catalog
 * or publication rows of the object before writing the fresh set, so those child rows always
 * mirror the incoming lists. Unindexing removes entities by primary key, and two methods hand raw
 * SQL to a QueryExecutor on the "indexerConnection" connection. Every failure is rethrown as
 * R01MSearchIndexerException, and the only shared state is the static DEBUG flag read from the
 * "r01k.index" log level.
 */
package com.solmevo.r01k.searchorchestrator.indexer.indexers;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.reflection.ReflectionUtils;
import com.solmevo.r01f.sql.QueryExecutor;
import com.solmevo.r01f.xml.marshalling.XOManager;
import com.solmevo.r01f.xml.marshalling.XOMarshallerException;
import com.solmevo.r01k.ejb.bzd.R01KDBIndexerSLBzd;
import com.solmevo.r01k.ejb.entity.baseindexableobject.R01KBaseIndexableObjectCMPLocal;
import com.solmevo.r01k.ejb.entity.baseindexableobject.R01KBaseIndexableObjectCMPPK;
import com.solmevo.r01k.ejb.entity.baseindexableobject.R01KBaseIndexableObjectCMPUtil;
import com.solmevo.r01k.ejb.entity.baseindexableobject.R01KBaseIndexableObjectCMPValue;
import com.solmevo.r01k.ejb.entity.indexablecontent.R01KIndexableContentCMPLocal;
import com.solmevo.r01k.ejb.entity.indexablecontent.R01KIndexableContentCMPPK;
import com.solmevo.r01k.ejb.entity.indexablecontent.R01KIndexableContentCMPUtil;
import com.solmevo.r01k.ejb.entity.indexablecontent.R01KIndexableContentCMPValue;
import com.solmevo.r01k.ejb.entity.indexabledatafile.R01KIndexableDataFileCMPLocal;
import com.solmevo.r01k.ejb.entity.indexabledatafile.R01KIndexableDataFileCMPPK;
import com.solmevo.r01k.ejb.entity.indexabledatafile.R01KIndexableDataFileCMPUtil;
import com.solmevo.r01k.ejb.entity.indexabledatafile.R01KIndexableDataFileCMPValue;
import com.solmevo.r01k.ejb.entity.indexabledocument.R01KIndexableDocumentCMPLocal;
import com.solmevo.r01k.ejb.entity.indexabledocument.R01KIndexableDocumentCMPPK;
import com.solmevo.r01k.ejb.entity.indexabledocument.R01KIndexableDocumentCMPUtil;
import com.solmevo.r01k.ejb.entity.indexabledocument.R01KIndexableDocumentCMPValue;
import com.solmevo.r01k.ejb.entity.indexablestructurecatalog.R01KIndexableStructureCatalogCMPLocal;
import com.solmevo.r01k.ejb.entity.indexablestructurecatalog.R01KIndexableStructureCatalogCMPUtil;
import com.solmevo.r01k.ejb.entity.indexablestructurecatalog.R01KIndexableStructureCatalogCMPValue;
import com.solmevo.r01k.ejb.entity.publicationinfo.R01KPublicationInfoCMPLocal;
import com.solmevo.r01k.ejb.entity.publicationinfo.R01KPublicationInfoCMPUtil;
import com.solmevo.r01k.ejb.entity.publicationinfo.R01KPublicationInfoCMPValue;
import com.solmevo.r01m.exceptions.R01MSearchIndexerException;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableContent;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableDataFile;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableDocument;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexablePublicationInfo;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableStorageInfo;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableStorageObject;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableStructureCatalog;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableTypoInfo;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableTypoObject;
import com.solmevo.r01m.utils.R01MConstants;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;
import javax.naming.NamingException;

/**
 * Clase que procesa la indexacción de objetos indexables, basándose en las
 * interfaces MIM del sistema: R01MIndexableContent, R01MIndexableDocument, R01MIndexableDataFile
 * y realiza la indexación o la desindexación
 * en Base de Datos mediante llamadas a los EJB de entidad CMP de indexación de las entidades:
 * <ul>
 *		<li>Contenidos: R01KBaseIndexableObjectCMPBean, R01KIndexableContentCMPBean</li>
 *		<li>Documentos: R01KIndexableDocumentCMPBean</li>
 *		<li>DataFiles: R01KIndexableDataFileCMPBean</li>
 * </ul>
 */
public class R01KDataBaseIndexerProcessor 
     implements R01KDBIndexerSLBzd {
////////////////////////////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////////////////////////////
/*  ****************************************************************************************
 *          ATRIBUTOS                                     
 *  ****************************************************************************************
 */
	private static boolean DEBUG = R01FLog.getLogLevel("r01k.index").intValue() != Level.OFF.intValue();

/*  -------------------------------------------------------------------------------------- 
 *          CONTENIDOS                                   
 *   --------------------------------------------------------------------------------------
 */    
	public void execIndexContent(final String system,
							     final R01MIndexableContent idxCont)
	  throws R01MSearchIndexerException {
		// DEBUG is computed once when the class loads, so changing the "r01k.index" level at
		// runtime does not switch these guarded messages on or off; the info calls that are not
		// wrapped in a DEBUG check go to the logger regardless.
		if (DEBUG) {
			R01FLog.to("r01k.index").info(
			   new StringBuffer("R01KDataBaseIndexerSL: ")
				  .append("Inicio almacenamiento en Base de Datos de la información de indexación correspondiente ")
				  .append("al CONTENIDO con oid ").append(idxCont.getOid())
				  .toString());
		}
		
		//__________ INFORMACION BASICA DE LOS OBJETOS INDEXABLES		
		if (DEBUG) R01FLog.to("r01k.index").info("\t- Informacion base (contenido " + idxCont.getOid() + ")");
		// The base value object gathers the storage location and typology oids of the indexable
		// object; its primary key is the content oid set further down, so content and base row
		// share one identifier.
		R01KBaseIndexableObjectCMPValue baseIndexableObjectVO = new R01KBaseIndexableObjectCMPValue();
		// getObjectType() yields an int that is stored as its decimal text, for example 3 becomes
		// "3".
		baseIndexableObjectVO.setTipoObjeto(new Integer(idxCont.getObjectType()).toString());
		baseIndexableObjectVO.setAutor(idxCont.getAuthor());
		
		// Server, datastore, area and work area are each read and dereferenced without checks, so
		// the caller must supply a storage info with all four objects present or getOid() fails
		// before anything is written.
		R01MIndexableStorageInfo idxStorageInfo = idxCont.getStorage();
		
		R01MIndexableStorageObject server = idxStorageInfo.getServer();		
			baseIndexableObjectVO.setOidServidorAlmac(server.getOid());
		
		R01MIndexableStorageObject datastore = idxStorageInfo.getDataStore();		
			baseIndexableObjectVO.setOidDatastoreAlmac(datastore.getOid());
		
		R01MIndexableStorageObject areaAlmac = idxStorageInfo.getArea();
			baseIndexableObjectVO.setOidAreaAlmac(areaAlmac.getOid());
		
		R01MIndexableStorageObject workareaAlmac = idxStorageInfo.getWorkArea();		
			baseIndexableObjectVO.setOidWorkareaAlmac(workareaAlmac.getOid());
			baseIndexableObjectVO.setPathRelativoWorkarea(idxCont.getWorkAreaRelativePath());
	
		// The typology block follows the same rule: cluster, family and type must all be present
		// because each is dereferenced for its oid.
		R01MIndexableTypoInfo idxTypoInfo = idxCont.getTypo();
		
		R01MIndexableTypoObject cluster = idxTypoInfo.getCluster();		
			baseIndexableObjectVO.setOidClusterTipologia(cluster.getOid());
			
		R01MIndexableTypoObject familia = idxTypoInfo.getFamily();
			baseIndexableObjectVO.setOidFamiliaTipologia(familia.getOid());
		
		R01MIndexableTypoObject tipoTipologia = idxTypoInfo.getType();		
			baseIndexableObjectVO.setOidTipoTipologia(tipoTipologia.getOid());
			
		// This oid is the key used by the findByPrimaryKey lookup just below.
		baseIndexableObjectVO.setOidObjetoIndexable(idxCont.getOid());		
		
		//__________ Determinar si el objetoIndexable base ya fué indexado
		R01KBaseIndexableObjectCMPLocal baseIndexableObjectCMP = null;
		// Find-or-create pattern: a FinderException only means the row does not exist yet and
		// leaves baseIndexableObjectCMP null so the create branch runs, while a NamingException
		// means the entity home could not be obtained and aborts before any write.
		try {
			baseIndexableObjectCMP = R01KBaseIndexableObjectCMPUtil.getLocalHome()
								   					   		 .findByPrimaryKey(new R01KBaseIndexableObjectCMPPK(baseIndexableObjectVO.getOidObjetoIndexable()));
		} catch (FinderException findEx) {
			if (DEBUG) {
				R01FLog.to("r01k.index").info(
				   new StringBuffer("INDEX CONTENT  >>>> El objeto indexable base con oid ")
					  .append(idxCont.getOid()).append(" se indexa por primera vez.")
					  .toString());
			}
		}  catch (NamingException nameEx){
			nameEx.printStackTrace(System.out);
			throw new R01MSearchIndexerException(new StringBuffer("No se encuentra el Home del EJB de indexación básica ")
													.append("correspondiente al objeto indexable base con oid ")
														.append(idxCont.getOid())
														.toString(),
												nameEx);
		}

		// An existing entity receives the whole new value object in one call, so indexing the same
		// content twice updates its row instead of trying to insert a second row with the same
		// key.
		if (baseIndexableObjectCMP != null) {
			baseIndexableObjectCMP.setR01KBaseIndexableObjectCMPValue(baseIndexableObjectVO);
		} else {
			try {
				// Both failure kinds are wrapped with the content oid and the cause message
				// appended after a dash, for example "...con oid 42-<message>".
				R01KBaseIndexableObjectCMPUtil.getLocalHome().create(baseIndexableObjectVO);
			} catch (CreateException createEx) {
				createEx.printStackTrace(System.out);
				throw new R01MSearchIndexerException(new StringBuffer("Error al intentar almacenar en Base de Datos la información de indexación ")
										.append("correspondiente al objeto indexable base con oid ")
										.append(idxCont.getOid())
										.append("-").append(createEx.getMessage())
										.toString(),
									createEx);
			} catch (NamingException nameEx){
				nameEx.printStackTrace(System.out);
				throw new R01MSearchIndexerException(new StringBuffer("Error al intentar almacenar en Base de Datos la información de indexación ")
														.append("correspondiente al objeto indexable base con oid ")
														.append(idxCont.getOid())
														.append("-").append(nameEx.getMessage())
														.toString(),
													nameEx);
			}			
		}
		
		//__________ INDEXACION DEL CONTENIDO
		R01FLog.to("r01k.index").info("\t- Contenido (" + idxCont.getOid() + ")");		
		// The content row copies the descriptive fields, flattens the edit URL map through
		// _mapToString into "(key;value)" pairs, and records the system argument, which is the
		// only use of system in this method.
		R01KIndexableContentCMPValue indexableContentVO = new R01KIndexableContentCMPValue();			
			indexableContentVO.setOidContent(idxCont.getOid());
			indexableContentVO.setNombreContent(idxCont.getName());			
			indexableContentVO.setNombreInternoContent(idxCont.getInternalName());
			indexableContentVO.setDescripcionContent(idxCont.getDescription());
			indexableContentVO.setUrlEdicionContent(_mapToString(idxCont.getEditURLs()));
			indexableContentVO.setSistemaContent(system);			
			indexableContentVO.setCreationDate(idxCont.getCreateDate());
			indexableContentVO.setContentResponsible(idxCont.getResponsible());
			indexableContentVO.setNewnessUntilDate(idxCont.getNewnessUntilDate());
		try {
			// The XML holds the entire incoming content object; if marshalling fails the base row
			// has already been written above, and whether that write persists depends on the
			// surrounding transaction, which this method does not manage.
			indexableContentVO.setXmlIndexableContent(XOManager.getXML(R01MConstants.INDEXABLEOBJECTS_MAPFILE,idxCont));
		} catch (XOMarshallerException xoEx) {
			throw new R01MSearchIndexerException(
						  new StringBuffer("R01KDataBaseIndexer: Error, no se puede obtener ")
								.append("el xml a partir del objeto R01MBaseIndexableObject ")
								.append("pasado como parámetro:")
								.append(xoEx.getMessage())
								.toString(),
						  xoEx);
		}
		// Same find-or-create sequence as for the base row, keyed by the content oid.
		R01KIndexableContentCMPLocal indexableContentCMP = null;
		try {
			indexableContentCMP = R01KIndexableContentCMPUtil.getLocalHome()
						   			  	  		  .findByPrimaryKey(new R01KIndexableContentCMPPK(indexableContentVO.getOidContent()));
                            
		} catch (FinderException findEx) {
			if (DEBUG) {
				R01FLog.to("r01k.index").info(new StringBuffer("INDEX CONTENT  >>>> ")
										.append("El contenido con oid ").append(idxCont.getOid())
										.append(" se indexa por primera vez.")
										.toString());
			}			
		}  catch (NamingException nameEx){
			nameEx.printStackTrace(System.out);
			throw new R01MSearchIndexerException(new StringBuffer("No se encuentra el Home del EJB de indexación de contenido ")
										.append("con oid ").append(idxCont.getOid())
										.toString(),
									nameEx);
		}
		
		if (indexableContentCMP != null) {
			indexableContentCMP.setR01KIndexableContentCMPValue(indexableContentVO);
		} else {
			try {
				// This create goes through getHome() rather than getLocalHome(), and the
				// RemoteException it can raise is wrapped without an extra message.
				R01KIndexableContentCMPUtil.getHome().create(indexableContentVO);
			} catch (CreateException createEx) {
				createEx.printStackTrace(System.out);
				throw new R01MSearchIndexerException(new StringBuffer("Error al intentar almacenar en Base de Datos la información de indexación ")
										.append("correspondiente al contenido con oid ").append(idxCont.getOid())
										.append("-").append(createEx.getMessage())
										.toString(),
									createEx);
			} catch (NamingException nameEx){
				nameEx.printStackTrace(System.out);
				throw new R01MSearchIndexerException(new StringBuffer("Error al intentar almacenar en Base de Datos la información de indexación ")
										.append("correspondiente al contenido con oid ").append(idxCont.getOid())
										.append("-").append(nameEx.getMessage())
										.toString(),
									nameEx);
			}catch (RemoteException rmtExc){
				rmtExc.printStackTrace(System.out);
				throw new R01MSearchIndexerException(rmtExc);
			}
		}	
		
		//__________________________________ ELIMINAR CATALOGACION DEL CONTENIDO
		//							  Antes de añadir la catalogación se elimina toda
		Collection catalogs = null;
		// Catalog rows are replaced wholesale: every row returned by findByOidContent is deleted
		// before the current list is inserted, so labels removed from the content also disappear
		// from the index. A FinderException is only logged, and that message is not guarded by
		// DEBUG.
		try {
			catalogs = R01KIndexableStructureCatalogCMPUtil.getLocalHome()
															.findByOidContent(idxCont.getOid());
		} catch (FinderException findEx) {
			R01FLog.to("r01k.index").info(
			   new StringBuffer("INDEX Document  >>>> Contenido ")
				  						 .append(idxCont.getOid()).append(" no tenía catalogaciones indexadas.")
										 .toString());			
		} catch (NamingException nameEx){
			throw new R01MSearchIndexerException(new StringBuffer("Error al obtener el interfaz Home del EJB CMP de catalogacion de contenidos. ")
													.append("Error:").append(nameEx.getMessage())
													.toString(),
												nameEx);
		}
		// Rows are removed one at a time; the first RemoveException aborts the method, leaving the
		// remaining old rows in place and skipping the inserts below.
		if (catalogs != null){
			Iterator it = catalogs.iterator();
			while (it.hasNext()) {
 				// The finder returns a raw Collection, so each element is cast to the local entity
 				// interface.
 				R01KIndexableStructureCatalogCMPLocal catalogCMP = (R01KIndexableStructureCatalogCMPLocal) it.next();
				try {
					catalogCMP.remove();
				} catch (RemoveException rmvEx) {
					rmvEx.printStackTrace(System.out);
					throw new R01MSearchIndexerException(new StringBuffer("No se puede borrar la información de catalogacion del contenido de oid ")
											.append(idxCont.getOid())
											.append("-").append(rmvEx.getMessage())
											.toString(),
										rmvEx);
				}			
			}
			if (DEBUG) R01FLog.to("r01k.index").info("\t- Eliminada informacion de catalogacion del contenido " + idxCont.getOid());
		} else {
			if (DEBUG) R01FLog.to("r01k.index").info("\t- El contenido " + idxCont.getOid() + " NO tiene catalogaciones");
		}
		
		//______________ CONTENT STRUCTURE CATALOG INDEXACION DE CATALOGACIONES DEL CONTENIDO EN TABLA AUXI
		// Indexar las catalogaciones del contenido si las hubiera...
		List structureCatalogs = idxCont.getStructureCatalogs();		
		if (DEBUG) R01FLog.to("r01k.index").info("\t- Etiquetas de catalogación (contenido " + idxCont.getOid() + ")");
		// A null or empty list leaves the content with no catalog rows at all, since the old ones
		// were already removed.
		if ((structureCatalogs != null) && (!structureCatalogs.isEmpty())) {			
			Iterator iteratorStructureCatalogs = structureCatalogs.iterator();
			while (iteratorStructureCatalogs.hasNext()) {
				R01MIndexableStructureCatalog idxStructureCatalog = (R01MIndexableStructureCatalog) iteratorStructureCatalogs.next();
				// Each catalog entry becomes one value object carrying the content oid, the
				// structure oid, the label oid and the label's role in that structure.
				R01KIndexableStructureCatalogCMPValue idxStructureCatalogVO = new R01KIndexableStructureCatalogCMPValue();
					idxStructureCatalogVO.setOidObjetoIndexable(idxCont.getOid());
					idxStructureCatalogVO.setOidEstructura(idxStructureCatalog.getStructureOid());
					idxStructureCatalogVO.setOidEtiqueta(idxStructureCatalog.getLabelOid());
					idxStructureCatalogVO.setRolEtiquetaEstructura(idxStructureCatalog.getLabelRoleInStructure());					
				
				R01KIndexableStructureCatalogCMPLocal idxStructureCatalogCMP = null;
				// Lookup uses the value object's own getPrimaryKey(); the empty FinderException
				// handler means "not found" and sends control to the create branch.
				try {
					idxStructureCatalogCMP = R01KIndexableStructureCatalogCMPUtil.getLocalHome()
						      						  .findByPrimaryKey(idxStructureCatalogVO.getPrimaryKey());
				} catch (FinderException findEx) { 
				} catch (NamingException nameEx){
					nameEx.printStackTrace(System.out);
					throw new R01MSearchIndexerException(new StringBuffer("No se encuentra el Home del EJB catalogación de contenido con oid ")
												.append(idxCont.getOid())
												.toString(),
											nameEx);
				}
				// Finest-level trace in the form structure.label.role followed by the chosen
				// action, for example "12.34.1 nueva" when the row is created or "12.34.1
				// actualizar" when it is updated.
				if (DEBUG) R01FLog.to("r01k.index").finest("\t\t" + idxStructureCatalog.getStructureOid() + "." + idxStructureCatalog.getLabelOid() + "." + idxStructureCatalog.getLabelRoleInStructure()
																					      + (idxStructureCatalogCMP != null ? " actualizar" : " nueva"));
				if (idxStructureCatalogCMP != null) {
					idxStructureCatalogCMP.setR01KIndexableStructureCatalogCMPValue(idxStructureCatalogVO);
				} else {
					try {
						R01KIndexableStructureCatalogCMPUtil.getLocalHome().create(idxStructureCatalogVO);
					} catch (CreateException createEx) {
						  createEx.printStackTrace(System.out);
						  throw new R01MSearchIndexerException(new StringBuffer("Error al intentar almacenar en Base de Datos la información de catalogación ")
																.append("del contenido con oid ")
																.append(idxCont.getOid())
																.append("-").append(createEx.getMessage())
															.toString(),
														createEx);
					}catch (NamingException nameEx){
						  nameEx.printStackTrace(System.out);
						  throw new R01MSearchIndexerException(new StringBuffer("No se encuentra el Home del EJB catalogación de contenido con oid ")
																.append(idxCont.getOid())
															.toString(),
														nameEx);
					}
				}
				
			}			
		}		
	}
/*	-------------------------------------------------------------------------------------- 
 *          DOCUMENTOS                                   
 *  --------------------------------------------------------------------------------------
 */    
	public void execIndexDocument(final String system,
						  final R01MIndexableContent idxCont,							   
						  final String documentOid)
	  throws R01MSearchIndexerException {		
		// The document is located inside the content by oid; if it is absent the method fails
		// before touching the database.
		R01MIndexableDocument idxDoc = idxCont.getDocument(documentOid);
		if (idxDoc == null) {
			throw new R01MSearchIndexerException(
						new StringBuffer("NO se ha encontrado el documento indexable ")
							.append(documentOid).append(" en el contenido ").append(idxCont.getOid())
						   .toString());
		}
			
		//__________ INFORMACIÓN DE PUBLICACIÓN
		List publicationInfo = idxDoc.getPublicationInfo();		

		// The publication list has already been read from the document; it is only used after the
		// old publication rows have been deleted and the document row stored.
		if (DEBUG) {
			R01FLog.to("r01k.index").info(
			   new StringBuffer("R01KDataBaseIndexerSL: ")
				  .append("Inicio almacenamiento en Base de Datos de la información de indexación ")
					.append("correspondiente al DOCUMENTO con oid ").append(idxDoc.getOid())
						.toString());
		}
		//__________ BORRAR INFORMACIÓN DE PUBLICACIÓN YA INDEXADA
		
		Collection publications = null;
		// Publication rows are replaced wholesale like content catalogs: all rows found for the
		// document oid are removed first, and a FinderException is treated as "none indexed yet".
		try {
			publications = R01KPublicationInfoCMPUtil.getLocalHome()
					   													  .findByOidDocument(idxDoc.getOid());
		} catch (FinderException findEx) {
			R01FLog.to("r01k.index").info(
			   new StringBuffer("INDEX Document  >>>> El documento ")
				  .append(idxDoc.getOid())
				  .append(" no tenía publicaciones indexadas.")
				   .toString());			
		} catch (NamingException nameEx){
			R01FLog.to("r01k.index").severe("INDEX Document  >>>> Error al obtener el interfaz Home del EJB CMP de publicación de documentos.");
			throw new R01MSearchIndexerException(new StringBuffer("Error al obtener el interfaz Home del EJB CMP de publicación de documentos. Error:")
														.append(nameEx.getMessage())
													.toString(),
												nameEx);
		}
		// Each old publication is removed individually; a RemoveException stops the method before
		// the document row itself is stored or updated.
		if (publications != null){
			Iterator it = publications.iterator();
			while (it.hasNext()) {
 				R01KPublicationInfoCMPLocal publicationCMP = (R01KPublicationInfoCMPLocal) it.next();
				try {
					publicationCMP.remove();
				} catch (RemoveException rmvEx) {
					rmvEx.printStackTrace(System.out);
					throw new R01MSearchIndexerException(new StringBuffer("No se puede borrar la información de publicación")
																.append(" del documento de oid ")
																.append(idxDoc.getOid())
																.append("-").append(rmvEx.getMessage())
															.toString(),
														rmvEx);
				}			
			}
			if (DEBUG) R01FLog.to("r01k.index").info("\t- Eliminada informacion de publicacion del documento " + idxDoc.getOid());
		} else {
			if (DEBUG) R01FLog.to("r01k.index").info("\t- El documento " + idxDoc.getOid() + " NO tiene publicaciones");
		}
		
		//__________ DATOS BASICOS DEL DOCUMENTO
		R01FLog.to("r01k.index").info(
		   new StringBuffer("\t- Datos basicos del documento ")
			  .append(idxDoc.getOid())
			  .toString());
		// The document row stores its approval status int as text, links to the parent through the
		// content oid, and records the system argument.
		R01KIndexableDocumentCMPValue idxDocVO = new R01KIndexableDocumentCMPValue();
			idxDocVO.setOidDocument(idxDoc.getOid());
			idxDocVO.setNombreDocument(idxDoc.getName());
			idxDocVO.setNombreInternoDocument(idxDoc.getInternalName());
			idxDocVO.setDescripcionDocument(idxDoc.getDescription());
			idxDocVO.setUrlEdicionDocument(_mapToString(idxDoc.getEditURLs()));
			idxDocVO.setApprovalStatus(Integer.toString(idxDoc.getApprovalStatus()));
		
			idxDocVO.setOidContent(idxCont.getOid());
			idxDocVO.setSistemaDocument(system);			
			idxDocVO.setDocumentLanguage(idxDoc.getLanguage());
			idxDocVO.setDepthLevel(idxDoc.getDepthLevel());
			idxDocVO.setDocumentLanguage(idxDoc.getLanguage());			
			idxDocVO.setCreationDate(idxDoc.getCreateDate());
			idxDocVO.setDocumentAuthor(idxDoc.getAuthor());			
		// Only the document object is marshalled here, not the surrounding content.
		try {
			idxDocVO.setXmlIndexableDocument(XOManager.getXML(R01MConstants.INDEXABLEOBJECTS_MAPFILE,idxDoc));
		} catch (XOMarshallerException xoEx) {
			throw new R01MSearchIndexerException(
						  new StringBuffer("R01KDataBaseIndexer: Error, no se puede obtener ")
								.append("el xml a partir del objeto R01MBaseIndexableObject ")
								.append("pasado como parámetro:")
								.append(xoEx.getMessage())
								.toString(),
						  xoEx);
		}
		// Find-or-create by the value object's primary key: a FinderException logs first-time
		// indexing, a NamingException aborts.
		R01KIndexableDocumentCMPLocal idxDocCMP = null;
		try {
			idxDocCMP = R01KIndexableDocumentCMPUtil.getLocalHome()
										.findByPrimaryKey(idxDocVO.getPrimaryKey());
		} catch (FinderException findEx) {
			R01FLog.to("r01k.index").info(
			   new StringBuffer("INDEX Document  >>>> El documento con oid ")
				  .append(idxDoc.getOid()).append(" se indexa por primera vez.").toString());			
		}  catch (NamingException nameEx){
			nameEx.printStackTrace(System.out);
			throw new R01MSearchIndexerException(new StringBuffer("No se encuentra el Home del EJB de indexación de ")
														.append("documento con oid ").append(idxDoc.getOid())
													.toString(),
												nameEx);
		}
		
		// An existing document entity is overwritten with the new value object; otherwise a new
		// entity is created through the local home.
		if (idxDocCMP != null) {
			idxDocCMP.setR01KIndexableDocumentCMPValue(idxDocVO);
		} else {
			try {
				R01KIndexableDocumentCMPUtil.getLocalHome().create(idxDocVO);
			} catch (CreateException createEx) {
				createEx.printStackTrace(System.out);
				throw new R01MSearchIndexerException(new StringBuffer("Error al intentar almacenar en Base de Datos la información de indexación ")
														.append("correspondiente al documento con oid ").append(idxDoc.getOid())
														.append("-").append(createEx.getMessage())
													.toString(),
												createEx);
			} catch (NamingException nameEx){
				nameEx.printStackTrace(System.out);
				R01FLog.to("r01k.index").severe(
				   new StringBuffer("INDEX Document  >>>> Error al intentar almacenar en Base de Datos la información de indexación ")
					  .append("correspondiente al documento con oid ").append(idxDoc.getOid())
					  .append("-").append(nameEx.getMessage())
					  .toString());
				throw new R01MSearchIndexerException(new StringBuffer("Error al intentar almacenar en Base de Datos la información de indexación ")
														.append("correspondiente al documento con oid ").append(idxDoc.getOid())
														.append("-").append(nameEx.getMessage())
													.toString(),
												nameEx);
			}				
		}
		
		//__________ INFORMACIÓN DE PUBLICACION DEL DOCUMENTO
		if ((publicationInfo != null) && (publicationInfo.size() > 0)) {
			// Publication rows are created without a prior lookup, relying on the deletion above
			// to have cleared earlier rows for this document.
			if (DEBUG) R01FLog.to("r01k.index").info("\t- Publicaciones del documento " + idxDoc.getOid());
			Iterator iteratorInfo = publicationInfo.iterator();
			while (iteratorInfo.hasNext()){
				// The list is raw, so each element is cast to R01MIndexablePublicationInfo; each
				// element yields exactly one publication row.
				R01MIndexablePublicationInfo idxPubInfo = (R01MIndexablePublicationInfo) iteratorInfo.next();				
				R01KPublicationInfoCMPValue publicationInfoVO = new R01KPublicationInfoCMPValue();
					publicationInfoVO.setOidRepository(idxPubInfo.getRepositoryOid());
					publicationInfoVO.setState(idxPubInfo.getState());
					publicationInfoVO.setOidDocument(idxDoc.getOid());
					publicationInfoVO.setFechaPublicationInfo(idxPubInfo.getPublishDate());
				// The URL is "/" + repository alias + "/" + document work-area path + "/" + main
				// data file's default-template generated path, for example alias "web", path "a/b"
				// and file "index.html" give "/web/a/b/index.html". Without a main data file a
				// fixed error marker is stored in place of the URL and the row is still created.
				if (idxDoc.getMainDataFile() != null) {
					publicationInfoVO.setUrlPublicationInfo(
						new StringBuffer("/")
							.append(idxPubInfo.getRepositoryAlias()).append("/")
							.append(idxDoc.getWorkAreaRelativePath()).append("/")
							   .append(idxDoc.getMainDataFile().getDefaultTemplateGeneratedFileDocumentRelativePath())
							   .toString());				
				} else {
					publicationInfoVO.setUrlPublicationInfo("[ERROR]: No se ha obtenido el fichero de inicio");
				}
				try {
					// A failed create aborts the loop, so publications after the failing one are
					// not stored.
					R01KPublicationInfoCMPUtil.getLocalHome().create(publicationInfoVO);
				} catch (CreateException createEx) {
					createEx.printStackTrace(System.out);
					throw new R01MSearchIndexerException(new StringBuffer("Error al intentar almacenar en Base de Datos la información de publicación ")
																.append("correspondiente al documento con oid ").append(idxDoc.getOid())
																   .append("-").append(createEx.getMessage())
															   .toString(),
														createEx);
				} catch (NamingException nameEx){
					nameEx.printStackTrace(System.out);
					throw new R01MSearchIndexerException(new StringBuffer("Error al intentar almacenar en Base de Datos la información de publicación ")
																.append("correspondiente al documento con oid ").append(idxDoc.getOid())
																   .append("-").append(nameEx.getMessage())
															   .toString(),
														nameEx);
				}				
			}			
		}		
	}	
/*	-------------------------------------------------------------------------------------   
 *          ARCHIVOS DE DATOS                                   
 *  --------------------------------------------------------------------------------------
 */    
	public void execIndexDataFile(final String system,
						  final R01MIndexableContent idxCont,
						  final String documentOid,							   
						  final String dataFileOid)
	  throws R01MSearchIndexerException {
		// Both the document and then the data file are resolved inside the incoming content;
		// either one missing throws before any database access.
		R01MIndexableDocument idxDoc = idxCont.getDocument(documentOid);
		if (idxDoc == null) {
			throw new R01MSearchIndexerException(
						new StringBuffer("NO se ha encontrado el documento indexable ")
							.append(documentOid).append(" en el contenido ").append(idxCont.getOid())
						   .toString());
		}
		R01MIndexableDataFile idxDf = idxDoc.getDataFile(dataFileOid);
		if (idxDf == null) {
			throw new R01MSearchIndexerException(
						new StringBuffer("NO se ha encontrado el dataFile indexable ")
							.append(dataFileOid).append(" en el documento ").append(documentOid)
							  .append(" en el contenido ").append(idxCont.getOid())
						   .toString());
		}
		
		if (DEBUG) {
			R01FLog.to("r01k.index").info(
			   new StringBuffer("R01KDataBaseIndexerSL: ")
				  .append("Inicio almacenamiento en Base de Datos de la información de ")
					.append("indexación del DataFile con oid ").append(idxDf.getOid())
						.toString());
		}
		
		//__________ INFORMACIÓN BÁSICA DEL DATAFILE
		if (DEBUG) R01FLog.to("r01k.index").info("\t- Informacion basica del dataFile " + idxDf.getOid());		
		// The data file row copies its own descriptive fields and capture template, but its
		// approval status comes from the parent document.
		R01KIndexableDataFileCMPValue indexableDataFileVO = new R01KIndexableDataFileCMPValue();			
			indexableDataFileVO.setOidDatafile(idxDf.getOid());
			indexableDataFileVO.setNombreDatafile(idxDf.getName());
			indexableDataFileVO.setNombreInternoDatafile(idxDf.getInternalName());
			indexableDataFileVO.setDescripcionDatafile(idxDf.getDescription());

			indexableDataFileVO.setDataCaptureTemplate(idxDf.getDataCaptureTemplate());
			indexableDataFileVO.setUrlEdicionDatafile(_mapToString(idxDf.getEditURLs()));
			indexableDataFileVO.setApprovalStatusDatafile(Integer.toString(idxDoc.getApprovalStatus()));
			indexableDataFileVO.setOidDocument(idxDoc.getOid());
			indexableDataFileVO.setSistemaDatafile(system);
			indexableDataFileVO.setCreationDate(idxDf.getCreateDate());			
			// Initial page flag: 1 when this data file is the document's main data file, 0
			// otherwise.
			indexableDataFileVO.setInitialPage((idxDf.isMainDataFile() ? 1 : 0));
			// Generated-file paths are flattened with the same "(key;value),..." format as the
			// edit URLs.
			indexableDataFileVO.setGeneratedFiles(_mapToString(idxDf.getGeneratedFilesDocumentRelativePaths()));
		try {
			// The XML snapshot covers only the data file object.
			indexableDataFileVO.setXmlIndexableDatafile(XOManager.getXML(R01MConstants.INDEXABLEOBJECTS_MAPFILE,idxDf));
		} catch (XOMarshallerException xoEx) {
			throw new R01MSearchIndexerException(
						  new StringBuffer("R01KDataBaseIndexer: Error, no se puede obtener ")
								.append("el xml a partir del objeto R01MBaseIndexableObject ")
								.append("pasado como parámetro:")
								.append(xoEx.getMessage())
								.toString(),
						  xoEx);
		}
		// Find-or-create by primary key, as for contents and documents; "not found" is logged and
		// leads to creation.
		R01KIndexableDataFileCMPLocal idxDataFileCMP = null;
		try {
			idxDataFileCMP = R01KIndexableDataFileCMPUtil.getLocalHome()
			   					 .findByPrimaryKey(indexableDataFileVO.getPrimaryKey());							
		} catch (FinderException findEx) {
			R01FLog.to("r01k.index").info(
			   new StringBuffer("INDEX DataFile  >>>> El archivo de datos con oid ")
				  .append(idxDf.getOid()).append(" se indexa por primera vez.").toString());			
		}  catch (NamingException nameEx){
			nameEx.printStackTrace(System.out);
			throw new R01MSearchIndexerException(new StringBuffer("No se encuentra el Home del EJB de indexación de ")
														.append("archivo de datos con oid ").append(idxDf.getOid())
													.toString(),
												nameEx);
		}		
		// On a CreateException the error is both logged at severe level and rethrown wrapped.
		if (idxDataFileCMP != null) {
			idxDataFileCMP.setR01KIndexableDataFileCMPValue(indexableDataFileVO);
		} else {
			try {
				R01KIndexableDataFileCMPUtil.getLocalHome().create(indexableDataFileVO);
			} catch (CreateException createEx) {
				createEx.printStackTrace(System.out);
				R01FLog.to("r01k.index").severe(
				   new StringBuffer("INDEX DataFile  >>>> Error al intentar almacenar en Base de Datos la información de indexación ")
					  .append("correspondiente al DataFile con oid ").append(idxDf.getOid())
						 .append("-").append(createEx.getMessage())
						 .toString());
				throw new R01MSearchIndexerException(new StringBuffer("Error al intentar almacenar en Base de Datos la información de indexación ")
														.append("correspondiente al DataFile con oid ").append(idxDf.getOid())
														   .append("-").append(createEx.getMessage())
													   .toString(),
													createEx);
			} catch (NamingException nameEx){
				nameEx.printStackTrace(System.out);
				throw new R01MSearchIndexerException(new StringBuffer("Error al intentar almacenar en Base de Datos la información de indexación ")
														.append("correspondiente al DataFile con oid ").append(idxDf.getOid())
														   .append("-").append(nameEx.getMessage())
													   .toString(),
													nameEx);
			}				
		}
	}
	
////////////////////////////////////////////////////////////////////////////////////////////////
/*	-------------------------------------------------------------------------------------   
 *          BORRADOR/DESINDEXACIÓN							TABLAS DE INDEXACIÓN                                   
 *  --------------------------------------------------------------------------------------
 */
	public void execIndexDataFileSpecificMetaDataUsingSQLStatement(final String system,
																   final String insertSQL)
	  throws R01MSearchIndexerException {
		  // A new QueryExecutor is built on every call for the search-engine application code and
		  // the "indexerConnection" connection, and the caller's statement text is executed as
		  // given; on SQLException the statement itself is included in the wrapped error message.
		  try {
			  QueryExecutor qryExec = new QueryExecutor(R01MConstants.SEARCHENGINE_APPCODE,"indexerConnection");
			  qryExec.executeInsert(insertSQL);
		  } catch (SQLException sqlEx) {
			  sqlEx.printStackTrace(System.out);
			  throw new R01MSearchIndexerException(new StringBuffer("EXECUTE Statement  >>>> Error al ejeutar la sentencia ")
												   	   .append(insertSQL).append(".Error:").append(sqlEx.getMessage())
													 .toString(),
												 sqlEx);
		  }
	  }
	
	public void execUnIndexContent(final String system,
								   final String contOid)
	  throws R01MSearchIndexerException {
		  
		// Only the base indexable object entity is looked up and removed here, in a single
		// findByPrimaryKey(...).remove() chain.
		R01KBaseIndexableObjectCMPPK pk = new R01KBaseIndexableObjectCMPPK(contOid);
		if (DEBUG) R01FLog.to("r01k.index").info("R01KDataBaseIndexerSL: Desindexación del contenido oid=" + contOid);
		try {
			R01KBaseIndexableObjectCMPUtil.getLocalHome().findByPrimaryKey(pk).remove();
		} catch (EJBException ejbEx) {
			ejbEx.printStackTrace(System.out);		
			throw new R01MSearchIndexerException(new StringBuffer("UNINDEX Content  >>>> Error al eliminar el contenido con oid ")
													 .append(contOid).append("-").append(ejbEx.getMessage())
												  .toString(),
												ejbEx);
		} catch (RemoveException removeEx) {
			removeEx.printStackTrace(System.out);
			throw new R01MSearchIndexerException(new StringBuffer("UNINDEX Content  >>>> Error al eliminar el contenido con oid ")
													 .append(contOid).append("-").append(removeEx.getMessage())
												  .toString(),
												removeEx);
		} catch (FinderException findEx) {
			
			// Unlike execIndexContent, a missing row here is an error: unindexing a content that
			// was never indexed throws.
			findEx.printStackTrace(System.out);
			throw new R01MSearchIndexerException(new StringBuffer("UNINDEX Content  >>>> Error al eliminar el contenido con oid ")
													 .append(contOid).append("-").append(findEx.getMessage())
												  .toString(),
				                  findEx);
		} catch (NamingException nameEx){
			nameEx.printStackTrace(System.out);
			throw new R01MSearchIndexerException(new StringBuffer("UNINDEX Content  >>>> Error al eliminar el contenido con oid ")
													 .append(contOid).append("-").append(nameEx.getMessage())
												  .toString(),
												  nameEx);
		}
    }   
	
    public void execUnIndexDocument(final String system,
			                        final String contOid,
					                final String docOid)
      throws R01MSearchIndexerException {
		// Removes only the document entity whose key is built from docOid; the content oid
		// argument is not part of the lookup.
		R01KIndexableDocumentCMPPK pk = new R01KIndexableDocumentCMPPK(docOid);
		if (DEBUG) {
			R01FLog.to("r01k.index").info(
			   new StringBuffer("R01KDataBaseIndexerSL: ")
				  .append("Desindexación del documento oid=").append(docOid)
				  .toString());
		}
		try {
			R01KIndexableDocumentCMPUtil.getLocalHome().findByPrimaryKey(pk).remove();
		} catch (EJBException ejbEx) {
			ejbEx.printStackTrace(System.out);		
			throw new R01MSearchIndexerException(new StringBuffer("UNINDEX Document  >>>> Error al eliminar la indexación del documento con oid ")
													 .append(docOid).append("-").append(ejbEx.getMessage())
												  .toString(),
												ejbEx);
		} catch (RemoveException removeEx) {
			removeEx.printStackTrace(System.out);
			throw new R01MSearchIndexerException(new StringBuffer("UNINDEX Document  >>>> Error al eliminar la indexación del documento con oid ")
													 .append(docOid).append("-").append(removeEx.getMessage())
												  .toString(), removeEx);
		} catch (FinderException findEx) {
			// A document with no index row also makes unindexing fail, as for contents.
			findEx.printStackTrace(System.out);
			throw new R01MSearchIndexerException(new StringBuffer("UNINDEX Document  >>>> Error al eliminar la indexación del documento con oid ")
													 .append(docOid).append("-").append(findEx.getMessage())
												  .toString(),
				                  findEx);
		} catch (NamingException nameEx){
			nameEx.printStackTrace(System.out);
			throw new R01MSearchIndexerException(new StringBuffer("UNINDEX Document  >>>> Error al eliminar la indexación del documento con oid ")
													 .append(docOid).append("-").append(nameEx.getMessage())
												  .toString(),
												  nameEx);
		}
    }
	
	public void execUnIndexDataFile(final String system,
			                        final String contentOid,
				                    final String documentOid,
		  			                final String dataFileOid)
	  throws R01MSearchIndexerException {
		// The data file entity is keyed by dataFileOid alone; the content and document oids are
		// not used in the lookup.
		R01KIndexableDataFileCMPPK pk = new R01KIndexableDataFileCMPPK(dataFileOid);
		if (DEBUG) {
			R01FLog.to("r01k.index").info(
			   new StringBuffer("R01KDataBaseIndexerSL: ")
				  .append("Desindexación del datafile oid=")
					.append(dataFileOid).toString());
		}
		try {
			R01KIndexableDataFileCMPUtil.getLocalHome().findByPrimaryKey(pk).remove();
		} catch (EJBException ejbEx) {
			ejbEx.printStackTrace(System.out);		
			throw new R01MSearchIndexerException(new StringBuffer("Error al eliminar la indexación del datafile con oid ")
													 .append(dataFileOid)
														 .append(" .Error:").append(ejbEx.getMessage())
													.toString(),
												  ejbEx);
		} catch (RemoveException removeEx) {
			removeEx.printStackTrace(System.out);
			throw new R01MSearchIndexerException(new StringBuffer("Error al eliminar la indexación del datafile con oid ")
													 .append(dataFileOid)
														 .append("-").append(removeEx.getMessage())
													.toString(),
												  removeEx);
		} catch (FinderException findEx) {
			// Here a missing row is only logged as a warning, so unindexing a data file that has
			// no index row completes without an exception.
			findEx.printStackTrace(System.out);
			R01FLog.to("r01k.index").warning(
			   new StringBuffer("UNINDEX DataFile  >>>> Error al eliminar la indxación del datafile con oid ")
				  .append(dataFileOid).append("-").append(findEx.getMessage())
					.toString());
		} catch (NamingException nameEx){
			nameEx.printStackTrace(System.out);
			throw new R01MSearchIndexerException(new StringBuffer("Error al eliminar la indexación del datafile con oid ")
													 .append(dataFileOid).append("-").append(nameEx.getMessage())
												  .toString(),
												  nameEx);
		}
    }
	
	public void execUnIndexDataFileSpecificMetaDataUsingSQLStatement(final String system,
				   												     final String deleteSQL)
	 throws R01MSearchIndexerException {
		try {
		  // The statement is handed to executeInsert on a fresh executor for the same
		  // "indexerConnection" connection as the insert counterpart, and SQL errors are wrapped
		  // with the statement text.
		  QueryExecutor qryExec = new QueryExecutor(R01MConstants.SEARCHENGINE_APPCODE,"indexerConnection");
		  qryExec.executeInsert(deleteSQL);
		} catch (SQLException sqlEx) {
			sqlEx.printStackTrace(System.out);
			throw new R01MSearchIndexerException(new StringBuffer("EXECUTE Statement  >>>> Error al ejeutar la sentencia ")
													.append(deleteSQL).append(".Error:").append(sqlEx.getMessage())
												  .toString(),
												 sqlEx);
		}
	 }
	
	/**
	 * Serializa un objeto como un Map de pares clave-valor
	 * @param theMap el objeto Map con los valores (pares clave valor)
	 * @return un String con los pares clave-valor separados por comas
	 */
	@SuppressWarnings("rawtypes")
	private String _mapToString(final Map theMap) {
		// A null map returns null; otherwise the buffer is presized at 20 characters per entry as
		// a starting capacity and filled with the serialized pairs, so an empty map gives "".
		StringBuffer outMap = null;
		if (theMap != null) {
			outMap = new StringBuffer(theMap.size() * 20);
			outMap.append(_serializeToString(theMap));
		}
		return (outMap != null ? outMap.toString() : null);
	}
	/**
	 * Serializa los pares clave-valor de un Map con el formato (key;value),(key;value),...
	 * @param memberValue el Valor del atributo
	 * @return un String con las claves-valor, o null si el valor no es un Map
	 */
	@SuppressWarnings({"unchecked","rawtypes"})
	private String _serializeToString(final Object memberValue) {
		String outMemberValueStr = null;
		// For a map, each entry becomes "(key;value)" and entries are joined by commas with none
		// after the last, in the map's iteration order; for example a=1 and b=2 give
		// "(a;1),(b;2)". Keys and values are cast to String, so a non-String entry throws
		// ClassCastException, and a null value is appended as the text "null".
		if ((memberValue != null) && (ReflectionUtils.isMap(memberValue.getClass()))) { //  CASO EN QUE EL MEMBER ES UN MAP
			outMemberValueStr = "";
			Map theMap = (Map)memberValue;
			Map.Entry me = null;
			Iterator mIt = theMap.entrySet().iterator();
			while (mIt.hasNext()) {
				me = (Map.Entry)mIt.next();
				// The accumulated text is copied into a new StringBuffer for every entry, and
				// mIt.hasNext() is checked after next() so the separator is omitted after the
				// final pair.
				outMemberValueStr = new StringBuffer(outMemberValueStr)
											  .append("(")
											     .append((String)me.getKey()).append(";").append((String)me.getValue())
											  .append(")")
											  .append((mIt.hasNext() ? "," : ""))
										.toString();
			}
		}
		return outMemberValueStr;
	}
	
	private String _fixStringValue(final String theString) {
		String fixedString = new String(theString);
		fixedString = fixedString.replaceAll("\"", "\\\"");		
		return fixedString;
	}
	
}

/*
 * Stores and reads search query XML and navigation guide XML for the search engine. Loads read a
 * CLOB column through a QueryExecutor on the "indexerConnection" connection, keyed by a map from
 * the primary-key column to the oid. Saves and deletes go through the local homes of CMP entity
 * beans: a save updates the row when findByPrimaryKey finds it and creates the row otherwise. SQL,
 * JNDI lookup, find, create and remove failures are wrapped in R01MSearchStorageException. The
 * class keeps no fields, so each call builds its own executor or looks up its own home and no call
 * order is required.
 */
package com.solmevo.r01k.searchorchestrator.persistence;

import com.solmevo.r01f.sql.QueryExecutor;
import com.solmevo.r01k.ejb.entity.storedguide.R01KStoredGuideCMPLocal;
import com.solmevo.r01k.ejb.entity.storedguide.R01KStoredGuideCMPLocalHome;
import com.solmevo.r01k.ejb.entity.storedguide.R01KStoredGuideCMPPK;
import com.solmevo.r01k.ejb.entity.storedguide.R01KStoredGuideCMPUtil;
import com.solmevo.r01k.ejb.entity.storedguide.R01KStoredGuideCMPValue;
import com.solmevo.r01k.ejb.entity.storedquery.R01KStoredQueryCMPLocal;
import com.solmevo.r01k.ejb.entity.storedquery.R01KStoredQueryCMPLocalHome;
import com.solmevo.r01k.ejb.entity.storedquery.R01KStoredQueryCMPPK;
import com.solmevo.r01k.ejb.entity.storedquery.R01KStoredQueryCMPUtil;
import com.solmevo.r01m.exceptions.R01MSearchStorageException;
import com.solmevo.r01m.services.bzd.R01MSearchOrchestatorPersistenceManagerBzd;
import com.solmevo.r01m.utils.R01MConstants;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;
import javax.naming.NamingException;

public class R01KSearchOrchestatorPersistenceManager
 implements R01MSearchOrchestatorPersistenceManagerBzd {
///////////////////////////////////////////////////////////////////////////////
// 	QUERIES
///////////////////////////////////////////////////////////////////////////////
	/**
	 * Comprueba si una query está guardada en base de datos
	 * @param queryOid
	 * @return si la query existe
	 */
	public boolean existsQuery(final String queryOid) throws R01MSearchStorageException {
        // Answers true when the SELECT on R01K01S00 returns at least one row. A null oid is
        // concatenated as the text null, so the lookup then matches GUID_01='null'.
        try {
			QueryExecutor qryExec = new QueryExecutor(R01MConstants.SEARCHENGINE_APPCODE,"indexerConnection");
			// escapar las comillas simples del oid para el literal SQL
			final String safeQueryOid = queryOid != null ? queryOid.replace("'","''") : null;
			// For example, the oid ab'c becomes the condition GUID_01='ab''c', which keeps the
			// whole oid inside one SQL literal.
			final List data = qryExec.executeQuery("SELECT GUID_01 FROM R01K01S00 WHERE GUID_01='" + safeQueryOid + "'");
			// Both a null result and an empty list count as "not stored".
			if (data == null || data.size() <=0) return false;
			return true;
		} catch (SQLException sqlEx) {
			// The oid and the driver message go into the text, and the SQLException is kept as the
			// cause.
			throw new R01MSearchStorageException("Error al ejecutar la query de carga del XML de b\ufffdsqueda con oid=" + queryOid + ":\r\n" + sqlEx.getMessage(), sqlEx);
		}
	}	
	/**
	 * Ejecuta la query para cargar de BBDD el XML de búsqueda
	 * @param queryOid
	 * @return
	 */
	public String execLoadQuery(final String queryOid) throws R01MSearchStorageException {
		// A null oid is rejected before any connection is made.
		if (queryOid == null) throw new R01MSearchStorageException("No se puede cargar la query ya que el oid es nulo");
		
		try {
			// The map names the key column and its value; loadCLOB reads column BUSQUEDA_01 of
			// table R01K51T00 for the row that matches it.
			Map pk = new java.util.HashMap();
			// Setear la PK de la tabla
			pk.put("GUID_01",queryOid);
			QueryExecutor qryExec = new QueryExecutor(R01MConstants.SEARCHENGINE_APPCODE,"indexerConnection");
			return qryExec.loadCLOB("R01K51T00","BUSQUEDA_01",pk);
		} catch (SQLException sqlEx) {
			throw new R01MSearchStorageException("Error al ejecutar la query de carga del XML de b\ufffdsqueda con oid=" + queryOid + ":\r\n" + sqlEx.getMessage(), sqlEx);
		}
	}	
	
	/**
	 * Ejecuta la query para guardar el XML de búsqueda en BBDD
	 * @param qryOid
	 * @param qryXML
	 */
	public void execSaveQuery(final String qryOid,
							  final String qryXML) throws R01MSearchStorageException {
		// Both values are required, so a query is never stored without its XML.
		if (qryOid == null || qryXML == null) throw new R01MSearchStorageException("No se puede guardar la query ya que el OID o el XML de query es nulo!");
		
		try {
			// The JNDI lookup of the local home can fail with NamingException, which is wrapped
			// below.
			R01KStoredQueryCMPLocalHome storedQueryEntityLocalHome = R01KStoredQueryCMPUtil.getLocalHome();
			
			// [1] - Create the PK
			R01KStoredQueryCMPPK storedQueryCMPPK = new R01KStoredQueryCMPPK();
			storedQueryCMPPK.setOidStoredQuery(qryOid);
			
			// [2] - Find the CMP Entity by the PK (entity bean)
			R01KStoredQueryCMPLocal storedQueryCMPLocal = null;
			try {
				// Update-or-create: any FinderException here, not only a missing row, leads to the
				// create branch with the same oid and XML.
				storedQueryCMPLocal = storedQueryEntityLocalHome.findByPrimaryKey(storedQueryCMPPK);
				storedQueryCMPLocal.setStoredQueryXml(qryXML);		// update the existing entity
			} catch (FinderException findEx) {
				// the entity hasn't been still created: create it
				storedQueryCMPLocal = storedQueryEntityLocalHome.create(qryOid,qryXML);
			}
		} catch (NamingException ex) {
			throw new R01MSearchStorageException(ex);
		} catch (CreateException ex) {
			// A CreateException from the create branch, such as a duplicate key, reaches callers
			// as R01MSearchStorageException.
			throw new R01MSearchStorageException(ex);
		}
	}
	
///////////////////////////////////////////////////////////////////////////////
// 	GUIAS
///////////////////////////////////////////////////////////////////////////////
	public String execLoadGuide(final String guideOid) throws R01MSearchStorageException {
		// Works like execLoadQuery, but reads column GUIDE_50 of table R01K50T00, keyed by
		// GUID_50.
		if (guideOid == null) throw new R01MSearchStorageException("No se puede cargar la guia ya que el oid es nulo");
		
		try {
			Map pk = new java.util.HashMap();
			// Setear la PK de la tabla
			pk.put("GUID_50",guideOid);
			QueryExecutor qryExec = new QueryExecutor(R01MConstants.SEARCHENGINE_APPCODE,"indexerConnection");
			return qryExec.loadCLOB("R01K50T00","GUIDE_50",pk);
		} catch (SQLException sqlEx) {
			throw new R01MSearchStorageException("Error al ejecutar la query de carga del XML de guia de navegacion con oid=" + guideOid + ":\r\n" + sqlEx.getMessage(), sqlEx);
		}
	}		
	public void execSaveGuide(final String guideOid,
							  final String guideDesc,
							  final String guideXML) throws R01MSearchStorageException {
		// Only the oid and the XML are checked; the description may be null and is stored as
		// given.
		if (guideOid == null || guideXML == null) throw new R01MSearchStorageException("No se puede guardar la guia de navegacion ya que el OID o el XML es nulo!");
		
		try {
			R01KStoredGuideCMPLocalHome storedGuideEntityLocalHome = R01KStoredGuideCMPUtil.getLocalHome();
			
			// [1] - Create the PK
			R01KStoredGuideCMPPK storedGuideCMPPK = new R01KStoredGuideCMPPK();
			storedGuideCMPPK.setOidStoredGuide(guideOid);
			
			// [2] - Create the VO
			R01KStoredGuideCMPValue vo = new R01KStoredGuideCMPValue();
			// One value object serves both branches below: it overwrites an existing entity or
			// seeds a new one.
			vo.setOidStoredGuide(guideOid);
			vo.setStoredGuideDescription(guideDesc);
			vo.setStoredGuideXml(guideXML);
			
			// [3] - Find the CMP Entity by the PK (entity bean)
			R01KStoredGuideCMPLocal storedGuideCMPLocal = null;
			try {
				storedGuideCMPLocal = storedGuideEntityLocalHome.findByPrimaryKey(storedGuideCMPPK);
				// Setting the whole value object replaces the description as well as the XML.
				storedGuideCMPLocal.setR01KStoredGuideCMPValue(vo);
			} catch (FinderException findEx) {
				// Reached when the finder fails, so the first save of an oid creates the row.
				storedGuideCMPLocal = storedGuideEntityLocalHome.create(vo);
			}
		} catch (NamingException ex) {
			throw new R01MSearchStorageException(ex);
		} catch (CreateException ex) {
			throw new R01MSearchStorageException(ex);
		}
	}

	/**
	 * Deletion has no create fallback: an unknown oid makes findByPrimaryKey throw, and that is
	 * wrapped below, so the call fails instead of doing nothing.
	 */
	public void execDeleteGuide(final String guideOid) throws R01MSearchStorageException {
		if (guideOid == null) throw new R01MSearchStorageException("No se puede borrar la guia de navegacion ya que el OID es nulo!");
		
		try {
			R01KStoredGuideCMPLocalHome storedGuideEntityLocalHome = R01KStoredGuideCMPUtil.getLocalHome();
			
			// [1] - Create the PK
			R01KStoredGuideCMPPK storedGuideCMPPK = new R01KStoredGuideCMPPK();
			storedGuideCMPPK.setOidStoredGuide(guideOid);
			
			// [2] - Find the CMP Entity by the PK (entity bean)
			R01KStoredGuideCMPLocal storedGuideCMPLocal = null;
			storedGuideCMPLocal = storedGuideEntityLocalHome.findByPrimaryKey(storedGuideCMPPK);
			
			// > Do the entity is deleted
			storedGuideCMPLocal.remove();
		} catch (NamingException ex) {
			throw new R01MSearchStorageException(ex);
		} catch (FinderException findEx) {
			throw new R01MSearchStorageException(findEx);
		} catch (RemoveException ex) {
			throw new R01MSearchStorageException(ex);
		}
	}
	
	/**
	 * Each entry is a two-element String array {oid, description}; no guides, or a null collection
	 * from findAll, gives an empty list.
	 */
	public List execLoadGuideList() throws R01MSearchStorageException {
		try {
			List outGuideList = new ArrayList();
			
			R01KStoredGuideCMPLocalHome storedGuideEntityLocalHome = R01KStoredGuideCMPUtil.getLocalHome();
			Collection cmps = storedGuideEntityLocalHome.findAll();
			R01KStoredGuideCMPLocal storedGuideCMPLocal = null;
			if (cmps != null) {
				R01KStoredGuideCMPValue currCMPValue = null;
				// Entries keep the order in which findAll's collection iterates; the XML is left
				// out to keep the list light.
				for (Iterator it = cmps.iterator(); it.hasNext(); ) {
					storedGuideCMPLocal = (R01KStoredGuideCMPLocal)it.next();
					currCMPValue = storedGuideCMPLocal.getR01KStoredGuideCMPValue();
					outGuideList.add(new String[] {
						currCMPValue.getOidStoredGuide(),
						currCMPValue.getStoredGuideDescription()
					});
				}
			}
			return outGuideList;
		} catch (FinderException findEx) {
			throw new R01MSearchStorageException(findEx);
		} catch (NamingException ex) {
			throw new R01MSearchStorageException(ex);
		}
	}

	/**
	 * Reads the XML through the entity bean's getter rather than the CLOB loader used by
	 * execLoadGuide; there is no null check, and an unknown oid surfaces as a wrapped
	 * FinderException.
	 */
	public String execLoadXMLGuide(final String guideOid) throws R01MSearchStorageException {
		R01KStoredGuideCMPPK storedGuideCMPPK = new R01KStoredGuideCMPPK();
		storedGuideCMPPK.setOidStoredGuide(guideOid);
		try {
			R01KStoredGuideCMPLocal storedGuideEntityLocal = R01KStoredGuideCMPUtil.getLocalHome().findByPrimaryKey(storedGuideCMPPK);
			return storedGuideEntityLocal.getStoredGuideXml();
		} catch (FinderException findEx) {
			throw new R01MSearchStorageException(findEx);
		} catch (NamingException ex) {
			throw new R01MSearchStorageException(ex);
		}
	}
}

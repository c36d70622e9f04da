/*
 * Declares storage of queries and search guides by oid, kept as strings: queries can be checked,
 * loaded and saved as XML; guides can be loaded, saved as XML with a description, deleted and
 * listed.
 */
package com.solmevo.r01m.services.bzd;

import com.solmevo.r01m.exceptions.R01MSearchStorageException;
import java.util.List;

/**
 * Almacenamiento de querys y guias de busqueda
 */
public interface R01MSearchOrchestatorPersistenceManagerBzd {
	public boolean existsQuery(final String queryOid) throws R01MSearchStorageException;
	public String execLoadQuery(final String queryOid) throws R01MSearchStorageException;
	public void execSaveQuery(final String qryOid,final String qryXML) throws R01MSearchStorageException;
	public String execLoadGuide(final String guideOid) throws R01MSearchStorageException;
	public void execSaveGuide(final String guideOid,final String guideDesc,final String guideXML) throws R01MSearchStorageException;
	public void execDeleteGuide(final String guideOid) throws R01MSearchStorageException;
	/**
	 * The list is a raw List, so callers must cast its elements.
	 */
	public List execLoadGuideList() throws R01MSearchStorageException;
	public String execLoadXMLGuide(final String guideOid) throws R01MSearchStorageException;
}

package com.solmevo.r01m.services;

import com.solmevo.r01f.xml.marshalling.XOManager;
import com.solmevo.r01f.xml.marshalling.XOMarshallerException;
import com.solmevo.r01m.objects.searchengine.query.R01MQueryObject;
import com.solmevo.r01m.utils.R01MConstants;

/**
 * API de la sesion de busqueda
 */
public class R01MSearchEngineSessionAPI {
	/**
	 * @param qry la query
	 * @return el xml de la query (mapeo R01MConstants.QUERYOBJECT_MAPFILE)
	 * @throws XOMarshallerException
	 */
	public String getXMLFromQueryObject(final R01MQueryObject qry) throws XOMarshallerException {
		// Uses the query-object mapping, not CONFIGOBJECTS_MAPFILE, so only R01MQueryObject graphs
		// map here.
		return XOManager.getXML(R01MConstants.QUERYOBJECT_MAPFILE,qry);
	}
}

/*
 * Answers lookups in the content typology tree, loaded once from R01MConstants.TYPOLOGY_CONFIGFILE
 * into a static root shared by every instance. Clusters are the root's direct children. Families
 * and types are found by collecting every object one or two levels down and then searching their
 * children, so an oid placed under several parents resolves to the first match in map order, while
 * _parentsOf returns all of them.
 */
package com.solmevo.r01m.services;

import com.solmevo.r01m.config.objects.typology.R01MBaseTypologyObject;
import com.solmevo.r01m.exceptions.R01MConfigLoadException;
import com.solmevo.r01m.utils.R01MConstants;
import com.solmevo.r01m.utils.R01MUtils;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * API de la tipologia de contenidos (fichero r01mTypology.xml): clusters > familias > tipos
 */
public class R01MTypologyConfigAPI {
	private static R01MBaseTypologyObject TYPOLOGY;		// raiz: sus hijos son los clusters
	
	public R01MBaseTypologyObject getClusterConfig(final String clusterOid) throws R01MConfigLoadException {
		Map clusters = _typology().getChildren();
		return clusters != null ? (R01MBaseTypologyObject)clusters.get(clusterOid) : null;
	}
	public R01MBaseTypologyObject getFamilyConfig(final String familyOid) throws R01MConfigLoadException {
		return _findChild(_objectsAtLevel(1),familyOid);
	}
	public R01MBaseTypologyObject getTypeConfig(final String typeOid) throws R01MConfigLoadException {
		return _findChild(_objectsAtLevel(2),typeOid);
	}
	public String[] getClustersContainingFamily(final String familyOid) throws R01MConfigLoadException {
		return _parentsOf(_objectsAtLevel(1),familyOid);
	}
	public String[] getFamiliesContainingType(final String typeOid) throws R01MConfigLoadException {
		return _parentsOf(_objectsAtLevel(2),typeOid);
	}
	
///////////////////////////////////////////////////////////////////////////////////////////////
// PRIVADOS
///////////////////////////////////////////////////////////////////////////////////////////////
	private static synchronized R01MBaseTypologyObject _typology() throws R01MConfigLoadException {
		// A failed load throws and leaves TYPOLOGY null, so the next call tries again;
		// synchronized stops concurrent first calls from loading twice.
		if (TYPOLOGY == null) TYPOLOGY = (R01MBaseTypologyObject)R01MUtils.loadConfigObject(R01MConstants.TYPOLOGY_CONFIGFILE);
		return TYPOLOGY;
	}
	/**
	 * @param level 1 = clusters, 2 = familias
	 * @return los objetos de ese nivel
	 */
	private static List _objectsAtLevel(final int level) throws R01MConfigLoadException {
		List outObjs = new ArrayList();
		outObjs.add(_typology());
		// Example: for level 2 the list starts as [root], becomes every cluster, then every family
		// of every cluster; objects with no children add nothing, and level 0 returns just the
		// root.
		for (int i = 0; i < level; i++) {
			List children = new ArrayList();
			for (Iterator it = outObjs.iterator(); it.hasNext(); ) {
				Map currChildren = ((R01MBaseTypologyObject)it.next()).getChildren();
				if (currChildren != null) children.addAll(currChildren.values());
			}
			outObjs = children;
		}
		return outObjs;
	}
	private static R01MBaseTypologyObject _findChild(final List parents,final String oid) {
		for (Iterator it = parents.iterator(); it.hasNext(); ) {
			Map children = ((R01MBaseTypologyObject)it.next()).getChildren();
			if (children != null && children.containsKey(oid)) return (R01MBaseTypologyObject)children.get(oid);
		}
		return null;
	}
	/**
	 * An oid found under no parent gives an empty array rather than null.
	 */
	private static String[] _parentsOf(final List parents,final String oid) {
		List outOids = new ArrayList();
		for (Iterator it = parents.iterator(); it.hasNext(); ) {
			R01MBaseTypologyObject parent = (R01MBaseTypologyObject)it.next();
			if (parent.getChildren() != null && parent.getChildren().containsKey(oid)) outOids.add(parent.getOid());
		}
		return (String[])outOids.toArray(new String[outOids.size()]);
	}
}

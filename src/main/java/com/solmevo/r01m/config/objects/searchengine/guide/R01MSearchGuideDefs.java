package com.solmevo.r01m.config.objects.searchengine.guide;

import java.io.Serializable;
import java.util.Map;

/**
 * Definiciones de las ramas de las guias de busqueda (fichero r01mSearchGuideDefs.xml)
 */
public class R01MSearchGuideDefs 
  implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private Map _branches;			// Map<String path,R01MSearchGuideDefBranch>
	
	public R01MSearchGuideDefBranch getBranch(final String path) {
		// A null path or missing branch map returns null instead of failing. Keys are branch
		// paths.
		return _branches != null && path != null ? (R01MSearchGuideDefBranch)_branches.get(path) : null;
	}
}

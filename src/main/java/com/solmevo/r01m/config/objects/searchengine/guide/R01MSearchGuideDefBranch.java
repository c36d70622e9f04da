package com.solmevo.r01m.config.objects.searchengine.guide;

import java.io.Serializable;

/**
 * Definicion de una rama de una guia de busqueda: tipo de rama (typo, structure, geoStructure) 
 * y path inicial de sus elementos (ej: cluster/familia)
 */
public class R01MSearchGuideDefBranch 
  implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private String _path;				// path de la rama en las definiciones de guias (guia/rama)
	private String _branchType;
	private String _startingPath;
	
	/**
	 * The branch type is kept as text and is not checked against typo, structure or geoStructure
	 * here.
	 */
	public String getBranchType() {
		return _branchType;
	}
	public String getStartingPath() {
		return _startingPath;
	}
}

package com.solmevo.r01m.services;

import com.solmevo.r01m.config.objects.searchengine.guide.R01MSearchGuideDefBranch;
import com.solmevo.r01m.config.objects.searchengine.guide.R01MSearchGuideDefs;
import com.solmevo.r01m.exceptions.R01MConfigLoadException;
import com.solmevo.r01m.exceptions.R01MSearchStorageException;
import com.solmevo.r01m.utils.R01MConstants;
import com.solmevo.r01m.utils.R01MUtils;

/**
 * API de las definiciones de las guias de busqueda (fichero r01mSearchGuideDefs.xml)
 */
public class R01MSearchEnginePersistenceAPI {
	/**
	 * Loaded on first use and shared by all instances. A failed load leaves it null, so the next
	 * call tries again.
	 */
	private static R01MSearchGuideDefs GUIDE_DEFS;
	
	/**
	 * @param branchDefPath path de la rama (guia/rama)
	 * @return la definicion de la rama o null si no existe
	 * @throws R01MSearchStorageException si no se pueden cargar las definiciones de las guias
	 */
	public R01MSearchGuideDefBranch getGuideBranchDef(final String branchDefPath) throws R01MSearchStorageException {
		// The path has the form guide/branch. An unknown path returns null, not an exception.
		return _guideDefs().getBranch(branchDefPath);
	}
	private static synchronized R01MSearchGuideDefs _guideDefs() throws R01MSearchStorageException {
		if (GUIDE_DEFS == null) {
			try {
				GUIDE_DEFS = (R01MSearchGuideDefs)R01MUtils.loadConfigObject(R01MConstants.SEARCHGUIDEDEFS_CONFIGFILE);
			} catch (R01MConfigLoadException cfgLoadEx) {
				// Callers only ever see R01MSearchStorageException, with the load error as cause.
				throw new R01MSearchStorageException(cfgLoadEx.getRawMessage(),cfgLoadEx);
			}
		}
		return GUIDE_DEFS;
	}
}

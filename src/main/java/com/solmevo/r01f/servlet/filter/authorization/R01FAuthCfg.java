package com.solmevo.r01f.servlet.filter.authorization;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.xmlproperties.XMLProperties;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Configuración del filtro de autorización de una aplicación.
 * Se carga de la sección authCfg del fichero appCode.properties.xml:
 * <pre>
 * 	&lt;authCfg&gt;
 * 		&lt;override&gt;false&lt;/override&gt;			(true: no se comprueba la autorización)
 * 		&lt;useSession&gt;true&lt;/useSession&gt;		(el contexto de autorización se guarda en la sesión)
 * 		&lt;provider&gt;
 * 			&lt;className&gt;clase que extiende R01FBaseAuthProvider&lt;/className&gt;
 * 			&lt;loginPage&gt;url de login&lt;/loginPage&gt;
 * 			&lt;initParams&gt;&lt;param&gt;valor&lt;/param&gt;...&lt;/initParams&gt;
 * 		&lt;/provider&gt;
 * 		&lt;target&gt;&lt;uriPattern&gt;servidor(:puerto)/uri (regexp)&lt;/uriPattern&gt;&lt;kind&gt;restrict|allow&lt;/kind&gt;&lt;/target&gt;
 * 		...	(se aplica el primer target cuyo patrón encaja)
 * 	&lt;/authCfg&gt;
 * </pre>
 */
public class R01FAuthCfg 
  implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public boolean override = false;
	public boolean useSession = true;
	public Provider provider = null;
	private Map _targets = null;		// uriPattern -> R01FTargetCfg (en el orden del fichero)

	//------------------------------------------------------------------------------------------------------
	// PROVIDER
	//------------------------------------------------------------------------------------------------------
	public static class Provider 
	  implements Serializable {
		
		private static final long serialVersionUID = 1L;
		
		public String className = null;
		public String loginPage = null;
		private Properties _initParams = null;
		
		public String getClassName() {
			return className;
		}
		/**
		 * Null when the provider has no initParams section.
		 */
		public Properties getInitParams() {
			return _initParams;
		}
	}
	//------------------------------------------------------------------------------------------------------
	// ACCESO
	//------------------------------------------------------------------------------------------------------
	public Map getTargets() {
		// Null until loadConfig has run.
		return _targets;
	}
	//------------------------------------------------------------------------------------------------------
	// CARGA
	//------------------------------------------------------------------------------------------------------
	/**
	 * Carga la configuración de la sección authCfg del fichero de propiedades de la aplicación
	 * @param appCode código de aplicación
	 */
	public void loadConfig(final String appCode) {
		// When absent, the defaults leave authorization checking on and keep the context in the
		// session.
		override = XMLProperties.getBoolean(appCode,"authCfg/override",false);
		useSession = XMLProperties.getBoolean(appCode,"authCfg/useSession",true);
		
		// Without a provider section, provider stays null.
		if (XMLProperties.existProperty(appCode,"authCfg/provider")) {
			provider = new Provider();
			provider.className = XMLProperties.get(appCode,"authCfg/provider/className");
			provider.loginPage = XMLProperties.get(appCode,"authCfg/provider/loginPage");
			if (XMLProperties.existProperty(appCode,"authCfg/provider/initParams")) {
				provider._initParams = XMLProperties.getProperties(appCode,"authCfg/provider/initParams");
			}
		}
		
		// Each load builds a new map, so targets from a previous load are dropped. LinkedHashMap
		// keeps file order, which the first-match rule needs. A repeated pattern keeps its first
		// position but takes the kind of its last occurrence.
		_targets = new LinkedHashMap();
		// The list is used only to count the targets. Each target is then read by its 1-based
		// index, as target[i] requires.
		List patterns = XMLProperties.getPropertyList(appCode,"authCfg/target/uriPattern");
		int numTargets = patterns != null ? patterns.size() : 0;
		for (int i = 1; i <= numTargets; i++) {
			R01FTargetCfg targetCfg = new R01FTargetCfg();
			targetCfg.uriPattern = XMLProperties.get(appCode,"authCfg/target[" + i + "]/uriPattern");
			String kind = XMLProperties.get(appCode,"authCfg/target[" + i + "]/kind");
			// Any kind other than allow, including a missing one, becomes restrict.
			targetCfg.kind = R01FTargetCfg.ALLOW_KIND_STR.equalsIgnoreCase(kind) ? R01FTargetCfg.ALLOW_KIND 
																			   : R01FTargetCfg.RESTRICT_KIND;
			_targets.put(targetCfg.uriPattern,targetCfg);
		}
		R01FLog.to("r01f.auth").fine("Configuracion de autorizacion de " + appCode + ": " + _targets.size() + " targets, provider " + (provider != null ? provider.className : null));
	}
}

package com.solmevo.r01f.rpcdispatcher;

import com.solmevo.r01f.xmlbuilder.XMLNode;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;

/**
 * Mantiene toda la información de configuración del dispatcher RPC
 */
public class RPCDispatcherConfig implements Serializable {
	/**
	 * Keep this fixed so that previously serialized instances still deserialize.
	 */
	private static final long serialVersionUID = -1930963119077276404L;
	// URL relativa
	public String url=null;
	// Executor por defecto
	public String defaultExecutor=null;
	// Conjunto de módulos
	public Map modules=null;
	// flag que hace que el RPC use la protección por token ( en el servidor )
	public boolean usesToken = false;
	// password para recargar en tiempo de ejecución la configuración
	public String reloadPassword=null;
	// mira si la petición tiene sesión
	public boolean checkSession=false;
	// pagina de redirección si no existe esa sesión
	public String noSessionPage=null;
	
	/**
	 * Proporciona el nombre de la clase del executor aqui asociado
	 * @param theModuleName String
	 * @return String nombre de la clase del executor, o null si no hay módulo
	 */
	public String getModuleExecutor(final String theModuleName) {
		// Throws whenever modules are not loaded, even for a null name. A null, empty or unknown
		// name returns null.
		if (modules==null) throw new IllegalStateException("No se han cargado datos de modulos");
		if (theModuleName!=null && theModuleName.length()>0) {
			RPCModule mod = (RPCModule) modules.get(theModuleName);
			if (mod!=null) return mod.executor;
		} 
		return null;
	}
	/**
	 * Proporciona el nombre (lógico) del Executor por defecto
	 * @return String
	 */	
	public String getDefaultExecutorModuleName() {
		return this.defaultExecutor;
	}
	/**
	 * Proporciona el nombre de la clase del Executor por defecto
	 * @return String
	 */	
	public String getDefaultExecutorClassName() {
		// defaultExecutor is a logical module name, resolved to a class name through modules.
		return getModuleExecutor(this.defaultExecutor);
	}
	/**
	 * Convierte el objeto al XML asociado en forma de String
	 */
	public String toXML() {
		XMLNode regNode = new XMLNode(RPCConstants.RPCDISPATCHER_CONFIG);
		/* Bloque MODULES */
		if (modules!=null) {
			XMLNode modulesNode = new XMLNode(RPCConstants.MODULES);
			modulesNode.addAttribute(RPCConstants.DEFAULT_EXECUTOR,defaultExecutor);
			/* Bloque MODULE */
				for (Iterator it=modules.values().iterator(); it.hasNext(); ) {
					RPCModule mod = (RPCModule) it.next();
					XMLNode modNode = new XMLNode(RPCConstants.MODULE);
					modNode.addSubNode(new XMLNode(RPCConstants.MODULE_NAME,mod.name));
					modNode.addSubNode(new XMLNode(RPCConstants.MODULE_EXEC,mod.executor));
					modNode.addSubNode(new XMLNode(RPCConstants.MODULE_ERRORPAGE,mod.errorPage));
					modulesNode.addSubNode(modNode);
				}
			/* fin bloque MODULE */
			regNode.addSubNode(modulesNode);
		}
		/* fin bloque MODULES */
		return regNode.toString();
	}
}

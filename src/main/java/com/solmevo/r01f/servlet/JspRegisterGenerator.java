package com.solmevo.r01f.servlet;

import com.solmevo.r01f.file.DirectoryExtractor;
import com.solmevo.r01f.log.R01FLog;

import java.io.File;
import java.io.FileFilter;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * 
 * Utilidad para generar las definiciones de servlet y mapping de jsp para registrarlos
 * en el deployment descriptor (web.xml)
 */
public class JspRegisterGenerator {
	/*---------------------------------------------------------
	*             metodos de test
	---------------------------------------------------------*/
	// metodo java:  para el test
	public static void main(String argv[]){
		try {
			// Test: [jspDocRoot] [webAppRoot] [webAppRelativeJspDocRoot]
			JspRegisterGenerator jspReg = new JspRegisterGenerator();
			// Missing arguments fall back to Windows-style paths, which only split correctly where
			// the file separator is a backslash.
			System.out.println(jspReg.generateJspRegisterTagsAsString(argv.length > 0 ? argv[0] : "d:\\empresa\\aplic\\p85\\html\\",
																	  argv.length > 1 ? argv[1] : "d:\\empresa\\aplic\\p85\\",
																	  argv.length > 2 ? argv[2] : "\\html\\"));
		} catch (Throwable t) {		
			System.out.println(t.toString());
			t.printStackTrace(System.out);
		}
		System.exit(0);
	}
	/**
	 * All splitting and trimming uses the running platform's separator, so the three root
	 * arguments must be written with it.
	 */
	private static String _fileSeparator = System.getProperty("file.separator");
	/*---------------------------------------------------------------------------------------------------------
	 *                                       metodos públicos
	 * --------------------------------------------------------------------------------------------------------*/
	/**
	 * Genera el texto de servlet y mapping de JSP's de una aplicación JEE
	 * El texto de devuelve listo para copiar en el web.xml 
	 * @param jspDocRoot La raiz de los documentos JSP p.e.: /var/www/applic/tufin/p12/html
	 * @param webAppRoot El directorio RAIZ del contenido de la aplicación (WEBAPP) p.e.: /var/www/applic/tufin/p12
	 * @param webAppRelativeJspDocRoot Ruta relativa al WEBAPP de DÓNDE ESTAN LOS JSP p.e.: html/bodega 
	 * @return String con todos los servlet-def y servlet mapping de todos los ficheros JSP que cuelgan de jspDocRoot
	 */
	public String generateJspRegisterTagsAsString(final String jspDocRoot,final String webAppRoot,final String webAppRelativeJspDocRoot) {
		// All servlet definitions are written before all mappings. Within each group the order
		// follows the HashMap, so it is not stable between runs.
		Map tagsMap = _generateJspRegisterTags(jspDocRoot,webAppRoot,webAppRelativeJspDocRoot);
		StringBuffer sb = new StringBuffer("");
		if (tagsMap != null) {
			if (tagsMap.get("servletDefs") != null)
				for (Iterator it=((Map)tagsMap.get("servletDefs")).values().iterator();it.hasNext();)
					sb.append((String)it.next());
			if (tagsMap.get("servletMappings") != null)
				for (Iterator it=((Map)tagsMap.get("servletMappings")).values().iterator();it.hasNext();)
					sb.append((String)it.next());
					
			return sb.toString();
		} 
		return "";		
	}
	/**
	 * Genera el texto de servlet y mapping de JSP's de una aplicación JEE
	 * @param jspDocRoot La raiz de los documentos JSP p.e.: /var/www/applic/tufin/p12/html
	 * @param webAppRoot El directorio RAIZ del contenido de la aplicación (WEBAPP) p.e.: /var/www/applic/tufin/p12
	 * @param webAppRelativeJspDocRoot Ruta relativa al WEBAPP de DÓNDE ESTAN LOS JSP p.e.: html/bodega
	 * @return Map con dos entradas: servletDefs -> Map con los servlet-def de cada uno de los JSP según su path completo
	 * 								 servletMappings -> Map con los servlet mapping de cada uno de los JSP según su path completo
	 */
	public Map generateJspRegisterTags(final String jspDocRoot,final String webAppRoot,final String webAppRelativeJspDocRoot) {
		return _generateJspRegisterTags(jspDocRoot,webAppRoot,webAppRelativeJspDocRoot);
	}	
	/*---------------------------------------------------------------------------------------------------------
	 *                    metodos privados para recorrer la estructura de carpeta de jsp's
	 * --------------------------------------------------------------------------------------------------------*/
	/**
	 * Genera el texto de servlet y mapping de JSP's de una aplicación JEE
	 * @param jspDocRoot La raiz de los documentos JSP p.e.: /var/www/applic/tufin/p12/html
	 * @param webAppRoot El directorio RAIZ del contenido de la aplicación (WEBAPP) p.e.: /var/www/applic/tufin/p12
	 * @param webAppRelativeJspDocRoot Ruta relativa al WEBAPP de DÓNDE ESTAN LOS JSP p.e.: html/bodega
	 * @return Map con otro Map con los servlet-def de cada uno de los JSP según su path completo 
	 */
	private Map _generateJspRegisterTags(final String documentRoot,final String webAppRoot,final String webAppRelativeJspDocRoot) {
				// Both inner maps are keyed by the context-relative URL, so when two files give
				// the same URL only the last one is kept.
				Map outMap = new HashMap();
				Map servletDefs = new HashMap();
				Map servletMappings = new HashMap();
				outMap.put("servletDefs",servletDefs);
				outMap.put("servletMappings",servletMappings);
				// Trims
				String jspDocRoot = this._rTrimFinalFileSeparator(documentRoot);
				String webAppRoot2 = this._rTrimFinalFileSeparator(webAppRoot);
				String jspDocRoot2 = this._trimFinalFileSeparator(webAppRelativeJspDocRoot);

				R01FLog.getLogger("r01f.util").finest(new StringBuffer().append("Raiz de los documentos JSP: ").append(jspDocRoot).toString());
				R01FLog.getLogger("r01f.util").finest(new StringBuffer().append("Raiz del WEBAPP: ").append(webAppRoot2).toString());
				R01FLog.getLogger("r01f.util").finest(new StringBuffer().append("Raiz relativa al WEBAPP de los JSP: ").append(jspDocRoot2).toString());
				
				// Solo ficheros jsp
				FileFilter jspFilter = new FileFilter() {
									public boolean accept(File file) {
											// The suffix match is case-sensitive: "page.JSP" is
											// skipped.
											return file.getName().endsWith(".jsp");
									}
								};
				// Obtener los ficheros jsp del directorio
				DirectoryExtractor dw = new DirectoryExtractor(jspDocRoot);
				Collection files = dw.getFilesAndDirectories(jspFilter);			
				// Para cada fichero jsp generar el xml de configuración
				if (files != null && !files.isEmpty()){
					for (Iterator it=files.iterator();it.hasNext();){
						File currJspFile = (File)it.next();
						String currJspFileName = currJspFile.getName().trim();
						// Example on Unix with webAppRoot "/var/www/p12", relative root "html" and
						// file "/var/www/p12/html/a/b.jsp": servlet name "ab", jsp-file
						// "/html/a/b.jsp", url-pattern "/a/b.jsp".
						String currJspServletName = this._getServletName(currJspFile,webAppRoot2,jspDocRoot2);
						// Built with the platform separator, so on Windows the jsp-file value
						// holds backslashes. Only the URL below is converted to forward slashes.
						String currJspWebAppRelativePath = _fileSeparator + this._getRelativeJspPath(currJspFile,webAppRoot2,jspDocRoot2,true);
						String currJspContextRelativePath = ("/" + this._getRelativeJspPath(currJspFile,webAppRoot2,jspDocRoot2,false)).replace(_fileSeparator.charAt(0),'/');
						
						StringBuffer sbServletDef = new StringBuffer("");
						sbServletDef.append("<servlet>\r\n");
						sbServletDef.append("\t<servlet-name>" + currJspServletName  + "</servlet-name>\r\n");
						sbServletDef.append("\t<jsp-file>" + currJspWebAppRelativePath + "</jsp-file>\r\n");
						sbServletDef.append("</servlet>\r\n");
						servletDefs.put(currJspContextRelativePath,sbServletDef.toString());
						
						StringBuffer sbServletMapping = new StringBuffer("");
						sbServletMapping.append("<servlet-mapping>\r\n");
						sbServletMapping.append("\t<servlet-name>" + currJspServletName  + "</servlet-name>\r\n");
						sbServletMapping.append("\t<url-pattern>" + currJspContextRelativePath + "</url-pattern>\r\n");
						sbServletMapping.append("</servlet-mapping>\r\n");
						servletMappings.put(currJspContextRelativePath,sbServletMapping.toString());
					}
				}
				return outMap;
	}
	private String _getRelativeJspPath(final File file,final String webAppRoot,final String webAppRelativeJspDocRoot,final boolean webAppRelative){
		String jspRelativePath = "";
		if (webAppRelative) // Es el path relativo al WEBAPP
			jspRelativePath = webAppRelativeJspDocRoot + _fileSeparator;
		StringTokenizer st = new StringTokenizer(file.getAbsolutePath(),_fileSeparator);
		String currToken = null;
		// StringTokenizer drops the leading separator of a Unix absolute path, so it is put back
		// here for the prefix to match.
		String currPath = file.getAbsolutePath().startsWith(_fileSeparator) ? _fileSeparator : "";	// el separador inicial (Unix) que StringTokenizer quita
		// Hasta tener el path del webAppRoot llevarlo a un String
		while (st.hasMoreTokens()){ 
			currPath += st.nextToken() + _fileSeparator;
			// If the file path never matches root + relative root, this loop uses up every token
			// and the result is only the prefix set above.
			if (currPath.equals(webAppRoot + _fileSeparator + webAppRelativeJspDocRoot + _fileSeparator))
				break;
		}
		// Ya el path del webAppRoot está en currPath
		while (st.hasMoreTokens()){ 
			currToken = st.nextToken();
			if (currToken.endsWith(".jsp")) // Es el último tokent que es el src del JSP
				jspRelativePath += currToken;
			else jspRelativePath += currToken + _fileSeparator;
		}
		return jspRelativePath;
	}
	private String _getServletName(final File file,final String webAppRoot,final String webAppRelativeJspDocRoot){
		String servletName = "";
		StringTokenizer st = new StringTokenizer(file.getAbsolutePath(),_fileSeparator);
		String currToken = null;
		String currPath = file.getAbsolutePath().startsWith(_fileSeparator) ? _fileSeparator : "";	// el separador inicial (Unix) que StringTokenizer quita
		// Hasta tener el path del webAppRoot llevarlo a un String
		while (st.hasMoreTokens()){ 
			currPath += st.nextToken() + _fileSeparator;
			// Same prefix match as in _getRelativeJspPath. With no match the name is empty.
			if (currPath.equals(webAppRoot + _fileSeparator + webAppRelativeJspDocRoot + _fileSeparator))
				break;
		}
		
		// Ya el path del webAppRoot está en currPath
		while (st.hasMoreTokens()){ 
			currToken = st.nextToken();
			if (currToken.endsWith(".jsp")) // Es el último tokent que es el src del JSP
				servletName += currToken.substring(0,currToken.length() - 4);
			else servletName += currToken;
		}
		return servletName;
	}	
	private String _trimFinalFileSeparator(final String path){
		String trimmedPath = path;
		trimmedPath = this._rTrimFinalFileSeparator(trimmedPath);
		trimmedPath = this._lTrimFinalFileSeparator(trimmedPath);
		return trimmedPath;
	}
	/**
	 * Removes at most one trailing separator after trimming spaces, so "/a/b//" becomes "/a/b/". A
	 * null path throws NullPointerException.
	 */
	private String _rTrimFinalFileSeparator(final String path){
		String trimmedPath = path.trim();
		if (!trimmedPath.endsWith(_fileSeparator)) return trimmedPath;
		int pos = trimmedPath.lastIndexOf(_fileSeparator);
		return trimmedPath.substring(0,pos);
	}
	/**
	 * Removes at most one leading separator after trimming spaces.
	 */
	private String _lTrimFinalFileSeparator(final String path){
		String trimmedPath = path.trim();
		if (!trimmedPath.startsWith(_fileSeparator)) return trimmedPath;
		int pos = trimmedPath.indexOf(_fileSeparator);
		return trimmedPath.substring(pos + 1);
	}	
}

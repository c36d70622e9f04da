/*
 * Builds web resource paths for an application code from XMLProperties entries. Image, script and
 * style paths join the htmlRootPath, that resource type's directory and the entry for the named
 * resource, while HTML lookups return the entry alone.
 */
package com.solmevo.r01f.util;

import com.solmevo.r01f.xmlproperties.XMLProperties;

public class R01FProperties extends XMLProperties  {

	public static String getImage(String appCode,String image) {
		String imagePath = "";
		String rootPath = XMLProperties.getProperty(appCode,"webApps/htmlRootPath" );
		String imagesDir = XMLProperties.getProperty(appCode,"webApps/imagesDir" );
		// A missing root or directory counts as empty, so root "/app" with no imagesDir gives the
		// prefix "/app" before the image entry.
		imagePath = (rootPath == null ? "" : rootPath) + (imagesDir == null ? "" : imagesDir);
		imagePath += XMLProperties.getProperty(appCode,"webApps/images/" + image);
		return imagePath;
	}

	public static String getScript(String appCode,String script) {
		String scriptPath = "";
		String rootPath = XMLProperties.getProperty(appCode,"webApps/htmlRootPath" );
		String scriptsDir = XMLProperties.getProperty(appCode,"webApps/scriptsDir" );
		scriptPath = (rootPath == null ? "" : rootPath) + (scriptsDir == null ? "" : scriptsDir);
		scriptPath += XMLProperties.getProperty(appCode,"webApps/scripts/" + script);
		return scriptPath;
	}

	public static String getStyle(String appCode,String style) {
		String stylePath = "";
		String rootPath = XMLProperties.getProperty(appCode,"webApps/htmlRootPath" );
		String stylesDir = XMLProperties.getProperty(appCode,"webApps/stylesDir" );
		stylePath = (rootPath == null ? "" : rootPath) + (stylesDir == null ? "" : stylesDir);
		stylePath += XMLProperties.getProperty(appCode,"webApps/styles/" + style);
		return stylePath;
	}

	public static String getHtmls(String appCode,String htmls) {
		// Unlike the other getters, no root or directory prefix is added here.
		return XMLProperties.getProperty(appCode,"webApps/htmls/" + htmls);
	}
}

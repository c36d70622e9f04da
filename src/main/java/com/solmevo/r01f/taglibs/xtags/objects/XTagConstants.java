/*
 * Shared constants for the xtags: HTML escape pairs, attribute keys prefixed with the package
 * name, the int tag-type codes that subclasses assign to _tagType, and the names of form checks.
 */
package com.solmevo.r01f.taglibs.xtags.objects;

public class XTagConstants {
	// Datos generales
	public static final String PACKAGE = "com.solmevo.r01f.taglibs.xtags";
	// Caracteres html a escapar y sus secuencias de escape
	public static final char[] htmlToEscapeChars = {'>','<','"','&'}; 
	/**
	 * Paired by index with htmlToEscapeChars, so '>' maps to "&gt;" and '&' maps to "&amp;"; both
	 * arrays must keep the same length and order.
	 */
	public static final String[] htmlEscapedChars = {"&gt;","&lt;","&quot;","&amp;"};
 
	// Constantes compartidas
	public static final String XTAG_CURROBJECT = PACKAGE + ".XTAG_CURROBJECT";
	public static final String XTAG_NAME_PATH_SEPARATOR = "_";
	public static final String XTAG_TABS_COLLECTION = PACKAGE + ".XTAG_TABS_COLLECTION";

	public static final String XTAG_RPCCALL = PACKAGE + ".RPCCALL";
	public static final String XTAG_PROTOCOLDATA = PACKAGE + ".RPCCALL_PROTOCOLDATA";
 
	// Constantes para los tipos tag
	public static final int TAG_VIRTUAL = 0;
	/**
	 * Each code is a distinct int: TextTag assigns TAG_TEXT and TextAreaTag assigns TAG_TEXTAREA.
	 */
	public static final int TAG_OBJECT = 10;
	public static final int TAG_OBJECTLIST = 11;	
	
	public static final int TAG_TEXT = 20;
	public static final int TAG_TEXTAREA = 21;
	public static final int TAG_HIDDEN = 22;
	public static final int TAG_PASSWORD = 23;
	public static final int TAG_EDITOR = 24;
	public static final int TAG_DATE= 25;
	
	public static final int TAG_SELECT = 30;
	
	public static final int TAG_RPCFORM = 40;
	
	public static final int TAG_CHECKLIST = 50;
	public static final int TAG_CHECKOPTION = 51;

	// Constantes de los controles de formulario
	public static final String CHECK_NOTNULL = "notNull";
	public static final String CHECK_DATE = "isDate";
	public static final String CHECK_NUMBER = "isNumber";
	public static final String CHECK_JAVASCRIPT = "JavaScript";

}

/*
 * Shared constants for the xtags tags: HTML escape tables, attribute key strings, a name path
 * separator and integer tag type codes. The tags set their _tagType from these codes, and
 * CheckList uses them to type the XTag objects it registers.
 */
package com.solmevo.r01f.taglibs.xtags;

public class Constants {
	public static final String PACKAGE = "com.solmevo.r01f.taglibs.xtags";
	
	/**
	 * Parallel arrays: each char is replaced by the string at the same index, e.g. '&' becomes
	 * "&amp;". Both must keep the same length and order.
	 */
	public static final char[] htmlToEscapeChars = new char[] {'>','<','"','&'};
	public static final String[] htmlEscapedChars = new String[] {"&gt;","&lt;","&quot;","&amp;"};
	
	/**
	 * Key strings are prefixed with the package name, so they cannot clash with unrelated
	 * attribute names.
	 */
	public static final String XTAG_CURROBJECT = "com.solmevo.r01f.taglibs.xtags.XTAG_CURROBJECT";
	public static final String XTAG_NAME_PATH_SEPARATOR = "_";
	
	public static final String XTAG_TABS_COLLECTION = "com.solmevo.r01f.taglibs.xtags.XTAG_TABS_COLLECTION";
	
	public static final String XTAG_RPCCALL = "com.solmevo.r01f.taglibs.xtags.RPCCALL";
	public static final String XTAG_PROTOCOLDATA = "com.solmevo.r01f.taglibs.xtags.RPCCALL_PROTOCOLDATA";
	
	/**
	 * Type codes are grouped by tens: objects 10–12, text-like inputs 20–25, select 30, form 40,
	 * checklist and option 50–51. TAG_VIRTUAL (0) marks synthetic children such as CheckList's
	 * item, value and text entries.
	 */
	public static final int TAG_VIRTUAL  =  0;
	public static final int TAG_OBJECT           = 10; 
	public static final int TAG_OBJECTLIST       = 11;
	public static final int TAG_POLIMORPHICOBJECTLIST       = 12;
	public static final int TAG_TEXT             = 20;
	public static final int TAG_TEXTAREA         = 21;
	public static final int TAG_HIDDEN           = 22;
	public static final int TAG_PASSWORD         = 23;
	public static final int TAG_EDITOR           = 24;
	public static final int TAG_DATE             = 25;
	public static final int TAG_SELECT           = 30;
	public static final int TAG_RPCFORM          = 40;
	public static final int TAG_CHECKLIST 	     = 50;
	public static final int TAG_CHECKOPTION   	 = 51;
	
}

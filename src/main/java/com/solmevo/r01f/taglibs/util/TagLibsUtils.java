/*
 * Normalizes attribute text so it fits inside a double-quoted HTML attribute.
 */
package com.solmevo.r01f.taglibs.util;

import com.solmevo.r01f.util.StringUtils;

public class TagLibsUtils {
	/**
	 * Example: "f("a")" loses one outer quote at each end, giving f("a"), then becomes f('a');
	 * eventSource must not be null.
	 */
	public static String fixQuotations(String eventSource){
		String result = eventSource;
		if (result.startsWith("'") || result.startsWith("\""))
			result = result.substring(1);
		if (result.endsWith("'") || result.endsWith("\""))
			result = result.substring(0,result.length()-1);
		
		result = StringUtils.replaceString(result, "\"","'");
		
		return result;
	}

}

/*
 * Text input tag that reuses BaseInputXTag and only sets, in its constructor, the inherited type
 * string "text" and the type code XTagConstants.TAG_TEXT.
 */
package com.solmevo.r01f.taglibs.xtags;

import com.solmevo.r01f.taglibs.xtags.objects.XTagConstants;

public final class TextTag 
           extends BaseInputXTag {

/***************************************************************************
*								 PROPERTIES								   *					    	
***************************************************************************/
	private static final long serialVersionUID = -1635128450907466683L;
 
/***************************************************************************
*							  		METHODS						  		   *					    	
***************************************************************************/
	public TextTag() {
		super();
		// Assigned after super(), so these values replace whatever the base constructor leaves
		// there.
		_type="text";		
		_tagType = XTagConstants.TAG_TEXT;				
	}
}

/*
 * Textarea tag that reuses BaseInputXTag and only sets, in its constructor, the inherited type
 * string "textarea" and the type code XTagConstants.TAG_TEXTAREA.
 */
package com.solmevo.r01f.taglibs.xtags;

import com.solmevo.r01f.taglibs.xtags.objects.XTagConstants;

public final class TextAreaTag 
           extends BaseInputXTag {

/***************************************************************************
*								 PROPERTIES								   *					    	
***************************************************************************/
	private static final long serialVersionUID = 132048004660204249L;
 
/***************************************************************************
*							  		METHODS						  		   *					    	
***************************************************************************/
	public TextAreaTag() {
		super();
		// Assigned after super(), so these values replace whatever the base constructor leaves
		// there.
		_type = "textarea";
		_tagType = XTagConstants.TAG_TEXTAREA;
	}
}

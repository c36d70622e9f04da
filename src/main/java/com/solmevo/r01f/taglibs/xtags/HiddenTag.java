/*
 * A hidden form field tag: it is the base input tag with type "hidden" and the hidden tag-type
 * constant.
 */
package com.solmevo.r01f.taglibs.xtags;

import com.solmevo.r01f.taglibs.xtags.objects.XTagConstants;

public final class HiddenTag 
       extends BaseInputXTag
{	
    private static final long serialVersionUID = 9140273310286177294L;


	public HiddenTag() 
	{
		_type = "hidden";
		_tagType = XTagConstants.TAG_HIDDEN;
	}
	
}

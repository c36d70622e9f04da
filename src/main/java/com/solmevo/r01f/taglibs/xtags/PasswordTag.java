package com.solmevo.r01f.taglibs.xtags;

import com.solmevo.r01f.taglibs.xtags.objects.XTagConstants;

// el password se escribe en un campo oculto

public final class PasswordTag
	 extends BaseInputXTag {
	
	private static final long serialVersionUID = 4050044975803416215L;

	public PasswordTag() {
		// The field is rendered as type hidden, so the value never shows as a visible input.
		_type = "hidden";
		_tagType = XTagConstants.TAG_PASSWORD;		
	}
	
}

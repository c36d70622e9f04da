package com.solmevo.r01f.taglibs.xtags;

// el password se escribe en un campo oculto

public final class PasswordTag
	 extends BaseInputXTag {
	
	private static final long serialVersionUID = 4050044975803416215L;

	public PasswordTag() {
		// The field is rendered as type hidden, so the value never shows as a visible input.
		_type = "hidden";
		_tagType = 23;		
	}
	
}

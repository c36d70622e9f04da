/*
 * Holds a pair of arbitrary objects, a code and a value, with no checks: either may be null, and
 * each setter replaces its field outright. The default constructor leaves both null.
 */
package com.solmevo.r01f.util;

public class CodeAndValueObj {
	//-----------------------------------------------------------------------------------------------
	// VAR
	//-----------------------------------------------------------------------------------------------
	private Object _code;
	private Object _value;
	//-----------------------------------------------------------------------------------------------
	// CONSTRUCTOR
	//-----------------------------------------------------------------------------------------------
	/**
	 * Constructor
	 */
	public CodeAndValueObj() {
		// nothing to do
	}
	/**
	 * Stores the references as given; the objects are not copied, so later changes to them show
	 * through the getters.
	 */
	public CodeAndValueObj(final Object newCode,final Object newValue) {
		_code = newCode;
		_value = newValue;
	}
	//-----------------------------------------------------------------------------------------------
	// CODE GETTER/SETTER
	//-----------------------------------------------------------------------------------------------
	public Object getCode() {
		return _code;
	}
	public void setCode(final Object newCode) {
		_code = newCode;
	}
	//-----------------------------------------------------------------------------------------------
	// VALUE GETTER/SETTER
	//-----------------------------------------------------------------------------------------------
	public Object getValue() {
		return _value;
	}
	public void setValue(final Object newValue) {
		_value = newValue;
	}
}

/*
 * Plain bean with String, int and boolean properties, each behind a get/set pair; the int starts
 * at Integer.MIN_VALUE and the boolean pair uses getIs/setIs names.
 */
package com.solmevo.r01f.reflection;

public class MyClass {
	private String _memberA = null;
	private int _memberB = Integer.MIN_VALUE;
	private boolean _memberC = false;
	
	public String getMemberA() {
		return _memberA;
	}
	public void setMemberA(final String theMembera) {
		_memberA = theMembera;
	}
	public int getMemberB() {
		return _memberB;
	}
	public void setMemberB(final int theMemberb) {
		_memberB = theMemberb;
	}
	public boolean getIsMemberC() {
		return _memberC;
	}
	public void setIsMemberC(final boolean theMemberc) {
		_memberC = theMemberc;
	}
}

/*
 * Simple holder with one public String field and an optional initializing constructor.
 */
package com.solmevo.r01f.xml.marshalling;

public class TestChildObj {
	public String childMember1 = null;
	
	public TestChildObj() {
	}
	public TestChildObj(String mem) {
		childMember1 = mem;
	}
}

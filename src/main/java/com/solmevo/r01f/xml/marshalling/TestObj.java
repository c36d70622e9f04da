/*
 * Holds public String, long and Object[] fields with default values.
 */
package com.solmevo.r01f.xml.marshalling;

public class TestObj {
	public String member1 = null;
	public long member2 = 0;
	public Object[] member3 = null;
	public String member4 = null;
}

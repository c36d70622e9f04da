/*
 * Holds one array as a single Object-typed property, with a no-argument constructor and a getter
 * and setter.
 */
package com.solmevo.r01f.xml.marshalling;

public class MarshallerArrayContainer
{	public Object array = null;

	 public MarshallerArrayContainer()
        {  
        }
	public MarshallerArrayContainer(Object[] newArray)
		{  array = newArray;
		}
	public Object getArray() { return array; }
	public void setArray(Object theArray) { array = theArray; }
}

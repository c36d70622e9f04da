/*
 * Holds two String values, oid and value, in public fields.
 */
package com.solmevo.r01f.mapping.test;

public class Property
{
  public String oid;
  public String value;

  public Property()
  {
  }
}

/*
 * Holds four nullable Integer values in public fields, with no behaviour.
 */
package com.solmevo.r01f.mapping.test;

public class MetaData
{
  public Integer ancho;
  public Integer alto;
  public Integer diametro;
  public Integer profundidad;


  public MetaData()
  {
  }

}

/*
 * A console driver that runs an XML-to-object round trip through XMLManager. It reads a test XML
 * file into one string, maps it to a Node using a mapping file, and prints the node's name. It
 * then turns the same Node back into XML with the same mapping file. Any exception, including a
 * failed Node cast, is caught and printed as a single line.
 */
package com.solmevo.r01f.mapping.test;

import com.solmevo.r01f.util.XMLManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

public class Test
{
  public Test()
  {
  }
  public static void main(String[] args)
  {
         try{
           System.out.println("De xml a objeto .");
           String mapFileName = "d:\\aplic\\r01\\html\\datos\\r01XMLObjMapFile.xml";
           String testXMLFileName = "d:\\aplic\\r01\\html\\datos\\r01XMLObjTest.xml";
           // getObject returns Object, so the cast depends on the mapping file describing a Node
           // root.
           Node nodo = (Node) XMLManager.getObject(mapFileName,Test._loadFile(testXMLFileName));
           System.out.println("El nombre del objeto es  :"+nodo.name);

           System.out.println("De objeto a xml.");
           String xmlFromObj = XMLManager.getXML(mapFileName,nodo);
           System.out.println("El fichero generado por el  XMLManagere es el :"+xmlFromObj);

           System.out.println("Prueba de CSSManager .");
           HashMap variables = new HashMap();
           String cssbase = "D://aplic//r01//html//utilEjie//styles//r01calendar.css";
           variables.put("miFuente","xx.com");
           variables.put("miColor","red.com");
           variables.put("miTam","big.com");
         }
         catch(java.lang.Exception ex){
           System.out.println("Exception : "+ex.toString());
         }
  }

  /**
   * Concatenates the lines with their line separators dropped, so "<a>" followed by "</a>" yields
   * "<a></a>". On an IOException it prints the error and returns an empty string rather than
   * throwing.
   */
  public static String _loadFile(String filePath){
    try{
      BufferedReader reader = new BufferedReader(new FileReader(filePath));
      StringBuffer sb = new StringBuffer();

      for (String line = reader.readLine(); line!=null; line = reader.readLine()) {
        sb.append(line);
      }
      return sb.toString();
    }
    catch (IOException ioEx) {
      System.out.println ("Error de IO: " + ioEx.toString());
      return "";
    }
  }
}

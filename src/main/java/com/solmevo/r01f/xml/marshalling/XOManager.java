/*
 * Keeps a static cache of XOMarshaller instances keyed by mapping file name, so each mapping file
 * is loaded and parsed once, and offers static shortcuts that fetch the cached marshaller and
 * delegate object-to-XML and XML-to-object conversion to it. getInstance is the single path that
 * fills the cache; reset discards it so the next call reloads from the resource.
 */
package com.solmevo.r01f.xml.marshalling;

import com.solmevo.r01f.file.ResourcesLoader;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Map;

public class XOManager {
 	/**
 	 * Created lazily on the first getInstance call and set back to null by reset.
 	 */
 	static private Map _marshallers = null; 

	 static public XOMarshaller getInstance(final String mapFileName) throws XOMarshallerException {
		XOMarshaller outMarshaller = null;
		
		if (mapFileName == null) throw new XOMarshallerException("El nombre del fichero de mapeo suministrado es nulo, no se puede obtener una instancia...");
				
		if (_marshallers != null) {
			outMarshaller = (XOMarshaller)_marshallers.get(mapFileName);
		} else {
			_marshallers = new Hashtable();
		}
		// On a cache miss the file is opened through ResourcesLoader and the new marshaller is
		// cached under the same name; a missing file becomes an XOMarshallerException naming the
		// path.
		if (outMarshaller == null) { 
			try {
				InputStream mapFileIS = ResourcesLoader.getResourceFileAsStream(mapFileName);
				outMarshaller = new XOMarshaller(mapFileIS);
				_marshallers.put(mapFileName,outMarshaller); 
			} catch (FileNotFoundException fnfEx) {
				throw new XOMarshallerException("NO se encuentra el fichero de mapeo xml<->objetos en la ruta " + mapFileName);
			}
		}
		return outMarshaller;
	}
 	static public XOMap getXOMap(final String mapFileName) throws XOMarshallerException {
 		XOMarshaller xoMarshaller = getInstance(mapFileName);
 		return xoMarshaller.getMap();
 	}
	 static public void reset() { 
		_marshallers = null;
	}
	
	
	 static public Object getObject(final String mapFileName,
									final String objectXML) throws XOMarshallerException {
		
		return getInstance(mapFileName).getObject(objectXML);	
	}
	 static public Object getObject(final String mapFileName,
									final InputStream objectXML) throws XOMarshallerException {
		return getInstance(mapFileName).getObject(objectXML);	
	}
	
	
	 static public String getXML(final String mapFileName,
								 final Object obj) throws XOMarshallerException {
		return getInstance(mapFileName).getXML(obj);
	}
	
	 /**
	  * Failures are printed to standard output and an empty string is returned in place of the
	  * XML.
	  */
	 static public String getXMLIgnoringExceptions(final String mapFileName,
												   final Object obj)  {
		try {
		return getXML(mapFileName,obj);
		} catch(XOMarshallerException ignore) {
			ignore.printStackTrace(System.out);
			return "";
		}
	}
	
	 /**
	  * Round-trip demo: marshals a TestObj with the mapping file, parses the XML back, prints each
	  * member, then prints the elapsed time.
	  */
	 static public void main(String[] args) {
		try {
			String mapFileName = "d:/eAdmin/aplic/r01f/html/datos/r01fTestXOMappingFile.xml";
			TestObj testObj = new TestObj();
			testObj.member1 = "Hola";
			testObj.member2 = 1000L;
			testObj.member3 = new String[] {"1","2","3"};
			testObj.member4 = "<properties><value>1</value><value>2</value></properties>";
			
			long t1 = System.currentTimeMillis();
			int testTimes = 1;
			for (int times = 0; times < testTimes; times++) {
				String xml = getXML(mapFileName,testObj);
				System.out.println(xml);
				testObj = (TestObj)getObject(mapFileName,xml);
				System.out.println(testObj.member1);
				System.out.println(testObj.member2);
				System.out.println(testObj.member3);
				System.out.println(testObj.member3[1]);
				System.out.println(testObj.member4);
			}
			long t2 = System.currentTimeMillis();
			// Seconds use integer division, so 1500 ms prints as 1sg - 1500msg.
			System.out.println("\r\n\r\nTime Elapsed: " + ((t2 - t1) / 1000L) + "sg - " + (t2 - t1) + "msg");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
}

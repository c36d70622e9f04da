/*
 * Builds a small Clase1 graph and derives a modified copy of it. It then hands both, with an XOMap
 * loaded from an inline XML mapping, to JVTComparator, and prints composeDebugInfo of the
 * comparator's plan table and the elapsed time. The steps must run in this order: _composeTestObj
 * supplies the graph that _alterTestObj copies, and the mapping describes the three test classes
 * that graph uses.
 */
package com.solmevo.r01f.jvt.test;

import com.solmevo.r01f.clone.CloneUtils;
import com.solmevo.r01f.io.BytesInputStream;
import com.solmevo.r01f.jvt.JVTComparator;
import com.solmevo.r01f.xml.marshalling.XOMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xml.sax.SAXException;

public class Test {

    @SuppressWarnings("unchecked")    
    public static void main(final String[] args) {
    		try {
	            // Number of timed rounds; with 1, the timing covers one build, copy, mapping load
	            // and comparison.
	            int testTimes = 1;
	            long t1 = System.currentTimeMillis();
	            for (int times = 0; times < testTimes; times++) {
		            Clase1 cS1 = _composeTestObj();
		            Clase1 cS2 = _alterTestObj(cS1);
		            System.out.println ("\r\n\r\n...Preparacion OK!!\r\n\r\n");
		            JVTComparator comp = new JVTComparator(_loadXOMap(),cS1,cS2);
		            List plan = comp.getPlanTable();
		            System.out.println (JVTComparator.composeDebugInfo(plan));
	            }
	            long t2 = System.currentTimeMillis();
	            // Integer division truncates the seconds, so 1500 ms prints as 1sg followed by
	            // 1500msg.
	            System.out.println("\r\n\r\nTime Elapsed: " + ((t2-t1)/1000) + "sg - " + (t2-t1)+ "msg");
    		} catch(final Exception ex) {
    			ex.printStackTrace();
    		}
    }
    /**
     * Resulting graph: c1.mapa holds c2_1 and c2_2 under their oid keys, c2_1.lista holds Clase3
     * a(1) and b(2), and c2_2.lista is empty.
     */
    private static Clase1 _composeTestObj() {
        Clase1 c1 = new Clase1("c1","Valor del miembro",new HashMap());
        Clase2 c2_1 = new Clase2("c2_1","miembro2_1",new ArrayList());
        Clase3 c3_1 = new Clase3("a",1);
        Clase3 c3_2 = new Clase3("b",2);
        c2_1.lista.add(c3_1);
        c2_1.lista.add(c3_2);
        c1.mapa.put(c2_1.oid,c2_1);
        Clase2 c2_2 = new Clase2("c2_2","miembro2_2",new ArrayList());
        c1.mapa.put(c2_2.oid,c2_2);
        return c1;
    }
    /**
     * Changes the object returned by cloneByReflection: mapa loses c2_2 and gains c2_3, and
     * c2_1.lista goes from [a,b] to [a,b,c] and then to [b,c].
     */
    private static Clase1 _alterTestObj(final Clase1 c1) {
    	Clase1 c2 = (Clase1)CloneUtils.cloneByReflection(c1);
        c2.mapa.remove("c2_2");  // elimino
        Clase2 c2_1 = (Clase2)c2.mapa.get("c2_1");
        c2_1.lista.add(new Clase3("c",3)); // aniado
        // The int literal selects List.remove(int), so this drops the element at index 0, Clase3
        // a, rather than removing by equality.
        c2_1.lista.remove(0);
        Clase2 c2_3 = new Clase2("c2_3","miembro2_3",new ArrayList());
        c2.mapa.put(c2_3.oid,c2_3);  // aniado
        return c2;        
    }
    private static XOMap _loadXOMap() 
  	 	    	   throws SAXException {
    	  XOMap xoMap = new XOMap();
    	  // getBytes uses the platform default charset; the mapping text is plain ASCII, so common
    	  // charsets give the same bytes.
    	  xoMap.loadFromXML(new BytesInputStream(_composeMappingXML().getBytes()));
    	  return xoMap;
    }
    private static String _composeMappingXML() {
        StringBuffer sb = new StringBuffer();
        sb.append("<classes>");
        // Each class entry maps one test class. The isOID member is the oid field, given by
        // fromElement for Clase1 and by fromAttribute for Clase2 and Clase3. The collection
        // members declare their element types: Clase2 values for mapa and Clase3 items for lista.
        sb.append("     <class name='Clase1' package='com.solmevo.r01f.jvt.test' fromElement='clase1' useAccessors='false'>");
        sb.append("         <member name='oid' dataType='String' fromElement='oid' isOID='true'/>");
        sb.append("         <member name='miembro' dataType='String' fromElement='miembro' />");
        sb.append("         <member name='mapa' collection='Map' dataType='Clase2' relation='composition' fromElement='mapa' />");
        sb.append("     </class>");
        sb.append("     <class name='Clase2' package='com.solmevo.r01f.jvt.test' fromElement='clase2' useAccessors='false'>");
        sb.append("         <member name='oid' dataType='String' fromAttribute='oid' isOID='true'/>");
        sb.append("         <member name='miembro' dataType='String' fromElement='miembro' />");
        sb.append("         <member name='lista' collection='List' dataType='Clase3' relation='composition' fromElement='lista' />");
        sb.append("     </class>");
        sb.append("     <class name='Clase3' package='com.solmevo.r01f.jvt.test' fromElement='clase3' useAccessors='false'>");
        sb.append("         <member name='oid' dataType='String' fromAttribute='oid' isOID='true'/>");
        sb.append("         <member name='primitive' dataType='int' fromElement='primitive' />");
        sb.append("     </class>");
        sb.append("</classes>");
        return sb.toString();
    }
}

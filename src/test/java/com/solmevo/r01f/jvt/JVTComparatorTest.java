/*
 * Clones a three-level graph by reflection: a Clase1 holds a map of Clase2, and each Clase2 holds
 * a list of Clase3. The test changes the clone and asks JVTComparator for the operations that turn
 * the original into the clone. An inline XOMap tells the comparator each class's OID member and
 * which members are composed collections. Each plan operation becomes a string made of its
 * description and the OIDs of its arguments. A TreeSet sorts these strings, so the check does not
 * depend on plan order.
 */
package com.solmevo.r01f.jvt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import com.solmevo.r01f.clone.CloneUtils;
import com.solmevo.r01f.jvt.test.Clase1;
import com.solmevo.r01f.jvt.test.Clase2;
import com.solmevo.r01f.jvt.test.Clase3;
import com.solmevo.r01f.xml.marshalling.XOMap;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;

import org.junit.Test;

/**
 * El caso de jvt.test.Test: grafo clonado por reflexion, modificado y comparado con el original
 */
public class JVTComparatorTest {

	@Test
	public void planBetweenOriginalAndChangedClone() throws Exception {
		Clase1 c1 = new Clase1("c1","m",new HashMap());
		Clase2 c2_1 = new Clase2("c2_1","m2_1",new ArrayList());
		c2_1.lista.add(new Clase3("a",1));
		c2_1.lista.add(new Clase3("b",2));
		c1.mapa.put("c2_1",c2_1);
		c1.mapa.put("c2_2",new Clase2("c2_2","m2_2",new ArrayList()));

		// The clone must be deep: the nested Clase2 is a different instance, and the later changes
		// leave the original's b at 2.
		Clase1 c1b = (Clase1)CloneUtils.cloneByReflection(c1);
		Clase2 c2_1b = (Clase2)c1b.mapa.get("c2_1");
		assertNotSame(c2_1,c2_1b);
		c1b.mapa.remove("c2_2");
		// Removing index 0 drops a, so b moves to index 0 and is the element whose primitive is
		// set to 20.
		c2_1b.lista.remove(0);
		((Clase3)c2_1b.lista.get(0)).primitive = 20;
		c1b.mapa.put("c2_3",new Clase2("c2_3","m2_3",new ArrayList()));
		assertEquals(2,((Clase3)c2_1.lista.get(1)).primitive);

		XOMap map = new XOMap();
		map.loadFromXML(new ByteArrayInputStream((
			  "<classes><class name='Clase1' package='com.solmevo.r01f.jvt.test' fromElement='clase1' useAccessors='false'>"
			+ "<member name='oid' dataType='String' fromElement='oid' isOID='true'/><member name='miembro' dataType='String' fromElement='miembro'/>"
			+ "<member name='mapa' collection='Map' dataType='Clase2' relation='composition' fromElement='mapa'/></class>"
			+ "<class name='Clase2' package='com.solmevo.r01f.jvt.test' fromElement='clase2' useAccessors='false'>"
			+ "<member name='oid' dataType='String' fromAttribute='oid' isOID='true'/><member name='miembro' dataType='String' fromElement='miembro'/>"
			+ "<member name='lista' collection='List' dataType='Clase3' relation='composition' fromElement='lista'/></class>"
			+ "<class name='Clase3' package='com.solmevo.r01f.jvt.test' fromElement='clase3' useAccessors='false'>"
			+ "<member name='oid' dataType='String' fromAttribute='oid' isOID='true'/><member name='primitive' dataType='int' fromElement='primitive'/></class>"
			+ "</classes>").getBytes()));
		// The original goes first and the changed clone second, so c2_2, missing from the clone,
		// gives a deleteComposition and c2_3, new in it, gives an addComposition.
		JVTComparator comp = new JVTComparator(map,c1,c1b);
		TreeSet ops = new TreeSet();
		for (Iterator it = comp.getPlanTableIterator(); it.hasNext(); ) {
			JVTComparator.PlanTableOperation op = (JVTComparator.PlanTableOperation)it.next();
			StringBuffer sb = new StringBuffer(JVTComparator.OPERATION_DESCS[op.operation]);
			// Each argument prints as its OID through getObjectOid and a null argument prints as
			// null; an operation without args is just its description.
			for (int i = 0; op.args != null && i < op.args.length; i++) sb.append(":").append(op.args[i] != null ? comp.getObjectOid(op.args[i]) : null);
			ops.add(sb.toString());
		}
		// There are four operations: one addition under c1, two deletions (c2_2 under c1 and a
		// under c2_1), and one update of b for its changed primitive.
		assertEquals("[addComposition:c1:c2_3, deleteComposition:c1:c2_2, deleteComposition:c2_1:a, update:c2_1:b]",ops.toString());
	}
}

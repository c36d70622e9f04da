package com.solmevo.r01f.businessdelegate.test;

import com.solmevo.r01f.rpcdispatcher.RPCContext;
import com.solmevo.r01f.rpcdispatcher.RPCException;
import com.solmevo.r01f.rpcdispatcher.RPCExec;
import com.solmevo.r01f.xml.marshalling.XOManager;
import com.solmevo.r01f.xml.marshalling.XOMarshallerException;

import java.util.Date;

/**
 * Modulo RPC que atiende las funciones de TestBzd: es el lado servidor de la rama RPCServlet de
 * TestAPI (businessDelegate testRPCServletBZD de r01f.properties.xml).
 * Los parametros llegan con los tipos que pone el BZD (Long->long, Double->double, Integer->int)
 * y los objetos complejos como XML (mapa XO de TestComplexObj).
 */
public class TestRPCExec
     extends RPCExec {

	/**
	 * This XO map is used both to read the incoming complex object and to write the result.
	 */
	public static final String XOMAP_FILE = "/r01f/r01fTestXOMap.xml";

	public String service() throws RPCException {
		return "TestRPCExec: doSomething, doOtherThings, doComplexThings, doSomethingWrong";
	}
	public void initialize(final RPCContext context) throws RPCException {
	}
	//------------------------------------------------------------------------------------------
	// FUNCIONES DE TestBzd
	//------------------------------------------------------------------------------------------
	public String doSomething(final String param) {
		return new TestObj().doSomething(param);
	}
	public Date doOtherThings(final long number,final double pDouble,final String text) {
		System.out.println("RPCServlet---->doOtherThings() " + number + " " + pDouble + " " + text);
		return new Date();
	}
	public TestComplexObj doComplexThings(final int times,final String complexObjXML) throws XOMarshallerException {
		// complexObjXML must follow the XO map of TestComplexObj. A document mapped to another
		// type fails here with ClassCastException.
		TestComplexObj complexObj = (TestComplexObj)XOManager.getObject(XOMAP_FILE,complexObjXML);
		System.out.println("RPCServlet---->doComplexThings() " + times + " " + complexObj);
		// el resultado es un objeto complejo: el servlet lo devuelve como XML con el mismo mapa
		rpcContext.resultObectsToXMLMapFile = XOMAP_FILE;
		// Only member2 changes: for example, member2 4 with times 3 returns 12.
		return new TestComplexObj(complexObj.member1,complexObj.member2 * times,complexObj.member3);
	}
	public String doSomethingWrong(final Date date) throws IllegalArgumentException {
		return new TestObj().doSomethingWrong(date);
	}
}

/*
 * Subclass of AbstractExecQueue whose service step prints each object it receives, plus a main
 * method that builds a queue and pushes fifty strings into it. The superclass decides how and on
 * which thread service is called after a push. An Exception thrown by construction or by any push
 * is caught in main and printed, which ends the run.
 */
package com.solmevo.r01f.process;

public class TestExecQueue 
     extends AbstractExecQueue {
	///////////////////////////////////////////////////////////////////////////////////////////////
	//	CONSTRUCTORS
	///////////////////////////////////////////////////////////////////////////////////////////////
	public TestExecQueue() {
		// Default Constructor
	}
	
	/**
	 * Passes both depth limits straight to the superclass constructor, which holds their checks
	 * and meaning.
	 */
	public TestExecQueue(final int theBaseMaxDepth,
					     final int theMaxDepth) {
		super(theBaseMaxDepth,
			  theMaxDepth);
    }
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	//	EXECQUEUE METHODS
	///////////////////////////////////////////////////////////////////////////////////////////////
    public void service(Object currObj) {
    	// The cast assumes every queued object is a String; any other type throws
    	// ClassCastException here, while null prints as "null".
    	System.out.println(">>>>>>>>Sirviendo a " + (String)currObj);
    }
	
    public static void main(String[] args) {
    	try {
    		// Built with base depth 0 and maximum depth 5, then fed fifty strings in order, from
    		// "Objeto 1" to "Objeto 50".
    		TestExecQueue testEQ = new TestExecQueue(0,5);
    		testEQ.push("Objeto 1");
    		testEQ.push("Objeto 2");
    		testEQ.push("Objeto 3");
    		testEQ.push("Objeto 4");
    		testEQ.push("Objeto 5");
    		testEQ.push("Objeto 6");
    		testEQ.push("Objeto 7");
    		testEQ.push("Objeto 8");
    		testEQ.push("Objeto 9");
    		testEQ.push("Objeto 10");
    		testEQ.push("Objeto 11");
    		testEQ.push("Objeto 12");
    		testEQ.push("Objeto 13");
    		testEQ.push("Objeto 14");
    		testEQ.push("Objeto 15");
    		testEQ.push("Objeto 16");
    		testEQ.push("Objeto 17");
    		testEQ.push("Objeto 18");
    		testEQ.push("Objeto 19");
    		testEQ.push("Objeto 20");
    		testEQ.push("Objeto 21");
    		testEQ.push("Objeto 22");
    		testEQ.push("Objeto 23");
    		testEQ.push("Objeto 24");
    		testEQ.push("Objeto 25");
    		testEQ.push("Objeto 26");
    		testEQ.push("Objeto 27");
    		testEQ.push("Objeto 28");
    		testEQ.push("Objeto 29");
    		testEQ.push("Objeto 30");
    		testEQ.push("Objeto 31");
    		testEQ.push("Objeto 32");
    		testEQ.push("Objeto 33");
    		testEQ.push("Objeto 34");
    		testEQ.push("Objeto 35");
    		testEQ.push("Objeto 36");
    		testEQ.push("Objeto 37");
    		testEQ.push("Objeto 38");
    		testEQ.push("Objeto 39");
    		testEQ.push("Objeto 40");
    		testEQ.push("Objeto 41");
    		testEQ.push("Objeto 42");
    		testEQ.push("Objeto 43");
    		testEQ.push("Objeto 44");
    		testEQ.push("Objeto 45");
    		testEQ.push("Objeto 46");
    		testEQ.push("Objeto 47");
    		testEQ.push("Objeto 48");
    		testEQ.push("Objeto 49");
    		testEQ.push("Objeto 50");
    	} catch (Exception ex) {
    		// Only the exception's toString is printed, not its stack trace, and the pushes after
    		// the failing one are skipped.
    		System.out.println("EXCEPTION!!!!: " + ex.toString());
    	}
    }
	
}

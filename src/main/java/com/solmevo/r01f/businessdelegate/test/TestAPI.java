/*
 * Runs 100 timed passes, each of which obtains a TestBzd delegate through the inherited BaseAPI
 * lookups and prints the results of calls on it. At the end it prints the elapsed time. Three
 * boolean switches choose which lookups run, and only the class-based one is on.
 */
package com.solmevo.r01f.businessdelegate.test;

import com.solmevo.r01f.businessdelegate.BaseAPI;

import java.util.Date;

public class TestAPI
  extends BaseAPI {

    public static void main(String[] args) {
        try {
            long t1,t2;
            t1 = System.currentTimeMillis();
            int testTimes = 100;
            boolean doClassBzdTest = true;
            boolean doEJBBzdTest = false;
            boolean doRPCServletTest = false;
            // Each pass builds a new TestAPI, so the measured time includes creating it and
            // looking up the delegate every time.
            for (int times = 0; times < testTimes; times++) {
                TestAPI api = new TestAPI();
                TestBzd bzd = null;

                if (doClassBzdTest) {
                    // The cast needs the returned object to implement TestBzd; otherwise a
                    // ClassCastException reaches the catch below.
                    bzd = (TestBzd) api.getClassBzd("com.solmevo.r01f.businessdelegate.test.TestBzd",
                                                    "com.solmevo.r01f.businessdelegate.test.TestObj");
                    System.out.println("Directo Clase: " + bzd.doSomething("Obj"));
                }
                if (doEJBBzdTest) {
                    bzd = (TestBzd) api.getBzd("r01f","testEJBBZD");
                    System.out.println("EJB: " + bzd.doSomething("EJB"));
                }
                if (doRPCServletTest) {
                    bzd = (TestBzd) api.getBzd("r01f","testRPCServletBZD");
                    System.out.println("RPCServlet: " + bzd.doSomething("Master Blaster!!!"));
                    System.out.println("RPCServlet: " + bzd.doOtherThings(new Long(1234), new Double(12.12), "Hola caracola"));
                    System.out.println("RPCServlet: " + bzd.doComplexThings(5, new TestComplexObj("hola", 45, "caracola")));
                    System.out.println("RPCServlet: " + bzd.doSomethingWrong(new Date()));
                }
            }
            t2 = System.currentTimeMillis();
            // Integer division truncates the seconds: 2500 ms prints "2sg - 2500msg".
            System.out.println("\r\n\r\nTime Elapsed: " + (t2-t1)/1000 + "sg - " + (t2-t1) + "msg");
        } catch (Exception ex) {
            // The first exception ends all remaining passes and skips the timing line.
            ex.printStackTrace();
        }
    }

}

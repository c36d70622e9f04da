/*
 * Plain test class whose two methods print a trace line; one returns a message built from its
 * argument and the other always throws.
 */
package com.solmevo.r01f.businessdelegate.test;

import com.solmevo.r01f.util.DateUtils;

import java.util.Date;

public class TestObj {

    public String doSomething(String param) {
        System.out.println("Obj---->doSomething() " + param);
        return "Haciendo algo con " + param;
    }

    /**
     * Always throws after printing the formatted date, and the exception carries the date's
     * toString text.
     */
    public String doSomethingWrong(Date date) throws IllegalArgumentException {
        System.out.println("RPCServlet---->doSomethingWrong() " + DateUtils.getDateFormated(date, "dd/MM/yyyy"));
        throw new IllegalArgumentException("RPCServlet--->Algo ha ido mal con " + date.toString());
    }


}

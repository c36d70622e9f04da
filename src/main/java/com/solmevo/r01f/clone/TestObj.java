/*
 * Sample class with private fields of several kinds plus a non-static inner class.
 */
package com.solmevo.r01f.clone;

import com.solmevo.r01f.replacer.DirectoryReplacer;
import com.solmevo.r01f.sql.BDConnectionHelpper;

import java.util.Date;
import java.util.Map;

public class TestObj {

    //Campos de clonado simple
    private String privateInmutableMember;
    /**
     * Both constructors leave this null.
     */
    private Map privateMap;

    //Campos de clonado complejo
    private BDConnectionHelpper privateCustomClass = new BDConnectionHelpper();

    public TestObj ( ) { }

    /**
     * The argument is ignored, so fields keep their defaults.
     */
    public TestObj ( String inStr ) {
    }

    /**
     * Non-static, so every instance holds a reference to an enclosing TestObj and its constructor
     * takes that instance.
     */
    public class ChildTestObj {
    	private String childPrivateInmutabeMember ;
    	public Date publicChildInmutableDate = new Date() ;
    	private DirectoryReplacer privateCustomClass = new DirectoryReplacer(null);
    }
}

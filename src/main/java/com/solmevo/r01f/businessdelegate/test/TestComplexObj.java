/*
 * Holds three public test values. The static XML mapping string is built once at class load and
 * ties each member to part of a complexObj element.
 */
package com.solmevo.r01f.businessdelegate.test;

public class TestComplexObj {

    public String member1;
    public long member2;
    public String member3;


    /**
     * Set by the static block below: member1 maps from an attribute, while member2 and member3 map
     * from child elements.
     */
    static public String xoMapping;
    static {
        StringBuffer xoMappingBuf = new StringBuffer();
        xoMappingBuf.append("<classes>");
        xoMappingBuf.append("   <class name='TestComplexObj' package='com.solmevo.r01f.businessdelegate.test' fromElement='complexObj'>\r\n");
        xoMappingBuf.append("   <member name='member1' dataType='String' fromAttribute='member1'/>\r\n");
        xoMappingBuf.append("   <member name='member2' dataType='long' fromElement='member2'/>\r\n");
        xoMappingBuf.append("   <member name='member3' dataType='String' fromElement='member3'/>\r\n");
        xoMappingBuf.append("   </class>\r\n");
        xoMappingBuf.append("</classes>");
        xoMapping = xoMappingBuf.toString();
    }

    /**
     * Leaves member1 and member3 null and member2 zero.
     */
    public TestComplexObj() {
    }

    public TestComplexObj(String new1, long new2, String new3) {
        member1 = new1;
        member2 = new2;
        member3 = new3;
    }

    /**
     * Each member goes on its own line, so the text starts with a CRLF.
     */
    public String toString() {
        return "\r\nMember1: " + member1 +
                "\r\nMember2: " + member2 +
                "\r\nMember3: " + member3;
    }

}

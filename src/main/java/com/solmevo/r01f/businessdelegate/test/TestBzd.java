/*
 * Declares the test delegate operations, taking and returning strings, dates, wrapper numbers and
 * a complex object.
 */
package com.solmevo.r01f.businessdelegate.test;

import java.util.Date;

public interface TestBzd {
    public String doSomething(String param);

    public Date doOtherThings(Long number, Double pDouble, String text);

    /**
     * IllegalArgumentException is unchecked, so this clause doesn't force callers to catch it.
     */
    public String doSomethingWrong(Date date) throws IllegalArgumentException;

    public TestComplexObj doComplexThings(int times,
                                          TestComplexObj complexObj);

}

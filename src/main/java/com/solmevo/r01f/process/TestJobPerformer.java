/*
 * Job target whose diHola prints start and end messages with the thread name around a two-second
 * sleep, then returns the constructor string (null with no-argument construction).
 */
package com.solmevo.r01f.process;

public class TestJobPerformer {
	private String str;
	
	public TestJobPerformer() {
		
	}
	
	public TestJobPerformer(String newStr) {
		str = newStr;
	}
	public String diHola(){
		try {
			System.out.println("...Comienza la ejecuci\ufffdn del trabajo: " + Thread.currentThread().getName());
			Thread.sleep(2000);
			System.out.println("...Trabajo ejecutado: " + Thread.currentThread().getName());
		} catch (Exception ex){
			ex.printStackTrace(System.out);
		}
		return str;
	}
}

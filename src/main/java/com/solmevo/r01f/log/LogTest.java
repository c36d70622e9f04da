/*
 * Manual check of R01FLog that requests loggers by app[.component] names and writes one message
 * through each. For example, r01f.adapter splits into app r01f and component adapter.
 */
package com.solmevo.r01f.log;

import java.util.logging.Level;

public class LogTest {
  /***********************************************************************
   *	Programa principal	
   ***********************************************************************/
	public static void main(final String[] argv) {
		try	{
			for(int i=0;i<1;i++) {
			    R01FLog.to("r01f.adapter").logp(Level.WARNING,"miClase","miMetodo()",i + " >>>>adapter.WARNING");

			    R01FLog.to("r01f.util").warning(i + "[-1]>>>>xoMap.WARNING");
			    R01FLog.to("r01f.util").info(i + "[0]>>>>xoMap.INFO");
			    R01FLog.to("r01f.xoMap").info(i + "[1]>>>>xoMap.INFO");

			    
			}
			R01FLog.to("rrr.d").info( ">>>Aplicacion inexistente... deberia salir...");
			// The global logger's level was set from the r01f application level when R01FLog was
			// initialised.
			R01FLog.getGlobal().info(">>>>> No deberia salir");
		} catch(final Throwable  t) {
			System.out.println(t.toString());
			t.printStackTrace(System.out);
		}
		System.exit(0);
	}
}

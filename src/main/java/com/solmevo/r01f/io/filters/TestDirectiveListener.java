package com.solmevo.r01f.io.filters;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementación de un DirectiveListener en el que se almacenan las directivas que 
 * coinciden con el directive que se está comprobando
 */
public class TestDirectiveListener implements DirectiveListener  {


	/**
	 * Public and unsynchronized. Its contents build up over every document this listener instance
	 * processes.
	 */
	public List directivas = new ArrayList();
	
	/**
	 * Records every directive text in arrival order, duplicates included, and returns "ALEX" for
	 * each one.
	 */
	public char[] processDirective(String directiveText,long index) {
		directivas.add(directiveText);
		
		// Escribir alex en el sitio donde coincide el directive
		return "ALEX".toCharArray();
	}

}

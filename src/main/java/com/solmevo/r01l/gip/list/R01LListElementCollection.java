/*
 * Raw ArrayList of R01LListElement entries with a linear lookup by code; get(String) builds on
 * findElement and returns the matched element's data, or null.
 */
package com.solmevo.r01l.gip.list;

import java.util.ArrayList;
import java.util.Iterator;

public class R01LListElementCollection extends ArrayList {

	private static final long serialVersionUID = -744157062958398749L;

	public R01LListElementCollection(){
		super();
	}

	public R01LListElementCollection(int initialCapacity){
		super(initialCapacity);    	
	}

	public R01LListElement findElement(String cod){
		R01LListElement elemento=null;
		Iterator it=this.iterator();
		while(it.hasNext()){	    	
			// The cast expects each stored item to be an R01LListElement. Matching ignores case,
			// so "ab" finds "AB", and the first match in list order wins.
			elemento=(R01LListElement)it.next();

			if (elemento.getCode().equalsIgnoreCase(cod)){
				return elemento;
			}
		}
		return null;
	}

	public Object get(String cod){
		R01LListElement elemento=findElement(cod);
		if (elemento!=null){
			return elemento.getData();
		}
		return null;
	}
}

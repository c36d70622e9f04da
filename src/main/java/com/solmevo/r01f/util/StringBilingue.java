/*
 * Holds two independent strings, es and eu, with no validation; both start null and can be set
 * through the constructor, the public fields or the setters. toString prints a missing value as
 * the word null, for example ES:a - EU:null.
 */
package com.solmevo.r01f.util;

import java.io.Serializable;

public class StringBilingue implements Serializable
{
	private static final long	serialVersionUID	= 897634520933628913L;
	
	/**
	 * Public fields, so direct writes and the setters change the same state; neither path checks
	 * the value.
	 */
	public String es = null;
	public String eu = null;
	
	// =================================================================================================================
	//		Constructores
	// =================================================================================================================
	public StringBilingue ()
	{
		super();
	}
	public StringBilingue (String newEs, String newEu)
	{
		super();
		es = newEs;
		eu = newEu;
	}
    // =================================================================================================================
    // 		Object methods
	// =================================================================================================================
	public String	toString () {return "ES:"+(es==null?"null":es)+" - EU:"+(eu==null?"null":eu);}
	// =================================================================================================================
	//		getters/setters
	// =================================================================================================================
	public String	getEs () {return es;}
	public void	setEs (String newEs)
	{
		es = newEs;
	}
	public String	getEu () {return eu;}
	public void	setEu (String newEu)
	{
		eu = newEu;
	}
}

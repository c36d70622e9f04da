/*
 * Pairs a non-empty string code with a non-null data object. The constructor and both setters
 * throw IllegalArgumentException on null or empty input, so a built element always keeps both
 * values set.
 */
package com.solmevo.r01l.gip.list;

import java.io.Serializable;

public class R01LListElement implements Serializable {

	private static final long serialVersionUID = 7568210885645431398L;
	
	private String _code;
	private Object _data;

	public R01LListElement(String newCodigo,Object newData) throws IllegalArgumentException{
		if((newCodigo==null)||(newCodigo.length()==0)||(newData==null)){
			throw new IllegalArgumentException("El c\ufffddigo o la descripci\ufffdn no pueden ser nulos");
		}
		else{
			_code=newCodigo;
			_data=newData;		
		}		
	}

	public String getCode(){
		return _code;
	}

	public Object getData(){
		return _data;
	}

	public void setCode(String newCode) throws IllegalArgumentException{
		if((newCode==null)||(newCode.length()==0)){
			throw new IllegalArgumentException("El c\ufffddigo no puede ser nulo");
		}
		else{
			_code=newCode;		
		}
	}

	public void setData(Object newData)  throws IllegalArgumentException{
		if(newData==null){
			throw new IllegalArgumentException("Los datos no pueden ser nulos");
		}
		else{
			_data=newData;		
		}
	}
	
	/**
	 * Joins code and data text with no separator, so code "A" with data "x" yields "Ax".
	 */
	public String toString(){
		if (_code!=null && _data!= null && _data.toString()!=null)
			return new StringBuffer().append(_code).append(_data.toString()).toString();
		else
			return _data.toString();
	}

}

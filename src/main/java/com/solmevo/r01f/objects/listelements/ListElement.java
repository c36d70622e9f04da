package com.solmevo.r01f.objects.listelements;

import java.io.Serializable;

/**
 * Permite definir elementos para almacenar en listas (ListElementsCollection)
 */

public class ListElement implements Serializable {
	/**
	 * Changing this value breaks deserialization of instances serialized before the change.
	 */
	private static final long serialVersionUID = 7568210885645431398L;

	private String _code;   // "Código del elemento"
	private Object _data;   // "Datos del elemento"
	
	
/**
 * Constructor de la clase
 * @param newCodigo El Código del nuevo elemento de lista
 * @param newData   Los datos del nuevo elemento de lista
 * @throws IllegalArgumentException código o datos son nulos
 */	public ListElement(String newCodigo,Object newData)
					throws IllegalArgumentException {

	// An empty code is rejected like a null one, so every element built here has a non-empty code
	// and non-null data.
	if ((newCodigo==null) ||
		(newCodigo.length() == 0) ||
		(newData==null)) 
		throw new IllegalArgumentException ("El c\ufffddigo o la descripci\ufffdn no pueden ser nulos");

	_code = newCodigo;
	_data = newData;
}
/**
 * Obtiene el código del elemento de lista
 */
public String getCode() { return _code; }
/**
 * Obtiene los datos del elemento de lista
 */
public Object getData() { return _data; }

/**
 * Establece el código del elemento de lista
 * @param newCode El nuevo código del elemento de lista
 * @throws IllegalArgumentException código a null o a cadena vacía
 */
public void setCode(String newCode) throws IllegalArgumentException {
	if ((newCode==null) ||
	    (newCode.length()==0))
		throw new IllegalArgumentException("El c\ufffddigo no puede ser nulo");

	_code = newCode;
}
/**
 * establece los datos para el elemento de lista
 * @param newData Los nuevos datos para el elemento de lista
 * @throws IllegalArgumentException newData=null
 */
public void setData(Object newData) throws IllegalArgumentException {
	if (newData == null)
		throw new IllegalArgumentException("Los datos no pueden ser nulos");
	
	_data = newData;
}

/**
 * Formatea el elemento para visualizarlo como String
 */
public String toString() {
	// The code is prepended to the data text with no separator, e.g. code "A1" and data "Uno" give
	// "A1Uno".
	if ((_code != null) &&
		(_data != null) &&
		(_data.toString() != null))
	    return _code + _data.toString();
	else
 	    return _data.toString();
}

}

package com.solmevo.r01f.objects.listelements;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Colección de elementos de lista (ListElements). Se pueden realizar las operaciones típicas
 * sobre ArrayList, así como realizar búsquedas y recuperar los datos de elementos individuales
 */
public class ListElementCollection extends ArrayList {
	/**
	 * The collection holds raw Objects; findElement casts each one and throws ClassCastException
	 * if a non-ListElement was added.
	 */
	private static final long serialVersionUID = -744157062958398749L;

/**
 * Constructor de clase
 */
public ListElementCollection() { 
	super(); 
}
/**
 * Constructor de clase
 * @param initialCapacity Capacidad inicial de la colección
 * @see java.util.ArrayList#ArrayList(int)
 */
public ListElementCollection(int initialCapacity) { 
	super(initialCapacity); 
}

/**
 * Busca el elemento de lista que tiene el código pasado como argumento.
 * @param cod El código del elemento que buscamos
 * @return Si lo encuentra, el ListElement en cuestión, sino null
 */
public ListElement findElement(String cod) {
	ListElement elemento = null;
	// Linear search returning the first match, so with duplicate codes only the earliest element
	// is found.
	for (Iterator it = iterator(); it.hasNext(); ) {
		elemento = (ListElement)it.next();
		// Case-insensitive: "ab" matches "AB". A null cod never matches and yields null.
		if (elemento.getCode().equalsIgnoreCase(cod))
			return elemento;
	}

	return null;
}
/**
 * Busca el elemento con el código pasado como argumento y recupera
 * los datos asociados al mismo
 * @param cod El código del elemento que buscamos
 * @return El objeto relacionado con el código pasado como argumento
 */
public Object get(String cod) {
	// Returns null both when no element matches and when no code is found, so a null result cannot
	// tell them apart.
	ListElement elemento = findElement(cod);
	if (elemento != null)
		return elemento.getData();
	else
		return null;
}

}

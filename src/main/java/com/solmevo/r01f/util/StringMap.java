package com.solmevo.r01f.util;

import java.io.Serializable;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * 
 * Clase para mapear un array bidimensional de String en un Diccionario/Mapa de datos
 * 
 * @see java.util.Map;
 */
public class StringMap
		implements Map,Serializable {

	private static final long serialVersionUID = -8678044381869943145L;
	/** Array Inicial _arrayInstance = new String[dim1][2] */
	String[][] _arrayInstance;
	/** Posicion del array donde se insertan los valores */
	int _insertPosition = 0;

	private static final int ITERATOR_KEYS = 0;
	private static final int ITERATOR_VALUES = 1;
	private static final int ITERATOR_ENTRIES = 2;

	/** 
	 * Constructor por defecto de la clase<br>
	 * El array interno queda sin inicializar, por lo que no se pueden
	 * anyadir elementos mediante el metodo put
	 */
	public StringMap() {
		// Starts with no array; put throws until one of the other constructors supplies it.
		_insertPosition = 0;
	}

	/**
	 * Constructor con parametros de la clase<br>
	 * @param dim1 Valor de la dimension en el array bidinemsional
	 * @see StringMap#put(Object, Object)
	 */
	public StringMap(int dim1) {
		this();
		// Rows start with null code and value until filled by put.
		_arrayInstance = new String[dim1][2];
	}

	/**
	 * Constructor con parametros de la clase<br>
	 * @param otherArray Array de Strings bidimensional en el que almacenar losvalores del mapa
	 * @throws IllegalArgumentException La dimension interna del array bidimensional,
	 * debe ser 2
	 */
	public StringMap(String[][] otherArray) {
		this();
		if (otherArray == null) {
			_arrayInstance = null;
		} else {
			for (int i = 0; i < otherArray.length; i++) {
				// Every row must hold exactly code and value; a null row throws
				// NullPointerException here. The array is kept by reference, not copied, so later
				// changes to it show through the map.
				if (otherArray[i].length != 2) {
					throw new IllegalArgumentException(
						"Todos los elementos del StringMap han de tener un tama\ufffdo de 2 (codigo y valor): "
						+ "No se puede construir un StringMap a partir de un array bidimensional "
						+ "alguno de cuyos elementos tenga un tama\ufffdo distinto de 2");
				}
			}
			_arrayInstance = otherArray;
			// A wrapped array counts as full, so put on a map built this way throws until clear is
			// called; clear then gives it an empty array of the same capacity.
			_insertPosition = _arrayInstance.length;
		}
	}

/** METODOS DE Map **/
	/* (non-Javadoc)
	 * @see java.util.Map#clear()
	 */
	public void clear() {
		_insertPosition = 0;
		// A new array of the same capacity, so put keeps working (a wrapped array is left as it was).
		if (_arrayInstance != null) _arrayInstance = new String[_arrayInstance.length][2];
	}

	/* (non-Javadoc)
	 * @see java.util.Map#containsKey(java.lang.Object)
	 */
	public boolean containsKey(Object key) {
		if (_arrayInstance == null) {
			return false;
		}

		for (int i = 0; i < _insertPosition; i++) {
			// Compares in the stored key's direction, so a null argument just fails to match.
			if (_arrayInstance[i][0].equals(key)) {
				return true;
			}
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see java.util.Map#containsValue(java.lang.Object)
	 */
	public boolean containsValue(Object value) {
		if (_arrayInstance == null) {
			return false;
		}

		for (int i = 0; i < _insertPosition; i++) {
			if (_arrayInstance[i][1].equals(value)) {
				return true;
			}
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see java.util.Map#values()
	 */
	public Collection values() {
		if (_arrayInstance == null) {
			// Returns null instead of an empty collection when there is no array.
			return null;
		}

		// The snapshot is a new list; later puts are not reflected in it.
		ArrayList outValues = new ArrayList(size());
		for (int i = 0; i < _arrayInstance.length; i++) {
			outValues.add(_arrayInstance[i][1]);
		}

		return outValues;
	}

	/* (non-Javadoc)
	 * @see java.util.Map#entrySet()
	 */
	public Set entrySet() {
		Set entrySet = new AbstractSet() {
			public Iterator iterator() {
				return new StringMapIterator(ITERATOR_ENTRIES);
			}

			public boolean contains(Object o) {
				if (!(o instanceof Map.Entry)) {
					return false;
				}
				Map.Entry me = (Map.Entry) o;
				// Checks only the key, ignoring the entry's value.
				return get(me.getKey()) != null;
			}

			public boolean remove(Object o) {
				if (!(o instanceof Map.Entry)) {
					return false;
				}

				Map.Entry me = (Map.Entry) o;
				// Always ends in UnsupportedOperationException, since the map does not support
				// removal.
				return StringMap.this.remove(me.getKey()) != null;
			}

			public int size() {
				return StringMap.this.size();
			}

			public void clear() {
				StringMap.this.clear();
			}
		};

		return entrySet;
	}

	/* (non-Javadoc)
	 * @see java.util.Map#keySet()
	 */
	public Set keySet() {
		Set keySet = new AbstractSet() {
			public Iterator iterator() {
				return new StringMapIterator(ITERATOR_KEYS);
			}

			public int size() {
				return StringMap.this.size();
			}

			public boolean contains(Object inKey) {
				return StringMap.this.containsKey(inKey);
			}

			public boolean remove(Object inKey) {
				return StringMap.this.remove(inKey) != null;
			}

			public void clear() {
				StringMap.this.clear();
			}
		};

		return keySet;
	}

	/* (non-Javadoc)
	 * @see java.util.Map#get(java.lang.Object)
	 */
	public Object get(Object key) {
		if (_arrayInstance == null) {
			return null;
		}
		for (int i = 0; i < _insertPosition; i++) {
			if (_arrayInstance[i][0].equals(key)) {
				return _arrayInstance[i][1];
			}
		}
		// When no row matches, the key itself is returned rather than null, so a caller sees the
		// code as its own value; entrySet().contains relies on get being non-null, which it is for
		// any non-null key.
		return key;
	}

	/* (non-Javadoc)
	 * @see java.util.Map#put(java.lang.Object, java.lang.Object)
	 */
	public Object put(Object key, Object value) {
		if (_arrayInstance == null) {
			throw new IllegalStateException(
				"No se puede insertar un elemento en el mapa ya que este no ha sido inicializado!");
		}
		// Capacity is fixed at construction; there is no growth, so the sixth put into a
		// StringMap(5) throws.
		if (_insertPosition == _arrayInstance.length) {
			throw new IllegalStateException(
				"No se puede insertar el elemento ya que se ha llenado el mapa a su maxima capacidad: "
				+ _arrayInstance.length);
		}
		// Keys and values must be Strings; any other type throws ClassCastException here.
		// Duplicate keys are stored as new rows, and get returns the first match.
		_arrayInstance[_insertPosition][0] = (String) key;
		_arrayInstance[_insertPosition][1] = (String) value;
		_insertPosition++;
		// Returns the new value, not a previous one, since no existing key is ever replaced.
		return value;
	}

	/* (non-Javadoc)
	 * @see java.util.Map#putAll(java.util.Map)
	 */
	public void putAll(Map t) {
		// A null map is treated as nothing to add.
		if (t == null) {
			return;
		}
		Map.Entry me = null;
		for (Iterator it = t.entrySet().iterator(); it.hasNext();) {
			me = (Map.Entry) it.next();
			// Stops with the first entry that no longer fits, leaving earlier ones inserted.
			put(me.getKey(), me.getValue());
		}
	}

	/* (non-Javadoc)
	 * @see java.util.Map#remove(java.lang.Object)
	 */
	public Object remove(Object key) {
		// The map only grows; removal is unsupported.
		throw new UnsupportedOperationException("No se pueden eliminar elementos del mapa!!");
	}

	/* (non-Javadoc)
	 * @see java.util.Map#size()
	 */
	public int size() {
		return _insertPosition;		// filas rellenas (clear la deja a 0)
	}

	/* (non-Javadoc)
	 * @see java.util.Map#isEmpty()
	 */
	public boolean isEmpty() {
		return size() == 0;
	}

	/**
	 * Iterador interno utilizado para iterar a traves del array bidimensional, ya sea para obtener:
	 * <ul>
	 *	<li>Los valores</li>
	 *	<li>Los codigos</li>
	 *	<li>Los codigos y valores</li>
	 * </ul>
	 */
	public  class StringMapIterator
		implements Iterator {

		private int _lastPosition = -1;
		private int _type = ITERATOR_ENTRIES;

		/**
		 * Constructor parametrizado de la clase<br>
		 * Crea un iterador sobre el array bidimensional, obteniendo segun el tipo:
		 * <ul>
		 *	<li>Los valores</li>
		 *	<li>Los codigos</li>
		 *	<li>Los codigos y valores</li>
		 * </ul>
		 * @param type Tipo de objetos a obtener durante la iteracion
		 */
		StringMapIterator(int type) {
			_type = type;
			// Starts at row 0; the field initialiser of -1 is overwritten here.
			_lastPosition = 0;
		}

		/* (non-Javadoc)
		 * @see java.util.Iterator#hasNext()
		 */
		public boolean hasNext() {
			// Iterates over the rows filled so far.
			if (_lastPosition < _insertPosition) {
				return true;
			}
			return false;
		}

		/* (non-Javadoc)
		 * @see java.util.Iterator#next()
		 */
		public Object next() {
			if (!hasNext()) {
				throw new NoSuchElementException();
			}

			Object outNext = null;
			switch (_type) {
				case ITERATOR_KEYS:
					outNext = _arrayInstance[_lastPosition][0];
					break;
				case ITERATOR_VALUES:
					outNext = _arrayInstance[_lastPosition][1];
					break;
				case ITERATOR_ENTRIES:
					// Each entry is a detached copy of the row; setValue on it does not write back
					// into the array.
					outNext = new StringMap.Entry(_arrayInstance[_lastPosition][0], _arrayInstance[_lastPosition][1]);
					break;
				default:
					// An unknown type yields null for every element while still advancing.
					break;
			}
			_lastPosition++;

			return outNext;
		}

		/* (non-Javadoc)
		 * @see java.util.Iterator#remove()
		 */
		public void remove() {
			throw new UnsupportedOperationException("No se pueden eliminar elementos utilizando el "
													+ "iterador sobre arrays bidimensionales");
		}
	}

	static class Entry
		 implements Map.Entry {
		private Object key;
		private Object value;

		Entry(String newKey, String newValue) {
			this.key = newKey;
			this.value = newValue;
		}

		public Object getKey() {
			return key;
		}

		public Object getValue() {
			return value;
		}

		public Object setValue(Object newValue) {
			Object oldValue = value;
			this.value = newValue;
			return oldValue;
		}
		public boolean equals(Object o) {
			if (!(o instanceof Map.Entry)){
				return false;
			}
			Map.Entry e = (Map.Entry) o;
			boolean keyEq = (key == null) ? (e.getKey() == null) : key.equals(e.getKey());
			boolean valEq = (value == null) ? (e.getValue() == null) : value.equals(e.getValue());
			return keyEq && valEq;
		}

		public int hashCode() {
			int keyHash = (key == null ? 0 : key.hashCode());
			int valueHash = (value == null ? 0 : value.hashCode());
			// Follows the Map.Entry contract of key hash xor value hash, so entries equal across
			// Map implementations hash alike.
			return keyHash ^ valueHash;
		}

		public String toString() {
			return key +"=" + value;
		}
	}

	public static void main(String[] args) {
		try{
			long t1 = System.currentTimeMillis();
			for (int i = 0; i < 1; i ++){
				int numElements = 5;
				String[][] theArray = new String[numElements][2];
				for (int j = 0; j < numElements; j ++){
					theArray[j] = new String[]{Integer.toString(j), "texto-" + Integer.toString(j)};
				}

				StringMap map = new StringMap(theArray);
				Iterator arrayIterator = map.entrySet().iterator();
				Map.Entry me = null;
				while ((arrayIterator != null) && arrayIterator.hasNext()){
					me = (Map.Entry) arrayIterator.next();
					System.out.println(me.getKey() + "::" + me.getValue());
				}
			}
			long t2 = System.currentTimeMillis();
			// Integer division truncates seconds; 1500 ms prints as 1 sg.
			System.out.println("\r\n\r\nTime Elapsed: "+((t2-t1)/1000) + "sg - " + (t2-t1) + "msg");
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
}

package com.solmevo.r01f.util;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * Una sencilla implementación de un mapa en el que los valores
 * se almacenan en el orden de inserción 
 * Por ejemplo dada la operación: 
 *    fifoMap.put("c","C");
 *    fifoMap.put("b","C");
 *    fifoMap.put("a","C");
 * el orden en que se obtendrán los pares k/v será --> "cCbCaC"
 */
public class FifoMap 
	 extends HashMap
{
	/**
	 * Keeps the serialized form stable across recompiles of this class.
	 */
	private static final long serialVersionUID = -2597699745153725878L;
	//  Ordered collection of keys for
    //  rapid random access.
    List keysOrdered;

    // Tipos de iteradores
    private static final int KEYS       = 0;
    private static final int VALUES     = 1;
    private static final int ENTRIES    = 2;

    /**
    *  Constructor. Builds an empty instance with an underlying HashMap using
    *  default parameters.
    */
    public FifoMap()
    {
        // Siempre hashmap
        super();
        // The order list starts empty and in step with the empty HashMap.
        keysOrdered = new ArrayList();
    }

    /**
    *  Constructor. Builds an instance with an underlying HashMap using
    *  default parameters, and fills it with the content of the given map.
    */
    public FifoMap(Map inMap)
    {
    	// Inicializar
        super();
        keysOrdered = new ArrayList();

        // Poner el mapa
        putAll(inMap);
    }

    
    // Set que contiene todas las claves del mapa
    public Set keySet()
    {
        Set keySet = null;

        keySet = new AbstractSet()
        {
           /**
            *  No hay problemas con el iterador, siempre obtiene todas las claves.
            */
            public Iterator iterator()
            {
            	Iterator ret = null;
            	ret = new FifoMapIterator(KEYS);
                return ret;
            }


           /**
            *  Solo reporta nuevas claves vía los metodos del mapa.
            */
            public int size()
            {
                return FifoMap.this.size();
            }

           /**
            *  Reporta si existe una clave en el mapa.
            */
            public boolean contains(Object inKey)
            {
                return FifoMap.this.containsKey(inKey);
            }

           /**
            *  Solo se permiten eliminaciones vía el metodo del mapa.
            */
            public boolean remove(Object inKey)
            {
                // Reports false both for a missing key and for a key whose value is null, because
                // only the returned value is checked.
                return (FifoMap.this.remove(inKey) != null);
            }

           /**
            *  Solo se permiten eliminaciones vía el metodo del mapa.
            */
            public void clear()
            {
                FifoMap.this.clear();
            }
        };
        return keySet;
    }


    // Set que contiene todas las entradas del mapa
    @SuppressWarnings("unchecked")
	public Set entrySet()
    {
        Set entrySet = null;

        entrySet = new AbstractSet()
        {
           /**
            *  No hay problemas con el iterador, siempre obtiene todas las entradas.
            */
            public Iterator iterator()
            {
            	Iterator ret = null;
            	ret = new FifoMapIterator(ENTRIES);
                return ret;
            }
            
            public boolean contains(Object o)
            {
                if (!(o instanceof Map.Entry))
                    return false;
                
                Map.Entry me = (Map.Entry) o;
                // Only the key's presence with a non-null value is checked here; the entry's own
                // value is not compared.
                return FifoMap.this.get(me.getKey()) != null;
            }
            
            public boolean remove(Object o)
            {
                if (! (o instanceof Map.Entry))
                    return false;

                Map.Entry me = (Map.Entry) o;
                return FifoMap.this.remove(me.getKey(), me.getValue());
            }

            /**
            *  Solo reporta nuevas claves vía los metodos del mapa.
            */
            public int size()
            {
                return FifoMap.this.size();
            }

           /**
            *  Solo se permiten eliminaciones vía el metodo del mapa.
            */
            public void clear()
            {
                FifoMap.this.clear();
            }
        };
        return entrySet;
    }


    // Coleccion FIFO de todos los valores del mapa.
    @SuppressWarnings("unchecked")
	public Collection values()
    {
        ArrayList outValues = new ArrayList(size());
        for (Iterator it = keysOrdered.iterator(); it.hasNext();) 
        {
            outValues.add(get(it.next()));
        }
        return outValues;
    }

    
    // Añade un valor al mapa
    @SuppressWarnings("unchecked")
	public Object put(Object newKey, Object newValue)
    {
    	Object retObj = null;
        int index = keysOrdered.indexOf(newKey);
        if (index >= 0) 
        {
            // The previous value is returned only for an existing key; for a new key the result is
            // always null.
            retObj = get(newKey);
            super.put(newKey, newValue);
        } 
        else 
        {
            keysOrdered.add(newKey);
            super.put(newKey, newValue);
        }

        return retObj;
    }
    
    // Añadimos todos los elementos de m
    @SuppressWarnings("unchecked")
	public void putAll(Map m) 
    {
        for (Iterator it = m.entrySet().iterator(); it.hasNext();) 
        {
            Map.Entry me = (Map.Entry) it.next();
            put(me.getKey(), me.getValue());
        }
    }

    
    // Añadimos un conjuntos de claves con valores null
    @SuppressWarnings("unchecked")
	public void putAllKeys(Set keys) 
    {
        for (Iterator it = keys.iterator(); it.hasNext();) 
        {
            Object key = it.next();
            put(key, null);
        }
    }

    
    // Elimina un elemento del mapa
    @SuppressWarnings("unchecked")
	public Object remove(Object inKey)
    {
    	int idx = 0;

    	// Linear search. When the key is absent, neither structure is touched and the result is
    	// null.
    	idx = keysOrdered.indexOf(inKey);

    	if (idx >= 0) 
        {
        	Object retObj = get(inKey);

        	// Removes the key from both the HashMap and the order list, so the two stay
        	// consistent.
        	super.remove(inKey); 
        	keysOrdered.remove(idx);

        	return(retObj);
        }
        return null;
    }

    // Elimina la clave solo si está asociada al valor indicado
    public boolean remove(Object key, Object value)
    {
        if (!containsKey(key) || !Objects.equals(get(key), value))
        {
            return false;
        }
        remove(key);
        return true;
    }

    // Añade el valor solo si la clave no tiene valor
    public Object putIfAbsent(Object key, Object value)
    {
        Object v = get(key);
        if (v == null)
        {
            put(key, value);
        }
        return v;
    }

    // Calcula el valor solo si la clave no tiene valor
    public Object computeIfAbsent(Object key, Function mappingFunction)
    {
        Object v = get(key);
        if (v == null)
        {
            v = mappingFunction.apply(key);
            if (v != null)
            {
                put(key, v);
            }
        }
        return v;
    }

    // Combina el valor existente con el nuevo
    public Object merge(Object key, Object value, BiFunction remappingFunction)
    {
        Object old = get(key);
        Object v = (old == null) ? value : remappingFunction.apply(old, value);
        if (v == null)
        {
            remove(key);
        }
        else
        {
            put(key, v);
        }
        return v;
    }

    
    // Eliminamos todas las claves
    public void clear()
    {
        // Both structures are emptied together, so no stale keys remain in the order.
        super.clear();
        keysOrdered.clear();
    }

    
    // Iterador
    private class FifoMapIterator 
    	 implements Iterator
    {

    	// Posiciones del iterador
    	private int iteratorPosition = 0;
        private int iteratorLastReturned = -1;
        private int type;

        FifoMapIterator(int newType)
        {
            type = newType;
        }

        
        // Que hay más elementos
        public boolean hasNext()
        {
        	boolean retValue = false;

        	// Equivalent to iteratorPosition < size().
        	retValue = (iteratorPosition <= (size()-1));
        	return retValue;
        }

        
        // Siguiente elemento
        public Object next()
        {
        	if (!hasNext()) 
        	{
        		throw new NoSuchElementException ("FifoMapIterator:next(): No hay mas elementos");
        	}
            // Preparar para el return, solo hacer una vez en caso del iterador de entradas
            Object retObj = null;
            Object key = keysOrdered.get(iteratorPosition);
            Object value = get(key);
            switch (type) 
            {
                case KEYS: 
                	retObj = key;
                	break;
                case VALUES: 
                	retObj = value;
                	break;
                case ENTRIES: 
                		// A new Entry holding the current key and value. Calling setValue on it
                		// also updates the map.
                		Map.Entry e = new FifoMap.Entry(key, value)
                		{
                			public Object setValue(Object newValue)
                			{
                				FifoMap.this.put(getKey(), newValue);
                				return super.setValue(newValue);
                			}
                		};
                	retObj = e;
                	break;
            }

            // Remembers the index just returned, then moves forward one position.
            iteratorLastReturned = iteratorPosition++;
            return retObj;
        }

        
        // Eliminar el último devuelto
        public void remove() 
        {
            // Set back to -1 after each removal, so remove() can only be called once per next().
            if (iteratorLastReturned == -1) 
            {
                throw new IllegalStateException("FifoMap:Iterator:Remove(): No hay elementos para eliminar");
            }
            FifoMap.this.remove(keysOrdered.get(iteratorLastReturned));
            // Removing the key shifts every later key one place left, so the next element now sits
            // at the index just removed.
            iteratorPosition = iteratorLastReturned;
            iteratorLastReturned = -1;
        }
    }

    
    // Clase interna para almacenar un par clave/valor del mapa
    static class Entry 
    		 implements Map.Entry
    {

    	// Clave y valor
    	private Object key;
        private Object value;
  		
        // Constructor
        Entry(Object newKey, Object newValue) 
        {
            this.key = newKey;
            this.value = newValue;
        }

        
        // Devuelve la clave
        public Object getKey() 
        {
            return key;
        }

        // Devuelve el valor
        public Object getValue() 
        {
            return value;
        }

        // Setea valor
        public Object setValue(Object newValue) 
        {
            Object oldValue = value;
            value = newValue;
            return oldValue;
        }

        
        // Igualdad
        public boolean equals(Object o) 
        {

        	if (!(o instanceof Map.Entry))
            {
        		return false;
            }
        	
        	// ok es entry
            Map.Entry e = (Map.Entry)o;

            
            boolean keyEq = ((key == null) ? (e.getKey() == null) : key.equals(e.getKey()));
            boolean valEq = ((value == null) ? (e.getValue() == null) : value.equals(e.getValue()));

            return (keyEq && valEq);
            
        }

        // Codigo Hash
        public int hashCode()
        {
            int keyHash = (key == null ? 0 : key.hashCode());
            int valueHash = (value == null ? 0 : value.hashCode());
            return keyHash ^ valueHash;
        }

        // String
        public String toString()
        {
        	StringBuffer sb = new StringBuffer();
            sb.append(key).append("=").append(value);
            return sb.toString();
        }
    }
    
}

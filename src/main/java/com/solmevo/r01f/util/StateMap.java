/*
 * Keeps an insertion-ordered map whose entries each carry two flags, new and deleted. Keys are
 * held twice: keysOrdered fixes the iteration order, and objs maps each key to a StateMapElement
 * holding the value and both flags; every path that adds or permanently drops a key updates both
 * structures. Ordinary removal only sets the deleted flag, so get, size, containsKey and the
 * keySet, values and entrySet results see live entries only, while newObjects, notNewObjects and
 * deletedObjects expose the flagged subsets as entry sets. Entries leave both structures only
 * through removeDeletedObjForEver or removeAllDeletedForEver. get, put, containsKey and the putAll
 * methods reject null keys with IllegalArgumentException.
 */
package com.solmevo.r01f.util;

import java.io.Serializable;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

public class StateMap implements Map, Serializable {
	private static final long	serialVersionUID	= 640781218151426368L;
	
	/**
	 * Keys stay here while soft-deleted, and StateMapIterator scans this list by index, so a key's
	 * position is the order every iterator reports it in.
	 */
	List 		keysOrdered;					// Lista de las claves continuas que contiene el mapa
	/**
	 * Values are StateMapElement wrappers, never the caller's objects directly; its size always
	 * equals keysOrdered's size, which StateMapIterator.next relies on when bounding its scan.
	 */
	Map 		objs;							// Mapa con los objetos correspondientes con estas claves
	
	/**
	 * Selectors for StateMapIterator: each decides which entries it yields and whether next
	 * returns a key, a value or an Entry.
	 */
	final static int ITERATOR_KEYS		= 0;
	final static int ITERATOR_VALUES		= 1;
	final static int ITERATOR_ENTRIES		= 2;
	final static int ITERATOR_DELETED 		= 3;
	final static int ITERATOR_NEW 			= 4;
	final static int ITERATOR_NOT_NEW		= 5;

	// ======================================================================================================================
	//								Constructores
	// ======================================================================================================================
	public StateMap ()
	{
		keysOrdered		= new ArrayList ();
		objs = new HashMap ();
	}
	public StateMap (int size)
	{
		keysOrdered		= new ArrayList (size);
		objs = new HashMap (size);
	}
	public StateMap (Map m)
	{
		// Delegates to putAll on an empty map, so every copied entry starts flagged new, and a
		// null key in m throws.
		this();
		putAll(m);
	}

    // =================================================================================================================
    //  								Clases internas
	// =================================================================================================================
    private class StateMapIterator implements Iterator
	{
    	/**
    	 * Count of matching entries already returned; hasNext compares it with the current count
    	 * of entries of this type.
    	 */
    	int iteratorPosition = 0;
    	/**
    	 * Index in keysOrdered where the next scan starts; it runs ahead of iteratorPosition by
    	 * the number of entries skipped so far.
    	 */
    	int globalPosition = 0;
    	/**
    	 * Both last-returned fields are -1 before the first next() and after each remove(),
    	 * meaning there is nothing to remove.
    	 */
    	int iteratorLastReturned = -1; 
    	int globalLastReturned = -1;
		int type;
    
		StateMapIterator (int newType)
		{
			type = newType;
		}
	    //--------------------------------------------------------------------------------------------------------------------------
		// @see java.util.Iterator#hasNext()
	    //--------------------------------------------------------------------------------------------------------------------------
		public boolean hasNext ()
		{
			boolean retValue = false;
			switch (type) 
			{
				case ITERATOR_KEYS:
				case ITERATOR_VALUES:
				case ITERATOR_ENTRIES:
					// The counts are recomputed on every call, so entries added or flagged after
					// the iterator was made change when iteration stops; with a count of 0 the
					// test is 0 <= -1, which is false.
					retValue = iteratorPosition <= size()-1;
					break;
				case ITERATOR_DELETED:
					retValue = iteratorPosition <= deletedObjectsCount()-1;
					break;
				case ITERATOR_NEW:
					retValue = iteratorPosition <= newObjectsCount()-1;
					break;
				case ITERATOR_NOT_NEW:
					retValue = iteratorPosition <= notNewObjectsCount()-1;
					break;
			} 
			return retValue;
		}
	    //--------------------------------------------------------------------------------------------------------------------------
		// @see java.util.Iterator#next()
	    //--------------------------------------------------------------------------------------------------------------------------
		public Object next ()
		{
			if (!hasNext()) throw new NoSuchElementException();
            boolean encontrado = false;
            StateMapElement sme;
            Object key;
            Object retObj = null;
            // Scans forward from globalPosition, skipping entries that do not match the type;
            // because objs and keysOrdered have equal sizes, the loop stops at the end of the
            // list.
            while (!encontrado && globalPosition<=objs.size()-1) 
            {
	            key = keysOrdered.get(globalPosition);
	            sme = (StateMapElement)objs.get(key);
	            switch (type) 
	            {
	            	case ITERATOR_KEYS:
	            		if (!sme.isDeleted) 
	            		{
	            			retObj = key;
	            			encontrado = true;
	            		}
	            		break;
	            	case ITERATOR_VALUES:
	            		if (!sme.isDeleted) 
	            			{
	            				retObj = sme.obj;
	            				encontrado = true;
	            			}
	            			break;
	            	case ITERATOR_ENTRIES:
	            		if (!sme.isDeleted) 
	            		{
	            			final StateMapElement entrySme = sme;
	            			// This anonymous Entry writes setValue through to the StateMapElement,
	            			// so entries from entrySet().iterator() update the map, as Map.Entry
	            			// requires.
	            			retObj = new Entry (key, sme.obj) {
	            				public Object setValue(Object newValue) 
	            				{
	            					entrySme.obj = newValue;
	            					return super.setValue(newValue);
	            				}
	            			};
	            			encontrado = true;
	            		}
	            		break;
	            	case ITERATOR_DELETED:
	            		if (sme.isDeleted) 
	            		{
	            			// The subset iterators return plain Entry objects, so setValue on them
	            			// changes only the returned Entry, not the map.
	            			retObj = new Entry (key, sme.obj);
	            			encontrado = true;
	            		}
	            		break;
	            	case ITERATOR_NEW:
	            		if (sme.isNew) 
	            		{
	            			retObj = new Entry (key, sme.obj);
	            			encontrado = true;
	            		}
	            		break;
	            	case ITERATOR_NOT_NEW:
	            		// Same test as notNewObjectsCount, so hasNext and next agree on how many
	            		// entries this type yields.
	            		if (! (sme.isNew | sme.isDeleted)) 
	            		{
	            			retObj = new Entry (key, sme.obj);
	            			encontrado = true;
	            		}
	            		break;
	            }
	            if (!encontrado) globalPosition++;
            }
            // Example: keys A (deleted), B, C with ITERATOR_KEYS; the first next() skips A and
            // returns B, leaving iteratorPosition 1 and globalPosition 2.
            iteratorLastReturned = iteratorPosition ++;		// Nos dice si quitamos una entry leida por el iterator
            globalLastReturned 	 = globalPosition ++;		// Nos dice la posicion real dentro del mapa cuando quitemos
            return retObj;
        }
	    //--------------------------------------------------------------------------------------------------------------------------
		// @see java.util.Iterator#remove()
	    //--------------------------------------------------------------------------------------------------------------------------
        public void remove () 
        {
	        // A second remove() without a new next() throws, because a successful remove() resets
	        // globalLastReturned to -1.
	        if (globalLastReturned==-1) throw new IllegalStateException ("StateMap:Iterator:Remove(): No hay elementos para eliminar");
	        // Como estamos usando una función de recorrido propia (iteratorPosition) tenemos que hacer un remove específico para cada tipo
			Object key = keysOrdered.get(globalLastReturned);
			switch (type) 
			{
				case ITERATOR_NEW:
				case ITERATOR_NOT_NEW:
				case ITERATOR_ENTRIES:	
				case ITERATOR_KEYS:		
				// These types soft-delete, so the key stays in keysOrdered at index
				// globalLastReturned.
				case ITERATOR_VALUES:	StateMap.this.remove (key); break;
				// The deleted view drops the key from both structures, shifting every later key
				// down one place.
				case ITERATOR_DELETED: 	StateMap.this.removeDeletedObjForEver (key); break;
			}
			// Steps both cursors back to the removed element. After a permanent delete, the next
			// element has moved into that slot. After a soft delete, the flagged entry is
			// rescanned; KEYS, VALUES and ENTRIES then skip it. A NEW iterator keeps its cursors,
			// since it ignores isDeleted and the flagged entry still counts as new.
			if (type != ITERATOR_NEW)
			{
				globalPosition = globalLastReturned;
				iteratorPosition = iteratorLastReturned;
			}
			globalLastReturned = -1;
			iteratorLastReturned = -1;
        }
	}
    //--------------------------------------------------------------------------------------------------------------------------
	// 								static class
    //--------------------------------------------------------------------------------------------------------------------------
    static class Entry implements Map.Entry
    {
        private Object key;
        private Object value;
        
        Entry (Object newKey, Object newValue)	
        {
            key = newKey;
            value = newValue;
        }
        public Object getKey()	{ return key; }
        public Object getValue(){ return value; }
        public Object setValue(Object newValue) 
        {
            Object oldValue = value;
            value = newValue;
            return oldValue;
        }
        public boolean equals(Object o)
        {
            if (!(o instanceof Map.Entry))
                return false;
            Map.Entry e = (Map.Entry)o;
        	// Null-safe comparison: two null keys, or two null values, count as equal.
        	boolean keyEq = (key==null ?(e.getKey()==null ? true: false):key.equals(e.getKey()));
        	boolean valEq = (value==null ?(e.getValue()==null ? true: false):value.equals(e.getValue()));
        	return keyEq && valEq;
        }
        public int hashCode()
        {
            // Key hash XOR value hash, with null counting as 0; this is the Map.Entry formula, so
            // summing these in StateMap.hashCode matches other Map implementations.
            int keyHash = (key==null ? 0 : key.hashCode());
            int valueHash = (value==null ? 0 : value.hashCode());
            return keyHash ^ valueHash;
        }
        public String toString()
        {
            return key+"="+value;
        }
    }
    //-------------------------------------------------------------------------------------------------
	//	 					Clase que implementa un elemento de StateMap	
    //-------------------------------------------------------------------------------------------------
	static class StateMapElement implements Serializable 
	{
		private static final long	serialVersionUID	= 2821038369128100194L;
		
		/**
		 * Set on creation and by putNew; cleared by put on an existing key, by putNotNew and by
		 * setAllNotNew. Deletion never clears it, so an entry can be new and deleted at once.
		 */
		boolean 	isNew;
		/**
		 * Soft-delete flag, set by remove, clear, removeAll and the subset clears; cleared by put
		 * and undeleteAllObjects.
		 */
		boolean 	isDeleted;
		Object 	obj;
		
		StateMapElement () 
		{
			// A freshly created element starts as new and live; put relies on this default for
			// keys it inserts.
			isNew = true;
			isDeleted = false;
			obj = null;
		}
	}


    //=============================================================================================================================
    //												INTERFACE IMPLEMENTATION
	//=============================================================================================================================
    public void clear()
    {
		// Soft-deletes everything, as removeAll does: keys stay in keysOrdered and appear in
		// deletedObjects, and a later put on one of them revives it as not new.
		Iterator it = objs.entrySet().iterator();
		Map.Entry me;
		StateMapElement sme;
		while (it.hasNext()) 
		{
			me   = (Map.Entry)it.next();
			sme  = (StateMapElement)me.getValue();
			sme.isDeleted = true;
		}
    }
    
    public boolean containsKey (Object key)
    {
        if (key == null) throw new IllegalArgumentException("StateMap:containsKey(): Este Mapa no permite nulos en la clave");
        // keysOrdered.contains is a linear scan; checking the list first means objs.get below
        // always finds an element.
        if (!keysOrdered.contains(key)) return false;
        StateMapElement sme = (StateMapElement)objs.get (key);
        if (sme.isDeleted) return false;
        return true;        
    }
    public boolean containsValue (Object value)
    {
        Iterator it = objs.entrySet().iterator();
        Map.Entry me;
        while (it.hasNext())
		{
			me = (Map.Entry) it.next();
			StateMapElement sme = (StateMapElement) me.getValue();
			if (sme.isDeleted) continue;
			// Only non-null values can match: a null argument, or a live entry holding null, never
			// gives true.
			if ((sme.obj != null) && (value != null)) if (sme.obj.equals (value)) return true;
		}
        return false;
    }
    /**
     * Compares this map's live entries against the other map, after checking that both hold the
     * same number of live entries.
     */
    public boolean equals(Object obj)
    {
        if(!(obj instanceof Map)) return false;
        Map that = (Map)obj;
        if (that.size() != size()) return false;
        Iterator it = entrySet().iterator();
        Map.Entry me;
        Object thisObjValue, otherObjValue;
        while (it.hasNext())
        {
        	me = (Map.Entry)it.next();
        	thisObjValue = me.getValue();
            otherObjValue	= that.get (me.getKey());
            // Because get returns null both for a missing key and for a null value, a null value
            // also requires the other map to contain the key.
            if (otherObjValue == null && (thisObjValue!=null || !that.containsKey(me.getKey()))) return false;
            else if (otherObjValue != null && thisObjValue==null) return false;
            else if (thisObjValue != null && !thisObjValue.equals (otherObjValue))	return false;
        }
        return true;
    }
    /**
     * Sum of the hashes of the live entries, so deleted entries and the flags do not affect it.
     */
    public int hashCode()
    {
        int h = 0;
        Iterator it = entrySet().iterator();
        while (it.hasNext()) h += it.next().hashCode();
        return h;
    }
    
    public Object get(Object key)
    {
        if(key == null) throw new IllegalArgumentException("StateMap:get(): Este Mapa no permite nulos como clave");
        StateMapElement sme = (StateMapElement) objs.get (key);
        // An unknown key and a soft-deleted one both return null, the same as a live key mapped to
        // null.
        if (sme == null) return null;
        if (sme.isDeleted)	return null;
        return sme.obj;
    }
    public Object put(Object key, Object value)
    {
        if(key == null) throw new IllegalArgumentException("StateMap:put(): Este Mapa no permite nulos en la clave");
        Object retObj = null;
        int index = keysOrdered.indexOf (key);
        // indexOf scans the list, so each put is linear in the number of keys, deleted ones
        // included.
        if (index >= 0)	// La clave ya existe
        {
			StateMapElement sme;
        	Object obj = objs.get (key);
			sme = (StateMapElement)obj;
			// Revives a soft-deleted key and marks it not new; the previous value is returned even
			// if it was deleted. Example: put(a,1), remove(a), put(a,2) returns 1 and leaves a
			// live, not new, holding 2.
			sme.isDeleted	= false;
			sme.isNew = false;
			retObj = sme.obj;
			sme.obj = value;
			objs.put(key, sme);
        }
        else			// La clave NO existe => la inserto
        {
        	// Appending keeps keysOrdered in first-insertion order; a revived key keeps its old
        	// position.
        	keysOrdered.add (key);
        	StateMapElement sme; 
    		sme = new StateMapElement ();
			sme.obj = value;
			objs.put (key, sme);
        }
        return retObj;
    }
    public void putAll(Map m)
    {
    	Map.Entry me;
    	Object currKey;
        Iterator it = m.entrySet().iterator();
        while(it.hasNext()) 
        {
        	me = (Map.Entry)it.next();
        	currKey = me.getKey();
            // Entries handled before a null key are already stored when the exception is thrown.
            if (currKey == null) throw new IllegalArgumentException("StateMap:putAll(): Este Mapa no permite nulos en la clave");
            this.put(me.getKey(), me.getValue());
        }
    }
    public void putAllKeys(Set keys)
    {
		Object currKey;
		Iterator it = keys.iterator();
        while(it.hasNext()) 
        {
        	currKey = it.next();
            if (currKey == null) throw new IllegalArgumentException("StateMap:putAllKeys(): Este mapa no permite nulos en la clave");
            // Each key gets a null value, following put's rules for new and existing keys.
            this.put(currKey, null);
        }
    }

    // =================================================================================================================
    //									Metodos propios de StateMap
    // =================================================================================================================
    public Object putNew (Object key, Object value) 
    {
      	Object retObj = this.put (key, value);
      	// put has just stored the key, so the element is found; the flag is forced to new even for
      	// an existing key, overriding put's reset.
      	StateMapElement sme = (StateMapElement)objs.get (key);
      	if (sme != null) sme.isNew = true;
    	return retObj;
    }
    public Object putNotNew (Object key, Object value) 
    {
      	Object retObj = this.put (key, value);
      	StateMapElement sme = (StateMapElement)objs.get (key);
      	// Forces not new, so even a key inserted here for the first time is reported by
      	// notNewObjects rather than newObjects.
      	if (sme != null) sme.isNew = false;
    	return retObj;
    }
    //-------------------------------------------------------------------------------------------------
    // 										Remove methods
    //-------------------------------------------------------------------------------------------------
    public Object remove(Object key) { return removeObject(key); }

    /**
     * Same effect as clear: every entry is flagged deleted and nothing is dropped.
     */
    public void removeAll ()
	{
		Iterator it = objs.entrySet().iterator();
		Map.Entry me;
		StateMapElement sme;
		while (it.hasNext()) 
		{
			me   = (Map.Entry)it.next();
			sme  = (StateMapElement)me.getValue();
			sme.isDeleted = true;
		}
	}
    public void removeAllDeletedForEver ()
	{
		Map.Entry me;
		Iterator it = objs.entrySet().iterator();
		StateMapElement sme;
		while (it.hasNext()) 
		{
			me   = (Map.Entry)it.next();
			sme  = (StateMapElement)me.getValue();
			if (sme.isDeleted) 
			{
				// keysOrdered is a separate list, so removing from it does not disturb the objs
				// iterator; it.remove() drops from objs mid-iteration without a
				// ConcurrentModificationException.
				keysOrdered.remove (me.getKey());
				it.remove(); 
			}
		}
	}
    public boolean removeDeletedObjForEver (Object key)
    {
        if (key==null) throw new IllegalArgumentException("StateMap:removeDeletedObjForEver: Este Mapa no permite nulos en la clave");
        // The key is dropped whether or not it is flagged deleted; false is returned only for a
        // key not in the list.
        if (!keysOrdered.contains (key)) return false;
        objs.remove (key);
        keysOrdered.remove (key);
		return true;
    }
    private Object removeObject(Object key)
    {
        Object retObj;
        // put never stores a null key, so remove(null) finds no match and returns null without
        // throwing. An already-deleted key still returns its stored value.
        if (keysOrdered.contains (key))
        {
	        StateMapElement sme = (StateMapElement)objs.get (key);
	        sme.isDeleted = true;
	        retObj = sme.obj;
	        return retObj;
        }
        return null;
    }
    //---------------------------------------------------------------------------------------------
    // 						Varios
    //---------------------------------------------------------------------------------------------
	public void setAllNotNew () 
	{
		StateMapElement sme;
		// Deleted entries are cleared of the new flag too.
		Iterator it = objs.values().iterator();
		while (it.hasNext()) 
		{
			sme = (StateMapElement)it.next();
			sme.isNew = false;
		}
	}
	public void undeleteAllObjects () 
	{
		StateMapElement sme;
		// Revives every soft-deleted entry with its old value; the new flag is left as it was.
		Iterator it = objs.entrySet().iterator();
		Map.Entry me;
		while (it.hasNext())
		{
			me  	= (Map.Entry) it.next();
			sme 	= (StateMapElement) me.getValue();
			sme.isDeleted = false;		
		}
	}
    //-------------------------------------------------------------------------------------------------
    // 							Informativa	
    //-------------------------------------------------------------------------------------------------
	public int size()
	{
        // Recounted by a full scan on every call, so size(), isEmpty() and the iterators'
        // hasNext() are linear in the number of keys.
        int elemCount = 0;
		Iterator it = objs.entrySet().iterator();
		Map.Entry me;
		StateMapElement sme;
        while(it.hasNext()) 
        {
			me = (Map.Entry)it.next();
			sme = (StateMapElement)me.getValue();
			if (!sme.isDeleted) elemCount ++;
        }
        return elemCount;
	}
	public boolean hasNewObjects()
	{
		// newObjects().size() is newObjectsCount, which counts new entries even when they are
		// deleted.
		if (newObjects().size()==0) return false;
		return true;
	}
	public boolean hasDeletedObjects() {
		if (deletedObjects().size()==0) return false;
		return true;
	}
	public boolean hasNotNewObjects()
	{
		if (notNewObjects().size()==0) return false;
		return true;
	}
	public boolean isEmpty()
	{
		// entrySet().isEmpty() reduces to size() == 0, so only live entries count.
		return entrySet().isEmpty();
	}
    //-------------------------------------------------------------------------------------------------
    //									Conteo de Sublistas
    //-------------------------------------------------------------------------------------------------
	int newObjectsCount () 
	{
        int elemCount = 0;
		Iterator it = objs.entrySet().iterator();
		Map.Entry me;
		StateMapElement sme;
        while(it.hasNext()) 
        {
			me = (Map.Entry)it.next();
			sme = (StateMapElement)me.getValue();
			// Ignores isDeleted, matching the NEW iterator; an entry that is new and deleted is
			// counted both here and in deletedObjectsCount.
			if (sme.isNew) elemCount ++;
        }
        return elemCount;
	}
	int notNewObjectsCount()
	{
        int elemCount = 0;
		Iterator it = objs.entrySet().iterator();
		Map.Entry me;
		StateMapElement sme;
        while(it.hasNext()) 
        {
			me = (Map.Entry)it.next();
			sme = (StateMapElement)me.getValue();
			if (!(sme.isNew | sme.isDeleted)) elemCount ++;
        }
        return elemCount;
	}
	public int deletedObjectsCount () 
	{
        int elemCount = 0;
		Iterator it = objs.entrySet().iterator();
		Map.Entry me;
		StateMapElement sme;
        while(it.hasNext()) 
        {
			me = (Map.Entry)it.next();
			sme = (StateMapElement)me.getValue();
			if (sme.isDeleted) elemCount ++;
        }
        return elemCount;
	}
    //-------------------------------------------------------------------------------------------------
	//  									Cogida de datos
    //-------------------------------------------------------------------------------------------------
	public Collection values () 
	{
        // Returns a snapshot in keysOrdered order rather than a view; changes to the list do not
        // reach the map.
        ArrayList out_values = new ArrayList(size());
        StateMapElement sme;
		Iterator it = keysOrdered.iterator();
        Object key;
        while(it.hasNext()) 
        {
        	key = it.next();
        	sme = (StateMapElement)objs.get (key);
        	if (!sme.isDeleted) out_values.add(sme.obj);
        }
        return out_values;
	}
	public Set keySet() 
	{
		Set keySet = null;
        keySet = new AbstractSet()
        {
            public Iterator iterator() { return new StateMapIterator (ITERATOR_KEYS); }
            public int size() { return (int) StateMap.this.size(); }
            public boolean contains(Object k) { return StateMap.this.containsKey(k); }
            // Returns true only when the removed key held a non-null value; a key mapped to null
            // is still soft-deleted but returns false.
            public boolean remove(Object k) { return StateMap.this.remove(k)!=null; }
            public void clear()	{ StateMap.this.clear(); }
        };
		return keySet;
	}
	public Set entrySet()
	{
        Set entrySet = new AbstractSet() 
        {
            public Iterator iterator() { return new StateMapIterator (ITERATOR_ENTRIES); }
            public boolean contains(Object o) 
            {
	            if (!(o instanceof Map.Entry)) return false;
	            Map.Entry me = (Map.Entry)o;
	            // Checks only that the key maps to a live non-null value, ignoring the entry's own
	            // value: with a mapped to 7, an entry a=5 is reported as contained.
	            return (StateMap.this.get(me.getKey()))!= null;
            }
            public boolean remove(Object o) 
            {
	            if (!(o instanceof Map.Entry)) return false;
	            Map.Entry me = (Map.Entry)o;
            	// Removes by key alone, soft-deleting it.
            	return StateMap.this.remove(me.getKey())!=null;
            }
            public int size() { return StateMap.this.size(); }
            public void clear() { StateMap.this.clear(); }
        };
        return entrySet;
	}
	public Set newObjects () 
	{
        Set entrySet = new AbstractSet() 
        {
            public Iterator iterator() { return new StateMapIterator (ITERATOR_NEW); }
            public boolean contains(Object o) 
            {
	            if (!(o instanceof Map.Entry)) return false;
	            Map.Entry me = (Map.Entry)o;
	            // Matches on key and isNew only, so a deleted new entry is still reported as
	            // contained.
	            StateMapElement sme = (StateMapElement)objs.get(me.getKey());
	            if (sme!=null) return sme.isNew;
	            return false;
            }
            public boolean remove(Object o) 
            {
	            if (!(o instanceof Map.Entry)) return false;
	            Map.Entry me = (Map.Entry)o;
            	return StateMap.this.remove(me.getKey())!=null;
            }
            public int size() { return StateMap.this.newObjectsCount (); }
            public void clear() 
            {
            	Iterator it = objs.entrySet().iterator();
            	Map.Entry me;
            	StateMapElement sme;
            	while(it.hasNext())
			 	{
            		me = (Map.Entry)it.next();
					sme = (StateMapElement)me.getValue();
					// Flags the new entries deleted without clearing isNew; they leave the live
					// views but stay counted in this set.
					if (sme.isNew) sme.isDeleted = true;
			 	}
            }
        };
        return entrySet;
	}
	public Set notNewObjects ()
	{
        Set entrySet = new AbstractSet() 
        {
            public Iterator iterator() { return new StateMapIterator (ITERATOR_NOT_NEW); }
            public boolean contains(Object o) 
            {
	            if (!(o instanceof Map.Entry)) return false;
	            Map.Entry me = (Map.Entry)o;
	            StateMapElement sme = (StateMapElement)objs.get (me.getKey());
	            if (sme != null) return (! (sme.isNew | sme.isDeleted));
	            return false;
            }
            public boolean remove(Object o) 
            {
	            if (!(o instanceof Map.Entry)) return false;
	            Map.Entry me = (Map.Entry)o;
            	return StateMap.this.remove(me.getKey())!=null;
            }
            public int size() {return (int) notNewObjectsCount(); }
            public void clear() 
            {
            	Iterator it = objs.entrySet().iterator();
            	Map.Entry me;
            	StateMapElement sme;
            	while(it.hasNext())
			 	{
            		me = (Map.Entry)it.next();
					sme = (StateMapElement)me.getValue();
					// Soft-deleting these removes them from this set, because it excludes deleted
					// entries.
					if (! (sme.isNew | sme.isDeleted)) sme.isDeleted = true;
			 	}
            }
        };
        return entrySet;
	}
	public Set deletedObjects () 
	{
        Set entrySet = new AbstractSet() 
        {
            public Iterator iterator() { return new StateMapIterator (ITERATOR_DELETED); }
            public boolean contains(Object o) 
            {
	            if (!(o instanceof Map.Entry)) return false;
	            Map.Entry me = (Map.Entry)o;
	            StateMapElement sme = (StateMapElement)objs.get (me.getKey());
	            if (sme != null) return sme.isDeleted;
	            return false;
            }
            public boolean remove(Object o) 
            {
	            if (!(o instanceof Map.Entry)) return false;
	            Map.Entry me = (Map.Entry)o;
            	// Unlike the other sets, removal here is permanent; removeDeletedObjForEver does
            	// not check the flag, so an entry whose key is live is also dropped.
            	return StateMap.this.removeDeletedObjForEver(me.getKey());
            }
            public int size() { return StateMap.this.deletedObjectsCount (); }
            // Permanently drops every deleted entry from both keysOrdered and objs.
            public void clear() { StateMap.this.removeAllDeletedForEver (); }
        };
        return entrySet;
	}
    // =================================================================================================================
    //  								Misceláneas
	// =================================================================================================================
	public String printDebugInfo () 
	{
		String strO = "";
        StateMapElement sme;
		Map.Entry me;
		// Walks objs, so lines come out in HashMap order rather than insertion order.
		Iterator it = objs.entrySet().iterator();
		while (it.hasNext()) 
		{
			me = (Map.Entry)it.next();
			sme = (StateMapElement)me.getValue();
			// N is checked before D, so a deleted entry that is still new prints as N. Example
			// line: N-key-[Null] followed by CRLF.
			if (sme.isNew) strO += "N-";
			else if (sme.isDeleted) strO += "D-";
			else strO += "U-";
			strO += me.getKey();
			if (sme.obj == null) strO += "-[Null]";
			else strO += "-[Object]";
			strO += "\r\n";	
		}
		return strO;
	}
}

package com.solmevo.r01f.rpcdispatcher.search;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Clase para almacenar los parametros enviados a la busqueda, implementa el interfaz Map
 */
public class SearchParameters 
	 implements Map {
	
	/**
	 * El tipo de asociacion es (nombre param, SearchParameter)
	 */
	private Map _params;
	
    /**
     * A parameter is keyed by its own name, so adding a name again replaces the earlier parameter.
     */
    public void addParameter(final String paramName,final String paramDescription, final int paramOperator, final String value) {
    	// The backing map is created lazily; every read below must handle it still being null.
    	if (_params == null) _params = new HashMap();
    	_params.put(paramName,new SearchParameter(paramName,paramDescription,paramOperator,value));
    }
    public void addParameter(final String paramName,final String paramDescription, final int paramOperator, final String value, final String valueDescription) {
    	if (_params == null) _params = new HashMap();
    	_params.put(paramName,new SearchParameter(paramName,paramDescription,paramOperator,value,valueDescription));
    }
    public void addParameter(final String paramName,final String paramDescription, final int paramOperator, final String[] values) {
    	if (_params == null) _params = new HashMap();
    	_params.put(paramName,new SearchParameter(paramName,paramDescription,paramOperator,values));
    }
    public void addParameter(final String paramName,final String paramDescription, final int paramOperator, final String[] values, final String[] valuesDescriptions) {
    	if (_params == null) _params = new HashMap();
    	_params.put(paramName,new SearchParameter(paramName,paramDescription,paramOperator,values,valuesDescriptions));
    }
    
    /**
     * Obtener el valor del map
     * @param inKey
     * @return
     */
    public Object get(final Object inKey) {
    	// Before anything is added every lookup misses.
    	if (_params == null) return null;
    	return _params.get(inKey);
    }
    
    /**
     * Meter el valor en el map
     * @param inKey
     * @param inValue
     * @return
     */
    public Object put(final Object inKey,final Object inValue) {
		if (_params == null) _params = new HashMap();
		// Only SearchParameter values are accepted, which is what the casts in toString and
		// printParametersDebugInfo rely on.
		if (inValue instanceof SearchParameter) return _params.put(inKey,inValue);
		throw new IllegalArgumentException("No se puede meter un objeto que no sea un parametro");
    }
    
    /**
     * Borrar el valor asociado a la key
     * @param inKey
     * @return
     */
    public Object remove(final Object inKey) {
    	if (_params == null) return null;
    	return _params.remove(inKey);
    }
    
    /**
     * Obtener todas las keys del objeto Map
     * @return
     */
    public Set keySet() {
		// The backing map is created here so the returned set is live and later puts show up in
		// it.
		if (_params == null) {
			_params = new HashMap();
			return _params.keySet();
		}
		return _params.keySet();
    }
    
    /**
     * Borrar todos los valores del objeto Map, pero no el objeto como tal
     */   
    public void clear() {
    	if (_params != null) {
    		_params.clear();
    	}
    }
    
    /**
     * Obtener todos los valores del map
     * @return
     */    
    public Collection values() {
		// The map is created rather than returning an empty collection so the view stays linked to
		// later additions.
		if (_params == null) {
			_params = new HashMap();
			return _params.values();
		}
		return _params.values();
    }
    
    /**
     * Preguntar si el objeto Map contiene una key
     * @return
     */    
    public boolean containsKey(final Object inKey) {
    	if (_params == null) return false;
    	return _params.containsKey(inKey);
    }
    
    /**
     * Obtener el tamaño del objeto map...
     * @return
     */    
    public int size() {
    	if (_params == null) return 0;
    	return _params.size();
    }
    
    /**
     * Obtener el conjunto (como si de key+valor se tratara) de las entradas
     * @return
     */    
    public Set entrySet() {
		// Same lazy creation as keySet, so the entry view is live.
		if (_params == null) {
			_params = new HashMap();
			return _params.entrySet();
		}
		return _params.entrySet();
    }
    
    /**
     * Preguntar si contiene todo el valor ese...<br>
     * Ojo!!!.. lo hace realmente con todos los objetos del objeto Map, 
     * es como hacer un getValues() y luego un values.contains(inValue);</br>
     * OJO 2!!!! se esrcuta el equals  value1.equals(value2)
     * @param inValue
     * @return
     */    
    public boolean containsValue(final Object inValue) {
    	if (_params == null) return false;
    	return _params.containsValue(inValue);
    }
    
    /**
     * Meter todos los valores de otro objeto Map
     * @param inMap
     */    
    public void putAll (final Map inMap) {
    	// Unlike put, entries are copied with no type check, so non-SearchParameter values can get
    	// in here.
    	if (_params == null) _params = new HashMap();
    	_params.putAll(inMap);
    }
    
    /**
     * Preguntar si el objeto Map esta vacio... no es que valga null...
     * @return
     */    
    public boolean isEmpty() {
    	// A never-used instance reports true here, matching size() returning 0.
    	if (_params == null) return true;
    	return _params.isEmpty();
    }
    
    /**
     * Obtener una descripcion con la descripcion de todos los parametros añadidos
     * @return
     */
    public String toString() {
    	// One parameter per line, joined with CRLF, with no trailing line break.
    	if (_params != null) {
    		StringBuffer sb = new StringBuffer("");
    		Iterator it = this._params.values().iterator();
    		while (it.hasNext()) {
    			sb.append(((SearchParameter)it.next()).toString());
    			if (it.hasNext()) sb.append("\r\n");
    		}
    		return sb.toString();
    	}
    	return "";
    }
	
}

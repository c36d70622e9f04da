package com.solmevo.r01f.auxdata;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.sql.DBManager;
import com.solmevo.r01f.util.StringMap;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Implementacion por defecto del recurso para cargar datos auxiliares 
 * desde una base de datos
 * Las properties de este loader son:
 *			- conxOid: oid de la conexion a base de datos
 *			- sql: Consulta SQL a ejecutar
 *			- codeColumnName: columna que contiene el codigo
 *			- valueColumnName: columna que contiene el valor
 */
public class DefaultDataBaseDataLoaderImpl
  implements AuxDataLoader {

	/**
	 * Carga los datos auxiliares ejecutando la consulta configurada
	 *  @param appCode codigo de la aplicacion
	 *  @param dataSetOid oid
	 *  @param props Properties del loader
	 */
	public Map load(final String appCode,final String dataSetOid, final Properties props)
	throws AuxDataLoaderException {
		// props must not be null here; AuxDataManager always passes a non-null Properties.
		String conxOid = props.getProperty("conxOid");
		String sql = props.getProperty("sql");
		String codeColumnName = props.getProperty("codeColumnName");
		String valueColumnName = props.getProperty("valueColumnName");
		//--> Comprobar que todas las propiedades se han configurado bien
		if (conxOid == null) throw new AuxDataLoaderException("Error de configuracion: Falta la propiedad 'conxOid' en la configuracion del loader de datos Auxiliares");
		if (sql == null) throw new AuxDataLoaderException("Error de configuracion: Falta la propiedad 'sql' en la configuracion del loader de datos Auxiliares");
		if (codeColumnName == null) throw new AuxDataLoaderException("Error de configuracion: Falta la propiedad 'codeColumnName' en la configuracion del loader de datos Auxiliares");
		if (valueColumnName == null) throw new AuxDataLoaderException("Error de configuracion: Falta la propiedad 'valueColumnName' en la configuracion del loader de datos Auxiliares");
		
		// Reemplazar los valores en la query por los del Properties
		Map varValues = new java.util.Properties();
		// appCode and dataSet are put first, so a loader property with the same name overrides
		// them in the substitution.
		varValues.put("appCode",appCode);
		varValues.put("dataSet",dataSetOid);
		if (props != null) {
			varValues.putAll(props);
		}
		// Variables marked with '$' in the sql (the application code, the data set oid or any loader
		// property) are passed as parameters of the query: each one is replaced by a ?
		List params = new ArrayList();
		sql = _bindVariableValues(sql,varValues,params);
		
		R01FLog.to("r01f.util").finest(new StringBuffer("SQL a ejecutar para obtener los datos auxiliares: ").append(sql).toString());
	
		// Ejecutar la query
		try {
			DBManager dbMan = new DBManager(appCode,conxOid);
			// Each row is read as a Map keyed by upper-case column names, so the configured column
			// names are upper-cased before lookup.
			List result = dbMan.executeQuery(sql,params);
			// A null result means no map at all, unlike an empty result, which gives an empty
			// StringMap.
			if (result == null) return null;
			// One row of two cells per result row: code, value.
			String[][] outArray = new String[result.size()][2]; 
			int i = 0;
			Map currRow = null;
			for(Iterator it = result.iterator();it.hasNext();) {			
				currRow = (Map)it.next();
				// The cast to String fails with ClassCastException if the column holds a
				// non-String value.
				outArray[i][0] = (String)currRow.get(codeColumnName.toUpperCase());
				outArray[i][1] = (String)currRow.get(valueColumnName.toUpperCase());
				i++;									       
			}
			return new StringMap(outArray);
		} catch (SQLException sqlEx) {
			throw new AuxDataLoaderException(new StringBuffer().append("Error al ejecutar la query para obtener los datos auxiliares de ")
																.append(dataSetOid).append(": ").append(sqlEx.getMessage())
																.toString(),sqlEx);
		}
	
	}
	/**
	 * Sustituye cada variable $nombre$ que haya en el mapa por un ? y anyade su valor a params;
	 * lo que no es una variable se deja tal cual (como StringUtils.replaceVariableValues)
	 */
	private static String _bindVariableValues(final String sql,final Map vars,final List params) {
		StringBuffer sb = new StringBuffer(sql.length());
		int pos = 0;
		int p1, p2;
		while ((p1 = sql.indexOf('$',pos)) >= 0 && (p2 = sql.indexOf('$',p1 + 1)) >= 0) {
			Object value = vars.get(sql.substring(p1 + 1,p2));
			sb.append(sql,pos,value != null ? p1 : p2);
			if (value != null) {
				sb.append('?');
				params.add(value);
				pos = p2 + 1;
			} else {
				pos = p2;
			}
		}
		return sb.append(sql.substring(pos)).toString();
	}

}

package com.solmevo.r01f.auxdata;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.reflection.ReflectionException;
import com.solmevo.r01f.reflection.ReflectionUtils;
import com.solmevo.r01f.util.StringMap;
import com.solmevo.r01f.xmlproperties.XMLProperties;

import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * Clase que carga los datos auxiliares
 */
public class AuxDataManager {
	
	/**
	 * Obtiene los datos auxiliares de un conjunto de datos
	 *  @param theAppCode codigo de la aplicacion
	 *  @param dataSet oid del conjunto de datos que se necesita
	 *  @param props propiedades
	 */
	public static Map getAuxData(final String theAppCode,final String dataSet,final Properties props) 
	throws AuxDataLoaderException {
		// Both the application code and the data set oid are needed to build the configuration
		// xpath, so a null in either is rejected before any lookup; null props are allowed.
		if (theAppCode == null || dataSet == null) throw new AuxDataLoaderException("No se pueden obtener los datos auxiliares ya que falta uno de los datos (appCode:" + theAppCode + " dataSetOid:" + dataSet + ")");
		return _loadAuxData(theAppCode,dataSet,props);
	}
	
	/**
	 * Idem pero con los parametros en un array en vez de un Properties
	 *  @param theAppCode codigo de la aplicacion
	 *  @param dataSet oid del conjunto de datos que se necesita
	 *  @param params parametros
	 */
	public static Map getAuxData(final String theAppCode,final String dataSet,final String[][] params) 	
	throws AuxDataLoaderException {
		// p pasarle propiedades a pelo, hay que convertir las que son String, String a un Properties
		Map paramsMap = null;
		// Null params fall through to the Properties overload with null, so the loader gets only
		// the configured loaderProperties.
		if (params != null) {
			// The String[][] pairs go through StringMap before being copied into a Properties,
			// because the loaders read values with getProperty.
			paramsMap = new StringMap(params);
			Properties p = new Properties();
			p.putAll(paramsMap);
			return getAuxData(theAppCode,dataSet,p);
		} 
		return getAuxData(theAppCode,dataSet,(Properties)null);
	}
	
	/**
	 * Idem pero con los parametros en un Map en vez de un Properties
	 *  @param theAppCode codigo de la aplicacion
	 *  @param dataSet oid del conjunto de datos que se necesita
	 *  @param params parametros
	 */
	public static Map getAuxData(final String theAppCode,final String dataSet,final Map params) 	
	throws AuxDataLoaderException {
		// p pasarle propiedades a pelo, hay que convertir las que son String, String a un Properties
		if (params != null) {
			// Properties.getProperty only returns String values, so non-String values in the map
			// are put in but cannot be read by the loaders.
			Properties p = new Properties();
			p.putAll(params);
			return getAuxData(theAppCode,dataSet,p);
		} 
		return getAuxData(theAppCode,dataSet,(Properties)null);
	}
	
	/**
	 * Realiza una llamada al loader necesario utilizando la configracion de loaders que haya
	 *  @param theAppCode codigo de la aplicacion
	 *  @param dataSetOid oid del conjunto de datos que se necesita
	 * 	@param props Propiedades
	 */
	private static Map _loadAuxData(final String theAppCode,final String dataSetOid, final Properties props) 
	throws AuxDataLoaderException {
		// Leer de las properties de la aplicacion la clase cargadora y sus propiedades
		String auxDataLoaderClassName = XMLProperties.get(theAppCode,new StringBuffer("auxDataLoaders/auxDataLoader[@oid='")
																			.append(dataSetOid).append("']/loaderImplClass")
																			.toString());
		// Caller properties are merged under the configured loaderProperties: they give values to the
		// loader's variables, but a configured property (sql, conxOid, filePath...) keeps its value.
		Properties props2 = XMLProperties.getProperties(theAppCode,new StringBuffer("auxDataLoaders/auxDataLoader[@oid='")
																	.append(dataSetOid).append("']/loaderProperties")
																	.toString());
		if (props2 == null) props2 = new Properties();	// no loaderProperties configured
		if (props != null) {
			Properties confProps = props2;
			props2 = new Properties();
			props2.putAll(props);
			props2.putAll(confProps);
		}
		// Logging comes before the null class name check, so a missing loaderImplClass is still
		// logged as "loaderClassName:null".
		R01FLog.to("r01f.util").finest(_composeConfigDebugInfo(auxDataLoaderClassName,props2));
		//--loaderClassName
		if (auxDataLoaderClassName == null) throw new AuxDataLoaderException(new StringBuffer("Error de configuracion: No se ha encontrado el nombre de la clase cargadora de los datos auxilares para el dataSet: ")
																			.append(dataSetOid)
																			.append(". Revisa el fichero de configuracion de la aplicacion ").append(theAppCode)
																			.toString());
		
		// Instanciar el loader y cargar los datos
		try {
			// A configured class that does not implement AuxDataLoader fails this cast and is
			// reported as a ClassCastException, separately from instantiation errors.
			AuxDataLoader dataLoader = (AuxDataLoader)ReflectionUtils.getObjectInstance(auxDataLoaderClassName);
			// Exceptions thrown by the loader itself pass through unchanged; only
			// ClassCastException and ReflectionException are wrapped here.
			return dataLoader.load(theAppCode,dataSetOid,props2);
		} catch(ClassCastException ccEx) {
			throw new AuxDataLoaderException(new StringBuffer("La clase cargadora de datos auxiliares ").append(auxDataLoaderClassName)
														.append(" NO implementa el interfaz AuxDataLoader!")
														.toString());
		} catch(ReflectionException refEx) {
			throw new AuxDataLoaderException("Error al instanciar la clase cargadora de datos auxiliares",refEx);
		} 
	}
	
	/**
	 * Compone un texto de depuracion con la clase cargadora y sus propiedades
	 */
	private static String _composeConfigDebugInfo(String loaderClassName,Properties props) {
		StringBuffer sb = new StringBuffer("Cargando datos auxiliares utilizando la siguiente configuracion del loader:");
		// A null class name is written as the text "null".
		sb.append(new StringBuffer("\r\n\tloaderClassName:").append(loaderClassName).toString());
		if (props != null) {
			sb.append("\r\n\tproperties:");
			Map.Entry me =null;
			for(Iterator it = props.entrySet().iterator();it.hasNext();) {
				me = (Map.Entry)it.next();
				sb.append(new StringBuffer("\r\n\t\t")
							.append(me.getKey()).append(": ").append(me.getValue()).toString());
			}
		} else {
			sb.append("\r\n\tproperties: null");
		}
		return sb.toString();
	}
	
	
/**
 * Manual test: it loads "testDataSet" of application "r01f" with lang=es and prints each entry and
 * the elapsed time.
 */
public static void main(final String[] args) {
	try {
		Map m = null;
		Map.Entry me = null;						
		long t1 = System.currentTimeMillis();
		for(int i=0; i < 1; i++) {
			// The StringMap is passed as a Map, so this call goes through the Map overload.
			m = AuxDataManager.getAuxData("r01f","testDataSet",new StringMap(new String[][] {{"lang","es"}}));
			for(Iterator it = m.entrySet().iterator();it != null && it.hasNext();) {
				me = (Map.Entry)it.next();
				System.out.println(new StringBuffer().append(me.getKey()).append(":").append(me.getValue()).toString());
			}
		}
		long t2 = System.currentTimeMillis();
		// t2-t1 is in milliseconds; integer division by 1000 truncates, so 1500 ms prints as 1sg -
		// 1500msg.
		System.out.println(new StringBuffer().append("\r\n\r\nTime Elapsed: ").append((long)(t2-t1)/1000).append("sg - ").append((long)(t2-t1)).append("msg")
											 .toString());
	} catch (Exception ex) {
		ex.printStackTrace();
	}
}
}

package com.solmevo.r01f.auxdata;

import java.util.Map;
import java.util.Properties;

/**
 * Interfaz que deben implementar todas las clases encargadas de cargar datos auxiliares.
 * La clase cargadora de cada dataSet se configura en el fichero de properties de la aplicacion en
 * auxDataLoaders/auxDataLoader[@oid='...']/loaderImplClass y sus propiedades en
 * auxDataLoaders/auxDataLoader[@oid='...']/loaderProperties
 */
public interface AuxDataLoader {
    
	/**
	 * Carga los datos auxiliares de un conjunto de datos
	 *  @param theAppCode codigo de la aplicacion 
	 *  @param dataSetOid oid del conjunto de datos que se necesita
	 * 	@param props Propiedades
	 */
	public Map load(String theAppCode,String dataSetOid, Properties props)
	throws AuxDataLoaderException;
	
}

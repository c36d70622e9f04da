package com.solmevo.r01f.auxdata;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.util.StringMap;
import com.solmevo.r01f.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Properties;

/**
 * Implementacion por defecto del recurso para cargar datos auxiliares 
 * desde un fichero
 * El formato del fichero de datos debe ser:
 *		key1<dividerChar>value1
 *		....
 *		keyN<dividerChar>valueN
 * Las properties de este loader son:
 *		- filePath: Path al archivo que contiene las lineas clave/valor
 *		- dividerChar: Caracter que separa la clave del valor (por defecto ':')
 */
public class DefaultFileDataLoaderImpl
  implements AuxDataLoader {

	/**
	 * Carga los datos auxiliares desde el fichero configurado
	 *  @param appCode codigo de la aplicacion
	 *  @param dataSetOid oid
	 *  @param props Properties del loader
	 */
	public Map load(final String appCode,final String dataSetOid, final Properties props)
	throws AuxDataLoaderException {
		String filePath = props.getProperty("filePath");
		String dividerChar = props.getProperty("dividerChar");
		//--> Comprobar que todas las propiedades se han configurado bien
		if (filePath == null) throw new AuxDataLoaderException("Error de configuracion: Falta la propiedad 'filePath' en la configuracion del loader de datos Auxiliares");
		// Only the first character of dividerChar is used; an empty value would fail at charAt(0).
		if (dividerChar == null) dividerChar=":";
		
		// Reemplazar los valores en el path por los del Properties
		Map varValues = new java.util.Properties();
		varValues.put("appCode",appCode);
		varValues.put("dataSet",dataSetOid);
		// props is already dereferenced above, so this null check never changes anything.
		if (props != null) varValues.putAll(props);
		// Variables marked with '$' in the path, such as the application code or data set oid, are
		// replaced before the file is opened; the file must stay inside the folder that the path
		// names before its first variable.
		int firstVarPos = filePath.indexOf('$');
		String fileDir = firstVarPos < 0 ? null : filePath.substring(0,filePath.lastIndexOf('/',firstVarPos) + 1);
		filePath = StringUtils.replaceVariableValues(filePath,'$',varValues);
		R01FLog.to("r01f.util").finest(new StringBuffer("Fichero desde donde se van a obtener los datos auxiliares: ").append(filePath).toString());
		
		// Cargar los datos del fichero
		try {
			if (fileDir != null && !new File(filePath).getCanonicalPath().startsWith(new File(fileDir).getCanonicalPath() + File.separator)) {
				throw new AuxDataLoaderException("El fichero de datos auxiliares de " + dataSetOid + " (" + filePath + ") no esta en la carpeta " + fileDir);
			}
			// Each line is split into key and value on the divider character.
			String[][] values = StringUtils.loadColumnsFromFile(filePath,dividerChar.charAt(0));
			return new StringMap(values);
		} catch (IOException ioEx) {
			throw new AuxDataLoaderException(new StringBuffer().append("Error al acceder al fichero para obtener datos auxiliares de ")
																.append(dataSetOid).append(": ").append(ioEx.getMessage())
																.toString(),ioEx);
		}
		
	}

}

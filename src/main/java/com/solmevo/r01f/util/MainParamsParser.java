package com.solmevo.r01f.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Esta clase sirve para parsear los parametros de los Main y comprobar si son correctos
 * todos los parametros enviados se devuelven en un Map, para su posterior tratamiento
 * una vez analizados todos los parámetros, debemos de comprobar que estos parámetross son correctos
 * su lógica es para detectar de forma fácil los parámetros mandatorios(obligatorios para que se ejecute
 * la aplicación), por ejemplo, ponemos mandatorios los path de los ficheros y no los comentarios de los 
 * mismos.
 * 
 */
public class MainParamsParser
{
	// Prefijo interno que se antepone a cada parametro de entrada
	static String PARAM_NAME_SEED = "r01fMainParser";
	// Los tipos para distinguir las expresiones regulares
    public static int PARAM_TYPE_GENERAL = 0;
    public static int PARAM_TYPE_ALFANUMERIC = 1;
    public static int PARAM_TYPE_NUMERIC = 2;
    public static int PARAM_TYPE_BOOLEAN = 3;
    
    // Guardar los parametros inicializados
    Map _params = null;
    
    // Esto para saber cuando se ha llamado a parseParams()
    boolean _paramsParsed = false;
    
	/**
	 * Definición de parámetros.
	 * Esto sirve para configurar la pseudo clase con los parámetros posibles, se puede
	 * ver este método como el esquema a aplicar (una especie de xml schema o DTD, pero desarrollado en java obviamente)
	 * @param name Nombre del parámetro
	 * @param description Descripción
	 * @param type Tipo de parámetro
	 * @param mandatory Es obligatorio
	 */
	public void addParamDef( String name, String description   , int type, boolean mandatory)
	{
		if(_params == null)
			_params = new HashMap();
		// Defining the same name again replaces the earlier definition and any value it held.
		_params.put(name, new Param(name,description, type, mandatory));
	}

	
	/**
	 * Eliminar un parametro para analizar
	 * @param name Nombre del parámetro
	 */
	public void removeParamDef( String name)
	{
		if(_params == null)
			return;
		_params.remove(name);
	}
	
	
	/**
	 * Obtener el valor de un parametro de entrada
	 * @param name Nombre del parametro
	 * @return El valor del parametro
	 */
	public String getParam(String name)
	{
		// Asegurarse que se ha parseado
		if( !_paramsParsed )
		{
			// Values exist only after parseParams has run.
			throw new IllegalStateException("ERROR: No se ha llamado a parseParams(args)!!!");
		}
		// Obtenido de los parametros definidos
		if(_params == null)
			return null;
		if( _params.get(name) == null )
			return null;
		Param param = (Param) _params.get(name);
		// Y el último valor correcto
		return param.value;
	}
	
	
	/**
	 * Analiza los parametros correctos, de forma que se puedan obtener con el
	 * metodo getParam(name)
	 * @param args Argumentos enviados por consola
	 * @return El mapa con todos los valores, por nombre
	 * @throws IllegalArgumentException En caso de que se formen mal los parametros
	 */
	@SuppressWarnings("unchecked")
	public Map parseParams( String[] args ) throws IllegalArgumentException
	{
		// No hay definidos argumentos
		if( _params == null && args == null)
			return(null);
		// Pues error
		if( (_params == null && args != null) || (_params != null && args == null) )
			throw new IllegalArgumentException("Llamada ilegal para el parseo de parametros de entrada del Main!!!!");

		// Crear esto a partir de todos los parametros de entrada
		String argsString = " ";
		for(int i=0; i < args.length; i++)
		{
			argsString = argsString + PARAM_NAME_SEED + args[i];
			argsString = argsString + " ";
		}
		
		// Para devolver todo, esto podemos usarlo sin problemas en el main
		Map outArgs = new HashMap();

		// Analizar cada Param con una expresión regular
		Param currParam  = null;
		String paramValue = null;
		// The parameters are visited in HashMap order. A definition with no match stores null,
		// which overwrites any earlier value.
		for( Iterator it = _params.values().iterator() ; it.hasNext() ; )
		{
			currParam = (Param) it.next();
			// Analizar el parametro
			paramValue = _parseParam(currParam.regExpr, argsString);
			outArgs.put(currParam.name, paramValue);
			// Asignar también todo
			currParam.value = paramValue;
		}
		
		// Esto para saber si se ha llamado a parseParams()
		_paramsParsed = true;

		return(outArgs);
	}
	
	
	/**
	 * Una vez parseados los parametros de entrada, podemos comprobar si los parametros
	 * son correctos
	 * @return true si todo esta ok
	 */
	public boolean areValid()
	{
		// Asegurarse que se ha parseado
		if( !_paramsParsed )
		{
			throw new IllegalStateException("ERROR: No se ha llamado a parseParams(args)!!!");
		}

		// Si no existen params --> ok a pesar de todo
		if(_params == null)
			return(true);
				
		// Si hay alguno obligatorio sin valor, todo mal
		Param currParam  = null;
		for( Iterator it = _params.values().iterator() ; it.hasNext() ; )
		{
			currParam = (Param) it.next();
			// A parameter counts as missing only when it is mandatory and no value was captured
			// for it.
			if( (currParam.value == null) && currParam.mandatory)
				return(false);
		}
		return(true);
	}
	
	
	/**
	 * Obtener un mensaje con la forma correcta de llamar al main
	 * @return El mensaje de uso
	 */
	public String getParamsUsageMessage()
	{
		if(_params == null)
			return("");
		
		StringBuffer sb = new StringBuffer("");

		Param currParam  = null;
		// The lines follow HashMap order, not the order in which the parameters were defined.
		for( Iterator it = _params.values().iterator() ; it.hasNext() ; )
		{
			currParam = (Param) it.next();
			String strType = "type unknown";
			if( currParam.type == PARAM_TYPE_ALFANUMERIC)
				strType = "alfanumeric";
			else if( currParam.type == PARAM_TYPE_NUMERIC)
				strType = "numeric";
			else if( currParam.type == PARAM_TYPE_GENERAL)
				strType = "general";
			else if( currParam.type == PARAM_TYPE_BOOLEAN)
				strType = "boolean";
			// Obtener el string por param
			sb.append("\t"+currParam.name + (currParam.description == null ? "" : "=["+currParam.description+"]")
					+ " (" + strType + (currParam.mandatory ? " mandatory" : "") + ")\r\n");
		}
		return(sb.toString());
	}
	
	
	
	/**
	 * To String completo
	 */
	public String toString()
	{
		if(_params != null)
		{
			StringBuffer sb = new StringBuffer("");

			Param currParam  = null;
			for( Iterator it = _params.values().iterator() ; it.hasNext() ; )
			{
				currParam = (Param) it.next();
				sb.append( currParam.toString() + "\r\n");
			}
			
			return(sb.toString());
			
		}
		else
		{
			return("Not defined!!!");
		}
	}
	
	
	/**
	 * Parsear un parametro en concreto, la expresión regular esta compuesta
	 * @param pattern
	 * @param argsString
	 * @return
	 */
	private String _parseParam( String pattern, String argsString)
	{
			// Compilar el patrón
			Pattern p = Pattern.compile(pattern, Pattern.CANON_EQ);
			// Crear el matcher para este Pattern
			Matcher m =  p.matcher ( argsString );
			String outStr = null;
			if( m.matches())
			{
				// For the general pattern, the greedy group can run on into later arguments.
				// Cutting at the next prefix, minus the space before it, keeps only this
				// argument's value. For example, "a r01fMainParser-q=x" becomes "a".
				outStr = m.group(1);
				// Si este contiene el patrón es que ha encontrado algún otro campo
				int idx = outStr.indexOf(PARAM_NAME_SEED);
				if( idx > 0)
					outStr = outStr.substring(0,idx-1);
			}
			return(outStr);
	}
	
	
	/**
	 * Clase param, para tener todos los patrones posibles
	 */
	private class Param
	{
		// Patrones posibles: alfanumerico, numerico, general y booleano
		String ALFANUMERIC_PATTERN = "([\\\\_/:.a-zA-Z0-9]*)"; 
		String NUMERIC_PATTERN = "([0-9]*)";
		/**
		 * The lookahead stops the value before a following prefix or whitespace. Because the group
		 * is greedy, the cut made in _parseParam is still needed.
		 */
		String GENERAL_PATTERN = "(.*)(?=("+PARAM_NAME_SEED+")|\\s)";
		String BOOLEAN_PATTERN = "(true|false)";
		
		String name = null;
		String internalName = null;
		String description = null;
		boolean mandatory = false;
		int type;
		String regExpr = null;
		String value = null;
		
		
		/**
		 * Constructor
		 * @param newName
		 * @param newType
		 */
		public Param( String newName, String newDescription, int newType, boolean newMandatory)
		{
			type = newType;
			name = newName;
			// Matching uses the prefixed name, so only arguments that start with the parameter
			// name match.
			internalName = PARAM_NAME_SEED + name;
			// Except for the general type, each pattern needs whitespace right after the value, so
			// any other character directly after it makes the whole match fail and the value null.
			if(type == PARAM_TYPE_ALFANUMERIC)
				regExpr = ".*\\s" + internalName + "=" + ALFANUMERIC_PATTERN + "\\s.*";
			else if(type == PARAM_TYPE_NUMERIC)
				regExpr = ".*\\s" + internalName + "=" + NUMERIC_PATTERN + "\\s.*";
			else if(type == PARAM_TYPE_BOOLEAN)
				regExpr = ".*\\s" + internalName + "=" + BOOLEAN_PATTERN + "\\s.*";
			else
				regExpr = ".*\\s" + internalName + "=" + GENERAL_PATTERN + ".*";
			// Otros
			description = newDescription;
			mandatory = newMandatory;
		}
		
		/**
		 * Para toString
		 */
		public String toString()
		{
			// Contruir por el tipo
			String strType = "type unknown";
			if( type == PARAM_TYPE_ALFANUMERIC)
				strType = "alfanumeric";
			else if( type == PARAM_TYPE_NUMERIC)
				strType = "numeric";
			else if( type == PARAM_TYPE_GENERAL)
				strType = "general";
			else if( type == PARAM_TYPE_BOOLEAN)
				strType = "boolean";
			return("Param: " + (name == null ? "null" : name) 
					+ " = " + (value == null ? "null" : value)
					+ (" >> " + (description == null ? "null" : description)));
		}
		
	}

	
	/**
	 * Para testear esta clase
	 * @param args
	 */
	@SuppressWarnings({ "unchecked", "static-access" })
	public static void main(String[] args)
	{
		try
		{
			// Probar n veces 
			for(int i=0; i < 1; i++)
			{
				// Parametros de entrada
				String[] argsSim = new String[5];
				// These sample values contain regex characters, which shows they are matched as
				// plain text inside the argument string.
				argsSim[0] = "-param1="+"([\\\\_/:.a-zA-Z0-9]*)";
				argsSim[1] = "-param2="+"hola/b\\:asdf:.ac";
				argsSim[2] = "-param3="+"123";
				argsSim[3] = "-param4="+"([\\\\_/:.a-z^^A-Z0-9]*)"+"Main";
				argsSim[4] = "-param5="+"true";
				
	
				MainParamsParser mainParams = new MainParamsParser();
				mainParams.addParamDef("-param1", "Parametro 1", mainParams.PARAM_TYPE_GENERAL, false);
				mainParams.addParamDef("-param2", "Parametro 2", mainParams.PARAM_TYPE_ALFANUMERIC, false);
				mainParams.addParamDef("-param3", "Parametro 3", mainParams.PARAM_TYPE_NUMERIC, true);
				mainParams.addParamDef("-param4", "Parametro 4",mainParams. PARAM_TYPE_GENERAL, false);
				mainParams.addParamDef("-param5", "Parametro 5", mainParams.PARAM_TYPE_BOOLEAN, true);
				Map outParams = mainParams.parseParams(argsSim);
				if( mainParams.areValid() )
				{
					System.out.println("Param1 = '" + mainParams.getParam("-param1") + "'");
					System.out.println("Param2 = '" + mainParams.getParam("-param2") + "'");
					System.out.println("Param3 = '" + mainParams.getParam("-param3") + "'");
					System.out.println("Param4 = '" + mainParams.getParam("-param4") + "'");
					System.out.println("Param5 = '" + mainParams.getParam("-param5") + "'");
					System.out.println(" \r\n\r\n");

					
					for( Iterator it = outParams.entrySet().iterator() ; it.hasNext() ; )
					{
						Map.Entry me = (Map.Entry) it.next();
						System.out.println( me.getKey() + "=" + me.getValue());
					}
				}
				else
				{
					System.out.println( "Usage:\r\n" + mainParams.getParamsUsageMessage());
				}
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace(System.out);
			System.out.println(ex.toString());
		}
	}
	
    
}

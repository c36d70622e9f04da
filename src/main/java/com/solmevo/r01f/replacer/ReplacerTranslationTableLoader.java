package com.solmevo.r01f.replacer;

import com.solmevo.r01f.util.StringUtils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Clase que carga una tabla de clases en un formato determinado
 * 
 */
public class ReplacerTranslationTableLoader {
	/**
	 * Carga una tabla de mapeo de nombres de clases en un map de tipo <key,value>,
	 * leyendo las l?neas de un fichero del que indicamos su nombre y la ruta en 
	 * el par?metro mapFileName. El formato de las l?neas es:
	 * 		#Clave# #Valor#
	 * @param mapFileName Nombre del fichero (con su ruta) en el que se encuentran
	 * las l?neas con el formato de mapeo especificado.
	 * @return Tabla de mapeo de nombres de clase
	 */
	public static Map loadTranslationTable(final String mapFileName) throws Exception {
		// A null or empty name returns null with no error, as does a file with no valid lines.
		if (mapFileName == null || StringUtils.isEmptyString(mapFileName)) return null;
		try {
			// The reader is not closed here, on either the normal or the error path.
			BufferedReader br = new BufferedReader(new FileReader(mapFileName));
			Map outTranslationTable = new HashMap();
			String currLine = null;
			do {
				currLine = br.readLine();
				if (currLine != null) _parseMappingLine(outTranslationTable,currLine.trim());
			} while (currLine != null);
		
			// Callers get null rather than an empty map, so they must check for null.
			if (outTranslationTable.size() <= 0) return null;
			else return outTranslationTable;
		} catch (FileNotFoundException fnfEx) {
			throw new Exception("No se encuentra el fichero de mapeo de palabras en '" + mapFileName + "': " + fnfEx.toString());
		}
	}
	
	private static void _parseMappingLine(final Map outTranslationTable, 
										 final String currLine) {
		// A valid line is two #-delimited words separated by whitespace, e.g. "#cuentas#
		// #accounts#" maps cuentas to accounts.
		String mapLinePattern = "^#([a-zA-Z_0-9]+)#\\s+#([a-zA-Z_0-9]+)#$";
		
		if (!StringUtils.isEmptyString(currLine)) {
			// Chequear el formato
			String patternStr = mapLinePattern;
			Pattern p = null;
			Matcher m = null;
			p = Pattern.compile(patternStr);
			m = p.matcher(currLine);
			// Lines that do not match are skipped silently, and a repeated key keeps the value
			// from its last line.
			if (m.matches()) outTranslationTable.put(m.group(1),
													m.group(2));
		}
	}
	
	public static void main(String[] args) {
		try {
			Map table = loadTranslationTable("d:/eAdmin/testStyleSheetAdaptor/translation.table");
			
			Map.Entry me = null;
			
			for (Iterator it=table.entrySet().iterator(); it.hasNext(); ) {
				me = (Map.Entry)it.next();
				System.out.println(me.getKey() + " : " + me.getValue());
			}
		} catch (Exception ex) {
			System.out.println("Exception!!!" + ex.toString());
			ex.printStackTrace(System.out);
		}
	}
}

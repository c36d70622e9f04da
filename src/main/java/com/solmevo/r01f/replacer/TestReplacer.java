/*
 * Command-line driver that reads a search regex, a mapping file and an optional log file, then
 * loads and logs the translation table and builds one character replacer that both run modes
 * share. It parses the same arguments up to three times. The first pass uses only the common
 * definitions. The second adds -srcFile and -destFile and replaces text in a single file. If that
 * set does not validate, the third pass swaps them for -dir and -fileFilterExpr and replaces text
 * across a directory. Invalid arguments print the usage text from _composeHelpMsg, and exceptions
 * go to standard output with their stack trace.
 */
package com.solmevo.r01f.replacer;

import com.solmevo.r01f.log.SimpleFileLogger;
import com.solmevo.r01f.log.SimpleLogger;
import com.solmevo.r01f.util.MainParamsParser;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Programa de test para la utilidad de remplazo
 */
public class TestReplacer {
/**
 * MAIN
 * @param args: parametros de entrada
 */
public static void main(final String[] args) {
	try {
		// [0] se analizan los parametros de entrada
		// ...comun a todos los casos
		MainParamsParser params = new MainParamsParser();
		// These three common definitions are repeated in _composeHelpMsg, so the usage text only
		// matches the parsing if both places are edited together.
		params.addParamDef("-patternRegExp","Expresion regular para buscar el texto donde hacer la sustitucion", 
						   MainParamsParser.PARAM_TYPE_GENERAL,true);	
		params.addParamDef("-mapFile","Fichero de mapeo para la traduccion", 
						   MainParamsParser.PARAM_TYPE_ALFANUMERIC,true);
		params.addParamDef("-logFile","Fichero de log", 
						   MainParamsParser.PARAM_TYPE_ALFANUMERIC,false);
		params.parseParams(args);
		
		// [1] se instancia el log
		if (params.areValid()) {
			// 	[0] logger
			SimpleLogger logger = new SimpleFileLogger(params.getParam("-logFile"));
			// The logger is started before any writeln, and it is stopped only after whichever
			// replacement case ran.
			logger.start();
			
			// [2] listener que escribe los eventos de remplazo en el log
			ReplaceEventListener eventListener = new ReplaceEventLogger(logger);
					
			// [3] Cargar la tabla de mapeo
			Map translationTable = ReplacerTranslationTableLoader.loadTranslationTable(
																	params.getParam("-mapFile"));
			if (logger != null) logger.writeln("-->Fichero de mapeo:");
			// The header and footer are written even when the table is null, so the log shows an
			// empty mapping section before the exception below is raised.
			if (translationTable != null) {				
				Iterator it = translationTable.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry me = (Map.Entry)it.next();
					// Keys and values are cast to String, so a table holding other types throws
					// ClassCastException here.
					logger.writeln("\t" + (String)me.getKey() + " -> " + (String)me.getValue());
				}
			}
			if (logger != null) logger.writeln("<-- FIN Fichero mapeo\r\n\r\n");
			// The whole run is abandoned from here, without reaching either replacement case.
			if (translationTable == null) throw new Exception("Error en la tabla de traduccion de palabras!!!");
			
			// [4] contexto...
			Map context = new HashMap();		

			// [5] se prepara el replacer...
			PatternMatchTableBasedCharReplacer charReplacer = null;
			// The replacer is built once from the regex and the table, and the same instance is
			// passed to the single-file and the directory case.
			charReplacer = new PatternMatchTableBasedCharReplacer(params.getParam("-patternRegExp"),
																												  translationTable,
																												  eventListener);			
			// CASO 1: Un unico fichero...
			params.addParamDef("-srcFile","Fichero de origen", 
							   MainParamsParser.PARAM_TYPE_ALFANUMERIC,true);
			params.addParamDef("-destFile","Fichero destino", 
							   MainParamsParser.PARAM_TYPE_ALFANUMERIC,true);	
			// The original args are parsed again, so areValid now also checks the two file
			// parameters added just above.
			params.parseParams(args);	
			if (params.areValid()) {				
				System.out.println("CASO 1: Un \ufffdnico fichero....");
				System.out.println(params.toString());
					
				// [6] Se prepara el remplazo...
				FileReplacer fileReplacer = new FilteredFileReplacer("<",">",eventListener);
				 
				// [7] se hace el remplazo...
				fileReplacer.doReplace(context,			   
									   params.getParam("-srcFile"),
									   params.getParam("-destFile"),
									   charReplacer);
			} else {
				// The file definitions are removed first, so the directory pass does not fail for
				// lacking -srcFile and -destFile.
				params.removeParamDef("-srcFile");
				params.removeParamDef("-destFile");
			
				// CASO 2: Un directorio...
				params.addParamDef("-dir","Directorio", 
								   MainParamsParser.PARAM_TYPE_ALFANUMERIC,true);
				params.addParamDef("-fileFilterExpr","Expresion que han de verificar los nombres de los ficheros",
								   MainParamsParser.PARAM_TYPE_GENERAL,false);	
				// Third parse of the same args, now against the common definitions plus -dir and
				// -fileFilterExpr.
				params.parseParams(args);	
				if (params.areValid()) {				
					System.out.println("CASO 2: Un directorio....");
					System.out.println(params.toString());
															
					// [6.2] Se prepara el replacer de directorio...
					DirectoryReplacer dirReplacer = new DirectoryReplacer(eventListener);
					 
					// [7.2] se hace el remplazo...
					dirReplacer.doReplace(context,
										  params.getParam("-dir"),
										  params.getParam("-fileFilterExpr"),					   
										  charReplacer,
										  new FilteredFileReplacer("<",">",eventListener));
				} else {
					// This branch is reached only when neither the single-file set nor the
					// directory set validates.
					System.out.println("ERROR EN LOS PARAMETROS DE ENTRADA!!!!");
					System.out.println(_composeHelpMsg());
				}
			}
			logger.stop();
			System.out.println("FIN!!!!!");
		} else {
			System.out.println("ERROR EN LOS PARAMETROS DE ENTRADA!!!!");
			System.out.println(_composeHelpMsg());		
		}
	} catch (Exception ex) {
		ex.printStackTrace(System.out);
		System.out.println("Exception!!!" + ex.toString());
	}
}

/**
 * Builds a separate parser with the common definitions, then switches definition sets between the
 * two usage blocks, just as main does.
 */
private static String _composeHelpMsg() {
	StringBuffer sb = new StringBuffer("");
	MainParamsParser params = new MainParamsParser();
	params.addParamDef("-patternRegExp","Expresion regular para buscar el texto donde hacer la sustitucion", 
					   MainParamsParser.PARAM_TYPE_GENERAL,true);	
	params.addParamDef("-mapFile","Fichero de mapeo para la traduccion", 
					   MainParamsParser.PARAM_TYPE_ALFANUMERIC,true);
	params.addParamDef("-logFile","Fichero de log", 
					   MainParamsParser.PARAM_TYPE_ALFANUMERIC,false);
	sb.append("Utilizacion:\r\n");
	sb.append("-----------------------------------------------------\r\n");
	sb.append("Para remplazar texto en un unico fichero: \r\n");
	params.addParamDef("-srcFile","Fichero de origen", MainParamsParser.PARAM_TYPE_ALFANUMERIC,true);
	params.addParamDef("-destFile","Fichero destino", MainParamsParser.PARAM_TYPE_ALFANUMERIC,false);
	// Usage is taken while the single-file definitions are in place. They are then removed before
	// the directory definitions are added for the second block.
	sb.append(params.getParamsUsageMessage());
	sb.append("\r\n\r\n");
	sb.append("Para remplazar texto en varios ficheros en una estructura de directorios:\r\n");
	params.removeParamDef("-srcFile");
	params.removeParamDef("-destFile");
	params.addParamDef("-dir","Directorio", MainParamsParser.PARAM_TYPE_ALFANUMERIC,true);
	params.addParamDef("-fileFilterExpr","Expresion que han de verificar los nombres de los ficheros",
						MainParamsParser.PARAM_TYPE_GENERAL,false);	
	sb.append(params.getParamsUsageMessage());
	return sb.toString();
}

}

/*
 * Command-line entry point that matches a regular expression against the angle-bracket directives
 * of one file, or of every file under a directory, and logs each match. It takes its options
 * straight from the command line and resolves the mode in stages on one MainParamsParser. The
 * pattern and optional log file come first, then a required -srcFile, and, only if that parse
 * fails, a required -dir with an optional -fileFilterExpr. _composeHelpMsg prints the usage of
 * both modes when parsing fails.
 */
package com.solmevo.r01f.textsearch;

import com.solmevo.r01f.log.SimpleFileLogger;
import com.solmevo.r01f.log.SimpleLogger;
import com.solmevo.r01f.util.MainParamsParser;

import java.util.HashMap;
import java.util.Map;

// ================================================================================================
// =============== Util para buscar una expresión regular en ficheros dentro
// =============== de un directorio
// ================================================================================================
public class TestSearch {

// ============================================
// ======================= methods
// ============================================
  public static void main(String[] args) {
    try {
// obtener los parametros
        MainParamsParser params = new MainParamsParser();
        params.addParamDef("-patternRegExp",
		   		   "Expresion regular para buscar links",
		   		   MainParamsParser.PARAM_TYPE_GENERAL,
		   		   true);
        params.addParamDef("-logFile",
		   				   "Fichero de log",
		   				   MainParamsParser.PARAM_TYPE_ALFANUMERIC,false);
        // The first parse checks only the pattern and log options; the source options are added
        // afterwards so the later parses can decide the mode.
        params.parseParams(args);

        if (params.areValid()) {
          SimpleLogger logger = new SimpleFileLogger(params.getParam("-logFile"));
          logger.start();

          TextSearchEventListener eventListener = new TextSearchLogger(logger);
          Map context = new HashMap();
          PatternMatchSearch textSearch = null;
          textSearch = new PatternMatchSearch(params.getParam("-patternRegExp"),
              								 eventListener);


          // Adding -srcFile as required and parsing the same args again makes the single-file case
          // take precedence whenever -srcFile is present.
          params.addParamDef("-srcFile",
        		  			 "Fichero de origen",
        		  			 MainParamsParser.PARAM_TYPE_ALFANUMERIC,true);
          params.parseParams(args);
          if (params.areValid()) {
        	System.out.println("CASO 1: Un \ufffdnico fichero....");
        	System.out.println(params.toString());

          	// Directives are the texts between < and >, and each is matched in full against the
          	// pattern.
          	FileTextSearch fileTextSearch = new FilteredFileTextSearch("<",">",eventListener);
            fileTextSearch.doSearch(context,
            		                params.getParam("-srcFile"),
            		                textSearch);
          } else {
              // Removing -srcFile drops it from the required set so the directory options can
              // validate on their own.
              params.removeParamDef("-srcFile");
              params.addParamDef("-dir",
            		  			 "Directorio",
            		  			 MainParamsParser.PARAM_TYPE_ALFANUMERIC,true);
              params.addParamDef("-fileFilterExpr",
            		  			 "Expresion que han de verificar los nombres de los ficheros",
            		  			 MainParamsParser.PARAM_TYPE_GENERAL,false);
              params.parseParams(args);
              if (params.areValid()) {
          	    System.out.println("CASO 2: Un directorio....");
          	    System.out.println(params.toString());
              	DirectoryTextSearch dirReplacer = new DirectoryTextSearch(eventListener);
              	// When -fileFilterExpr yields null, doReplace walks without a file filter.
              	dirReplacer.doReplace(context,
					              		  params.getParam("-dir"),
					              		  params.getParam("-fileFilterExpr"),
					              		  textSearch,
					              		  new FilteredFileTextSearch("<",">",eventListener));
              } else {
            	System.out.println("ERROR EN LOS PARAMETROS DE ENTRADA!!!!");
            	System.out.println(_composeHelpMsg());
              }
          }
          // Reached after either mode finishes normally; an exception skips it.
          logger.stop();
          System.out.println("FIN!!!!!");
          
        } else {
          System.out.println("ERROR EN LOS PARAMETROS DE ENTRADA!!!!");
          System.out.println(_composeHelpMsg());
        }
    } catch(Exception ex) {
        ex.printStackTrace(System.out);
        System.out.println("Exception!!!" + ex.toString());
    }
  }

  /**
   * Rebuilds the same option sets as main on a fresh parser, swapping -srcFile out for -dir and
   * -fileFilterExpr between the two usage blocks, so keep it in step with the definitions in main.
   */
  private static String _composeHelpMsg() {
	StringBuffer sb = new StringBuffer("");
	MainParamsParser params = new MainParamsParser();

	params.addParamDef("-patternRegExp",
			   		   "Expresion regular para buscar el texto del enlace", 
			   		   MainParamsParser.PARAM_TYPE_GENERAL,true);
	params.addParamDef("-logFile",
			   		   "Fichero de log",
			   		   MainParamsParser.PARAM_TYPE_ALFANUMERIC,false);
	sb.append("Utilizacion:\r\n");
	sb.append("-----------------------------------------------------\r\n");
	sb.append("Para remplazar texto en un unico fichero: \r\n");
	params.addParamDef("-srcFile",
				       "Fichero de origen",
				       MainParamsParser.PARAM_TYPE_ALFANUMERIC,
				       true);
	sb.append(params.getParamsUsageMessage());

	sb.append("\r\n\r\n");
	sb.append("Para remplazar texto en varios ficheros en una estructura de directorios:\r\n");
	params.removeParamDef("-srcFile");
	params.addParamDef("-dir",
		   			   "Directorio",
		   			   MainParamsParser.PARAM_TYPE_ALFANUMERIC,true);
	params.addParamDef("-fileFilterExpr",
		   			   "Expresion que han de verificar los nombres de los ficheros",
		   		   MainParamsParser.PARAM_TYPE_GENERAL,false);
	sb.append(params.getParamsUsageMessage());

	return sb.toString();	
  }

}

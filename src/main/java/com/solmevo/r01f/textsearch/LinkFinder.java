/*
 * Command-line entry point that finds regular-expression matches inside the angle-bracket
 * directives of one file, or of every file in a directory tree, and logs each match. The arguments
 * are read indirectly: the single -paramFile argument names a text file whose lines loadArgs turns
 * into the real argument list. That list is parsed in stages with one MainParamsParser, first for
 * the pattern and log file, then for a source file, and, if that fails, for a directory and an
 * optional file-name filter. _composeHelpMsg describes the same two modes for error output.
 */
package com.solmevo.r01f.textsearch;

import com.solmevo.r01f.log.SimpleFileLogger;
import com.solmevo.r01f.log.SimpleLogger;
import com.solmevo.r01f.util.MainParamsParser;
import com.solmevo.r01f.util.StringUtils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

// ================================================================================================
// =============== Util para buscar una expresión regular en ficheros dentro de un directorio
// =============== cuyo contenido cumple una expresión regular propia
// ================================================================================================
public class LinkFinder {

// ============================================
// ======================= methods
// ============================================
  public static void main(String[] args) {
    try {
/** colocar todos los parametros en un fichero */
    	// obtener el fichero de parametros
    	MainParamsParser fileParam = new MainParamsParser();
        // Only -paramFile is read from the real command line; every other option comes from the
        // file it names.
        fileParam.addParamDef("-paramFile",
    		  				  "Fichero que contiene los parametros de entrada",
    		  				  MainParamsParser.PARAM_TYPE_ALFANUMERIC,true);
        fileParam.parseParams(args);
        String[] inputParams = null;
        if (!fileParam.areValid()) {
          System.out.println("Error en los parametros de entrada!!!!");
          return;
        }
        else {
	    	System.out.println("Cargando los parametros de entrada...");
	    	// loadArgs throws if the path is empty or the file is missing, and that exception
	    	// lands in the outer catch.
	    	inputParams = loadArgs(fileParam.getParam("-paramFile"));
	    	System.out.println(">>>> Lanzando la aplicaci\ufffdn con los parametros:");
	    	for (int i=0;i<inputParams.length;i++) {
	    		System.out.println("\t" + inputParams[i]);
	    	}
        }
        
// obtener los parametros
        MainParamsParser params = new MainParamsParser();
        params.addParamDef("-patternRegExp",
        	    		   "Expresion regular para buscar links",
        		   	       MainParamsParser.PARAM_TYPE_GENERAL,
        		   	       true);
        params.addParamDef("-logFile",
   		  				   "Fichero de log",
   		  				   MainParamsParser.PARAM_TYPE_ALFANUMERIC,false);
        String[] args2 = inputParams;
        params.parseParams(args2);
        if (params.areValid()) {
          SimpleLogger logger = new SimpleFileLogger(params.getParam("-logFile"));
          logger.start();

          // Every match found by the PatternMatchSearch is written through this TextSearchLogger
          // to the log started above.
          TextSearchEventListener eventListener = new TextSearchLogger(logger);
          Map context = new HashMap();
          PatternMatchSearch textSearch = null;
          textSearch = new PatternMatchSearch(params.getParam("-patternRegExp"),
              				         eventListener);


          // The stages run in order: -srcFile is added as required and the same arguments are
          // parsed again, so when both -srcFile and -dir are given the single-file case wins.
          params.addParamDef("-srcFile",
        		  			 "Fichero de origen",
        		  			 MainParamsParser.PARAM_TYPE_ALFANUMERIC,true);
          params.parseParams(args2);
          if (params.areValid()) {
        	System.out.println("CASO 1: Un \ufffdnico fichero....");
        	System.out.println(params.toString());

          	// With < and > as delimiters, the pattern is applied to the text of each angle-bracket
          	// directive. Given the pattern a href="(.*)" and a directive whose text is a
          	// href="x.html", the match reported is x.html.
          	FileTextSearch fileTextSearch = new FilteredFileTextSearch("<",">",eventListener);
            fileTextSearch.doSearch(context,
            		                params.getParam("-srcFile"),
            		                textSearch);
          } else {
              // -srcFile is removed so it no longer counts as required, and the directory options
              // are then parsed from the same argument list.
              params.removeParamDef("-srcFile");
              params.addParamDef("-dir",
            		  			 "Directorio",
            		  			 MainParamsParser.PARAM_TYPE_ALFANUMERIC,true);
              params.addParamDef("-fileFilterExpr",
            		  			 "Expresion que han de verificar los nombres de los ficheros",
            		  			 MainParamsParser.PARAM_TYPE_GENERAL,false);
              params.parseParams(args2);
              if (params.areValid()) {
          	    System.out.println("CASO 2: Un directorio....");
          	    System.out.println(params.toString());
              	DirectoryTextSearch dirReplacer = new DirectoryTextSearch(eventListener);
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

          // The log is stopped after either case; an exception thrown during a search skips this
          // and goes to the catch below.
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
   * Builds the usage text by replaying the same definition steps as main on a fresh parser. It
   * captures the usage once with -srcFile, and once with -dir and -fileFilterExpr in its place, so
   * any option change in main must be repeated here.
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

  /**
   * Carga los argumentos de entrada en un fichero
   * Cada linea es un parametro de entrada. Las lineas que comiencen con # se interpretan como comentario y se ignoran
   * @param argsFileName Ruta al fichero con los argumentos iniciales
   * @return Argumentos iniciales
   * @throws Exception Si se produce algún error
   */
  public static String[] loadArgs(final String argsFileName) throws Exception {        
      // A null or empty path is rejected before any file is opened.
      if (argsFileName == null || StringUtils.isEmptyString(argsFileName)) throw new Exception("No se ha pasado la ruta al fichero de parametros de lanzamientos");
      try {
          System.out.println("Cargando parametros desde " + argsFileName);
          BufferedReader br = new BufferedReader(new FileReader(argsFileName));
          List argsList = new ArrayList();
          String currLine = null;
          do {
              currLine = br.readLine();
              // Only the trimmed copy is checked for the # prefix; kept lines are stored
              // untrimmed, and blank lines are kept as empty arguments.
              if (currLine != null && !currLine.trim().startsWith("#")) {
                  argsList.add(currLine);
              }
          } while (currLine != null);
          // An empty or all-comment file gives null rather than an empty array.
          if (argsList.size() <= 0) return null;
          
          String[] outArgs = new String[argsList.size()];
          int i = 0;
          for (Iterator it = argsList.iterator(); it.hasNext();) 
              outArgs[i++] = (String)it.next();
          return outArgs;
              
      } catch (FileNotFoundException fnfEx) {
          // Only a missing file is rewrapped with the path in the message; other I/O errors from
          // reading propagate as they are.
          throw new Exception("No se encuentra el fichero de parametros de lanzamiento en '" + argsFileName + "': " + fnfEx.toString());

      }
  }
}

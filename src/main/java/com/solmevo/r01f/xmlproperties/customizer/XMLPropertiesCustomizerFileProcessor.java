package com.solmevo.r01f.xmlproperties.customizer;

import com.solmevo.r01f.file.DirectoryWalker;
import com.solmevo.r01f.file.DirectoryWalkerEventListener;
import com.solmevo.r01f.file.FileUtils;
import com.solmevo.r01f.util.MainParamsParser;
import com.solmevo.r01f.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Properties;
import java.util.Stack;

/**
 * Esta clase utiliza la clase {@link XMLPropertiesCustomizer} para customizar el contenido de los ficheros de un directorio de forma recursiva
 *****************************************************************************
 *	Esta clase se llama desde el command line con los siguientes argumentos:
 *			-appCode=[code_1,code_2,...,code_k]
 *			-env=[env_1,env_2,...,env_n]
 *			-templatesDir=[templatesDirPath]
 *			-targetDir=[targetDirPath]
 *			-varsFile=[varsFilePath]
 *			-keepNotMatchingIfs=[true/false]
 *	Hay dos formas de utilizar esta clase:
 *	  1.- solo appCode y env: para cada appCode y cada env se componen los paths del directorio de plantillas,
 *	      del directorio destino y del fichero XML de variables a partir de d:/tools/workSpaces/
 *	      (o del directorio que indique la propiedad de sistema R01F_WORKSPACES_ROOT)
 *	      (el env puede ser [domain]/[env])
 *	  2.- templatesDir, targetDir y varsFile: lee las plantillas de los ficheros de propiedades desde el directorio indicado por el parametro 'templatesDir'
 *	      y las deja customizadas en ficheros de mismo nombre en el directorio indicado en el parametro 'targetDir'
 *	      las variables a utilizar las lee de un fichero XML indicado en el parametro 'varsFile'
 */
public class XMLPropertiesCustomizerFileProcessor {
	
	////////////////////////////////////////////////////////////////////////////////
	/**
	 * Callback de los eventos producidos al recorrer el arbol de directorios para customizar ficheros
	 */
	private class CustomizerDirWalkerEventListener 
	  implements DirectoryWalkerEventListener {
		/////////////////////////////////////////////////////////////////////////////////////////
		//	ATRIBUTOS
		/////////////////////////////////////////////////////////////////////////////////////////
		private String _targetDirPath = null;
		private XMLPropertiesCustomizer _propsCustomizer = null;
		private Properties _vars = null;	// variables para customizar los ficheros de propiedades
		private String _currTargetDirPath = null;
		private Stack _prevTargetDirPaths = null;
		
		/**
		 * The check is a plain substring test anywhere in the absolute path, not a whole-name
		 * match. Any path containing "CVS" or ".svn", including a parent folder or a file name, is
		 * skipped.
		 */
		private static final String REPOSITORY_PATH_CVS = "CVS";
		private static final String REPOSITORY_PATH_SVN = ".svn";
		/////////////////////////////////////////////////////////////////////////////////////////
		//	CONSTRUCTOR
		/////////////////////////////////////////////////////////////////////////////////////////
		public CustomizerDirWalkerEventListener() {
			// nothing
		}
		public CustomizerDirWalkerEventListener(final XMLPropertiesCustomizer customizer,
							 					final Properties vars,
							 					final String targetDirPath) {
			_propsCustomizer = customizer;
			_vars = vars;
			_targetDirPath = targetDirPath;
			
			// The walk starts at the target root. Each entered directory adds one level and each
			// exit removes it, so the stack depth follows the tree depth.
			_currTargetDirPath = _targetDirPath;
			_prevTargetDirPaths = new Stack();
		}
		/////////////////////////////////////////////////////////////////////////////////////////
		//	LISTENER
		/////////////////////////////////////////////////////////////////////////////////////////
		public void enteringDirectory(final File theDirectory) {
			// Ignora los repositorios CVS y SVN
			if (theDirectory.getAbsolutePath().indexOf(REPOSITORY_PATH_CVS) > 0
			 || theDirectory.getAbsolutePath().indexOf(REPOSITORY_PATH_SVN) > 0) return;
			
			// añade una nueva carpeta al arbol de carpetas destino
			_prevTargetDirPaths.push(_currTargetDirPath);							// guarda el path anterior
			// The path is built from the unreplaced template name and kept that way. Variables are
			// replaced only when a real path is needed, so the pushes and pops stay consistent.
			_currTargetDirPath = _currTargetDirPath + File.separator + theDirectory.getName();	// custom path para el directorio destino
			String newDirPath = StringUtils.replaceVariableValues(_currTargetDirPath,
																  '$',
																  _vars);			// sustituye las variables por su valor
			File newDir = new File(newDirPath);
			// mkdir creates only the last level and its result is ignored. If the parent was not
			// created, the later save into this folder fails.
			if (!newDir.exists()) newDir.mkdir();
		}
		public void exitingDirectory(final File theDirectory) {
			// Ignora los repositorios CVS y SVN
			if (theDirectory.getAbsolutePath().indexOf(REPOSITORY_PATH_CVS) > 0
			 || theDirectory.getAbsolutePath().indexOf(REPOSITORY_PATH_SVN) > 0) return;
			
			// This must skip exactly the same directories as enteringDirectory. If the two checks
			// differed, the pops would not match the pushes and would throw EmptyStackException or
			// walk into the wrong folder.
			_currTargetDirPath = (String)_prevTargetDirPaths.pop();
		}
		public void file(final File theFile) {
			// Only IOException is caught, so a failure on one file is printed and the walk goes on
			// to the next file.
			try {
				// Ignora los repositorios CVS y SVN
				if (theFile.getAbsolutePath().indexOf(REPOSITORY_PATH_CVS) > 0
				 || theFile.getAbsolutePath().indexOf(REPOSITORY_PATH_SVN) > 0) return;
					 			
				// Uses print, not println, so " [OK]" or "[error]" ends up on the same line.
				System.out.print("- fichero: " + theFile.getAbsolutePath());
				
				// customiza el fichero
				String currFileCustomized = 
						_propsCustomizer.customize(new FileReader(theFile),
												   _vars);
			
				System.out.println(" [OK]");
				
				// Salva el fichero customizado en la carpeta destino
				String filePath = _currTargetDirPath + File.separator + theFile.getName();
				// Both directory names and file names may contain $-delimited variables, which are
				// replaced by their values in the output path.
				filePath = StringUtils.replaceVariableValues(filePath,
											  				 '$',
											  				 _vars);
				// The default platform charset is used here, and also when the template is read
				// with FileReader.
				FileUtils.saveFile(new File(filePath),
							  	   new ByteArrayInputStream(currFileCustomized.getBytes()));
			} catch(FileNotFoundException fnfEx) {
				System.out.println("[error]");
				fnfEx.printStackTrace(System.out);
			} catch(IOException ioEx) {
				System.out.println("[error]");				
				ioEx.printStackTrace(System.out);
			}
		} 		
	}
	//////////////////////////////////////////////////////////////////////////////////////////////
	public static void main(final String[] args) {
		try {
			long t1 = System.currentTimeMillis();
			// Parsea los parametros de la llamada
			MainParamsParser mainParamsParser = new MainParamsParser();
			mainParamsParser.addParamDef("-appCode",
										 "Codigo de aplicacion",
										 MainParamsParser.PARAM_TYPE_GENERAL,
										 true);
			mainParamsParser.addParamDef("-env",
										 "Entorno (loc/sb_des/des/sb_pru/pru/pro)",
										 MainParamsParser.PARAM_TYPE_GENERAL,
										 true);
			mainParamsParser.addParamDef("-varsFile",
										 "Fichero XML con los valores de las variables",
										 MainParamsParser.PARAM_TYPE_ALFANUMERIC,
										 false);
			mainParamsParser.addParamDef("-targetDir",
										 "Directorio donde dejar los ficheros customizados",
										 MainParamsParser.PARAM_TYPE_ALFANUMERIC,
										 false);
			mainParamsParser.addParamDef("-templatesDir",
										 "Directorio donde se encuentran los ficheros 'plantilla'",
										 MainParamsParser.PARAM_TYPE_ALFANUMERIC,
										 false);
			mainParamsParser.addParamDef("-keepNotMatchingIfs",
										 "Devolver las condiciones if que no se cumplan",
										 MainParamsParser.PARAM_TYPE_BOOLEAN,
										 false);
			mainParamsParser.parseParams(args);
			// Si los parametros son validos se arranca el proceso de customizacion
			if (mainParamsParser.areValid()) {
				// 1) Obtiene los parametros de la linea de comandos
				String appCode = mainParamsParser.getParam("-appCode");
				String env = mainParamsParser.getParam("-env");

				String templatesDirPath = mainParamsParser.getParam("-templatesDir");
				String targetDirPath = mainParamsParser.getParam("-targetDir");
				String varsFilePath = mainParamsParser.getParam("-varsFile");

				// Only the text "true", in any letter case, turns the flag on. A missing value or
				// anything else counts as false.
				boolean keepNotMatchingIfs = mainParamsParser.getParam("-keepNotMatchingIfs") != null ? mainParamsParser.getParam("-keepNotMatchingIfs").equalsIgnoreCase("true") : false;							
				// Mode 1 is taken only when none of the three paths is given. Giving just some of
				// them falls through to mode 2 or to the usage error.
				if (appCode != null && env != null && templatesDirPath == null && targetDirPath == null && varsFilePath == null ) {				
					// Opcion 1.- solo appCode y env: se componen los paths
					String [] envSplitted = env.split(",");
					String workSpacesRoot = System.getProperty("R01F_WORKSPACES_ROOT","d:/tools/workSpaces/");
					 
					for (int j = 0; j< envSplitted.length; j++) {
						// Splitting is repeated for every env, giving the same result each time.
						// Each appCode/env pair is processed on its own.
						String [] appCodeSplitted = appCode.split(",");
						for (int i = 0; i<appCodeSplitted.length; i++) {
							
							// The root is the code without its last character; for example, "r01m"
							// gives "r01". An empty code element throws
							// StringIndexOutOfBoundsException.
							String appCodeRoot = appCodeSplitted[i].substring(0, appCodeSplitted[i].length() -1);
							// Directorio origen de las plantillas
							templatesDirPath = workSpacesRoot +appCodeRoot +"/"+ appCodeSplitted[i] + "Classes/"+appCodeSplitted[i]+"/template";
							// Directorio destino donde se van a dejar las plantillas una vez reemplazadas las variables
							targetDirPath = workSpacesRoot +  appCodeRoot + "/" + appCodeSplitted[i] + "Classes/"+appCodeSplitted[i]+ "/" + envSplitted[j] +"/";			  							 
							
							// El entorno puede venir como [domain]/[env]
							String [] domainAndEnv = envSplitted[j].split("/");
							// Fichero XML con las variables
							if (domainAndEnv.length == 1) {		    		
								// A plain env puts the vars file in the appCode root folder, named
								// with the env.
								varsFilePath = workSpacesRoot + "r01/r01mLibs/_ejie_environment_properties/" 	+ appCodeRoot
										 +"/"+appCodeRoot+".properties.vars."+envSplitted[j]+".xml";
							} else {
								// With "domain/env" the domain becomes a subfolder and only the
								// env part goes into the file name. Example: "int/des" gives
								// .../r01/int/r01.properties.vars.des.xml. Parts after the second
								// '/' are ignored.
								varsFilePath = workSpacesRoot + "r01/r01mLibs/_ejie_environment_properties/" 	+ appCodeRoot +"/" + domainAndEnv[0] 
										 +"/"+appCodeRoot+".properties.vars."+domainAndEnv[1]+".xml";
							}
							// Muestra algo de informacion en consola 
							System.out.println("\r\n\r\n\r\n::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::");
							System.out.println("Parametros de llamada:");
							System.out.println("...-appCode=" + appCodeSplitted[i]);
							System.out.println("...-env=" + envSplitted[j]);
							System.out.println("...-templatesDir=" + templatesDirPath);
							System.out.println("...-targetDir=" + targetDirPath);
							System.out.println("...-varsFile=" + varsFilePath);
							System.out.println("\r\n\r\n..............................................................");

							// An exception from one pair stops all the remaining pairs, because it
							// is only caught in main.
							_customizeProperties(keepNotMatchingIfs,
												 appCodeSplitted[i],
												 templatesDirPath,
												 targetDirPath,
												 varsFilePath);
						} // for (int i = 0; i<appCodeSplitted.length; i++)
					} // for (int j = 0; j<envSplitted.length; j++)
				} else if (templatesDirPath != null && targetDirPath != null && varsFilePath != null) {
					// Opcion 2.- llamando a la clase directamente con 3 parametros
					_customizeProperties(keepNotMatchingIfs,
										 appCode,
							  	   		 templatesDirPath,
							   	  		 targetDirPath,
							   	  		 varsFilePath);
				} else {
					// Error
					System.out.println("\r\n\r\n\r\n::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::");
					System.out.println("Error en los parametros de llamada. Hay dos formas de utilizaci\ufffdn:");
					System.out.println("...-appCode=[codigoAplicacion]");
					System.out.println("...-env=[Entorno (loc/sb_des/des/sb_pru/pru/pro)");				
					System.out.println("...-templatesDir=[directorio con las plantillas] -targetDir=[directorio destino] -varsFile=[fichero de varialbes]");
					System.out.println("\r\n\r\n..............................................................");		
					// Exit status 0 even though the parameters were wrong, and the elapsed time is
					// never printed.
					System.exit(0);
				}
			} else {
				System.out.println("ERROR AL INVOCAR AL PROGRAMA.\r\nFaltan parametros:");
				System.out.println(mainParamsParser.getParamsUsageMessage());
			} // else
			long t2 = System.currentTimeMillis();
			System.out.println("\r\n\r\nTime Elapsed: " + ((t2-t1)/1000) + "sg" + " - " + (t2-t1) + "msg");
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	private static void _customizeProperties(final boolean keepNotMatchingIfs,
											 final String appCode,
						  					 final String templatesDirPath,
						   					 final String targetDirPath,
						   					 final String varsFilePath) throws Exception {
		// [1] Comprueba que existe el directorio donde se encuentran las plantillas
		//		  (y si NO existe salta una excepcion)
		File templatesDirFile = new File(templatesDirPath);
		// All three checks run before anything is written. The target directory must already
		// exist, because only the subfolders are created.
		if (!templatesDirFile.exists()) throw new Exception("No existe el directorio " + templatesDirPath + " con las plantillas de los ficheros de propiedades!");
		if (!templatesDirFile.isDirectory()) throw new Exception(templatesDirPath + " NO es un DIRECTORIO!");
		// [2] Comprueba que existe el directorio destino
		File targetDirFile = new File(targetDirPath);
		if (!targetDirFile.exists()) throw new Exception("No existe el directorio destino " + targetDirFile + " donde se van a dejar las propiedades parametrizadas");
		if (!targetDirFile.isDirectory()) throw new Exception(targetDirFile + " NO es un DIRECTORIO!");
		// [3] Comprueba que existe el fichero XML con las variables
		File varsFile = new File(varsFilePath);
		if (!varsFile.exists()) throw new Exception("No existe el fichero XML con las variables " +  varsFilePath);
		if (varsFile.isDirectory()) throw new Exception(varsFile + " NO es un fichero!!!");
		//  [4] Saca un poco de información de lo que se va a hacer
		System.out.println("\r\n\r\n\r\n::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::");
		System.out.println("Paramterizando los ficheros de propiedades del directorio " + templatesDirPath + "...");
		System.out.println("...se utilizan las variables del fichero " + varsFilePath);
		System.out.println("...los ficheros parametrizados resultantes se dejaran en el directorio " + targetDirPath);
		System.out.println("\r\n\r\n..............................................................");		
		// [5] Parsea el fichero de variables
		// 		XML de entrada:
		// 		<propertiesCustomizations>
		//            <property name='var1'><![CDATA[var1Value]]></property>
		//            <property name='var2'><![CDATA[var2Value]]></property>
		//            <property name='var3'><![CDATA[var3Value]]></property>
		//            <property name='varXML'><![CDATA[Esto es un XML]]></property>
		//      </propertiesCustomizations>
		XMLPropertiesCustomizer customizer = new XMLPropertiesCustomizer(appCode,keepNotMatchingIfs);
		// The input stream is never closed in this method.
		Properties vars = customizer.parseVarsXMLFile(new FileInputStream(varsFilePath));
		// [6] Debug
		System.out.println("Valores de las variables:\r\n" + customizer.composeVarsDebugInfo(vars));
		System.out.println("\r\n\r\n..............................................................");
		
		// [7] Customiza los ficheros
		System.out.println("Customizando los ficheos de propiedades:");
		
		XMLPropertiesCustomizerFileProcessor proc = new XMLPropertiesCustomizerFileProcessor();
		// The inner class is not static, so an outer instance is needed to create it.
		CustomizerDirWalkerEventListener eventListener = proc.new CustomizerDirWalkerEventListener(customizer,
															 					   				    vars,
															 					   				    targetDirPath);				
		DirectoryWalker dirWalk = new DirectoryWalker(templatesDirPath,
						  							  eventListener);
		// The listener callbacks run during next(). The loop's only job is to drive the walk until
		// it is finished.
		while(dirWalk.hasNext()) {
			dirWalk.next();
		}
	}
}

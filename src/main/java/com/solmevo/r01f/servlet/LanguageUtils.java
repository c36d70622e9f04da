package com.solmevo.r01f.servlet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

//-----------------------------------------------------------------------------------------------------
//-----------------------------------------------------------------------------------------------------
public class LanguageUtils {
	public static final String LANGUAGE = "r01fLang";
	public static final String LANGUAGE_ES = "es";
	public static final String LANGUAGE_EU = "eu";
	
	/**
	 * Obtiene el lenguage del que se ha de tirar
	 * @param req
	 * @param useSession
	 * @return
	 */
	//---------------------------------------------------------------------------------------------
	public static String getLanguage(HttpServletRequest req,boolean useSession){
		// Si useSession está a true 
	  	//		- si el lenguage viene en la request es en ese lang en el que debe de mostrar 
	  	//		  y grabarlo en la session para que siga viendo el idioma aunque se vaya a otra
	  	//		  aplicación.
	  	//		- si el lenguage no viene en la request pero en la session hay uno grabado
	  	//	 	  utilizarlo para cargar los XML y JSP en ese lenguaje
	  	// Si useSession está a false
	  	//		- si el lenguage viene en la request es en ese lenguage en el que debe mostrar
	  	//		  pero no se usa la session para ver si ya seleccionó un lenguage
	  		String outLanguage = null;
	  	// A language in the request always wins over the one stored in the session. Its value is
	  	// returned as given, with no check against the known codes.
	  	outLanguage = req.getParameter(LanguageUtils.LANGUAGE);
  		if (outLanguage != null && useSession){ 	  		// Idioma en request y se usa la session
	  				// Stored so the choice lasts for later requests, including other applications
	  				// sharing the session.
	  				HttpSession ses = req.getSession(true);
	  				ses.setAttribute(LanguageUtils.LANGUAGE,outLanguage);
	  				return outLanguage;
	  	} else if (outLanguage == null && useSession){ 	// No hay idioma en la request, se usa la session
	  			// getSession() creates a session when none exists, so with useSession true a
	  			// session is always created.
	  			HttpSession ses = req.getSession();
	  				outLanguage = (String)ses.getAttribute(LanguageUtils.LANGUAGE);
	  				if (outLanguage != null)
	  				return outLanguage;	
	  	} else if (outLanguage != null){ 	// Idioma en request sin usar la session
	  			return outLanguage;
	  	} 
        	
	  	// Reached when no language is found in the request nor, if used, in the session.
	  	return LanguageUtils.LANGUAGE_ES; // castellano x defecto
	}
}

package com.solmevo.r01f.util;

import com.solmevo.r01f.log.R01FLog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class R01FRedirect {
	static String searchSession = null;
	
	private static final String moduleName = "r01f.util";	 
	
	/**
	 * Este método se utiliza para redireccionar a otro contexto JSP.
	 * Ejemplo: Puede ser llamado desde una aplicación WEB y redireccionar
	 * a otra aplicación WEB que se encuentre en el mismo servidor WEB.
	 * Una vez obtenido el resultado del JSP, ese es devuelto por este 
	 * método para que la clase llamadora decida que hacer con él.
	 * @param urlDest -String que contiene la direccion a la que se debe redireccionar
	 * @param request -HttpServletRequest
	 * @return -String el resultado obtenido del JSP.
	 * @throws Exception 
	 */

	 public static String irJSP(String urlDest, HttpServletRequest request) throws Exception{
		 // Empty headers and an empty suffix mean the cookie is kept under the session attribute
		 // "searchSession".
		 return irJSP(new HashMap(), urlDest, request, "");
	 }

	 public static String irJSP(HashMap attrib,String urlDest, HttpServletRequest request) throws Exception{
		return irJSP( attrib, urlDest, request, "");
	 }

	 public static String irJSP(String urlDest) throws Exception{
		 return irJSP(new HashMap(), urlDest);
	 }
	 
	 /**
	  * Este método se utiliza para redireccionar a otro contexto JSP.
	  * Ejemplo: Puede ser llamado desde una aplicación WEB y redireccionar
	  * a otra aplicación WEB que se encuentre en el mismo servidor WEB.
	  * Una vez obtenido el resultado del JSP, ese es devuelto por este 
	  * método para que la clase llamadora decida que hacer con él.
	  * @param attrib -HashMap con las cabeceras que se envian en la peticion
	  * @param urlDest -String que contiene la direccion a la que se debe redireccionar
	  * @return -String el resultado obtenido del JSP.
	  * @throws Exception 
	  */
	 public static String irJSP(HashMap attrib,String urlDest) throws Exception{
		 // Every key and value must be a String, or the cast throws ClassCastException.
		 Iterator en = attrib.keySet().iterator();
		 URL apExterna = new URL(urlDest);
		 URLConnection connection = apExterna.openConnection();
		 InputStream serverInput = null;
		 String param="";
		 String key;
		 while(en.hasNext()){
			 key = (String)en.next();
			 connection.setRequestProperty(key, (String)attrib.get(key));
		 }
		
		 // Only http or https URLs yield an HttpURLConnection. Any other scheme fails on this
		 // cast.
		 HttpURLConnection httpConnection = (HttpURLConnection)connection;
		 httpConnection.setRequestMethod("POST");

		 new R01FClientHttpRequest(connection);
		 
		 // Output must be enabled before getOutputStream. The body written is the empty param, so
		 // this sends a POST with an empty body.
		 httpConnection.setDoOutput(true);
		 OutputStreamWriter ow = new OutputStreamWriter(connection.getOutputStream());
		 Writer out = new BufferedWriter(ow);
		 out.write(param);
		 out.flush();
		 out.close();

		 // This call sends the request and throws IOException when the server answers with an
		 // error status.
		 serverInput = httpConnection.getInputStream();

		 BufferedReader in =  new BufferedReader(new InputStreamReader(serverInput));
		 String inputLine = null;
		 String html = "";
		 // readLine drops line terminators, so the lines come back joined with no separator.
		 while ((inputLine = in.readLine()) != null)
				html += inputLine;
		 in.close();
	       return html;		
	 }
	 
	 /**
	  * Igual que irJSP(HashMap, String), pero reenvia la cookie del buscador
	  * guardada en la sesion del cliente y guarda la que devuelva el servidor.
	  * @param attrib -HashMap con las cabeceras que se envian en la peticion
	  * @param urlDest -String que contiene la direccion a la que se debe redireccionar
	  * @param request -HttpServletRequest
	  * @param clientName -String sufijo del atributo de sesion
	  * @return -String el resultado obtenido del JSP.
	  * @throws Exception 
	  */
	 public static String irJSP(HashMap attrib,String urlDest, HttpServletRequest request, String clientName) throws Exception{
		 Iterator en = attrib.keySet().iterator();
		 URL apExterna = new URL(urlDest);
		 URLConnection connection = apExterna.openConnection();
		 InputStream serverInput = null;
		 String param="";
		 String key;
		 while(en.hasNext()){
			 key = (String)en.next();
			 connection.setRequestProperty(key, (String)attrib.get(key));
		 }
		
		 HttpSession session = request.getSession();
		 // The suffix keeps the cookies of different clients apart inside one user session.
		 String searchSession = (String)session.getAttribute("searchSession"+clientName); 

		 if(searchSession != null)
			 connection.setRequestProperty("cookie", searchSession);

		 HttpURLConnection httpConnection = (HttpURLConnection)connection;
		 httpConnection.setRequestMethod("POST");

		 new R01FClientHttpRequest(connection);
		 
		 httpConnection.setDoOutput(true);
		 OutputStreamWriter ow = new OutputStreamWriter(connection.getOutputStream());
		 Writer out = new BufferedWriter(ow);
		 out.write(param);
		 out.flush();
		 out.close();

		 serverInput = httpConnection.getInputStream();

		 String str_session="";
		 String str_session_key;
		 int i=1;
		 // Header index 0 is the status line, whose key is null, so the scan starts at 1. It ends
		 // at the first null key.
		 while (str_session!=null){
			 str_session = connection.getHeaderFieldKey(i);
			 if(str_session != null && str_session.compareTo("Set-Cookie")==0){
				 str_session = connection.getHeaderField(i);
				 // This assumes the header holds '='. Without one, indexOf returns -1 and
				 // substring throws.
				 str_session_key = str_session.substring(0 , str_session.indexOf("="));
				 // Lower-casing makes the cookie name match regardless of case.
				 str_session_key = str_session_key.toLowerCase();

				 if(str_session_key.compareTo("r01ksearchenginewarcookie") == 0){
					 int end = str_session.indexOf(";");
					 // Only name=value is kept and attributes such as path are dropped. For
					 // example, "a=1; Path=/" is stored as "a=1".
					 searchSession = end < 0 ? str_session : str_session.substring(0 , end);
			
					 // If several matching Set-Cookie headers arrive, the last one wins.
					 session.setAttribute("searchSession"+clientName, searchSession);

				 }
			 }
			 i++;
		 }

		 if(session==null)
			 R01FLog.to(moduleName).finer("Caducada");

		 BufferedReader in =  new BufferedReader(new InputStreamReader(serverInput));
		 String inputLine = null;
		 String html = "";
		 while ((inputLine = in.readLine()) != null)
				html += inputLine;
		 in.close();
	       return html;		
	 }
	 
	 public static void main(String [] args) {
		 String valor = "r01kSearchEngineWarCookie=BlswjdBaZfovVi6aKpnwL6QWPKyH1pVLd96fZGPlo7hqbFhP839j!-2071611047";
		 System.out.println(valor.substring(valor.indexOf("=")+1));
	 }
	 }

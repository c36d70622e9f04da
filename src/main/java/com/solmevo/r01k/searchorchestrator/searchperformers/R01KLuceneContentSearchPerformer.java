/*
 * Delegates every search operation to a remote endpoint over HTTP POST, using the "url" property
 * and a "timeOutMillis" property that defaults to 3000. Each call sends a parameter map whose
 * "funcion" entry names the operation, along with the session oid, language and the query
 * serialized to XML. The response body comes back as text. The count call parses it as an integer,
 * the compose call returns it unchanged, and the query call decodes it into a list of maps. The
 * static helpers define that text format: name=value pairs joined by SEPARADOR_1 inside a row, and
 * rows joined by SEPARADOR_2.
 */
package com.solmevo.r01k.searchorchestrator.searchperformers;

import com.solmevo.r01f.net.HttpClient;
import com.solmevo.r01f.xml.marshalling.XOMarshallerException;
import com.solmevo.r01m.config.objects.searchmetadatastorage.R01MSearchMetaDataStorageConfig;
import com.solmevo.r01m.exceptions.R01MSearchPerformerException;
import com.solmevo.r01m.objects.searchengine.query.R01MQueryObject;
import com.solmevo.r01m.services.R01MSearchEngineSessionAPI;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class R01KLuceneContentSearchPerformer 
     extends R01KBaseContentSearchPerformer {
	
	/**
	 * It separates name=value pairs within one serialized map, for example "a=1%&$b=2".
	 */
	public static final String SEPARADOR_1 = "%&$";
	/**
	 * It separates serialized maps within a list, so "a=1$&%a=2" decodes to two maps.
	 */
	public static final String SEPARADOR_2 = "$&%";
	
	/** 
	 * Se usa el <R01KSearchEngineReturnedDataToResultItemTransformerDefImpl/> con default-tag "self"
	 */
	@Override
	protected R01KSearchEngineReturnedDataToResultItemTransformer getSearchEngineReturnedDataToResultItemTransformer(final R01MSearchMetaDataStorageConfig searchMetaDataStorageConfig) {
		// As with the DB performer, the config is not consulted; the default transformer is built
		// with the tag "self".
		return new R01KSearchEngineReturnedDataToResultItemTransformerDefImpl("self");
	}
	
//////////////////////////////////////////////////////////////////////////
	@Override
	public String executeComposeSearchQuery(final boolean isCountQuery,final String searchSessionOid, final String searchSessionLang, final String searchSourceOid, final R01MQueryObject qry, final int pageNum, final Object pageFirstCod,final Object pageLastCod) throws R01MSearchPerformerException {
		String respuesta = null;
		// Only the operation name, session oid, language and serialized query are sent; the source
		// oid, count flag and page bounds stay local.
		Map parametros = new HashMap();
		parametros.put("funcion","executeComposeSearchQuery");
		parametros.put("searchSessionOid",searchSessionOid);
		parametros.put("searchSessionLang",searchSessionLang);
		parametros.put("query",this.getQuerySerializado(qry));
		respuesta = this.invocarLucene(parametros);
		return respuesta;		
	}	
//////////////////////////////////////////////////////////////////////////////
////	EXECUTE QUERY
//////////////////////////////////////////////////////////////////////////////
	@Override
	public R01KInitQueryResult executeCountQuery(final boolean lazy,final boolean isGuideCountQuery,final String searchSessionOid,final String searchSessionLang,final String searchSourceOid,final R01MQueryObject query) throws R01MSearchPerformerException {
		int numResults = 0;
		Map parametros = new HashMap(4);
		parametros.put("funcion","executeCountQuery");
		parametros.put("searchSessionOid",searchSessionOid);
		parametros.put("searchSessionLang",searchSessionLang);
		parametros.put("query",this.getQuerySerializado(query));
		String resultadoLucene = this.invocarLucene(parametros);
		try {
			if (resultadoLucene != null) {
				// A null response, including a literal "null" body, counts as 0. An empty or
				// non-numeric body raises the exception below.
				numResults = Integer.parseInt(resultadoLucene);
			}
			return new R01KInitQueryResult(numResults,null);
		}catch(NumberFormatException nfe) {
			throw new R01MSearchPerformerException(new StringBuffer().append("El resultado de la consulta a lucene 'executeCountQuery' (")
																	  .append(resultadoLucene)
																	  .append(") no es un n\ufffdmero entero")
																	  .toString());
		}		
	}
	
	@Override
	public List executeQuery(final String searchSessionOid,final String searchSessionLang,final String searchSourceOid,final R01MQueryObject query,final int pageNum,final Object pageFirstElementCod,final Object pageLastElementCod) throws R01MSearchPerformerException {
		List respuesta = null;
		Map parametros = new HashMap(6);
		parametros.put("funcion","executeQuery");
		parametros.put("searchSessionOid",searchSessionOid);
		parametros.put("searchSessionLang",searchSessionLang);
		// String.valueOf turns a null code into the text "null" rather than leaving it out;
		// pageNum itself is not sent.
		parametros.put("pageFirstElementCod", String.valueOf(pageFirstElementCod));
		parametros.put("pageLastElementCod", String.valueOf(pageLastElementCod));
		parametros.put("query",this.getQuerySerializado(query));
		String resultadoLucene = this.invocarLucene(parametros);
		respuesta = deserializarListDeMaps(resultadoLucene);
		return respuesta;
	}
	
	
	private String getQuerySerializado(final R01MQueryObject query) throws R01MSearchPerformerException {
		String respuesta = null;
		try {
			// A new session API instance serializes each query.
			R01MSearchEngineSessionAPI apiBusqueda = new R01MSearchEngineSessionAPI();
			respuesta = apiBusqueda.getXMLFromQueryObject(query);
		} catch (XOMarshallerException ex) {
			throw new R01MSearchPerformerException("Se ha producido un error al serializar a XML un R01MQueryObject",ex);
		}
		return respuesta;
	}

	private String invocarLucene(final Map parametros) throws R01MSearchPerformerException {
		StringBuffer respuesta = new StringBuffer();
		try {
			// la URL para invocar lucene
			String url = this.getProperty("url");
			// This exception is itself caught by the catch at the end of the method and rewrapped
			// with the generic invocation message.
			if (url == null) throw new R01MSearchPerformerException("NO se ha definido la propiedad [ulr] en la configuracion de lucene. Revisa el fichero r01kSearchEngineConfig.xml!");
			// en el fichero r01kSearchEngineConfig.xml se suele definir un timeout para las llamadas a HTTP...
			String timeOutMillisStr = this.getProperty("timeOutMillis");
			// si no hay nada definido, se pone a 3 segundos
			long timeOutMillis = (timeOutMillisStr != null) ? Long.parseLong(timeOutMillisStr) : 3000;
			// se inicializa con los parametros
			HttpClient client = new HttpClient(url,parametros);
			// y se define el timeout
			client.setConnectionTimeout(timeOutMillis);
			// se invoca
			InputStream streamEntrada = client.sendPostHttpCall();
			
			// InputStreamReader without a charset decodes with the platform default encoding.
			BufferedReader reader = new BufferedReader(new InputStreamReader(streamEntrada));
			try {
			String linea = null;
			// readLine drops line terminators, so "\r\n" comes out as "\n" and a trailing newline
			// is lost. Because the check looks at buffer length, a blank first line leaves the
			// buffer empty and the next line is joined with no newline.
			while((linea=reader.readLine()) != null) {
				if (respuesta.length() > 0) {
					// Lines after the first are joined with a newline.
					respuesta.append(new StringBuffer().append("\n").append(linea).toString());
				}else {
					respuesta.append(linea);
				}
			}
			} finally {
				// Closing in finally releases the stream even when reading fails.
				reader.close();
			}
			// se asegura de que si la respuesta de lucene es "null" realmente sea NULL
			if (respuesta.toString().equals("null")) return null;
		}catch (Exception e) {
			// The stack trace goes to standard output before every failure, whatever its cause, is
			// wrapped in R01MSearchPerformerException.
			e.printStackTrace(System.out);
			throw new R01MSearchPerformerException("Ha ocurrido un error al realizar una invocaci\ufffdn a Lucene.",e);
		}
		return respuesta.toString();
	}
	
	/**
	 * Values are cast to String, and pairs follow keySet iteration order. The text decodes back
	 * through deserializarMap only if names hold no "=" and neither names nor values hold either
	 * separator.
	 */
	public static String serializarMap(final Map listaParametros) {
		StringBuffer respuesta = new StringBuffer();
		Iterator iterador = listaParametros.keySet().iterator();
		while(iterador.hasNext()) {
			String nombre = (String) iterador.next();
			String valor = (String) listaParametros.get(nombre);
			if (respuesta.length() > 0) {
				respuesta.append(SEPARADOR_1);
			}
			respuesta.append(new StringBuffer().append(nombre).append("=").append(valor).toString());
		}
		return respuesta.toString();
	}
	
	/**
	 * Each token is split at its first "=", so "k=a=b" gives k -> "a=b". A token with no "=" makes
	 * substring throw, and empty input yields an empty map.
	 */
	public static Map deserializarMap(final String stringParametros) {
		HashMap respuesta = new HashMap();
		
		Iterator tokenizer = _getTokensSeparados(stringParametros,SEPARADOR_1).iterator();
		while(tokenizer.hasNext()) {
			String stParametro = (String) tokenizer.next();
			int posicion = stParametro.indexOf("=");
			String nombre = stParametro.substring(0, posicion);
			String valor = stParametro.substring(posicion+1);
			respuesta.put(nombre,valor);
		}
		return respuesta;
	}
	
	
	/**
	 * Null input gives an empty list, as does an empty string, because the tokenizer returns no
	 * tokens for it.
	 */
	public static List deserializarListDeMaps(final String strListDeMaps) {
		List respuesta = new ArrayList();
		if (strListDeMaps != null) {
			Iterator tokenizer = _getTokensSeparados(strListDeMaps,SEPARADOR_2).iterator();
			while(tokenizer.hasNext()) {
				String stMap = (String) tokenizer.next();
				Map map = deserializarMap(stMap);
				respuesta.add(map);
			}
		}
		return respuesta;
	}

	/**
	 * It splits on a literal multi-character separator, unlike a regex split. "a%&$b" gives [a,
	 * b], a trailing separator gives a final empty token ("a%&$" gives [a, ""]), and null or ""
	 * gives an empty list.
	 */
	private static List _getTokensSeparados(final String cadena,final String separadorTokens) {
		List respuesta = new ArrayList();
		boolean tieneMasCaracteres = true;
		int origen = 0;
		int destino = 0;
		String valor = null;
		
		if (cadena != null && cadena.length() > 0){
			while(tieneMasCaracteres){
				destino = cadena.indexOf(separadorTokens,origen);
				if (destino != -1) {
					valor = cadena.substring(origen,destino);
					origen = destino + separadorTokens.length();
					respuesta.add(valor);
				}else {
					valor = cadena.substring(origen);
					respuesta.add(valor);
					tieneMasCaracteres  = false;
				}
			}
		}
		return respuesta;
	}
	
	/**
	 * A manual run against the url set in the properties: it counts matches for a fullText term,
	 * prints the composed query, then fetches rows with a last-element code one past the count.
	 */
	public static void main(final String[] args) {
		try {
			long t1 = System.currentTimeMillis();
			
			R01KLuceneContentSearchPerformer instancia = new R01KLuceneContentSearchPerformer();
			Properties props = new Properties();
			props.put("url","http://localhost/r01kLuceneWar/servlet/servletBusqueda");
			props.put("timeOutMillis","200000");
			instancia.setProperties(props);
			
			R01MQueryObject queryObject = new R01MQueryObject();
			queryObject.addMetaData("fullText","","gobierno");
			
			String idSesion = "id_sesion_148";
			String idIdioma = "es";
			R01KInitQueryResult initResult = instancia.executeCountQuery(false,false,idSesion,idIdioma,"searchSourceOID",queryObject);
			System.out.println("N\ufffd resultados: " + initResult.getTotalResultsCount());
			
			String consultaRealizada = instancia.executeComposeSearchQuery(false,idSesion,idIdioma,"searchSourceOID",queryObject,1,new Integer(0),new Integer(0));
			System.out.println("Consulta realizada: "+consultaRealizada);
			
			if (initResult.getTotalResultsCount() > 0) {
				List resultados = instancia.executeQuery(idSesion,idIdioma,"searchSourceOID", queryObject,1,new Integer(0),new Integer(initResult.getTotalResultsCount()+1));
				System.out.println("Resultados encontrados:");
				String rutaDocumento;
				Map resultado;
				for (int i=0; i< resultados.size(); i++) {
					resultado = (Map) resultados.get(i);
					// It reads the key documentWorkAreaRelativePath from each decoded row map and
					// prints it, or null when the key is missing.
					rutaDocumento = (String) resultado.get("documentWorkAreaRelativePath");
					System.out.println(new StringBuffer().append("Resultado ").append(i).append(": ").append(rutaDocumento).toString());
				}
			}
			
			long t2 = System.currentTimeMillis();
			System.out.println("\r\n\r\nTime Elapsed: " + (t2-t1)/1000 + "sg - " + (t2-t1) +"msg");
		}catch(Exception ex) {
			ex.printStackTrace();
		}
	}
}

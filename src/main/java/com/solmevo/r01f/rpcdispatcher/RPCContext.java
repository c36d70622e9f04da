package com.solmevo.r01f.rpcdispatcher;

import com.solmevo.r01f.servlet.RequestParamParser;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * <p>
 * 	Contexto con la información de la llmada al RPCDispatcher
 */
public class RPCContext {
	/**
	 * Referencia al rpcCall
	 */
	public RPCCall rpcCall;

	/////////////////////////////////////////
	//Aqui se puede guardar cualquier informacion que sea un objeto ////////////////////////////////////////////////////////////////
	/////////////////////////////////////////
	/**
	 * Referencia para mantener la información de applicación
	 */
	public ServletContext application;
	/**
	 * Referencia a la request completa del cliente que lleva el XML RPC
	 */
	public HttpServletRequest request;
	/**
	 * Referencia al response
	 */
	public HttpServletResponse response;
	/**
	 * Parser request
	 */
	public RequestParamParser requestParamParser;
	/**
	 * Map con los datos de protocolo ( información adicional )
	 */
	public Map protocolData;
	/**
	 * información de la llamada hecha fuera de las reglas de negocio ( por ejemplo al haber redirecciones )
	 */
	public Stack previousCallsResults = new Stack();
	/**
	 * Absolute redirect
	 */
	public boolean absoluteRedirect = false;
	/**
	 * flag para decidir si se incluirá un tag rpcCallResult delimitador de en la salida ( por defecto = true )
	 */
	public boolean includeRPCCallResultWrapperHeader = true;
	/**
	 * Se el RPC usa un token, este será guardado
	 */
	public String token;
	/**
	 * Para ver si el cliente lleva algun thread
	 */
	public String threadName;
	/**
	 * Página de ruta absoluta a la que se desea redirigir una vez procesado el XML RPC
	 */
	public String targetPage;
	/**
	 * Se se especifica el file, los resultados se guardan independientemente del xml en dicho file
	 */
	public String resultObectsToXMLMapFile = null;
	
	
	
	/**
	 * Returns null once the context has no request, for example after invalidate().
	 */
	public HttpSession getSession(final boolean createNewSession) {
		if (this.request!=null)
			return this.request.getSession(createNewSession); 
		return null;
	}
	
	/**
	 * libera los atributos de la clase
	 */
	public void invalidate() {
		this.rpcCall = null;
		// Requires a non-null request. A second call throws NullPointerException, because the
		// request is set to null below.
		Enumeration en = this.request.getAttributeNames();
		for (;en.hasMoreElements();) {
			String attrName = (String) en.nextElement();
			this.request.removeAttribute(attrName);
		}
		this.request = null;
		this.protocolData = null;
		// A new Stack is assigned instead of clearing the old one, so anyone still holding the old
		// stack keeps its contents.
		this.previousCallsResults = new Stack();
		this.token = null;
		this.targetPage = null;
		// application, response, requestParamParser, threadName and the wrapper flag keep their
		// values.
		this.absoluteRedirect = false;
	}
	/**
	 * Produce una excepción RPCException en la RPCFunction actual
	 */
	public void throwRPCException(final String msg)
					   throws RPCException {
		// These methods always throw and never return normally.
		throw new RPCException(this,msg);
	}

	/**
	 * Produce una excepción RPCException en la RPCFunction actual
	 */
	public void throwRPCException(final int errorCode, final String msg)
					   throws RPCException {
		throw new RPCException(this,errorCode,msg);
	}
	
	/**
	 * Produce una excepción RPCException en la RPCFunction actual
	 */
	public void throwRPCException(final Exception th)
					   throws RPCException {
		throw new RPCException(this,th);
	}
	
	/**
	 * Produce una excepción RPCException en la RPCFunction actual
	 */
	public void throwRPCException(final String msg, final Exception th)
					   throws RPCException {
		throw new RPCException(this,msg,th);
	}
	
	/**
	 * Produce una excepción RPCException en la RPCFunction actual
	 */
	public void throwRPCException(final int errorCode, final String msg, final Exception th)
					   throws RPCException {
		throw new RPCException(this,errorCode,msg,th);
	}

	/**
	 * atributos que vienen por protocolo ( información adicional )
	 */
	public void setProtocolData(final String attrName, final String attr) {
		if (protocolData == null) protocolData = new HashMap();
		protocolData.put(attrName,attr);
	}
	/**
	 * atributos que vienen por protocolo ( información adicional )
	 */
	public String getProtocolData(final String attrName) {
		// A missing map, a missing key and an empty value all give "", so callers cannot tell them
		// apart.
		if (protocolData == null) return "";
		String value = (String)protocolData.get(attrName);
		if(value!=null)return value;
		return "";
	}

	public void setApplicationAttribute(final String attrName, final Object attr) {
		// Throws NullPointerException when application has not been set.
		application.setAttribute(attrName,attr);
	}

	public Object getApplicationAttribute(final String attrName) {
		return application.getAttribute(attrName);
	}
	
	public void setSessionAttribute(final String attrName, final Object attr) {
		// Creates a session if none exists.
		HttpSession thisSession = request.getSession(true);
		thisSession.setAttribute(attrName,attr);
	}

	public Object getSessionAttribute(final String attrName) {
		// Does not create a session; returns null when there is none.
		HttpSession thisSession = request.getSession(false);
		if (thisSession==null) return null;
		return thisSession.getAttribute(attrName);
	}
	
	public void removeSessionAttribute(final String attrName) {
		HttpSession thisSession = request.getSession(false);
		if (thisSession==null) return;
		thisSession.removeAttribute(attrName);
	}

	public void setRequestAttribute(final String attrName, final Object attr) {
		request.setAttribute(attrName,attr);
	}

	public Object getRequestAttribute(final String attrName) {
		return request.getAttribute(attrName);
	}

	public String getRequestParameter(final String paramName) {
		return request.getParameter(paramName);
	}
	
	/**
	 * @return texto con la llamada RPC y los datos de protocolo del contexto
	 */
	public String printDebugInfo() {
		StringBuffer sb = new StringBuffer("");
		
		if (this.rpcCall!=null) {
			sb.append("Llamada RPC\r\n");
			sb.append("\t"+this.rpcCall.toXML()+"\r\n");
			
			if (rpcCall!=null) {
				sb.append("\tM\ufffddulo: "+this.rpcCall.getModule()+"\r\n");
				sb.append("\tFunciones:\r\n");
				if (this.rpcCall.getFunctions()!=null)
					for (Iterator it=this.rpcCall.getFunctions().iterator(); it.hasNext(); )
						sb.append("\t\t"+it.next()+"\r\n");
			}
		}
		
		// Values are cast to String, so non-String entries placed in the public map throw
		// ClassCastException here.
		if (this.protocolData!=null && this.protocolData!=null) {
			sb.append("\tInformacion de protocolo (parametros adicionales)\r\n");
			for (Iterator it=this.protocolData.entrySet().iterator(); it.hasNext(); ) {
				Map.Entry me = (Map.Entry) it.next();
				sb.append("\t\t"+(String)me.getKey()+" = "+(String)me.getValue()+"\r\n");
			}
		}
		
		return sb.toString();
	}
}

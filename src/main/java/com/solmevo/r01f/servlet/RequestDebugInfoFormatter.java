/*
 * Builds multi-line debug text for a servlet request. The HTTP overload starts from the generic
 * overload's text and appends headers, cookies and the session id. The session's attributes go to
 * the "r01f.servlet" logger at finest level instead of into the returned string.
 */
package com.solmevo.r01f.servlet;

import com.solmevo.r01f.log.R01FLog;

import java.util.Enumeration;
import java.util.Map;

import javax.servlet.ServletRequest;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class RequestDebugInfoFormatter {
	/**
	 * Compone la info de la request para debug
	 * @param request
	 * @return
	 */
	public static String composeDebugInfo(final ServletRequest request) {
		StringBuffer debugInfo = new StringBuffer("");

		// request header
		debugInfo.append("Character Encoding: " + request.getCharacterEncoding() + "\n");
		// getContentLength gives -1 when the length is unknown.
		debugInfo.append("Content-Length: " + request.getContentLength() + "\n");
		debugInfo.append("Content-Type: " + request.getContentType() + "\n");
		// Protocol and scheme are joined with no separator, e.g. "HTTP/1.1" and "http" give
		// "HTTP/1.1http".
		debugInfo.append("Protocol/Scheme: " + request.getProtocol() + request.getScheme() + "\n");
		debugInfo.append("Remote Addr/Host/Server Name: " + request.getRemoteAddr() + " " + request.getRemoteHost() + " " + request.getServerName() + "\n");
		debugInfo.append("Server Port: " + request.getServerPort() + "\n");
		
		// request attributes
		debugInfo.append("-----Request Attributes-----\n");
		String auxName = null;
		for (Enumeration en = request.getAttributeNames(); en.hasMoreElements();){
			auxName = (String)en.nextElement();
			// Each attribute is shown as name, runtime class and toString, e.g. "    count:
			// (java.lang.Integer)3".
			debugInfo.append("    " + auxName + ": (" + request.getAttribute(auxName).getClass().getName() + ")" + request.getAttribute(auxName).toString() + "\n");
		}		
		
	  // request parameters
		debugInfo.append("-----Request Parameters-----\n");
		Map.Entry currEntry = null;
		return debugInfo.toString();
	}

	/**
	 * Compone la info de la request para debug
	 * @param req
	 * @return
	 */
	public static String composeDebugInfo(final HttpServletRequest req) {
		// The explicit ServletRequest cast selects the generic overload; without it the call would
		// resolve to this method again and recurse.
		StringBuffer debugInfo = new StringBuffer(RequestDebugInfoFormatter.composeDebugInfo((ServletRequest)req));

		// request headers
		debugInfo.append("-----Headers-----\n");
		String currHeaderName = null;
		for (Enumeration en = req.getHeaderNames(); en.hasMoreElements();){
			currHeaderName = (String)en.nextElement();
			debugInfo.append("    " + currHeaderName + " = " + req.getHeader(currHeaderName) + "\n");
		}		

	  // cookies
		debugInfo.append("-----Cookies-----\n");
		Cookie[] cookies = null;
		cookies = req.getCookies();
		// getCookies returns null when the request carries no cookies, so the section is then left
		// empty under its heading.
		if (cookies != null){
			for (int i=0;i<cookies.length;i++)
				debugInfo.append("    [" + cookies[i].getDomain() + "]:" + cookies[i].getName() + "= " + cookies[i].getValue() + "\n");
		}

		// session
		debugInfo.append("-----Session-----\n");
		HttpSession ses = req.getSession();
		if (ses == null) debugInfo.append("    No hay Session\n");
		else {
			debugInfo.append("    Session id: " + ses.getId() + "\n");
			if (ses.getAttributeNames() != null){
				String currAttrName = null;
				Object currAttrValue = null;
				for (Enumeration en = ses.getAttributeNames(); en.hasMoreElements();){
					currAttrName = (String)en.nextElement();
					currAttrValue = ses.getAttribute(currAttrName);
					// Written to the log rather than appended, so the returned text ends with the
					// session id line.
					R01FLog.getLogger("r01f.servlet").finest("    " + currAttrName + ": (" + currAttrValue.getClass().getName() + "): " + currAttrValue.toString() + "\n");
				}		
			}
		}
		return debugInfo.toString();		
	}
}

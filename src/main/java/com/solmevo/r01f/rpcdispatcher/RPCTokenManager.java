/*
 * Issues and checks a per-session request token. generateToken stores a random string in the
 * session, and getToken reuses the token held by the request's RPCContext if it has one.
 * isTokenValid compares the session's token with the RPCToken request parameter.
 */
package com.solmevo.r01f.rpcdispatcher;

import com.solmevo.r01f.log.R01FLog;

import java.security.SecureRandom;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class RPCTokenManager {
	private static final SecureRandom TOKEN_RANDOM = new SecureRandom();
public static String generateToken(final HttpServletRequest request) {
		String newToken = _composeToken();
		if (newToken == null) return null;
		// getSession(true) creates a session if needed, and each new token overwrites the stored
		// one, so a token issued earlier stops validating.
		HttpSession session = request.getSession(true);
		if (session != null) {
			session.setAttribute("com.solmevo.r01f.rpcdispatcher.TOKEN",newToken);
		}
		return newToken;
	}
	public static String getToken(final HttpServletRequest request) {
		RPCContext context = (RPCContext)request.getAttribute("com.solmevo.r01f.rpcdispatcher.CONTEXT");
		if (context == null) {
			return generateToken(request);
		} else {
			if (context.token == null) {
				return generateToken(request);
			} else {
				return context.token;
			}
		}
	}
public static boolean isTokenValid(final HttpServletRequest request) {
		String savedToken = null;
		String receivedToken = null;
		// getSession(false) never creates a session, so a request without one is invalid.
		HttpSession session = request.getSession(false);
		if (session == null) return false;
		savedToken = (String)session.getAttribute("com.solmevo.r01f.rpcdispatcher.TOKEN");
		receivedToken = request.getParameter("RPCToken");
		// Token values are masked in the log
		if (RPCConstants.DEBUG) R01FLog.to("r01f.rpcDispatcher")
									   .fine("\r\nToken almacenado en la sesion: " + (savedToken != null ? "****" : null));
		if (RPCConstants.DEBUG) R01FLog.to("r01f.rpcDispatcher")
									   .fine("Token recibido del cliente:     " + (receivedToken != null ? "****" : null) + "\r\n");
		// If either token is missing the check fails; otherwise the two strings must be exactly
		// equal.
		if ((savedToken == null) || (receivedToken == null))
			return false;
		else
			return savedToken.equals(receivedToken);
	}
	private static String _composeToken() {
		return "token" +  Double.toString(TOKEN_RANDOM.nextDouble());
	}
}

package xlnetshost;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * STAND-IN for the XLNets sign-in service (r01f property xlnetsLoginURL / authCfg provider loginPage),
 * which cannot be had here. It is no sign-in service: GET shows a form asking for a user name,
 * POST puts that user in the session (attribute USER_SESSIONATTR, read by the example auth provider)
 * and redirects to the page the filter sent the user from (parameter N38API). No password is checked.
 */
public class XLNetsLoginServlet
     extends HttpServlet {

	private static final long serialVersionUID = 1L;

	public static final String USER_SESSIONATTR = "xlnetshost.USER";

	protected void doGet(final HttpServletRequest req,final HttpServletResponse res) throws IOException {
		String target = req.getParameter("N38API");
		res.setContentType("text/html");
		PrintWriter out = res.getWriter();
		out.println("<html><body><form method='post' action='" + req.getRequestURI() + "'>");
		out.println("<input type='hidden' name='N38API' value='" + (target != null ? target.replace("'","&#39;") : "") + "'/>");
		out.println("Usuario: <input type='text' name='usuario'/> <input type='submit' value='Entrar'/>");
		out.println("</form></body></html>");
	}
	protected void doPost(final HttpServletRequest req,final HttpServletResponse res) throws IOException {
		String user = req.getParameter("usuario");
		if (user == null || user.length() == 0) {
			doGet(req,res);
			return;
		}
		req.getSession(true).setAttribute(USER_SESSIONATTR,user);
		String target = req.getParameter("N38API");
		if (target != null && target.length() > 0) {
			res.sendRedirect(target);
		} else {
			res.setContentType("text/html");
			res.getWriter().println("<html><body>Usuario identificado</body></html>");
		}
	}
}

package com.solmevo.r01f.taglibs.xtags;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.rpcdispatcher.RPCCall;
import com.solmevo.r01f.rpcdispatcher.RPCContext;
import com.solmevo.r01f.rpcdispatcher.RPCTokenManager;
import com.solmevo.r01f.taglibs.util.ResponseUtils;
import com.solmevo.r01f.util.StringUtils;
import com.solmevo.r01f.util.XMap;

import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 	Ejemplo de uso:

	<r01fx:rpcForm name="RPCForm" action=".."/>
 */
public class RPCFormTag
	 extends TagSupport {

	// [ATRIBUTOS]
	private static final long serialVersionUID = 964025061052140239L;
	
	private String _name = "RPCForm";
	private String _action = "";
	private String _tokenValue;
	private String _threadName;
	private String _hiddenIFrameName; // frames ocultos
	
	@Override
	public void release() {
		super.release();
		_name = "RPCForm";
		_action = "";
		_tokenValue = null;
		_threadName = null;
		_hiddenIFrameName = null;
	}
	
	// [METODOS]
	
	@Override
	public int doStartTag() throws JspException {
		R01FLog.to("r01f.xTags")
					.info("Abriendo XTag:RPCForm");
		String rpcFormTag = _composeRPCFormTag();		
		ResponseUtils.write(pageContext,rpcFormTag);
		return EVAL_BODY_INCLUDE;
	}
	

	// genera la etiqueta de formulario standard
	private String _composeRPCFormTag() {
		StringBuffer sb = new StringBuffer();
		//-- Etiqueta FORM
		sb.append("<form name='" + _name + "' action='" + _action + "' method='post'>\r\n");
		sb.append("\t<input type='hidden' name='xmlRPC' value=''/>\r\n");
		
		//-- datos adicionales de protocolo
		sb.append("\t<input type='hidden' name='xmlRPCProtocolData' value=''/>\r\n");
		
		//-- Etiqueta THREAD
		if (_threadName != null && _threadName.length() > 0) {
			sb.append("\t<input type='hidden' name='thread' value='" + _threadName + "'/>\r\n");
		} else {
			RPCContext context = (RPCContext)(pageContext.getRequest()).getAttribute("com.solmevo.r01f.rpcdispatcher.CONTEXT"); 
			if (context != null) {
				if (context.threadName != null && context.threadName.length() > 0) {
					sb.append("\t<input type='hidden' name='thread' value='" + context.threadName + "'/>\r\n");
				}
			}
		}
		
		//-- Etiqueta TOKEN		
		String currTokenValue = _tokenValue;
		// A null token attribute falls back to the token manager. An empty string given explicitly
		// is kept as it is.
		if (currTokenValue == null) currTokenValue = RPCTokenManager.getToken(((HttpServletRequest)pageContext.getRequest()));
		sb.append("\t<input type='hidden' name='RPCToken' value='" + currTokenValue + "'/>\r\n");

		//-- Etiqueta IFRAME OCULTO 
		if (_hiddenIFrameName != null) {
			sb.append("\t<iframe name='"+_hiddenIFrameName+"' width='0' height='0'></iframe>\r\n");
		}
		
		//-- Cerrar FORM
		sb.append("</form>\r\n");
		
		return sb.toString();				
	}

	@Override
	public int doEndTag() throws JspException {
		R01FLog.to("r01f.xTags")
					.info("Cerrando XTag:RPCForm");
		
		StringBuffer sb = new StringBuffer();
		
		 // recuperar el rpcCall, que se supone está al nivel de pagina
        RPCCall rpcCall = (RPCCall)this.pageContext.getAttribute("com.solmevo.r01f.taglibs.xtags.RPCCALL");

         // recuperar el xmap con la informacion adicional del protocolo, que se supone está al nivel de pagina
        XMap rpcCallProtocolData = (XMap)this.pageContext.getAttribute("com.solmevo.r01f.taglibs.xtags.RPCCALL_PROTOCOLDATA");

		//-- Generación e inserción del objeto Javascript del formulario
		String rpcFormObjName = "o" + StringUtils.capitalizeFirstLetter(_name);
		sb.append("<script language='JavaScript'>\r\n");
		sb.append("\tvar "+rpcFormObjName+" = new RPCForm('"+_name+"');\r\n");
		// With no rpcCall in page scope, only the form object is created and nothing is sent.
		if (rpcCall != null) {
			
            // colgar los protocolData en el objeto javascript si los hubiere
            if (rpcCallProtocolData != null) {
                Iterator it = rpcCallProtocolData.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry me = (Map.Entry)it.next();
                    // Keys and values are cast to String, so a non-String entry throws
                    // ClassCastException.
                    sb.append("\t"+rpcFormObjName+".addProtocolData('"+(String)me.getKey()+"','"+(String)me.getValue()+"');\r\n");
                }
            }
			
			// el nombre de la variable javascript del RPCCall depende del nombre del modulo
            sb.append(rpcCall.getJavaScript());
			// This name must match the variable declared by rpcCall.getJavaScript(). For module
			// "login" it is rpcCallLogin.
			String rpcCallVar = "rpcCall" + StringUtils.capitalizeFirstLetter(rpcCall.getModule());
			sb.append("\t"+rpcFormObjName+".sendRPCCall("+rpcCallVar+");\r\n");
		}
		sb.append("</script>\r\n");

		ResponseUtils.write(pageContext,sb.toString());
		return EVAL_PAGE;
	}


	// [ SETTERS D E   A T R I B U T O S ]
	// [ GETTERS D E   A T R I B U T O S]
	public String getName() {
		return _name;
	}

	public void setName(String x) {
		_name = x;
	}
	
	public String getAction() {
		return _action;
	}

	public void setAction(String x) {
		_action = x;
	}

	public String getHiddenIFrameName() {
		return _hiddenIFrameName;
	}
	
	public void setHiddenIFrameName(String x) {
		_hiddenIFrameName = x;
	}
	
	public String getTokenValue() {
		return _tokenValue;
	}

	public void setTokenValue(String x) {
		_tokenValue = x;
	}
	
	public String getThread() {
		return _threadName;
	}

	public void setThread(String x) {
		_threadName = x;
	}

}

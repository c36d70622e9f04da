package com.solmevo.r01f.taglibs.xtags;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.rpcdispatcher.RPCFunction;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 	Ejemplo de uso:

	<r01fx:rpcCall module="login" >
		<r01fx:protocolData name='userHost' value='<%= request.getRemoteAddr() %>'/>
		<r01fx:function name='validateUser'>
			<r01fx:parameter name='login' dataType='string' value='<%=KeysConstants._CHPPPL_USUARIO%>'/>
			<r01fx:parameter name='password' dataType='string' value='<%=KeysConstants._CHPPPL_PASSWORD%>'/>
		</r01fx:function>
	</r01fx:rpcCall>
 */
public class RPCFunctionTag 
	 extends BodyTagSupport {

	// [ATRIBUTOS]
	private static final long serialVersionUID = -7138129545846806935L;

	private String _functionName = "";
	
	//-- tags hijos
	RPCFunction function;
	
	@Override
	public void release() {
		super.release();
		_functionName = "";

		function = null;

	}
	
	// [METODOS]
	@Override
	public int doStartTag() {
		R01FLog.to("r01f.xTags")
					.info("Abriendo XTag:RPCFunction");
		// The RPCFunction is built at start so that parameter children can add to it while the
		// body runs. The name must already be set.
		function = new RPCFunction(_functionName);
		return EVAL_BODY_BUFFERED;
	}
	
	@Override
	public int doEndTag() throws JspException {
		R01FLog.to("r01f.xTags")
					.info("Cerrando XTag:RPCFunction");

		//-- Como se parte del Parent, comprobar si es válido
		RPCCallTag rpcTag = null;
        try {
        	// getParent returns only the direct parent, so the function tag must sit immediately
        	// inside rpcCall with no tag in between.
        	rpcTag = (RPCCallTag)this.getParent();
            if (rpcTag == null) throw new JspTagException("El tag 'function' debe ser hijo de un tag 'RPCCall', revisa el codigo JSP");
        } catch (ClassCastException ccEx) {
            throw new JspTagException("El tag 'function' debe ser hijo de un tag 'RPCCall', revisa el codigo JSP");
        }
        		
		//-- Si es válido, añadir la función al RPCCall
         rpcTag.rpcCall.addFunction(function);
       	
       	return EVAL_PAGE;
	}

	// [ SETTERS D E   A T R I B U T O S ]
	public void setName(String x) {
		_functionName = x;
	}
	
	// [ GETTERS D E   A T R I B U T O S]
	public String getName() {
		return _functionName;
	}
}

package com.solmevo.r01f.taglibs.xtags;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.rpcdispatcher.RPCCall;
import com.solmevo.r01f.util.XMap;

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
public class RPCCallTag 
	 extends BodyTagSupport {

	// [ATRIBUTOS]
	private static final long serialVersionUID = 249628585401485333L;
	/**
	 * The module name is copied into the RPCCall at start, so it must be set before doStartTag
	 * runs.
	 */
	private String _moduleName = "";
	//-- tags hijos
	RPCCall rpcCall; 
	/**
	 * This map stays null until a child protocolData tag creates it, so doEndTag publishes it only
	 * when at least one entry was added.
	 */
	XMap protocolData;		// datos adicionales de protocolo
	
	@Override
	public void release() {
		super.release();
		_moduleName = "";

		rpcCall = null;
		protocolData = null;
	}
	
	// [METODOS]
	@Override
	public int doStartTag() {
		R01FLog.to("r01f.xTags")
					.info("Abriendo XTag:RPCCall");
		rpcCall = new RPCCall();
		rpcCall.setModule(_moduleName);
		return EVAL_BODY_BUFFERED;	 
	}	
	
	@Override
	public int doEndTag() {
		R01FLog.to("r01f.xTags")
					.info("Cerrando XTag:RPCCall");
		
		// rpcCall is dereferenced here before the null check below, so a null rpcCall throws at
		// this line first.
		R01FLog.to("r01f.xTags")
					.finest("Llamada RPC generada por XTags: \r\n"+rpcCall.toXML());

		if (rpcCall != null) {
			//-- colgar el rpcCall de la pagina para que lo recupere desde el tag del formulario 
			pageContext.setAttribute("com.solmevo.r01f.taglibs.xtags.RPCCALL",rpcCall);
		}
		
		//-- colgar los protocol data de la pagina para que los recupere desde el tag del formulario
		if (protocolData != null) {
			// This is also page scope, so it is shared with the rpcForm tag under its own key.
			pageContext.setAttribute("com.solmevo.r01f.taglibs.xtags.RPCCALL_PROTOCOLDATA",protocolData);
		}

		return EVAL_PAGE;	
	}

	// [ SETTERS D E   A T R I B U T O S ]
	public void setModule(String x) {
		_moduleName = x;
	}
	
	// [ GETTERS D E   A T R I B U T O S]
	public String getModule() {
		return _moduleName;
	}

}

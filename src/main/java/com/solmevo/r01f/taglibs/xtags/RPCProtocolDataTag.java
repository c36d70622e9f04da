package com.solmevo.r01f.taglibs.xtags;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.util.StringUtils;
import com.solmevo.r01f.util.XMap;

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
public class RPCProtocolDataTag 
	 extends BodyTagSupport {

	// [ATRIBUTOS]
	private static final long serialVersionUID = -7604997800041926632L;

	private String _parameterName = "";
	private String _parameterValue = "";			
	
	@Override
	public void release() {
		super.release();
		_parameterName = "";
		_parameterValue = "";
	}
	
	// [METODOS]
	@Override
	public int doStartTag() {
		R01FLog.to("r01f.xTags")
					.info("Abriendo XTag:RPCProtocoloData");
		return EVAL_BODY_BUFFERED;
	}
	
	@Override
	public int doAfterBody() {
		// As with parameters, a non-blank body overrides the value attribute after trimming.
		String currValue = this.getBodyContent().getString();
		if (currValue != null && !StringUtils.isEmptyString(currValue)) {
			_parameterValue = currValue.trim();
		}
		return SKIP_BODY;
	}
	
	@Override
	public int doEndTag() throws JspException {
		R01FLog.to("r01f.xTags")
					.info("Cerrando XTag:RPCProtocolData");
		RPCCallTag rpcCallTag = null;
        try {
        	// Setters can pass in nulls, and in that case the entry is silently skipped, including
        	// the parent check.
        	if (_parameterName != null && _parameterValue != null) {
	        	rpcCallTag = (RPCCallTag)this.getParent();
	            if (rpcCallTag == null) throw new JspTagException("El tag 'protocolData' debe ser hijo de un tag 'rpcCall', revisa el codigo JSP");
	            if (rpcCallTag.protocolData == null) rpcCallTag.protocolData = new XMap();
	            // A repeated name replaces the earlier value in the map.
	            rpcCallTag.protocolData.put(_parameterName,_parameterValue);
        	}
		} catch (ClassCastException ccEx) {
            throw new JspTagException("El tag 'protocolData' debe ser hijo de un tag 'rpcCall', revisa el codigo JSP");
        }        
		return EVAL_PAGE;
	}

	// [ SETTERS D E   A T R I B U T O S ]
	public void setName(String x) {
		_parameterName = x;
	}
	
	public void setValue(String x) {
		_parameterValue = x;
	}

	// [ GETTERS D E   A T R I B U T O S]
	public String getName() {
		return _parameterName;
	}

	public String getValue() {
		return _parameterValue;
	}
	
}

package com.solmevo.r01f.taglibs.xtags;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.rpcdispatcher.RPCConstants;
import com.solmevo.r01f.rpcdispatcher.RPCException;
import com.solmevo.r01f.rpcdispatcher.RPCParameter;
import com.solmevo.r01f.util.StringUtils;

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
public class RPCParameterTag 
	 extends BodyTagSupport {

	// [ATRIBUTOS]
	private static final long serialVersionUID = 4654218562640048598L;

	private String _parameterName = "";
	private String _parameterDataType;
	private String _parameterValue = "";			
	
	//-- tags hijos
	RPCParameter parameter;
	
	public RPCParameterTag() {
		super();
		// The default data type is taken from entry 3 of DATATYPES. release restores the same
		// default for pooled reuse.
		_parameterDataType = RPCConstants.DATATYPES[3];	// tipo de dato por defecto
	}
	
	@Override
	public void release() {
		super.release();
		_parameterName = "";
		_parameterValue = "";
		_parameterDataType = RPCConstants.DATATYPES[3];
		parameter = null;
	}
	
	// [METODOS]
	@Override
	public int doStartTag() {
		R01FLog.to("r01f.xTags")
					.info("Abriendo XTag:RPCParameter");
		return EVAL_BODY_BUFFERED;
	}

	@Override
	public int doAfterBody() {
		// Non-blank body text overrides the value attribute and is trimmed. A blank body keeps the
		// attribute value.
		String currValue = this.getBodyContent().getString();
		if (currValue != null && !StringUtils.isEmptyString(currValue)) {
			_parameterValue = currValue.trim();
		}
		return SKIP_BODY;
	}
	
	@Override
	public int doEndTag() throws JspException {
		R01FLog.to("r01f.xTags")
					.info("Cerrando XTag:RPCParameter");
		
		//-- Como se parte del Parent, comprobar si es válido
		RPCFunctionTag functionTag = null;
        try {
        	// The parent must be a direct RPCFunctionTag. A ClassCastException means the nesting
        	// is wrong and is reported as such.
        	functionTag = (RPCFunctionTag)this.getParent();
            if (functionTag == null) throw new JspTagException("El tag 'parameter' debe ser hijo de un tag 'function', revisa el codigo JSP");

			// RPCParameter throws RPCException when the value does not fit the data type, and that
			// is reported as a type mismatch.
			this.parameter = new RPCParameter(_parameterName,_parameterDataType,_parameterValue);

		} catch (ClassCastException ccEx) {
            throw new JspTagException("El tag 'parameter' debe ser hijo de un tag 'function', revisa el codigo JSP");
        } catch (RPCException rpcEx) {
        	throw new JspTagException("El valor del parametro '" + _parameterName + "' no se corresponde con el tipo de dato: " + _parameterDataType);
        }
        
		//-- Si es válido, añadir el parámetro a la función
         functionTag.function.putParameter(this.parameter);
       	
       	return EVAL_PAGE;
	}

	// [ SETTERS D E   A T R I B U T O S ]
	public void setName(String x) {
		_parameterName = x;
	}

	public void setDataType(String x) {
		_parameterDataType = x;
	}
	
	public void setValue(String x) {
		_parameterValue = x;
	}

	// [ GETTERS D E   A T R I B U T O S]
	public String getName() {
		return _parameterName;
	}

	public String getDataType() {
		return _parameterDataType;
	}
	
	public String getValue() {
		return _parameterValue;
	}
	
}

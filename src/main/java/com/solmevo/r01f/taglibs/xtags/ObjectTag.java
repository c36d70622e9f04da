package com.solmevo.r01f.taglibs.xtags;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.taglibs.util.ResponseUtils;
import com.solmevo.r01f.taglibs.xtags.objects.XTag;
import com.solmevo.r01f.taglibs.xtags.objects.XTagConstants;
import com.solmevo.r01f.util.StringUtils;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.PageContext;

/**
 * Nested object tags form a tree through the page attribute XTAG_CURROBJECT: each start pushes a
 * new node under the current one, and each end moves the pointer back to the parent.
 */
public class ObjectTag
     extends BaseXTag {

    private static final long serialVersionUID = -5606956769938139452L;

    public ObjectTag() { 
        _tagType = XTagConstants.TAG_OBJECT;  // el tipo de tag (objeto)
    }

    @Override
    public void release() { 
        super.release(); 
    }


    @Override
    public int doStartTag() throws JspException { 
        R01FLog.to("r01f.xTags")
				.info("Abriendo XTAG:Object '" + _fullPathName + "'");
        // añadir un nuevo XTag a la estructura
        if (_generateJS) {
             //-- Crear el XTag
            XTag newXTag = new XTag(_xmlElemName,_fullPathName,XTagConstants.TAG_OBJECT,_check,false,false);
             //-- Ver si es hijo de otro tag de la estructura
			XTag parentXTag = (XTag)pageContext.getAttribute("com.solmevo.r01f.taglibs.xtags.XTAG_CURROBJECT",PageContext.PAGE_SCOPE);
            // With no current object the new XTag becomes a root, and its end tag writes the
            // script that reads the whole tree.
            if (parentXTag != null) parentXTag.addChildXTag(newXTag);
             //-- Hacer la instancia depositaria de la información de los xTags a nivel de página
			pageContext.setAttribute("com.solmevo.r01f.taglibs.xtags.XTAG_CURROBJECT",newXTag,PageContext.PAGE_SCOPE);
        }
        
        if (_generateHTML) {
        	ResponseUtils.write(pageContext,"<div id=\"" + _fullPathName + "\">\r\n");
        }
        // The body is buffered so that doEndTag can write it out after the opening div and before
        // the closing one.
        return EVAL_BODY_BUFFERED;
    }

    public int doAfterBody() { 
        return SKIP_BODY;
    }

    public int doEndTag() throws JspException { 
        R01FLog.to("r01f.xTags")
			   .info("Cerrando XTAG:Object '" + _fullPathName + "'");
        
        try {
            // The buffered body must be flushed before the closing div, or the children would land
            // outside it. With an empty body bodyContent may be null, and this line would then
            // fail.
            this.bodyContent.writeOut(this.pageContext.getOut());
        } catch (IOException ioEx) {
            throw new JspTagException(ioEx.getMessage());
        }
        
        if (_generateHTML) {
        	ResponseUtils.write(pageContext,"</div>\r\n");
        }
        
        if (_generateJS) {
             //-- Obtener el objeto
			XTag currXTag = (XTag)pageContext.getAttribute("com.solmevo.r01f.taglibs.xtags.XTAG_CURROBJECT",PageContext.PAGE_SCOPE);
            try {
                 //-- Si el objeto NO está contenido en otro objeto, escribir la función que recupera al objeto como XML
                if (currXTag.parentXTag == null) {
                    StringBuffer sb = new StringBuffer();
                    String capName = StringUtils.capitalizeFirstLetter(_xmlElemName);
                    sb.append("<script language='JavaScript'>\r\n");
                    sb.append(currXTag.getJavaScript());
                    sb.append("\r\n");
                    sb.append("function get" + capName + "XML() {\r\n");
                    // The generated function looks up the root element by _name with its first
                    // letter made upper case. For _name "datos" it calls gE('Datos').
                    sb.append("\treturn get" + capName + "("+ "gE('" + StringUtils.capitalizeFirstLetter(_name) + "'));\r\n");
                    sb.append("}\r\n");
                    sb.append("function clear" + capName + "Controls() {\r\n");
                    sb.append("\tclear" + capName + "("+ "gE('" + StringUtils.capitalizeFirstLetter(_name) + "'));\r\n");
                    sb.append("}\r\n");
                    sb.append("</script>\r\n");
					R01FLog.to("r01f.xTags")
				 			.finest(sb.toString());
                    // The attribute is removed after the root closes, so a later sibling object on
                    // the same page starts a new tree instead of attaching to this one.
                    ResponseUtils.write(pageContext,sb.toString());
                     
                     //-- borrar la referencia al tag xtag pues no va a volver a usarse
					 pageContext.removeAttribute("com.solmevo.r01f.taglibs.xtags.XTAG_CURROBJECT",PageContext.PAGE_SCOPE);
                } else {
                     //-- el tag es hijo de otro... ir a "ascender" a nivel del objeto padre
					 pageContext.setAttribute("com.solmevo.r01f.taglibs.xtags.XTAG_CURROBJECT",currXTag.parentXTag,PageContext.PAGE_SCOPE);
                }
            } catch (NullPointerException nullEx) {
                // A NullPointerException here means an end tag came without a matching start, so
                // the current object attribute was missing.
                throw new JspTagException("Error al cerrar el tag ObjectTag, comprueba el codigo fuente: " + nullEx.getMessage()); 
            } catch (ClassCastException ccstEx) {
                throw new JspTagException("Error al cerrar el tag ObjectTag, comprueba el codigo fuente: " + ccstEx.getMessage()); 
            }        
        }
        return EVAL_PAGE;
    }
}

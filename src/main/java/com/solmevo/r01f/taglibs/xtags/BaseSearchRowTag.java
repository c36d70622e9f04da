package com.solmevo.r01f.taglibs.xtags;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.taglibs.xtags.objects.SearchRowData;

import java.util.ArrayList;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Implementa el comportamiento comun a los tags searchHeader y searchRow
 */
public abstract class BaseSearchRowTag
    extends TagSupport {

	private static final long serialVersionUID = 4968327394406418777L;
	
///////////////////////////////////////////////////////////////////////////////////////////////////
  SearchRowData rowData;
///////////////////////////////////////////////////////////////////////////////////////////////////

  /**
   * Liberar datos
   */
  public void release() {
    super.release();
    rowData = null; 
  }
///////////////////////////////////////////////////////////////////////////////////////////////////  
  /**
   * Comienzo de tag
   * @return la constante Tag.EVAL_BODY_INCLUDE
   */
  public int doStartTag() {
	  R01FLog.to("r01f.xTags").finest("Abriendo XTAG:SearchHeader/SearchRow");
	  return Tag.EVAL_BODY_INCLUDE;
  }

  /**
   * Cierra el tag
   * Lanza un error si se usa fuera de su ambito
   * @return el valor a lanzar tras el tag
   * @exception JspException si ocurre un error al escribir en la respuesta o no hay definida ninguna celda
   */
  public int doEndTag()
      throws JspException {
	  R01FLog.to("r01f.xTags").finest("Cerrando XTAG:SearchHeader/SearchRow");
    // A row needs at least one cell; rowData may still be null here if no attribute or cell
    // created it.
    if (rowData == null || rowData.cells == null || rowData.cells.size() == 0) throw new JspTagException("No se han definido celdas (tag 'searchCell') en el tag 'searchHeader/searchRow'. Revisa el codigo fuente");
    try {
      // The SearchTag class is resolved once and cached in a static field.
      SearchTag searchTag = (SearchTag) SearchTag.findAncestorWithClass(this,searchTagClass==null?(searchTagClass = classForName("com.solmevo.r01f.taglibs.xtags.SearchTag")):searchTagClass);
      if(searchTag == null) throw new JspTagException("Un tag 'searchHeader/searchRow' debe ir dentro de un tag 'search'. Revisa el codigo fuente");
      // Rows are appended in the order their end tags run, and only one header is allowed per
      // search tag.
      if (this instanceof SearchRowTag) {
        if (searchTag.rows == null) searchTag.rows = new ArrayList<SearchRowData>();
        searchTag.rows.add(rowData);
      } else if (this instanceof SearchHeaderTag) {
        if (searchTag.rowHeader != null) throw new JspTagException("Un tag 'search' solo puede tener un tag 'searchHeader' con los titulos de cabecera");
        searchTag.rowHeader = rowData;
      }
      rowData = null;		// el contenedor reutiliza los handlers (pool de tags): cada uso empieza sin datos
      return Tag.EVAL_PAGE;
    } catch (ClassCastException ccstEx) {
      throw new JspTagException("Un tag 'searchHeader/searchRow' debe ir dentro de un tag 'search'. Revisa el codigo fuente");
    } catch (NullPointerException nullEx) {
      throw new JspTagException("Un tag 'searchHeader/searchRow' debe ir dentro de un tag 'search'. Revisa el codigo fuente");
    }
  }

  /**
   * @return el href
   */
  public String getHref() {
    if (rowData == null) return null;
    return rowData.href;
  }
  /**
   * Establece el href
   * @param x el href
   */
  public void setHref(String x) {
    // rowData is created lazily by the first setter that needs it.
    if (rowData == null) rowData = new SearchRowData();
    rowData.href = x;
  }

  static Class searchTagClass;

	/**
	 * ClassNotFoundException is wrapped in NoClassDefFoundError and rethrown unchecked.
	 */
	static Class classForName(String p0) {
	    try {
	      try {
	        return Class.forName(p0);
	      } catch (ClassNotFoundException e) {
	        throw new NoClassDefFoundError().initCause(e);
	      }
	    } catch (Throwable t) {
	      throw rethrow(t);
	    }
	  }

	  /**
	   * The unchecked cast lets any Throwable escape without a throws clause, so this method never
	   * returns normally.
	   */
	  private static <T extends Throwable> RuntimeException rethrow(Throwable paramThrowable) 
	      throws T
	  {
	    throw ((T) paramThrowable);
	  }  
}

/*
 * Collects one search cell's attributes into a SearchCellData that the first attribute setter
 * creates, then on the end tag appends it to the cell list of the nearest enclosing
 * BaseSearchRowTag. The tag body is included unchanged. The row's data and cell list are created
 * on demand, and a cell without its own href takes the row's. After appending, cellData is cleared
 * so that a reused handler starts the next use empty. The getters return fallback values while no
 * setter has run.
 */
package com.solmevo.r01f.taglibs.xtags;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.taglibs.xtags.objects.SearchCellData;
import com.solmevo.r01f.taglibs.xtags.objects.SearchRowData;

import java.util.ArrayList;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

public class SearchCellTag
	 extends TagSupport {

	private static final long serialVersionUID = 1L;

	/**
	 * Stays null until a setter runs; the setters fill it and doEndTag hands it to the row.
	 */
	SearchCellData cellData; 
	

    public void release() {
    	super.release();
    	cellData = null;
    }
    
	@Override
	public int doStartTag() {
		R01FLog.to("r01f.xTags")
					.finest("Abriendo XTAG:SearchCell");
		return TagSupport.EVAL_BODY_INCLUDE;
	}	
	
	@Override
	public int doEndTag() throws JspException {
		R01FLog.to("r01f.xTags")
					.finest("Cerrando XTAG:SearchCell");
		try {
			// findAncestorWithClass climbs the parent chain, so the cell may sit inside other tags
			// within the row, not only directly under it.
			BaseSearchRowTag rowTag = (BaseSearchRowTag)BaseSearchRowTag.findAncestorWithClass(this,BaseSearchRowTag.class);
			if (rowTag == null) throw new JspTagException("Un tag 'searchCell' debe ir dentro de un tag 'searchRow' o 'searchHeader'. Revisa el codigo fuente");
			if (rowTag.rowData == null) rowTag.rowData = new SearchRowData();
			
			//-- si la celda no tiene href, hereda el de la fila
			if (this.cellData.href == null) this.cellData.href = rowTag.rowData.href;
			// Cells are appended as their end tags run, so the list keeps the order in which the
			// cells appear on the page.
			if (rowTag.rowData.cells == null) rowTag.rowData.cells = new ArrayList<SearchCellData>();
			rowTag.rowData.cells.add(cellData);
			cellData = null;		// el contenedor reutiliza los handlers (pool de tags): cada uso empieza sin datos
		} catch (ClassCastException ccstEx) {
            throw new JspTagException("Un tag 'searchCell' debe ir dentro de un tag 'searchRow'. Revisa el codigo fuente"); 
		} catch (NullPointerException nullEx) {
			// A cell tag with no attributes leaves cellData null, so the href check throws
			// NullPointerException, which is reported with this nesting message.
			throw new JspTagException("Un tag 'searchCell' debe ir dentro de un tag 'searchRow'. Revisa el codigo fuente"); 
		}
		return TagSupport.EVAL_PAGE;
	}
	
	//------ ATRIBUTOS --------------------------------------------------------------------------------------
	public String getSrc() {
		if (cellData == null) return null;
		return cellData.src;
	}
	
	public void setSrc(String x) {
		if (cellData == null) cellData = new SearchCellData();
		cellData.src = x;
	}
	
	public String getHref() {
		if (cellData == null) return null;
		return cellData.href;
	}
	
	public void setHref(String x) {
		if (cellData == null) cellData = new SearchCellData();
		cellData.href = x;
	}
	
	public String getHeader() {
		if (cellData == null) return null;
		return cellData.header;
	}
	
	public void setHeader(String x) {
		if (cellData == null) cellData = new SearchCellData();
		cellData.header = x;
	}

	public String getHeaderStyle() {
		if (cellData == null) return null;
		return cellData.headerStyle;
	}

	public void setHeaderStyle(String x) {
		if (cellData == null) cellData = new SearchCellData();
		cellData.headerStyle = x;
	}

	public String getHeaderStyleClass() {
		if (cellData == null) return null;
		return cellData.headerStyleClass;
	}

	public void setHeaderStyleClass(String x) {
		if (cellData == null) cellData = new SearchCellData();
		cellData.headerStyleClass = x;
	}
	
	public String getStyle() {
		// Returns an empty string rather than null when no attribute has been set.
		if (cellData == null) return "";
		return cellData.style;
	}
	
	public void setStyle(String x) {
		if (cellData == null) cellData = new SearchCellData();
		cellData.style = x;
	}
	
	public String getStyleClass() {
		if (cellData == null) return "";
		return cellData.styleClass;
	}
	
	public void setStyleClass(String x) {
		if (cellData == null) cellData = new SearchCellData();
		cellData.styleClass = x;
	}
	
	public String getWidth() {
		// "100%" is returned both when no attribute was set and when only the width is missing.
		if (cellData == null) return "100%";
		if (cellData.width == null) return "100%";
		return cellData.width;
	}

	public void setWidth(String x) {
		if (cellData == null) cellData = new SearchCellData();
		cellData.width = x;
	}
	
	public int getColspan() {
		// With no attributes set, a cell spans one column.
		if (cellData == null) return 1;
		return cellData.colspan;
	}
	
	public void setColspan(int x) {
		if (cellData == null) cellData = new SearchCellData();
		cellData.colspan = x;
	}
	
}

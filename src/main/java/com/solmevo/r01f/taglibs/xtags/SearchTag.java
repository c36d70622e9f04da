/*
 * Renders a paged search result block as HTML: a script that creates a SearchNav object, an
 * optional header summarising the search, and the result rows framed by two identical navigation
 * bars. The row layout comes from the package-visible rows and rowHeader fields. doStartTag clears
 * them. doEndTag requires at least one row, then writes the markup built by _composeHTML. The
 * Search object in _buscador supplies the data: resultados holds the result Maps, paginas the
 * paging figures and paramsBusqueda the parameters listed in the header.
 */
package com.solmevo.r01f.taglibs.xtags;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.rpcdispatcher.search.Search;
import com.solmevo.r01f.rpcdispatcher.search.SearchParameter;
import com.solmevo.r01f.taglibs.util.ResponseUtils;
import com.solmevo.r01f.taglibs.util.TagLibsUtils;
import com.solmevo.r01f.taglibs.xtags.objects.SearchCellData;
import com.solmevo.r01f.taglibs.xtags.objects.SearchRowData;
import com.solmevo.r01f.taglibs.xtags.objects.XTagConstants;
import com.solmevo.r01f.util.StringUtils;
import com.solmevo.r01f.xmlproperties.XMLLiterals;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

public class SearchTag
    extends TagSupport {

    private static final long serialVersionUID = 1L;

    /**
     * Passed through StringUtils.capitalizeFirstLetter and prefixed with "oSrch" to name the
     * JavaScript variable that the navigation links call.
     */
    private String	_name				= "buscador";

    /**
     * Second argument of the SearchNav constructor in the emitted script.
     */
    private String	_rpcExecName        = "busqueda";
        
    /**
     * When this is null, or its resultados is null, only the script, the outer table and the
     * optional header are written.
     */
    private Search	_buscador;

    /**
     * Third argument of the SearchNav constructor in the emitted script.
     */
    private String	_searchID			= "busqueda01";

    /**
     * Used both as the application code for XMLLiterals lookups and as the prefix of every CSS
     * class built here, e.g. "r01f" gives "r01fSearchNavBar".
     */
    private String	_codAplic			= "r01f";

    /**
     * Language passed to XMLLiterals together with _codAplic to pick the header and paginator
     * texts.
     */
    private String	_language			= "es";

    private boolean	_showHeader			= true;

    /**
     * SearchRowData entries; each result writes one tr per entry, and each cell's src and href are
     * used as keys into that result's Map.
     */
    List			rows;

    /**
     * Optional header row; unlike rows, its cells' src and href are written literally rather than
     * looked up, and src is not escaped.
     */
    SearchRowData	rowHeader;

    /**
     * Restores attribute defaults for handler reuse; rows and rowHeader are cleared in doStartTag
     * instead.
     */
    public void release() {
        super.release();
        _name 				= "buscador";
        _rpcExecName        = "busqueda";
        _buscador 			= null;
        _codAplic 			= "r01f";
        _language 			= "cast";
        _showHeader 		= true;
    }
    /**
     * The value 1 is Tag.EVAL_BODY_INCLUDE, so the body runs and can supply the row definitions
     * before doEndTag checks them.
     */
    public int doStartTag() {

        R01FLog.to("r01f.xTags").finest("Abriendo XTAG:Search");
        // el contenedor reutiliza los handlers (pool de tags): cada uso empieza sin filas
        rows = null;
        rowHeader = null;

        return 1;
    }

    public int doEndTag() throws JspException {

    	R01FLog.to("r01f.xTags").finest("Cerrando XTAG:Search");

        // A null list and an empty list are rejected with the same message, so output is only
        // produced when at least one row exists.
        if (rows==null) {
            throw new JspTagException("No se han definido filas (tag 'searchRow') en el tag 'search'. Revisa el codigo fuente");
        }
        else if (rows.size()==0) {
            throw new JspTagException("No se han definido filas (tag 'searchRow') en el tag 'search'. Revisa el codigo fuente");
        }

        ResponseUtils.write(pageContext,_composeHTML());

        return EVAL_PAGE;
    }

    public String getName() {
        return _name;
    }
    public void setName( String x ) {
        _name = x;
    }

    public Search getBuscador() {
        return _buscador;
    }

    public void setBuscador( Search x ) {
        this._buscador = x;
    }

    public String getRpcExecName() {
        return _rpcExecName;
    }
    public void setRpcExecName( String x ) {
        this._rpcExecName = x;
    }

    public String getSearchID() {
        return _searchID;
    }
    public void setSearchID( String x ) {
        _searchID = x;
    }

    public String getCodigoAplicacion() {
        return _codAplic;
    }
    public void setCodigoAplicacion( String x ) {
        _codAplic = x;
    }

    public boolean showHeader() {
        return _showHeader;
    }
    public void setShowHeader( boolean x ) {
        _showHeader = x;
    }

    public String getLanguage() {
        return _language;
    }
    public void setLanguage( String x ) {
        _language = x;
    }


    /**
     * Steps run in a fixed order: script, outer table, the header if _showHeader is set, then nav
     * bar, results and nav bar again.
     */
    private String _composeHTML() {
        StringBuffer sb = new StringBuffer();

        // Must match the name rebuilt in _composeNavBarHTML, because the nav links call prevPg,
        // nextPg and pg on this variable; oRpcForm must already exist as a page-level script
        // variable.
        String searchObjVarName  = new StringBuffer("oSrch")
                                        .append(StringUtils.capitalizeFirstLetter(_name))
                                       .toString();

        sb.append("\r\n");
        sb.append("<script>\r\n");
        sb.append("\t// Objeto que maneja los eventos de la busqueda..\r\n");
        sb.append("\tvar ").append(searchObjVarName)
                            .append(" = new SearchNav(oRpcForm,'")
                            .append(_rpcExecName).append("','")
                            .append(_searchID).append("');\r\n");
        sb.append("</script>\r\n");

        sb.append("<table class='r01Default'>\r\n");

        if (_showHeader) {
            sb.append("<tr><td><!-- Cabecera con la descripci\ufffdn de la b\ufffdsqueda -->\r\n");
            sb.append(_composeHeaderHTML());
            sb.append("</td></tr>\r\n");
        }
        // Both the nav bar and the results code read _buscador.paginas without checking it, so a
        // search with results is expected to have paginas set as well.
        if ( (_buscador != null) && (_buscador.resultados != null) ) {

            sb.append("<tr><td><!-- Barra de navegaci\ufffdn por las p\ufffdginas encontradas -->\r\n");
            sb.append(_composeNavBarHTML());
            sb.append("</td></tr>\r\n");

            sb.append("<tr><td><!-- Resultados de la b\ufffdsqueda -->\r\n");
            sb.append(_composeSearchResultsHTML());
            sb.append("</td></tr>\r\n");

            sb.append("<tr><td><!-- Barra de navegaci\ufffdn por las p\ufffdginas encontradas -->\r\n");
            sb.append(_composeNavBarHTML());
            sb.append("</td></tr>\r\n");
        }
        sb.append("</table>\r\n");
        return sb.toString();
    }

    /**
     * Builds a box with a title, a result-count message and the parameter descriptions, then a
     * page locator when paginas is set; returns an empty string when _buscador is null.
     */
    private String _composeHeaderHTML() {
        XMLLiterals lits = new XMLLiterals(_codAplic,_language);

        StringBuffer sb = new StringBuffer();
        if ( _buscador != null ) {
            sb.append("<table>\r\n");
            sb.append("<tr><td>\r\n");
            sb.append("<table class='" + _codAplic + "SearchHeaderBox'>\r\n");
            sb.append("<tr class='" + _codAplic + "SearchHeadTitle'><td>" + lits.get("busqueda/cabecera/titulo") + "</td></tr>\r\n");
            sb.append("<tr class='" + _codAplic + "SearchHeadText'><td><strong>\r\n");
            if (_buscador.paginas != null) {
                // The literal key depends on whether any parameters were given; the element count
                // is its only substitution value.
                if ( (_buscador.paramsBusqueda != null) && (_buscador.paramsBusqueda.size()>0) ) {
                	sb.append(lits.customize("busqueda/cabecera/resultadosConParametros",new String[] {Integer.toString(_buscador.paginas.getElementCount())}) + "\r\n");
                }
                else {
                	sb.append(lits.customize("busqueda/cabecera/resultadosSinParametros",new String[] {Integer.toString(_buscador.paginas.getElementCount())}) + "\r\n");
                }
            } else {
                sb.append(lits.get("busqueda/cabecera/noResultados") + "\r\n");
            }
            sb.append("</strong></td></tr>\r\n");

            // Each description is HTML-escaped before writing; null parameters and parameters
            // without a description are skipped.
            if (_buscador.paramsBusqueda != null) {
                Map.Entry me = null;
                sb.append("<tr class='" + _codAplic + "SearchHeadText'><td><!-- Resumen de la b\ufffdsqueda -->\r\n");
                Iterator it = _buscador.paramsBusqueda.entrySet().iterator();
                while (it.hasNext()) {
                    me = (Map.Entry)it.next();
                    SearchParameter currParam = (SearchParameter)me.getValue();

                    String descripton = currParam != null ? currParam.getDescription() : null;
                    if ( (currParam != null) && (descripton != null) ) {
                        sb.append(StringUtils.filterChars(descripton,XTagConstants.htmlToEscapeChars,XTagConstants.htmlEscapedChars) + "<br/>\r\n");
                    }
                }
                sb.append("</td></tr>\r\n");	    	
            }

            sb.append("</table>\r\n");
            sb.append("</td></tr>\r\n");

            // Two locator lines are built: current page and page count, then the first and last
            // element numbers of the current page.
            if (_buscador.paginas!=null) {
                sb.append("<tr><td>\r\n");
                sb.append("<table align='center'>\r\n");
                sb.append("<tr class='" + _codAplic + "SearchHeadText'><td>\r\n");
                sb.append(lits.customize("busqueda/localizadorPagina",new String[] {Integer.toString(_buscador.paginas.getCurrentPageElementNumber()),Integer.toString(_buscador.paginas.getPageCount())} ) + "<br>\r\n");
                sb.append(lits.customize("busqueda/localizadorResultados",new String[] {Integer.toString(_buscador.paginas.getCurrentPageFirstElementNumber()),Integer.toString(_buscador.paginas.getCurrentPageLastElementNumber())}) + "\r\n");
                sb.append("</td></tr>\r\n");
                sb.append("</table>\r\n");
                sb.append("</td></tr>\r\n");
            }

            sb.append("</table>\r\n");
        }

        return sb.toString();
    }


    /**
     * Writes the optional header row, then for each result a numbering row followed by one row per
     * entry in rows.
     */
    private String _composeSearchResultsHTML() {
        int nProc;

        StringBuffer sb = new StringBuffer() ;
        sb.append("<table width='100%'>\r\n");

        // The leading blank cell sits above the numbering column that each result row starts with.
        if (rowHeader!=null) {
            sb.append("<tr>\r\n");
            sb.append("	<td>&nbsp;</td>\r\n");
            for (Iterator cit = rowHeader.cells.iterator();cit.hasNext();) {
                SearchCellData currCell = (SearchCellData)cit.next();

                String text 	= currCell.src;
                String href 	= currCell.href;

                sb.append("<td ");
                sb.append((currCell.styleClass==null ? "":"class='" + currCell.styleClass + "' " ));
                sb.append((currCell.style==null ? "":"style=\"" + TagLibsUtils.fixQuotations(currCell.style) + "\" ") );
                sb.append((currCell.width==null ? "":"width='" + currCell.width + "' ") );
                sb.append("colspan='" + currCell.colspan + "'>\r\n");
                if (href!=null) {
                    sb.append("<a" + (href!=null ? " href=\"" + TagLibsUtils.fixQuotations(href) + "\" " : " " ) + "style='text-decoration: none;'>\r\n");
                }
                sb.append((text==null ? "":text) + "\r\n");
                if (href!=null) {
                    sb.append("</a>\r\n");
                }
                sb.append("</td>\r\n");
            }
            sb.append("</tr>\r\n");
        }

        Map element = null;
        // Numbering continues across pages: if the current page's first element number is 11,
        // results are numbered 11, 12 and so on.
        nProc = _buscador.paginas.getCurrentPageFirstElementNumber();
        for (Iterator it = _buscador.resultados.iterator();it.hasNext();) {
            element = (Map)it.next();

            sb.append("<tr>\r\n");
            // The number cell spans its own tr plus one tr per row definition; with 2 row
            // definitions rowSpan is 3.
            int nRows = rows.size()+1;
            sb.append("	<td class='" + _codAplic + "SearchResultNumber' rowSpan='" + nRows + "'>" + nProc++ + "</td>\r\n");
            sb.append("</tr>\r\n");

            Iterator rit = rows.iterator();
            while (rit.hasNext()) {
                SearchRowData currRow = (SearchRowData)rit.next();
                sb.append("<tr>\r\n");
                for (Iterator cit = currRow.cells.iterator();cit.hasNext();) {
                    SearchCellData currCell = (SearchCellData)cit.next();

                    // Values are cast to String; a missing key gives null, which yields an empty
                    // cell text or no link.
                    String text   	= (String)element.get(currCell.src);
                    String href 	= (String)element.get(currCell.href);

                    sb.append("	<td ");
                    sb.append((currCell.styleClass==null ? "":"class='" + currCell.styleClass + "' " ));
                    sb.append((currCell.style==null ? "":"style=\"" + TagLibsUtils.fixQuotations(currCell.style) + "\" ") );
                    sb.append((currCell.width==null ? "":"width='" + currCell.width + "' ") );
                    sb.append("colspan='" + currCell.colspan + "'>\r\n");
                    if (href!=null) {
                        sb.append("<a" + (href!=null ? " href=\"" + TagLibsUtils.fixQuotations(href) + "\" " : " " ) + "style='text-decoration: none;'>\r\n");
                    }
                    // Cell text is HTML-escaped here, while the href only goes through
                    // fixQuotations.
                    sb.append((text==null ? "":StringUtils.filterChars(text,XTagConstants.htmlToEscapeChars,XTagConstants.htmlEscapedChars)) + "\r\n");
                    if (href!=null) {
                        sb.append("</a>\r\n");
                    }
                    sb.append("	</td>\r\n");
                }
                sb.append("</tr>\r\n");
            }
        }
        sb.append("</table>\r\n");
        return sb.toString();
    }


    /**
     * Builds the paginator: previous links, the page numbers of the current block, then next
     * links.
     */
    private String _composeNavBarHTML() {
        XMLLiterals lits = new XMLLiterals(_codAplic,_language);

        String searchObjVarName  = new StringBuffer("oSrch")
											.append(StringUtils.capitalizeFirstLetter(_name))
										 .toString();

        StringBuffer sb = new StringBuffer() ;
        // With a single page only a placeholder bar with a non-breaking space is written, so no
        // page links appear.
        if (_buscador.paginas.getPageCount()==1) {
            sb.append("<table width='100%' class='" + _codAplic + "SearchNavBar'><tr><td>&nbsp;</td></tr></table>\r\n");
        }
        else {
            sb.append("<table class='" + _codAplic + "SearchNavBar'><tr>\r\n");

            // Previous links only appear after page 1; otherwise blank cells keep the 2% and 18%
            // column widths so the layout stays fixed.
            if (_buscador.paginas.getCurrentPageElementNumber()>1) {
                sb.append("<td width='2%' align='right'>\r\n");
                sb.append("<a href='JavaScript:" + searchObjVarName + ".prevPg()' class='" + _codAplic + "SearchNavBarBookMark'>&lt;&lt;</a>\r\n");
                sb.append("</td>\r\n");
                sb.append("<td width='18%' align='left'>\r\n");
                sb.append("<a href='JavaScript:" + searchObjVarName + ".prevPg()' class='" + _codAplic + "SearchNavBarBookMark'>");
                sb.append(lits.get("busqueda/paginador/paginaAnterior") + "</a>\r\n");
                sb.append("</td>\r\n");
            }
            else {
                sb.append("<td width='2%' align='right'>&nbsp;</td>\r\n");
                sb.append("<td width='18%' align='left'>&nbsp;</td>\r\n");
            }

            sb.append("<td align='center'>\r\n");
            // The current page is shown as plain black text, and every other page in the block as
            // a link calling pg with that number.
            for (int i=0;i<_buscador.paginas.getCurrentBlockPageNumbers().length;i++) {
                if (_buscador.paginas.getCurrentBlockPageNumbers()[i]==_buscador.paginas.getCurrentPageElementNumber()) {
                    sb.append("<font color='black'>" + _buscador.paginas.getCurrentBlockPageNumbers()[i] + "</font>\r\n");
                }
                else {
                    sb.append("<a href='JavaScript:" + searchObjVarName + ".pg(" + _buscador.paginas.getCurrentBlockPageNumbers()[i] + ")' class='" + _codAplic + "SearchNavBarBookMark'>" + _buscador.paginas.getCurrentBlockPageNumbers()[i] + "</a>\r\n");
                }
            }
            sb.append("</td>\r\n");

            // Next links only appear before the last page, again with blank cells of the same
            // widths as the fallback.
            if (_buscador.paginas.getCurrentPageElementNumber()<_buscador.paginas.getPageCount()) {
                sb.append("<td width='18%' align='right'>\r\n");
                sb.append("<a href='JavaScript:" + searchObjVarName + ".nextPg()' class='" + _codAplic + "SearchNavBarBookMark'>");
                sb.append(lits.get("busqueda/paginador/paginaSiguiente") + "</a>\r\n");
                sb.append("</td>\r\n");
                sb.append("<td width='2%' align='right'>\r\n");
                sb.append("<a href='JavaScript:" + searchObjVarName + ".nextPg()' class='" + _codAplic + "SearchNavBarBookMark'>&gt;&gt;</a>\r\n");
                sb.append("</td>\r\n");
            }
            else {
                sb.append("<td width='18%' align='right'>&nbsp;</td>\r\n");
                sb.append("<td width='2%' align='right'>&nbsp;</td>\r\n");
            }
            sb.append("</tr></table>\r\n");
        }

        return sb.toString();
    }

}

/*
 * Renders a date field as a text input with the value in day/month/year form. Unless the field is
 * disabled, it also adds an anchor with a calendar image whose onclick opens a script calendar.
 * The date is held as three separate string parts: setDate and setValue split an input string into
 * them, and getDate and getValue join them back. Composing the markup needs an enclosing
 * ObjectTag, whose path name the script uses to find the field. When JS generation is on, doEndTag
 * registers the field as a child tag.
 */
package com.solmevo.r01f.taglibs.xtags;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.taglibs.util.ResponseUtils;
import com.solmevo.r01f.taglibs.util.TagLibsUtils;
import com.solmevo.r01f.taglibs.xtags.objects.XTagConstants;
import com.solmevo.r01f.util.StringUtils;
import com.solmevo.r01f.xmlproperties.XMLProperties;

import java.util.StringTokenizer;

import javax.servlet.jsp.JspException;

public class DateTag
	 extends BaseXTagWithEvents {
	private static final long serialVersionUID = 1669285286322856581L;

	/**
	 * Read once when the class loads, and used to build the default calendar image path.
	 */
	private static String contenidosEJIE = XMLProperties.getProperty("r01f",
																															 "uri/utilEjie/staticContent");
	private String _type = null;
	private String _size = null;
	private String _day = null;
	private String _month = null;
	private String _year = null;
	private String _idioma = "cast";
	private String _calendarImage = contenidosEJIE + "/images/r01calendario.gif";
	private boolean _showYearNavigator = false;

	
	public DateTag() {
		super();
		_tagType = Constants.TAG_DATE;
	}
	@Override
	public void release() {
		_type = null;
		_size = null;
		_day = null;
		_month = null;
		_year = null;
		_idioma = "cast";
		_calendarImage = "/r01/images/r01calendario.gif";
		_showYearNavigator = false;
	}
	
	@Override
	public int doStartTag() throws JspException {
		R01FLog.to("r01f.xTags")
					 .info("Abriendo XTAG:Date '" + this._fullPathName + "'");
		
		if (!_generateHTML) return SKIP_BODY;
		  
		StringBuffer sb = new StringBuffer();
		sb.append(this._composeDateTag());
		
		ResponseUtils.write(pageContext,
							  sb.toString());
		
		return SKIP_BODY;			
	}
	
	private String _composeDateTag() {
		StringBuffer sb = new StringBuffer();
		
		// The enclosing ObjectTag's full path name is passed to getParentSection in the onclick
		// script, so this tag must sit inside an ObjectTag.
		ObjectTag parentObjXTag = (ObjectTag)findAncestorWithClass(this,
						  											  ObjectTag.class);
		String parentName = parentObjXTag._fullPathName;
		
		// The anchor name is derived from the path name, e.g. path "fNac" gives "anchrfNac", so
		// each date field gets its own anchor.
		String anchorName = "anchr" + _fullPathName;
		sb.append("<input type=\"text\"");
		sb.append(_prepareXTagAttrs());
		sb.append(_prepareCommonAttrs());
		sb.append(" value=\"" + (this.getValue() == null ? "" : StringUtils.filterChars(this.getValue(),XTagConstants.htmlToEscapeChars,XTagConstants.htmlEscapedChars)) + "\"");
		sb.append(_prepareNavigationAttrs());
		// A maxlength of 10 fits a date such as "12/05/2021".
		sb.append(" maxlength=\"10\"");
		if (_size != null) sb.append(" size=\"" + _size + "\"");
		sb.append(_prepareStyles());
		sb.append(_prepareEventHandlers());
		sb.append("/>\n");
		
		// A disabled field gets no calendar link, so the date can only be shown.
		if (!this._disabled) {
			
			// The fourth argument is the year-navigator flag written as "true" or "false".
			String js = "showCalendar2('" + anchorName + "','" + _idioma + "',gE(getParentSection(this,'" + parentName + "'),'" + _fullPathName + "')," + String.valueOf(_showYearNavigator);
			// The initial date is passed only when it is complete
			if (_day != null && _month != null && _year != null) js += "," + _day + "," + _month + "," + _year;
			js += ")";
			
			sb.append("<a name=\"" + anchorName + "\" onclick=\"JavaScript:" + TagLibsUtils.fixQuotations(js) + "\">\n");
			sb.append("\t<img src=\"" + _calendarImage + "\" border=\"0\"/>\n");
			sb.append("</a>\n");
		}

		return sb.toString();
	}
	
	@Override
	public int doEndTag() throws JspException {
		R01FLog.to("r01f.xTags")
					 .info("Cerrando XTAG:Date '" + this._fullPathName + "'");
		
		if (_generateJS) {
			 this._registerChildTag();
		}
		return EVAL_PAGE;		
	}
	
	/**
	 * value is an alias of date, so a value attribute goes through the same parsing in setDate.
	 */
	public String getValue() {
		return this.getDate();
	}

	public void setValue(final String x) {
		this.setDate(x);
	}

	public String getDate() {
		// Returns "" unless all three parts are set; otherwise joins them unpadded, e.g. "5", "3",
		// "2020" give "5/3/2020".
		if (_day == null || _month == null || _year == null) { return ""; }
		return _day + "/" + _month + "/" + _year;
	}
	/**
	 * A null input leaves the current parts unchanged. Because StringTokenizer merges consecutive
	 * delimiters, "12//05/2021" still yields three parts, while "12/05" leaves all parts
	 * unchanged. The parts are not checked to be numbers.
	 */
	public void setDate(final String x) {
		if (x == null) return;
		// Expects dd/mm/yyyy; anything without exactly three parts is ignored
		StringTokenizer stk = new StringTokenizer(x,"/",false);
		if (stk != null) {
			if (stk.countTokens() != 3) return;
		}
		// i counts tokens, so the first, second and third token go to day, month and year in that
		// order.
		int i = 0;
		while (stk.hasMoreTokens()) {
			switch (i) {
			case 0:
				this._day = stk.nextToken();
				break;
			case 1:
				this._month = stk.nextToken();
				break;
			case 2:
				this._year = stk.nextToken();
				break;
			}
			i++;
		}
	}
	public String getDay() {
		return _day;
	}
	public void setDay(final String x) {
		this._day = x;
	}
	public String getMonth() {
		return _month;
	}
	public void setMonth(final String x) {
		this._month = x;
	}
	public String getYear() {
		return _year;
	}
	public void setYear(final String x) {
		this._year = x;
	}
	public String getSize() {
		return _size;
	}
	public void setSize(final String x) {
		this._size = x;
	}
	public String getIdioma() {
		return _idioma;
	}
	public void setIdioma(final String x) {
		this._idioma = x;
	}
	public String getCalendarImage() {
		return _calendarImage;
	}
	public void setCalendarImage(final String x) {
		this._calendarImage = x;
	}
	public boolean getShowYearNavigator() {
		return _showYearNavigator;
	}
	public void setShowYearNavigator(final boolean x) {
		this._showYearNavigator = x;
	}
}

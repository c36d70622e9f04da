/*
 * Renders a rich-text HTML editor for one field. The output is a table holding an optional link to
 * show or hide the toolbar, a toolbar of format lists and icon buttons, and an iframe named by the
 * field's full path, followed by a script that creates a JavaScript Editor bound to that iframe
 * and loads the initial text. doStartTag writes all the markup through _composeEditTag and skips
 * the body; doEndTag then registers an editor node with the parent tag under the editor object
 * name. Every generated script and handler reaches the editor through getEditorObjectName, so that
 * one name ties the toggle, the toolbar and the Editor variable together.
 */
package com.solmevo.r01f.taglibs.xtags;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.taglibs.util.TagLibsUtils;
import com.solmevo.r01f.taglibs.xtags.objects.XTag;
import com.solmevo.r01f.taglibs.xtags.objects.XTagConstants;
import com.solmevo.r01f.util.StringUtils;
import com.solmevo.r01f.xmlproperties.XMLProperties;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;


/**
 * The tag has no body, so all editor content comes from attributes; HTML output and JavaScript
 * registration are switched independently by the inherited _generateHTML and _generateJS flags.
 */
public class EditTag extends BaseXTag

{


    private static final long serialVersionUID = 7308410391798719337L;
	
	/**
	 * Read once, when the class is initialised, from the r01f properties and shared by all
	 * instances; the toolbar sprite image path is appended to it.
	 */
	private static String contenidosEJIE	= XMLProperties.getProperty("r01f",
			    										"uri/utilEjie/staticContent");
	
	private String 			_text;
	/**
	 * Width and height are strings placed verbatim in the iframe's width and height attributes,
	 * without validation; the defaults 400 and 350 must match the values restored in release.
	 */
	private String 			_width										= "400";
	private String   		_height										= "350";
	/**
	 * Null means getEditorObjectName derives the name from the full path.
	 */
	private String 			_editorObjectName;
	/**
	 * When true, a link above the toolbar lets the user hide and show the toolbar row.
	 */
	private boolean			_toolBarShowHideOption						= true;
	/**
	 * Optional iframe event handler scripts; a null value leaves that attribute out of the iframe
	 * tag.
	 */
	private String			_onFocus;
	private String			_onLoad;
	private String			_onActivate;
	private String			_onDeActivate;
	private String			_onBlur;	
	

	/**
	 * Restores every field to its declared initial value so a reused tag instance does not carry
	 * attributes over from an earlier use; any new field needs its reset added here too.
	 */
	public void release()
	{
		_text			= null;
		_width			= "400";
		_height			= "350";
		_editorObjectName	= null;
		_toolBarShowHideOption = true;
		
		_onFocus	= null;
		_onLoad		= null;
		_onActivate	= null;
		_onDeActivate= null;
		_onBlur		= null;
		
	}
	/**
	 * Writes the whole editor in the start tag, and only when HTML generation is on; SKIP_BODY
	 * means any body content is ignored.
	 */
	public int doStartTag()
		   throws JspException
	{
		R01FLog.to("r01f.xTags").info("Abriendo XTAG:Edit '" + _fullPathName + "'");
		
		if (_generateHTML) _composeEditTag();
		
		return SKIP_BODY;
	}
	
	
	public int doEndTag() throws JspException
	{
		R01FLog.to("r01f.xTags").info("Cerrando XTAG:Edit '" + _fullPathName + "'");		
		
		// The node is named with getEditorObjectName, the same identifier the generated script
		// declares as the Editor variable, and it is registered only when JavaScript generation is
		// on.
		XTag xTag = new XTag(_xmlElemName, getEditorObjectName(), XTagConstants.TAG_EDITOR, _check, false, true);
		if (_generateJS) _registerChildTag(xTag);
		
		return (EVAL_PAGE);
	}	
	
	
	/**
	 * Emits, in order, the optional toggle row, the toolbar row, the iframe row, and then the
	 * script that builds the Editor. The Editor script must come after the iframe because it binds
	 * to the iframe by name, while the toolbar handlers only name the editor variable and run
	 * later, on user events.
	 */
	public void _composeEditTag()
			    throws JspTagException
	{
		try
		{
			// A missing or empty _name aborts rendering before anything is written to the page.
			if (_name == null || _name.equals(""))
					throw new JspTagException("Propiedad Name no valida o null");
						
			pageContext.getRequest();		
			
			JspWriter out = pageContext.getOut();
			
			out.println("<table width='100%' cellspacing='0' cellpadding='0'>");
			
			// Only the toggle row and its script depend on this flag; the toolbar row below is
			// written in either case.
			if (_toolBarShowHideOption)
			{
				out.println("<tr><td align='right'>");			
				out.println("<script>");
				// Every generated identifier is the editor object name plus "ToolBar", so the
				// toggle, the anchor and the row id must stay in step; with the default name and
				// path "a.b" the row id is "oEditora_bToolBar".
				out.println("var " + getEditorObjectName() + "ToolBar" + "Visibility = true;");
				// The function name follows the editor object name, so two editors with the toggle
				// on one page each get their own toggle function.
				out.println("function " + getEditorObjectName() + "ToolBarToggle() {");
				// The flag starts true because the row is rendered visible; each click flips it,
				// hides or shows the row, and relabels the clicked link to match.
				out.println("if (" + getEditorObjectName() + "ToolBar" + "Visibility) {");
				out.println(getEditorObjectName() + "ToolBar" + ".style.display='none';");
				out.println(getEditorObjectName() + "ToolBar" + "Visibility = false;");
				out.println("window.event.srcElement.innerHTML = '[Edit]';");
				out.println("} else {");
				out.println(getEditorObjectName() + "ToolBar" + ".style.display='';");
				out.println(getEditorObjectName() + "ToolBar" + "Visibility = true;");
				out.println("window.event.srcElement.innerHTML = '[No Edit]';");
				out.println("}");			
				out.println("}");
				out.println("</script>");
				out.println("<a name='#" + getEditorObjectName() + "ToolBar" + "' href='#" + getEditorObjectName() + "ToolBar" +  "' onClick='JavaScript:" + getEditorObjectName() + "ToolBarToggle()'>[No Edit]</a>");
				out.println("</td></tr>");
			}
			
			// This row id is what the toolbar toggle function looks up by bare name to hide or show the toolbar.
			out.println("<tr id='" + getEditorObjectName() + "ToolBar" + "'>" + "<td>");
			out.println(_getToolBar());
			out.println("</td></tr>");

			out.println("<tr><td>");
			// The iframe tag is written over several lines, with one line for each event attribute
			// that is set, and is closed after them; each handler value is wrapped in double
			// quotes.
			out.println("<iframe name='" + _fullPathName + "' " + "width='" + _width + "' height='" + _height + "' ");
			if (_onFocus != null)
					out.println("onFocus=\"" + _onFocus + "\" ");
			if (_onLoad != null)
					out.println("onLoad=\"" + _onLoad + "\" ");
			if (_onActivate != null)
					out.println("onActivate=\"" + _onActivate + "\" ");
			if (_onDeActivate != null)
					out.println("onDeActivate=\"" + _onDeActivate + "\" ");
			if (_onBlur != null)
					out.println("onBlur=\"" + _onBlur + "\" ");		
			out.println("style='width: 100%; text-align: center;'>");
			out.println("</iframe>");
			out.println("</td></tr>");
			
			out.println("</table>");
						
			out.println("<script>");
			out.println("   window.focus();");
			// The Editor gets the iframe name as a string: a nested path such as obj/field is no
			// JavaScript name.
			out.println("   var " + getEditorObjectName() + " = new Editor('" + _fullPathName + "');");
			// Null text loads an empty document; any other text is passed through
			// StringUtils.escapeJavaScriptString before it goes inside the single-quoted literal.
			out.println("   " + getEditorObjectName() + ".setHTML('" + (_text == null ? "" : StringUtils.escapeJavaScriptString(_text)) + "');");
			out.println("</script>");
		}
		catch (IOException ioEx)
		{
			// Only the I/O message is kept; the original exception is not chained as a cause.
			throw new JspTagException(ioEx.getMessage());
		}
	}
	/**
	 * Builds the toolbar markup as one string: a style block, a row of four select lists that call
	 * format on the editor, and a row whose script writes the icon buttons while the page is
	 * parsed. Every handler embeds getEditorObjectName, so the toolbar works only once the Editor
	 * variable of that name exists.
	 */
	private String _getToolBar()
	{
		StringBuffer sb = new StringBuffer("");
		sb.append("<style>  \r\n");
		sb.append("select.htmlEditSelect {font:8pt verdana,arial,sans-serif;background:#EEEEFF}   \r\n");                                                                                                                     
		sb.append(".htmlEditToolbar {margin-bottom:3pt;height:28;overflow:hidden;background:lightgrey;border:1px black solid}  \r\n");             
		sb.append(".htmlEditHeading {color:navy;background:lightgrey}  \r\n");                                                                                                                                                                    
		sb.append("</style>  \r\n");
		sb.append("<table class='htmlEditToolbar' cellspacing='2' cellpadding='0' style='padding-top: 1pt;margin-bottom: 2pt'>  \r\n");
		sb.append("<tr><td valign='middle' nowrap='true'>  \r\n");
		// Each select calls format with its command and the chosen value, then resets
		// selectedIndex to 0, so the heading option shows again and choosing the same entry later
		// still fires onchange.
		sb.append("<select class='htmlEditSelect' onchange=\"" + getEditorObjectName() + ".format('formatBlock',this[this.selectedIndex].value);this.selectedIndex=0\">  \r\n");
		sb.append("<option class='htmlEditHeading' selected='true'>P\ufffdrrafo</option>   \r\n");                                                                             
		sb.append("<option value='<P>'>Normal &lt;P&gt;</option>                      \r\n");                                                                             
		sb.append("<option value='<H1>'>Heading 1 &lt;H1&gt;</option>  \r\n");                                                                                          
		sb.append("<option value='<H2>'>Heading 2 &lt;H2&gt;</option>  \r\n");                                                                                              
		sb.append("<option value='<H3>'>Heading 3 &lt;H3&gt;</option>  \r\n");                                                                                                 
		sb.append("<option value='<H4>'>Heading 4 &lt;H4&gt;</option>  \r\n");                                                                                                     
		sb.append("<option value='<H5>'>Heading 5 &lt;H5&gt;</option>  \r\n");                                                                                                         
		sb.append("<option value='<H6>'>Heading 6 &lt;H6&gt;</option>  \r\n");                                                                                                             
		sb.append("<option value='<PRE>'>Pre &lt;PRE&gt;</option>      \r\n");                                                                                                                 
		sb.append("<option value='removeFormat' style='color: darkred'>-Eliminar Formato-</option>  \r\n");                                                                                                                              
		sb.append("</select>  \r\n");
		sb.append("<select class='htmlEditSelect' onchange=\"" + getEditorObjectName() + ".format('fontname',this[this.selectedIndex].value);this.selectedIndex=0\">  \r\n");
		sb.append("<option class='htmlEditHeading' selected='true'>Font</option>      \r\n");                                                                               
		sb.append("<option value='arial,geneva,sans-serif'>Arial</option>             \r\n");                                                                         
		sb.append("<option value='verdana,arial,geneva,sans-serif'>Verdana</option>   \r\n");                                                                                        
		sb.append("<option value='times,serif'>Times</option>                         \r\n");
		sb.append("<option value='courier,monospace'>Courier</option>                 \r\n");                                                                                                            
		sb.append("</select>  \r\n");
		sb.append("<select class='htmlEditSelect' onchange=\"" + getEditorObjectName() + ".format('fontSize',this[this.selectedIndex].value);this.selectedIndex=0\">  \r\n");
		sb.append("<option class='htmlEditHeading' selected='true'>Size</option>  \r\n");    
		sb.append("<option value='1'>1</option>  \r\n");                              
		sb.append("<option value='2'>2</option>  \r\n");                              
		sb.append("<option value='3'>3</option>  \r\n");                              
		sb.append("<option value='4'>4</option>  \r\n");                              
		sb.append("<option value='5'>5</option>  \r\n");                              
		sb.append("<option value='6'>6</option>  \r\n");                              
		sb.append("<option value='7'>7</option>  \r\n");                              
		sb.append("</select>  \r\n");
	   // The colour options carry no value; the colour passed to forecolor is read from the inline
	   // style color of the selected option.
	   sb.append("<select class='htmlEditSelect'  onchange=\"" + getEditorObjectName() + ".format('forecolor',this[this.selectedIndex].style.color);this.selectedIndex=0\">  \r\n");	      	
		sb.append("<option class='htmlEditHeading' selected='true'>Color</option>                 \r\n");            
		sb.append("<option style='background-color:black;color:black'>Black</option>              \r\n");       
		sb.append("<option style='background-color:Gray;color:Gray'>Gray</option>                 \r\n");          
		sb.append("<option style='background-color:DarkRed;color:DarkRed'>Dark Red</option>       \r\n");                   
		sb.append("<option style='background-color:navy;color;navy'>Navy</option>                 \r\n");          
		sb.append("<option style='background-color:darkgreen;color:darkgreen'>Dark Green</option> \r\n");                      
	   sb.append("</select>  \r\n");
		sb.append("</td></tr>  \r\n");
		
		sb.append("<tr><td valign='middle' nowrap='true'>   \r\n");
		sb.append("<script>  \r\n");                                                                                                                                                                                                                             
		// getToolbar walks three parallel arrays: buttons, which holds slot widths, and action and
		// tooltip. The three arrays must have equal lengths, and each has 14 entries here.
		sb.append("function getToolbar() {                                                                                                                                                                                                                                    \r\n");
		sb.append("// var buttons = new Array(24,23,23,4,23,23,23,4,23,23,23,23,4,23,23,4,23);                                                                                                                                                                            \r\n");
		sb.append("// var action = new Array('bold','italic','underline','','justifyleft','justifycenter','justifyright','','insertorderedlist','insertunorderedlist','outdent','indent','','createLink','insertImage','','setMode');                                     \r\n");
		sb.append("// var tooltip = new Array('Bold Text','Italic Text','Underline Text','','Left Justify','Center Justify','Right Justify','','Ordered List','Unordered List','Remove Indent','Indent','','Create Hyperlink','Insert Image','','Edit Source');           \r\n");
		sb.append("var buttons = new Array(24,23,23,4,23,23,23,4,23,23,23,23,4,23);                                                                                                                                                                                       \r\n");
		sb.append("var action = new Array('bold','italic','underline','','justifyleft','justifycenter','justifyright','','insertorderedlist','insertunorderedlist','outdent','indent','','createLink');                                                                   \r\n");
		sb.append("var tooltip = new Array('Bold Text','Italic Text','Underline Text','','Left Justify','Center Justify','Right Justify','','Ordered List','Unordered List','Remove Indent','Indent','','Create Hyperlink');                                              \r\n");
		// left accumulates the widths of the earlier buttons and width accumulates the total; with
		// these arrays the slots start at 0, 24, 47, 70, 74 and so on, and the total is 266, so
		// the wrapping div is 269 wide.
		sb.append("var left = 0;      \r\n");    
		sb.append("var width = 0;     \r\n");   
		sb.append("var s = '';        \r\n");
		sb.append("for (var i=0;i<buttons.length;i++) {     \r\n");
		sb.append("width += buttons[i];                 \r\n");               
		sb.append("s += \"<span style='position:relative;height:26;width: \" + buttons[i] + \"'>\";           \r\n");
		sb.append("s +=       \"<span style='position:absolute;margin:0px;padding:0;height:26;top:0;left:0;width:\" + (buttons[i]) + \";clip:rect(0 \" + buttons[i] + \" 25 \" + 0 + \");overflow:hidden'>\";             \r\n");   
		// Every button shows the same sprite image, shifted left by the running offset and clipped
		// to its slot width, so each slot reveals its own slice; the image URL starts with
		// contenidosEJIE.
		sb.append("s += \t\"<img border='0' src='" + contenidosEJIE + "/images/r01HTMLEditorToolbar.gif' style='position:absolute;top:0;left:-\" + left + \"' width='317' height='99'\";                                                \r\n");
		// Entries of width 4, whose action is empty, get no handlers and no tooltip.
		sb.append("if (buttons[i] != 4) {         \r\n");
		sb.append("switch (action[i]) {       \r\n");
		sb.append("case 'createLink':     \r\n");
		// Quoting runs three levels deep: Java's \\\" emits \" into the script, whose string then
		// holds a plain double quote around the HTML attribute. Hovering moves the image up 25
		// pixels so that another band of the sprite shows in the slot, and mouse-out or click
		// moves it back.
		sb.append("s += \" onmouseover=\\\"this.style.top=-25\\\" onmouseout=\\\"this.style.top=0\\\" \";          \r\n");
		sb.append("s += \" onclick=\\\"" + getEditorObjectName() + ".createLink();this.style.top=0\\\"   \";            \r\n");
		sb.append("s += \" title='\" + tooltip[i] + \"'\";                                            \r\n");
		sb.append("case 'insertImage':                                                                    \r\n");
		sb.append("s += \" onmouseover=\\\"this.style.top=-25\\\" onmouseout=\\\"this.style.top=0\\\"     \";          \r\n");
		sb.append("s += \" onclick=\\\"" + getEditorObjectName() + ".format('insertImage',null,true);this.style.top=0\\\" \";   \r\n");
		sb.append("s += \" title='\" + tooltip[i] + \"'\";                                                \r\n");
		sb.append("case 'setMode':                                                                            \r\n");
    	sb.append("s += \" onmouseover=\\\"if (" + getEditorObjectName() + ".editMode) this.style.top=-25; else this.style.top=-49;\\\"    \";    \r\n");
      sb.append("s += \" onmouseout=\\\"if (" + getEditorObjectName() + ".editMode) this.style.top=0; else this.style.top=-73;\\\"       \";       \r\n");
     	sb.append("s += \" onclick=\\\"if (" + getEditorObjectName() + ".editMode) this.style.top=-49; else this.style.top=0; oEditorHTML.setEditMode(!oEditorHTML.editMode);\\\"      \";       \r\n");
     	sb.append("s += \" title='\" + tooltip[i] + \"'\";                                             \r\n");  
		sb.append("default:                                                                                   \r\n");
		sb.append("s += \" onmouseover=\\\"this.style.top=-25\\\" onmouseout=\\\"this.style.top=0\\\"     \";              \r\n");
		// action[i] is substituted when the script runs in the browser, while the editor name is
		// fixed when Java builds this string.
		sb.append("s += \" onclick=\\\"" + getEditorObjectName() + ".format('\" + action[i] + \"');this.style.top=0\\\"         \";     \r\n");
		sb.append("s += \" title='\" + tooltip[i] + \"'\";                                                \r\n");              
		sb.append("}                          \r\n");                                                             
		sb.append("}                              \r\n");                                                         
		sb.append("s +=       \">\";              \r\n");                                                                                       
		sb.append("s +=       \"</span>\";        \r\n");                                                                                       
		sb.append("s +=   \"</span>\";            \r\n");              
		sb.append("left += buttons[i];            \r\n");                    
		sb.append("}                                  \r\n");                              
		sb.append("// Devolver la barra de herramientas entre divs        \r\n");
		// The div adds 3 to the summed widths and cancels text selection and dragging, so clicks
		// on the icons do not select them.
		sb.append("return \"<div class='htmlEditToolbar' style='width: \" + (width+3) + \"' onselectstart='return false' ondragstart='return false'>\" + s + \"</div>\";        \r\n");
		sb.append("}                                      \r\n");                              
		// Writes the buttons in place while the page is parsed, inside the table cell opened
		// above.
		sb.append("document.write( getToolbar() );        \r\n");                              
		sb.append("</script>                                   \r\n");
		sb.append("</td></tr>                                       \r\n");
		sb.append("</table>                                         \r\n");
		return sb.toString();
	}	



	public void setEditorObjectName(String editorObjectName) 
	{
		_editorObjectName = editorObjectName;
	}
	public void setText(String text) 
	{
		_text = text;
	}
	public void setWidth (String width)
	{
		_width = width;
	}
	public void setHeight (String height)
	{
		_height = height;
	}
	public void setToolBarShowHideOption(boolean toolBarShowHideOption)
	{
		_toolBarShowHideOption = toolBarShowHideOption;
	}
	
	
	/**
	 * Each event setter stores its value after TagLibsUtils.fixQuotations, and the matching getter
	 * returns that processed form rather than the raw attribute.
	 */
	public void setOnFocus(String onFocus)
	{
		this._onFocus = TagLibsUtils.fixQuotations(onFocus);
	}
	public void setOnLoad(String onLoad)
	{
		this._onLoad = TagLibsUtils.fixQuotations(onLoad);
	}
	public void setOnActivate(String onActivate)
	{
		this._onActivate = TagLibsUtils.fixQuotations(onActivate);
	}
	public void setOnDeActivate(String onDeActivate)
	{
		this._onDeActivate = TagLibsUtils.fixQuotations(onDeActivate);
	}
	public void setOnBlur(String onBlur)
	{
		this._onBlur = TagLibsUtils.fixQuotations(onBlur);
	}
	
	
	
	/**
	 * With no explicit name, the name is "oEditor" followed by the full path with every character
	 * not valid in a JavaScript name replaced by an underscore, which becomes a global JavaScript
	 * variable name.
	 */
	public String getEditorObjectName()
	{
		// The name is derived again on each call from _fullPathName, so the toggle, toolbar,
		// Editor script and registered node all share it as long as the path does not change
		// during rendering.
		if (_editorObjectName == null)
				return ("oEditor" + _fullPathName).replaceAll("[^A-Za-z0-9_$]", "_");
		// An explicit name is returned as given, without the character replacement, so it has to
		// be a usable JavaScript identifier already.
		return _editorObjectName;
	}
	
	public String getText()
	{
		return _text;
	}
	public String getWidth()
	{
		return _width;
	}
	public String getHeight()
	{
		return _height;
	}
	
	public boolean getToolBarShowHideOption () 
	{
		return _toolBarShowHideOption;
	}
	
	public String getOnFocus()
	{
		return this._onFocus;
	}
	public String getOnLoad()
	{
		return this._onLoad;
	}
	public String getOnActivate()
	{
		return this._onActivate;
	}
	public String getOnDeActivate()
	{
		return this._onDeActivate;
	}
	public String getOnBlur()
	{
		return this._onBlur;
	}
}

//----------------------------------------------------------------------------------------------
// r01fXTags.js
// Script de cliente al que llama el HTML que generan los xtags (com.solmevo.r01f.taglibs.xtags):
//	- RPC, FunctionElement, Parameter, RPCForm: llamada RPC al RPCDispatcherServlet (campo xmlRPC)
//	- XTag, XMLNode, XMLAttribute, getNodeListFromDivs, gE, getParentSection: objetos HTML -> XML
//	- Tabs, SearchNav, showCalendar2, Editor
// Se sirve desde la propiedad r01f uri/utilEjie/staticContent (<staticContent>/js/r01fXTags.js)
//----------------------------------------------------------------------------------------------

// Cabecera que lleva la llamada RPC (la misma que RPCConstants.XML_HEADER_DIRECTIVE)
var R01F_XML_HEADER = "<?xml version='1.0' encoding='ISO-8859-1'?>";

// Texto de un nodo XML: una seccion CDATA va tal cual, el resto se escapa
function _r01fEscapeXML(text,isAttribute) {
	var s = String(text);
	if (!isAttribute && s.indexOf("<![CDATA[") == 0) return s;
	s = s.replace(/&/g,"&amp;").replace(/</g,"&lt;").replace(/>/g,"&gt;");
	if (isAttribute) s = s.replace(/'/g,"&apos;");
	return s;
}

//----------------------------------------------------------------------------------------------
// Busqueda de elementos
//----------------------------------------------------------------------------------------------
// Elementos bajo root cuyo id es el indicado (los xtags repiten ids en las filas de una lista)
function _r01fFindById(root,id,ignoreCase) {
	var out = new Array();
	if (root == null) return out;
	var all = root.getElementsByTagName("*");
	for (var i=0; i<all.length; i++) {
		var currId = all[i].getAttribute("id");
		if (currId == null) continue;
		if (currId == id || (ignoreCase && currId.toLowerCase() == String(id).toLowerCase())) out.push(all[i]);
	}
	return out;
}
// gE(id) o gE(seccion,id): el elemento con ese id (en la seccion si se indica)
// Con un solo argumento el id no distingue mayusculas (el ObjectTag escribe gE('Datos') para el div 'datos')
function gE(section,id) {
	if (arguments.length < 2) {
		var elem = document.getElementById(section);
		if (elem != null) return elem;
		var found = _r01fFindById(document,section,true);
		return found.length > 0 ? found[0] : null;
	}
	var inSection = _r01fFindById(section != null ? section : document,id,false);
	return inSection.length > 0 ? inSection[0] : document.getElementById(id);
}
// El antecesor de elem cuyo id es sectionId (o el documento si no lo hay)
function getParentSection(elem,sectionId) {
	var curr = elem;
	while (curr != null && curr.getAttribute) {
		if (curr.getAttribute("id") == sectionId) return curr;
		curr = curr.parentNode;
	}
	return document;
}

//----------------------------------------------------------------------------------------------
// XML: XMLNode / XMLAttribute (el mismo XML que com.solmevo.r01f.xmlbuilder.XMLNode)
//----------------------------------------------------------------------------------------------
function XMLAttribute(name,value) {
	this.name = name;
	this.value = value;
}
XMLAttribute.prototype.toString = function() {
	return this.name + "='" + (this.value == null ? "" : _r01fEscapeXML(this.value,true)) + "'";
};
function XMLNode(name,value) {
	this.nodeName = name;
	this.nodeText = value;
	this.attributes = new Array();
	this.nodes = new Array();
}
XMLNode.prototype.addNode = function(node) {
	if (node != null) this.nodes.push(node);
};
XMLNode.prototype.addAttribute = function(attr) {
	if (attr != null) this.attributes.push(attr);
};
XMLNode.prototype.toString = function() {
	var s = "<" + this.nodeName;
	for (var i=0; i<this.attributes.length; i++) s += " " + this.attributes[i].toString();
	if (this.nodeText == null && this.nodes.length == 0) return s + "/>";
	s += ">";
	if (this.nodeText != null) s += _r01fEscapeXML(this.nodeText,false);
	for (var j=0; j<this.nodes.length; j++) s += this.nodes[j].toString();
	return s + "</" + this.nodeName + ">";
};
// Nodo 'name' con un hijo por cada div de la lista, obtenido con la funcion de nombre getterName
function getNodeListFromDivs(divs,name,getterName) {
	var list = new XMLNode(name);
	for (var i=0; i<divs.length; i++) list.addNode(window[getterName](divs[i]));
	return list;
}

//----------------------------------------------------------------------------------------------
// XTag: acceso a los controles de un objeto (div) por su id (ruta del tag: obj/miembro)
//----------------------------------------------------------------------------------------------
function XTag(div) {
	this.div = div;
}
// El valor del control: texto de input/textarea, [codigo,descripcion] de un select, o el propio elemento (div)
XTag.prototype.getElement = function(id) {
	var found = _r01fFindById(this.div,id,false);
	if (found.length == 0) return null;
	var elem = found[0];
	var tag = elem.tagName.toLowerCase();
	if (tag == "select") {
		var combo = new Array();
		var opt = elem.selectedIndex >= 0 ? elem.options[elem.selectedIndex] : null;
		// una opcion sin value (firstOption) no tiene codigo
		combo["codigo"] = (opt != null && opt.hasAttribute("value")) ? opt.value : "";
		combo["descripcion"] = opt != null ? opt.text : "";
		return combo;
	}
	if (tag == "input" || tag == "textarea") return elem.value;
	return elem;
};
// El elemento (o la lista de elementos si hay varios con ese id)
XTag.prototype.getElementTag = function(id) {
	var found = _r01fFindById(this.div,id,false);
	if (found.length == 0) return null;
	return found.length == 1 ? found[0] : found;
};
// Los divs de fila (rowId) dentro del div de la lista (listId)
XTag.prototype.getElementList = function(listId,rowId) {
	var lists = _r01fFindById(this.div,listId,false);
	if (lists.length == 0) return new Array();
	return _r01fFindById(lists[0],rowId,false);
};

//----------------------------------------------------------------------------------------------
// Llamada RPC: RPC / FunctionElement / Parameter (el mismo XML que com.solmevo.r01f.rpcdispatcher.RPCCall)
//----------------------------------------------------------------------------------------------
function Parameter(name,dataType,value) {
	this.name = name;
	this.dataType = dataType;
	this.value = value;
}
Parameter.prototype.toXML = function() {
	var value = this.value == null ? "null" : String(this.value);
	// un parametro XML va como XML dentro del param
	if (this.dataType != "XML") value = _r01fEscapeXML(value,false);
	return "<param " + new XMLAttribute("name",this.name).toString() + " " + new XMLAttribute("type",this.dataType).toString() + ">" + value + "</param>";
};
function FunctionElement(name) {
	this.name = name;
	this.params = new Array();
}
FunctionElement.prototype.addParam = function(param) {
	this.params.push(param);
};
FunctionElement.prototype.toXML = function() {
	return _r01fElementXML("function",new XMLAttribute("name",this.name),this.params);
};
function RPC(module) {
	this.module = module;
	this.functions = new Array();
}
RPC.prototype.addFunction = function(func) {
	this.functions.push(func);
};
RPC.prototype.toXML = function() {
	return _r01fElementXML("rpcCall",new XMLAttribute("module",this.module),this.functions);
};
// <elem attr>hijos (su toXML)</elem>
function _r01fElementXML(elem,attr,children) {
	var s = "<" + elem + " " + attr.toString();
	if (children.length == 0) return s + "/>";
	s += ">";
	for (var i=0; i<children.length; i++) s += children[i].toXML();
	return s + "</" + elem + ">";
}

//----------------------------------------------------------------------------------------------
// RPCForm: el formulario del tag rpcForm (xmlRPC, xmlRPCProtocolData, RPCToken, thread)
//----------------------------------------------------------------------------------------------
function RPCForm(formName) {
	this.name = formName;
	this.protocolData = null;
}
RPCForm.prototype.getForm = function() {
	return document.forms[this.name];
};
// Datos de protocolo: el XML de un XMap (<Map><clave>valor</clave>...</Map>)
RPCForm.prototype.addProtocolData = function(key,value) {
	if (this.protocolData == null) this.protocolData = new XMLNode("Map");
	this.protocolData.addNode(new XMLNode(key,value));
};
// Rellena xmlRPC (y xmlRPCProtocolData) y envia el formulario al dispatcher (action del form);
// RPCToken y thread van como los escribio el tag. Si el form tiene un iframe oculto, la respuesta va a el.
RPCForm.prototype.sendRPCCall = function(rpc) {
	var form = this.getForm();
	form.elements["xmlRPC"].value = R01F_XML_HEADER + rpc.toXML();
	if (this.protocolData != null) form.elements["xmlRPCProtocolData"].value = R01F_XML_HEADER + this.protocolData.toString();
	var frames = form.getElementsByTagName("iframe");
	if (frames.length > 0) form.target = frames[0].name;
	form.submit();
};

//----------------------------------------------------------------------------------------------
// Tabs: muestra la pestana seleccionada (fila tab<Nombre><Tab>) y oculta las demas
//----------------------------------------------------------------------------------------------
function Tabs(name) {
	this.name = name;
	this.tabs = new Array();
	for (var i=1; i<arguments.length; i++) this.tabs.push(arguments[i]);
}
Tabs.prototype.selectTab = function(tabName) {
	for (var i=0; i<this.tabs.length; i++) {
		var selected = (this.tabs[i] == tabName);
		var row = document.getElementById("tab" + this.name + this.tabs[i]);
		if (row != null) row.style.display = selected ? "" : "none";
		var menu = document.getElementById("menu" + this.name + this.tabs[i]);
		if (menu != null) menu.className = selected ? "r01TabsMenuOptHigh" : "r01TabsMenuOpt";
	}
};

//----------------------------------------------------------------------------------------------
// SearchNav: paginacion de una busqueda (funciones RPC de SearchRPCExec)
//----------------------------------------------------------------------------------------------
function SearchNav(rpcForm,rpcExecName,searchID) {
	this.rpcForm = rpcForm;
	this.rpcExecName = rpcExecName;
	this.searchID = searchID;
}
SearchNav.prototype._send = function(functionName,pageNumber) {
	var rpc = new RPC(this.rpcExecName);
	var func = new FunctionElement(functionName);
	func.addParam(new Parameter("searchID","String",this.searchID));
	if (pageNumber != null) func.addParam(new Parameter("pageNumber","int",pageNumber));
	rpc.addFunction(func);
	this.rpcForm.sendRPCCall(rpc);
};
SearchNav.prototype.nextPg = function() {
	this._send("buscadorNextPg",null);
};
SearchNav.prototype.prevPg = function() {
	this._send("buscadorPrevPg",null);
};
SearchNav.prototype.pg = function(pageNumber) {
	this._send("buscadorPg",pageNumber);
};

//----------------------------------------------------------------------------------------------
// showCalendar2: calendario bajo el ancla; el dia elegido se escribe en el campo como dd/mm/yyyy
//----------------------------------------------------------------------------------------------
var R01F_CAL_MONTHS = new Array("Enero","Febrero","Marzo","Abril","Mayo","Junio","Julio","Agosto","Septiembre","Octubre","Noviembre","Diciembre");
var R01F_CAL_DAYS = new Array("L","M","X","J","V","S","D");

function showCalendar2(anchorName,lang,field,showYearNavigator,day,month,year) {
	var date = null;
	if (day != null && month != null && year != null) {
		date = new Date(year,month-1,day);
	} else if (field != null) {
		var parts = /^(\d{1,2})\/(\d{1,2})\/(\d{4})$/.exec(field.value);
		if (parts != null) date = new Date(parts[3],parts[2]-1,parts[1]);
	}
	if (date == null || isNaN(date.getTime())) date = new Date();

	var cal = document.getElementById("r01fCalendar");
	if (cal == null) {
		cal = document.createElement("div");
		cal.id = "r01fCalendar";
		cal.style.position = "absolute";
		cal.style.background = "#FFFFFF";
		cal.style.border = "1px solid #000000";
		cal.style.font = "8pt verdana,arial,sans-serif";
		cal.style.zIndex = 1000;
		document.body.appendChild(cal);
	}
	var anchors = document.getElementsByName(anchorName);
	if (anchors.length > 0) {
		var rect = anchors[0].getBoundingClientRect();
		cal.style.left = (rect.left + window.pageXOffset) + "px";
		cal.style.top = (rect.bottom + window.pageYOffset) + "px";
	}
	_r01fDrawCalendar(cal,field,showYearNavigator,date.getFullYear(),date.getMonth());
	cal.style.display = "";
}
function _r01fDrawCalendar(cal,field,showYearNavigator,year,month) {
	cal.innerHTML = "";
	var table = document.createElement("table");
	var head = table.insertRow(-1);
	var navCell = function(text,y,m) {
		var td = head.insertCell(-1);
		var a = document.createElement("a");
		a.href = "#";
		a.appendChild(document.createTextNode(text));
		a.onclick = function() { var d = new Date(y,m,1); _r01fDrawCalendar(cal,field,showYearNavigator,d.getFullYear(),d.getMonth()); return false; };
		td.appendChild(a);
	};
	if (showYearNavigator) navCell("<<",year-1,month);
	navCell("<",year,month-1);
	var title = head.insertCell(-1);
	title.colSpan = showYearNavigator ? 3 : 5;
	title.align = "center";
	title.appendChild(document.createTextNode(R01F_CAL_MONTHS[month] + " " + year));
	navCell(">",year,month+1);
	if (showYearNavigator) navCell(">>",year+1,month);
	else head.insertCell(-1);
	var close = head.insertCell(-1);
	var closeLink = document.createElement("a");
	closeLink.href = "#";
	closeLink.appendChild(document.createTextNode("x"));
	closeLink.onclick = function() { cal.style.display = "none"; return false; };
	close.appendChild(closeLink);

	var days = table.insertRow(-1);
	for (var i=0; i<7; i++) days.insertCell(-1).appendChild(document.createTextNode(R01F_CAL_DAYS[i]));
	var first = (new Date(year,month,1).getDay() + 6) % 7;	// la semana empieza en lunes
	var lastDay = new Date(year,month+1,0).getDate();
	var row = null;
	for (var cell=0; cell < first + lastDay; cell++) {
		if (cell % 7 == 0) row = table.insertRow(-1);
		var td = row.insertCell(-1);
		if (cell < first) continue;
		var a = document.createElement("a");
		a.href = "#";
		a.appendChild(document.createTextNode(cell - first + 1));
		a.onclick = (function(d) {
			return function() {
				if (field != null) field.value = (d < 10 ? "0" : "") + d + "/" + (month < 9 ? "0" : "") + (month+1) + "/" + year;
				cal.style.display = "none";
				return false;
			};
		})(cell - first + 1);
		td.appendChild(a);
	}
	cal.appendChild(table);
}

//----------------------------------------------------------------------------------------------
// Editor: editor HTML sobre un iframe (el del tag edit); getHTML() da el HTML para el XML del objeto
//----------------------------------------------------------------------------------------------
function Editor(frame) {
	// la ventana del iframe, el elemento iframe o su nombre
	if (typeof frame == "string") frame = window.frames[frame];
	else if (frame != null && frame.contentWindow) frame = frame.contentWindow;
	this.frame = frame;
	this.editMode = true;
	this.frame.document.designMode = "on";
}
Editor.prototype._body = function() {
	var doc = this.frame.document;
	if (doc.body == null) doc.documentElement.appendChild(doc.createElement("body"));
	return doc.body;
};
Editor.prototype.getHTML = function() {
	return this.editMode ? this._body().innerHTML : this._body().textContent;
};
Editor.prototype.setHTML = function(html) {
	if (this.editMode) this._body().innerHTML = html;
	else this._body().textContent = html;
};
// true: edicion visual; false: edicion del codigo HTML como texto
Editor.prototype.setEditMode = function(editMode) {
	if (editMode == this.editMode) return;
	var html = this.getHTML();
	this.editMode = editMode;
	this.setHTML(html);
};
Editor.prototype.format = function(command,value,askValue) {
	if (!this.editMode) return;
	if (askValue && value == null) value = prompt(command,"");
	this.frame.focus();
	this.frame.document.execCommand(command,false,value == null ? null : value);
};
Editor.prototype.createLink = function() {
	var url = prompt("URL:","http://");
	if (url != null && url != "") this.format("createLink",url);
};

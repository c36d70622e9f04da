<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ page import="com.solmevo.r01f.xmlproperties.XMLProperties,java.util.LinkedHashMap,java.util.Map" %>
<%@ taglib uri="/WEB-INF/tld/r01fx.tld" prefix="r01fx" %>
<%--
	Ejemplo de los xtags:
	 - RpcForm: formulario del dispatcher de las paginas (/rpcForm, con RPCToken): lanza la busqueda (busqueda.jsp)
	 - rpcCall + TestForm: llamada test.doSomething al dispatcher sin token (/rpcDispatcher); el rpcForm
	   que sigue al rpcCall la envia al cargar la pagina (la respuesta va al iframe oculto); lleva un token
	   vacio para no cambiar el de la sesion, que es el de RpcForm
--%>
<%
	String staticContent = XMLProperties.get("r01f","uri/utilEjie/staticContent");
	Map provincias = new LinkedHashMap();
	provincias.put("01","Araba");
	provincias.put("20","Gipuzkoa");
	provincias.put("48","Bizkaia");
%>
<html>
<head>
	<title>r01f xtags</title>
	<script language="JavaScript" src="<%=staticContent%>/js/r01fXTags.js"></script>
	<script language="JavaScript">
		// busqueda(searchID,texto) del modulo 'busqueda' (TestSearchRPCExec)
		function buscar() {
			var rpc = new RPC('busqueda');
			var f = new FunctionElement('search');
			f.addParam(new Parameter('searchID','String','busqueda01'));
			f.addParam(new Parameter('params','String',document.getElementsByName('texto')[0].value));
			rpc.addFunction(f);
			oRpcForm.sendRPCCall(rpc);
		}
		// doSomething(XML de la persona) del modulo 'test' (TestRPCExec)
		function enviar() {
			var rpc = new RPC('test');
			var f = new FunctionElement('doSomething');
			f.addParam(new Parameter('param','String',getPersonaXML()));
			rpc.addFunction(f);
			oTestForm.sendRPCCall(rpc);
		}
	</script>
</head>
<body>
<r01fx:rpcForm name="RpcForm" action='<%=request.getContextPath() + "/rpcForm"%>'/>

<r01fx:tabs name="ejemplo" menuPosition="Top">
	<r01fx:tab name="busqueda" menuText="Búsqueda">
		<r01fx:object name="busqueda">
			Texto: <r01fx:text name="texto" value="1" size="20"/>
		</r01fx:object>
		<a href="JavaScript:buscar()">Buscar</a>
	</r01fx:tab>
	<r01fx:tab name="persona" menuText="Persona">
		<r01fx:object name="persona">
			Nombre: <r01fx:text name="nombre" maxlength="50"/><br/>
			Fecha de nacimiento: <r01fx:date name="fechaNacimiento" idioma="cast"/><br/>
			Provincia: <r01fx:select name="provincia" options="<%=provincias%>" firstOption="--"/><br/>
			Observaciones: <r01fx:textArea name="observaciones" cols="40" rows="3"/>
			Clave: <r01fx:password name="clave"/><br/>
			Aficiones: <r01fx:checkList name="aficiones" childXMLElemName="aficion">
				<r01fx:checkOption name="monte" value="M" text="Monte"/>
				<r01fx:checkOption name="playa" value="P" text="Playa" checked="true"/>
			</r01fx:checkList>
			<r01fx:hidden name="oid" value="1"/>
		</r01fx:object>
		<a href="JavaScript:enviar()">Enviar</a>
	</r01fx:tab>
</r01fx:tabs>

<r01fx:rpcCall module="test">
	<r01fx:protocolData name="pagina" value="index"/>
	<r01fx:function name="doSomething">
		<r01fx:parameter name="param" dataType="String" value="xtags"/>
	</r01fx:function>
</r01fx:rpcCall>
<r01fx:rpcForm name="TestForm" action='<%=request.getContextPath() + "/rpcDispatcher"%>' hiddenIFrameName="rpcFrame" tokenValue=""/>
</body>
</html>

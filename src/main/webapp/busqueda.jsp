<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ page import="com.solmevo.r01f.xmlproperties.XMLProperties,com.solmevo.r01f.rpcdispatcher.search.Search" %>
<%@ taglib uri="/WEB-INF/tld/r01fx.tld" prefix="r01fx" %>
<%--
	Resultados de la busqueda 'busqueda01' (TestSearchRPCExec la deja en la sesion y reenvia aqui):
	la paginacion (SearchNav) llama al modulo 'busqueda' con el formulario RpcForm (objeto oRpcForm)
--%>
<%
	String staticContent = XMLProperties.get("r01f","uri/utilEjie/staticContent");
	Search buscador = (Search)session.getAttribute("r01fSearch.busqueda01");
%>
<html>
<head>
	<title>r01f busqueda</title>
	<script language="JavaScript" src="<%=staticContent%>/js/r01fXTags.js"></script>
</head>
<body>
<r01fx:rpcForm name="RpcForm" action='<%=request.getContextPath() + "/rpcForm"%>'/>
<r01fx:search name="busqueda01" buscador="<%=buscador%>" searchID="busqueda01" rpcExecName="busqueda">
	<r01fx:searchHeader>
		<r01fx:searchCell src="Elemento"/>
	</r01fx:searchHeader>
	<r01fx:searchRow>
		<r01fx:searchCell src="titulo"/>
	</r01fx:searchRow>
</r01fx:search>
<a href="<%=request.getContextPath()%>/index.jsp">Nueva búsqueda</a>
</body>
</html>

<%@ page contentType="text/html; charset=ISO-8859-1" %>
<%@ page import="com.solmevo.r01f.servlet.filter.authorization.R01FAuthCtx" %>
<%-- Pagina restringida (authCfg de r01f.properties.xml): el filtro deja el contexto de autorizacion en la request --%>
<% R01FAuthCtx authCtx = (R01FAuthCtx)request.getAttribute("R01FAuthCtx"); %>
<html>
<body>
	<h1>Zona privada</h1>
	Usuario: <%=authCtx != null && authCtx.attributes != null ? authCtx.attributes.get("user") : ""%>
</body>
</html>

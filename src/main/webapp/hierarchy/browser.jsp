<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib uri="http://www.garderen.com/wcm/up" prefix="wcm" %>
<html>
<head><title>Hierarchy browser</title></head>
<body>
<%-- the tree "type" (default Channel); the dhtmlxTree scripts and images are not shipped --%>
<wcm:hierarchyBrowser divName="${empty param.type ? 'Channel' : param.type}" dataSource="${empty param.type ? 'Channel' : param.type}"
    withCheckbox="true" hierarchyBrowserPath="${pageContext.request.contextPath}/hierarchy">
</wcm:hierarchyBrowser>
</body>
</html>

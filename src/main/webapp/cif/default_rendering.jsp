<%-- The widgets no tag has drawn yet ("remaingWidgets", so spelt by the render-remaining tag), each as one widget. --%><%@
 page import="java.util.*" %><%
Map widgets = (Map) request.getAttribute("remaingWidgets");
Map attributes = (Map) request.getAttribute("RemainingWidgetsAttributesMap");
if (widgets != null) {
  for (Iterator i = new ArrayList(widgets.keySet()).iterator(); i.hasNext();) {
    String n = (String) i.next();
    request.setAttribute("name", n);
    request.setAttribute(n + "Map", attributes);
%><jsp:include page="/cif/widget_allinone.jsp"/>
<% } } %>

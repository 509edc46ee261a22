<%-- Stand-in of the server's console, content-type editor: the widget chooser and the chosen widget's configuration page of an attribute. --%><%@
 include file="util.jspf" %><%
List errors = Console.configure(request);
String type = request.getParameter("type"), attr = request.getParameter("attr");
AttributeDefinitionData add = ContentType.findByName(type).getData().getAttributeDefinition(attr);
Class c = Console.widgetClass(request.getParameter("widget") != null ? request.getParameter("widget") : add.getWidgetName());
%><html><head><title>Console: widget of <%= h(attr) %></title><wcm:stylesheet/></head><body>
<p><a href="index.jsp">Content types</a></p>
<h1><%= h(type) %>: <%= h(attr) %></h1>
<form method="get" action="widget.jsp">
<input type="hidden" name="pageKey" value="<%= Console.TYPE_PAGE %>"/><input type="hidden" name="type" value="<%= h(type) %>"/>
<input type="hidden" name="attr" value="<%= h(attr) %>"/>
Widget <select name="widget"><% for (int i = 0; i < Console.WIDGET_CLASSES.length; i++) {
  String n = Console.WIDGET_CLASSES[i].substring(Console.WIDGET_CLASSES[i].lastIndexOf('.') + 1); %>
<option<%= c != null && n.equals(c.getSimpleName()) ? " selected" : "" %>><%= n %></option><% } %></select> <input type="submit" value="Choose"/>
</form>
<% if (request.getAttribute(Console.SAVED) != null) { %>
<p class="wcm-message">Saved.</p>
<% } for (Iterator e = errors.iterator(); e.hasNext();) { %>
<p class="wcm-error"><%= h(e.next()) %></p>
<% } if (c != null) { %>
<form method="post" action="widget.jsp">
<input type="hidden" name="pageKey" value="<%= Console.TYPE_PAGE %>"/><input type="hidden" name="type" value="<%= h(type) %>"/>
<input type="hidden" name="attr" value="<%= h(attr) %>"/><input type="hidden" name="widget" value="<%= c.getSimpleName() %>"/>
<jsp:include page="<%= Console.configPage(c) %>"/>
<p><input type="submit" value="Save"/></p>
</form>
<% } %>
</body></html>

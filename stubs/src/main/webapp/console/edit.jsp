<%-- Stand-in of the server's console, content editor: a new or existing item of a type, its widgets rendered by the default or the custom view. --%><%@
 include file="util.jspf" %><%
String type = request.getParameter("type"), id = request.getParameter("id");
boolean custom = "custom".equals(request.getParameter("view"));
ContentInstance saved = Console.edit(request);
if (saved != null) {
  response.sendRedirect("edit.jsp?pageKey=" + Console.ITEM_PAGE + "&type=" + enc(type) + "&id=" + enc(saved.getId().getId())
    + "&saved=true" + (custom ? "&view=custom" : ""));
  return;
}
Map errors = (Map) request.getAttribute(Console.ERRORS);
%><html><head><title>Console: <%= h(type) %> item</title><wcm:stylesheet/></head><body>
<p><a href="index.jsp">Content types</a><% if (id != null) { %> | <a href="classify.jsp?id=<%= enc(id) %>">classification</a><% } %></p>
<h1><%= h(type) %>: <%= id == null ? "new item" : h(id) %></h1>
<% if ("true".equals(request.getParameter("saved"))) { %><p class="wcm-message">Saved.</p><% }
if (errors != null) for (Iterator e = errors.entrySet().iterator(); e.hasNext();) { Map.Entry en = (Map.Entry) e.next(); %>
<p class="wcm-error"><%= h(en.getKey()) %>: <%= h(en.getValue()) %></p>
<% } %>
<form method="post" action="edit.jsp">
<input type="hidden" name="pageKey" value="<%= Console.ITEM_PAGE %>"/><input type="hidden" name="type" value="<%= h(type) %>"/>
<% if (id != null) { %><input type="hidden" name="id" value="<%= h(id) %>"/><% } %>
<% if (custom) { %><input type="hidden" name="view" value="custom"/><% } %>
<input type="hidden" name="cmd" value="doOK"/>
<jsp:include page='<%= custom ? "custom.jsp" : "default.jsp" %>'/>
<p><input type="submit" value="Save"/></p>
</form>
</body></html>

<%-- Stand-in of the server's console: the seeded content types with their attributes and items. --%><%@ include file="util.jspf" %>
<html><head><title>Console: content types</title><wcm:stylesheet/></head><body>
<h1>Content types</h1>
<% for (Iterator t = ContentType.findAll().asList().iterator(); t.hasNext();) {
  ContentType ct = (ContentType) t.next();
  String tn = ct.getData().getName(); %>
<h2><%= h(ct.getData().getDisplayName()) %> (<%= h(tn) %>)</h2>
<table border="1" cellpadding="3"><tr><th>Relation</th><th>Attribute</th><th>Data type</th><th>Widget</th><th></th></tr>
<% for (Enumeration r = ct.getData().enumerateRelation(); r.hasMoreElements();) {
  RelationData rd = (RelationData) r.nextElement();
  AttributeDefinitionData[] adds = rd.getAttributeDefinition();
  for (int i = 0; i < adds.length; i++) { %>
<tr><td><%= h(rd.getName()) %></td><td><%= h(adds[i].getName()) %></td><td><%= h(adds[i].getDataType().getDisplayName()) %></td>
<td><%= h(adds[i].getWidgetName()) %></td>
<td><a href="widget.jsp?pageKey=<%= Console.TYPE_PAGE %>&amp;type=<%= enc(tn) %>&amp;attr=<%= enc(adds[i].getName()) %>">widget</a></td></tr>
<% } } %>
</table>
<p>Items:
<% for (Iterator i = Console.items(tn).iterator(); i.hasNext();) { ContentInstance ci = (ContentInstance) i.next(); %>
<a href="edit.jsp?pageKey=<%= Console.ITEM_PAGE %>&amp;type=<%= enc(tn) %>&amp;id=<%= enc(ci.getId().getId()) %>"><%= h(ci.getName()) %></a> |
<% } %>
<a href="edit.jsp?pageKey=<%= Console.ITEM_PAGE %>&amp;type=<%= enc(tn) %>">new item</a>
(<a href="edit.jsp?pageKey=<%= Console.ITEM_PAGE %>&amp;type=<%= enc(tn) %>&amp;view=custom">in the custom editor</a>)</p>
<% } %>
</body></html>

<%-- Stand-in of the server's console, the classification sheet of an item (param id): its taxonomy categories, changed by the
     property-page command AddAssociationsCommand (param selectedId "removeId^..^^addId^..") and saved on the item by cmd=save. --%><%@
 include file="util.jspf" %><%@ page import="com.garderen.as.client.common.ref.ManagedObjectVCMRef,
 com.garderen.as.client.javabean.*, com.garderen.as.server.Repository, com.garderen.as.ui.common.property.*,
 com.garderen.as.ui.serviceprovider.taxonomy.struts.form.AssociationsSheet, com.garderen.cms.client.common.TaxonomyCategory,
 com.garderen.wcm.util.command.AddAssociationsCommand, org.apache.struts.action.*, org.apache.struts.config.impl.ModuleConfigImpl" %><%
String id = request.getParameter("id");
ContentInstance item = (ContentInstance) ManagedObject.findByContentManagementId(new ManagedObjectVCMRef(id));
PropertyPage pp = PropertyUtils.getPropertyPage(request);
AssociationsSheet sheet = pp == null ? null : (AssociationsSheet) pp.getSheet(AssociationsSheet.class);
List all = Repository.get().getCategories();
if (sheet == null || !id.equals(pp.getObjectId())) {
  pp = new PropertyPage(request, "tax");
  pp.setAttribute("vignette.coe.ContentInstance", item);
  pp.addSheet(sheet = new AssociationsSheet());
  List paths = Arrays.asList(ContentManagementOps.getTaxonomyClassifications(item.getManagedObjectRef())), cats = new ArrayList();
  for (Iterator it = all.iterator(); it.hasNext();) { TaxonomyCategory c = (TaxonomyCategory) it.next(); if (paths.contains(c.getPath())) cats.add(c); }
  sheet.setCategories((TaxonomyCategory[]) cats.toArray(new TaxonomyCategory[0]));
} else if (request.getParameter("selectedId") != null) {
  ActionMapping m = new ActionMapping();
  m.setModuleConfig(new ModuleConfigImpl(""));
  m.setInput("/console/classify.jsp");
  new AddAssociationsCommand().handle("addAssociations", m, pp, request, response, new ActionErrors());
} else if ("save".equals(request.getParameter("cmd"))) {
  String[] paths = new String[sheet.getCategories().length];
  for (int i = 0; i < paths.length; i++) paths[i] = sheet.getCategories()[i].getPath();
  item.setCategoryPaths(paths);
  item.save();
}
List cur = Arrays.asList(sheet.getCategories());
String self = "classify.jsp?pageKey=tax&amp;id=" + enc(id), b = "com.garderen.wcm.common.localization.wcm-classification-localized-messages";
%><html><head><title>Console: classification of <%= h(item.name()) %></title><wcm:stylesheet/></head><body>
<p><a href="index.jsp">Content types</a> | <a href="edit.jsp?pageKey=<%= Console.ITEM_PAGE %>&amp;type=<%= enc(item.getContentType().getData().getName()) %>&amp;id=<%= enc(id) %>">item</a></p>
<h1>Classification of <%= h(item.name()) %></h1>
<p><wcm:message bundle="<%= b %>" key='<%= cur.isEmpty() ? "21" : "1" %>'/></p>
<% if ("save".equals(request.getParameter("cmd"))) { %><p class="wcm-message">Saved.</p><% } %>
<table border="1" cellpadding="3"><tr><th>Category</th><th>Classified</th><th></th></tr>
<% for (Iterator it = all.iterator(); it.hasNext();) { TaxonomyCategory c = (TaxonomyCategory) it.next(); String cid = c.getId().getId(); %>
<tr><td><%= h(c.getPath()) %></td><td><%= cur.contains(c) ? "yes" : "no" %></td>
<td><a href="<%= self %>&amp;selectedId=<%= enc(cur.contains(c) ? cid : "^^" + cid) %>"><wcm:message bundle="<%= b %>" key='<%= cur.contains(c) ? "16" : "3" %>'/></a></td></tr>
<% } %>
</table>
<p><a href="<%= self %>&amp;cmd=save">Save</a></p>
</body></html>

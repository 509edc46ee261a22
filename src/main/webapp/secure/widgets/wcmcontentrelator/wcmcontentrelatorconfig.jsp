<%-- Configuration page of the content relator (also of the multi-COE relator and the rich media association):
     posts the keys WCMContentRelatorWidgetPageService reads and the base fields; the sub-table and ordering
     columns are chosen among the relation's columns by the relator-select tag. --%><%@
 page import="java.util.*, com.garderen.wcm.widgets.wcmcontentrelator.WCMContentRelatorWidget, com.garderen.wcm.util.widgets.WidgetUtils,
 com.garderen.as.client.javabean.ContentType" %><%@
 taglib uri="http://www.garderen.com/wcm/up" prefix="wcm" %><%
WCMContentRelatorWidget w = (WCMContentRelatorWidget) WidgetUtils.getWidgetFromRequest(request);
List types = Arrays.asList(w.getObjectType().split(","));
%>
<fieldset><legend>Content relator</legend>
Reference (table.column of the parent key) <%= text("_Reference", e(w.getReference())) %><br/>
Object types <select name="objectType" multiple><% for (Iterator t = ContentType.findAll().asList().iterator(); t.hasNext();) {
  ContentType ct = (ContentType) t.next(); String id = ct.getId().getId(); %>
<option value="<%= id %>"<%= types.contains(id) ? " selected" : "" %>><%= e(ct.getData().getName()) %></option><% } %></select>
<label><input type="checkbox" name="includeMedia"<%= "on".equals(w.getIncludeMedia()) ? " checked" : "" %>/> media</label>
<label><input type="checkbox" name="includeFile"<%= "on".equals(w.getIncludeFile()) ? " checked" : "" %>/> files</label><br/>
Rows refer to items by <%= select("idType", w.getIdType(), "guid=GUID,PK=primary key,PP=placement path") %>
in the column <wcm:relatorSelect selectName="subTableColumn" subTableValueColumn="<%= w.getSubTableColumn() %>"/><br/>
Ordering column <wcm:relatorSelect selectName="orderingColumn" subTableValueColumn="<%= w.getOrderingColumn() %>"/>
sort <%= select("sortType", w.getSortType(), "none=(none),manual=manual,ascending=ascending,descending=descending") %><br/>
Entries: minimum <%= text("minentries", e(w.getMinEntries())) %> maximum <%= text("maxentries", e(w.getMaxEntries())) %>
<label><input type="checkbox" name="inlineEdit" value="true"<%= "true".equals(w.getInlineEdit()) ? " checked" : "" %>/> inline editing</label><br/>
<label><input type="checkbox" name="allowCreation"<%= "true".equals(w.getAllowCreation()) ? " checked" : "" %>/> allow creation</label>
Default project <%= select("defaultProjectSelectionType", w.getDefaultProjectSelectionType(), "=(none),2=the item's,3=the content type's,4=this one:,5=from the class:") %>
<%= text("defaultProject", e(w.getDefaultProject())) %> <%= text("defaultProjectSelectionClass", e(w.getDefaultProjectSelectionClass())) %><br/>
Selector opens at project <%= text("defaultSelectProject", e(w.getDefaultSelectProject())) %> channel <%= text("defaultSelectChannel", e(w.getDefaultSelectChannel())) %>
</fieldset>
<%@ include file="/secure/widgets/base/wcmbaseconfig.jspf" %>

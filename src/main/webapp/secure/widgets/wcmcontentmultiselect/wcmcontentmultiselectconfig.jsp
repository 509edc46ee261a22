<%-- Configuration page of the content multi select widget: posts objectType (one value per chosen type), allowCreation, the default
     project fields, idType, subTableColumn, _Reference, selectionListWidth/Length, sortType, orderingColumn and the base fields. --%><%@
 page import="java.util.*, com.garderen.as.client.javabean.ContentType, com.garderen.wcm.widgets.wcmcontentmultiselect.WCMContentMultiSelectWidget, com.garderen.wcm.util.widgets.WidgetUtils" %><%
WCMContentMultiSelectWidget w = (WCMContentMultiSelectWidget) WidgetUtils.getWidgetFromRequest(request);
%>
<fieldset><legend>Content multi select</legend>
<%@ include file="/secure/widgets/wcmcontentselect/objecttypes.jspf" %>
<label><input type="checkbox" name="allowCreation"<%= "true".equals(w.getAllowCreation()) ? " checked" : "" %>/> Allow creation</label><br/>
Default project <%= select("defaultProjectSelectionType", w.getDefaultProjectSelectionType(), "1=none,2=the item's project,3=the content type's project,4=this project,5=from a Java class") %>
<%= text("defaultProject", e(w.getDefaultProject())) %> class <%= text("defaultProjectSelectionClass", e(w.getDefaultProjectSelectionClass())) %><br/>
Id <%= select("idType", w.getIdType(), "GUID=GUID,PK=primary key,PP=placement path") %>
Reference (table.column of the parent key) <%= text("_Reference", e(w.getReference())) %><br/>
Column of the chosen ids (table.column) <%= text("subTableColumn", e(w.getSubTableColumn())) %><br/>
List width <%= text("selectionListWidth", e(w.getSelectionListWidth())) %> length <%= text("selectionListLength", e(w.getSelectionListLength())) %><br/>
Sort <%= select("sortType", w.getSortType(), "none=none,manual=manual,ascending=ascending,descending=descending") %>
ordering column <%= text("orderingColumn", e(w.getOrderingColumn())) %>
</fieldset>
<%@ include file="/secure/widgets/base/wcmbaseconfig.jspf" %>

<%-- Configuration page of the data multi select widget: posts selectionListWidth/Length, _Reference, _SubTableValueColumn,
     sortType, orderingColumn and the base fields (the options come from the reference data class). --%><%@
 page import="com.garderen.wcm.widgets.wcmdatamultiselect.WCMDataMultiSelectWidget, com.garderen.wcm.util.widgets.WidgetUtils" %><%
WCMDataMultiSelectWidget w = (WCMDataMultiSelectWidget) WidgetUtils.getWidgetFromRequest(request);
%>
<fieldset><legend>Data multi select</legend>
Reference (table.column of the parent key) <%= text("_Reference", e(w.getReference())) %><br/>
Column of the chosen values (table.column) <%= text("_SubTableValueColumn", e(w.getSubTableValueColumn())) %><br/>
List width <%= text("selectionListWidth", e(w.getSelectionListWidth())) %> length <%= text("selectionListLength", e(w.getSelectionListLength())) %><br/>
Sort <%= select("sortType", w.getSortType(), "none=none,manual=manual,ascending=ascending,descending=descending") %>
ordering column <%= text("orderingColumn", e(w.getOrderingColumn())) %>
</fieldset>
<%@ include file="/secure/widgets/base/wcmbaseconfig.jspf" %>

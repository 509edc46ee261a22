<%-- Configuration page of the relator: posts the keys WCMRelatorWidgetPageService reads and the base fields;
     the ordering column is chosen among the relation's columns by the relator-select tag. --%><%@
 page import="com.garderen.wcm.widgets.wcmrelator.WCMRelatorWidget, com.garderen.wcm.util.widgets.WidgetUtils" %><%@
 taglib uri="http://www.garderen.com/wcm/up" prefix="wcm" %><%
WCMRelatorWidget w = (WCMRelatorWidget) WidgetUtils.getWidgetFromRequest(request);
%>
<fieldset><legend>Relator</legend>
Reference (table.column of the parent key) <%= text("_Reference", e(w.getReference())) %><br/>
<label><input type="checkbox" name="_Nested" value="nested"<%= w.isNested() ? " checked" : "" %>/> nested</label>
<label><input type="checkbox" name="_InlineEditing" value="inline"<%= "true".equals(w.getInlineEditing()) ? " checked" : "" %>/> inline editing</label><br/>
Entries: minimum <%= text("_MinEntries", e(w.getMinEntries())) %> maximum <%= text("_MaxEntries", e(w.getMaxEntries())) %>
page size <%= text("_PageSize", e(w.getPagingSize())) %><br/>
Columns shown: at most <%= text("_ViewMaxPosition", e(w.getViewMaxPosition())) %> list <%= text("_ViewColumnList", e(w.getViewColumnList())) %><br/>
Translator class <%= text("_ViewTranslatorClass", e(w.getViewTranslatorClass())) %><br/>
Scroller height <%= text("_ViewHeight", "") %> width offset <%= text("_ViewWidthOffset", "") %><br/>
Ordering column <wcm:relatorSelect selectName="orderingColumn" subTableValueColumn="<%= w.getOrderingColumn() %>"/>
sort <%= select("sortType", w.getSortType(), "none=(none),manual=manual,ascending=ascending,descending=descending") %><br/>
Custom CIF <%= text("relatorCustomCif", e(w.getRelatorCustomCif())) %>
</fieldset>
<%@ include file="/secure/widgets/base/wcmbaseconfig.jspf" %>

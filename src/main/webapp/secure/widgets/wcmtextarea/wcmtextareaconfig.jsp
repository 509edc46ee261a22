<%-- Configuration page of the text area widget: posts _Cols, _Rows, _Wrap, _Value and the base fields. --%><%@
 page import="com.garderen.wcm.widgets.wcmtextarea.WCMTextAreaWidget, com.garderen.wcm.util.widgets.WidgetUtils" %><%
WCMTextAreaWidget w = (WCMTextAreaWidget) WidgetUtils.getWidgetFromRequest(request);
%>
<fieldset><legend>Text area</legend>
Columns <%= text("_Cols", e(w.getCols())) %> Rows <%= text("_Rows", e(w.getRows())) %>
Wrap <%= select("_Wrap", w.getWrap(), "virtual=virtual,hard=hard,off=off") %><br/>
Default value<br/><textarea name="_Value" rows="3" cols="60"><%= e(w.getDefaultValue()) %></textarea>
</fieldset>
<%@ include file="/secure/widgets/base/wcmbaseconfig.jspf" %>

<%-- Configuration page of the hidden widget: posts _Value and the base fields. --%><%@
 page import="com.garderen.wcm.widgets.wcmhidden.WCMHiddenWidget, com.garderen.wcm.util.widgets.WidgetUtils" %><%
WCMHiddenWidget w = (WCMHiddenWidget) WidgetUtils.getWidgetFromRequest(request);
%>
<fieldset><legend>Hidden</legend>
Value <%= text("_Value", e(w.getDefaultvalue())) %>
</fieldset>
<%@ include file="/secure/widgets/base/wcmbaseconfig.jspf" %>

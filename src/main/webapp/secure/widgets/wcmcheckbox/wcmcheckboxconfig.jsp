<%-- Configuration page of the checkbox widget: posts _Label, _Value and the base fields. --%><%@
 page import="com.garderen.wcm.widgets.wcmcheckbox.WCMCheckboxWidget, com.garderen.wcm.util.widgets.WidgetUtils" %><%
WCMCheckboxWidget w = (WCMCheckboxWidget) WidgetUtils.getWidgetFromRequest(request);
%>
<fieldset><legend>Checkbox</legend>
Label <%= text("_Label", e(w.getLabel())) %> Value when checked <%= text("_Value", e(w.getDefaultvalue())) %><br/>
(Checked at first when the default value below is a constant equal to this value.)
</fieldset>
<%@ include file="/secure/widgets/base/wcmbaseconfig.jspf" %>

<%-- Configuration page of the text widget: posts _Size, _Maxlength, _Value and the base fields. --%><%@
 page import="com.garderen.wcm.widgets.wcmtext.WCMTextWidget, com.garderen.wcm.util.widgets.WidgetUtils" %><%
WCMTextWidget w = (WCMTextWidget) WidgetUtils.getWidgetFromRequest(request);
%>
<fieldset><legend>Text</legend>
Size <%= text("_Size", e(w.getSize())) %> Maximum length <%= text("_Maxlength", e(w.getMaxlength())) %><br/>
Default value <%= text("_Value", e(w.getDefaultValue())) %>
</fieldset>
<%@ include file="/secure/widgets/base/wcmbaseconfig.jspf" %>

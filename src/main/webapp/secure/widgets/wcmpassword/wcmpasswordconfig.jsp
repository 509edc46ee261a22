<%-- Configuration page of the password widget: posts _Size, _Maxlength and the base fields. --%><%@
 page import="com.garderen.wcm.widgets.wcmpassword.WCMPasswordWidget, com.garderen.wcm.util.widgets.WidgetUtils" %><%
WCMPasswordWidget w = (WCMPasswordWidget) WidgetUtils.getWidgetFromRequest(request);
%>
<fieldset><legend>Password</legend>
Size <%= text("_Size", e(w.getSize())) %> Maximum length <%= text("_Maxlength", e(w.getMaxlength())) %>
</fieldset>
<%@ include file="/secure/widgets/base/wcmbaseconfig.jspf" %>

<%-- Configuration page of the unstructured content widget: form, transformer, rendering mode, renderer URI and the base fields. --%><%@
 page import="com.garderen.wcm.util.widgets.WidgetUtils" %><%@ include file="/secure/widgets/wcmtags/wcmtagsconfig.jspf" %><%
WCMUnstructuredContentWidget w = (WCMUnstructuredContentWidget) WidgetUtils.getWidgetFromRequest(request);
%><fieldset><legend>Unstructured content</legend><%= uc(w.getPrefix(), w) %></fieldset>
<%@ include file="/secure/widgets/base/wcmbaseconfig.jspf" %>

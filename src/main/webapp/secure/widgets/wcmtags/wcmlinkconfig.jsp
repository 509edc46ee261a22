<%-- Configuration page of the link widget: allowItems, allowFiles, the uclkpfx form fields, the csimpfx / csflpfx content selects and the base fields. --%><%@
 page import="com.garderen.wcm.util.widgets.WidgetUtils" %><%@ include file="wcmtagsconfig.jspf" %><%
WCMLinkWidget w = (WCMLinkWidget) WidgetUtils.getWidgetFromRequest(request);
%><%= link(w.getPrefix(), w) %>
<%@ include file="/secure/widgets/base/wcmbaseconfig.jspf" %>

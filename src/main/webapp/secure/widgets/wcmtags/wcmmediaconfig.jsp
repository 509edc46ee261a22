<%-- Configuration page of the media widget: allowMedia, the ucmdpfx form fields, the csmdpfx content select and the base fields. --%><%@
 page import="com.garderen.wcm.util.widgets.WidgetUtils" %><%@ include file="wcmtagsconfig.jspf" %><%
WCMMediaWidget w = (WCMMediaWidget) WidgetUtils.getWidgetFromRequest(request);
%><%= media(w.getPrefix(), w) %>
<%@ include file="/secure/widgets/base/wcmbaseconfig.jspf" %>

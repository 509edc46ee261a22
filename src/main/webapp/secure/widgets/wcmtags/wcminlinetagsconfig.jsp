<%-- Configuration page of the inline tags widget: the linkpfx and mediapfx settings and the base fields. --%><%@
 page import="com.garderen.wcm.util.widgets.WidgetUtils" %><%@ include file="wcmtagsconfig.jspf" %><%
WCMInlineTagsWidget w = (WCMInlineTagsWidget) WidgetUtils.getWidgetFromRequest(request);
%><%= tags(w.getPrefix(), w) %>
<%@ include file="/secure/widgets/base/wcmbaseconfig.jspf" %>

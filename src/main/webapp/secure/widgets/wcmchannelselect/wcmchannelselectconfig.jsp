<%-- Configuration page of the channel select widget: posts pageSize, managedRef and the base fields. --%><%@
 page import="com.garderen.wcm.widgets.wcmchannelselect.WCMChannelSelectWidget, com.garderen.wcm.util.widgets.WidgetUtils" %><%
WCMChannelSelectWidget w = (WCMChannelSelectWidget) WidgetUtils.getWidgetFromRequest(request);
%>
<fieldset><legend>Channel select</legend>
Page size <%= text("pageSize", e(w.getPageSize())) %>
Reference <%= select("managedRef", w.getManagedRef(), "Managed=managed,UnManaged=unmanaged") %>
</fieldset>
<%@ include file="/secure/widgets/base/wcmbaseconfig.jspf" %>

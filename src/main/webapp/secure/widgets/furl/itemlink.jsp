<%-- Friendly-URL view of an item link (JSP override of a content select: ItemLink, ItemLink_Ref): the item's GUID,
     the channel of the item to show it in (asscChannelHidden<form name>, preset from ItemLinkRefData's reference
     data), the form name (formNameHidden, in page order) and the link's managed-reference setting (Settings, posted for the
     link being set only: a link with a value but no channel, or the one last changed). --%><%@
 page import="java.util.*, com.garderen.as.client.common.ref.ManagedObjectVCMRef, com.garderen.as.client.javabean.*,
 com.garderen.wcm.widgets.base.WCMBaseTransformingWidget, com.garderen.wcm.widgets.wcmcontentselect.WCMContentSelectTransformingWidget,
 org.springframework.web.util.HtmlUtils" %><%
WCMContentSelectTransformingWidget w = (WCMContentSelectTransformingWidget) request.getAttribute(WCMBaseTransformingWidget.WIDGET_TRANSFORMING);
String f = w.getFormName(), v = (String) ((Map) request.getAttribute(WCMBaseTransformingWidget.WIDGET_PARAM_MAP)).get("formInputValue");
String channel = w.getReferenceXml().toString().replaceAll("(?s).*<channel>(.*)</channel>.*|.*", "$1");
ManagedObject item = v == null || v.length() == 0 ? null : ManagedObject.findByContentManagementId(new ManagedObjectVCMRef(v));
%><span onchange="for (var s = document.getElementsByName('Settings'), i = 0; i < s.length; i++) s[i].disabled = s[i].id != 'Settings<%= f %>'"><input type="text" name="<%= f %>" value="<%= HtmlUtils.htmlEscape(v == null ? "" : v) %>" size="42"/> <%= item == null ? "" : HtmlUtils.htmlEscape(item.getName()) %>
<select name="asscChannelHidden<%= f %>"><option value="-1">-</option><%
if (item instanceof ContentItem) for (Iterator it = ((ContentItem) item).getAssociatedChannels(null).asList().iterator(); it.hasNext();) {
  Channel c = (Channel) it.next(); String id = c.getContentManagementId().getId(); %>
<option value="<%= id %>"<%= id.equals(channel) ? " selected" : "" %>><%= HtmlUtils.htmlEscape(c.getData().getName()) %></option><% } %>
</select></span><input type="hidden" name="formNameHidden" value="<%= f %>"/><input type="hidden" name="Settings" id="Settings<%= f %>" value="<%= w.getContentSelectWidget().getManagedRef() %>"<%= v == null || v.length() == 0 || !channel.matches("-1|null|") ? " disabled" : "" %>/>

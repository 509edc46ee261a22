<%-- Configuration page of the TinyMCE widget: _Width, _Height, _TinyMCEConfig, the inline tags settings (itagpfx) and the base fields. --%><%@
 page import="com.garderen.wcm.util.widgets.WidgetUtils, com.garderen.wcm.widgets.wcmtinymce.WCMTinyMCEWidget" %><%@
 include file="/secure/widgets/wcmtags/wcmtagsconfig.jspf" %><%
WCMTinyMCEWidget w = (WCMTinyMCEWidget) WidgetUtils.getWidgetFromRequest(request);
String p = w.getPrefix();
%><fieldset><legend>TinyMCE</legend>
Width <%= text(p + "_Width", e(w.getElWidth())) %> Height <%= text(p + "_Height", e(w.getElHeight())) %><br/>
TinyMCE configuration (a JavaScript object; empty: the default)<br/><textarea name="<%= p %>_TinyMCEConfig" rows="6" cols="70"><%= e(w.getTinyMCEConfig()) %></textarea>
<%= tags(p + w.getInlineTagsWidget().getPrefix(), w.getInlineTagsWidget()) %></fieldset>
<%@ include file="/secure/widgets/base/wcmbaseconfig.jspf" %>

<%-- Configuration page of the EditLive! widget: the el* settings, the inline tags settings (itagpfx) and the base fields. --%><%@
 page import="com.garderen.wcm.util.widgets.WidgetUtils, com.garderen.wcm.widgets.wcmeditlive.*" %><%@
 include file="/secure/widgets/wcmtags/wcmtagsconfig.jspf" %><%
WCMEditLiveWidget w = (WCMEditLiveWidget) WidgetUtils.getWidgetFromRequest(request);
String p = w.getPrefix(), file = w.getElConfigurationFile();
%><fieldset><legend>EditLive!</legend>
Width <%= text(p + "elWidth", e(w.getElWidth())) %> Height <%= text(p + "elHeight", e(w.getElHeight())) %>
<label><input type="checkbox" name="<%= p %>elShowAsButton" value="true"<%= "true".equals(w.getElShowAsButton()) ? " checked" : "" %>/> show as a button</label><br/>
Configuration file <%= text(p + "elConfigurationFile", e(file == null || file.length() == 0 ? WCMEditLiveConstants.ELJ_DEFAULT_XML_CONFIG_FILE : file)) %><br/>
Base URL <%= text(p + "elBaseURL", e(w.getElBaseURL())) %> Cookie <%= text(p + "elCookie", e(w.getElCookie())) %><br/>
Debug level <%= text(p + "elDebugLevel", e(w.getElDebugLevel())) %> Locale <%= text(p + "elLocale", e(w.getElLocale())) %><br/>
JRE download URL <%= text(p + "elJREDownloadURL", e(w.getElJREDownloadURL())) %> Minimum JRE <%= text(p + "elMinimumJREVersion", e(w.getElMinimumJREVersion())) %><br/>
Local deployment <%= text(p + "elLocalDeployment", e(w.getElLocalDeployment())) %>
<%= tags(p + w.getInlineTagsWidget().getPrefix(), w.getInlineTagsWidget()) %></fieldset>
<%@ include file="/secure/widgets/base/wcmbaseconfig.jspf" %>

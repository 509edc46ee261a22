<%-- Friendly-URL view of the source URL (JSP override of a text widget): the field, suggesting the names of the
     sites of the reference data (SuggestReferenceData) as the start of the URL. --%><%@
 page import="java.util.*, java.util.regex.*, com.garderen.wcm.widgets.base.WCMBaseTransformingWidget, org.springframework.web.util.HtmlUtils" %><%
WCMBaseTransformingWidget w = (WCMBaseTransformingWidget) request.getAttribute(WCMBaseTransformingWidget.WIDGET_TRANSFORMING);
String f = w.getFormName(), v = (String) ((Map) request.getAttribute(WCMBaseTransformingWidget.WIDGET_PARAM_MAP)).get("formInputValue");
Matcher m = Pattern.compile("<sitename>(.*?)</sitename>").matcher(w.getReferenceXml());
%><input type="text" name="<%= f %>" value="<%= HtmlUtils.htmlEscape(v == null ? "" : v) %>" size="42" list="<%= f %>Sites"/>
<datalist id="<%= f %>Sites"><% while (m.find()) { %><option value="/<%= HtmlUtils.htmlEscape(m.group(1).toLowerCase()) %>/"/><% } %></datalist>

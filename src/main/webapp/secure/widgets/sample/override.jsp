<%-- Sample presentation override (type JSP, path /vgn-wcm-up/secure/widgets/sample/override.jsp): the widget's
     field from the parameters (WIDGET_PARAM_MAP) and the widget (transformingWidget) the widget puts in the request. --%><%@
 page import="java.util.Map, org.springframework.web.util.HtmlUtils" %><%
Map p = (Map) request.getAttribute("WIDGET_PARAM_MAP");
Object v = p.get("formInputValue");
%><span class="sample-override"><input type="text" name="<%= p.get("formName") %>" value="<%= HtmlUtils.htmlEscape(v == null ? "" : v.toString()) %>"/>
(<%= request.getAttribute("transformingWidget").getClass().getSimpleName() %>)</span>

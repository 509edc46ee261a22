<%-- One widget with its label, field and help; the render-all tag sets "name" and "<name>Map". --%><%@
 page import="java.util.Map, com.garderen.wcm.util.StringUtility" %><%@
 taglib uri="http://www.garderen.com/wcm/up" prefix="wcm" %><%
String n = (String) request.getAttribute("name");
Map m = (Map) request.getAttribute(n + "Map");
Map errors = (Map) request.getAttribute((String) m.get("errorsName"));
%><div class="wcm-widget"><span class="wcm-label"><wcm:title name="<%= n %>"/></span>
<wcm:body name="<%= n %>" includeSpan='<%= ((Boolean) m.get("includeSpan")).booleanValue() %>'
 requiredSpanClass='<%= (String) m.get("requiredSpanClass") %>' normalSpanClass='<%= (String) m.get("normalSpanClass") %>'/>
<span class="wcm-help"><wcm:help name="<%= n %>"/></span><%
if (errors != null && errors.get(n) != null) { %>
<div class="wcm-error"><%= StringUtility.escapeHTML(String.valueOf(errors.get(n))) %></div><% } %></div>

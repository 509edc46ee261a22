<%-- Stand-in of the server's console: a custom editor page: the widget map with its attribute-map script, the first attribute by render-all,
     the second by the title, body, help and property tags, the rest by render-remaining. --%><%@
 page import="java.util.*" %><%@ taglib uri="http://www.garderen.com/wcm/up" prefix="wcm" %>
<wcm:widgets attributeMap="true"/><%
List names = new ArrayList(((Map) request.getAttribute("widgetMap")).keySet());
if (names.size() > 0) { String n = (String) names.get(0); %>
<h3>Render all</h3><wcm:renderAll name="<%= n %>"/>
<% } if (names.size() > 1) { String n = (String) names.get(1); %>
<h3>Title, body, help and property</h3>
<div class="wcm-widget"><span class="wcm-label"><wcm:title name="<%= n %>"/></span> <wcm:body name="<%= n %>"/>
<span class="wcm-help"><wcm:help name="<%= n %>"/></span> (field <wcm:property name="<%= n %>" property="formname"/>)</div>
<% } %>
<h3>Remaining</h3><wcm:renderRemaining/>

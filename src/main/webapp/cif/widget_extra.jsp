<%-- After a widget's field (body tag): marks a required field. --%><%
if ("true".equalsIgnoreCase(String.valueOf(request.getAttribute("required")))) { %><span class="wcm-required">*</span><% } %>

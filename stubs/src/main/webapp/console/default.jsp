<%-- Stand-in of the server's console, the content editor's default view: every widget through the render-remaining tag (/cif/default_rendering.jsp). --%><%@
 taglib uri="http://www.garderen.com/wcm/up" prefix="wcm" %><wcm:widgets/><wcm:renderRemaining/>

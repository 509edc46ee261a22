<%@ include file="util.jspf" %><% try { Console.edit(request);
 for (Object o : ((Map) request.getAttribute(Console.WIDGETS)).values()) { %><%= ((com.garderen.as.ui.common.widgets.TransformingWidget) o).getBodyHtml(Locale.ENGLISH) %><% }
} catch (Throwable t) { java.io.StringWriter w = new java.io.StringWriter(); t.printStackTrace(new java.io.PrintWriter(w)); out.print(w); } %>

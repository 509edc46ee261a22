<%-- View of the content multi select, the page its page service forces: the content of its object types (the reference data),
     the item's associated ones chosen. --%><%@
 page import="java.util.*, org.springframework.web.util.HtmlUtils, com.garderen.wcm.widgets.wcmcontentmultiselect.*" %><%
WCMContentMultiSelectTransformingWidget tw = (WCMContentMultiSelectTransformingWidget) request.getAttribute("transformingWidget");
WCMContentMultiSelectWidget w = (WCMContentMultiSelectWidget) tw.getRelatorWidget();
boolean manual = "manual".equals(w.getSortType());
List chosen = tw.isNewObject() ? new ArrayList() : tw.getAssociations(request, w.getSubTableColumn(), manual ? w.getOrderingColumn() : null);
String ref = tw.getReferenceXml().toString(), width = w.getSelectionListWidth(), length = w.getSelectionListLength();
%><%@ include file="/secure/widgets/wcmcontentselect/multirender.jspf" %>

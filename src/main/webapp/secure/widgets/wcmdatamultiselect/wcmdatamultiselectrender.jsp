<%-- View of the data multi select, the page its page service forces: the options of its reference data, the item's values chosen. --%><%@
 page import="java.util.*, org.springframework.web.util.HtmlUtils, com.garderen.wcm.widgets.wcmdatamultiselect.*" %><%
WCMDataMultiSelectTransformingWidget tw = (WCMDataMultiSelectTransformingWidget) request.getAttribute("transformingWidget");
WCMDataMultiSelectWidget w = tw.getDataMultiSelectWidget();
boolean manual = "manual".equals(w.getSortType());
List chosen = tw.isNewObject() ? new ArrayList() : tw.getAssociations(request, w.getSubTableValueColumn(), manual ? w.getOrderingColumn() : null);
String ref = tw.getReferenceXml().toString(), width = w.getSelectionListWidth(), length = w.getSelectionListLength();
%><%@ include file="/secure/widgets/wcmcontentselect/multirender.jspf" %>

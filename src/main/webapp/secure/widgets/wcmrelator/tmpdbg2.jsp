<%@ page import="java.util.*, com.garderen.as.client.javabean.*, com.garderen.as.client.common.*, com.garderen.as.ui.cm.coe.struts.logic.*, com.garderen.as.ui.common.widgets.*, com.garderen.as.ui.common.property.*, org.apache.struts.action.*" %><%
ContentInstance ci = (ContentInstance) ManagedObject.findByContentManagementId(new com.garderen.as.client.common.ref.ManagedObjectVCMRef(request.getParameter("id")));
for (String r : ci.getRelationNames()) { for (AttributedObject ao : ci.getRelations(r)) { out.print(r + " " + ao.getRelationId() + " pending=" + ao.isPendingAdd() + " "); for (AttributeData ad : ao.getAttributes()) out.print(ad.getName() + "=" + ad.getValue() + ";"); out.println("<br/>"); } }
if (request.getParameter("try") != null) {
 PropertyPage pg = PropertyUtils.getPropertyPage(request, "coe");
 WidgetManager wm = (WidgetManager) pg.getAttribute("vignette.coe.Widgets");
 RelationData rd = ((ContentType) pg.getAttribute("vignette.coe.ContentType")).getData().getAttributeDefinition("label").getParentData();
 IWidget[] ws = ObjectEditorLogic.findWidgetsForRelation(wm, rd);
 ActionErrors e = new ActionErrors();
 ObjectEditorLogic.doPopulate(ws, request, (ContentType) pg.getAttribute("vignette.coe.ContentType"), rd, ci, null, e);
 out.println(ws.length + " widgets, errors " + e.size());
 for (Iterator i = e.get(); i.hasNext();) out.println(((ActionMessage) i.next()).getValues()[0]);
}
%>
